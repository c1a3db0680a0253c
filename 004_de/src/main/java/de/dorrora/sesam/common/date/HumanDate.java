package de.dorrora.sesam.common.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.chrono.IsoChronology;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.FormatStyle;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Toolkit for conversion of human readable date/time strings.<br>
 * <br>
 * Examples:<br>
 * <li>
 * "2010-12-24 23:59:59"<br>
 * <li>
 * "Dec 24, 2010"<br>
 * <li>
 * "12/24/10 23:59"<br>
 */

public class HumanDate {
    /**
     * Tried before every other format, so canonical strings never reach the fallback list.
     */
    private static final DateTimeFormatter defaultDateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter defaultTimeFormat = DateTimeFormatter.ofPattern("HH:mm");

    //@formatter:off
	private static final DateTimeFormatter[] dateFormats = new DateTimeFormatter[] {
			defaultDateFormat,
			DateTimeFormatter.ofPattern(DateTimeFormatterBuilder.getLocalizedDateTimePattern(FormatStyle.FULL, FormatStyle.FULL, IsoChronology.INSTANCE, Locale.GERMAN)),
			DateTimeFormatter.ofPattern(DateTimeFormatterBuilder.getLocalizedDateTimePattern(FormatStyle.FULL, FormatStyle.FULL, IsoChronology.INSTANCE, Locale.ENGLISH)),
			DateTimeFormatter.ofPattern(DateTimeFormatterBuilder.getLocalizedDateTimePattern(FormatStyle.SHORT,FormatStyle.SHORT, IsoChronology.INSTANCE, Locale.GERMAN)),
			DateTimeFormatter.ofPattern(DateTimeFormatterBuilder.getLocalizedDateTimePattern(FormatStyle.SHORT,FormatStyle.SHORT, IsoChronology.INSTANCE, Locale.ENGLISH)),
			DateTimeFormatter.ISO_DATE_TIME,
			DateTimeFormatter.RFC_1123_DATE_TIME,
			DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"),
			DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss 0").withLocale(Locale.ENGLISH),
			DateTimeFormatter.ofPattern("MMM d, yyyy h:m:s a").withLocale(Locale.ENGLISH),
			DateTimeFormatter.ofPattern("MMM d, yyyy h:m:s").withLocale(Locale.ENGLISH),
			DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm E").withLocale(Locale.ENGLISH),
			DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm E").withLocale(Locale.GERMAN),
			DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss"),
			DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"),
			DateTimeFormatter.ofPattern("dd.MM.yy HH:mm:ss"),
			DateTimeFormatter.ofPattern("d.M.y HH:mm:ss"),
			DateTimeFormatter.ofPattern("MM/dd/yy HH:mm:ss"),
			DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss"),
			DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"),
			DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"),
			DateTimeFormatter.ofPattern("d.M.y HH:mm"),
			DateTimeFormatter.ofPattern("dd.MM.yy HH:mm"),
			DateTimeFormatter.ofPattern("MM/dd/yy HH:mm"),
			DateTimeFormatter.ofPattern("MM/dd/yyyy H:mm"),
			DateTimeFormatter.ofPattern("yyyy/MM/dd H:m"),
			DateTimeFormatter.ofPattern("yyyy-MM-dd H:m"),
			DateTimeFormatter.ofPattern("d.M.y H:mm"),
			DateTimeFormatter.ofPattern("dd.MM.yy H:m"),
			DateTimeFormatter.ofPattern("MM/dd/yy H:m"),
			DateTimeFormatter.ofPattern("MM/dd/yyyy H:m"),
			DateTimeFormatter.ofPattern("yyyyMMddHHmmss"),
			DateTimeFormatter.ofPattern("dd.MM.yy"),
			DateTimeFormatter.ofPattern("dd.MM.yyyy"),
			DateTimeFormatter.ofPattern("MM/dd/yy"),
			DateTimeFormatter.ofPattern("MM/dd/yyyy"),
			DateTimeFormatter.ofPattern("MMM d, yyyy").withLocale(Locale.ENGLISH),
			DateTimeFormatter.ofPattern("yyyy-MM-dd"),
			DateTimeFormatter.ofPattern("yy-MM-dd"),
			DateTimeFormatter.ofPattern("yyyy-MM-dd"),
			DateTimeFormatter.ofPattern("yyyyMMdd"),
			DateTimeFormatter.ofPattern("yyyyMMdd_HHmmssSSS"),
			DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss"),
			DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"),
			DateTimeFormatter.ofPattern(DateTimeFormatterBuilder.getLocalizedDateTimePattern(FormatStyle.MEDIUM, FormatStyle.MEDIUM, IsoChronology.INSTANCE, Locale.GERMAN)),
			DateTimeFormatter.ofPattern(DateTimeFormatterBuilder.getLocalizedDateTimePattern(FormatStyle.MEDIUM, FormatStyle.MEDIUM, IsoChronology.INSTANCE, Locale.ENGLISH)),
			DateTimeFormatter.ofPattern("HH:mm:ss"),
			defaultTimeFormat,
			DateTimeFormatter.ofPattern("yyyyMMddHHmm"),
			DateTimeFormatter.ofPattern("HHmm"),
			DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm:ss"),
	};
	//@formatter:on

