// Stand-in for the BPM platform's scope.
package com.ec.bpm.infrastructure.sandbox;

import com.ec.bpm.infrastructure.container.Container;
import com.ec.bpm.infrastructure.event.IMessageDispatcher;
import com.ec.bpm.infrastructure.event.MessageDispatcher;
import com.ec.bpm.infrastructure.resource.ResourceProvider;
import com.ec.bpm.infrastructure.resource.ResourceProviders;
import com.ec.bpm.infrastructure.service.IServiceManager;
import com.ec.bpm.util.reflection.Types;

/**
 * A unit of work run in a container's sandbox: it has its own resource providers and message
 * dispatcher, and reaches the container's services. Its parent is the scope that ran it.
 */
public class Scope {
    private Container container;
    private Scope parent;
    private final ResourceProviders resourceProviders = new ResourceProviders(() -> parent == null ? null : parent.resourceProviders());
    private final IMessageDispatcher messageDispatcher = new MessageDispatcher();

    final void attach(Container container, Scope parent) {
        this.container = container;
        this.parent = parent;
    }

    public IServiceManager services() {
        return container.services();
    }

    public ResourceProviders resourceProviders() {
        return resourceProviders;
    }

    public IMessageDispatcher messageDispatcher() {
        return messageDispatcher;
    }

    public static <S extends Scope> Builder<S> build(Class<S> type) {
        return new Builder<>(Types.newInstance(type));
    }

    public static class Builder<S extends Scope> {
        private final S scope;

        Builder(S scope) {
            this.scope = scope;
        }

        public <T> Builder<S> withResourceProvider(Class<T> type, ResourceProvider<T> provider) {
            scope.resourceProviders().register(type, provider);
            return this;
        }

        public S create() {
            return scope;
        }
    }
}
