// Stand-in for the BPM platform's operation a view offers.
package com.ec.bpm.infrastructure.web;

import java.util.List;

/**
 * A named action of a view, offered in a group; performing it gives the events it raises.
 */
public abstract class ViewOperation {
    private final String name;
    private String group;
    private String displayText;
    private String description;

    public ViewOperation(String name) {
        this.name = name;
    }

    public ViewOperation(String name, String group, String displayText, String description) {
        this(name);
        this.group = group;
        this.displayText = displayText;
        this.description = description;
    }

    public String name() { return name; }
    public String group() { return group; }
    public void setGroup(String group) { this.group = group; }
    public String displayText() { return displayText; }
    public String description() { return description; }

    public abstract List<ViewEvent> perform(ViewScope scope, ViewOperationContext context);
}
