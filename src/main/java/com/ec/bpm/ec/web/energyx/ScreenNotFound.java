/*
 * Thrown when no screen class is registered for an id, for example by ScreenRegistry.require; any
 * details follow the id after '. '.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.infrastructure.web.ViewException;

public class ScreenNotFound extends ViewException {
    public ScreenNotFound(EcScreenRef id, String details) {
        super("Screen not found with id '" + id.toEcViewId() + "'. " + details);
    }

    public ScreenNotFound(EcScreenRef id) {
        super("Screen not found with id '" + id.toEcViewId() + "'");
    }
}
