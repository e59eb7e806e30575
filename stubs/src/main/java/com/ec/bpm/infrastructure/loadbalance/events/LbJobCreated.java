// Stand-in for the BPM platform's event of a queued load-balanced job.
package com.ec.bpm.infrastructure.loadbalance.events;

import com.ec.bpm.infrastructure.app.IApp;
import com.ec.bpm.infrastructure.event.Event;
import com.ec.bpm.infrastructure.loadbalance.LbJobRef;
import com.ec.bpm.util.PropertyAccessor;

public class LbJobCreated extends Event {
    private final LbJobRef job;
    private final Class<? extends IApp> jobHandler;
    private final PropertyAccessor arguments;
    private final String description;

    public LbJobCreated(LbJobRef job, Class<? extends IApp> jobHandler, PropertyAccessor arguments, String description) {
        this.job = job;
        this.jobHandler = jobHandler;
        this.arguments = arguments;
        this.description = description;
    }

    public LbJobRef job() { return job; }
    public Class<? extends IApp> jobHandler() { return jobHandler; }
    public PropertyAccessor arguments() { return arguments; }
    public String description() { return description; }
}
