// Stand-in for the EC server's business action failure.
package com.ec.eccore.controller.ejb;

public class BusinessActionExecuteException extends Exception {
    public BusinessActionExecuteException(String message, Throwable cause) {
        super(message, cause);
    }
}
