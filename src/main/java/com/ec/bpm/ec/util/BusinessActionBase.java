/*
 * Gives business actions a shared life cycle. init stores the incoming user event and gathers
 * configuration arguments from the action's XML config entries whose class name matches this
 * subclass. It then applies the event's parameters after those entries. execute calls the
 * subclass's _execute with the supplied connection, logs the response at debug level, and turns
 * any Throwable into an error response with status code 2 instead of letting it escape. The user
 * and config accessors serve subclasses during _execute. When no user was set, they read the
 * event's principal, so init must run before them.
 */
package com.ec.bpm.ec.util;

import com.ec.bpm.BpmException;
import com.ec.bpm.infrastructure.container.ContainerManager;
import com.ec.bpm.infrastructure.expattern.ExceptionDoc;
import com.ec.bpm.infrastructure.sandbox.ISandbox;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.bpm.util.Strings;
import com.ec.bpm.util.etc.Log4JLogWriter;
import com.ec.eccore.controller.ejb.BusinessActionExecuteException;
import com.ec.eccore.controller.ejb.UnableToMakeBusinessAction;
import com.ec.eccore.controller.event.BusinessAction;
import com.ec.eccore.controller.event.BusinessActionConfig;
import com.ec.eccore.controller.event.UserEvent;
import com.ec.eccore.controller.event.UserEventResponse;
import com.ec.eccore.controller.model.Action;
import com.ec.eccore.util.session.ECSessionContext;
import com.ec.eccore.util.xml.XMLFormatHelper;

import java.io.IOException;
import java.sql.Connection;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;
import org.dom4j.Element;

public abstract class BusinessActionBase implements BusinessAction
{
	private static final Logger log = Logger.getLogger(BusinessActionBase.class);
	private UserEvent userEvent;
	/**
	 * Starts as an empty accessor so setConfigArg works before init; init fills it from XML args
	 * first and from event parameters second.
	 */
	private PropertyAccessor configArgs = PropertyAccessor.empty();
	private String user;
	private ISandbox sandbox;

	/**
	 * The subclass's work. A null return makes the attribute loop in execute throw, and that is
	 * reported like any other failure, as a status 2 response.
	 */
	abstract protected UserEventResponse _execute(Connection conn);
	
	@Override
	public Object execute(Connection conn) throws BusinessActionExecuteException, ExecutionException
	{
		log.debug("Executing business action '"+getClass().getName()+"'...");
		
		try {
			UserEventResponse userEventResponse = _execute(conn);
			
			Log4JLogWriter logWriter = Log4JLogWriter.ofDebug(log);
			logWriter.appendLine(()->"Successfully executed business action '"+getClass().getName()+"' with response ");
			logWriter.increaseIndentationLevel();
			logWriter.appendLine(()->"state: "+userEventResponse.getStatusCode());
			logWriter.appendLine(()->"text: "+userEventResponse.getText());
			logWriter.appendLine(()->"result: ");
			logWriter.increaseIndentationLevel();
			// Each attribute of the response is logged on its own indented line under "result:".
			for (Object attributeName : userEventResponse.getAttributeNames()) {
				logWriter.appendLine(()->attributeName+": "+userEventResponse.getAttribute(attributeName.toString()));
			}
			
			return userEventResponse;
		} catch (Throwable e) {
			log.debug("Error thrown from business action '"+getClass().getName()+"'");
			
			// Uses the ExceptionDoc found for the throwable if there is one. Otherwise it builds a
			// generic one with no suggestions whose reference id is the BpmException id, or "n/a"
			// for any other throwable.
			ExceptionDoc exDoc = ExceptionDoc.find(e).orElse(new ExceptionDoc(e instanceof BpmException ? ((BpmException) e).getId() : "n/a", "Unexpected error happened during processing your request.", new String[0]));
			
			UserEventResponse resp = new UserEventResponse();
			// Status 2 marks the failure; ExecuteBusinessActionApp passes this code through as the
			// result state.
			resp.setStatusCode(2);
			// Text layout: messages joined by spaces, a space, suggestions joined by spaces, then
			// the reference id in parentheses, for example "... your request. ... (n/a)".
			resp.setText(Strings.join(exDoc.messages()," ")+" "+Strings.join(exDoc.suggestions()," ")+" ("+exDoc.refId()+")");
			log.error(e.getMessage(),e);
			
			return resp;			
		}
	}

	public void setSandbox(ISandbox sandbox) {
		this.sandbox = sandbox;
	}

	/**Returns the assigned sandbox, or the one of any available container if none was set
	 */
	public final ISandbox sandbox() {
		// orElseGet defers the container lookup, so it only happens when no sandbox was assigned.
		return Optional.ofNullable(sandbox).orElseGet(()->ContainerManager.instance().requireAny().sandbox().get());
	}
	
