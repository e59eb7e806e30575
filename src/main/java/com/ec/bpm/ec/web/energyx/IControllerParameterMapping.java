/*
 * Turns a request into a set of named parameter values for a controller.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.infrastructure.web.Request;
import com.ec.bpm.util.PropertyAccessor;

public interface IControllerParameterMapping {
    PropertyAccessor map(Request request);
}
