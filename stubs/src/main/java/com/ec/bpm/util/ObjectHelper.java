// Stand-in for the BPM platform's object helpers.
package com.ec.bpm.util;

public final class ObjectHelper {
    private ObjectHelper() {
    }

    public static Object[] joinArray(Object[] a, Object[] b) {
        Object[] result = new Object[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
