// Stand-in for the BPM platform's command to perform a view operation.
package com.ec.bpm.infrastructure.web.commands;

import com.ec.bpm.Ref;
import com.ec.bpm.infrastructure.event.Command;

public class ExecuteControllerAction extends Command {
    private final Ref viewRef;
    private final String actionName;
    private final String group;
    private final Object model;

    public ExecuteControllerAction(Ref viewRef, String actionName, String group, Object model) {
        this.viewRef = viewRef;
        this.actionName = actionName;
        this.group = group;
        this.model = model;
    }

    public Ref viewRef() { return viewRef; }
    public String actionName() { return actionName; }
    public String group() { return group; }
    public Object model() { return model; }
}