    private static Date invalidDate;

    /**
     * Returns a Date object from any date user input. Also accept null strings and short
     * date formats.
     * 
     * @param date
     * @return
     */
    public static Date toDate(String date) {
        return toDate(date, (String) null);
    }

    /**
     * Returns a Date object from any date user input. Also accept null strings and short
     * date formats.
     * 
     * @param date
     * @param timezone
     * @return
     */
    public static Date toDate(String date, String timezone) {
        // Blank input, and the placeholder words below, give null rather than a date.
        if (StringUtils.isBlank(date))
            return null;
        Date d = null;
        String s;
        s = trim(date);
        if (StringUtils.isBlank(s)) {
            return null;
        } else if (Strings.CI.equalsAny(s, "null", "not_found", "never", "NULL:00", "-")) {
            return null;
        }
        // With known pattern decode directly
        d = toDate(s, defaultDateFormat, timezone);
        if (d != null) {
            return d;
        }
        // Exactly two digits, a colon and two digits is read as a clock time on 1970-01-01.
        if (s.matches("[0-9]{2}:[0-9]{2}")) {
            d = toDate(s, defaultTimeFormat, timezone);
            if (d == null) {
                // The fallback is lenient, so a duration such as "25:30", which the strict
                // formatter rejects, rolls over to 1970-01-02 01:30.
                try {
                    SimpleDateFormat defaultDurationFormat = new SimpleDateFormat("HH:mm");
                    d = defaultDurationFormat.parse(s);
                } catch (ParseException e) {
                    // ignore
                }
            }
            if (d != null) {
                return d;
            }
        }
        // relative keywords now/today/tomorrow/yesterday/next week/last week
        if (s.equalsIgnoreCase("today") || s.equalsIgnoreCase("now")) {
            return new Date();
        } else if (s.equalsIgnoreCase("tomorrow")) {
            // 24 * 3600 * 1000 = 86,400,000 ms; the weekly 604,800,000 still fits in an int.
            return new Date(System.currentTimeMillis() + 24 * 3600 * 1000);
        } else if (s.equalsIgnoreCase("next week")) {
            return new Date(System.currentTimeMillis() + 7 * 24 * 3600 * 1000);
        } else if (s.equalsIgnoreCase("yesterday")) {
            return new Date(System.currentTimeMillis() - 24 * 3600 * 1000);
        } else if (s.equalsIgnoreCase("last week")) {
            return new Date(System.currentTimeMillis() - (7 * 24 * 3600 * 1000));
        }
        try {
            // numeric input: compact timestamp starting with "20" or epoch milliseconds
            if (s.indexOf('-') < 1 && s.indexOf(' ') == -1 && s.indexOf(':') == -1) {
                // A length of 14 or 8 starting with "20" is kept for the yyyyMMddHHmmss or
                // yyyyMMdd patterns below; every other numeric string is taken as epoch
                // milliseconds, e.g. "12345678".
                if (s.length() == 14 || s.length() == 8) {
                    if (s.startsWith("20")) {
                        boolean bcreatable = NumberUtils.isCreatable(s);
                        if (bcreatable) {
                            if (s.length() >= 14) {
                                s = s.substring(0, 14);
                                // A seconds value of 99 becomes 59, e.g. "20101224235999" ->
                                // "20101224235959".
                                if (s.endsWith("99")) {
                                    s = s.substring(0, 12) + "59";
                                }
                            }
                        }
                    } else {
                        long ms = Long.parseLong(s);
                        return new Date(ms);
                    }
                } else {
                    long ms = Long.parseLong(s);
                    return new Date(ms);
                }
            }
        } catch (NumberFormatException e) {
            // ignore
        }
        // Strip a trailing two-character token unless the string ends with an AM/PM marker
        if (s.charAt(s.length() - 1) != 'M' && s.lastIndexOf(' ') == s.length() - 3) {
            s = s.substring(0, s.length() - 3);
        }
        // Returns null when no format matches.
        for (DateTimeFormatter fmt : dateFormats) {
            d = toDate(s, fmt, timezone);
            if (d != null) {
                break;
            }
        }
        return d;
    }