	/**
	 * An explicitly set user wins; otherwise the id is derived from the event principal, which
	 * needs init to have stored the event.
	 */
	protected String getUser() {
		if (user == null) {
			return ECSessionContext.getUserId(userEvent.getUserPrincipal());
		} else {
			return user;
		}
	}
	
	public void setUser(String user) {
		this.user = user;
	}
	
	/**
	 * With no set user this returns the principal's own name; with a set user the full name is
	 * looked up through the session context instead.
	 */
	protected String getFullUserName() {
		if (user == null) {
			return userEvent.getUserPrincipal().getName();
		} else {
			return ECSessionContext.getFullUserName(user);
		}
	}
	
	protected PropertyAccessor getConfigArg() {
		return this.configArgs;
	}

	protected void setConfigArg(String argName, String argValue) {
		this.configArgs.set(argName, argValue);
	}
	
	protected UserEvent getUserEvent() {
		return this.userEvent;
	}

	@Override
	public void init(UserEvent userEvent) throws UnableToMakeBusinessAction {
		log.debug("Initializing business action '"+getClass().getName()+"'...");
		
		this.userEvent = userEvent;
		
		// The document is formatted only at trace level, so an IOException from formatting can
		// fail init only while tracing is on.
		if (log.isTraceEnabled()) {
			try {
				log.trace("xml = "+XMLFormatHelper.toXml(this.userEvent.getDocument()));
			} catch (IOException e) {
				throw new UnableToMakeBusinessAction("Error parsing document.");
			}
		}
		
		Action action = this.userEvent.getAction();

		this.processActionConfig(action);
		// Event parameters are applied after the XML config args.
		this.getConfigArg().setAll(this.userEvent.getParmeters());

		if (log.isDebugEnabled()) {
			log.debug("Initialized business action '"+getClass().getName()+"' with configs "+getConfigArg().printToString());
		}
	}

	/**
	 * A null action leaves the config args untouched. Every matching config contributes its args,
	 * in list order, so a later config can set the same name again.
	 */
	private void processActionConfig(Action action) {
		if (action != null) {
			List configs = action.getBusinessActionClassConfigs();
			for (Object item : configs) {
				BusinessActionConfig actionConf = (BusinessActionConfig) item;
				if (isValid(actionConf)) {					
					Element actionConfEl = actionConf.getScreenArgXml();
					if (actionConfEl != null) {
						extractArgEl(actionConfEl);
					}// end if null
				}
			}
		}
	}

	private boolean isValid(BusinessActionConfig actionConf) {
		// Compares with the canonical name, which is what ActionBuilder.actionClass(Class) writes,
		// so configs built that way match the subclass.
		return actionConf.getBusinessActionClassName().equals(this.getClass().getCanonicalName());
	}

	/**
	 * Only direct "arg" children are read. Args without a name attribute are skipped, and nested
	 * child args, such as those ActionBuilder writes for function values, are not looked at here.
	 */
	private void extractArgEl(Element actionConfEl) {
		Iterator argIterator = actionConfEl.elementIterator("arg");
		while(argIterator.hasNext()) {
			Element el = (Element) argIterator.next();
			String argName = el.attributeValue("name");
			if (argName != null) {
				this.setConfigArg(argName, this.extractConfigArgumentValue(el));
			}
		}
	}

	private String extractConfigArgumentValue(Element argumentEl) {
		String valueExpression = argumentEl.attributeValue("value");
		String valueType = argumentEl.attributeValue("valuetype");
		
		return this.resolveExpression(valueType, valueExpression);
	}

	/**
	 * Matches valuetype case-insensitively. "constant" returns the value text as is.
	 * "requestParam" returns the event parameter named by the value. "requestObjectValue" scans
	 * property elements under /data/object. Any other or missing type yields null.
	 */
	private String resolveExpression(String valueType, String valueExpression) {
		UserEvent userEvent = this.getUserEvent();
		String result = null;
		if ("constant".equalsIgnoreCase(valueType)) {
			result = valueExpression;
		} else if ("requestParam".equalsIgnoreCase(valueType)) {
			result = (String) userEvent.getParameter(valueExpression);
		}  else if ("requestObjectValue".equalsIgnoreCase(valueType)) {
			// Example: value "amount" with <property name="AMOUNT" datavalue="10"/> under
			// /data/object resolves to "10", since names are compared ignoring case.
			Element objElement = (Element)userEvent.getDocument().selectSingleNode("/data/object");
			Iterator propIt = objElement.elementIterator("property");
			while (propIt.hasNext()) {
				Element propElement = (Element)propIt.next();
				String propElname = propElement.attributeValue("name");
				// The loop does not stop at a match, so when several properties match, the last
				// one's datavalue is kept.
				if (valueExpression.equalsIgnoreCase(propElname)) {
					result = propElement.attributeValue("datavalue");
				}
			}
		}
		
		return result;
	}
	
}
