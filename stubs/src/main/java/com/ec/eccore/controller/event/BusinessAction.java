// Stand-in for the EC server's business action contract.
package com.ec.eccore.controller.event;

import com.ec.eccore.controller.ejb.BusinessActionExecuteException;
import com.ec.eccore.controller.ejb.UnableToMakeBusinessAction;

import java.sql.Connection;
import java.util.concurrent.ExecutionException;

/** EC creates the action with its public no-arg constructor, then calls init and execute. */
public interface BusinessAction {
    void init(UserEvent userEvent) throws UnableToMakeBusinessAction;

    Object execute(Connection connection) throws BusinessActionExecuteException, ExecutionException;
}
