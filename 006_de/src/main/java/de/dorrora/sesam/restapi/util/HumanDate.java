package de.dorrora.sesam.restapi.util;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * The HumanDate class provides a means to parse and format dates in a matter
 * that it can be used by humans.
 *
 */
public class HumanDate
{
	/**
	 * The logger is used only to report strings that no format could parse.
	 */
	private static ContextLogger logger = new ContextLogger(HumanDate.class, SesamComponent.DATA_ACCESS);

	/**
	 * Returns the formatter of the last attempt in toDate(String). After a successful parse, this
	 * is the formatter that matched.
	 */
	public static DateTimeFormatter getLastPattern() {
		return lastPattern;
	}

	/**
	 * Parse date String into Date object.
	 *
	 * @param s
	 *            a String containing the date to be parsed
	 * @return a Date object representing the parsed String, or a Date set to
	 *         now or relative to now if String was equivalent to
	 *         "today","now","tomorrow","next week","yesterday", or "last week",
	 *         or null if String does not represent a date
	 */
	public static synchronized Date toDate(String s) {
		if (StringUtils.isBlank(s)) {
			return null;
		}
		Exception lastException = null;
		s = trim(s);
		// The second empty check is needed because trim can empty a string that was not blank, for
		// example one made only of double quotes.
		if (StringUtils.isEmpty(s) || s.equals("null")) {
			return null;
		}
		// The default "yyyy-MM-dd HH:mm:ss" format is tried before the keywords and before the
		// fallback list.
		try {
			lastPattern = defaultDateFormat;
			DateTime dt = defaultDateFormat.parseDateTime(s);
			return dt.toDate();
		} catch (IllegalArgumentException iae) {
			lastException = iae;
		}
		if (s.equalsIgnoreCase("today") || s.equalsIgnoreCase("now")) {
			return new Date();
		}
		if (s.equalsIgnoreCase("tomorrow")) {
			// The products fit in int: 24*3600*1000 = 86,400,000 and 7*24*3600*1000 = 604,800,000,
			// both below 2,147,483,647.
			return new Date(System.currentTimeMillis() + 24 * 3600 * 1000);
		}
		if (s.equalsIgnoreCase("next week")) {
			return new Date(System.currentTimeMillis() + 7 * 24 * 3600 * 1000);
		}
		if (s.equalsIgnoreCase("yesterday")) {
			return new Date(System.currentTimeMillis() - 24 * 3600 * 1000);
		}
		if (s.equalsIgnoreCase("last week")) {
			return new Date(System.currentTimeMillis() - 7 * 24 * 3600 * 1000);
		}
		// Only strings without '-', ' ' or ':' enter this block. A 14-character numeric string
		// starting with "20" is kept for the yyyyMMddHHmmss formatter. Any other such string is
		// read as epoch milliseconds.
		try {
			if (s.indexOf('-') == -1 && s.indexOf(' ') == -1 && s.indexOf(':') == -1) {
				if (s.length() == 14 && s.startsWith("20")) {
					boolean isNumber = NumberUtils.isNumber(s);
					if (isNumber && s.length() >= 4 + 8 + 2) {
						s = s.substring(0, 4 + 8 + 2);
						// A seconds field of "99" cannot be parsed, so it is replaced by "59".
						if (s.endsWith("99")) {
							StringBuffer sb = new StringBuffer();
							sb.append(s.substring(0, 4 + 8));
							sb.append("59");
							s = sb.toString();
						}
					}
				} else {
					long ms = Long.parseLong(s);
					return new Date(ms);
				}
			}
		} catch (NumberFormatException nfe) {
			lastException = nfe;
		}
		// The first formatter that parses wins, so the order of dateFormats decides how ambiguous
		// input is read.
		for (DateTimeFormatter f : dateFormats) {
			try {
				lastPattern = f;
				DateTime dt = f.parseDateTime(s);
				return dt.toDate();
			} catch (IllegalArgumentException iae) {
				lastException = iae;
			}
		}
		logger.warn("toDate", LogGroup.ERROR, ErrorMessages.INVALID_VALUE, s);
		if (lastException != null) {
			logger.warn("toDate", lastException, s);
		}
		return null;
	}

