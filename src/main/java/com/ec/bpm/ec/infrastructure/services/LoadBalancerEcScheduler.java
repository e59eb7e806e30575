/*
 * Turns a load-balanced job into an ecScheduler trigger. schedule resolves the EC client and
 * container info from the current scope, then packs the job and the container's main id into a
 * SchedulerEnvironmentBusinessAction.Config. That config goes as JSON into the child action of a
 * create-trigger action, which is wrapped in a user event and sent through the EC client. A status
 * code of 2 counts as refusal; otherwise an LbJobCreated event is posted. The child argument name
 * is shared with SchedulerEnvironmentBusinessAction, which reads the config back.
 */
package com.ec.bpm.ec.infrastructure.services;

import com.ec.bpm.ec.util.actionxml.ActionBuilder;
import com.ec.bpm.ec.util.actionxml.UserEventBuilder;
import com.ec.bpm.infrastructure.container.ContainerRef;
import com.ec.bpm.infrastructure.container.services.IContainerInfoAccessor;
import com.ec.bpm.infrastructure.loadbalance.CannotCreateLbJob;
import com.ec.bpm.infrastructure.loadbalance.ILoadBalancer;
import com.ec.bpm.infrastructure.loadbalance.LbJob;
import com.ec.bpm.infrastructure.loadbalance.events.LbJobCreated;
import com.ec.bpm.infrastructure.service.IServiceManager;
import com.ec.bpm.infrastructure.service.ServiceBase;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.bpm.util.serialization.JsonUtility;
import com.ec.eccore.controller.event.UserEventResponse;
import com.ec.frmw.scheduler.action.CreateTriggerAction;

import java.security.Principal;

import org.dom4j.DocumentHelper;
import org.jboss.security.SimplePrincipal;

/**
 * Schedules loadbalanced job requests by posting them to ecScheduler.
 */
public class LoadBalancerEcScheduler extends ServiceBase implements ILoadBalancer {
    // trigger name
    private static final String ECScheduleName = "BpmSchedulerEnv";

    // action name
    private static final String ECActionName = "BpmSchedulerEnvHandler";

    @Override
    public void schedule(LbJob job) {
        // Services are looked up from the current scope on every call rather than kept in fields,
        // so each schedule call uses whatever scope is active when it is made.
        IServiceManager serviceManager = currentScope().services();

        IECClient ecClient = serviceManager.require(IECClient.class);
        IContainerInfoAccessor containerInfoAccessor = serviceManager.require(IContainerInfoAccessor.class);
        PropertyAccessor containerProperties = containerInfoAccessor.property();
        ContainerRef containerRef = containerInfoAccessor.ref();

        try {
            SchedulerEnvironmentBusinessAction.Config config = new SchedulerEnvironmentBusinessAction.Config(
                    job,
                    containerRef.mainId());

            // Now build up the action that will be scheduled.
            UserEventBuilder userEventBuilder = buildUserEventForAsyncExecution(
                    config,
                    ecClient,
                    containerProperties);

            UserEventResponse response = ecClient.handleEvent(userEventBuilder.getUserEvent());
            // Status code 2 is taken as the scheduler refusing the trigger. Two-character
            // backslash-n sequences in the response text are turned into spaces so the exception
            // message stays on one line.
            if (response.getStatusCode() == 2) {
                throw new CannotCreateEcSchedulerTrigger(job.ref(), job.description(), response.getText().replace("\\n", " "));
            }

            // LbJobCreated is posted only after the trigger was accepted, so listeners never hear
            // about a job whose trigger failed.
            post(new LbJobCreated(job.ref(), job.jobHandler(), job.arguments(), job.description()));
        }
        catch (Throwable e) {
            // Catching Throwable also catches the CannotCreateEcSchedulerTrigger thrown above, so
            // callers only ever see CannotCreateLbJob, with the original cause attached.
            throw new CannotCreateLbJob(job.ref(), job.description(), e);
        }
    }

    protected UserEventBuilder buildUserEventForAsyncExecution(
            SchedulerEnvironmentBusinessAction.Config config,
            IECClient runtime,
            PropertyAccessor containerProperties) {

        // the trigger is grouped either by function area or by group name
        String groupType = containerProperties.getStr("ecbpm.system.ec.schedule.group.type").orElse("function_area");
        // Without container properties the trigger is grouped by function area "EC".
        String groupValue = containerProperties.getStr("ecbpm.system.ec.schedule.group.value").orElse("EC");

        // the trigger action carries the scheduler environment as its child action
        ActionBuilder actionBuilder = new ActionBuilder()
                .actionClass(CreateTriggerAction.class)
                .describe("the_name", "desc")
                .argument("job", ECScheduleName)
                .childAction(ECActionName, false)
                .argument(SchedulerEnvironmentBusinessAction.ArgumentName_ExecutorConfig, JsonUtility.toSimpleJson(config.toProperties()))
                .finishChildAction();

        // Only "function_area" uses groupFromFunctionArea. "group_name" and any other value fall
        // through to group, so a type of "xyz" with value "EC" ends up as group("EC").
        switch (groupType) {
            case "function_area":
                actionBuilder.groupFromFunctionArea(groupValue);
                break;

            default:
            case "group_name":
                actionBuilder.group(groupValue);
                break;
        }

        // A null current principal is replaced by a SimplePrincipal, so the event always carries a
        // principal.
        Principal currentPrincipal = runtime.getCurrentPrincipal();

        // The same action is attached twice: once as the event's action, and once as a dom4j
        // document under the TRIGGER_ACTION_OBJECT parameter.
        return new UserEventBuilder()
                .userPrincipal(currentPrincipal == null ? new SimplePrincipal("") : currentPrincipal)
                .action(actionBuilder.build())
                .parameter("TRIGGER_ACTION_OBJECT", DocumentHelper.createDocument(actionBuilder.buildActionElement()))
                .newDocument();
    }

    /**
     * Nothing to release, since the service keeps no state between calls.
     */
    @Override
    public void close() {

    }
}
