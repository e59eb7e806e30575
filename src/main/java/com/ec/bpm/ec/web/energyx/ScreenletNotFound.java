/*
 * Thrown when no screenlet exists for a view reference; the message quotes the reference's id and
 * appends any details.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.infrastructure.web.ViewException;

public class ScreenletNotFound extends ViewException {
    public ScreenletNotFound(EcViewRef id, String details) {
        super("Screenlet not found with id '" + id.toEcViewId() + "'. " + details);
    }

    public ScreenletNotFound(EcViewRef id) {
        super("Screenlet not found with id '" + id.toEcViewId() + "'");
    }
}
