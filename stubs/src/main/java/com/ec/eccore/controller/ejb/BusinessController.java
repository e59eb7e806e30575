// Stand-in for the EC server's business controller, which runs business actions.
package com.ec.eccore.controller.ejb;

import com.ec.eccore.controller.event.BusinessAction;
import com.ec.eccore.controller.event.UserEvent;
import com.ec.eccore.controller.event.UserEventResponse;
import com.ec.eccore.util.security.loginmodule.InVMLoginModule;
import com.ec.eccore.util.sql.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.jboss.security.SecurityContext;
import org.jboss.security.SecurityContextAssociation;

/**
 * Runs the class named by the event's first action config: created, init, execute on a new
 * connection. The work is committed unless execute throws or answers status 2. The event's
 * principal is the session user while the action runs.
 */
public class BusinessController implements UserEventHandler {
    public static final String JNDI_GLOBAL_NAME = "java:global/ec/BusinessController";
    private static final Logger log = Logger.getLogger(BusinessController.class);

    static {
        InVMLoginModule.install();
    }

    @Override
    public UserEventResponse handleEvent(UserEvent userEvent) {
        SecurityContext previous = SecurityContextAssociation.getSecurityContext();
        if (userEvent.getUserPrincipal() != null) {
            SecurityContextAssociation.clearSecurityContext();
            SecurityContextAssociation.setPrincipal(userEvent.getUserPrincipal());
        }
        try (Connection connection = ConnectionFactory.getConnection()) {
            BusinessAction action = make(userEvent);
            try {
                Object result = action.execute(connection);
                UserEventResponse response = result instanceof UserEventResponse ? (UserEventResponse) result : new UserEventResponse();
                if (response.getStatusCode() == 2) {
                    connection.rollback();
                } else {
                    connection.commit();
                }
                return response;
            } catch (Exception e) {
                connection.rollback();
                throw e;
            }
        } catch (Exception e) {
            log.error("Business action failed: " + e.getMessage(), e);
            UserEventResponse response = new UserEventResponse();
            response.setStatusCode(2);
            response.setText(e.getMessage() != null ? e.getMessage() : e.toString());
            return response;
        } finally {
            if (previous != null) {
                SecurityContextAssociation.setSecurityContext(previous);
            } else {
                SecurityContextAssociation.clearSecurityContext();
            }
        }
    }

    private static BusinessAction make(UserEvent userEvent) throws UnableToMakeBusinessAction {
        if (userEvent.getAction() == null || userEvent.getAction().getBusinessActionClassConfigs().isEmpty()) {
            throw new UnableToMakeBusinessAction("The event names no business action");
        }
        String className = userEvent.getAction().getBusinessActionClassConfigs().get(0).getBusinessActionClassName();
        BusinessAction action;
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Class<?> type = Class.forName(className, true, loader != null ? loader : BusinessController.class.getClassLoader());
            action = (BusinessAction) type.getConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            UnableToMakeBusinessAction ex = new UnableToMakeBusinessAction("Cannot create business action '" + className + "'");
            ex.initCause(e);
            throw ex;
        }
        action.init(userEvent);
        return action;
    }
}
