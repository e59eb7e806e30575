/*
 * Talks to an EC server in the same process. Events go to the BusinessController looked up through
 * JNDI, connections come straight from EC's ConnectionFactory, and the user and time zone come
 * from the EC session. Run-as user and display-name lookups instead run SQL on a connection
 * borrowed from the current scope's resource providers. Each handleEvent call is serialised on the
 * instance and looks the controller up afresh.
 */
package com.ec.bpm.ec.infrastructure.services;

import com.ec.bpm.infrastructure.identity.UserPrincipal;
import com.ec.bpm.infrastructure.service.ServiceBase;
import com.ec.bpm.infrastructure.service.ServiceException;
import com.ec.bpm.util.Maps;
import com.ec.bpm.util.sql.RecordReaderBase;
import com.ec.bpm.util.sql.SqlQuery;
import com.ec.bpm.util.sql.StringReader;
import com.ec.eccore.controller.ejb.BusinessController;
import com.ec.eccore.controller.ejb.UserEventHandler;
import com.ec.eccore.controller.event.UserEvent;
import com.ec.eccore.controller.event.UserEventResponse;
import com.ec.eccore.util.date.DateHelper;
import com.ec.eccore.util.session.ECSessionContext;
import com.ec.eccore.util.sql.ConnectionFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class ECClientInProcess extends ServiceBase implements IECClient {
    /**
     * Returns the single RUN_AS_USER of one schedule, bound by schedule number.
     */
    private static final SqlQuery<String> GetRunAsUserQuery =
        new SqlQuery<String>("SELECT RUN_AS_USER FROM schedule where schedule_no = ?",
                             new StringReader("RUN_AS_USER"));

    /**
     * Each row reads as [user_id, surname, given_name]. The id collection is passed as the one
     * argument for the in-list.
     */
    private static final SqlQuery<String[]> GetUserNames =
        new SqlQuery<String[]>("select user_id, surname, given_name from t_basis_user where user_id in (?)",
                               new RecordReaderBase<String[]>() {
                                   public String[] readRow(ResultSet resultSet) throws Exception {
                                       return new String[] {
                                               resultSet.getString("user_id"),
                                               resultSet.getString("surname"),
                                               resultSet.getString("given_name")
                                       };
                                   }
                               });

    /**
     * Each row reads as [ROLE_ID, ROLE_NAME].
     */
    private static final SqlQuery<String[]> GetRoleNames =
        new SqlQuery<String[]>("select ROLE_ID, ROLE_NAME from t_basis_role where ROLE_ID in (?)",
                               new RecordReaderBase<String[]>() {
                                   public String[] readRow(ResultSet resultSet) throws Exception {
                                       return new String[] {
                                               resultSet.getString("ROLE_ID"),
                                               resultSet.getString("ROLE_NAME")
                                       };
                                   }
                               });

    @Override
    public UserEventResponse handleEvent(UserEvent userEvent) {
        // Every event is delayed one second while holding this object's lock, so concurrent calls
        // on one instance run one at a time. An interrupt cuts the wait short and cancels the event.
        try {
            synchronized (this) {
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ServiceException(getClass(), "Interrupted before the event was sent to the EC server.", e);
        }

        InitialContext initialContext = null;
        UserEventHandler eventController = null;
        // The context is created for each call and closed in the finally block. A failure to close
        // it is ignored, while a lookup failure becomes a ServiceException.
        try {
            // Get a JNDI reference to the correct controller
            initialContext = new InitialContext();
            eventController =
                    (UserEventHandler) initialContext.lookup(BusinessController.JNDI_GLOBAL_NAME);
        } catch (NamingException ne) {
            throw new ServiceException(getClass(), "Cannot get user event handler from EC server.", ne);
        } finally {
            try {
                if (initialContext != null) initialContext.close();
            } catch (NamingException ne) { }
        }

        // run the event
        userEvent.setUserPrincipal(getCurrentPrincipal());
        // The event is dispatched carrying the current EC session's principal.
        return eventController.handleEvent(userEvent);
    }

    @Override
    public Connection getConnection() {
        // The returned connection is not tracked by any resource provider, so committing and
        // closing it fall to the caller.
        try {
            return ConnectionFactory.getConnection();
        } catch (Exception e) {
            throw new ServiceException(getClass(), "Failed to get connection from EC Connection Factory.", e);
        }
    }

    @Override
    public UserPrincipal getCurrentPrincipal() {
        final String name = ECSessionContext.getCurrentPrincipal().getName();
        return new UserPrincipal(name);
    }

    @Override
    public ZoneId getUserTimeZone() {
        // The session offset in seconds becomes a fixed offset, e.g. 3600 gives +01:00. A
        // ZoneOffset carries no daylight-saving rules.
        int diffSec = DateHelper.getCurrentTimeZoneDiff();
        return ZoneOffset.ofTotalSeconds(diffSec);
    }

    @Override
    public UserPrincipal getScheduleRunAsUser(long scheduleNo) {
        // The connection is borrowed from the current scope's providers for this one query, and
        // the name found is wrapped as a principal.
        final String userName = currentScope().resourceProviders().useAny(Connection.class, connection -> GetRunAsUserQuery.getOne(connection, scheduleNo));

        return new UserPrincipal(userName);
    }

    @Override
    public Map<String, String> getUserNamesDisplayable(Collection<String> userIds) {
        // An empty id set returns an empty map without touching the database, so no empty in-list
        // is ever sent.
        if( userIds.size() == 0) {
            return Maps.build();
        }

        List<String[]> names = currentScope().resourceProviders().useAny(Connection.class, connection -> GetUserNames.get(connection, userIds));
        // Keys are user ids and values are the surname then the given name, e.g. ["u1","S","G"]
        // maps u1 to "S G". A repeated user_id among the rows makes toMap throw
        // IllegalStateException.
        return names.stream().collect(Collectors.toMap(userInfo -> userInfo[0], userInfo -> userInfo[1] + " " + userInfo[2]));
    }

    @Override
    public Map<String, String> getRoleNamesDisplayable(Collection<String> roleIds) {
        if( roleIds.size() == 0) {
            return Maps.build();
        }

        List<String[]> names = currentScope().resourceProviders().useAny(Connection.class, connection -> GetRoleNames.get(connection, roleIds));
        // Maps role id to role name. As with users, repeated ids make toMap throw.
        return names.stream().collect(Collectors.toMap(roleInfo -> roleInfo[0], roleInfo -> roleInfo[1]));
    }

    public void close() { }
}
