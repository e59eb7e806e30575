/*
 * Checks the day ranges that EcCustomiseDateCodeStrategy and HoursOfProductionDay compute around a
 * given time in the Oslo zone. The helper at builds every time at half past the hour, and
 * assertRange compares actual bounds with the expected day at hour and minute zero, so the checks
 * show that ranges are aligned to midnight. The production-day tests check that a day offset moves
 * the range start, that days start at midnight when there is no context, and that hourly
 * generation follows daylight-saving changes when the ec.timezone system property names the zone.
 */
package com.ec.bpm.ec.util.daytime;

import static com.ec.bpm.ec.util.daytime.EcCustomiseDateCode.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ec.bpm.util.model.Pair;

import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;

import org.junit.jupiter.api.Test;

class DaytimeRangeStrategiesTest {
    /**
     * The same zone builds every test time and is written into ec.timezone for the summer-time
     * test.
     */
    private static final ZoneId Zone = ZoneId.of("Europe/Oslo");

    /**
     * Minutes are fixed at 30, so any bound that is not truncated to the hour shows up as a
     * mismatch.
     */
    private static ZonedDateTime at(int y, int m, int d, int h) {
        return ZonedDateTime.of(y, m, d, h, 30, 0, 0, Zone);
    }

    private static Pair<ZonedDateTime, ZonedDateTime> range(ZonedDateTime daytime, EcCustomiseDateCode from, EcCustomiseDateCode to) {
        return new EcCustomiseDateCodeStrategy().getBelongingRange(daytime, new EcCustomiseDateCode[] { from, to });
    }

    private static void assertRange(ZonedDateTime from, ZonedDateTime to, Pair<ZonedDateTime, ZonedDateTime> actual) {
        assertEquals(from.withHour(0).withMinute(0), actual.first());
        assertEquals(to.withHour(0).withMinute(0), actual.second());
    }

    @Test
    void customiseDateCodesGiveMidnightAlignedDays() {
        ZonedDateTime sunday = at(2024, 2, 18, 15);
        // 18 February 2024 is a Sunday, so Monday resolves to the 12th, the Monday before it, not
        // the following day.
        assertRange(at(2024, 2, 12, 0), at(2024, 2, 19, 0), range(sunday, Monday, Tomorrow));
        assertRange(at(2024, 2, 17, 0), at(2024, 2, 18, 0), range(sunday, Yesterday, Today));
        // leap year
        assertRange(at(2024, 2, 1, 0), at(2024, 2, 29, 0), range(sunday, FirstDayOfMonth, LastDayOfMonth));
        assertRange(at(2024, 3, 1, 0), at(2024, 3, 31, 0), range(sunday, FirstDayNextMonth, LastDayOfNextMonth));
        assertRange(at(2024, 1, 1, 0), at(2024, 1, 31, 0), range(sunday, FirstOfPrevMonth, LastOfPrevMonth));
        // Prev3Months goes from February back to November of the previous year and takes its first
        // day, 2023-11-01.
        assertRange(at(2023, 11, 1, 0), at(2024, 12, 31, 0), range(sunday, Prev3Months, LastDayOfYear));
        assertRange(at(2023, 1, 1, 0), at(2025, 1, 1, 0), range(sunday, FirstDayOfLastYear, FirstDayOfNextYear));
        // The same code at both ends yields a range whose start equals its end.
        assertRange(at(2024, 1, 1, 0), at(2024, 1, 1, 0), range(sunday, FirstDayOfYear, FirstDayOfYear));
        // month ends
        assertRange(at(2024, 2, 29, 0), at(2024, 2, 1, 0), range(at(2024, 1, 31, 9), LastDayOfNextMonth, FirstDayNextMonth));
        // From 31 March 2023, the previous month ends on 28 February because 2023 is not a leap
        // year.
        assertRange(at(2023, 2, 28, 0), at(2023, 2, 1, 0), range(at(2023, 3, 31, 9), LastOfPrevMonth, FirstOfPrevMonth));
    }

