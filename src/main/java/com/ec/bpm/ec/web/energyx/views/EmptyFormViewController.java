/*
 * Controller that shows a fixed message in an EmptyFormView. The message is given at construction
 * and defaults to an empty string. On LoadView the message is pushed into a new view, then
 * returned both as the updated model and alongside the loaded view.
 */
package com.ec.bpm.ec.web.energyx.views;

import com.ec.bpm.ec.web.energyx.EcController;
import com.ec.bpm.ec.web.energyx.EcViewRef;
import com.ec.bpm.infrastructure.event.Event;
import com.ec.bpm.infrastructure.event.Handles;
import com.ec.bpm.infrastructure.web.Request;
import com.ec.bpm.infrastructure.web.View;
import com.ec.bpm.infrastructure.web.commands.LoadView;
import com.ec.bpm.infrastructure.web.events.ViewLoaded;
import com.ec.bpm.infrastructure.web.events.ViewModelUpdated;

import java.util.Arrays;
import java.util.List;

public class EmptyFormViewController extends EcController
{
	private String message;
	
	public EmptyFormViewController(Request request)
	{
		// Defaults the message to an empty string.
		this(request, "");
	}
	
	public EmptyFormViewController(Request request, String message)
	{
		super(request);
		this.message = message;
	}

	@Override
	public View createView()
	{
		return new EmptyFormView((EcViewRef)request().viewRef());
	}
	
	@Handles(LoadView.class)
	public List<Event> handle(LoadView command)
	{
		View view = createView();
		
		// The same message is pushed into the view and sent as the model, so the view and the
		// event agree.
		view.pushData(message);
		return Arrays.asList(
			new ViewModelUpdated(request().viewRef(), message),
			new ViewLoaded(view)
		);
	}
}
