/*
 * Form view whose model is one string, shown as a message. initComponents builds a 'default' group
 * with a single unlabelled 'message' field. fillForm writes that field's value and fromForm reads
 * it back.
 */
package com.ec.bpm.ec.web.energyx.views;

import com.ec.bpm.ec.web.energyx.EcViewRef;
import com.ec.bpm.util.ui.energyx.EcPresentationMeta;
import com.ec.bpm.util.ui.energyx.ViewType;
import com.ec.bpm.util.ui.energyx.components.FormField;
import com.ec.bpm.util.ui.energyx.components.FormGroup;

public class EmptyFormView extends FormViewBase<String>
{
	private FormField messageField;
	
	public EmptyFormView(EcViewRef of)
	{
		super(of);
	}
	
	public EmptyFormView(EcViewRef of, String model)
	{
		super(of, model);
	}

	@Override
	protected void initComponents()
	{
		super.initComponents();
		FormGroup g = form().addGroup("default");
		messageField = g.addField("message", "").setIsLabelVisible(false);
		messageField.setWidth(170); // TODO: parameterize screen width
		// The presentation meta sets the field's view type to Label, so the message is shown as
		// text rather than as an input.
		messageField.setAdditionalMeta(new EcPresentationMeta().setViewType(ViewType.Label));
	}
	
	@Override
	protected String fromForm()
	{
		return messageField.value();
	}
	
	@Override
	protected void fillForm(String item)
	{
		messageField.setValue(item);
	}
}
