/*
 * Posts BusinessActionExecutionRequested for EchoAction into a view scope's local dispatcher and
 * collects the UserNotificationAvailable messages that follow. With sync true, the action runs in
 * place and ends in a notification of its outcome. With sync false, it is scheduled, and it runs
 * only when the test fires its schedule through Scheduler. Each test logs in as anna first and
 * logs out in a finally block.
 */
package com.ec.bpm.ec.web.energyx.extensions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ec.bpm.ec.EcTestSupport;
import com.ec.bpm.ec.util.EchoAction;
import com.ec.bpm.ec.web.energyx.EcClientInfo;
import com.ec.bpm.ec.web.energyx.EcViewRef;
import com.ec.bpm.infrastructure.web.Request;
import com.ec.bpm.infrastructure.web.UserNotificationType;
import com.ec.bpm.infrastructure.web.ViewScope;
import com.ec.bpm.infrastructure.web.events.UserNotificationAvailable;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.frmw.scheduler.Scheduler;

import java.util.ArrayList;
import java.util.List;

import javax.security.auth.login.LoginContext;

import org.junit.jupiter.api.Test;

class BusinessActionExecutionRequestHandlerTest {
    /**
     * Shared by the scope's request and the posted message, so both refer to the same view,
     * screenlet "grid" of app/screen.
     */
    static final EcViewRef View = new EcViewRef(new String[] { "app", "screen" }, new String[] { "grid" });

    /**
     * Posts the request in a view scope of the container and gives the notifications it ends in.
     */
    static List<UserNotificationAvailable> request(PropertyAccessor args, boolean sync) {
        // Filled by the handler while execute runs; it holds whatever was posted up to the end of
        // execute.
        List<UserNotificationAvailable> notifications = new ArrayList<>();
        ViewScope viewScope = new ViewScope(new Request(View, EcClientInfo.screenlet(), PropertyAccessor.empty()));
        EcTestSupport.Container.sandbox().get().execute(viewScope, scope -> {
            // Registered before the post, so notifications raised while the request is handled are
            // caught.
            scope.localMessageDispatcher().on(UserNotificationAvailable.class, n -> {
                notifications.add(n);
                return null;
            });
            // The last argument picks the run in place (true) or the schedule (false).
            scope.localMessageDispatcher().post(new BusinessActionExecutionRequested(View, EchoAction.class.getName(), args, sync));
            return null;
        });
        return notifications;
    }

    @Test
    void actionRunInPlaceEndsInANotificationOfItsState() throws Exception {
        EcTestSupport.usersAndRoles();
        LoginContext login = EcTestSupport.login("anna");
        try {
            // State "0" ends in exactly one Information notification, and its message shows the
            // action ran as the logged-in user.
            List<UserNotificationAvailable> done = request(PropertyAccessor.build("state", "0"), true);
            assertEquals(1, done.size());
            assertEquals(UserNotificationType.Information, done.get(0).getType());
            assertEquals("Business action '" + EchoAction.class.getName() + "' finished with success: echo for anna", done.get(0).getMessage());

            List<UserNotificationAvailable> failed = request(PropertyAccessor.build("state", "2"), true);
            // State "2" ends in an Error notification.
            assertEquals(UserNotificationType.Error, failed.get(0).getType());
        } finally {
            // In finally, so a failed assertion still does not leave anna logged in for later
            // tests.
            login.logout();
        }
    }

    @Test
    void actionRequestedAsyncIsScheduledThenRunWhenItsTriggerFires() throws Exception {
        EcTestSupport.usersAndRoles();
        // Emptied so that the first SCHEDULE row read below is the one this request made.
        EcTestSupport.clear("SCHEDULE", "OBJECTS");
        LoginContext login = EcTestSupport.login("anna");
        try {
            List<UserNotificationAvailable> scheduled = request(PropertyAccessor.build("object_id", "OBJ2"), false);
            assertEquals("Business action '" + EchoAction.class.getName() + "' is scheduled.", scheduled.get(0).getMessage());
            // Nothing is written until the trigger fires.
            assertTrue(EcTestSupport.strings("select CODE V from OBJECTS").isEmpty());

            // The schedule number is read as a string and parsed to a long for fire; status 0
            // means the run succeeded.
            assertEquals(0, Scheduler.fire(Long.parseLong(EcTestSupport.strings("select SCHEDULE_NO V from SCHEDULE").get(0))).getStatusCode());
            // The scheduled run still wrote the requesting user, anna, for OBJ2.
            assertEquals(List.of("anna"), EcTestSupport.strings("select CODE V from OBJECTS where OBJECT_ID = 'OBJ2'"));
        } finally {
            login.logout();
        }
    }
}
