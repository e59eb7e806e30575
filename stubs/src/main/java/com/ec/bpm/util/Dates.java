// Stand-in for the BPM platform's date helpers.
package com.ec.bpm.util;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;

public final class Dates {
    private Dates() {
    }

    public static Date asDate(Instant instant) {
        return Date.from(instant);
    }

    /** "yyyy-MM-dd'T'HH:mm:ss" in the JVM default time zone. */
    public static String getLongIso(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
    }
}
