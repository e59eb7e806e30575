/*
 * Controller that answers LoadView with a blank EmptyTableView and an empty model list. Unlike the
 * form controller, it pushes no data into the view. The empty list goes only into the
 * ViewModelUpdated event, and the view is returned as created.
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
import java.util.Collections;
import java.util.List;

public class EmptyTableViewController extends EcController
{
	public EmptyTableViewController(Request request)
	{
		super(request);
	}

	@Override
	public View createView()
	{
		return new EmptyTableView<>((EcViewRef)request().viewRef());
	}
	
	@Handles(LoadView.class)
	public List<Event> handle(LoadView command)
	{
		View view = createView();
		
		// Collections.emptyList is immutable, so no one can add rows to this model through the
		// event.
		return Arrays.asList(
			new ViewModelUpdated(request().viewRef(), Collections.emptyList()),
			new ViewLoaded(view)
		);
	}
}
