package com.ec.bpm.ec.util.actionxml;

import com.ec.bpm.util.model.INamed;

/**
 * How an action XML argument's value is read: as the constant text, or as the name of a function
 * whose nested arguments are its inputs.
 */
public enum ValueType implements INamed {
	Constant("constant"),
	Function("function");

	/**
	 * This is the attribute text, which is lower case, unlike the constant's own name.
	 */
	private String name;

	ValueType(String name) {
		this.name = name;
	}

	/**
	 * The text of the "valuetype" attribute.
	 */
	@Override
	public String getName() {
		return name;
	}
}
