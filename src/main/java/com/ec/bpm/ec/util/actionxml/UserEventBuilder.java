/*
 * Wraps one fresh UserEvent and fills it through chained setters for principal, action, parameters
 * and document. getUserEvent returns that same instance, so calls made after fetching it still
 * change it.
 */
package com.ec.bpm.ec.util.actionxml;

import com.ec.bpm.util.PropertyAccessor;
import com.ec.eccore.controller.event.UserEvent;
import com.ec.eccore.controller.model.Action;

import java.security.Principal;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;

public class UserEventBuilder
{
	private UserEvent userEvent;

	public UserEventBuilder()
	{
		userEvent = new UserEvent();
	}

	public UserEvent getUserEvent() {
		return userEvent;
	}

	public UserEventBuilder userPrincipal(Principal principal) {
		userEvent.setUserPrincipal(principal);
		return this;
	}

	/**
	 * The action built here has only its class attribute and no args.
	 */
	public UserEventBuilder action(String businessActionClassName) {
		ActionBuilder actionBuilder = new ActionBuilder();
		userEvent.setAction(
				actionBuilder.actionClass(businessActionClassName)
						.build());
		return this;
	}

	public UserEventBuilder action(Action action) {
		userEvent.setAction(action);
		return this;
	}

	public UserEventBuilder parameter(String name, Object value) {
		userEvent.setParameterObject(name, value);
		return this;
	}

	public UserEventBuilder newDocument() {
		userEvent.setDocument(DocumentHelper.createDocument());
		return this;
	}

	public UserEventBuilder document(Document document) {
		userEvent.setDocument(document);
		return this;
	}

	public UserEventBuilder parameters(PropertyAccessor parameters) {
		// Replaces the event's whole parameter map with the accessor's map form.
		userEvent.setParmeters(parameters.toMap());
		return this;
	}
	
	/**
	 * Rewrites every parameter value in place as a string, with nulls replaced. Example: {a=5,
	 * b=null} with "" gives {a="5", b=""}.
	 */
	public UserEventBuilder convertParameterValuesToString(String nullValueReplacement) {
		Map parameters = userEvent.getParmeters();
		for (Object name : parameters.keySet())
		{
			Object value = parameters.get(name);
			String valueStr = null;
			if (value == null) {
				valueStr = nullValueReplacement;
			} else {
				valueStr = value.toString();
			}
			parameters.put(name, valueStr);
		}
		return this;
	}

	public Object getParameter(String name) {
		return this.userEvent.getParmeters().get(name);
	}
}
