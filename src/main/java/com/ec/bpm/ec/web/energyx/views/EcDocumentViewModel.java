package com.ec.bpm.ec.web.energyx.views;

import org.dom4j.Document;

/**
 * Model of an EcDocumentView: the EC data document as it is shown.
 */
public class EcDocumentViewModel
{
	/**
	 * The document is held as given and is not checked for null.
	 */
	private Document document;
	
	public EcDocumentViewModel(Document document)
	{
		this.document = document;
	}
	
	public Document getDocument()
	{
		return document;
	}
}
