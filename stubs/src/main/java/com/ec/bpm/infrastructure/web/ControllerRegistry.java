// Stand-in for the BPM platform's controller registry.
package com.ec.bpm.infrastructure.web;

import com.ec.bpm.util.model.MissingRequiredItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ControllerRegistry {
    private static final ControllerRegistry Default = new ControllerRegistry();

    private final Map<String, IControllerProvider> providers = new ConcurrentHashMap<>();

    public static ControllerRegistry getDefault() {
        return Default;
    }

    public void register(String id, IControllerProvider provider) {
        providers.put(id, provider);
    }

    /**
     * MissingRequiredItem when no controller is registered under the id.
     */
    public IControllerProvider getProvider(String id) {
        IControllerProvider provider = id == null ? null : providers.get(id);
        if (provider == null) {
            throw new MissingRequiredItem(id);
        }
        return provider;
    }
}
