/*
 * Base view for an ec screenlet, built from an EcViewRef and exposing it back typed. Save command
 * creation defaults to none, and subclasses must supply the execute-action factory.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.infrastructure.event.Command;
import com.ec.bpm.infrastructure.web.View;
import com.ec.bpm.infrastructure.web.commands.ExecuteControllerAction;
import com.ec.bpm.util.ui.energyx.components.IRootScreenXmlComponent;
import com.ec.eccore.controller.event.UserEvent;

public abstract class EcView<TViewModel> extends View<TViewModel> implements IRootScreenXmlComponent {
    public EcView(EcViewRef screenletRef) {
        super(screenletRef);
    }

    public final EcViewRef ecScreenletRef() {
        return (EcViewRef) of();
    }

    @Deprecated
    public Command createSaveCommand(UserEvent event) {
        return null;
    }

    @Deprecated
    public abstract ExecuteControllerAction createExecuteControllerAction(UserEvent event, String actionName, String actionGroup);
}
