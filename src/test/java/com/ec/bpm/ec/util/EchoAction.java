package com.ec.bpm.ec.util;

import com.ec.bpm.infrastructure.web.ViewException;
import com.ec.bpm.util.model.Pair;
import com.ec.bpm.util.sql.SqlUpdate;
import com.ec.eccore.controller.event.UserEventResponse;

import java.sql.Connection;

/**
 * A business action of a caller: answers with its arguments as attributes, the state named by
 * "state", and fails when "fail" says so; with "object_id" it records an ECHO object coded with the user.
 */
public class EchoAction extends BusinessActionBase {
    @Override
    protected UserEventResponse _execute(Connection conn) {
        // A missing "fail" reads as "", so neither failure branch fires and the action answers
        // normally.
        String fail = getConfigArg().getStr("fail").orElse("");
        if (fail.equals("documented")) {
            throw new ViewException("Order is locked.", "Retry later.");
        }
        if (fail.equals("plain")) {
            throw new IllegalStateException("broken");
        }
        // Runs only when "object_id" is given; the row is written through the caller's connection
        // and coded with getUser().
        getConfigArg().getStr("object_id").ifPresent(id -> new SqlUpdate("insert into OBJECTS (OBJECT_ID, CLASS_NAME, CODE) values (?, 'ECHO', ?)").update(conn, id, getUser()));
        UserEventResponse response = new UserEventResponse();
        // Without "state" the status is 0. A value that is not an integer makes parseInt throw
        // NumberFormatException.
        response.setStatusCode(Integer.parseInt(getConfigArg().getStr("state").orElse("0")));
        response.setText("echo for " + getFullUserName());
        // Every argument is echoed, including "fail", "state" and "object_id".
        for (Pair<String, Object> arg : getConfigArg()) {
            response.setAttribute(arg.first(), arg.second());
        }
        return response;
    }
}
