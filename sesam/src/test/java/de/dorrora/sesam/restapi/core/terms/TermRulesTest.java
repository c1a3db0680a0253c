package de.dorrora.sesam.restapi.core.terms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.type.DayOfWeek;
import de.dorrora.sesam.model.type.ScheduleType;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The next runs of schedules that the server computes (TermCalculator). */
class TermRulesTest {

    private TimeZone zone;

    @BeforeEach
    void utc() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @AfterEach
    void restore() {
        TimeZone.setDefault(zone);
    }

    /** Occurrence 0..3 counts from the month's start, any other index is the last one; the time of day comes along. */
    @Test
    void findsRelativeDaysOfAMonth() {
        Date time = at(2024, 1, 1, 22, 30).getTime();
        assertEquals("2024-03-04 22:30", text(TermCalculator.calculateDate(2024, Calendar.MARCH, DayOfWeek.MONDAY, 0, time)));
        assertEquals("2024-03-25 22:30", text(TermCalculator.calculateDate(2024, Calendar.MARCH, DayOfWeek.MONDAY, 4, time)));
        assertEquals("2024-02-29 22:30", text(TermCalculator.calculateDate(2024, Calendar.FEBRUARY, DayOfWeek.DAY, 4, time)));
        // June 1st 2024 is a Saturday: the third weekday is Wednesday the 5th
        assertEquals("2024-06-05 22:30", text(TermCalculator.calculateDate(2024, Calendar.JUNE, DayOfWeek.WEEKDAY, 2, time)));
        assertEquals("2024-02-25 22:30", text(TermCalculator.calculateDate(2024, Calendar.FEBRUARY, DayOfWeek.WEEKENDDAY, 4, time)));
    }

    /** The next run lies neither before the schedule's start nor before now; weekly runs fall on selected days only. */
    @Test
    void findsTheNextRun() {
        Schedules monthly = new Schedules("m");
        monthly.setpBase(ScheduleType.MONTHLY);
        monthly.setAbsFlag(true);
        monthly.setDayOfMth(15L);
        monthly.setStartDate(at(2024, 1, 20, 0, 0).getTime());
        monthly.setStartTime(at(2024, 1, 20, 10, 0).getTime());
        assertEquals("2024-03-15 10:00", text(TermCalculator.nextExec(monthly, at(2024, 3, 1, 12, 0))));

        Schedules weekly = new Schedules("w");
        weekly.setpBase(ScheduleType.WEEKLY);
        weekly.setMo(true);
        weekly.setFr(true);
        weekly.setStartDate(at(2024, 3, 4, 0, 0).getTime());
        weekly.setStartTime(at(2024, 3, 4, 8, 0).getTime());
        assertEquals("2024-03-08 08:00", text(TermCalculator.nextExec(weekly, at(2024, 3, 6, 12, 0))));
    }

    /** Day 31 comes back after a shorter month; a week count of 0 still moves on to a later week. */
    @Test
    void keepsTheDayAndMovesOn() {
        Schedules monthly = new Schedules("m31");
        monthly.setpBase(ScheduleType.MONTHLY);
        monthly.setAbsFlag(true);
        monthly.setDayOfMth(31L);
        monthly.setStartDate(at(2025, 1, 31, 0, 0).getTime());
        monthly.setStartTime(at(2025, 1, 31, 10, 0).getTime());
        assertEquals("2025-03-31 10:00", text(TermCalculator.nextExec(monthly, at(2025, 3, 1, 12, 0))));

        Schedules weekly = new Schedules("w0");
        weekly.setpBase(ScheduleType.WEEKLY);
        weekly.setpCount(0L);
        weekly.setMo(true);
        weekly.setStartDate(at(2025, 1, 1, 0, 0).getTime());
        weekly.setStartTime(at(2025, 1, 1, 10, 0).getTime());
        assertEquals("2025-03-10 10:00",
                text(assertTimeoutPreemptively(Duration.ofSeconds(5), () -> TermCalculator.nextExec(weekly, at(2025, 3, 5, 12, 0)))));
    }

    private static GregorianCalendar at(int year, int month, int day, int hour, int minute) {
        return new GregorianCalendar(year, month - 1, day, hour, minute);
    }

    private static String text(Calendar c) {
        return text(c.getTime());
    }

    private static String text(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
    }
}
