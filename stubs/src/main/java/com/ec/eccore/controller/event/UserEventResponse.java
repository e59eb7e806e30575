// Stand-in for the EC server's answer to a user event.
package com.ec.eccore.controller.event;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** Status 0 is success, 1 a warning, 2 an error. */
public class UserEventResponse {
    private int statusCode;
    private String text;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Collection<String> getAttributeNames() {
        return attributes.keySet();
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }
}
