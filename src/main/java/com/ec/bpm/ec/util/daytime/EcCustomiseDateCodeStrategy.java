/*
 * Turns a pair of relative-date codes into a concrete from/to range around a given instant, each
 * end computed at midnight in the instant's own zone, and supplies a day generator and a date-only
 * format for that range.
 */
package com.ec.bpm.ec.util.daytime;

import com.ec.bpm.infrastructure.container.services.TypeId;
import com.ec.bpm.util.daytime.DaysGenerator;
import com.ec.bpm.util.daytime.DaytimeRangeStrategy;
import com.ec.bpm.util.daytime.IDateTimeGenerator;
import com.ec.bpm.util.model.Pair;

import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

@TypeId("HK0otAni-daytime_ec_customise_date_code_strategy")
public class EcCustomiseDateCodeStrategy extends DaytimeRangeStrategy {

  @Override
  public IDateTimeGenerator getGenerator() {
    return new DaysGenerator();
  }

  @Override
  public Pair<ZonedDateTime, ZonedDateTime> getBelongingRange(ZonedDateTime daytime, Object context) {
    // The context must be an array of codes with at least two entries: index 0 is the start code
    // and index 1 the end code; anything else fails with a cast or index exception.
    EcCustomiseDateCode[] fromToCode = (EcCustomiseDateCode[])context;
    EcCustomiseDateCode from = fromToCode[0];
    EcCustomiseDateCode to = fromToCode[1];
    ZonedDateTime fromDate = calculate(daytime, from);
    ZonedDateTime toDate = calculate(daytime, to);

    return new Pair<>(fromDate, toDate);
  }

  private ZonedDateTime calculate(ZonedDateTime daytime, EcCustomiseDateCode code) {
    // Truncating keeps the zone, so every result below is midnight in the caller's zone.
    ZonedDateTime date = daytime.truncatedTo(ChronoUnit.DAYS);
    
    switch (code.getName()) {
      case "TODAY": break;
      case "YESTERDAY": date = date.minusDays(1); break;
      case "TOMORROW": date = date.plusDays(1); break;
      // A Wednesday goes back 2 days and a Sunday back 6, so the result is always the Monday of
      // the same ISO week.
      case "MONDAY": date = date.minusDays(date.getDayOfWeek().getValue() - 1); break; // ISO day of week (Mon 1, Tue 2, Wed 3,  Thu 4, Fri 5, Sat 6, Sun 7)
      // Moving to day 1 before adding or removing months avoids month-length clamping: day 31 plus
      // one month would otherwise land on 28 or 30.
      case "FIRST_OF_MONTH": date = date.minusDays(date.getDayOfMonth() - 1); break;
      case "FIRST_NEXT_MONTH": date = date.minusDays(date.getDayOfMonth() - 1).plusMonths(1); break;
      // A 15 Feb in a leap year goes to 1 Feb, then 1 Mar, then back one day to 29 Feb.
      case "LAST_OF_MONTH": date = date.minusDays(date.getDayOfMonth() - 1).plusMonths(1).minusDays(1); break;
      case "LAST_OF_NEXT_MONTH": date = date.minusDays(date.getDayOfMonth() - 1).plusMonths(2).minusDays(1); break;
      case "FIRST_OF_PREV_MONTH": date = date.minusDays(date.getDayOfMonth() -1).minusMonths(1); break;
      // Stepping back one day from the first of this month lands on the last day of the previous
      // month, whatever its length.
      case "LAST_OF_PREV_MONTH": date = date.minusDays(date.getDayOfMonth() - 1).minusDays(1); break;
      // This is the first day of the month three months before the current one.
      case "PREV_3_MONTH": date = date.minusDays(date.getDayOfMonth() - 1).minusMonths(3); break;
      case "FIRST_OF_YEAR": date = date.minusDays(date.getDayOfYear() - 1); break;
      // From any day of a year, this gives 1 Jan, then 1 Jan next year, then 31 Dec of the current
      // year.
      case "LAST_OF_YEAR": date = date.minusDays(date.getDayOfYear() - 1).plusYears(1).minusDays(1);break;
      case "LAST_YEAR": date = date.minusDays(date.getDayOfYear() - 1).minusYears(1);break;
      case "NEXT_YEAR": date = date.minusDays(date.getDayOfYear() - 1).plusYears(1);break;
      default:
        // Every current constant's name has a case, so this is reached only if a constant is added
        // without a matching case here.
        throw new IllegalArgumentException("Not supported EC customise date code '" + code + "'");
    }

    return date;
  }

  @Override
  public String getFormatterPattern() {
    return "yyyy-MM-dd";
  }

}
