// Stand-in for the BPM platform's command to list a view's operations.
package com.ec.bpm.infrastructure.web.commands;

import com.ec.bpm.Ref;
import com.ec.bpm.infrastructure.event.Command;

public class ResolveContextualAction extends Command {
    private final Ref viewRef;
    private final String group;
    private final Object model;

    public ResolveContextualAction(Ref viewRef, String group, Object model) {
        this.viewRef = viewRef;
        this.group = group;
        this.model = model;
    }

    public Ref viewRef() { return viewRef; }
    public String group() { return group; }
    public Object model() { return model; }
}
