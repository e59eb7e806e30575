/*
 * Produces hourly timestamps for a range by asking DaytimeHelper for a set of one-hour daytimes
 * between the range's hour-truncated ends, then giving each local time a fixed UTC offset.
 * Daytimes flagged as summer time get the standard offset plus one hour; the others get the
 * standard offset. The standard offset comes from the system's current offset, with an hour
 * removed when the current system date is summer time.
 */
package com.ec.bpm.ec.util.daytime;

import com.ec.bpm.util.daytime.IDateTimeGenerator;
import com.ec.bpm.util.model.Pair;
import com.ec.eccore.util.date.DateHelper;
import com.ec.eccore.util.date.DaytimeHelper;
import com.ec.eccore.util.date.IDaytime;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class EcHoursGenerator implements IDateTimeGenerator {

  @Override
  public List<ZonedDateTime> generateInRange(Pair<ZonedDateTime, ZonedDateTime> range) {
    // Minutes and smaller fields are cleared so both ends fall on whole hours before being
    // formatted for the helper.
    ZonedDateTime start = range.first().withMinute(0).withSecond(0).withNano(0);
    ZonedDateTime end = range.second().withMinute(0).withSecond(0).withNano(0);
    
    List<IDaytime> daytimeSet = null;
    List<ZonedDateTime> daytimeList = new ArrayList<>(25);
    try {
      DaytimeHelper helper = new DaytimeHelper();
      helper.init();
      String startStr = start.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
      String endStr = end.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
      IDaytime startDay = helper.createDaytime(startStr, "1H", helper.isSummerTime(startStr));
      IDaytime endDay = helper.createDaytime(endStr, "1H", helper.isSummerTime(endStr));
      
      daytimeSet = helper.createDaytimeSet(startDay, endDay);
      
      // When the system is now in summer time, its current offset already includes the extra hour,
      // so subtracting 3600 gives the standard offset, for example 7200 becomes 3600.
      int tzSeconds = DateHelper.getCurrentTimeZoneDiff();
      if (helper.isSummerTime(DateHelper.getCurrentSysdate())) {
        tzSeconds -= 3600;
      }
      // Summer-time daytimes are assumed to be exactly one hour ahead of standard time.
      int dstTzSeconds = tzSeconds + 3600;
      ZoneOffset tzOffset = ZoneOffset.ofTotalSeconds(tzSeconds);
      ZoneOffset dstOffset = ZoneOffset.ofTotalSeconds(dstTzSeconds);
      
      // create ZonedDateTime because ec return only local dateTime without timezone
      for (IDaytime d : daytimeSet) {
        ZonedDateTime time;
        if (d.isSummerTime()) {
          // With a ZoneOffset as the zone the preferred offset is irrelevant; a repeated autumn
          // hour is told apart only by the summer flag choosing a different offset.
          time = ZonedDateTime.ofLocal(LocalDateTime.parse(d.getIsoDaytime()), dstOffset, null);
        } else {
          time = ZonedDateTime.ofLocal(LocalDateTime.parse(d.getIsoDaytime()), tzOffset, null);
        }
        daytimeList.add(time);
      }
    
    } catch (Throwable t) {
      // Any failure, errors included, is rethrown unchecked and no partial list is returned.
      throw new RuntimeException("Cannot retrieve daytime set from EC", t);
    }

    return daytimeList;
  }

}
