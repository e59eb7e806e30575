// Stand-in for the BPM platform's container information service.
package com.ec.bpm.infrastructure.container.services;

import com.ec.bpm.infrastructure.container.ContainerRef;
import com.ec.bpm.infrastructure.service.IService;
import com.ec.bpm.util.PropertyAccessor;

public interface IContainerInfoAccessor extends IService {
    PropertyAccessor property();

    ContainerRef ref();
}
