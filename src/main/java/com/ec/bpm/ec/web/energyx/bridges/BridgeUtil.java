package com.ec.bpm.ec.web.energyx.bridges;

import com.ec.bpm.ec.web.energyx.EcClientInfo;
import com.ec.bpm.ec.web.energyx.EcRequests;
import com.ec.bpm.ec.web.energyx.EcScreen;
import com.ec.bpm.ec.web.energyx.EcScreenRef;
import com.ec.bpm.ec.web.energyx.EcViewRef;
import com.ec.bpm.ec.web.energyx.InvalidScreenXmlConfiguration;
import com.ec.bpm.ec.web.energyx.RetrieveArg;
import com.ec.bpm.ec.web.energyx.ScreenRegistry;
import com.ec.bpm.ec.web.energyx.ScreenletInfo;
import com.ec.bpm.infrastructure.web.Request;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.bpm.util.Strings;
import com.ec.eccore.controller.event.UserEvent;
import com.ec.eccore.controller.event.ViewEvent;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Map;

/**
 * Helpers that convert EC events to requests and resolve the related screens and screenlets.
 */
public final class BridgeUtil {

    /**
     * Argument to overwrite the screen/view id.
     */
    public static final String RetrieveArgScreenId = "ecbpm_ec_view_id";
    /**
     * Argument to overwrite the screen type.
     */
    public static final String ScreenType = "ecbpm_ec_screen_type";

    /**
     * Every screen class needs a public constructor taking a single EcScreenRef; any reflection
     * failure becomes a configuration error.
     */
    private static EcScreen createScreen(Class<? extends EcScreen> screenClass, EcScreenRef id) {
        try {
            Constructor<? extends EcScreen> constructor = screenClass.getConstructor(EcScreenRef.class);
            return constructor.newInstance(id);
        } catch (Exception e) {
            throw new InvalidScreenXmlConfiguration("Cannot create EC screen from class '" + screenClass.getName() + "'", e);
        }
    }

    /**
     * Gets the screenlet of the view.
     */
    public static ScreenletInfo getScreenlet(ScreenRegistry screens, Request request) {

        // assume screenlet
        EcViewRef screenletRef = (EcViewRef) request.viewRef();

        // load screen
        EcScreenRef screenRef = screenletRef.screenRef();
        // A lookup miss is not checked here, unlike getEcScreen which uses require.
        Class<? extends EcScreen> screenClass = screens.get(screenRef);
        EcScreen screen = createScreen(screenClass, screenRef);

        // The caller must pass a request whose view ref is an EcViewRef; a plain screen ref fails
        // the cast above.
        return screen.getScreenlet(request);
    }

    /**
     * Converts the event object to a request object.
     *
     * @param ecUserEvent
     * @return
     */
    public static Request createRequest(ScreenRegistry screens, UserEvent ecUserEvent) {
        // Only the user event's parameters are copied; the event itself is attached afterwards so
        // later steps can reach it.
        Request request = createRequest(screens, ecUserEvent.getStateID(), PropertyAccessor.of(ecUserEvent.getParameters()));
        EcRequests.setEcUserEvent(request, ecUserEvent);
        return request;
    }

    /**
     * Converts the event object to a request object.
     */
    public static Request createRequest(ScreenRegistry screens, ViewEvent ecViewEvent) {
        // REQUEST_PROPERTIES is taken out and its entries spread into the top level; a non-map
        // value is dropped without error.
        PropertyAccessor properties = PropertyAccessor.of(ecViewEvent.getDataValueObjects());

        // get the request properties (args)
        // and merge them into the parameters
        properties.remove("REQUEST_PROPERTIES").map(r -> r instanceof Map ? (Map) r : Collections.emptyMap()).ifPresent(r -> properties.setAll(r));

        Request request = createRequest(screens, ecViewEvent.getViewID(), properties);
        EcRequests.setEcViewEvent(request, ecViewEvent);
        return request;
    }

