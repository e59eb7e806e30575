// Stand-in for the EC server's XML helper (serialising and argument replacement).
package com.ec.eccore.util.xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;
import java.util.Objects;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.XMLWriter;

public class XMLFormatHelper {
    private final Document document;

    public XMLFormatHelper(Document document) {
        this.document = document;
    }

    public static String toXml(Document document) throws IOException {
        StringWriter out = new StringWriter();
        XMLWriter writer = new XMLWriter(out);
        writer.write(document);
        writer.flush();
        return out.toString();
    }

    /** Replaces each key's text by its value (null as empty) in every attribute value and text node. */
    public void replaceArguments(Map<String, ?> arguments) {
        replace(document.getRootElement(), arguments);
    }

    public Document getDocument() {
        return document;
    }

    private static void replace(Element element, Map<String, ?> arguments) {
        for (Attribute attribute : element.attributes()) {
            attribute.setValue(replace(attribute.getValue(), arguments));
        }
        for (Node node : element.content()) {
            if (node instanceof Element) {
                replace((Element) node, arguments);
            } else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                node.setText(replace(node.getText(), arguments));
            }
        }
    }

    private static String replace(String text, Map<String, ?> arguments) {
        for (Map.Entry<String, ?> argument : arguments.entrySet()) {
            text = text.replace(argument.getKey(), Objects.toString(argument.getValue(), ""));
        }
        return text;
    }
}
