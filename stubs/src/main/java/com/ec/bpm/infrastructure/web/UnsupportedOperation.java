// Stand-in for the BPM platform's failure of an operation a view does not offer.
package com.ec.bpm.infrastructure.web;

public class UnsupportedOperation extends ViewException {
    public UnsupportedOperation(String operationName, String suggestion) {
        super("Operation '" + operationName + "' is not supported", suggestion);
    }
}
