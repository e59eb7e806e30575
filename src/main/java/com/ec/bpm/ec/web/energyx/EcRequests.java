/*
 * Stores and reads the ec view event and user event on a request's parameters under fixed reserved
 * keys. The getters return null when the key is absent, and a value of another type under that key
 * makes the cast throw.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.infrastructure.web.Request;
import com.ec.eccore.controller.event.UserEvent;
import com.ec.eccore.controller.event.ViewEvent;

public class EcRequests {
    public static ViewEvent getEcViewEvent(Request request) {
        return (ViewEvent) request.getParameters().get("$ec_view_event$").orElse(null);
    }

    public static UserEvent getEcUserEvent(Request request) {
        return (UserEvent) request.getParameters().get("$ec_user_event$").orElse(null);
    }

    /**
     * Uses the same key the getter reads, so the two strings must stay identical.
     */
    public static void setEcViewEvent(Request request, ViewEvent viewEvent) {
        request.getParameters().set("$ec_view_event$", viewEvent);
    }

    public static void setEcUserEvent(Request request, UserEvent userEvent) {
        request.getParameters().set("$ec_user_event$", userEvent);
    }
}
