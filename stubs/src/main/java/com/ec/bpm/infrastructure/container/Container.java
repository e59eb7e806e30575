// Stand-in for the BPM platform's container.
package com.ec.bpm.infrastructure.container;

import com.ec.bpm.infrastructure.app.AppScheduler;
import com.ec.bpm.infrastructure.app.IAppScheduler;
import com.ec.bpm.infrastructure.container.services.ContainerServices;
import com.ec.bpm.infrastructure.container.services.IContainerInfoAccessor;
import com.ec.bpm.infrastructure.container.services.IPerformanceCounter;
import com.ec.bpm.infrastructure.container.services.ITypeIdService;
import com.ec.bpm.infrastructure.resource.ResourceProvider;
import com.ec.bpm.infrastructure.sandbox.ISandbox;
import com.ec.bpm.infrastructure.sandbox.IScopeExtension;
import com.ec.bpm.infrastructure.sandbox.Sandbox;
import com.ec.bpm.infrastructure.sandbox.Scope;
import com.ec.bpm.infrastructure.service.IServiceManager;
import com.ec.bpm.infrastructure.service.ServiceManager;
import com.ec.bpm.util.PropertyAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;

/**
 * Hosts extensions: their services, resource providers and scope extensions, and the sandbox their
 * work runs in. A new container registers itself with the {@link ContainerManager}.
 */
public class Container {
    private final ContainerRef ref = new ContainerRef(UUID.randomUUID());
    private final PropertyAccessor properties;
    private final IServiceManager services = new ServiceManager(this);
    private final Sandbox sandbox = new Sandbox(this);
    private final List<Map.Entry<Class<?>, Function<Scope, IScopeExtension<?>>>> scopeExtensions = new ArrayList<>();

    public Container(PropertyAccessor properties) {
        this.properties = properties;
        ContainerServices own = new ContainerServices(this);
        services.register(IContainerInfoAccessor.class, own);
        services.register(ITypeIdService.class, own);
        services.register(IPerformanceCounter.class, own);
        services.register(IAppScheduler.class, new AppScheduler());
        ContainerManager.instance().add(this);
    }

    public ContainerRef ref() {
        return ref;
    }

    public PropertyAccessor properties() {
        return properties;
    }

    public IServiceManager services() {
        return services;
    }

    public Optional<ISandbox> sandbox() {
        return Optional.of(sandbox);
    }

    public <T> void registerResourceProvider(Class<T> type, ResourceProvider<T> provider) {
        sandbox.root().resourceProviders().register(type, provider);
    }

    /**
     * The factory is called for each scope of the type (or a subtype) that the sandbox runs.
     */
    @SuppressWarnings("unchecked")
    public <S extends Scope> void registerScopeExtension(Class<S> scopeType, Function<S, IScopeExtension<S>> factory) {
        scopeExtensions.add(Map.entry(scopeType, scope -> factory.apply((S) scope)));
    }

    public List<IScopeExtension<?>> createScopeExtensions(Scope scope) {
        List<IScopeExtension<?>> created = new ArrayList<>();
        for (Map.Entry<Class<?>, Function<Scope, IScopeExtension<?>>> e : scopeExtensions) {
            if (e.getKey().isInstance(scope)) {
                created.add(e.getValue().apply(scope));
            }
        }
        return created;
    }
}
