/*
 * Checks how EC view ids split into path elements and join back, and how screen and view
 * references relate to each other. It also checks how a ScreenRegistry finds the screen that holds
 * a screenlet, and how BridgeUtil builds a Request from a UserEvent, including the popup override.
 * The local Screen holds one screenlet, grid, so any other screenlet id fails lookup. The tests
 * create their own registries rather than using the default one.
 */
package com.ec.bpm.ec.web.energyx;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ec.bpm.ec.web.energyx.bridges.BridgeUtil;
import com.ec.bpm.ec.web.energyx.views.EmptyTableViewController;
import com.ec.bpm.infrastructure.web.Request;
import com.ec.eccore.controller.event.UserEvent;

import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

class EcViewIdsTest {
    public static class Screen extends EcScreen {
        public Screen(EcScreenRef ref) {
            super(ref);
        }

        @Override
        protected Collection<ScreenletInfo> getScreenlets() {
            return List.of(ViewScreenletInfo.of("grid", EmptyTableViewController.class));
        }
    }

    @Test
    void idsSplitIntoElementsAndRefsRoundTrip() {
        // Empty elements at the ends are dropped, while the one between the doubled slashes in the
        // middle is kept, giving a, "", b.
        assertArrayEquals(new String[] { "a", "", "b" }, EcViewIds.getIdElements("//a//b/"));
        // toId joins the screen path and then the screenlet path, with a leading slash.
        assertEquals("/a/b/x", EcViewIds.toId(new String[] { "a", "b" }, new String[] { "x" }));

        EcScreenRef screen = EcScreenRef.fromEcViewId("/app/screen");
        assertEquals("/app/screen", screen.toEcViewId());
        assertEquals("screen", screen.screenId());

        // The screen path is app/screen and the screenlet path is tab/grid. Each id is the last
        // element of its path.
        EcViewRef view = new EcViewRef(new String[] { "app", "screen" }, new String[] { "tab", "grid" });
        assertArrayEquals(new String[] { "app", "screen" }, view.screenIdPath());
        assertEquals("screen", view.screenId());
        assertArrayEquals(new String[] { "tab", "grid" }, view.screenletIdPath());
        assertEquals("grid", view.screenletId());
        assertEquals("/app/screen/tab/grid", view.toEcViewId());
        // The screen part of a view reference equals a reference parsed from the screen's own id.
        assertEquals(screen, view.screenRef());
    }

    @Test
    void registryFindsTheScreenThatHoldsAScreenlet() {
        ScreenRegistry screens = new ScreenRegistry();
        screens.register("/app/screen", Screen.class);

        // The registered screen is a prefix of the id, and the rest, tab/grid, becomes the
        // screenlet path.
        EcScreenRef screen = screens.findContainerScreenId("/app/screen/tab/grid");
        assertEquals("/app/screen", screen.toEcViewId());
        // An id under no registered screen gives null here, while getScreenletRef throws for an id
        // outside the given screen.
        assertNull(screens.findContainerScreenId("/app/other/grid"));
        assertEquals(new EcViewRef(new String[] { "app", "screen" }, new String[] { "tab", "grid" }),
                screens.getScreenletRef("/app/screen/tab/grid", screen));
        assertThrows(IllegalArgumentException.class, () -> screens.getScreenletRef("/app/other/grid", screen));
    }

    @Test
    void requestFromUserEventTargetsTheScreenletOrItsOverride() {
        ScreenRegistry screens = new ScreenRegistry();
        screens.register("/app/screen", Screen.class);
        screens.register("/app/popup", Screen.class);

        UserEvent event = new UserEvent();
        // The state id names the registered screen followed by the screenlet.
        event.setStateID("/app/screen/grid");
        event.setParameterObject("p", "v");
        Request request = BridgeUtil.createRequest(screens, event);
        assertEquals(new EcViewRef(new String[] { "app", "screen" }, new String[] { "grid" }), request.viewRef());
        assertEquals("v", request.getParameters().requireStr("p"));
        assertSame(event, EcRequests.getEcUserEvent(request));
        // Without a screen-type parameter, the client is not treated as a popup.
        assertFalse(EcClientInfo.isPopup(request.getClient()));
        assertTrue(BridgeUtil.getScreenlet(screens, request) instanceof ViewScreenletInfo);

        // These RetrieveArgs parameters move the same screenlet, grid, under /app/popup. The
        // screen-id parameter is consumed, so it is empty in the new request.
        event.setParameterObject("RetrieveArgs." + BridgeUtil.RetrieveArgScreenId, "/app/popup");
        event.setParameterObject("RetrieveArgs." + BridgeUtil.ScreenType, EcClientInfo.PopupScreenType);
        Request redirected = BridgeUtil.createRequest(screens, event);
        assertEquals(new EcViewRef(new String[] { "app", "popup" }, new String[] { "grid" }), redirected.viewRef());
        assertTrue(redirected.getParameters().get("RetrieveArgs." + BridgeUtil.RetrieveArgScreenId).isEmpty());
        assertTrue(EcClientInfo.isPopup(redirected.getClient()));

        // Clearing the parameters removes the override, so later requests follow the state id
        // again.
        event.getParameters().clear();
        event.setStateID("/app/screen/nope");
        // Creating the request still succeeds for an unknown screenlet; the failure only comes
        // when getScreenlet looks it up.
        assertThrows(ScreenletNotFound.class, () -> BridgeUtil.getScreenlet(screens, BridgeUtil.createRequest(screens, event)));
        event.setStateID("/nowhere/grid");
        // When no registered screen is a prefix of the id, request creation itself throws.
        assertThrows(IllegalArgumentException.class, () -> BridgeUtil.createRequest(screens, event));
    }
}
