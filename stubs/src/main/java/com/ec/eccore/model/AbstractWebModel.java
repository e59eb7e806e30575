// Stand-in for the EC server's base web model, which answers a screen retrieve.
package com.ec.eccore.model;

import com.ec.eccore.controller.event.ViewEvent;
import com.ec.eccore.util.xml.XMLResolveArgs;

import org.dom4j.Element;

/** The configuration is the model element of the screen XML; its arg children are the parameters. */
public abstract class AbstractWebModel {
    private ViewEvent viewEvent;
    private Element configuration;

    public void init(ViewEvent viewEvent) throws WebModelInitException {
        this.viewEvent = viewEvent;
    }

    public ViewEvent getViewEvent() {
        return viewEvent;
    }

    public Element getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Element configuration) {
        this.configuration = configuration;
    }

    /** The configuration arg with that name, resolved against the view event; null when absent. */
    public Object getParameter(String name) {
        if (configuration == null) {
            return null;
        }
        for (Element arg : configuration.elements("arg")) {
            if (name.equals(arg.attributeValue("name"))) {
                return new XMLResolveArgs().resolveArgumentValue(arg, viewEvent);
            }
        }
        return null;
    }
}
