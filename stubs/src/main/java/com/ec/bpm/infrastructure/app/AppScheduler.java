// Stand-in for the BPM platform's app scheduler.
package com.ec.bpm.infrastructure.app;

import com.ec.bpm.infrastructure.service.ServiceBase;
import com.ec.bpm.util.PropertyAccessor;

public class AppScheduler extends ServiceBase implements IAppScheduler {
    @Override
    @SuppressWarnings("unchecked")
    public <R> R run(IApp app, PropertyAccessor args) {
        return (R) sandbox().execute(new AppScope(), scope -> app.run(scope, args));
    }

    @Override
    public void close() {
    }
}
