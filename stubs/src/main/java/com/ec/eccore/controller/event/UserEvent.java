// Stand-in for the EC server's user event (a request from the EC front end or a caller).
package com.ec.eccore.controller.event;

import com.ec.eccore.controller.model.Action;

import java.security.Principal;
import java.util.LinkedHashMap;
import java.util.Map;

import org.dom4j.Document;

public class UserEvent {
    private Map<String, Object> parameters = new LinkedHashMap<>();
    private Document document;
    private Action action;
    private Principal userPrincipal;
    private String stateID;

    public Map<String, Object> getParameters() {
        return parameters;
    }

    /** EC's historic spelling; the same map as getParameters. */
    public Map<String, Object> getParmeters() {
        return parameters;
    }

    public void setParmeters(Map<String, Object> parameters) {
        this.parameters = new LinkedHashMap<>(parameters);
    }

    public Object getParameter(String name) {
        return parameters.get(name);
    }

    public void setParameterObject(String name, Object value) {
        parameters.put(name, value);
    }

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public Principal getUserPrincipal() {
        return userPrincipal;
    }

    public void setUserPrincipal(Principal userPrincipal) {
        this.userPrincipal = userPrincipal;
    }

    /** The EC view id of the screen or screenlet that sent the event. */
    public String getStateID() {
        return stateID;
    }

    public void setStateID(String stateID) {
        this.stateID = stateID;
    }
}
