/*
 * Serves a screenlet backed by a controller and handles its retrieve, save and new-row requests.
 * getController runs the parameter mapping on a cloned request before asking the provider, and
 * requireController rejects a null result. Each handler creates and initialises the controller,
 * then works through the scope's local message dispatcher. It registers a listener for the
 * expected event, posts a command, and returns the document the listener rendered, throwing
 * ViewFeatureNotSupported when none was rendered.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.ec.web.energyx.views.CreateDefaultTableViewRowModel;
import com.ec.bpm.ec.web.energyx.views.TableViewBase;
import com.ec.bpm.ec.web.energyx.views.TableViewRowModelCreated;
import com.ec.bpm.infrastructure.container.services.IPerformanceCounter;
import com.ec.bpm.infrastructure.event.Command;
import com.ec.bpm.infrastructure.sandbox.Scope;
import com.ec.bpm.infrastructure.web.Controller;
import com.ec.bpm.infrastructure.web.IControllerProvider;
import com.ec.bpm.infrastructure.web.Request;
import com.ec.bpm.infrastructure.web.ViewScope;
import com.ec.bpm.infrastructure.web.commands.LoadView;
import com.ec.bpm.infrastructure.web.events.ViewLoaded;
import com.ec.bpm.util.Guard;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.bpm.util.reflection.Types;
import com.ec.eccore.controller.event.UserEvent;
import com.ec.eccore.controller.event.UserEventResponse;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.dom4j.Document;

public class ViewScreenletInfo extends ScreenletInfo implements IControllerProvider {
    protected final static Logger log = Logger.getLogger(ViewScreenletInfo.class);

    /**
     * Turns a request into the parameters merged into the cloned request; the short factories use
     * the request's own parameters.
     */
    private IControllerParameterMapping parameterMapping;
    /**
     * Supplies the controller; the class-based factories build one through the controller's
     * Request constructor.
     */
    private IControllerProvider controllerProvider;

    protected ViewScreenletInfo(String name, String parent,
                                IControllerProvider controllerProvider,
                                IControllerParameterMapping parameterMapping) {
        super(name, parent);
        Guard.argNotNull("controllerProvider", controllerProvider);
        Guard.argNotNull("parameterMapping", parameterMapping);
        this.parameterMapping = parameterMapping;
        this.controllerProvider = controllerProvider;
    }

    /**
     * The short forms set the parent to null and the mapping to request ->
     * request.getParameters().
     */
    public static ViewScreenletInfo of(String name,
                                       Class<? extends EcController> controller) {
        return of(name, null, controller, request -> request.getParameters());
    }

    public static ViewScreenletInfo of(String name,
                                       IControllerProvider controllerProvider) {
        return of(name, null, controllerProvider, request -> request.getParameters());
    }

    public static ViewScreenletInfo of(String name,
                                       Class<? extends EcController> controller,
                                       IControllerParameterMapping parameterMapping) {
        return of(name, null, controller, parameterMapping);
    }

    public static ViewScreenletInfo of(String name,
                                       IControllerProvider controllerProvider,
                                       IControllerParameterMapping parameterMapping) {
        return of(name, null, controllerProvider, parameterMapping);
    }

    /**
     * The Request constructor is looked up once here and reused, so every getController call
     * builds a fresh controller from the cloned request.
     */
    public static ViewScreenletInfo of(String name,
                                       String parent,
                                       Class<? extends EcController> controller,
                                       IControllerParameterMapping parameterMapping) {
        Guard.argNotNull("controller", controller);
        Constructor<? extends EcController> constructor = Types.getConstructor(controller, Request.class);
        return new ViewScreenletInfo(name, parent,
                (scope, request) -> Types.newInstance(constructor, request),
                parameterMapping);
    }

    public static ViewScreenletInfo of(String name,
                                       String parent,
                                       IControllerProvider controllerProvider,
                                       IControllerParameterMapping parameterMapping) {
        return new ViewScreenletInfo(name, parent, controllerProvider, parameterMapping);
    }

    public static ViewScreenletInfo of(String name,
                                       String parent,
                                       Class<? extends EcController> controller) {
        Guard.argNotNull("controller", controller);
        Constructor<? extends EcController> constructor = Types.getConstructor(controller, Request.class);
        return new ViewScreenletInfo(name, parent,
                (scope, request) -> Types.newInstance(constructor, request),
                request -> request.getParameters());
    }

    public static ViewScreenletInfo of(String name,
                                       String parent,
                                       IControllerProvider controllerProvider) {
        return new ViewScreenletInfo(name, parent, controllerProvider, request -> request.getParameters());
    }

    /**
     * Creates the controller on a copy of the request whose parameters are extended
     * with the ones produced by this screenlet's parameter mapping.
     */
    @Override
    public Controller getController(Scope scope, Request request) {
        // The mapped parameters are written into this clone, and the clone, not the caller's
        // request, is what the provider receives.
        request = request.clone();
        // The mapping runs outside the try, so its exceptions reach the caller unwrapped.
        PropertyAccessor screenletParam = parameterMapping.map(request);
        request.getParameters().setAll(screenletParam);

        try {
            return controllerProvider.getController(scope, request);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create controller for screenlet '" + this.name() + "'", e);
        }
    }

    /**
     * The controller this screenlet provides for the request; a screenlet without one cannot be
     * served.
     */
    protected Controller requireController(ViewScope viewScope, Request request) {
        Controller controller = getController(viewScope, request);
        if (controller == null) {
            throw new ViewFeatureNotSupported("Screenlet '" + this.name() + "' provides no controller for view '" + request.viewRef().globalId() + "'.");
        }
        return controller;
    }

    public Document handleEcRetrieve(ViewScope viewScope, Request request) {
        // The performance mark starts before the controller is resolved; markFailed is reached
        // only on the no-document path and markCompleted only once a document exists.
        IPerformanceCounter pc = viewScope.services().require(IPerformanceCounter.class);
        UUID pcId = pc.markStart("ec_view_retrieve", this, request.viewRef());

        Controller controller = requireController(viewScope, request);
        controller.init(viewScope);
        
        // One-element holder because the lambda can only capture effectively final locals; it is
        // read right after the post, so it is set only if ViewLoaded is raised during that post.
        final Document[] document = new Document[1];

        // Registered before LoadView is posted, or a ViewLoaded raised during that post would not
        // reach it; beforeRendering runs before renderDocument, and the listener returns no
        // follow-up messages.
        viewScope.localMessageDispatcher().on(ViewLoaded.class, e -> {
            EcView view = (EcView) e.getView();
            view.beforeRendering();
            document[0] = view.renderDocument();
            return Collections.emptyList();
        });

        viewScope.localMessageDispatcher().post(new LoadView());

        // A null document means the controller did not handle LoadView or did not raise
        // ViewLoaded, as the suggestion text says.
        if (document[0] == null) {
            pc.markFailed(pcId);
            throw new ViewFeatureNotSupported("Loading of view '" + request.viewRef().globalId() + "' is not supported/implemented on view controller '" + controller.getClass().getName() + "'.",
            "Check the controller type, make sure the command '" + LoadView.class.getName() + "' is handled and event '" + ViewLoaded.class.getName() + "' is raised.");
        }

        pc.markCompleted(pcId);
        return document[0];
    }

    public UserEventResponse handleEcSave(ViewScope viewScope, Request request) {
        UserEvent userEvent = EcRequests.getEcUserEvent(request);
        Controller controller = requireController(viewScope, request);
        controller.init(viewScope);
        // The view builds the save command from the user event and it is posted; the method
        // returns a new UserEventResponse made with no arguments, whatever the command's handlers
        // do.
        EcView ecView = (EcView) controller.createView();
        Command saveCommand = ecView.createSaveCommand(userEvent);
        viewScope.localMessageDispatcher().post(saveCommand);
        return new UserEventResponse();
    }

    public Document handleEcNewRowRetrieve(ViewScope viewScope, Request request) {
        Controller controller = requireController(viewScope, request);
        controller.init(viewScope);

        final Document[] document = new Document[1];

        // Registered before the command is posted; the view must be a TableViewBase or the cast
        // fails, and the created row model is pushed as new data before rendering.
        viewScope.localMessageDispatcher().on(TableViewRowModelCreated.class, e -> {
            EcView view = (EcView) controller.createView();
            TableViewBase tableView = (TableViewBase)view;
            tableView.pushRowDataAsNew(e.getRowModel());
            view.beforeRendering();
            document[0] = view.renderDocument();
            return Arrays.asList();
        });

        viewScope.localMessageDispatcher().post(new CreateDefaultTableViewRowModel());

        // Null means the controller did not handle CreateDefaultTableViewRowModel or did not raise
        // TableViewRowModelCreated during the post.
        if (document[0] == null) {
            throw new ViewFeatureNotSupported("Creating new row on view '" + request.viewRef().globalId() + "' is not supported/implemented on view controller '" + controller.getClass().getName() + ".",
                    "Check the controller type, make sure the command '" + CreateDefaultTableViewRowModel.class.getName() + "' is handled and event '" + TableViewRowModelCreated.class.getName() + "' is raised.");
        }

        return document[0];
    }
}
