/*
 * Parses date text by trying a fixed list of formats and writes dates as "yyyy-MM-dd HH:mm:ss".
 * toDate strips blanks and double quotes and treats empty text or "null" as no date. It reads an
 * all-digit string as epoch milliseconds and otherwise returns the result of the first format in
 * dateFormats that parses. The formats are shared static objects, and the synchronized methods let
 * only one thread use them at a time.
 */
package de.dorrora.sesam.restapi.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public class HumanDate {

	private static DateFormat defaultDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static DateFormat defaultTimeFormat = new SimpleDateFormat("HH:mm");

	/**
	 * Order matters: the first successful parse wins, and DateFormat.parse(String) may stop before
	 * the end of the text, so a pattern placed earlier can claim input meant for a later one.
	 */
	private static DateFormat dateFormats[] = { defaultDateFormat,
			DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM, Locale.getDefault()),
			DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM, Locale.getDefault()),
			DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault()),
			DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, Locale.getDefault()),
			new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"),
			new SimpleDateFormat("MMM d, yyyy h:m:s a", Locale.ENGLISH), new SimpleDateFormat("yyyyMMdd_HHmmss"),
			new SimpleDateFormat("dd.MM.yyyy HH:mm:ss"), new SimpleDateFormat("dd.MM.yy HH:mm:ss"),
			new SimpleDateFormat("d.M.y HH:mm:ss"), new SimpleDateFormat("MM/dd/yy HH:mm:ss"),
			new SimpleDateFormat("MM/dd/yyyy HH:mm:ss"), new SimpleDateFormat("yyyy-MM-dd HH:mm"),
			new SimpleDateFormat("yyyy-MM-dd HH:mm EE", Locale.ENGLISH), new SimpleDateFormat("dd.MM.yy HH:mm"),
			new SimpleDateFormat("MM/dd/yy HH:mm"), new SimpleDateFormat("MM/dd/yyyy HH:mm"),
			new SimpleDateFormat("dd.MM.yy"), new SimpleDateFormat("dd.MM.yyyy"), new SimpleDateFormat("MM/dd/yy"),
			new SimpleDateFormat("MM/dd/yyyy"), new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("yy-MM-dd"),
			DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()),
			DateFormat.getTimeInstance(DateFormat.MEDIUM), new SimpleDateFormat("HH:mm:ss"),
			new SimpleDateFormat("HH:mm"), new SimpleDateFormat("HHH:mm"), new SimpleDateFormat("HHHH:mm"),
			new SimpleDateFormat("HHHHH:mm"), new SimpleDateFormat("yyyyMMddHHmm"), new SimpleDateFormat("HHmm") };

	/**
	 * Set before each attempt, so after a success it holds the matching format and after a failure
	 * the last format in the list.
	 */
	private static DateFormat lastPattern = null;

	public static DateFormat getLastPattern() {
		return lastPattern;
	}

	public static synchronized Date toDate(String s) {
		if (s == null)
			return null;
		s = trim(s);
		if (StringUtils.isEmpty(s) || s.equals("null"))
			return null;

		// All-digit text always becomes epoch milliseconds, so a value such as "1230" never
		// reaches the "HHmm" or "yyyyMMddHHmm" formats.
		try {
			long ms = Long.parseLong(s);
			return new Date(ms);
		} catch (NumberFormatException e) {

		}

		for (DateFormat f : dateFormats) {
			try {
				lastPattern = f;
				return f.parse(s);
			} catch (ParseException e) {

			}
		}
		return null;
	}

	/**
	 * Unlike toDate, this tries the formats on the raw text, with no trimming, no check for empty
	 * text or "null", no epoch-millisecond step and no lastPattern update.
	 */
	public static synchronized Timestamp toTimestamp(String s) {
		for (DateFormat f : dateFormats) {
			try {
				return new Timestamp(f.parse(s).getTime());
			} catch (ParseException e) {
			}
		}

		return null;

	}

	public static synchronized String fromDate(Date d) {
		return defaultDateFormat.format(d);
	}

	public static synchronized String fromDate(Timestamp d) {
		return defaultDateFormat.format(d);
	}

	/**
	 * Drops control characters, spaces and double quotes from both ends, so a quoted value padded
	 * with spaces loses both; the original string is returned when nothing is removed.
	 */
	private static String trim(String value) {
		int len = value.length();
		int st = 0;
		char[] val = value.toCharArray();

		while ((st < len) && ((val[st] <= ' ') || (val[st] == '"'))) {
			st++;
		}
		while ((st < len) && ((val[len - 1] <= ' ') || (val[len - 1] == '"'))) {
			len--;
		}
		return (st > 0 || len < value.length()) ? value.substring(st, len) : value;
	}

	public static synchronized String fromTime(Date time) {
		if (time == null)
			return null;
		return defaultTimeFormat.format(time);
	}

	/**
	 * Converts element by element with toDate and keeps the input length; unparsable entries
	 * become null.
	 */
	public static Date[] toDate(String[] dateCreated) {
		if (dateCreated == null)
			return null;
		Date[] ret = new Date[dateCreated.length];
		for (int i = 0; i < dateCreated.length; i++) {
			ret[i] = toDate(dateCreated[i]);
		}
		return ret;
	}

}
