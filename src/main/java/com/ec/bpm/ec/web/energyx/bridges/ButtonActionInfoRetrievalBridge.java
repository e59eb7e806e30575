package com.ec.bpm.ec.web.energyx.bridges;

import com.ec.bpm.ec.infrastructure.services.IECClient;
import com.ec.bpm.ec.web.energyx.ActionButtonScreenletInfo;
import com.ec.bpm.ec.web.energyx.EcOperationScope;
import com.ec.bpm.ec.web.energyx.EcView;
import com.ec.bpm.ec.web.energyx.EcViewOperation;
import com.ec.bpm.ec.web.energyx.ScreenletInfo;
import com.ec.bpm.infrastructure.web.Controller;
import com.ec.bpm.infrastructure.web.IControllerProvider;
import com.ec.bpm.infrastructure.web.Request;
import com.ec.bpm.infrastructure.web.ViewOperation;
import com.ec.bpm.infrastructure.web.ViewScope;
import com.ec.bpm.infrastructure.web.commands.ResolveContextualAction;
import com.ec.bpm.infrastructure.web.events.ContextualActionResolved;
import com.ec.bpm.util.Maps;
import com.ec.bpm.util.Strings;
import com.ec.eccore.controller.event.UserEventResponse;

import java.sql.Connection;
import java.time.ZoneId;
import java.util.Map;

import org.dom4j.Document;

/**
 * Handles retrieved button action info request from Front-end.
 */
public class ButtonActionInfoRetrievalBridge extends BusinessActionBridgeBase {
    /**
     * Response attribute holding the action info.
     */
    private static final String ResultData = "data";

    /**
     * Keys of the map returned under ResultData for the front end.
     */
    private static final String DataActionName = "action_name";
    private static final String DataActionDescription = "action_description";
    private static final String DataActionDisplayText = "action_display_text";
    private static final String DataActionRequiredAccessLevel = "action_required_access_level";
    private static final String DataActionConfirmText = "action_confirm_text";

    /**
     * Returns a response even when the screenlet is not a button or the action is not found; the
     * data attribute is then just absent.
     */
    @Override
    public UserEventResponse _execute(Connection conn) {
        // get the ec runtime
        IECClient ecRuntime = sandbox().current().services().require(IECClient.class);
        // get the zone for time conversions
        ZoneId ecZoneId = ecRuntime.getUserTimeZone();

        // always succeed here
        UserEventResponse resp = new UserEventResponse();

        // The time zone is set on the client meta before the scope runs so view code can convert
        // times for the user.
        Request request = BridgeUtil.createRequest(screens(), getUserEvent());
        // load screen
        request.getClient().meta().set("time_zone", ecZoneId);

        // The work runs inside a view scope so the controller and the message dispatcher belong to
        // this request only.
        return sandbox().execute(new ViewScope(request), scope -> {
            // gather info, it is possible the screenlet is special i.e for grids

            ScreenletInfo screenlet = BridgeUtil.getScreenlet(screens(), request);
            // Only action buttons have action info; other screenlets give an empty response.
            if (screenlet instanceof ActionButtonScreenletInfo) {
                ActionButtonScreenletInfo button = (ActionButtonScreenletInfo) screenlet;

            // gather info, it is possible the screenlet is special i.e for grids
            Request requestForParent = BridgeUtil.createRequestForParent(screens(), getUserEvent());
            // The action list is owned by the parent view's controller, not by the button.
            ScreenletInfo parentScreenlet = BridgeUtil.getScreenlet(screens(), requestForParent);
            if (parentScreenlet instanceof IControllerProvider) {
                Controller controller = ((IControllerProvider) parentScreenlet).getController(scope, requestForParent);
                controller.init(scope);

                // The listener is registered before the command is posted so a synchronous
                // ContextualActionResolved is not missed.
                scope.localMessageDispatcher().on(ContextualActionResolved.class, event -> {
                    // Out of range indexes, including negative ones, leave the data attribute
                    // unset.
                    if (button.index() >= 0 && button.index() < event.actions().size()) {
                        ViewOperation actionInfo = event.actions().get(button.index());
                        resp.setAttribute(ResultData, convertInfoToMap(actionInfo));
                    }
                    return null;
                });

                // resolve the controller action
                // sends a signal to the controller to retrieve the action info for the button.

                // procure the model data
                Object model = null;
                Document document = getUserEvent().getDocument();
                // Without a posted document the action is resolved with a null model.
                if (document != null && document.getRootElement() != null) {

                    // populate model
                    EcView view = (EcView) controller.createView();
                    view.loadObjects(document.getRootElement());
                    model = view.pullData();
                }

                ResolveContextualAction resolveAction = new ResolveContextualAction(requestForParent.viewRef(), button.group(), model);
                scope.localMessageDispatcher().post(resolveAction);
            }
            }

            return resp;
        });
    }

    // <editor-fold desc="Helper">

    private Map<Object, Object> convertInfoToMap(ViewOperation actionInfo) {
        // Defaults for operations that are not EC operations: selected rows, no confirm text,
        // the default access level.
        EcOperationScope operationScope = EcOperationScope.SelectedRows;
        String confirmText = null;
        int accessLevel = EcViewOperation.DefaultAccessLevel;
        if (actionInfo instanceof EcViewOperation) {
            EcViewOperation ecViewOperation = (EcViewOperation) actionInfo;
            // default to selected rows when no scope is set
            operationScope = ecViewOperation.operationScope() == null ? EcOperationScope.SelectedRows : ecViewOperation.operationScope();
            confirmText = ecViewOperation.confirmText();
            accessLevel = ecViewOperation.requiredAccessLevel();
        }

        // Access level is sent as a string and auto save components are always empty.
        return Maps.build(
                DataActionName, actionInfo.name(),
                DataActionDisplayText, actionInfo.displayText(),
                DataActionDescription, actionInfo.description(),
                DataActionRequiredAccessLevel, Strings.toString(accessLevel),
                DataActionConfirmText, confirmText,
                "action_scope", operationScope.getName(),
                "action_auto_save_components", ""
        );
    }

    // </editor-fold>
}
