/*
 * Command carrying a view model; NavigatorScreenletInfo posts it with a model built from session
 * default values.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.infrastructure.event.Command;

public class UpdateViewModel extends Command {

    private Object model;

    public UpdateViewModel(Object model) {
        this.model = model;
    }

    public Object getModel() {
        return model;
    }
}