	/**
	 * Parse date String into Date object using Formatter.
	 *
	 * @param s
	 *            a String containing the date to be parsed
	 * @return a Date object representing the parsed String
	 */
	public static Date toDate(String s, DateTimeFormatter f) {

		try {
			DateTime dt = f.parseDateTime(s);
			return dt.toDate();
		} catch (IllegalArgumentException iae) {
			return null;
		}
	}

	/**
	 * Uses only the fallback list, without trimming, keywords or the default format. Input that no
	 * format parses gives null.
	 */
	public static Timestamp toTimestamp(String s) {

		for (DateTimeFormatter f : dateFormats) {
			try {

				DateTime dt = f.parseDateTime(s);
				return new java.sql.Timestamp(dt.getMillis());
			} catch (IllegalArgumentException iae) {
				// try the next format
			}
		}
		return null;
	}

	/**
	 * Format a Date into a String (used string represention:
	 * "yyyy-MM-dd HH:mm:ss").
	 *
	 * @param d
	 *            the Date object to be formatted
	 * @return a String representing the passed Date
	 */
	public static String fromDate(Date d) {
		return defaultDateFormat.print(d.getTime());
	}

	public static String fromDateAsFile(Date d) {
		return defaultDateFileFormat.print(d.getTime());
	}

	/**
	 * Format a Timestamp into a String (used string represention:
	 * "yyyy-MM-dd HH:mm:ss").
	 *
	 * @param d
	 *            the Date object to be formatted
	 * @return a String representing the passed Date
	 */
	public static String fromDate(Timestamp d) {
		return defaultDateFormat.print(d.getTime());
	}

	/**
	 * Format a Date into a String (used string represention: "yyyy-MM-dd").
	 *
	 * @param d
	 *            the Date object to be formatted
	 * @return a String representing the passed Date
	 */
	public static String fromDateOnly(Date d) {
		return defaultDateOnlyFormat.print(d.getTime());
	}

	/**
	 * Format a Date into a String (used string represention:
	 * "yyyymmdd_hhmmss").
	 *
	 * @param d
	 *            the Date object to be formatted
	 * @return a String representing the passed Date
	 */
	public static String fromDateUnderScore(Date d) {
		return underScoreDateTimeFormat.print(d.getTime());
	}

	/**
	 * @return the pattern of defaultDateFormat (date and time)
	 */
	public static String getDefaultDateFormat() {
		return "yyyy-MM-dd HH:mm:ss";
	}

	/**
	 * @return the pattern of defaultTimeFormat
	 */
	public static String getDefaultTimeFormat() {
		return "HH:mm";
	}

	/**
	 * formater for default date and date and time format.
	 */
	public static final DateTimeFormatter defaultDateFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

	/**
	 * Same fields as defaultDateFormat, but with dots between the date parts.
	 */
	public static final DateTimeFormatter defaultDateFileFormat = DateTimeFormat.forPattern("yyyy.MM.dd HH:mm:ss");
	/**
	 * Written by toDate(String) on every attempt, parsed or not.
	 */
	private static DateTimeFormatter lastPattern = null;

	private static final DateTimeFormatter defaultDateOnlyFormat = DateTimeFormat.forPattern("yyyy-MM-dd");

	public static final DateTimeFormatter noSpaceDateFormat = DateTimeFormat.forPattern("yyyyMMdd");

	public static final DateTimeFormatter noSpaceDateTimeFormat = DateTimeFormat.forPattern("yyyyMMddHHmmss");

	private static final DateTimeFormatter defaultTimeFormat = DateTimeFormat.forPattern("HH:mm");

	private static final DateTimeFormatter germanDateTimeFormat = DateTimeFormat.forPattern("dd.MM.yyyy HH:mm:ss");

	/**
	 * formatter for date format with underscores between date and time.
	 */
	public static final DateTimeFormatter underScoreDateTimeFormat = DateTimeFormat.forPattern("yyyyMMdd_HHmmss");

	public static final DateTimeFormatter extendedUnderScoreDateTimeFormat = DateTimeFormat
			.forPattern("yyyyMMdd_HHmmssSSS");

