// Stand-in for the BPM platform's context of a performed view operation.
package com.ec.bpm.infrastructure.web;

import com.ec.bpm.Ref;

public class ViewOperationContext {
    private final Ref viewRef;
    private final Object model;

    public ViewOperationContext(Ref viewRef, Object model) {
        this.viewRef = viewRef;
        this.model = model;
    }

    public Ref viewRef() { return viewRef; }
    public Object model() { return model; }
}
