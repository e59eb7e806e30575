// Stand-in for the EC server's failure to answer a view event.
package com.ec.eccore.view.web;

public class ViewEventException extends Exception {
    public ViewEventException(String message, Throwable cause) {
        super(message, cause);
    }
}
