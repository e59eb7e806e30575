// Stand-in for the BPM platform's command to save the rows of a view.
package com.ec.bpm.infrastructure.web.commands;

import com.ec.bpm.infrastructure.event.Command;

import java.util.List;

public class SaveTableViewModel extends Command {
    private final List<?> modified;
    private final List<?> deleted;
    private final List<?> added;

    public SaveTableViewModel(List<?> modified, List<?> deleted, List<?> added) {
        this.modified = modified;
        this.deleted = deleted;
        this.added = added;
    }

    public List<?> modified() { return modified; }
    public List<?> deleted() { return deleted; }
    public List<?> added() { return added; }
}
