// Stand-in for the BPM platform's type id service.
package com.ec.bpm.infrastructure.container.services;

import com.ec.bpm.infrastructure.service.IService;

import java.util.Optional;

/**
 * Maps types to the stable ids given by their {@link TypeId} annotation and back.
 */
public interface ITypeIdService extends IService {
    void register(Class<?> type);

    Optional<Class<?>> typeOf(String id);

    Optional<String> idOf(Class<?> type);
}