	/**
	 * Default array used for parsing as fallback if no format was specified.
	 */
	private static final DateTimeFormatter[] dateFormats = { DateTimeFormat.fullDateTime().withLocale(Locale.GERMAN),
			DateTimeFormat.fullDateTime().withLocale(Locale.ENGLISH),
			DateTimeFormat.shortDateTime().withLocale(Locale.GERMAN),
			DateTimeFormat.shortDateTime().withLocale(Locale.ENGLISH), ISODateTimeFormat.dateTime(),
			DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss"),
			DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss 0").withLocale(Locale.ENGLISH),
			DateTimeFormat.forPattern("MMM d, yyyy h:m:s a").withLocale(Locale.ENGLISH),
			DateTimeFormat.forPattern("yyyyMMdd_HHmmss"),

			germanDateTimeFormat, DateTimeFormat.forPattern("dd.MM.yy HH:mm:ss"),
			DateTimeFormat.forPattern("d.M.y HH:mm:ss"), DateTimeFormat.forPattern("MM/dd/yy HH:mm:ss"),
			DateTimeFormat.forPattern("MM/dd/yyyy HH:mm:ss"),
			DateTimeFormat.forPattern("yyyy/MM/dd HH:mm"),
			DateTimeFormat.forPattern("yyyy-MM-dd HH:mm"),
			DateTimeFormat.forPattern("yyyy-MM-dd HH:mm E").withLocale(Locale.ENGLISH),
			DateTimeFormat.forPattern("yyyy-MM-dd HH:mm EE").withLocale(Locale.ENGLISH),
			DateTimeFormat.forPattern("yyyy-MM-dd HH:mm EE").withLocale(Locale.GERMAN),
			DateTimeFormat.forPattern("dd.MM.yy HH:mm"), DateTimeFormat.forPattern("MM/dd/yy HH:mm"),
			DateTimeFormat.forPattern("MM/dd/yyyy HH:mm"),
			noSpaceDateTimeFormat,
			DateTimeFormat.forPattern("dd.MM.yy"), DateTimeFormat.forPattern("dd.MM.yyyy"),
			DateTimeFormat.forPattern("MM/dd/yy"), DateTimeFormat.forPattern("MM/dd/yyyy"),
			DateTimeFormat.forPattern("yyyy-MM-dd"), DateTimeFormat.forPattern("yy-MM-dd"), defaultDateOnlyFormat,
			noSpaceDateFormat,
			extendedUnderScoreDateTimeFormat,
			underScoreDateTimeFormat,

			DateTimeFormat.mediumDateTime().withLocale(Locale.GERMAN),
			DateTimeFormat.mediumDateTime().withLocale(Locale.ENGLISH), DateTimeFormat.forPattern("HH:mm:ss"),
			DateTimeFormat.forPattern("HH:mm"), DateTimeFormat.forPattern("HHH:mm"),
			DateTimeFormat.forPattern("HHHH:mm"), DateTimeFormat.forPattern("HHHHH:mm"),
			DateTimeFormat.forPattern("yyyyMMddHHmm"), DateTimeFormat.forPattern("HHmm") };

	/**
	 * Remove white spaces and quotation marks
	 *
	 * @param v
	 *            the String to be trimmed
	 * @return the trimmed String
	 */
	private static String trim(String v) {
		int len = v.length();
		int st = 0;
		char[] val = v.toCharArray();
		while (st < len && (val[st] <= ' ' || val[st] == '"')) {
			st++;
		}
		while (st < len && (val[len - 1] <= ' ' || val[len - 1] == '"')) {
			len--;
		}
		return st <= 0 && len >= v.length() ? v : v.substring(st, len);
	}

	/**
	 * Format a Date into a String (used string represention: "hh:mm").
	 *
	 * @param time
	 *            the Date object to be formatted
	 * @return a String representing the passed Date
	 */
	public static String fromTime(Date time) {
		if (time == null) {
			return null;
		}
		return defaultTimeFormat.print(time.getTime());
	}

