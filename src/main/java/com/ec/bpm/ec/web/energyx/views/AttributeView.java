/*
 * Form view that shows the annotated attributes of a model object as labelled text fields, and
 * carries the whole object through a hidden JSON field. The constructor reads the attributes of
 * the model class once and builds an AttributeInfo for each. It then builds a single 'default'
 * group with one field per attribute, plus the hidden JSON field. fillForm writes each attribute's
 * formatted text and the serialized item. fromForm deserializes only the hidden JSON, so the
 * visible field values play no part in the result.
 */
package com.ec.bpm.ec.web.energyx.views;

import com.ec.bpm.ec.web.energyx.EcViewRef;
import com.ec.bpm.util.Guard;
import com.ec.bpm.util.Strings;
import com.ec.bpm.util.model.Pair;
import com.ec.bpm.util.reflection.Types;
import com.ec.bpm.util.serialization.JsonUtility;
import com.ec.bpm.util.ui.Attribute;
import com.ec.bpm.util.ui.ITextProvider;
import com.ec.bpm.util.ui.Label;
import com.ec.bpm.util.ui.annotations.UiAnnotations;
import com.ec.bpm.util.ui.energyx.components.FormField;
import com.ec.bpm.util.ui.energyx.components.FormGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttributeView<T> extends FormViewBase<T>
{
	/**
	 * Keyed by attribute name, which is also the form field name; fillForm finds each field's
	 * attribute through this key.
	 */
	private Map<String, AttributeInfo> attributes;
	
	private transient FormField dataJsonField;
	/**
	 * Set by constructForm; the null check there keeps the group and its fields from being added
	 * twice.
	 */
	private transient FormGroup defaultGroup;
	
	public AttributeView(EcViewRef of, Class<T> modelType)
	{
		super(of);
		Guard.argNotNull("modelType", modelType);
		attributes = extractAttributes(modelType);
		
		constructForm();
	}
	
	/**
	 * Returns at once after the first build, so fillForm can call it on every fill. Fields are
	 * added in HashMap iteration order, which need not match the order in which the attributes
	 * were declared.
	 */
	private void constructForm()
	{
		if (defaultGroup != null)
			return;
		defaultGroup = form().addGroup("default");
		for(Map.Entry<String, AttributeInfo> entry : attributes.entrySet())
		{
			AttributeInfo att = entry.getValue();
			defaultGroup
				.addField(entry.getKey(), null)
				.setLabel(att.label());
		}
		// Hidden, unlabelled field that holds the whole item as JSON; fromForm reads only this
		// field.
		dataJsonField = defaultGroup.addField("_internal_data_json_", null)
				.setIsLabelVisible(false)
				.setVisible(false);
	}
	
	@Override
	final protected T fromForm()
	{
		return JsonUtility.fromJson(dataJsonField.value());
	}
	
	@Override
	final protected void fillForm(T item)
	{
		constructForm();
		// Takes the first group, expected to be the 'default' group added by constructForm.
		FormGroup group = form().groups().get(0);
		for(FormField field : group.fields())
		{
			AttributeInfo att = attributes.get(field.name());
			// Skips fields that have no attribute, such as the hidden JSON field.
			if (att == null) 
				continue;
			Pair<Object, String> value = att.getValue(item);
			// A null Pair means the getter or the text provider threw; the field then shows an
			// empty string.
			field.setValue(value == null ? "" : value.second());
		}
		dataJsonField.setValue(JsonUtility.toJson(item));
	}
	
	/**
	 * For each attribute on the model class, reads the label and description from annotations on
	 * its getter and creates its text provider type by reflection. A repeated attribute name
	 * replaces the earlier entry in the map.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Map<String, AttributeInfo> extractAttributes(Class modelType)
	{
		List<Attribute> attributes = UiAnnotations.attributesOf(modelType);
		Map<String, AttributeInfo> result = new HashMap<>(attributes.size());
		for(Attribute entry : attributes)
		{
			Label label = UiAnnotations.labelOn(entry.getter());
			String description = UiAnnotations.descriptionOn(entry.getter());
			ITextProvider textProvider = (ITextProvider)Types.newInstance(entry.textProviderType());
			
			result.put(entry.name(), new AttributeInfo(entry, label, textProvider, description));
		}
		return result;
	}
	
	class AttributeInfo
	{
		public final Attribute attribute;
		private final Label label;
		public final ITextProvider textProvider;
		public final String description;
		
		public AttributeInfo(Attribute attribute, Label label, ITextProvider textProvider, String description)
		{
			this.attribute = attribute;
			this.label = label;
			this.textProvider = textProvider;
			this.description = description;
		}
		
		public String label()
		{
			// Uses the label text, or the attribute name when Strings.emptyDef treats that text as
			// empty.
			return Strings.emptyDef(label.text(), attribute.name());
		}
		
		/**
		 * Pairs the raw getter value with its display text, which the text provider builds from
		 * the attribute's text format. Any exception from the getter or the provider yields null.
		 */
		public Pair<Object, String> getValue(Object data)
		{
			try
			{
				Object val = attribute.getter().invoke(data);
				return new Pair(val, textProvider.textOf(val, attribute.textFormat()));
			} catch (Exception e)
			{
				return null;
			}
		}
		
		public void setValue(Object data, Object attValue)
		{
			try
			{
				attribute.setter().invoke(data, attValue);
			} catch (Exception e)
			{
			}
		}
	}
}
