/*
 * Pairs a business action's response text, its result attributes and its status code;
 * ExecuteBusinessActionApp fills it from the client's response.
 */
package com.ec.bpm.ec.util;

import com.ec.bpm.util.PropertyAccessor;

public class BusinessActionResult
{
	private String message;
	private PropertyAccessor results;
	private int state;
	
	public BusinessActionResult(String message,PropertyAccessor results,int state)
	{
		this.message = message;
		this.results = results;
		this.state = state;
	}
	
	public String message() {
		return this.message;
	}
	
	public PropertyAccessor results() {
		return this.results;
	}
	
	public int state() {
		return this.state;
	}
}
