// Stand-in for the BPM platform's app scheduler.
package com.ec.bpm.infrastructure.app;

import com.ec.bpm.infrastructure.service.IService;
import com.ec.bpm.util.PropertyAccessor;

public interface IAppScheduler extends IService {
    /**
     * Runs the app in a new AppScope, a child of the current scope, and returns its result.
     */
    <R> R run(IApp app, PropertyAccessor args);
}
