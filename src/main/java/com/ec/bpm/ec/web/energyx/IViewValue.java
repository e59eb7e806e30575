/*
 * A value resolved for a view from the request; a constraint also exposes an indicator string.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.infrastructure.web.Request;

public interface IViewValue {
    boolean isConstraint();
    String getIndicator();
    String getValue(Request request, EcView view);
}
