// Stand-in for the BPM platform's root component of a screen XML (EC data XML).
package com.ec.bpm.util.ui.energyx.components;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public interface IRootScreenXmlComponent {
    // A new <data> document holding what render writes.
    default Document renderDocument() {
        Document document = DocumentHelper.createDocument();
        render(document.addElement("data"));
        return document;
    }

    // Appends this component's <class> and <object> elements to the container (a <data> element).
    void render(Element container);

    // Reads this component's objects back from the container (a <data> element).
    boolean loadObjects(Element container);

    void beforeRendering();
}
