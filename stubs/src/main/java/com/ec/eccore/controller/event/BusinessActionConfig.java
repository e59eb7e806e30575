// Stand-in for the EC server's configuration of one business action class.
package com.ec.eccore.controller.event;

import org.dom4j.Element;

/** Wraps an action element: its class attribute names the action class, its arg children configure it. */
public class BusinessActionConfig {
    private final Element actionElement;

    public BusinessActionConfig(Element actionElement) {
        this.actionElement = actionElement;
    }

    public Element getScreenArgXml() {
        return actionElement;
    }

    public String getBusinessActionClassName() {
        return actionElement.attributeValue("class");
    }
}
