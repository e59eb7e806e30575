package com.ec.bpm.ec.web.energyx.bridges;

import com.ec.bpm.ec.web.energyx.EcScreen;
import com.ec.bpm.ec.web.energyx.ScreenRegistry;
import com.ec.bpm.infrastructure.web.Request;
import com.ec.eccore.controller.event.ViewEvent;

/**
 * Screen related values of an EC view event.
 */
public final class EcScreenValues {
    /**
     * The event is shared, so the two-argument constructor changes the caller's view id.
     */
    private ViewEvent viewEvent;
    private ScreenRegistry screens;

    // <editor-fold desc="screen">

    /**
     * Gets the screen registry, or the default registry if none is set.
     *
     * @return the screen registry
     */
    public ScreenRegistry screens() {
        // Falls back to the default registry when none was set.
        return screens == null ? ScreenRegistry.getDefault() : screens;
    }

    /**
     * Sets the screen registry.
     */
    public void setScreens(ScreenRegistry screens) {
        this.screens = screens;
    }

    // </editor-fold>

    public EcScreenValues (ViewEvent viewEvent) {
        this.viewEvent = viewEvent;
    }

    /**
     * Constructs a screen values object for a screen.
     *
     * @param viewEvent
     * @param viewId
     */
    public EcScreenValues (ViewEvent viewEvent, String viewId) {
        this.viewEvent = viewEvent;
        // append the given id to the view id of the event
        if (viewId != null) {
            // Changes the view id on the event itself, e.g. "S" with "grid" becomes "S/grid";
            // repeated construction keeps appending.
            this.viewEvent.setViewID(this.viewEvent.getViewID() + "/" + viewId);
        }
    }

    // <editor-fold desc="screenlet(view) support">

    /**
     * Gets the parent screenlet of this view/screenlet.
     *
     * @return
     */
    public String getParentScreenlet() {
        // The request is built from the possibly extended view id, so it points at the screenlet.
        Request request = BridgeUtil.createRequest(screens(), viewEvent);

        // obtain the screen of this view
        EcScreen screen = BridgeUtil.getEcScreen(screens(), request);
        return screen.getParentScreenletId(request);
    }

    // </editor-fold>
}
