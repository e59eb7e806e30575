// Stand-in for the BPM platform's event of a view.
package com.ec.bpm.infrastructure.web;

import com.ec.bpm.Ref;
import com.ec.bpm.infrastructure.event.Event;

public class ViewEvent extends Event {
    private final Ref source;

    public ViewEvent(Ref source) {
        this.source = source;
    }

    public Ref source() {
        return source;
    }
}
