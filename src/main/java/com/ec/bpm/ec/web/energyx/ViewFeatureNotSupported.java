/*
 * Thrown by ViewScreenletInfo when a screenlet has no controller or no document was rendered; the
 * second form adds a suggestion.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.infrastructure.web.ViewException;

public class ViewFeatureNotSupported extends ViewException {
    public ViewFeatureNotSupported(String message) {
        super(message);
    }

    public ViewFeatureNotSupported(String message, String suggestion) {
        super(message, suggestion);
    }
}
