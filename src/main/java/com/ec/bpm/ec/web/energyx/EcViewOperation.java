/*
 * View operation with ec-specific settings: the row scope it acts on, an optional confirm text, a
 * required access level, and whether the framework saves before running it. Instances come from
 * three routes: subclassing; wrapping an existing operation, with perform delegated to it; or a
 * fluent Builder whose get() creates an anonymous subclass that calls a stored performer. The
 * settings stay mutable through setters after creation.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.infrastructure.web.ViewEvent;
import com.ec.bpm.infrastructure.web.ViewOperation;
import com.ec.bpm.infrastructure.web.ViewOperationContext;
import com.ec.bpm.infrastructure.web.ViewScope;

import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public abstract class EcViewOperation extends ViewOperation {
    /**
     * This is the access level the two-argument wrap applies; the builder and the name-only
     * constructor default to 0 instead.
     */
    public static final int DefaultAccessLevel = 40;

    private String confirmText;
    private EcOperationScope scope;
    private int requiredAccessLevel;
    private boolean performFrameworkLevelSaveBeforeExecution;

    /**
     * Leaves scope and confirm text null, the access level at 0 and the save flag false until they
     * are set.
     */
    public EcViewOperation(String name) {
        super(name);
    }

    public EcViewOperation(String name,
                           String group,
                           String displayName,
                           String description,
                           EcOperationScope scope,
                           String confirmText,
                           boolean performFrameworkLevelSaveBeforeExecution,
                           int requiredAccessLevel) {
        super(name, group, displayName, description);

        this.scope = scope;
        this.confirmText = confirmText;
        this.performFrameworkLevelSaveBeforeExecution = performFrameworkLevelSaveBeforeExecution;
        this.requiredAccessLevel = requiredAccessLevel;
    }

    public String confirmText() {
        return confirmText;
    }

    public EcOperationScope operationScope() {
        return scope;
    }

    public int requiredAccessLevel() {
        return requiredAccessLevel;
    }

    public boolean performFrameworkLevelSaveBeforeExecution() {
        return performFrameworkLevelSaveBeforeExecution;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setScope(EcOperationScope scope) {
        this.scope = scope;
    }

    public void setRequiredAccessLevel(int requiredAccessLevel) {
        this.requiredAccessLevel = requiredAccessLevel;
    }

    public void setPerformFrameworkLevelSaveBeforeExecution(boolean performFrameworkLevelSaveBeforeExecution) {
        this.performFrameworkLevelSaveBeforeExecution = performFrameworkLevelSaveBeforeExecution;
    }

    public static Builder build(String name) {
        return new Builder().withName(name);
    }

    /**
     * Copies name, group and description from the given operation and forwards perform to it
     * unchanged, so the wrapper adds only the ec settings.
     */
    public static EcViewOperation wrap(ViewOperation operation, EcOperationScope scope, String confirmText,
                                       boolean performFrameworkLevelSaveBeforeExecution, int requiredAccessLevel) {
        return new EcViewOperation(operation.name(), operation.group(), operation.description(), operation.description(),
                scope, confirmText, performFrameworkLevelSaveBeforeExecution, requiredAccessLevel) {
            @Override
            public List<ViewEvent> perform(ViewScope scope, ViewOperationContext context) {
                return operation.perform(scope, context);
            }
        };
    }

    /**
     * Shorthand with no confirm text, no save before execution, and DefaultAccessLevel.
     */
    public static EcViewOperation wrap(ViewOperation operation, EcOperationScope scope) {
        return new EcViewOperation(operation.name(), operation.group(), operation.description(), operation.description(),
                scope, null, false, DefaultAccessLevel) {
            @Override
            public List<ViewEvent> perform(ViewScope scope, ViewOperationContext context) {
                return operation.perform(scope, context);
            }
        };
    }

    /**
     * Collects the fields for one operation. Each setter returns the builder for chaining, and
     * unset fields keep Java defaults (null, 0, false).
     */
    public static class Builder {
        private String name;
        private String group;
        private String displayText;
        private String description;

        private String confirmText;
        private EcOperationScope scope;
        private int requiredAccessLevel;
        private boolean performFrameworkLevelSaveBeforeExecution;
        /**
         * Set by withEventMapper or withPerformer, whichever is called last; one of them must be
         * called before a built operation is performed.
         */
        private BiFunction<ViewScope, ViewOperationContext, List<ViewEvent>> performer;

        public Builder withName(String v) {
            name = v;
            return this;
        }

        public Builder withDisplayText(String v) {
            displayText = v;
            return this;
        }

        public Builder withDescription(String v) {
            description = v;
            return this;
        }

        public Builder withGroup(String v) {
            group = v;
            return this;
        }

        public Builder withConfirmText(String v) {
            confirmText = v;
            return this;
        }

        public Builder withScope(EcOperationScope v) {
            scope = v;
            return this;
        }

        public Builder withRequiredAccessLevel(int v) {
            requiredAccessLevel = v;
            return this;
        }

        public Builder withPerformFrameworkLevelSaveBeforeExecution(boolean v) {
            performFrameworkLevelSaveBeforeExecution = v;
            return this;
        }

        public Builder withEventMapper(Function<ViewOperationContext, ? extends ViewEvent> commandMapper) {
            // Adapts a one-event mapper into a performer: the scope is ignored, and the single
            // event is returned in an immutable one-element list.
            performer = (scope, ctx) -> Collections.singletonList(commandMapper.apply(ctx));
            return this;
        }

        public Builder withPerformer(BiFunction<ViewScope, ViewOperationContext, List<ViewEvent>> performer) {
            this.performer = performer;
            return this;
        }

        public EcViewOperation get() {
            // Each call creates a new operation from the builder's current field values.
            return new EcViewOperation(name, group, displayText, description, scope, confirmText,
                    performFrameworkLevelSaveBeforeExecution, requiredAccessLevel) {
                @Override
                public List<ViewEvent> perform(ViewScope scope, ViewOperationContext context) {
                    // The performer is read from the builder when perform runs, not at get(), so
                    // setting a new performer afterwards changes what already-built operations
                    // run.
                    return Builder.this.performer.apply(scope, context);
                }
            };
        }
    }
}
