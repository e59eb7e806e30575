// Stand-in for the BPM platform's view.
package com.ec.bpm.infrastructure.web;

import com.ec.bpm.Ref;

/**
 * Shows a model: pushData puts one in, pullData reads it back.
 */
public abstract class View<TModel> {
    private final Ref of;

    public View(Ref of) {
        this.of = of;
    }

    public Ref of() {
        return of;
    }

    public abstract View<TModel> pushData(TModel model);

    public abstract TModel pullData();
}
