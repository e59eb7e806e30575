// Stand-in for the EC server's base business action.
package com.ec.eccore.controller.event;

import com.ec.eccore.controller.ejb.UnableToMakeBusinessAction;

public abstract class AbstractBusinessAction implements BusinessAction {
    protected UserEvent userEvent;

    @Override
    public void init(UserEvent userEvent) throws UnableToMakeBusinessAction {
        this.userEvent = userEvent;
    }

    protected void validateRequiredParameter(String name) throws UnableToMakeBusinessAction {
        Object value = userEvent.getParameter(name);
        if (value == null || value.toString().isEmpty()) {
            throw new UnableToMakeBusinessAction("Required parameter '" + name + "' is missing");
        }
    }
}
