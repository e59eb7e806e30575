// Stand-in for the BPM platform's string helpers.
package com.ec.bpm.util;

import java.util.Arrays;
import java.util.Locale;
import java.util.StringJoiner;

public final class Strings {
    private Strings() {
    }

    public static String join(Object[] items, String separator) {
        return join(Arrays.asList(items), separator);
    }

    public static String join(Iterable<?> items, String separator) {
        return join(items, separator, "%s");
    }

    /** Each item is formatted with String.format(format, item) before joining. */
    public static String join(Iterable<?> items, String separator, String format) {
        StringJoiner joiner = new StringJoiner(separator);
        for (Object item : items) {
            joiner.add(String.format(format, item));
        }
        return joiner.toString();
    }

    public static String toString(Object o) {
        return toString(o, null);
    }

    public static String toString(Object o, String nullDefault) {
        return o == null ? nullDefault : o.toString();
    }

    public static String[] toStringArray(Object[] items, String nullDefault) {
        String[] result = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            result[i] = toString(items[i], nullDefault);
        }
        return result;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static String emptyDef(String s, String def) {
        return isNullOrEmpty(s) ? def : s;
    }

    /** Splits camel case into words, e.g. "EmptyFormView" gives "empty_form_view" (Lower, "_"). */
    public static String toDelimiterSeparated(String camelCase, String delimiter, LetterCase letterCase) {
        String joined = String.join(delimiter, camelCase.split("(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])"));
        return letterCase == LetterCase.Upper ? joined.toUpperCase(Locale.ROOT) : joined.toLowerCase(Locale.ROOT);
    }
}
