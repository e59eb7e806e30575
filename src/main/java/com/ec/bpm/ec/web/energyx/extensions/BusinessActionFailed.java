/*
 * Reports that a business action could not run, carrying the exception document from the scope
 * error. The request handler turns it into an error notification.
 */
package com.ec.bpm.ec.web.energyx.extensions;

import com.ec.bpm.Ref;
import com.ec.bpm.infrastructure.expattern.ExceptionDoc;
import com.ec.bpm.infrastructure.web.ViewEvent;

public class BusinessActionFailed extends ViewEvent {

  private String businessActionName;
  private ExceptionDoc exceptionDoc;

  public BusinessActionFailed(Ref source, String businessActionName, ExceptionDoc exceptionDoc) {
    super(source);
    this.businessActionName = businessActionName;
    this.exceptionDoc = exceptionDoc;
  }

  public String businessActionName() {
    return businessActionName;
  }

  public ExceptionDoc exceptionDoc() {
    return exceptionDoc;
  }
}
