// Stand-in for the EC server's web model initialisation failure.
package com.ec.eccore.model;

public class WebModelInitException extends Exception {
    public WebModelInitException(String message, Throwable cause) {
        super(message, cause);
    }
}
