// Stand-in for the BPM platform's service manager.
package com.ec.bpm.infrastructure.service;

import com.ec.bpm.infrastructure.container.Container;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager implements IServiceManager {
    private final Container container;
    private final Map<Class<?>, Object> services = new HashMap<>();

    public ServiceManager(Container container) {
        this.container = container;
    }

    @Override
    public <T> T require(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            throw new ServiceException(null, "Service '" + type.getName() + "' is not registered", null);
        }
        return type.cast(service);
    }

    @Override
    public <T extends IService> void register(Class<T> type, T service) {
        services.put(type, service);
        if (service instanceof ServiceBase) {
            ((ServiceBase) service).bind(container);
        }
    }
}
