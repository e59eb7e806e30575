// Stand-in for the BPM platform's resource providers of a scope.
package com.ec.bpm.infrastructure.resource;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * The providers registered in a scope, falling back to those of its parent scope.
 */
public class ResourceProviders {
    private final Map<Class<?>, ResourceProvider<?>> providers = new HashMap<>();
    private final Supplier<ResourceProviders> parent;

    public ResourceProviders(Supplier<ResourceProviders> parent) {
        this.parent = parent;
    }

    public <T> void register(Class<T> type, ResourceProvider<T> provider) {
        providers.put(type, provider);
    }

    @SuppressWarnings("unchecked")
    public <T> Supplier<ResourceProvider<T>> supplyAny(Class<T> type) {
        return () -> {
            for (ResourceProviders p = this; p != null; p = p.parent.get()) {
                ResourceProvider<?> provider = p.providers.get(type);
                if (provider != null) {
                    return (ResourceProvider<T>) provider;
                }
            }
            throw new ResourceException(type, "No resource provider is registered", null);
        };
    }

    public <T, R> R useAny(Class<T> type, Function<T, R> body) {
        return supplyAny(type).get().use(body);
    }
}
