package com.ec.bpm.ec.web.energyx.bridges;

import com.ec.bpm.ec.util.BusinessActionBase;
import com.ec.bpm.ec.web.energyx.ScreenRegistry;

import org.apache.log4j.Logger;

/**
 * Base class for business action execute method call bridge.
 */
public abstract class BusinessActionBridgeBase extends BusinessActionBase {

    // the logger
    protected final Logger logger = Logger.getLogger(getClass());

    // the screen registry
    private ScreenRegistry screens;

    /**
     * Gets the screen registry, or the default registry if none is set.
     *
     * @return the screen registry
     */
    public ScreenRegistry screens() {
        // The default registry is used whenever none was injected.
        return screens == null ? ScreenRegistry.getDefault() : screens;
    }

    /**
     * Sets the screen registry.
     */
    public void setScreens(ScreenRegistry screens) {
        this.screens = screens;
    }
}
