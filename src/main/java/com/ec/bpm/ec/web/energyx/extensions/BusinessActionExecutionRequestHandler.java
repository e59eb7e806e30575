/*
 * Handles the view events that drive a business action. A request event copies its arguments, adds
 * the action class name, and then either queues the action as a load-balancer job or runs it at
 * once through the app scheduler. The outcome comes back as a scheduled, executed or failed event.
 * The other three accept methods turn those events into notification events built from the
 * "Labels" bundle. The handler keeps only the view scope, which it uses to look up services.
 */
package com.ec.bpm.ec.web.energyx.extensions;

import com.ec.bpm.ec.infrastructure.services.IECClient;
import com.ec.bpm.ec.util.BusinessActionResult;
import com.ec.bpm.ec.util.ExecuteBusinessActionApp;
import com.ec.bpm.infrastructure.app.IAppScheduler;
import com.ec.bpm.infrastructure.event.Accepts;
import com.ec.bpm.infrastructure.event.Event;
import com.ec.bpm.infrastructure.loadbalance.ILoadBalancer;
import com.ec.bpm.infrastructure.loadbalance.LbJob;
import com.ec.bpm.infrastructure.loadbalance.LbJobRef;
import com.ec.bpm.infrastructure.sandbox.DocumentedScopeException;
import com.ec.bpm.infrastructure.sandbox.IScopeExtension;
import com.ec.bpm.infrastructure.web.UserNotificationType;
import com.ec.bpm.infrastructure.web.ViewScope;
import com.ec.bpm.infrastructure.web.events.UserNotificationAvailable;
import com.ec.bpm.util.PropertyAccessor;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BusinessActionExecutionRequestHandler implements IScopeExtension<ViewScope> {

  private ViewScope scope;

  public BusinessActionExecutionRequestHandler(ViewScope scope) {
    this.scope = scope;
  }

  @Accepts(BusinessActionExecutionRequested.class)
  protected List<Event> accept(BusinessActionExecutionRequested event) {
    // The arguments are cloned before the action name is added, so the job's arguments stay apart
    // from the event's own.
    PropertyAccessor arguments = event.arguments().clone();
    arguments.set(ExecuteBusinessActionApp.BusinessActionName, event.businessActionClassName());
    try {
      // When sync is false the action is queued on the load balancer and only a scheduled event is
      // returned; otherwise it runs here and its result is returned.
      if (!event.sync()) {
        IECClient client = scope.services().require(IECClient.class);
        LbJobRef jobRef = LbJobRef.create();
        // The job runs as the principal that is current when the request is handled.
        LbJob lbJob = new LbJob(jobRef, ExecuteBusinessActionApp.class, arguments, "", client.getCurrentPrincipal());
        ILoadBalancer loadBalancer = scope.services().require(ILoadBalancer.class);
        loadBalancer.schedule(lbJob);
        // The caller gets only this event, with the job reference; the action's result is not
        // returned on this path.
        return Collections.singletonList(new BusinessActionScheduled(event.source(), event.businessActionClassName(), jobRef));
      } else {
        IAppScheduler appScheduler = scope.services().require(IAppScheduler.class);
        BusinessActionResult result = appScheduler.run(new ExecuteBusinessActionApp(), arguments);
        return Collections.singletonList(new BusinessActionExecuted(event.source(), event.businessActionClassName(), result));
      }
    } catch (DocumentedScopeException e) {
      // Only DocumentedScopeException is caught here, and its exception document goes into the
      // failed event; any other exception propagates to the caller.
      return Collections.singletonList(new BusinessActionFailed(event.source(), event.businessActionClassName(), e.getDoc()));
    }
  }

  @Accepts(BusinessActionScheduled.class)
  protected List<Event> accept(BusinessActionScheduled event){
    // The action name is the only argument given to the bundle message.
    return Arrays.asList(UserNotificationAvailable.fromBundle(event.source(), UserNotificationType.Information, "Labels", "BusinessActionExecutionRequestHandler.BusinessActionScheduled", event.businessActionName()));
  }

  @Accepts(BusinessActionExecuted.class)
  protected List<Event> accept(BusinessActionExecuted event){
    UserNotificationType notificationType;
    String stateText;

    // Only states 1 and 2 are mapped; every other value counts as success. For example, state 2
    // gives an Error notification with the text "error", and state 0 gives an Information
    // notification with the text "success".
    switch(event.result().state()) {
      case 1:
        notificationType = UserNotificationType.Warning;
        stateText = "warning";
        break;
      case 2:
        notificationType = UserNotificationType.Error;
        stateText = "error";
        break;
      default:
        stateText = "success";
        notificationType = UserNotificationType.Information;
        break;
    }

    // The bundle message receives three arguments in order: the action name, the state text and
    // the result message.
    return Arrays.asList(UserNotificationAvailable.fromBundle(event.source(), notificationType, "Labels", "BusinessActionExecutionRequestHandler.BusinessActionExecuted", event.businessActionName(), stateText, event.result().message()));
  }

  @Accepts(BusinessActionFailed.class)
  protected List<Event> accept(BusinessActionFailed event){
    // The exception document is not passed on, so the user sees only the action name.
    return Arrays.asList(UserNotificationAvailable.fromBundle(event.source(), UserNotificationType.Error, "Labels", "BusinessActionExecutionRequestHandler.BusinessActionFailed", event.businessActionName()));
  }

  @Override
  public void close() {

  }
}
