// Stand-in for the BPM platform's base of services.
package com.ec.bpm.infrastructure.service;

import com.ec.bpm.infrastructure.container.Container;
import com.ec.bpm.infrastructure.sandbox.ISandbox;
import com.ec.bpm.infrastructure.sandbox.Scope;

public abstract class ServiceBase implements IService {
    private Container container;

    final void bind(Container container) {
        this.container = container;
        init();
    }

    /**
     * Called once the service is registered in its container.
     */
    protected void init() {
    }

    /**
     * The innermost scope running on this thread in the service's container, else the container's own.
     */
    protected Scope currentScope() {
        return sandbox().current();
    }

    protected ISandbox sandbox() {
        return container.sandbox().get();
    }

    protected void post(Object event) {
        currentScope().messageDispatcher().post(event);
    }
}
