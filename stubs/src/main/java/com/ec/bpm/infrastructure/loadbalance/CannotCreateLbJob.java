// Stand-in for the BPM platform's failure to queue a load-balanced job.
package com.ec.bpm.infrastructure.loadbalance;

import com.ec.bpm.BpmException;

public class CannotCreateLbJob extends BpmException {
    public CannotCreateLbJob(LbJobRef job, String description, Throwable cause) {
        super("Cannot create job '" + job + "' (" + description + ")", cause);
    }
}
