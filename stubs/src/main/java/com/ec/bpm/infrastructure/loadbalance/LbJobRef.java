// Stand-in for the BPM platform's load-balanced job reference.
package com.ec.bpm.infrastructure.loadbalance;

import com.ec.bpm.Ref;

import java.util.UUID;

public class LbJobRef extends Ref {
    private LbJobRef() {
        this(null);
    }

    private LbJobRef(String id) {
        super("lbjob", new Object[] { id }, null);
    }

    public static LbJobRef create() {
        return new LbJobRef(UUID.randomUUID().toString());
    }
}
