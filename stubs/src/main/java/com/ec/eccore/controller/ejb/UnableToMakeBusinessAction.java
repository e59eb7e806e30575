// Stand-in for the EC server's failure to create or initialise a business action.
package com.ec.eccore.controller.ejb;

public class UnableToMakeBusinessAction extends Exception {
    public UnableToMakeBusinessAction(String message) {
        super(message);
    }
}
