/*
 * Test helpers share one container that is built when the class loads, with the EC application
 * property set to AppName. They reach the EC database directly through ConnectionFactory, outside
 * the container. sql, clear and strings open one connection per call and wrap any failure in
 * IllegalStateException. usersAndRoles rebuilds a fixed set of applications, users and roles.
 * login, retrieve and ec drive EC's security, its screen model and its business controller.
 */
package com.ec.bpm.ec;

import com.ec.bpm.ec.util.actionxml.ActionBuilder;
import com.ec.bpm.ec.web.energyx.WebModelBase;
import com.ec.bpm.infrastructure.container.Container;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.bpm.util.sql.SqlQuery;
import com.ec.bpm.util.sql.SqlUpdate;
import com.ec.bpm.util.sql.StringReader;
import com.ec.eccore.controller.ejb.BusinessController;
import com.ec.eccore.controller.ejb.UserEventHandler;
import com.ec.eccore.controller.event.UserEvent;
import com.ec.eccore.controller.event.UserEventResponse;
import com.ec.eccore.controller.event.ViewEvent;
import com.ec.eccore.model.WebModelInitException;
import com.ec.eccore.util.security.loginmodule.InVMLoginModule;
import com.ec.eccore.util.sql.ConnectionFactory;

import java.sql.Connection;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.naming.InitialContext;
import javax.security.auth.login.LoginContext;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Node;
import org.jboss.security.auth.callback.UsernamePasswordHandler;

/**
 * The host as the tests play it: one container with the extension installed, and the EC database.
 */
public final class EcTestSupport {
    public static final String AppName = "EC_APP";
    /**
     * Initialised once, on first use of the class; every test shares this container and everything
     * install registered in it.
     */
    public static final Container Container = start();

    private static Container start() {
        Container container = new Container(PropertyAccessor.build(EcExtension.PropertyEcAppName, AppName));
        new EcExtension().install(container);
        return container;
    }

    /**
     * Looks the type up in the shared container's service manager with require.
     */
    public static <T> T service(Class<T> type) {
        return Container.services().require(type);
    }

    /**
     * Runs the statement with its arguments on an EC connection and commits it.
     */
    public static void sql(String statement, Object... args) {
        // Each call gets its own connection and commits explicitly; try-with-resources closes the
        // connection even when the update throws.
        try (Connection connection = ConnectionFactory.getConnection()) {
            new SqlUpdate(statement).update(connection, args);
            connection.commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each table is emptied by its own committed delete, one after another in the given order.
     */
    public static void clear(String... tables) {
        for (String table : tables) {
            sql("delete from " + table);
        }
    }

    public static List<String> strings(String query, Object... args) {
        try (Connection connection = ConnectionFactory.getConnection()) {
            // The reader takes the column named V, so queries must alias their single result
            // column as V, as in "select CODE V from OBJECTS".
            return new SqlQuery<String>(query, new StringReader("V")).get(connection, args);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * EC users and roles: anna and dora are active admins, carl is inactive, anna's viewer role has
     * expired, and the other application has its own admin.
     */
    public static void usersAndRoles() {
        // The tables are cleared in this order before the rows are inserted again, so each call
        // starts from the same data.
        clear("T_BASIS_USERROLE", "T_BASIS_ROLE", "T_BASIS_USER", "T_BASIS_APPLICATION");
        String app = "insert into T_BASIS_APPLICATION (APP_ID, APP_NAME) values (?, ?)";
        sql(app, 1, AppName);
        sql(app, 2, "OTHER");
        // Every user gets the password 'secret' and zero login attempts, which the password
        // validation test relies on.
        String user = "insert into T_BASIS_USER (USER_ID, APP_ID, ACTIVE, SURNAME, GIVEN_NAME, EMAIL_ADDRESS, TITLE, MIDDLE_INITIAL, PASSWORD, LOGIN_ATTEMPTS) "
                + "values (?, 1, ?, ?, ?, ?, ?, ?, 'secret', 0)";
        sql(user, "anna", "Y", "Berg", "Anna", "anna@ec", "Dr", "B");
        sql(user, "carl", "N", "Cox", "Carl", null, null, null);
        sql(user, "dora", "Y", "Dahl", "Dora", null, null, null);
        String role = "insert into T_BASIS_ROLE (ROLE_ID, ROLE_NAME, APP_ID) values (?, ?, ?)";
        sql(role, "ADMIN", "Administrator", 1);
        sql(role, "VIEWER", "Viewer", 1);
        sql(role, "OWNER", "Owner", 2);
        String userRole = "insert into T_BASIS_USERROLE (USER_ID, ROLE_ID, APP_ID, VALID_FROM, VALID_TO) values (?, ?, 1, ?, ?)";
        sql(userRole, "anna", "ADMIN", null, null);
        // anna's VIEWER assignment ran from ten days ago to yesterday, so it has expired. The
        // other assignments have null bounds, and the tests treat those as valid.
        sql(userRole, "anna", "VIEWER", Timestamp.valueOf(LocalDateTime.now().minusDays(10)), Timestamp.valueOf(LocalDateTime.now().minusDays(1)));
        sql(userRole, "carl", "ADMIN", null, null);
        sql(userRole, "dora", "ADMIN", null, null);
    }

    /**
     * Logs the user in over JAAS client-login with EC's in-VM credential.
     */
    public static LoginContext login(String user) {
        try {
            // The password comes from InVMLoginModule for the named user, so no password is stored
            // in the tests.
            LoginContext context = new LoginContext("client-login", new UsernamePasswordHandler(user, InVMLoginModule.getExternalUserPassword(user)));
            context.login();
            return context;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The screen XML the model answers for the view id, as EC's front end retrieves it.
     */
    public static Document retrieve(WebModelBase model, String viewId, Map<String, Object> data, Map<String, Object> session) throws WebModelInitException {
        ViewEvent event = new ViewEvent();
        event.setViewID(viewId);
        event.getDataValueObjects().putAll(data);
        // Each session entry is copied onto the event as an attribute.
        session.forEach(event.getSession()::setAttribute);
        // init must run before dom, which returns the document built for this event.
        model.init(event);
        return model.dom();
    }

    /**
     * The property's data value in each object of the screen XML.
     */
    public static List<String> values(Document document, String property) {
        // Gives one entry per object that has the property, in document order; an object without
        // the property adds nothing.
        return document.selectNodes("/data/object/property[@name='" + property + "']/@datavalue").stream().map(Node::getText).collect(Collectors.toList());
    }

    /**
     * Sends anna's event to EC, which runs the bridge named as its action.
     */
    public static UserEventResponse ec(Class<?> bridge, String stateId, String document, String... parameters) throws Exception {
        UserEvent event = new UserEvent();
        // The action names only the bridge class, with no arguments.
        event.setAction(new ActionBuilder().actionClass(bridge.getName()).build());
        event.setStateID(stateId);
        event.setDocument(DocumentHelper.parseText(document));
        // The principal always answers "anna", whichever user is logged in.
        event.setUserPrincipal(() -> "anna");
        // Parameters come as name and value pairs. For ("a", "1", "b", "2"), i takes 0 and then 2,
        // setting a=1 and b=2. With an odd count, parameters[i + 1] goes past the end of the
        // array.
        for (int i = 0; i < parameters.length; i += 2) {
            event.setParameterObject(parameters[i], parameters[i + 1]);
        }
        // The business controller is found by its global JNDI name and handles the event
        // synchronously, returning EC's response.
        return ((UserEventHandler) new InitialContext().lookup(BusinessController.JNDI_GLOBAL_NAME)).handleEvent(event);
    }
}
