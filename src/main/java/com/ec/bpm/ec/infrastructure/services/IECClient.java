/*
 * Service contract for an EC client, covering event dispatch, connection access, the session user
 * and time zone, and id-to-display-name lookups. ECClientInProcess implements it within the same
 * process.
 */
package com.ec.bpm.ec.infrastructure.services;

import com.ec.bpm.infrastructure.identity.UserPrincipal;
import com.ec.bpm.infrastructure.service.IService;
import com.ec.eccore.controller.event.UserEvent;
import com.ec.eccore.controller.event.UserEventResponse;

import java.sql.Connection;
import java.time.ZoneId;
import java.util.Collection;
import java.util.Map;

public interface IECClient extends IService {
    UserEventResponse handleEvent(UserEvent userEvent);

    Connection getConnection();

    UserPrincipal getCurrentPrincipal();

    ZoneId getUserTimeZone();

    UserPrincipal getScheduleRunAsUser(long scheduleNo);

    Map<String, String> getUserNamesDisplayable(Collection<String> userIds);

    Map<String, String> getRoleNamesDisplayable(Collection<String> roleIds);
}
