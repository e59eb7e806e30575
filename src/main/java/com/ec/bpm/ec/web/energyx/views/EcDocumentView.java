/*
 * View whose model is a dom4j XML document. loadObjects copies an incoming element into a new
 * document, and pullData and pushData wrap and unwrap that document in an EcDocumentViewModel.
 * Rendering hands out clones. When forceReadOnly is set, beforeRendering marks every
 * /data/class/property element as not view-editable. Controller actions first reload the document
 * from the user event, then pass the resulting model on.
 */
package com.ec.bpm.ec.web.energyx.views;

import com.ec.bpm.ec.web.energyx.EcView;
import com.ec.bpm.ec.web.energyx.EcViewRef;
import com.ec.bpm.infrastructure.web.commands.ExecuteControllerAction;
import com.ec.eccore.controller.event.UserEvent;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class EcDocumentView extends EcView<EcDocumentViewModel>
{
	/**
	 * Read by every rendering and model method; null until pushData or loadObjects sets it.
	 */
	private Document document;
	private boolean forceReadOnly;
	
	public EcDocumentView(EcViewRef screenletRef)
	{
		super(screenletRef);
	}
	
	public boolean isForceReadOnly()
	{
		return forceReadOnly;
	}

	public void setForceReadOnly(boolean forceReadOnly)
	{
		if (this.forceReadOnly != forceReadOnly)
		{
			this.forceReadOnly = forceReadOnly;
		}
	}

	@Override
	public ExecuteControllerAction createExecuteControllerAction(UserEvent event, String actionName, String groupName)
	{
		// Reloads the document from the event's root element before wrapping it, so the action
		// carries what the event submitted.
		loadObjects(event.getDocument().getRootElement());
		EcDocumentViewModel model = pullData();
		
		return new ExecuteControllerAction(of(), actionName, groupName, model);
	}
	
	@Override
	public EcDocumentViewModel pullData()
	{
		return new EcDocumentViewModel(document);
	}

	@Override
	public EcDocumentView pushData(EcDocumentViewModel model)
	{
		document = model.getDocument();
		return this;
	}

	@Override
	public Document renderDocument()
	{
		// Returns a clone, so changes made to the output do not reach the held document.
		return (Document) document.clone();
	}
	
	/**
	 * Appends a clone of each child of the document root to the given container; does nothing when
	 * no document is loaded.
	 */
	public void render(Element containerElement)
	{
		if (document != null)
		{
			Element dataEl = document.getRootElement();
			for (Object el : dataEl.elements())
			{
				Element childEl = (Element)el;
				Element childElClone = (Element)childEl.clone();
				containerElement.add(childElClone);
			}
		}
	}
	
	@Override
	public boolean loadObjects(Element containerElement)
	{
		// Clones first, because a dom4j element that already has a parent cannot become the root
		// of another document.
		Element dataElClone = (Element)containerElement.clone();
		document = DocumentHelper.createDocument(dataElClone);
		return true;
	}
	
	@Override
	public void beforeRendering()
	{
		if (forceReadOnly)
		{
			// Absolute XPath: only property elements under class under a root named data are
			// marked.
			List<?> propertyNodes = document.selectNodes("/data/class/property");
			propertyNodes.forEach(el -> {
				var propEl = (Element)el;
				propEl.addAttribute("vieweditable", "false");
			});
		}
	}
}
