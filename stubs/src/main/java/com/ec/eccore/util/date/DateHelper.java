// Stand-in for the EC server's date helpers and EC's time zone setting.
package com.ec.eccore.util.date;

import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

/** EC's time zone is the system property ec.timezone (a ZoneId), else the JVM's zone. */
public final class DateHelper {
    private DateHelper() {
    }

    public static ZoneId getTimeZone() {
        String zone = System.getProperty("ec.timezone");
        return zone == null || zone.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(zone);
    }

    /** Offset of EC's zone from UTC now, in seconds. */
    public static int getCurrentTimeZoneDiff() {
        return getTimeZone().getRules().getOffset(Instant.now()).getTotalSeconds();
    }

    /** EC's local time now, whole seconds (the local fields of the result are EC's wall clock). */
    public static Timestamp getCurrentSysdate() {
        return Timestamp.valueOf(LocalDateTime.now(getTimeZone()).withNano(0));
    }

    public static String toIsoDate(java.sql.Date date) {
        return date.toLocalDate().toString();
    }
}
