/*
 * A view value that always yields the fixed string it was built with, as both indicator and value,
 * and reports itself as a constraint.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.infrastructure.web.Request;

public class Constraint implements IViewValue {
    private String value;

    public Constraint(String value) {
        this.value = value;
    }

    @Override
    public boolean isConstraint() {
        return true;
    }

    @Override
    public String getIndicator() {
        return value;
    }

    @Override
    public String getValue(Request request, EcView view) {
        return value;
    }
}