	/**
	 *
	 * @param time
	 *            the Date object to be formatted
	 * @return a String representing the passed Date in a "format" HH:mm,
	 *         eventually more than 23 hours!
	 */
	public static String totalTime(Date time) {
		if (time == null) {
			return null;
		}
		// Reads the Date's epoch milliseconds as a duration.
		long minutes = time.getTime() / 60000;
		long hours = minutes / 60;
		// Above 1000 hours it falls back to a plain HH:mm of the time of day.
		if (hours > 1000) {
			return defaultTimeFormat.print(time.getTime());
		}
		minutes -= (hours * 60);
		StringBuilder sb = new StringBuilder();
		if (hours < 10) {
			sb.append('0');
		}
		sb.append(String.valueOf(hours));
		sb.append(':');
		if (minutes < 10) {
			sb.append('0');
		}
		sb.append(String.valueOf(minutes));

		return sb.toString();
	}

	/**
	 * Each element is parsed on its own, so unparsable entries become null in the result. A null
	 * array gives null.
	 */
	public static Date[] toDate(String[] dateCreated) {
		if (dateCreated == null) {
			return null;
		}
		Date[] ret = new Date[dateCreated.length];
		for (int i = 0; i < dateCreated.length; i++) {
			ret[i] = toDate(dateCreated[i]);
		}
		return ret;
	}

	public static String fromDateNoSpace(Date date) {
		if (date == null) {
			return null;
		}
		return noSpaceDateFormat.print(date.getTime());
	}

	public static String fromDateTimeNoSpace(Date date) {
		if (date == null) {
			return null;
		}
		return noSpaceDateTimeFormat.print(date.getTime());
	}

	/**
	 * Both bounds use the default Calendar time zone and locale. Index 0 is 00:00:00.000 and index
	 * 1 is 23:59:59.999 of the same day.
	 */
	public static Date[] getStartEndDay(Date day) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(day);

		// Start of day
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		Date startOfDay[] = new Date[2];
		startOfDay[0] = calendar.getTime();

		// End of day
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);

		startOfDay[1] = calendar.getTime();

		return startOfDay;
	}

	/**
	 * Returns the hour of day in the default zone (0–23), not a total duration in hours.
	 */
	public static int getHours(Date defaultDuration) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(defaultDuration);

		return cal.get(Calendar.HOUR_OF_DAY);
	}

	public static String germanFormat(Date date) {
		return germanDateTimeFormat.print(date.getTime());

	}

	/**
	 * Makes Joda's default zone match the JVM default, which changes every formatter here that has
	 * no explicit zone.
	 */
	public static void updateDefaultTimezone() {
		DateTimeZone.setDefault(DateTimeZone.forID(java.util.TimeZone.getDefault().getID()));
	}

	/**
	 * For example, 125 minutes gives "2:05". Hours are not padded or capped, and a null parameter
	 * throws on unboxing.
	 */
	public static String fromMin(Long parameter) {
		long min = parameter % 60;
		long hour = parameter / 60;
		StringBuilder sb = new StringBuilder();
		sb.append(hour).append(':');
		if (min < 10) {
			sb.append('0');
		}
		sb.append(min);
		return sb.toString();
	}

	/**
	 * Empty input, or input without ':', gives 0. Only the first two parts are read, so "2:05"
	 * gives 125. Non-numeric parts throw NumberFormatException.
	 */
	public static Long toMin(String s) {
		if (StringUtils.isEmpty(s) || !s.contains(":")) {
			return 0l;
		}
		String[] parts = s.split(":");
		long cur = Integer.parseInt(parts[0]) * 60;
		cur += Integer.parseInt(parts[1]);
		return cur;
	}
	
	public static Date getTimeByMinutes(Long duration) {
		
		Calendar c = new GregorianCalendar();
		
		int dd, hh, mm;
		
		dd = (int)(duration/24/60);
		hh = (int)(duration/60) - 24*dd;
		mm = (int)(duration - 60*hh - 60*24*dd);
		
		c.set(Calendar.HOUR_OF_DAY, hh );
		c.set(Calendar.MINUTE, mm);
		c.set(Calendar.SECOND, dd);
		
		return c.getTime();
		
	}
	
	/**
	 * Integer division truncates, so 90,000 ms gives 1.
	 */
	public static Long getMinutesByTime(Date duration) {
		
		long dur = duration.getTime();
		return (Long)(dur/(60*1000));
		
	}
}
