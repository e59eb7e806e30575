/*
 * Asks for a business action to be run, identified by its class name, with its arguments. The sync
 * flag tells the request handler whether to run it at once or queue it on the load balancer.
 */
package com.ec.bpm.ec.web.energyx.extensions;

import com.ec.bpm.Ref;
import com.ec.bpm.infrastructure.web.ViewEvent;
import com.ec.bpm.util.PropertyAccessor;

public class BusinessActionExecutionRequested extends ViewEvent {

  private String businessActionClassName;
  private PropertyAccessor arguments;
  /**
   * When true, the action runs inline and its result is returned; when false, it is queued as a
   * job.
   */
  private boolean sync;

  public BusinessActionExecutionRequested(Ref source, String businessActionClassName, PropertyAccessor arguments, boolean sync) {
    super(source);
    this.businessActionClassName = businessActionClassName;
    this.arguments = PropertyAccessor.of(arguments);
    this.sync = sync;
  }

  public boolean sync() {
    return sync;
  }

  public String businessActionClassName() {
    return businessActionClassName;
  }

  public PropertyAccessor arguments() {
    return arguments;
  }
}
