// Stand-in for the BPM platform's failure on a view of an unexpected kind.
package com.ec.bpm.infrastructure.web;

public class UnsupportedView extends ViewException {
    public UnsupportedView(View<?> view, String message) {
        super(message + " (view '" + view.of() + "')");
    }
}
