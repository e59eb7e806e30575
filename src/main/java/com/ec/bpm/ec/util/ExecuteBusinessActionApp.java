/*
 * Runs the business action named by a reserved argument through the EC client service. The other
 * args become constant action arguments in group "EC". The built user event is sent, and the
 * response's attributes, text and status code are copied into a BusinessActionResult.
 */
package com.ec.bpm.ec.util;

import com.ec.bpm.ec.infrastructure.services.IECClient;
import com.ec.bpm.ec.util.actionxml.ActionBuilder;
import com.ec.bpm.ec.util.actionxml.UserEventBuilder;
import com.ec.bpm.infrastructure.app.AppScope;
import com.ec.bpm.infrastructure.app.IApp;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.eccore.controller.event.UserEvent;
import com.ec.eccore.controller.event.UserEventResponse;

/**Runs an arbitrary business action
 */
public class ExecuteBusinessActionApp implements IApp
{
	/**
	 * Reserved argument key holding the action class name. It is removed before the remaining args
	 * become action arguments, so it is not forwarded.
	 */
	public static final String BusinessActionName = "_business_action_name";
	
	@Override
	public BusinessActionResult run(AppScope scope,PropertyAccessor args)
	{
		String businessActionName = args.requireStr(BusinessActionName);
		// This removes the key from the caller's own accessor.
		args.remove(BusinessActionName);
		
		// Args are added before the fixed group, so a caller arg named "group" produces two group
		// arg elements, with the "EC" one last.
		UserEvent userEvent = new UserEventBuilder().action(new ActionBuilder().actionClass(businessActionName).arguments(args).group("EC").build()).getUserEvent();
		
		IECClient ecClient = scope.services().require(IECClient.class);
		UserEventResponse response = ecClient.handleEvent(userEvent);
		
		// Sized to the attribute count; each attribute is copied under its name's string form.
		PropertyAccessor results = PropertyAccessor.ofSize(response.getAttributeNames().size());
		for (Object name : response.getAttributeNames()) {
			results.set(name.toString(),response.getAttribute(name.toString()));
		}
		
		return new BusinessActionResult(response.getText(),results,response.getStatusCode());
	}
}
