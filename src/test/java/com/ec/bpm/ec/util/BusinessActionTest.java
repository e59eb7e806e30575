/*
 * Checks the EC business action support through EchoAction. One test runs it in EC through
 * ExecuteBusinessActionApp as a logged-in user. Another builds its config by hand to check how
 * init fills arguments. A third checks how execute turns failures into status 2 responses.
 */
package com.ec.bpm.ec.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ec.bpm.ec.EcTestSupport;
import com.ec.bpm.infrastructure.app.IAppScheduler;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.eccore.controller.event.BusinessActionConfig;
import com.ec.eccore.controller.event.UserEvent;
import com.ec.eccore.controller.event.UserEventResponse;
import com.ec.eccore.controller.model.Action;

import java.util.List;

import javax.security.auth.login.LoginContext;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.jupiter.api.Test;

class BusinessActionTest {
    @Test
    void appRunsTheNamedActionInEcWithItsArguments() throws Exception {
        EcTestSupport.usersAndRoles();
        LoginContext login = EcTestSupport.login("anna");
        try {
            // The app runs the action named by BusinessActionName, and the other arguments, state
            // and who, reach the action.
            BusinessActionResult result = EcTestSupport.service(IAppScheduler.class).run(new ExecuteBusinessActionApp(),
                    PropertyAccessor.build(ExecuteBusinessActionApp.BusinessActionName, EchoAction.class.getName(), "state", "1", "who", "world"));

            // The message names anna, the logged-in user.
            assertEquals("echo for anna", result.message());
            assertEquals(1, result.state());
            assertEquals("world", result.results().requireStr("who"));
            // The results hold the action's arguments, such as who, but not the action-name
            // argument itself.
            assertTrue(result.results().get(ExecuteBusinessActionApp.BusinessActionName).isEmpty());
        } finally {
            login.logout();
        }
    }

    @Test
    void initReadsConfigArgsThenRequestParameters() throws Exception {
        // The config holds four arguments that use three value types.
        Element config = DocumentHelper.createElement("action").addAttribute("class", EchoAction.class.getCanonicalName());
        config.addElement("arg").addAttribute("name", "c").addAttribute("value", "fixed").addAttribute("valuetype", "constant");
        // requestParam reads the request parameter named by value, here param1.
        config.addElement("arg").addAttribute("name", "p").addAttribute("value", "param1").addAttribute("valuetype", "requestParam");
        // requestObjectValue reads a property of the request document; CODE finds the property
        // named code, giving W-1.
        config.addElement("arg").addAttribute("name", "o").addAttribute("value", "CODE").addAttribute("valuetype", "requestObjectValue");
        // x is a constant in the config, but a request parameter of the same name is also set.
        config.addElement("arg").addAttribute("name", "x").addAttribute("value", "from config").addAttribute("valuetype", "constant");
        Action action = new Action();
        action.setBusinessActionClassConfigs(List.of(new BusinessActionConfig(config)));
        UserEvent event = new UserEvent();
        event.setAction(action);
        event.setParameterObject("param1", "from request");
        event.setParameterObject("x", "overridden");
        event.setDocument(DocumentHelper.parseText("<data><object name='WELL'><property name='code' datavalue='W-1'/></object></data>"));
        event.setUserPrincipal(() -> "anna");

        EchoAction echo = new EchoAction();
        echo.init(event);
        // The response comes back with each argument as an attribute.
        UserEventResponse response = (UserEventResponse) echo.execute(null);

        assertEquals("fixed", response.getAttribute("c"));
        assertEquals("from request", response.getAttribute("p"));
        assertEquals("W-1", response.getAttribute("o"));
        // The request parameter x wins over the config constant, so request parameters are applied
        // after config arguments.
        assertEquals("overridden", response.getAttribute("x"));
    }

    @Test
    void executeAnswersErrorsAsStatusTwoFromTheExceptionDoc() throws Exception {
        // A documented failure gives its text from the exception documentation followed by a code
        // in parentheses, which the regex strips.
        assertEquals("Order is locked. Retry later.", failWith("documented").getText().replaceAll(" \\(\\w+\\)$", ""));
        UserEventResponse plain = failWith("plain");
        assertEquals(2, plain.getStatusCode());
        // An undocumented failure gives the generic text with (n/a) in place of a code.
        assertEquals("Unexpected error happened during processing your request.  (n/a)", plain.getText());
    }

    /**
     * The event has no action and no document, only the fail parameter; the helper checks for
     * status 2 before returning.
     */
    private static UserEventResponse failWith(String failure) throws Exception {
        UserEvent event = new UserEvent();
        event.setParameterObject("fail", failure);
        EchoAction echo = new EchoAction();
        echo.init(event);
        UserEventResponse response = (UserEventResponse) echo.execute(null);
        assertEquals(2, response.getStatusCode());
        return response;
    }
}
