// Stand-in for the BPM platform's generator of day starts.
package com.ec.bpm.util.daytime;

import com.ec.bpm.util.model.Pair;

import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/** The start of each day from the range start (truncated to the day) while before the range end. */
public class DaysGenerator implements IDateTimeGenerator {
    @Override
    public List<ZonedDateTime> generateInRange(Pair<ZonedDateTime, ZonedDateTime> range) {
        List<ZonedDateTime> days = new ArrayList<>();
        for (ZonedDateTime d = range.first().truncatedTo(ChronoUnit.DAYS); d.isBefore(range.second()); d = d.plusDays(1)) {
            days.add(d);
        }
        return days;
    }
}
