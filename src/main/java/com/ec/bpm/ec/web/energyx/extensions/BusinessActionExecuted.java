/*
 * Holds the name of a business action together with the result of running it, as a view event. The
 * request handler emits it after a synchronous run and turns it into a user notification.
 */
package com.ec.bpm.ec.web.energyx.extensions;

import com.ec.bpm.Ref;
import com.ec.bpm.ec.util.BusinessActionResult;
import com.ec.bpm.infrastructure.web.ViewEvent;

public class BusinessActionExecuted extends ViewEvent {

  private String businessActionName;
  private BusinessActionResult result;

  public BusinessActionExecuted(Ref source, String businessActionName, BusinessActionResult result) {
    super(source);
    this.businessActionName = businessActionName;
    this.result = result;
  }

  public String businessActionName() {
    return businessActionName;
  }

  public BusinessActionResult result() {
    return result;
  }
}
