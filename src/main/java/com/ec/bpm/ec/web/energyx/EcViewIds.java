/*
 * Converts between slash-separated ec view ids and their element arrays.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.util.Guard;
import com.ec.bpm.util.Strings;

public final class EcViewIds {
    public static String[] getIdElements(String ecViewId) {
        Guard.argNotEmpty("ecViewId", ecViewId);

        // skip all leading slashes
        int startIdx;
        // The loop body is empty: startIdx advances while a slash sits exactly at that position
        // and stops at the first other character, so "//a/b" gives 2.
        for (startIdx = 0; ecViewId.indexOf("/", startIdx) == startIdx; startIdx++) {}

        if (startIdx > 0) {
            ecViewId = ecViewId.substring(startIdx);
        }

        // String.split drops trailing empty parts, so "a/b/" gives ["a","b"]. An id made only of
        // slashes leaves "" and gives [""].
        return ecViewId.split("/");
    }

    public static String toId(String[] elements) {
        return "/" + Strings.join(elements, "/");
    }

    public static String toId(String[] elements1, String[] elements2) {
        // Example: ["s"] and ["x","y"] give "/s/x/y".
        return "/" + Strings.join(elements1, "/") + "/" + Strings.join(elements2, "/");
    }
}
