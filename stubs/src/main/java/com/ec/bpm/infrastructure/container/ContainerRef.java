// Stand-in for the BPM platform's container reference.
package com.ec.bpm.infrastructure.container;

import com.ec.bpm.Ref;

import java.util.UUID;

public class ContainerRef extends Ref {
    public ContainerRef(UUID mainId) {
        super("container", new Object[] { mainId }, null);
    }

    public UUID mainId() {
        return (UUID) id().get(0);
    }
}
