// Stand-in for the BPM platform's own container services.
package com.ec.bpm.infrastructure.container.services;

import com.ec.bpm.BpmException;
import com.ec.bpm.Ref;
import com.ec.bpm.infrastructure.container.Container;
import com.ec.bpm.infrastructure.container.ContainerRef;
import com.ec.bpm.util.PropertyAccessor;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * The services every container offers: its information, its type ids and its performance counter.
 */
public class ContainerServices implements IContainerInfoAccessor, ITypeIdService, IPerformanceCounter {
    private static final Logger logger = Logger.getLogger(ContainerServices.class);

    private final Container container;
    private final Map<String, Class<?>> types = new ConcurrentHashMap<>();
    private final Map<UUID, Map.Entry<String, Long>> measures = new ConcurrentHashMap<>();

    public ContainerServices(Container container) {
        this.container = container;
    }

    @Override
    public PropertyAccessor property() {
        return container.properties();
    }

    @Override
    public ContainerRef ref() {
        return container.ref();
    }

    @Override
    public void register(Class<?> type) {
        TypeId typeId = type.getAnnotation(TypeId.class);
        if (typeId == null) {
            throw new BpmException("Type '" + type.getName() + "' has no type id");
        }
        types.put(typeId.value(), type);
    }

    @Override
    public Optional<Class<?>> typeOf(String id) {
        return Optional.ofNullable(id == null ? null : types.get(id));
    }

    @Override
    public Optional<String> idOf(Class<?> type) {
        return types.entrySet().stream().filter(e -> e.getValue() == type).map(Map.Entry::getKey).findFirst();
    }

    @Override
    public UUID markStart(String counterName, Object source, Ref subject) {
        UUID id = UUID.randomUUID();
        measures.put(id, Map.entry(counterName + " " + subject, System.nanoTime()));
        return id;
    }

    @Override
    public void markCompleted(UUID measureId) {
        mark(measureId, "completed");
    }

    @Override
    public void markFailed(UUID measureId) {
        mark(measureId, "failed");
    }

    private void mark(UUID measureId, String outcome) {
        Map.Entry<String, Long> measure = measures.remove(measureId);
        logger.debug(measure.getKey() + " " + outcome + " in " + (System.nanoTime() - measure.getValue()) / 1000 + " us");
    }

    @Override
    public void close() {
    }
}
