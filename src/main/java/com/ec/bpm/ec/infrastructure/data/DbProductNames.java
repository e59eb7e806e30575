/*
 * Constant database product names, shared so code refers to them without repeating literals.
 */
package com.ec.bpm.ec.infrastructure.data;

public final class DbProductNames {
    public static final String Oracle = "Oracle";
    public static final String H2 = "H2";
}
