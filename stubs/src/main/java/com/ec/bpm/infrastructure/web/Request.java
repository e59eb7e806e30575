// Stand-in for the BPM platform's view request.
package com.ec.bpm.infrastructure.web;

import com.ec.bpm.Ref;
import com.ec.bpm.util.PropertyAccessor;

/**
 * A request for a view: the view's ref, the client asking and the parameters.
 */
public class Request implements Cloneable {
    private final Ref viewRef;
    private final ClientInfo client;
    private PropertyAccessor parameters;

    public Request(Ref viewRef, ClientInfo client, PropertyAccessor parameters) {
        this.viewRef = viewRef;
        this.client = client;
        this.parameters = parameters;
    }

    public Ref viewRef() {
        return viewRef;
    }

    public ClientInfo getClient() {
        return client;
    }

    public PropertyAccessor getParameters() {
        return parameters;
    }

    /**
     * Same view ref object and client; a copy of the parameters.
     */
    @Override
    public Request clone() {
        return new Request(viewRef, client, parameters.clone());
    }
}
