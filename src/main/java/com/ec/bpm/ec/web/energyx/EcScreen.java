/*
 * Base for a screen that indexes its screenlets by view ref at construction, then resolves each
 * request to a screenlet, its controller or its parent. Each key joins the screen's id path with
 * the path split from the screenlet name, so a request's view ref must match that layout to be
 * found. Parent redirection builds a new view ref from the parent id and reuses the request's
 * client and parameters.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.infrastructure.sandbox.Scope;
import com.ec.bpm.infrastructure.web.Controller;
import com.ec.bpm.infrastructure.web.IControllerProvider;
import com.ec.bpm.infrastructure.web.Request;
import com.ec.bpm.util.Obj;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class EcScreen extends Obj<EcScreenRef> implements IControllerProvider {
    private Map<EcViewRef, ScreenletInfo> screenlets;

    public EcScreen(EcScreenRef ref) {
        super(ref);

        // This is called from the constructor, so overrides must not depend on subclass fields,
        // which are not yet assigned. A null result is treated as no screenlets.
        var s = getScreenlets();
        if (s == null) {
            s = Collections.emptyList();
        }

        // Collectors.toMap throws IllegalStateException if two screenlets produce equal view ref
        // keys.
        screenlets = s.stream()
                .collect(Collectors.toMap(screenlet -> new EcViewRef(ref.screenIdPath(), EcViewIds.getIdElements(screenlet.name())), screenlet -> screenlet));
    }

    @Override
    public Controller getController(Scope scope, Request request) {
        var scrletInfo = getScreenlet(request);
        // Only screenlet infos that are themselves controller providers yield a controller; all
        // others give null.
        if (scrletInfo instanceof IControllerProvider) {
            return ((IControllerProvider)scrletInfo).getController(scope, request);
        }

        return null;
    }

    protected abstract Collection<ScreenletInfo> getScreenlets();

    public ScreenletInfo getScreenlet(Request request) {
        var scrletInfo = screenlets.get(request.viewRef());
        // An unmatched view ref fails with ScreenletNotFound instead of returning null, and the
        // parent lookup and redirect inherit that failure.
        if (scrletInfo == null) {
            throw new ScreenletNotFound((EcViewRef)request.viewRef());
        }

        return scrletInfo;
    }

    public final String getParentScreenletId(Request request) {
        var screenlet = getScreenlet(request);
        return screenlet.parent();
    }

    public final Request redirectToParent(Request request) {
        var viewRef = (EcViewRef) request.viewRef();

        // The parent id becomes a one-element screenlet path. Example: screen path ["s"] and
        // parent "p" give a ref whose view id is "/s/p".
        var parentViewRef = new EcViewRef(viewRef.screenIdPath(), new String[] {getParentScreenletId(request)});
        return new Request(parentViewRef, request.getClient(), request.getParameters());
    }
}
