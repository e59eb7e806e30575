// Stand-in for the BPM platform's load-balanced job.
package com.ec.bpm.infrastructure.loadbalance;

import com.ec.bpm.infrastructure.app.IApp;
import com.ec.bpm.infrastructure.app.IAppScheduler;
import com.ec.bpm.infrastructure.event.IMessageDispatcher;
import com.ec.bpm.infrastructure.identity.UserPrincipal;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.bpm.util.reflection.Types;

/**
 * A job to run later, possibly elsewhere: its handler app, the app's arguments and the user it
 * runs as. It survives JSON serialization.
 */
public class LbJob {
    private LbJobRef ref;
    private Class<? extends IApp> jobHandler;
    private PropertyAccessor arguments;
    private String description;
    private UserPrincipal impersonate;

    private LbJob() {
    }

    public LbJob(LbJobRef ref, Class<? extends IApp> jobHandler, PropertyAccessor arguments, String description, UserPrincipal impersonate) {
        this.ref = ref;
        this.jobHandler = jobHandler;
        this.arguments = arguments;
        this.description = description;
        this.impersonate = impersonate;
    }

    public LbJobRef ref() { return ref; }
    public Class<? extends IApp> jobHandler() { return jobHandler; }
    public PropertyAccessor arguments() { return arguments; }
    public String description() { return description; }
    public UserPrincipal impersonate() { return impersonate; }

    /**
     * Runs a new instance of the handler app with a copy of the arguments.
     */
    public void execute(IMessageDispatcher dispatcher, IAppScheduler appScheduler) {
        appScheduler.run(Types.newInstance(jobHandler), arguments.clone());
    }
}