    /**
     * A registered id becomes a screen request; any other id is treated as a screenlet of a
     * registered container screen.
     */
    private static Request createRequest(ScreenRegistry screens, String ecViewId, PropertyAccessor parameters) {
        Request request;
        // registered screen
        if (screens.isRegistered(ecViewId)) {
            EcScreenRef screenRef = EcScreenRef.fromEcViewId(ecViewId);
            request = new Request(screenRef, EcClientInfo.screenlet(), parameters);

        } else {
            // assume screenlet
            EcScreenRef screenRef = screens.findContainerScreenId(ecViewId);
            // An id that is neither a screen nor inside one cannot be routed.
            if (screenRef == null) {
                throw new IllegalArgumentException("Cannot find EC screen by ec view id '" + ecViewId + "', related screen is not registered");
            }

            // assume screenlet
            EcViewRef screenletRef = screens.getScreenletRef(ecViewId, screenRef);
            request = new Request(screenletRef, EcClientInfo.screenlet(), parameters);
        }

        // update the screen id
        RetrieveArg screenIdOverwrite = new RetrieveArg(RetrieveArgScreenId);
        // Both overrides are read before the id override rebuilds the request, so the type
        // override still applies to the rebuilt request.
        RetrieveArg screenTypeOverwrite = new RetrieveArg(ScreenType);
        String screenIdOverwriteStr = screenIdOverwrite.getValue(request, null);
        String screenTypeOverwriteStr = screenTypeOverwrite.getValue(request, null);

        if (!Strings.isNullOrEmpty(screenIdOverwriteStr)) {
            // The id override is removed before recursing, otherwise the rebuilt request would
            // find it again and recurse without end.
            screenIdOverwrite.remove(request);
            String viewId = screenIdOverwriteStr;

            // if the view ref is already screenlet ref, append the screenlet id part too
            if (request.viewRef() instanceof EcViewRef) {
                // Keeps the screenlet when only the screen is redirected, e.g. override "A" on
                // screenlet "grid" gives "A/grid".
                viewId += "/" + ((EcViewRef) request.viewRef()).screenletId();
            }

            // update the ec view id
            request = createRequest(screens, viewId, request.getParameters());
        }

        // update the screen type
        if (!Strings.isNullOrEmpty(screenTypeOverwriteStr)) {
            // Applied to the final request, including one rebuilt by the id override.
            EcClientInfo.setScreenType(request.getClient(), screenTypeOverwriteStr);
        }

        return request;
    }

    /**
     * Converts the event object to a request object for parent of this ec event sender.
     */
    public static Request createRequestForParent(ScreenRegistry screens, UserEvent ecUserEvent) {
        // The event is attached again after createRequest has already done so.
        Request request = createRequest(screens, ecUserEvent);
        EcRequests.setEcUserEvent(request, ecUserEvent);

        // obtain the screen
        EcScreen screen = getEcScreen(screens, request);
        // The screen decides which request represents the parent of the sender.
        return screen.redirectToParent(request);
    }

    /**
     * Retrieves the screen based on an ec request.
     */
    public static EcScreen getEcScreen(ScreenRegistry screens, Request request) {
        EcScreenRef screenId;
        if (request.viewRef() instanceof EcScreenRef) {
            screenId = (EcScreenRef) request.viewRef();
        } else if (request.viewRef() instanceof EcViewRef) {
            screenId = ((EcViewRef) request.viewRef()).screenRef();
        } else {
            // Only screen and screenlet refs can be mapped to a screen class.
            throw new IllegalArgumentException("View reference is not supported, expected type '" + EcScreenRef.class.getName() + "' or '"+ EcViewRef.class.getName() +"', but was '" + request.viewRef().getClass().getName() + "'");
        }

        // Unlike getScreenlet, an unregistered screen fails here at lookup.
        Class<? extends EcScreen> screenClass = screens.require(screenId);
        return createScreen(screenClass, screenId);
    }
}
