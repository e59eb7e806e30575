/*
 * Base controller that, on init, reads the client's time zone and creates a view operation manager
 * registered with the scope's local message dispatcher. The zone stays fixed after init and drives
 * the Date and Instant to LocalDateTime conversions. Subclasses supply contextual actions by
 * overriding a single hook. init must run before the conversions or operationManager() are used,
 * because both fields are null until then.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.infrastructure.resource.ResourceProvider;
import com.ec.bpm.infrastructure.web.Controller;
import com.ec.bpm.infrastructure.web.IViewOperationManager;
import com.ec.bpm.infrastructure.web.Request;
import com.ec.bpm.infrastructure.web.ViewOperation;
import com.ec.bpm.infrastructure.web.ViewOperationManager;
import com.ec.bpm.infrastructure.web.ViewScope;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.function.Supplier;

public abstract class EcController<TModel> extends Controller<TModel> {
    protected static final ResourceBundle Labels = ResourceBundle.getBundle("Labels");

    private IViewOperationManager<TModel> operationManager;
    private ZoneId zoneId;

    public EcController(Request request) {
        super(request);
    }

    protected String ecViewId() {
        return requestedViewRef().toEcViewId();
    }

    protected EcViewRef requestedViewRef() {
        // Throws ClassCastException if the request's view ref is not an EcViewRef.
        return (EcViewRef) request().viewRef();
    }

    public final IViewOperationManager<TModel> operationManager() {
        return operationManager;
    }

    @Override
    public void init(ViewScope scope) {
        super.init(scope);

        // A client with no time_zone meta entry gets the JVM default zone; a stored value must be
        // a ZoneId, or the cast fails.
        zoneId = (ZoneId) request().getClient().meta()
                .get("time_zone")
                .orElse(ZoneId.systemDefault());

        // create operation manager
        operationManager = new ViewOperationManager<>(scope, this::getContextualActions);

        // make sure that it gets messages
        scope.localMessageDispatcher().registerAll(operationManager);
    }

    protected <T> Supplier<ResourceProvider<T>> supply(Class<T> resourceType) {
        return scope().resourceProviders().supplyAny(resourceType);
    }

    protected final ZoneId clientTimeZone() {
        return zoneId;
    }

    protected final LocalDateTime toLocal(Date date) {
        // A null date gives null rather than throwing, and the Instant overload does the same.
        if (date == null) {
            return null;
        }

        return toLocal(date.toInstant());
    }

    protected final LocalDateTime toLocal(Instant instant) {
        if (instant == null) {
            return null;
        }

        // Example: an instant of 12:00 UTC with a client zone of UTC+2 gives a local time of
        // 14:00.
        return LocalDateTime.ofInstant(instant, zoneId);
    }

    /**
     * Hook passed to the operation manager in init to list actions for a group and model; it
     * returns none unless overridden.
     */
    protected List<ViewOperation> getContextualActions(String group, TModel context) {
        return Collections.emptyList();
    }
}
