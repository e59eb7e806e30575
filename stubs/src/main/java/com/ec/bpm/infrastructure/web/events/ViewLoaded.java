// Stand-in for the BPM platform's event of a loaded view.
package com.ec.bpm.infrastructure.web.events;

import com.ec.bpm.infrastructure.web.View;
import com.ec.bpm.infrastructure.web.ViewEvent;

public class ViewLoaded extends ViewEvent {
    private final View<?> view;

    public ViewLoaded(View<?> view) {
        super(view.of());
        this.view = view;
    }

    public View<?> getView() {
        return view;
    }
}
