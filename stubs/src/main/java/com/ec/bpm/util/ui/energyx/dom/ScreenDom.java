// Stand-in for the BPM platform's reader of EC data XML.
package com.ec.bpm.util.ui.energyx.dom;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

public class ScreenDom {
    private Document document;

    public void load(Document document) {
        this.document = document;
    }

    // Each <object name="className"> under the root: property name -> datavalue, in document order.
    public List<Map<String, String>> objects(String className) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Element o : document.getRootElement().elements("object")) {
            if (!className.equals(o.attributeValue("name"))) {
                continue;
            }
            Map<String, String> values = new LinkedHashMap<>();
            for (Element p : o.elements("property")) {
                values.put(p.attributeValue("name"), p.attributeValue("datavalue"));
            }
            result.add(values);
        }
        return result;
    }
}
