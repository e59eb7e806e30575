// Stand-in for the EC server's daytime helper, which builds period sets in EC's time zone.
package com.ec.eccore.util.date;

import java.sql.Timestamp;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DaytimeHelper {
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private ZoneId zone = DateHelper.getTimeZone();

    public void init() {
        zone = DateHelper.getTimeZone();
    }

    /** For a local time that occurs twice, the first (summer) occurrence is meant. */
    public boolean isSummerTime(String isoLocal) {
        return zone.getRules().isDaylightSavings(LocalDateTime.parse(isoLocal).atZone(zone).toInstant());
    }

    /** The date's local fields in the JVM's zone are read as EC local time (as DateHelper.getCurrentSysdate gives it). */
    public boolean isSummerTime(Date date) {
        return isSummerTime(ISO.format(new Timestamp(date.getTime()).toLocalDateTime()));
    }

    /** period is an amount and unit such as "1H" or "15M"; summer picks the occurrence of a repeated local time. */
    public IDaytime createDaytime(String isoLocal, String period, boolean summer) {
        LocalDateTime local = LocalDateTime.parse(isoLocal);
        List<ZoneOffset> offsets = zone.getRules().getValidOffsets(local);
        Instant instant = local.atZone(zone).toInstant();
        for (ZoneOffset offset : offsets) {
            if (zone.getRules().isDaylightSavings(local.toInstant(offset)) == summer) {
                instant = local.toInstant(offset);
            }
        }
        return daytime(instant, Duration.parse("PT" + period));
    }

    /** Each period from start up to but excluding end, stepping in real time (23 or 25 hours on a summer-time change day). */
    public List<IDaytime> createDaytimeSet(IDaytime start, IDaytime end) {
        Daytime first = (Daytime) start;
        List<IDaytime> set = new ArrayList<>();
        for (Instant t = first.instant; t.isBefore(((Daytime) end).instant); t = t.plus(first.period)) {
            set.add(daytime(t, first.period));
        }
        return set;
    }

    private Daytime daytime(Instant instant, Duration period) {
        return new Daytime(instant, period, ISO.format(instant.atZone(zone)), zone.getRules().isDaylightSavings(instant));
    }

    private record Daytime(Instant instant, Duration period, String iso, boolean summer) implements IDaytime {
        public String getIsoDaytime() {
            return iso;
        }

        public boolean isSummerTime() {
            return summer;
        }
    }
}
