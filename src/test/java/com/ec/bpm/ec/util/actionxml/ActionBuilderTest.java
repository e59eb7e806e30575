/*
 * Checks that ActionBuilder turns chained settings into a dom4j action element and an Action, and
 * that UserEventBuilder fills a UserEvent from an Action and parameters. The first test calls
 * buildActionElement and then build on the same builder, so it relies on both calls working from
 * one set of settings. The helper assertArg compares the name, value and valuetype attributes of
 * one arg element.
 */
package com.ec.bpm.ec.util.actionxml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ec.bpm.util.PropertyAccessor;
import com.ec.eccore.controller.event.BusinessActionConfig;
import com.ec.eccore.controller.event.UserEvent;
import com.ec.eccore.controller.model.Action;

import java.util.List;

import org.dom4j.Element;
import org.junit.jupiter.api.Test;

class ActionBuilderTest {
    @Test
    void actionElementHoldsArgumentsFunctionGroupAndChildAction() {
        ActionBuilder builder = new ActionBuilder()
                .actionClass("com.example.Action")
                .arguments(PropertyAccessor.build("a", 1, "b", null))
                .groupFromFunctionArea("EC")
                .childAction("Child", true)
                .argument("k", "v")
                .finishChildAction();

        Element action = builder.buildActionElement();
        assertEquals("com.example.Action", action.attributeValue("class"));
        List<Element> args = action.elements("arg");
        // The count is three because elements("arg") returns only direct children: a and b come
        // from arguments and group from groupFromFunctionArea, while the child action's k argument
        // sits under the child element.
        assertEquals(3, args.size());
        assertArg(args.get(0), "a", "1", "constant");
        // A null property value is written as an empty value attribute and still typed as a
        // constant.
        assertArg(args.get(1), "b", "", "constant");
        // The function area does not become a plain constant: it becomes a function-typed arg, and
        // the area code is carried in a nested constant arg named code.
        assertArg(args.get(2), "group", "com.ec.frmw.scheduler.action.CreateScheduleAction.getFunctionalAreaId", "function");
        assertArg(args.get(2).element("arg"), "code", "EC", "constant");

        Element child = action.element("action");
        assertEquals("Child", child.attributeValue("name"));
        assertEquals("true", child.attributeValue("isolated_tx"));
        // The XPath is relative, so it searches only the arguments of the child element.
        assertEquals("v", ((Element) child.selectSingleNode("arg[@name='k']")).attributeValue("value"));

        // Only the top-level class appears in the configs, even though the element also holds a
        // child action.
        List<?> configs = builder.build().getBusinessActionClassConfigs();
        assertEquals(1, configs.size());
        assertEquals("com.example.Action", ((BusinessActionConfig) configs.get(0)).getBusinessActionClassName());
    }

    @Test
    void userEventBuilderSetsActionAndTextParameters() {
        Action action = new ActionBuilder().actionClass("com.example.Action").group("G").build();
        UserEvent event = new UserEventBuilder()
                .action(action)
                .parameters(PropertyAccessor.build("n", 5, "empty", null))
                .convertParameterValuesToString("-")
                .getUserEvent();

        assertSame(action, event.getAction());
        // convertParameterValuesToString turns 5 into "5" and replaces the null value with the
        // given placeholder, so "empty" reads "-".
        assertEquals("5", event.getParameter("n"));
        assertEquals("-", event.getParameter("empty"));
    }

    private static void assertArg(Element arg, String name, String value, String valueType) {
        assertEquals(name, arg.attributeValue("name"));
        assertEquals(value, arg.attributeValue("value"));
        assertEquals(valueType, arg.attributeValue("valuetype"));
    }
}
