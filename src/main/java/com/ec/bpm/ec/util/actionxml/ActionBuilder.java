/*
 * Builds the XML configuration of a business action and wraps it in an Action. ActionBuilder
 * collects arguments, whose ArgumentBuilders can nest child arguments, and child actions. build
 * turns these into one action element with a class attribute, arg children in insertion order,
 * then nested action elements, and sets it as the Action's single BusinessActionConfig. Nested
 * builders lead back through getActionBuilder or finishChildAction so calls can be chained. Values
 * become strings via getValueStr.
 */
package com.ec.bpm.ec.util.actionxml;

import com.ec.bpm.util.PropertyAccessor;
import com.ec.bpm.util.model.Pair;
import com.ec.eccore.controller.event.BusinessAction;
import com.ec.eccore.controller.event.BusinessActionConfig;
import com.ec.eccore.controller.model.Action;
import com.ec.eccore.util.date.DateHelper;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Element;
import org.dom4j.dom.DOMElement;

public class ActionBuilder
{
	private Logger logger =  Logger.getLogger(getClass());
	private String _className;
	private List<ArgumentBuilder> _arguments;
	private List<ChildActionElementBuilder> _childActions;

	public ActionBuilder() {
		_arguments = new ArrayList<ArgumentBuilder>();
		_childActions = new ArrayList<ChildActionElementBuilder>();
	}

	public ActionBuilder actionClass(Class<? extends BusinessAction> actionClass) {
		return actionClass(actionClass.getCanonicalName());
	}

	public ActionBuilder actionClass(String className) {
		_className = className;
		return this;
	}

	public ActionBuilder describe(String name, String description) {
		argument("name",name);
		argument("description",description);
		return this;
	}

	public ActionBuilder groupFromFunctionArea(String businessFunctionCode) {
		// Adds a function-valued group arg whose child arg carries the function area code as a
		// constant.
		return buildArgument("group", "com.ec.frmw.scheduler.action.CreateScheduleAction.getFunctionalAreaId", ValueType.Function)
				.childArgument("code", businessFunctionCode, ValueType.Constant)
				.getActionBuilder();
	}

	public ActionBuilder group(String group) {
		return buildArgument("group", group, ValueType.Constant)
				.getActionBuilder();
	}

	/**
	 * Returns the new ArgumentBuilder rather than this, so children can be attached; argument and
	 * group return the ActionBuilder instead.
	 */
	public ArgumentBuilder buildArgument(String name, Object value, ValueType valueType) {
		ArgumentBuilder argumentBuilder = new ArgumentBuilder(name, value, valueType, this);
		_arguments.add(argumentBuilder);
		return argumentBuilder;
	}

	public ActionBuilder argument(String name, Object value) {
		_arguments.add(new ArgumentBuilder(name, value, ValueType.Constant, this));
		return this;
	}
	
	public ActionBuilder arguments(PropertyAccessor args) {
		// Each pair becomes a constant arg, in the accessor's iteration order.
		for (Pair<String,Object> pair : args) {
			argument(pair.first(),pair.second());
		}
		
		return this;
	}

	public ChildActionElementBuilder childAction(String name, boolean isolated) {
		ChildActionElementBuilder builder = new ChildActionElementBuilder(this).name(name).isolated(isolated);
		_childActions.add(builder);
		return builder;
	}

	public ChildActionElementBuilder childAction(Class<? extends BusinessAction> actionClass, boolean isolated) {
		ChildActionElementBuilder builder = new ChildActionElementBuilder(this).name(actionClass.getCanonicalName()).isolated(isolated);
		_childActions.add(builder);
		return builder;
	}

	/**
	 * Each call rebuilds the element from the current state, so more args added later show up in
	 * the next build.
	 */
	public Action build() {
		BusinessActionConfig actionConfig = new BusinessActionConfig(buildActionElement());
		List<BusinessActionConfig> actionClassConfigList = new ArrayList<BusinessActionConfig>();
		actionClassConfigList.add(actionConfig);
		Action action = new Action();
		action.setBusinessActionClassConfigs(actionClassConfigList);
		return action;
	}

	public Element buildActionElement() {
		Element actionElement = new DOMElement("action");
		actionElement.addAttribute("class", _className);
		for (ArgumentBuilder arg : _arguments)
		{
			arg.buildElement(actionElement);
		}
		for (ChildActionElementBuilder childAction : _childActions)
		{
			childAction.buildElement(actionElement);
		}

		writeElementLog(actionElement);

		return actionElement;
	}

