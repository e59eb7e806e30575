// Stand-in for the BPM platform's event listing a view's operations.
package com.ec.bpm.infrastructure.web.events;

import com.ec.bpm.Ref;
import com.ec.bpm.infrastructure.web.ViewEvent;
import com.ec.bpm.infrastructure.web.ViewOperation;

import java.util.List;

public class ContextualActionResolved extends ViewEvent {
    private final List<ViewOperation> actions;

    public ContextualActionResolved(Ref source, List<ViewOperation> actions) {
        super(source);
        this.actions = actions;
    }

    public List<ViewOperation> actions() {
        return actions;
    }
}
