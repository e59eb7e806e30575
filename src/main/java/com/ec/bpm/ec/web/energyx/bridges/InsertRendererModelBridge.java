package com.ec.bpm.ec.web.energyx.bridges;

import com.ec.bpm.ec.infrastructure.services.IECClient;
import com.ec.bpm.ec.web.energyx.ViewScreenletInfo;
import com.ec.bpm.ec.web.energyx.WebModelBase;
import com.ec.bpm.infrastructure.sandbox.ISandbox;
import com.ec.bpm.infrastructure.web.Request;
import com.ec.bpm.infrastructure.web.ViewScope;

import java.time.ZoneId;

import org.dom4j.Document;

/**
 * Web model for contextual insert (i.e new/copy) rendering.
 *
 * This is not place wherein the actual insert is handled.
 */
public class InsertRendererModelBridge extends WebModelBase {

    /**
     * The DOM is built inside a view scope from the current view event; ScreenletInfo must be a
     * ViewScreenletInfo or the cast fails.
     */
    @Override
    protected Document loadDom() {
        // get the sandbox
        ISandbox sandbox = container().sandbox().get();

        // get the ec runtime
        IECClient ecRuntime = sandbox.current().services().require(IECClient.class);
        // get the zone for time conversions
        ZoneId ecZoneId = ecRuntime.getUserTimeZone();

        // ecViewEvent is usable here because init sets up the event before calling loadDom.
        Request request = BridgeUtil.createRequest(screens(), ecViewEvent());
        request.getClient().meta().set("time_zone", ecZoneId);

        // The scope owns the view work, and its result is the DOM stored by init.
        return (Document) sandbox.execute(new ViewScope(request), scope -> {
            // the screenlet info is controller only
            ViewScreenletInfo screenlet = (ViewScreenletInfo) BridgeUtil.getScreenlet(screens(), request);
            // let the screenlet build the new row DOM
            return screenlet.handleEcNewRowRetrieve(scope, request);
        });
    }
}