	/**
	 * The element is written to a string on every build, but the result is printed only at trace
	 * level; a write failure is printed and the build still returns.
	 */
	private void writeElementLog(Element actionElement) {
		StringWriter stringWriter = new StringWriter();
		try {
			actionElement.write(stringWriter);
			
			if (logger.isTraceEnabled()) {
				logger.trace("Built action element XML:");
				logger.trace(stringWriter.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null becomes the empty string. A java.util.Date is passed through java.sql.Date so only an
	 * ISO date is written. Anything else uses toString, for example Boolean true gives "true".
	 */
	private String getValueStr(Object val) {
		if (val == null) {
			return "";
		}
		if (val instanceof Date)
			return DateHelper.toIsoDate(new java.sql.Date(((Date) val).getTime()));
		else
			return val.toString();
	}

	public ActionBuilder jobName(String jobName) {
		argument("jobName", jobName);
		return this;
	}

	public class ArgumentBuilder
	{
		private String _name;
		private Object _value;
		private ValueType valueType;
		private List<ArgumentBuilder> _childArguments;
		private ArgumentBuilder parentBuilder;
		private ActionBuilder actionBuilder;

		public ArgumentBuilder(String name, Object value, ValueType valueType, ArgumentBuilder parentBuilder, ActionBuilder actionBuilder)
		{
			_name = name;
			_value = value;
			this.valueType = valueType;
			_childArguments = new ArrayList<ArgumentBuilder>();
			this.parentBuilder = parentBuilder;
			this.actionBuilder = actionBuilder;
		}

		/**
		 * The top-level constructor leaves parentBuilder null, so getParentBuilder returns null
		 * for args added directly to the action.
		 */
		public ArgumentBuilder(String name, Object value, ValueType valueType, ActionBuilder actionBuilder)
		{
			_name = name;
			_value = value;
			this.valueType = valueType;
			_childArguments = new ArrayList<ArgumentBuilder>();
			this.actionBuilder = actionBuilder;
		}

		/**
		 * Returns this so sibling children can be chained; buildChildArgument returns the child
		 * instead, for deeper nesting.
		 */
		public ArgumentBuilder childArgument(String name, Object value, ValueType valueType) {
			_childArguments.add(new ArgumentBuilder(name, value, valueType, this, actionBuilder));
			return this;
		}

		public ArgumentBuilder buildChildArgument(String name, Object value, ValueType valueType) {
			ArgumentBuilder childBuilder = new ArgumentBuilder(name, value, valueType, this, actionBuilder);
			_childArguments.add(childBuilder);
			return childBuilder;
		}

		public ArgumentBuilder getParentBuilder() {
			return parentBuilder;
		}

		public ActionBuilder getActionBuilder() {
			return actionBuilder;
		}

		/**
		 * Writes value, name and valuetype attributes, then recurses so child args become nested
		 * arg elements.
		 */
		protected void buildElement(Element parentEl) {
			Element argEl = parentEl.addElement("arg")
					.addAttribute("value", getValueStr(_value))
					.addAttribute("name", _name)
					.addAttribute("valuetype", valueType.getName());
			for (ArgumentBuilder arg : _childArguments)
			{
				arg.buildElement(argEl);
			}
		}
	}

	public class ChildActionElementBuilder
	{
		private ActionBuilder parentBuilder;
		private String _name;
		private String _description;
		private boolean _isolated;
		/**
		 * A HashMap, so the order of arg elements in the XML is not fixed, and a repeated name
		 * keeps only its last value.
		 */
		private Map<String, Object> _arguments;

		protected ChildActionElementBuilder(ActionBuilder parentBuilder) {
			this.parentBuilder = parentBuilder;
			_arguments = new HashMap<String, Object>();
		}

		public ActionBuilder finishChildAction() {
			return parentBuilder;
		}

		public ChildActionElementBuilder name(String name) {
			_name = name;
			return this;
		}

		public ChildActionElementBuilder description(String description) {
			_description = description;
			return this;
		}

		public ChildActionElementBuilder isolated(boolean isolated) {
			_isolated = isolated;
			return this;
		}

		public ChildActionElementBuilder argument(String name, Object value) {
			_arguments.put(name, value);
			return this;
		}

		public ChildActionElementBuilder arguments(Map<String, Object> args) {
			_arguments.putAll(args);
			return this;
		}

		/**
		 * isolated is written to the isolated_tx attribute as "true" or "false"; child action args
		 * carry no valuetype attribute.
		 */
		protected void buildElement(Element parentEl) {
			Element childActionEl = parentEl.addElement("action")
					.addAttribute("name", _name)
					.addAttribute("isolated_tx", getValueStr(_isolated))
					.addAttribute("description", _description);
			for (Map.Entry<String, Object> arg : _arguments.entrySet())
			{
				childActionEl.addElement("arg")
						.addAttribute("name", arg.getKey())
						.addAttribute("value", getValueStr(arg.getValue()));
			}
		}
	}
}
