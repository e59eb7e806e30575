// Stand-in for the BPM platform's principal.
package com.ec.bpm.infrastructure.identity;

import com.ec.bpm.Ref;

/**
 * A user or a group, identified by its principal id, which is also its name.
 */
public abstract class Principal extends Ref implements java.security.Principal {
    protected Principal(String typeId, String principalId) {
        super(typeId, new Object[] { principalId }, principalId);
    }

    public String principalId() {
        return id().getString(0);
    }

    @Override
    public String getName() {
        return principalId();
    }
}
