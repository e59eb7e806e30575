package com.ec.bpm.ec.web.energyx.bridges;

import com.ec.bpm.ec.infrastructure.services.IECClient;
import com.ec.bpm.ec.web.energyx.ActionButtonScreenletInfo;
import com.ec.bpm.ec.web.energyx.EcView;
import com.ec.bpm.ec.web.energyx.ScreenletInfo;
import com.ec.bpm.ec.web.energyx.ViewFeatureNotSupported;
import com.ec.bpm.infrastructure.web.Controller;
import com.ec.bpm.infrastructure.web.IControllerProvider;
import com.ec.bpm.infrastructure.web.Request;
import com.ec.bpm.infrastructure.web.UnsupportedOperation;
import com.ec.bpm.infrastructure.web.ViewException;
import com.ec.bpm.infrastructure.web.ViewOperation;
import com.ec.bpm.infrastructure.web.ViewScope;
import com.ec.bpm.infrastructure.web.commands.ExecuteControllerAction;
import com.ec.bpm.infrastructure.web.commands.ResolveContextualAction;
import com.ec.bpm.infrastructure.web.events.ContextualActionResolved;
import com.ec.bpm.infrastructure.web.events.NavigationRequested;
import com.ec.bpm.infrastructure.web.events.UserNotificationAvailable;
import com.ec.bpm.infrastructure.web.events.ViewRefreshRequired;
import com.ec.bpm.util.Maps;
import com.ec.eccore.controller.event.UserEventResponse;

import java.sql.Connection;
import java.time.ZoneId;
import java.util.Map;

import org.dom4j.Document;

/**
 * Handles ec request from front-end when invoke button action.
 */
public class ButtonActionInvocationBridge extends BusinessActionBridgeBase {

    /**
     * Config arg holding the name of the action to invoke.
     */
    public static final String ArgButtonActionName = "action_name";
    /**
     * Response attribute and keys of the result map sent back to the front end.
     */
    public static final String ResultData = "data";
    public static final String DataMessage = "message";
    public static final String DataRelayAction = "relay_action";
    public static final String DataRelayActionParam = "relay_action_param";
    // retrieve the view data of the parent
    public static final String RelayActionRetrieveParent = "retrieve_parent";
    /**
     * Relay actions tell the front end what to do after the action has run.
     */
    public static final String RelayActionNavigate = "navigate_this";
    public static final String RelayActionShowModal = "navigate_ec_modal";
    public static final String RelayActionShowWindow = "navigate_new";

