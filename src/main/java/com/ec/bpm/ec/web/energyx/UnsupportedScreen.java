/*
 * Thrown for a screen whose runtime type is not supported; the message names that class and adds
 * the details.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.infrastructure.web.ViewException;

public class UnsupportedScreen extends ViewException {
    public UnsupportedScreen(EcScreen screen, String details) {
        super("Screen of type '" + screen.getClass().getName() + "' is not supported. " + details);
    }
}
