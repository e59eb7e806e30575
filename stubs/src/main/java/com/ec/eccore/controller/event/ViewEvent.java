// Stand-in for the EC server's view event (a screen retrieve from the EC front end).
package com.ec.eccore.controller.event;

import java.security.Principal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ViewEvent {
    private String viewID;
    private final Map<String, Object> dataValueObjects = new LinkedHashMap<>();
    private Principal userPrincipal;
    private final Session session = new Session();

    public String getViewID() {
        return viewID;
    }

    public void setViewID(String viewID) {
        this.viewID = viewID;
    }

    public Map<String, Object> getDataValueObjects() {
        return dataValueObjects;
    }

    public Principal getUserPrincipal() {
        return userPrincipal;
    }

    public void setUserPrincipal(Principal userPrincipal) {
        this.userPrincipal = userPrincipal;
    }

    public Session getSession() {
        return session;
    }

    /** The web session of the user who sent the event. */
    public static class Session {
        private final Map<String, Object> attributes = new HashMap<>();

        public Object getAttribute(String name) {
            return attributes.get(name);
        }

        public void setAttribute(String name, Object value) {
            attributes.put(name, value);
        }
    }
}
