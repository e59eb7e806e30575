/*
 * Command that carries a daytime range strategy together with an untyped context object; both are
 * fixed at construction and only read back through the getters.
 */
package com.ec.bpm.ec.web.energyx.views;

import com.ec.bpm.infrastructure.event.Command;
import com.ec.bpm.util.daytime.DaytimeRangeStrategy;

public class ApplyNavigatorDaytimeStrategy extends Command
{
	private final Object context;
	private final DaytimeRangeStrategy strategy;
	
	public ApplyNavigatorDaytimeStrategy(DaytimeRangeStrategy strategy, Object context)
	{
		this.context = context;
		this.strategy = strategy;
	}

	public Object getContext()
	{
		return context;
	}

	public DaytimeRangeStrategy getStrategy()
	{
		return strategy;
	}
}
