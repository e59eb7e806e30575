// Stand-in for the EC server's web model that answers with an XML document.
package com.ec.eccore.model;

import com.ec.eccore.view.web.ViewEventException;

import org.dom4j.Document;

public interface DocumentModel {
    Document toDocument() throws ViewEventException;
}
