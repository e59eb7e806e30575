// Stand-in for the BPM platform's event asking to reload a view.
package com.ec.bpm.infrastructure.web.events;

import com.ec.bpm.Ref;
import com.ec.bpm.infrastructure.web.ViewEvent;

public class ViewRefreshRequired extends ViewEvent {
    public ViewRefreshRequired(Ref source) {
        super(source);
    }
}
