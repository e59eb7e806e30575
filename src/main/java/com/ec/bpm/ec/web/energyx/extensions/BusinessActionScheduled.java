/*
 * Reports that a business action was queued on the load balancer, carrying the job reference. The
 * request handler turns it into an information notification.
 */
package com.ec.bpm.ec.web.energyx.extensions;

import com.ec.bpm.Ref;
import com.ec.bpm.infrastructure.loadbalance.LbJobRef;
import com.ec.bpm.infrastructure.web.ViewEvent;

public class BusinessActionScheduled extends ViewEvent {

  private String businessActionName;
  private LbJobRef job;

  public BusinessActionScheduled(Ref source, String businessActionName, LbJobRef job) {
    super(source);
    this.businessActionName = businessActionName;
    this.job = job;
  }

  public LbJobRef job() {
    return job;
  }

  public String businessActionName() {
    return businessActionName;
  }
}