    /**
     * Uses the default time zone.
     */
    public static Date toDate(String s, DateTimeFormatter fmt) {
        return toDate(s, fmt, null);
    }

    /**
     * Returns a Date object from the given string parsed with the given formatter.
     * Returns null for blank strings or strings not matching the formatter.
     * 
     * @param s
     * @param fmt
     * @param timezone
     * @return
     */

    private static Date toDate(String s, DateTimeFormatter fmt, String timezone) {
        // Any parse or resolve failure, including a malformed timezone hint, yields null.
        assert fmt != null;
        Date d = null;
        if (StringUtils.isBlank(s)) {
            return null;
        }
        try {
            //Try to parse, date can be incomplete
            TemporalAccessor temporal = fmt.parse(s);
            if (temporal != null) {
                LocalDateTime localDateTime = null;
                // Date and time give a full timestamp, a date alone gives midnight, and a time
                // alone gives 1970-01-01. Input with neither day nor hour returns null.
                if (temporal.isSupported(ChronoField.DAY_OF_MONTH) && temporal.isSupported(ChronoField.HOUR_OF_DAY)) {
                    //When day exists it's a full date
                    if (temporal.isSupported(ChronoField.INSTANT_SECONDS)) {
                        //An explicit offset or zone in the input defines the instant
                        return Date.from(Instant.from(temporal));
                    }
                    localDateTime = LocalDateTime.from(temporal);
                } else if (temporal.isSupported(ChronoField.DAY_OF_MONTH) && !temporal.isSupported(ChronoField.HOUR_OF_DAY)) {
                    //When no hour exists it's only the date
                    localDateTime = LocalDate.from(temporal).atTime(00, 00);
                } else if (!temporal.isSupported(ChronoField.DAY_OF_MONTH) && temporal.isSupported(ChronoField.HOUR_OF_DAY)) {
                    //When no day exists it's a time on the epoch day (1970-01-01)
                    localDateTime = LocalTime.from(temporal).atDate(LocalDate.ofEpochDay(0));
                }
                if (localDateTime != null) {
                    ZoneId zone = TimeZone.getDefault().toZoneId();
                    // A hint is used only when the input has a time. It is compared with the local
                    // offset at the current instant, not at the parsed date.
                    if (StringUtils.isNotBlank(timezone) && temporal.isSupported(ChronoField.HOUR_OF_DAY)) {
                        //a timezone hint is known, compare to current rules and apply timezone if they differ and date has time info
                        ZoneOffset localZoneOffset = ZoneOffset.of(String.valueOf(zone.getRules().getOffset(Instant.now())));
                        // The hint must be an offset string such as "+02:00" or "Z"; a zone name
                        // throws and gives null.
                        ZoneOffset zoneOffset = ZoneOffset.of(timezone);
                        if (!localZoneOffset.equals(zoneOffset)) {
                            zone = TimeZone.getTimeZone(zoneOffset).toZoneId();
                        }
                    }
                    // Local times that fall in a daylight saving gap are moved forward by
                    // ZonedDateTime.
                    d = new Date(Instant.from(localDateTime.atZone(zone)).toEpochMilli());
                }
            }
        } catch (DateTimeException e) {
            // ignore due to Null d
        }
        return d;
    }

