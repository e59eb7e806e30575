// Stand-in for the BPM platform's daytime range strategy.
package com.ec.bpm.util.daytime;

import com.ec.bpm.util.model.Pair;

import java.time.ZonedDateTime;

public abstract class DaytimeRangeStrategy {
    public abstract IDateTimeGenerator getGenerator();

    /** The range [from, to) that daytime belongs to; context is strategy-specific. */
    public abstract Pair<ZonedDateTime, ZonedDateTime> getBelongingRange(ZonedDateTime daytime, Object context);

    /** DateTimeFormatter pattern for showing the range points. */
    public abstract String getFormatterPattern();
}
