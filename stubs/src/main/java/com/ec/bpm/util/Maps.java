// Stand-in for the BPM platform's map helpers.
package com.ec.bpm.util;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Maps {
    private Maps() {
    }

    /** A mutable, ordered map from alternating keys and values; null values are kept. */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> build(Object... keyValues) {
        if (keyValues.length % 2 != 0) {
            throw new IllegalArgumentException("Keys and values must come in pairs");
        }
        Map<K, V> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((K) keyValues[i], (V) keyValues[i + 1]);
        }
        return map;
    }
}
