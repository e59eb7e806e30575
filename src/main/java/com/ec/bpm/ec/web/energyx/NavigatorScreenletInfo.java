/*
 * Serves a navigator screenlet, a ViewScreenletInfo whose retrieve seeds the view before loading
 * it and whose save always throws. A retrieve creates and initialises the controller, then posts
 * an UpdateViewModel built from session defaults when they exist. It then registers a ViewLoaded
 * listener that renders the document and posts the from/to daytime strategy read from
 * customisation properties. Last it posts LoadView and returns whatever document the listener
 * captured.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.ec.util.daytime.EcCustomiseDateCode;
import com.ec.bpm.ec.util.daytime.EcCustomiseDateCodeStrategy;
import com.ec.bpm.ec.web.energyx.views.ApplyNavigatorDaytimeStrategy;
import com.ec.bpm.infrastructure.web.Controller;
import com.ec.bpm.infrastructure.web.IControllerProvider;
import com.ec.bpm.infrastructure.web.Request;
import com.ec.bpm.infrastructure.web.ViewException;
import com.ec.bpm.infrastructure.web.ViewScope;
import com.ec.bpm.infrastructure.web.commands.LoadView;
import com.ec.bpm.infrastructure.web.events.ViewLoaded;
import com.ec.bpm.util.Guard;
import com.ec.bpm.util.reflection.Types;
import com.ec.eccore.controller.event.UserEventResponse;
import com.ec.eccore.controller.event.ViewEvent;
import com.ec.eccore.util.customise.model.ejb.CustomiseMgr;
import com.ec.eccore.util.customise.model.ejb.CustomiseView;

import java.util.Collections;
import java.util.Map;

import javax.ejb.FinderException;
import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.dom4j.Document;

public class NavigatorScreenletInfo extends ViewScreenletInfo {
    protected final static Logger logger = Logger.getLogger(NavigatorScreenletInfo.class);

    protected NavigatorScreenletInfo(String name, String parent,
                                     IControllerProvider controllerProvider,
                                     IControllerParameterMapping parameterMapping) {
        super(name, parent, controllerProvider, parameterMapping);
    }

    /**
     * These static factories hide the same-signature ones of ViewScreenletInfo, so calling of
     * through this class yields a NavigatorScreenletInfo; the short forms pass a null parent and a
     * mapping that returns the request's own parameters.
     */
    public static NavigatorScreenletInfo of(String name,
                                            Class<? extends EcController> controller) {
        return of(name, null, controller, request -> request.getParameters());
    }

    public static NavigatorScreenletInfo of(String name,
                                            IControllerProvider controllerProvider) {
        return of(name, null, controllerProvider, request -> request.getParameters());
    }

    public static NavigatorScreenletInfo of(String name,
                                            Class<? extends EcController> controller,
                                            IControllerParameterMapping parameterMapping) {
        return of(name, null, controller, parameterMapping);
    }

    public static NavigatorScreenletInfo of(String name,
                                            IControllerProvider controllerProvider,
                                            IControllerParameterMapping parameterMapping) {
        return of(name, null, controllerProvider, parameterMapping);
    }

    /**
     * The controller class and the Request parameter type go to Types.newInstance on every
     * getController call, with the request as the constructor argument.
     */
    public static NavigatorScreenletInfo of(String name,
                                            String parent,
                                            Class<? extends EcController> controller,
                                            IControllerParameterMapping parameterMapping) {
        Guard.argNotNull("controller", controller);
        return new NavigatorScreenletInfo(name, parent,
            (scope, request) -> Types.newInstance(controller, Request.class, request),
            parameterMapping);
    }

    public static NavigatorScreenletInfo of(String name,
                                            String parent,
                                            IControllerProvider controllerProvider,
                                            IControllerParameterMapping parameterMapping) {
        return new NavigatorScreenletInfo(name, parent, controllerProvider, parameterMapping);
    }

    @Override
    public Document handleEcRetrieve(ViewScope viewScope, Request request) {
        Controller controller = requireController(viewScope, request);
        controller.init(viewScope);

        // One-element holder because the lambda can only capture effectively final locals; it
        // stays null unless the ViewLoaded listener runs before the return.
        final Document[] document = new Document[1];
        ViewEvent ecViewEvent = EcRequests.getEcViewEvent(request);
        // The SESSION_DEFAULT_VALUES attribute is optional and nothing is posted without it; with
        // it, the controller's view must be a NavigatorViewBase or the cast throws
        // ClassCastException.
        Map defaultValues = (Map)ecViewEvent.getSession().getAttribute("SESSION_DEFAULT_VALUES");
        if (defaultValues != null) {
            Object defaultNaviModel = ((NavigatorViewBase) controller.createView()).fromMap(defaultValues);
            viewScope.localMessageDispatcher().post(new UpdateViewModel(defaultNaviModel));
        }
        // Resolved before the listener is registered, so a NamingException ends the retrieve as a
        // ViewException before LoadView is posted.
        CustomiseView customiseView = requireEcCustomiseView();

        viewScope.localMessageDispatcher().on(ViewLoaded.class, e -> {
            EcView view = (EcView) e.getView();
            view.beforeRendering();
            document[0] = view.renderDocument();
            return Collections.emptyList();
        });

        // Posted after the listener is registered and before LoadView, so the daytime strategy
        // command precedes the load command.
        applyDefaultFromToDaytimes(viewScope, request, customiseView);
        viewScope.localMessageDispatcher().post(new LoadView());

        // Null if no ViewLoaded was raised while LoadView was posted; this method returns it as is
        // rather than throwing.
        return document[0];
    }

    private CustomiseView requireEcCustomiseView() {
        CustomiseView customiseView = null;
        try {
            customiseView = CustomiseMgr.getCustomiseView();
        } catch (NamingException e) {
            throw new ViewException("Cannot get customise manager", null, e);
        }
        return customiseView;
    }

    private void applyDefaultFromToDaytimes(ViewScope viewScope, Request request, CustomiseView customiseView) {
        // Property names take the form '<view id>/defaultvalue/from_daytime'; for example, view id
        // 'p/q' gives 'p/q/defaultvalue/from_daytime'.
        String nameBase = ((EcViewRef)request.viewRef()).toEcViewId() + "/" + "defaultvalue" + "/";
        String fromDaytimeCode = null;
        String toDaytimeCode = null;

        // Each property is read in its own try, so a missing from value does not stop the to value
        // from being read; only FinderException and NamingException are caught and logged.
        try {
            fromDaytimeCode = customiseView.getProperty(nameBase + "from_daytime").getValue().toString();
        } catch (FinderException | NamingException e) {
            logger.info( "Cannot get customise property '" + nameBase + "from_daytime" + ", default from daytime will be used");
        }
        try {
            toDaytimeCode = customiseView.getProperty(nameBase + "to_daytime").getValue().toString();
        } catch (FinderException | NamingException e) {
            logger.info( "Cannot get customise property '" + nameBase + "to_daytime" + ", default to daytime will be used");
        }

        // With these fallbacks a missing from code becomes Monday and a missing to code becomes
        // Tomorrow, so both codes are non-null before parsing.
        if (fromDaytimeCode == null) {
            fromDaytimeCode  = EcCustomiseDateCode.Monday.getName();
        }

        if (toDaytimeCode == null) {
            toDaytimeCode = EcCustomiseDateCode.Tomorrow.getName();
        }

        // Index 0 holds the from code and index 1 the to code.
        final EcCustomiseDateCode[] codes = new EcCustomiseDateCode[]{EcCustomiseDateCode.parse(fromDaytimeCode), EcCustomiseDateCode.parse(toDaytimeCode)};
        viewScope.localMessageDispatcher().post(new ApplyNavigatorDaytimeStrategy(new EcCustomiseDateCodeStrategy(), codes));
    }

    /**
     * Navigator screenlets do not save: every call throws UnsupportedOperationException.
     */
    @Override
    public UserEventResponse handleEcSave(ViewScope viewScope, Request request) {
        throw new UnsupportedOperationException("save is not supported on navigator");
    }
}
