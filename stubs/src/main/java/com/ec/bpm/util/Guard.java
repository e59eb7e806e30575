// Stand-in for the BPM platform's argument checks.
package com.ec.bpm.util;

import java.util.Collection;

public final class Guard {
    private Guard() {
    }

    public static <T> T argNotNull(String name, T value) {
        if (value == null) {
            throw new IllegalArgumentException("Argument '" + name + "' must not be null");
        }
        return value;
    }

    public static String argNotEmpty(String name, String value) {
        if (value == null || value.isEmpty()) {
            throw empty(name);
        }
        return value;
    }

    public static <T> T[] argNotEmpty(String name, T[] value) {
        if (value == null || value.length == 0) {
            throw empty(name);
        }
        return value;
    }

    public static <T extends Collection<?>> T argNotEmpty(String name, T value) {
        if (value == null || value.isEmpty()) {
            throw empty(name);
        }
        return value;
    }

    public static <T> T argOfType(String name, Object value, Class<T> type) {
        if (!type.isInstance(value)) {
            throw new IllegalArgumentException("Argument '" + name + "' must be of type " + type.getName()
                    + " but is " + (value == null ? "null" : value.getClass().getName()));
        }
        return type.cast(value);
    }

    private static IllegalArgumentException empty(String name) {
        return new IllegalArgumentException("Argument '" + name + "' must not be null or empty");
    }
}
