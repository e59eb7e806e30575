// Stand-in for the BPM platform's referenced object base.
package com.ec.bpm.util;

import com.ec.bpm.Ref;

public abstract class Obj<TRef extends Ref> {
    private final TRef ref;

    protected Obj(TRef ref) {
        this.ref = ref;
    }

    public TRef ref() {
        return ref;
    }
}
