/*
 * Abstract FormViewBase for navigator views; NavigatorScreenletInfo casts controller views to it
 * to build default models.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.ec.web.energyx.views.FormViewBase;

public abstract class NavigatorViewBase<T> extends FormViewBase<T> {

    public NavigatorViewBase(EcViewRef of) {
        super(of);
    }

    public NavigatorViewBase( EcViewRef of, T model) {
        super(of, model);
    }
}
