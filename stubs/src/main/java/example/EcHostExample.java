// Stand-in for the BPM platform's host: loads the EC extension into a container and uses it as the platform and EC would.
package example;

import com.ec.bpm.ec.EcExtension;
import com.ec.bpm.ec.infrastructure.services.IECClient;
import com.ec.bpm.ec.util.daytime.EcCustomiseDateCode;
import com.ec.bpm.ec.web.energyx.bridges.RetrieveRendererModelBridge;
import com.ec.bpm.ec.web.energyx.views.EnumListViewController;
import com.ec.bpm.infrastructure.app.AppScope;
import com.ec.bpm.infrastructure.app.IApp;
import com.ec.bpm.infrastructure.container.Container;
import com.ec.bpm.infrastructure.identity.GroupPrincipal;
import com.ec.bpm.infrastructure.identity.IUserManager;
import com.ec.bpm.infrastructure.identity.UserPrincipal;
import com.ec.bpm.infrastructure.loadbalance.ILoadBalancer;
import com.ec.bpm.infrastructure.loadbalance.LbJob;
import com.ec.bpm.infrastructure.loadbalance.LbJobRef;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.bpm.util.sql.SqlQuery;
import com.ec.bpm.util.sql.SqlUpdate;
import com.ec.bpm.util.sql.StringReader;
import com.ec.eccore.controller.event.ViewEvent;
import com.ec.eccore.util.security.loginmodule.InVMLoginModule;
import com.ec.eccore.util.sql.ConnectionFactory;
import com.ec.frmw.scheduler.Scheduler;

import java.sql.Connection;

import javax.security.auth.login.LoginContext;

import org.jboss.security.auth.callback.UsernamePasswordHandler;

public class EcHostExample {
    /**
     * The job the example queues: renames a well and tells who it ran as.
     */
    public static class RenameWell implements IApp {
        @Override
        public Object run(AppScope scope, PropertyAccessor args) {
            String user = scope.services().require(IECClient.class).getCurrentPrincipal().getName();
            int renamed = scope.resourceProviders().useAny(Connection.class,
                    c -> new SqlUpdate("update OBJECTS set CODE = ? where OBJECT_ID = ?").update(c, args.requireStr("code"), args.requireStr("object_id")));
            System.out.println("  job ran as " + user + " and renamed " + renamed + " well");
            return null;
        }
    }

    public static void main(String[] args) throws Exception {
        Container container = new Container(PropertyAccessor.build(EcExtension.PropertyEcAppName, "EC_APP"));
        new EcExtension().install(container);
        fillEcDatabase();

        LoginContext login = new LoginContext("client-login", new UsernamePasswordHandler("anna", InVMLoginModule.getExternalUserPassword("anna")));
        login.login();
        IECClient ec = container.services().require(IECClient.class);
        IUserManager users = container.services().require(IUserManager.class);

        UserPrincipal me = ec.getCurrentPrincipal();
        System.out.println("Logged in to EC as " + me.getName() + " (" + ec.getUserNamesDisplayable(java.util.List.of(me.getName())).get(me.getName()) + ")");
        System.out.println("Roles: " + ec.getRoleNamesDisplayable(users.getGroups(me).getIds(0, String.class)));
        System.out.println("Users of role ADMIN: " + ec.getUserNamesDisplayable(users.getUsers(new GroupPrincipal("ADMIN")).getIds(0, String.class)));

        // a job queued on EC's scheduler, then run when its trigger fires
        container.services().require(ILoadBalancer.class).schedule(new LbJob(LbJobRef.create(), RenameWell.class,
                PropertyAccessor.build("object_id", "OBJ1", "code", "W-1B"), "rename well", new UserPrincipal("dora")));
        long scheduleNo = Long.parseLong(query("select max(SCHEDULE_NO) V from SCHEDULE"));
        System.out.println("Scheduled EC trigger " + scheduleNo + " to run as " + ec.getScheduleRunAsUser(scheduleNo).getName() + ", firing it:");
        System.out.println("  EC answered status " + Scheduler.fire(scheduleNo).getStatusCode() + ", well is now " + query("select CODE V from OBJECTS where OBJECT_ID = 'OBJ1'"));

        // the front end opens the enum popup of a field
        ViewEvent popup = new ViewEvent();
        popup.setViewID("/com.ec.bpm.ext.ec.web/ecbpm_popup/item_list");
        popup.getDataValueObjects().put("RetrieveArgs.controller_id", EnumListViewController.Id);
        popup.getDataValueObjects().put("RetrieveArgs.enum_type", EcCustomiseDateCode.class.getName());
        RetrieveRendererModelBridge screen = new RetrieveRendererModelBridge();
        screen.init(popup);
        System.out.println("Popup screen XML: " + screen.toXml());

        login.logout();
    }

    private static void fillEcDatabase() throws Exception {
        try (Connection c = ConnectionFactory.getConnection()) {
            new SqlUpdate("insert into T_BASIS_APPLICATION (APP_ID, APP_NAME) values (?, ?)").update(c, 1, "EC_APP");
            SqlUpdate user = new SqlUpdate("insert into T_BASIS_USER (USER_ID, APP_ID, ACTIVE, SURNAME, GIVEN_NAME, PASSWORD) values (?, 1, 'Y', ?, ?, ?)");
            user.update(c, "anna", "Berg", "Anna", "secret");
            user.update(c, "dora", "Dahl", "Dora", "secret");
            SqlUpdate role = new SqlUpdate("insert into T_BASIS_ROLE (ROLE_ID, ROLE_NAME, APP_ID) values (?, ?, 1)");
            role.update(c, "ADMIN", "Administrator");
            role.update(c, "PLANNER", "Planner");
            SqlUpdate userRole = new SqlUpdate("insert into T_BASIS_USERROLE (USER_ID, ROLE_ID, APP_ID) values (?, ?, 1)");
            userRole.update(c, "anna", "ADMIN");
            userRole.update(c, "anna", "PLANNER");
            userRole.update(c, "dora", "ADMIN");
            new SqlUpdate("insert into OBJECTS (OBJECT_ID, CLASS_NAME, CODE) values (?, ?, ?)").update(c, "OBJ1", "WELL", "W-1");
            c.commit();
        }
    }

    private static String query(String sql) throws Exception {
        try (Connection c = ConnectionFactory.getConnection()) {
            return new SqlQuery<String>(sql, new StringReader("V")).getOne(c);
        }
    }
}
