/*
 * View exception that signals an invalid screen XML configuration.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.infrastructure.web.ViewException;

public class InvalidScreenXmlConfiguration extends ViewException {

    public InvalidScreenXmlConfiguration(String message) {
        super(message);
    }

    public InvalidScreenXmlConfiguration(String message, Throwable cause) {
        // Passes null as the middle argument of the view exception's constructor, keeping only the
        // message and the cause.
        super(message, null, cause);
    }
}