    @Test
    void customiseDateCodeParsesAnyCaseAndGivesNullForUnknownNames() {
        // Names are matched without regard to case, and an unknown name gives null instead of
        // throwing.
        assertEquals(LastDayOfNextMonth, EcCustomiseDateCode.parse("last_of_next_month"));
        assertNull(EcCustomiseDateCode.parse("NEXT_WEEK"));
    }

    @Test
    void hoursOfProductionDayRangeStartsAtTheDayOffset() {
        HoursOfProductionDay strategy = new HoursOfProductionDay();
        // The six-hour offset is what moves the day start to 06:00 in the results below.
        ProductionDay day = new ProductionDay("P1", "PD", "Production day", ZoneOffset.ofHours(6), "Europe/Oslo",
                ZoneOffset.ofHours(1), at(2020, 1, 1, 0), null);

        // 05:30 on the 10th is before that day's 06:00 start, so it belongs to the day that
        // started at 06:00 on the 9th.
        Pair<ZonedDateTime, ZonedDateTime> before = strategy.getBelongingRange(at(2024, 3, 10, 5), day);
        assertEquals(at(2024, 3, 9, 6).withMinute(0), before.first());
        assertEquals(at(2024, 3, 10, 6).withMinute(0), before.second());

        // 06:30 is past the start, so the range moves forward to the day from the 10th at 06:00 to
        // the 11th at 06:00.
        Pair<ZonedDateTime, ZonedDateTime> after = strategy.getBelongingRange(at(2024, 3, 10, 6), day);
        assertEquals(at(2024, 3, 10, 6).withMinute(0), after.first());
        assertEquals(at(2024, 3, 11, 6).withMinute(0), after.second());

        // no context: days begin at midnight
        Pair<ZonedDateTime, ZonedDateTime> midnight = strategy.getBelongingRange(at(2024, 3, 10, 5), null);
        assertEquals(at(2024, 3, 10, 0).withMinute(0), midnight.first());
        assertEquals(at(2024, 3, 11, 0).withMinute(0), midnight.second());
    }

    @Test
    void hoursOfAProductionDayFollowEcSummerTime() {
        // The previous value is saved so the finally block can restore it or clear it, which keeps
        // the property change from reaching other tests.
        String zone = System.getProperty("ec.timezone");
        System.setProperty("ec.timezone", Zone.getId());
        try {
            HoursOfProductionDay strategy = new HoursOfProductionDay();
            List<ZonedDateTime> winter = strategy.getGenerator().generateInRange(strategy.getBelongingRange(at(2024, 1, 15, 12), null));
            // A winter day has 24 hourly points, and the last one is 23:00 at +01:00.
            assertEquals(24, winter.size());
            assertEquals(OffsetDateTime.of(2024, 1, 15, 23, 0, 0, 0, ZoneOffset.ofHours(1)), winter.get(23).toOffsetDateTime());

            List<ZonedDateTime> spring = strategy.getGenerator().generateInRange(strategy.getBelongingRange(at(2024, 3, 31, 12), null));
            // On 31 March 2024 Oslo moves to summer time, so 02:00 does not exist: the day has 23
            // hours, and the third point is 03:00 at +02:00.
            assertEquals(23, spring.size());
            assertEquals(OffsetDateTime.of(2024, 3, 31, 3, 0, 0, 0, ZoneOffset.ofHours(2)), spring.get(2).toOffsetDateTime());

            // On 27 October 2024 the clocks go back, so the hour is repeated and the day has 25
            // points.
            assertEquals(25, strategy.getGenerator().generateInRange(strategy.getBelongingRange(at(2024, 10, 27, 12), null)).size());
        } finally {
            // A null saved value means the property was not set before, so it is removed instead
            // of being set to null.
            if (zone == null) {
                System.clearProperty("ec.timezone");
            } else {
                System.setProperty("ec.timezone", zone);
            }
        }
    }
}
