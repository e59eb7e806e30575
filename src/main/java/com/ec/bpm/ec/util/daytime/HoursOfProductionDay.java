/*
 * Finds the production day that contains an instant, meaning a 24-hour window starting each day at
 * the production day's day offset, and pairs it with the hourly generator and a minute-precision
 * format.
 */
package com.ec.bpm.ec.util.daytime;

import com.ec.bpm.infrastructure.container.services.TypeId;
import com.ec.bpm.util.Guard;
import com.ec.bpm.util.daytime.DaytimeRangeStrategy;
import com.ec.bpm.util.daytime.IDateTimeGenerator;
import com.ec.bpm.util.model.Pair;
import com.ec.bpm.util.ui.annotations.Description;
import com.ec.bpm.util.ui.annotations.DisplayText;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

@TypeId("tiLKqZbR-daytime_hours_of_prod_day")
@DisplayText(baseName = "LabelsCoreEc", key = "DaytimeRangeStrategy.HoursOfProductionDay.Name")
@Description(baseName="LabelsCoreEc", key="DaytimeRangeStrategy.HoursOfProductionDay.Description")
public class HoursOfProductionDay extends DaytimeRangeStrategy {

  @Override
  public IDateTimeGenerator getGenerator() {
    return new EcHoursGenerator();
  }

  /**
   * Example with day offset 06:00: an instant at 03:00 gives yesterday 06:00 to today 06:00, while
   * one at 08:00 gives today 06:00 to tomorrow 06:00; the offset's total seconds become a time of
   * day, so they must lie within 0 to 86399.
   */
  @Override
  public Pair<ZonedDateTime, ZonedDateTime> getBelongingRange(ZonedDateTime daytime, Object context) {
    ProductionDay prodDay;
    if (context == null) {
      // Without a context a zero day offset is used, so windows run from midnight to midnight.
      prodDay = new ProductionDay("0", "0", "0", ZoneOffset.ofHours(0), "", 
          ZoneOffset.ofHours(0), ZonedDateTime.now(), null);
    } else {
      prodDay = Guard.argOfType("context", context, ProductionDay.class); 
    }
    
    // Create start time of production day for actual day
    ZonedDateTime prodStartTimeThatDay = ZonedDateTime.ofLocal(
        LocalDateTime.of(
            daytime.toLocalDate(), LocalTime.ofSecondOfDay(prodDay.getDayOffset().getTotalSeconds())),
        daytime.getZone(),
        null);
    
    // Check if daytime is before production day start time of actual day
    if (daytime.isBefore(prodStartTimeThatDay)) {
      // One day before to actual day
      return new Pair<ZonedDateTime, ZonedDateTime>(prodStartTimeThatDay.minusDays(1), prodStartTimeThatDay);
    }
    
    // One day after actual day
    return new Pair<ZonedDateTime, ZonedDateTime>(prodStartTimeThatDay, prodStartTimeThatDay.plusDays(1));
  }

  @Override
  public String getFormatterPattern() {
    // Unlike the date-code strategy, hours and minutes are shown because windows can start in
    // mid-day.
    return "yyyy-MM-dd HH:mm";
  }

}
