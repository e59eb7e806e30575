/*
 * Runs a save event against the screenlet of the requested screen, using the same steps as the
 * retrieve bridge. It takes the user time zone from the EC client, builds a request from the
 * screens and the user event, and records the zone in the client metadata. It then calls the
 * screenlet's save handler in a fresh view scope and returns its response.
 */
package com.ec.bpm.ec.web.energyx.bridges;

import com.ec.bpm.ec.infrastructure.services.IECClient;
import com.ec.bpm.ec.web.energyx.ViewScreenletInfo;
import com.ec.bpm.infrastructure.web.Request;
import com.ec.bpm.infrastructure.web.ViewScope;
import com.ec.eccore.controller.event.UserEventResponse;

import java.sql.Connection;
import java.time.ZoneId;

import org.apache.log4j.Logger;

/**
 * Bridges a save event to the screenlet of the requested screen.
 *
 */
public class SaveEventBridge extends BusinessActionBridgeBase {

  protected static final Logger logger = Logger.getLogger(SaveEventBridge.class);

  @Override
  public UserEventResponse _execute(Connection conn) {
    IECClient ecRuntime = sandbox().current().services().require(IECClient.class);
    ZoneId ecZoneId = ecRuntime.getUserTimeZone();
    Request request = BridgeUtil.createRequest(screens(), getUserEvent());
    request.getClient().meta().set("time_zone", ecZoneId);
    // The screenlet is looked up inside the scope, so the lookup and the save share that scope's
    // context.
    return sandbox().execute(new ViewScope(request), vs -> {
      ViewScreenletInfo screenlet = (ViewScreenletInfo) BridgeUtil.getScreenlet(screens(), request);
      return screenlet.handleEcSave(vs, request);
    });
  }
}
