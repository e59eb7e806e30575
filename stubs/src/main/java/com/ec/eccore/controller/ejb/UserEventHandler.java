// Stand-in for the EC server's user event handler contract.
package com.ec.eccore.controller.ejb;

import com.ec.eccore.controller.event.UserEvent;
import com.ec.eccore.controller.event.UserEventResponse;

public interface UserEventHandler {
    UserEventResponse handleEvent(UserEvent userEvent);
}