    /**
     * Notifications, refresh and navigation requested by the controller are gathered into one
     * response instead of being acted on here.
     */
    @Override
    public UserEventResponse _execute(Connection conn) {
        // get the ec runtime
        IECClient ecRuntime = sandbox().current().services().require(IECClient.class);
        // get the zone for time conversions
        ZoneId ecZoneId = ecRuntime.getUserTimeZone();

        // always succeed here
        UserEventResponse resp = new UserEventResponse();

        // The time zone is placed on the client meta before the view scope is opened.
        Request request = BridgeUtil.createRequest(screens(), getUserEvent());
        request.getClient().meta().set("time_zone", ecZoneId);

        // gather info, it is possible the screenlet is special i.e for grids
        ScreenletInfo screenlet = BridgeUtil.getScreenlet(screens(), request);
        // can assume this one is a controller
        ActionButtonScreenletInfo button = (ActionButtonScreenletInfo) screenlet;

        // The cast above fails before the scope opens when the screenlet is not a button, so the
        // instanceof check inside always passes.
        return sandbox().execute(new ViewScope(request), scope -> {
            // gather info, it is possible the screenlet is special i.e for grids
            if (screenlet instanceof ActionButtonScreenletInfo) {

                // create the request for the parent of the button
                Request requestForParent = BridgeUtil.createRequestForParent(screens(), getUserEvent());

                // gather info, for controller action, we need the parent of the button
                ScreenletInfo parentScreenlet = BridgeUtil.getScreenlet(screens(), requestForParent);

                // All three keys are present with null values so the front end sees a fixed shape
                // even when no event fills them.
                Map<Object, Object> result = Maps.build(
                        DataMessage, null,
                        DataRelayAction, null,
                        DataRelayActionParam, null
                );
                // Without a controller the response carries no data attribute.
                if (parentScreenlet instanceof IControllerProvider) {
                    Controller controller = ((IControllerProvider) parentScreenlet).getController(scope, requestForParent);
                    controller.init(scope);

                    // pass notification messages on to the response text and status
                    scope.localMessageDispatcher().on(UserNotificationAvailable.class, event -> {

                        // A later notification replaces the text and status of an earlier one.
                        resp.setText(event.getMessage());
                        switch (event.getType()) {
                            case Warning:
                                // Status 1 marks a warning and 2 an error; other types keep the
                                // default status.
                                resp.setStatusCode(1);
                                break;
                            case Error:
                                resp.setStatusCode(2);
                                break;
                            default:
                                break;
                        }
                        return null;
                    });

                    // Comparison is by reference, so only the exact view ref object of the parent
                    // request triggers a parent reload.
                    scope.localMessageDispatcher().on(ViewRefreshRequired.class, event -> {
                        // check if the view is provided source
                        if (event.source() == requestForParent.viewRef())  {
                            // retrieve the view data from the parent of this view by the user event response
                            result.put(DataRelayAction, RelayActionRetrieveParent);
                        }
                        return null;
                    });


                    // Navigation overrides any retrieve_parent relay set earlier in the same
                    // action.
                    scope.localMessageDispatcher().on(NavigationRequested.class, event -> {
                        // map the navigation target to the relay action
                        String relayAction;

                        switch (event.target()) {
                            case New:
                                relayAction = RelayActionShowWindow;
                                break;
                            case NewModel:
                                relayAction = RelayActionShowModal;
                                break;
                            case This:
                                relayAction = RelayActionNavigate;
                                break;
                            default:
                                // Unsupported targets abort the whole action.
                                throw new ViewException("View target '" + event.target()+"' is not supported");
                        }
                        result.put(DataRelayAction, relayAction);

                        // The url and title are added under "key" and "title", replacing
                        // parameters with those names.
                        Map<String, Object> params =  event.parameters().toMap();
                        params.put("key", event.url());
                        params.put("title", event.title());
                        // send the url to front end for redirection
                        result.put(DataRelayActionParam, params);

                        return null;
                    });

                    // always start from one way, here its the button ref
                    ViewOperation actionInfo = resolveAction(request, button, scope, controller);

                    // the action name requested by the caller
                    String actionName = getConfigArg().requireStr(ArgButtonActionName);

                    // fail if action and the button not match
                    if (!actionInfo.name().equals(actionName)) {
                        // The button must resolve to the same action the caller named, so a stale
                        // or forged name is rejected.
                        throw new UnsupportedOperation(actionName, null);
                    }

                    // create the controller action command
                    ExecuteControllerAction cmd = ((EcView) controller.createView())
                            .createExecuteControllerAction(getUserEvent(), actionInfo.name(), actionInfo.group());

                    // publish it now
                    scope.localMessageDispatcher().post(cmd);

                    // set up the result
                    resp.setAttribute(ResultData, result);
                }
            }

            return resp;
        });
    }

    /**
     * Resolve the action when button click.
     */
    private ViewOperation resolveAction(Request request, ActionButtonScreenletInfo button, ViewScope scope, Controller controller) {

        // get the action info based on the button
        ViewOperation[] actionInfo = new ViewOperation[1];
        // The handler must be attached before the command is posted below; the array lets the
        // lambda hand out the result.
        scope.localMessageDispatcher().on(ContextualActionResolved.class, event -> {
            if (button.index() >= 0 && button.index() < event.actions().size()) {
                actionInfo[0] = event.actions().get(button.index());
            }

            return null;
        });

        // procure the model data
        Object model = null;
        Document document = getUserEvent().getDocument();
        // With no document the controller resolves the action with a null model.
        if (document != null && document.getRootElement() != null) {

            // populate model
            EcView view = (EcView) controller.createView();
            view.loadObjects(document.getRootElement());
            model = view.pullData();
        }

        String group = button.group();
        ResolveContextualAction resolveAction = new ResolveContextualAction(request.viewRef(), group, model);
        scope.localMessageDispatcher().post(resolveAction);

        // this shouldn't happen anyway, but just in case.
        if (actionInfo[0] == null) {
            // The dispatch is expected to run handlers synchronously; if nothing answered by now
            // the controller does not support this command.
            throw new ViewFeatureNotSupported("Retrieving action for button '" + request.viewRef().globalId()
                    + "' is not supported/implemented on view controller '" + controller.getClass().getName() + "'.",
                    "Check the controller type, make sure the command '" + ResolveContextualAction.class.getName()
                        + "' is handled and event '" + ContextualActionResolved.class.getName() + "' is raised."
            );
        }

        // the resolved action takes the button's group
        actionInfo[0].setGroup(group);

        // The returned operation already carries the button's group.
        return actionInfo[0];

    }
}
