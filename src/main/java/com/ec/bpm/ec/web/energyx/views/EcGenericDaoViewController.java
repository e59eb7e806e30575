/*
 * Controller that loads data through a GenericDaoModel and shows it in a read-only EcDocumentView.
 * init takes the required query XML and the optional layout XML from the request parameters and
 * treats every other parameter as a constant argument. From these it builds a 'model' config
 * element once. On LoadView, the DAO model is set up from the request's EC view event, given that
 * config and turned into a dom4j document. The document is pushed into a new view, and the handler
 * returns a model-updated event and a view-loaded event.
 */
package com.ec.bpm.ec.web.energyx.views;

import com.ec.bpm.ec.web.energyx.EcController;
import com.ec.bpm.ec.web.energyx.EcRequests;
import com.ec.bpm.ec.web.energyx.EcViewRef;
import com.ec.bpm.infrastructure.event.Event;
import com.ec.bpm.infrastructure.event.Handles;
import com.ec.bpm.infrastructure.web.Request;
import com.ec.bpm.infrastructure.web.View;
import com.ec.bpm.infrastructure.web.ViewException;
import com.ec.bpm.infrastructure.web.ViewScope;
import com.ec.bpm.infrastructure.web.commands.LoadView;
import com.ec.bpm.infrastructure.web.events.ViewLoaded;
import com.ec.bpm.infrastructure.web.events.ViewModelUpdated;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.bpm.util.Strings;
import com.ec.bpm.util.model.Pair;
import com.ec.eccommon.genericmodel.model.web.GenericDaoModel;
import com.ec.eccore.model.WebModelInitException;
import com.ec.eccore.view.web.ViewEventException;

import java.util.Arrays;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class EcGenericDaoViewController extends EcController<EcDocumentViewModel>
{
	/**
	 * Names of request parameters that init reads and removes from the constant arguments.
	 */
	public static final String ArgQueryXml = "_query_xml_";
	public static final String ArgLayoutXml = "_layout_xml_";
	
	/**
	 * Built once in init and reused by every LoadView.
	 */
	private Element modelConfig;
	
	public EcGenericDaoViewController(Request request)
	{
		super(request);
	}

	@Override
	public View<EcDocumentViewModel> createView()
	{
		EcDocumentView view = new EcDocumentView((EcViewRef)request().viewRef());
		view.setForceReadOnly(true);
		return view;
	}
	
	@Override
	public void init(ViewScope scope)
	{
		super.init(scope);
		
		String queryXml = request().getParameters().requireStr(ArgQueryXml);
		// The layout XML is optional; null leaves out the xmlMerge argument.
		String layoutXml = request().getParameters().getStr(ArgLayoutXml).orElse(null);
		
		// The remaining parameters become constant arguments; the two XML parameters are removed
		// first so they are not repeated as constants.
		PropertyAccessor args = PropertyAccessor.of(request().getParameters());
		args.remove(ArgQueryXml);
		args.remove(ArgLayoutXml);
		
		this.modelConfig = generateDaoConfig(queryXml, layoutXml, args);
		
	}
	
	@Handles(LoadView.class)
	public List<Event> handle(LoadView command)
	{
		GenericDaoModel ecDaoModel = new GenericDaoModel();
		try
		{
			ecDaoModel.init(EcRequests.getEcViewEvent(request()));
		} catch (WebModelInitException e)
		{
			throw new ViewException("Cannot read data from EC. " + e.getMessage());
		}
		// The config is applied after init and before the document is built.
		ecDaoModel.setConfiguration(modelConfig);
			
		Document document;
		try
		{
			document = ecDaoModel.toDocument();
		} catch(ViewEventException e)
		{
			throw new ViewException("Cannot read data from EC. " + e.getMessage());
		}

		var model = new EcDocumentViewModel(document);
		View<EcDocumentViewModel> view = createView();
		view.pushData(model);

		return Arrays.asList(
			new ViewModelUpdated(request().viewRef(), model),
			new ViewLoaded(view)
		);
	}

	/**
	 * Example: query Q, layout L and parameter id=7 give model, holding arg(daoQueryXml=Q), which
	 * holds arg(id=7, constant). The model also holds a sibling arg(xmlMerge=L).
	 */
	private Element generateDaoConfig(String queryXml, String layoutXml, PropertyAccessor modelConfig)
	{
		Element modelEl = DocumentHelper.createElement("model");
		if (!Strings.isNullOrEmpty(queryXml))
		{
			Element argEl = modelEl.addElement("arg");
			argEl
				.addAttribute("name", "daoQueryXml")
				.addAttribute("value", queryXml);
		
			// Parameters are nested inside the daoQueryXml arg, not added beside it, and are
			// written only when a query is present; a null value becomes an empty string.
			for(Pair<String, Object> arg : modelConfig)
			{
				argEl
					.addElement("arg")
					.addAttribute("name", arg.first())
					.addAttribute("value", Strings.toString(arg.second(), ""))
					.addAttribute("valuetype", "constant");
			}
		}
		if (!Strings.isNullOrEmpty(layoutXml))
		{
			modelEl
				.addElement("arg")
				.addAttribute("name", "xmlMerge")
				.addAttribute("value", layoutXml);
		}
		
		return modelEl;
	}
}
