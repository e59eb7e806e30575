// Stand-in for the BPM platform's performance counter.
package com.ec.bpm.infrastructure.container.services;

import com.ec.bpm.Ref;
import com.ec.bpm.infrastructure.service.IService;

import java.util.UUID;

public interface IPerformanceCounter extends IService {
    UUID markStart(String counterName, Object source, Ref subject);

    void markCompleted(UUID measureId);

    void markFailed(UUID measureId);
}
