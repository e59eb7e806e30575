// Stand-in for the BPM platform's view operation manager.
package com.ec.bpm.infrastructure.web;

import com.ec.bpm.infrastructure.event.Handles;
import com.ec.bpm.infrastructure.web.commands.ExecuteControllerAction;
import com.ec.bpm.infrastructure.web.commands.ResolveContextualAction;
import com.ec.bpm.infrastructure.web.events.ContextualActionResolved;

import java.util.List;
import java.util.function.BiFunction;

/**
 * Answers ResolveContextualAction with the controller's operations for the group and model, and
 * performs the operation that ExecuteControllerAction names.
 */
public class ViewOperationManager<TModel> implements IViewOperationManager<TModel> {
    private final ViewScope scope;
    private final BiFunction<String, TModel, List<ViewOperation>> operations;

    public ViewOperationManager(ViewScope scope, BiFunction<String, TModel, List<ViewOperation>> operations) {
        this.scope = scope;
        this.operations = operations;
    }

    private List<ViewOperation> operations(String group, TModel model) {
        return operations.apply(group, model);
    }

    @Handles(ResolveContextualAction.class)
    @SuppressWarnings("unchecked")
    public List<ContextualActionResolved> handle(ResolveContextualAction command) {
        return List.of(new ContextualActionResolved(command.viewRef(), operations(command.group(), (TModel) command.model())));
    }

    @Handles(ExecuteControllerAction.class)
    @SuppressWarnings("unchecked")
    public List<ViewEvent> handle(ExecuteControllerAction command) {
        ViewOperation operation = operations(command.group(), (TModel) command.model()).stream()
                .filter(o -> o.name().equals(command.actionName()))
                .findFirst()
                .orElseThrow(() -> new UnsupportedOperation(command.actionName(), null));
        return operation.perform(scope, new ViewOperationContext(command.viewRef(), command.model()));
    }
}
