/*
 * Tests LoadBalancerEcScheduler against EC. schedule turns an LbJob into an EC SCHEDULE trigger
 * whose action XML carries the job and the container's main id. Firing that trigger through EC's
 * Scheduler runs the job in SchedulerEnvironmentBusinessAction. A trigger that EC refuses surfaces
 * as CannotCreateLbJob, with no event and no row. Each test resets the users, SCHEDULE and OBJECTS
 * and logs anna in; the test logs her out afterwards.
 */
package com.ec.bpm.ec.infrastructure.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ec.bpm.ec.EcTestSupport;
import com.ec.bpm.ec.util.actionxml.UserEventBuilder;
import com.ec.bpm.infrastructure.app.AppScope;
import com.ec.bpm.infrastructure.app.IApp;
import com.ec.bpm.infrastructure.loadbalance.CannotCreateLbJob;
import com.ec.bpm.infrastructure.loadbalance.ILoadBalancer;
import com.ec.bpm.infrastructure.loadbalance.LbJob;
import com.ec.bpm.infrastructure.loadbalance.LbJobRef;
import com.ec.bpm.infrastructure.loadbalance.events.LbJobCreated;
import com.ec.bpm.infrastructure.identity.UserPrincipal;
import com.ec.bpm.infrastructure.sandbox.Scope;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.bpm.util.serialization.JsonUtility;
import com.ec.bpm.util.sql.SqlUpdate;
import com.ec.eccore.controller.event.UserEventResponse;
import com.ec.frmw.scheduler.Scheduler;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.security.auth.login.LoginContext;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoadBalancerEcSchedulerTest {
    /**
     * A job of a caller: records the user it runs as, or fails when asked to.
     */
    public static class RecordUser implements IApp {
        /**
         * The job writes a JOB row whose code is the current EC principal, so a test can read back
         * which user it ran as.
         */
        @Override
        public Object run(AppScope scope, PropertyAccessor args) {
            if (args.get("fail").isPresent()) {
                throw new IllegalStateException("job failed");
            }
            String user = scope.services().require(IECClient.class).getCurrentPrincipal().getName();
            // useAny hands the body a connection from the scope's providers; the insert result is
            // the job's result.
            return scope.resourceProviders().useAny(Connection.class,
                    c -> new SqlUpdate("insert into OBJECTS (OBJECT_ID, CLASS_NAME, CODE) values (?, 'JOB', ?)").update(c, args.requireStr("id"), user));
        }
    }

    /**
     * Asks EC for a trigger whose child action EC does not know.
     */
    static class UnknownActionScheduler extends LoadBalancerEcScheduler {
        @Override
        protected UserEventBuilder buildUserEventForAsyncExecution(SchedulerEnvironmentBusinessAction.Config config, IECClient runtime, PropertyAccessor containerProperties) {
            // The normal event is built first, then its nested action is renamed to one EC does
            // not know, so EC refuses the trigger.
            UserEventBuilder builder = super.buildUserEventForAsyncExecution(config, runtime, containerProperties);
            ((Element) ((Document) builder.getParameter("TRIGGER_ACTION_OBJECT")).selectSingleNode("//action/action")).addAttribute("name", "NoSuchAction");
            return builder;
        }
    }

    /**
     * Set before each test and logged out after it.
     */
    private LoginContext login;

    @BeforeEach
    void loginAnna() {
        EcTestSupport.usersAndRoles();
        // SCHEDULE is emptied so that scheduleNo can expect exactly one trigger.
        EcTestSupport.clear("SCHEDULE", "OBJECTS");
        login = EcTestSupport.login("anna");
    }

    @AfterEach
    void logout() throws Exception {
        login.logout();
    }

    private static List<LbJobCreated> schedule(ILoadBalancer loadBalancer, LbJob job) {
        List<LbJobCreated> created = new ArrayList<>();
        // A fresh Scope means the handler sees only the LbJobCreated events raised by this
        // schedule call.
        EcTestSupport.Container.sandbox().get().execute(new Scope(), scope -> {
            scope.messageDispatcher().on(LbJobCreated.class, e -> {
                created.add(e);
                return null;
            });
            loadBalancer.schedule(job);
            return null;
        });
        return created;
    }

    private static long scheduleNo() {
        // Asserts a single trigger row and returns its number.
        List<String> triggers = EcTestSupport.strings("select SCHEDULE_NO V from SCHEDULE");
        assertEquals(1, triggers.size());
        return Long.parseLong(triggers.get(0));
    }

    @Test
    void scheduledJobIsATriggerCarryingTheJobAndContainerThatRunsItAsItsUser() {
        // The job's principal is dora, while anna is the logged-in user who schedules it.
        LbJob job = new LbJob(LbJobRef.create(), RecordUser.class, PropertyAccessor.build("id", "OBJ1"), "record", new UserPrincipal("dora"));
        List<LbJobCreated> created = schedule(EcTestSupport.service(ILoadBalancer.class), job);

        assertEquals(job.ref(), created.get(0).job());
        long scheduleNo = scheduleNo();
        // The trigger itself runs as anna, the scheduling user, not as the job's principal.
        assertEquals(List.of("BpmSchedulerEnv EC anna"), EcTestSupport.strings("select JOB_NAME || ' ' || FUNCTION_AREA || ' ' || RUN_AS_USER V from SCHEDULE"));
        assertEquals("anna", EcTestSupport.service(IECClient.class).getScheduleRunAsUser(scheduleNo).getName());
        // The child action BpmSchedulerEnvHandler carries the executor config as simple JSON in
        // its EXECUTOR_CONFIG argument.
        Element child = (Element) parse(EcTestSupport.strings("select TRIGGER_ACTION V from SCHEDULE").get(0)).selectSingleNode("//action[@name='BpmSchedulerEnvHandler']");
        Properties config = JsonUtility.fromSimpleJson(((Element) child.selectSingleNode("arg[@name='EXECUTOR_CONFIG']")).attributeValue("value"), Properties.class);
        // The container main id in the config must match this container.
        assertEquals(EcTestSupport.Container.ref().mainId().toString(), config.getProperty("container_main_id"));

        // Firing returns status 0, and the OBJ1 row holds dora, so the job ran as its own
        // principal rather than as the trigger's run-as user.
        UserEventResponse fired = Scheduler.fire(scheduleNo);
        assertEquals(0, fired.getStatusCode());
        assertEquals(List.of("dora"), EcTestSupport.strings("select CODE V from OBJECTS where OBJECT_ID = 'OBJ1'"));
    }

    @Test
    void triggersAreGroupedByGroupNameWhenTheContainerSaysSo() {
        PropertyAccessor properties = EcTestSupport.Container.properties();
        // These properties are set on the shared container and removed in finally, so other tests
        // do not inherit the grouping.
        properties.set("ecbpm.system.ec.schedule.group.type", "group_name").set("ecbpm.system.ec.schedule.group.value", "NIGHT");
        try {
            schedule(EcTestSupport.service(ILoadBalancer.class), new LbJob(LbJobRef.create(), RecordUser.class, PropertyAccessor.empty(), "", null));
        } finally {
            properties.remove("ecbpm.system.ec.schedule.group.type");
            properties.remove("ecbpm.system.ec.schedule.group.value");
        }
        // The group value from the properties lands in the trigger's GROUP_NAME column.
        assertEquals(List.of("NIGHT"), EcTestSupport.strings("select GROUP_NAME V from SCHEDULE"));
    }

    @Test
    void refusedTriggerEndsInCannotCreateLbJob() {
        // The scheduler is registered under its own class, so the ILoadBalancer registration stays
        // unchanged.
        EcTestSupport.Container.services().register(UnknownActionScheduler.class, new UnknownActionScheduler());
        List<LbJobCreated> created = new ArrayList<>();
        // The handler is attached to the current sandbox scope, because schedule is called without
        // a fresh scope here.
        EcTestSupport.Container.sandbox().get().current().messageDispatcher().on(LbJobCreated.class, e -> {
            created.add(e);
            return null;
        });
        CannotCreateLbJob failure = assertThrows(CannotCreateLbJob.class, () -> EcTestSupport.service(UnknownActionScheduler.class)
                .schedule(new LbJob(LbJobRef.create(), RecordUser.class, PropertyAccessor.empty(), "refused", null)));

        // The refusal is wrapped: the cause is CannotCreateEcSchedulerTrigger, no created event
        // was sent, and no trigger row exists.
        assertInstanceOf(CannotCreateEcSchedulerTrigger.class, failure.getCause());
        assertTrue(created.isEmpty());
        assertTrue(EcTestSupport.strings("select SCHEDULE_NO V from SCHEDULE").isEmpty());
    }

    @Test
    void schedulerEnvironmentWithoutJobExitsAndAFailingJobFails() {
        IECClient ec = EcTestSupport.service(IECClient.class);
        // A config without a job ends with status 0 and the exit message.
        UserEventResponse noJob = ec.handleEvent(environmentEvent(new SchedulerEnvironmentBusinessAction.Config(null, EcTestSupport.Container.ref().mainId())));
        assertEquals(0, noJob.getStatusCode());
        assertEquals("No job provided, the scheduler environment exits", noJob.getText());

        LbJob failing = new LbJob(LbJobRef.create(), RecordUser.class, PropertyAccessor.build("fail", "yes"), "fails", null);
        UserEventResponse failed = ec.handleEvent(environmentEvent(new SchedulerEnvironmentBusinessAction.Config(failing, EcTestSupport.Container.ref().mainId())));
        // A job that throws ends with status 2 and a text starting "Failed to execute job".
        assertEquals(2, failed.getStatusCode());
        assertTrue(failed.getText().startsWith("Failed to execute job"), failed.getText());
    }

    private static com.ec.eccore.controller.event.UserEvent environmentEvent(SchedulerEnvironmentBusinessAction.Config config) {
        // The event carries the config as simple JSON under the executor config argument, in the
        // same form a trigger would use.
        return new UserEventBuilder()
                .action(SchedulerEnvironmentBusinessAction.class.getName())
                .parameter(SchedulerEnvironmentBusinessAction.ArgumentName_ExecutorConfig, JsonUtility.toSimpleJson(config.toProperties()))
                .getUserEvent();
    }

    private static Document parse(String xml) {
        // The checked parse exception is wrapped so the helper can be used in expressions.
        try {
            return DocumentHelper.parseText(xml);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
