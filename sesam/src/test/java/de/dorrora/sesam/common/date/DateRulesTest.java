package de.dorrora.sesam.common.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The date rules of REST filters and bodies (HumanDate), total times (TotalTimeHandler) and the CLI's offset dates. */
class DateRulesTest {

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

    /** Quoted dates, compact stamps (seconds 99 read as 59), dates with their own offset, epoch millis and durations past 24 h parse; words of no date give null. */
    @Test
    void readsHumanDates() {
        assertEquals(utc("2010-12-24T23:59:59Z"), HumanDate.toDate("2010-12-24 23:59:59"));
        assertEquals(utc("2010-12-24T00:00:00Z"), HumanDate.toDate(" \"2010-12-24\" "));
        assertEquals(utc("2010-12-24T23:59:59Z"), HumanDate.toDate("20101224235999"));
        assertEquals(utc("2010-12-24T21:59:59Z"), HumanDate.toDate("2010-12-24T23:59:59+02:00"));
        assertEquals(new Date(12345678L), HumanDate.toDate("12345678"));
        assertEquals(utc("1970-01-02T01:30:00Z"), HumanDate.toDate("25:30"));
        assertNull(HumanDate.toDate("never"));
        assertNull(HumanDate.toDate("no date"));
    }

    /** Total times are stored as "h:mm" with hours beyond 24, read back from "hh:mm[:ss]" and shown as "hh:mm"; text without ':' is 0. */
    @Test
    void convertsTotalTimes() {
        assertEquals("25:00", DateUtils.minutesToTimeNoSecondsStr(1500L));
        assertEquals("2:05", DateUtils.minutesToTimeNoSecondsStr(125L));
        assertEquals(1500L, HumanDate.timeNoSecondsStrToMinutes("25:00"));
        assertEquals(90L, HumanDate.timeNoSecondsStrToMinutes("01:30:45"));
        assertEquals(0L, HumanDate.timeNoSecondsStrToMinutes("90"));
        assertEquals("02:05", de.dorrora.sesam.restapi.util.HumanDate.totalTime(new Date(125 * 60_000L)));
    }

    /** A date is shown in a requested offset unless it is the local one or unreadable, ISO times on the 24-hour clock; locales read as language_country. */
    @Test
    void rendersOffsetsAndLocales() {
        Date epoch = new Date(0L);
        assertEquals("1970-01-01 02:00:00", DateUtils.dateToTableFormatStrWithOffset(epoch, "+02:00"));
        assertEquals("1970-01-01 00:00:00", DateUtils.dateToTableFormatStrWithOffset(epoch, "Z"));
        assertEquals("1970-01-01 00:00:00", DateUtils.dateToTableFormatStrWithOffset(epoch, "Berlin"));
        assertEquals("1970-01-01 14:00:00", DateUtils.getDateFormat("ISOT").format(new Date(14 * 3_600_000L)));
        assertEquals(new Locale("de", "AT"), DateUtils.getLocaleForString("de_at"));
        assertNull(DateUtils.getLocaleForString(" "));
    }

    private static Date utc(String instant) {
        return Date.from(java.time.Instant.parse(instant));
    }
}
