// Stand-in for the BPM platform's date-time sequence generator.
package com.ec.bpm.util.daytime;

import com.ec.bpm.util.model.Pair;

import java.time.ZonedDateTime;
import java.util.List;

public interface IDateTimeGenerator {
    List<ZonedDateTime> generateInRange(Pair<ZonedDateTime, ZonedDateTime> range);
}
