// Stand-in for the BPM platform's scope of one view request.
package com.ec.bpm.infrastructure.web;

import com.ec.bpm.infrastructure.event.IMessageDispatcher;
import com.ec.bpm.infrastructure.sandbox.Scope;

public class ViewScope extends Scope {
    private final Request request;

    public ViewScope(Request request) {
        this.request = request;
    }

    public Request request() {
        return request;
    }

    /**
     * The dispatcher of this view scope, where its controllers, extensions and bridges meet.
     */
    public IMessageDispatcher localMessageDispatcher() {
        return messageDispatcher();
    }
}
