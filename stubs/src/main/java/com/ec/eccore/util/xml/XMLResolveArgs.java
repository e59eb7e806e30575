// Stand-in for the EC server's resolver of screen XML arg elements.
package com.ec.eccore.util.xml;

import com.ec.eccore.controller.event.ViewEvent;

import org.dom4j.Element;

public class XMLResolveArgs {
    /**
     * valuetype constant (or none): the value attribute; requestParam or dataValue: the event's
     * data value named by the value attribute; any other type: null.
     */
    public Object resolveArgumentValue(Element arg, ViewEvent viewEvent) {
        String type = arg.attributeValue("valuetype");
        String value = arg.attributeValue("value");
        if (type == null || type.equalsIgnoreCase("constant")) {
            return value;
        }
        if (type.equalsIgnoreCase("requestParam") || type.equalsIgnoreCase("dataValue")) {
            return viewEvent == null ? null : viewEvent.getDataValueObjects().get(value);
        }
        return null;
    }
}
