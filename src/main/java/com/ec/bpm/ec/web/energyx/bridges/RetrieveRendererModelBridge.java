/*
 * Builds the DOM for a retrieve call: it reads the user's time zone from the EC client service of
 * the current sandbox, builds a request from the screens and the view event, and stores the zone
 * in the client metadata under "time_zone". It then runs the matching screenlet's retrieve handler
 * inside a new view scope.
 */
package com.ec.bpm.ec.web.energyx.bridges;

import com.ec.bpm.ec.infrastructure.services.IECClient;
import com.ec.bpm.ec.web.energyx.ViewScreenletInfo;
import com.ec.bpm.ec.web.energyx.WebModelBase;
import com.ec.bpm.infrastructure.sandbox.ISandbox;
import com.ec.bpm.infrastructure.web.Request;
import com.ec.bpm.infrastructure.web.ViewScope;

import java.time.ZoneId;

import org.dom4j.Document;

public class RetrieveRendererModelBridge extends WebModelBase {

  @Override
  protected Document loadDom() {
    ISandbox sandbox = container().sandbox().get();
    IECClient ecRuntime = sandbox.current().services().require(IECClient.class);
    ZoneId ecZoneId = ecRuntime.getUserTimeZone();
    Request request = BridgeUtil.createRequest(screens(), ecViewEvent());
    // Set before execute, so the request handed to the screenlet already carries the zone.
    request.getClient().meta().set("time_zone", ecZoneId);

    return sandbox.execute(new ViewScope(request), vs -> {
      ViewScreenletInfo screenlet = (ViewScreenletInfo) BridgeUtil.getScreenlet(screens(), request);
      return screenlet.handleEcRetrieve(vs, request);
    });
  }
}
