// Stand-in for the BPM platform's scope of a running load-balanced job.
package com.ec.bpm.infrastructure.loadbalance;

import com.ec.bpm.infrastructure.sandbox.Scope;

public class LbJobScope extends Scope {
}
