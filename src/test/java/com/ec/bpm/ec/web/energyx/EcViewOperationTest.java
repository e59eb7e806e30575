/*
 * Checks EcViewOperation when it is made by the fluent builder and when it wraps a plain
 * ViewOperation. The builder test reads back each setting and performs the operation with a
 * context for View, expecting the mapper's single event. The wrap test shows that the wrapper
 * delegates perform and fills the settings the plain operation lacks with defaults.
 */
package com.ec.bpm.ec.web.energyx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ec.bpm.infrastructure.web.ViewEvent;
import com.ec.bpm.infrastructure.web.ViewOperation;
import com.ec.bpm.infrastructure.web.ViewOperationContext;
import com.ec.bpm.infrastructure.web.ViewScope;
import com.ec.bpm.infrastructure.web.events.ViewRefreshRequired;

import java.util.List;

import org.junit.jupiter.api.Test;

class EcViewOperationTest {
    private static final EcViewRef View = new EcViewRef(new String[] { "app" }, new String[] { "grid" });

    @Test
    void builtOperationCarriesItsSettingsAndMapsTheContextToOneEvent() {
        EcViewOperation operation = EcViewOperation.build("approve")
                .withGroup("rows")
                .withDisplayText("Approve")
                .withScope(EcOperationScope.ChangedRows)
                .withConfirmText("Sure?")
                .withRequiredAccessLevel(60)
                .withEventMapper(context -> new ViewRefreshRequired(context.viewRef()))
                .get();

        assertEquals("approve", operation.name());
        assertEquals("rows", operation.group());
        assertEquals(EcOperationScope.ChangedRows, operation.operationScope());
        assertEquals("Sure?", operation.confirmText());
        assertEquals(60, operation.requiredAccessLevel());
        // The scope is null and only the context is used. The event mapper turns the context into
        // exactly one event, whose source is the context's view.
        List<ViewEvent> events = operation.perform(null, new ViewOperationContext(View, null));
        assertEquals(1, events.size());
        assertSame(View, events.get(0).source());
    }

    @Test
    void wrappedOperationDelegatesAndTakesTheDefaultAccessLevel() {
        List<ViewEvent> answer = List.of(new ViewRefreshRequired(View));
        // The arguments are a name, a group and two texts, and the wrapper's displayText reports
        // the fourth one.
        ViewOperation plain = new ViewOperation("export", "file", "Export", "Export rows") {
            @Override
            public List<ViewEvent> perform(ViewScope scope, ViewOperationContext context) {
                return answer;
            }
        };

        EcViewOperation wrapped = EcViewOperation.wrap(plain, EcOperationScope.All);
        assertEquals("export", wrapped.name());
        assertEquals("file", wrapped.group());
        assertEquals("Export rows", wrapped.displayText());
        // The plain operation has no access level or confirm text, so the wrapper reports
        // DefaultAccessLevel and null.
        assertEquals(EcViewOperation.DefaultAccessLevel, wrapped.requiredAccessLevel());
        assertNull(wrapped.confirmText());
        // The wrapper returns the very list the plain operation built, not a copy.
        assertSame(answer, wrapped.perform(null, null));
    }
}
