// Stand-in for the BPM platform's event of a new view model.
package com.ec.bpm.infrastructure.web.events;

import com.ec.bpm.Ref;
import com.ec.bpm.infrastructure.web.ViewEvent;

public class ViewModelUpdated extends ViewEvent {
    private final Object model;

    public ViewModelUpdated(Ref source, Object model) {
        super(source);
        this.model = model;
    }

    public Object model() {
        return model;
    }
}