    /**
     * Returns a Date array from any String input. Also accept null input.
     * 
     * @param dates
     * @return
     */
    public static Date[] toDate(String[] dates) {
        // Each element is parsed on its own; an unparseable entry becomes null in the result.
        if (dates == null) {
            return null;
        }
        Date[] ret = new Date[dates.length];
        for (int i = 0; i < dates.length; i++) {
            ret[i] = toDate(dates[i]);
        }
        return ret;
    }

    // Removes whitespace/control characters and double quotes from both ends.
    private static String trim(String value) {
        assert value != null;
        int len = value.length();
        int st = 0;
        char[] val = value.toCharArray();
        // Strips every char up to ' ' (control chars included) and '"', e.g. "\"2010-12-24\" " ->
        // "2010-12-24". The same instance is returned when nothing is stripped.
        while ((st < len) && (val[st] <= ' ' || val[st] == '"')) {
            st++;
        }
        while ((st < len) && (val[len - 1] <= ' ' || val[len - 1] == '"')) {
            len--;
        }
        return ((st > 0) || (len < value.length())) ? value.substring(st, len) : value;
    }

    /**
     * Adds a number of hours to a date.
     * 
     * @param date
     *            the date
     * @param hours
     *            the number of hours to add (may be negative)
     * @return the date with the increased amount of time.
     */
    public static Date addHoursToDate(Date date, int hours) {
        assert date != null;
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.HOUR_OF_DAY, hours);
        return cal.getTime();
    }

    /**
     * A null date returns null.
     */
    public static Date addMinutesToDate(Date date, long minutes) {
        if (date == null) {
            return date;
        }
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        // Hours and minutes are added separately. With Java truncation both keep the sign, e.g.
        // 125 -> +2h +5m and -90 -> -1h -30m.
        cal.add(Calendar.HOUR_OF_DAY, (int) (minutes / 60));
        cal.add(Calendar.MINUTE, (int) (minutes % 60));
        return cal.getTime();
    }

    /**
     * Removes the date from the Date object.
     * 
     * @param date
     * @return a Time Object.
     */
    public static Date getTime(Date date) {
        // A null date gives the epoch, not null.
        if (date == null) {
            return new Date(0L);
        }
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        // Cleared fields fall back to their epoch defaults, so the result is the time of day on
        // 1970-01-01 in the default zone.
        cal.clear(Calendar.DAY_OF_MONTH);
        cal.clear(Calendar.DAY_OF_WEEK);
        cal.clear(Calendar.DAY_OF_WEEK_IN_MONTH);
        cal.clear(Calendar.DAY_OF_YEAR);
        cal.clear(Calendar.WEEK_OF_MONTH);
        cal.clear(Calendar.WEEK_OF_YEAR);
        cal.clear(Calendar.MONTH);
        cal.clear(Calendar.YEAR);
        return cal.getTime();
    }

    /**
     * Removes the time from the date object.
     * 
     * @param date
     * @return a Date object.
     */
    public static Date getDate(Date date) {
        if (date == null) {
            return new Date(0L);
        }
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        // HOUR and AM_PM are cleared along with HOUR_OF_DAY so that no leftover 12-hour pair
        // brings the hour back. The result is local midnight.
        cal.clear(Calendar.MILLISECOND);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.HOUR);
        cal.clear(Calendar.HOUR_OF_DAY);
        cal.clear(Calendar.AM_PM);
        return cal.getTime();
    }

    /**
     * Returns the difference of the given times in minutes.
     * 
     * @param date1
     *            the subtrahend
     * @param date2
     *            the date from which to subtract
     * @return the difference in minutes
     */
    public static long calculateMinutesDifference(Date date1, Date date2) {
        assert date1 != null;
        assert date2 != null;
        long millis1 = date1.getTime();
        long millis2 = date2.getTime();
        // Gives date2 - date1, truncated toward zero, e.g. 90 s -> 1 and -90 s -> -1.
        return (millis2 - millis1) / 60000L;
    }

    /**
     * Merge date and time into one Date object.
     * <p>
     * <ul>
     * <li>When date is null, null is returned.
     * <li>time may be null, meaning the original date is kept.
     * </ul>
     * 
     * @param date
     * @param time
     * @return
     */
    public static Date getDateTime(Date date, Date time) {
        if (date == null) {
            return date;
        }
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        // Keeps the day of date and takes the wall-clock time from time, both in the default zone.
        if (time != null) {
            GregorianCalendar timecal = new GregorianCalendar();
            timecal.setTime(time);
            // The 12-hour and 24-hour fields are set together so that Calendar resolves the hour
            // consistently whichever pair it uses.
            cal.set(Calendar.HOUR, timecal.get(Calendar.HOUR));
            cal.set(Calendar.HOUR_OF_DAY, timecal.get(Calendar.HOUR_OF_DAY));
            cal.set(Calendar.AM_PM, timecal.get(Calendar.AM_PM));
            cal.set(Calendar.MINUTE, timecal.get(Calendar.MINUTE));
            cal.set(Calendar.SECOND, timecal.get(Calendar.SECOND));
            cal.set(Calendar.MILLISECOND, timecal.get(Calendar.MILLISECOND));
        }
        return cal.getTime();
    }

    /**
     * Returns the end of the day of the date given. I.e. the given date with the time set
     * to "23:59:59:999" for the same date.
     *
     * @param date
     *            the date. must not be null <code>null</code>
     * @return the equivalent time of the last instant of the given day.
     */
    public static Date getEndOfDay(Date date) {
        assert date != null;
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        // Midnight 23:59:59.999 in the default zone.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTime();
    }

    /**
     * @param date
     *            the date. Must not be <code>null</code>
     * @return the given date with zero's for hours, minutes, etc.
     */
    public static Date getStartOfDay(Date date) {
        assert date != null;
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        // HOUR, HOUR_OF_DAY and AM_PM are all zeroed so that neither hour representation keeps the
        // old value.
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.AM_PM, 0);
        return cal.getTime();
    }

    /**
     * @param day
     *            the day for which the range is returned. Must not be null
     * @return the range given by the day and the following day. The first date is 
     * inclusive, the second one is exclusive.
     */
    public static Date[] getFullDayRange(Date day) {
        assert day != null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        final Date d1 = calendar.getTime();
        // Adding a calendar day keeps wall time, so on a daylight saving change the range is 23 or
        // 25 hours.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        final Date d2 = calendar.getTime();
        return new Date[] {d1, d2};
    }

    /**
     * Computed on first call and then cached: "12/31/3000" skips the numeric branch, fails
     * "MM/dd/yy" on the leftover digits, and matches "MM/dd/yyyy" as local midnight of 3000-12-31.
     */
    public static Date getInvalidDate() {
        if (invalidDate == null)
            invalidDate = toDate("12/31/3000");
        return invalidDate;
    }

    /**
     * human time string to minutes;<br>
     * format of string "hh:mm:ss" or "hh:mm"
     * 
     * @param s
     *            time, e.g. "15:00"
     * @return time in minutes, e.g. 900; If the string is null, empty or contains no ':' return 0
     */
    public static Long timeNoSecondsStrToMinutes(String s) {
        String[] parts;
        if (StringUtils.isEmpty(s))
            return 0L;
        if (!s.contains(":"))
            return 0L;
        // Only the first two parts are used, e.g. "01:30:45" -> 90. Non-numeric parts throw
        // NumberFormatException.
        parts = s.split(":");
        long cur = Integer.parseInt(parts[0]) * 60L;
        cur += Integer.parseInt(parts[1]);
        return cur;
    }

    /**
     * time from minutes;<br>
     * ex.: 300 -> 5:00
     * ex.: 210 -> 3:30
     * 
     * @param duration
     *            time in minutes, e.g. 900
     * @return the current date with the time set, e.g. 15:00; full days are put into the seconds
     */
    public static Date getTimeByMinutes(Long duration) {
        assert duration != null;
        Calendar calendar = new GregorianCalendar();
        // For example 1530 -> dd=1, hh=1, mm=30, so the time is 01:30 with seconds 1. Date and
        // milliseconds come from the current moment.
        int dd = (int) (duration / (1440L));
        int hh = (int) (duration / 60L) - 24 * dd;
        int mm = (int) (duration - hh * 60 - dd * 60 * 24);
        calendar.set(Calendar.HOUR_OF_DAY, hh);
        calendar.set(Calendar.MINUTE, mm);
        calendar.set(Calendar.SECOND, dd);
        return calendar.getTime();
    }

    /**
     * Returns a date in the year 2000 plus the number of full days of the given time.
     * <p>
     * The time of day is set according to hours and minutes as per the parameter, the
     * year according to the days, hence the date may be in the future.
     * 
     * @param duration
     *            time represented in minutes, e.g. derived from start and end hour. The
     *            days are considered as well as the hours and minutes of
     *            the day.
     * @return a date value. Never <code>null</code>.
     */
    public static Date getTimeByMinutesDayAsYear(Long duration) {
        GregorianCalendar calendar = new GregorianCalendar();
        // For example 1530 -> year 2001 at 01:30:00.000, with month and day taken from today.
        int dd = (int) (duration / 1440L);
        int hh = (int) (duration / 60L) - 24 * dd;
        int mm = (int) (duration - hh * 60 - dd * 60 * 24);
        calendar.set(Calendar.HOUR_OF_DAY, hh);
        calendar.set(Calendar.MINUTE, mm);
        calendar.set(Calendar.YEAR, 2000 + dd);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Compares only the wall-clock hour and minute in the default zone. False when either date is
     * null.
     */
    public static boolean compareHoursAndMinutes(Date dt1, Date dt2) {
        GregorianCalendar gc1;
        GregorianCalendar gc2;
        boolean bHour = false;
        boolean bMinutes = false;
        if (dt1 != null && dt2 != null) {
            gc1 = new GregorianCalendar();
            gc2 = new GregorianCalendar();
            gc1.setTime(dt1);
            gc2.setTime(dt2);
            bHour = gc1.get(Calendar.HOUR_OF_DAY) == gc2.get(Calendar.HOUR_OF_DAY);
            bMinutes = gc1.get(Calendar.MINUTE) == gc2.get(Calendar.MINUTE);
        }
        return bHour && bMinutes;
    }

    /**
     * True only for the same calendar day in the default zone; false when either date is null.
     */
    public static boolean compareDayAndYear(Date dt1, Date dt2) {
        GregorianCalendar gc1;
        GregorianCalendar gc2;
        boolean bDay = false;
        boolean bYear = false;
        if (dt1 != null && dt2 != null) {
            gc1 = new GregorianCalendar();
            gc2 = new GregorianCalendar();
            gc1.setTime(dt1);
            gc2.setTime(dt2);
            bDay = gc1.get(Calendar.DAY_OF_YEAR) == gc2.get(Calendar.DAY_OF_YEAR);
            bYear = gc1.get(Calendar.YEAR) == gc2.get(Calendar.YEAR);
        }
        return bDay && bYear;
    }
}
