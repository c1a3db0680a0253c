/*
 * Turns Dates into strings for display, file names, IDs and HTTP headers, and parses locale
 * settings. Locale-sensitive methods use the locale given by the caller, then the forced locale,
 * then the JVM default. The forced locale is read once when the class loads, from the environment
 * variable or the system property. Pattern-based methods pass through format(long), which shifts
 * the instant into the JVM default zone. Most converters turn a null Date into an empty string
 * instead of throwing.
 */
package de.dorrora.sesam.common.date;

import de.dorrora.sesam.common.util.HostUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

/**
 * All formatters here are stateless and shared; every string except the RFC 1123 one is rendered in
 * the JVM default zone through format(long).
 */
public final class DateUtils {

	/**
	 * ofPattern without a locale binds the JVM default locale, so names such as the weekday from
	 * EEE ignore the forced locale.
	 */
	private static final DateTimeFormatter dateOnlyNoSpaceFormat = DateTimeFormatter.ofPattern("yyyyMMdd");
	private static final DateTimeFormatter dateOnlyWithDashFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter dateTimeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter dateTimeUnderscoreFormat = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss");
	private static final DateTimeFormatter dateTimeNoSpaceFormat = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	private static final DateTimeFormatter dateTimeSmShoFormat = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm:ss");
	private static final DateTimeFormatter timeOnlyFormat = DateTimeFormatter.ofPattern("HH:mm:ss");
	private static final DateTimeFormatter timeOnlyNoSecondsFormat = DateTimeFormatter.ofPattern("HH:mm");
	private static final DateTimeFormatter weekDayOnlyFormat = DateTimeFormatter.ofPattern("EEE");
	private static final DateTimeFormatter uniqueIdDateTimeFormat = DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS");

	/**
	 * Fixed to UTC and Locale.US, so the header text does not depend on the host zone or the
	 * forced locale.
	 */
	private static final DateTimeFormatter RFC1123DateTimeFormat = DateTimeFormatter
			.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'").withZone(ZoneOffset.UTC).withLocale(Locale.US);

	private static final Locale forcedDateLocale;

	static {
		// The environment variable wins; the property is consulted only when the variable is
		// blank, and if both are blank the forced locale stays null.
		String dateLocale = HostUtils.getenv("SESAM_DATE_LOCALE");
		if (StringUtils.isBlank(dateLocale)) {
			dateLocale = HostUtils.getProperty("sep.sesam.date.locale");
		}
		forcedDateLocale = getLocaleForString(dateLocale);
	}

	/**
	 * Nulls sort before any Date, and the same reference (including two nulls) compares equal
	 * without calling compareTo.
	 */
	private static final Comparator<Date> comparator = new Comparator<Date>() {
		@Override
		public int compare(Date o1, Date o2) {
			if (o1 == o2)
				return 0;

			if (o1 == null)
				return -1;

			if (o2 == null)
				return 1;

			return (o1.compareTo(o2));
		}
	};

	public static Comparator<Date> sorter() {
		return comparator;
	}

	public static String dateToDateStr(Date value) {
		return dateToDateStr(value, DateFormat.MEDIUM, null);
	}

	/**
	 * Unlike the other converters, a null value throws NullPointerException here instead of
	 * returning an empty string.
	 */
	public static String dateToMillisecondsStampStr(Date value) {
		return String.valueOf(value.getTime());
	}

	public static String dateToDateStr(Date value, Locale locale) {
		return dateToDateStr(value, DateFormat.MEDIUM, locale);
	}

	public static String dateToDateStr(Date value, int stylePattern) {
		return dateToDateStr(value, stylePattern, null);
	}

	/**
	 * The locale is resolved in three steps: the argument, then getDateLocale(), then
	 * Locale.getDefault() when both are null.
	 */
	public static String dateToDateStr(Date value, int stylePattern, Locale locale) {
		if (value == null)
			return "";
		if (locale == null)
			locale = getDateLocale();
		DateFormat df = DateFormat.getDateInstance(stylePattern, locale != null ? locale : Locale.getDefault());
		return df.format(value);
	}

	public static String dateToTimeStr(Date value) {
		return dateToTimeStr(value, DateFormat.MEDIUM, null);
	}

	public static String dateToTimeStr(Date value, Locale locale) {
		return dateToTimeStr(value, DateFormat.MEDIUM, locale);
	}

	public static String dateToTimeStr(Date value, int stylePattern) {
		return dateToTimeStr(value, stylePattern, null);
	}

	public static String dateToTimeStr(Date value, int stylePattern, Locale locale) {
		if (value == null)
			return "";
		if (locale == null)
			locale = getDateLocale();
		DateFormat df = DateFormat.getTimeInstance(stylePattern, locale != null ? locale : Locale.getDefault());
		return df.format(value);
	}

	public static String dateToDateTimeStr(Date value) {
		return dateToDateTimeStr(value, DateFormat.MEDIUM, null);
	}

	public static String dateToDateTimeStr(Date value, Locale locale) {
		return dateToDateTimeStr(value, DateFormat.MEDIUM, locale);
	}

	public static String dateToDateTimeStr(Date value, int stylePattern) {
		return dateToDateTimeStr(value, stylePattern, null);
	}

	public static String dateToDateTimeStr(Date value, int stylePattern, Locale locale) {
		if (value == null)
			return "";
		if (locale == null)
			locale = getDateLocale();
		// The same style applies to both the date and the time part, e.g. MEDIUM for both.
		DateFormat df = DateFormat.getDateTimeInstance(stylePattern, stylePattern,
				locale != null ? locale : Locale.getDefault());
		return df.format(value);
	}

	public static String dateToDateOnlyNoSpaceStr(Date date) {
		if (date == null)
			return "";
		return format(dateOnlyNoSpaceFormat, date.getTime());
	}

	public static String dateToDateOnlyStr(Date date) {
		if (date == null)
			return "";
		return format(dateOnlyWithDashFormat, date.getTime());
	}

	public static String dateToTableFormatStr(Date date) {
		if (date == null) {
			return "";
		}
		return format(dateTimeFormat, date.getTime());
	}

	/**
	 * The offset must be in a form ZoneOffset.of accepts, e.g. "+02:00". If the date is 12:00 UTC
	 * and the host is at UTC, "+02:00" yields "... 14:00:00". An equal offset, a blank offset or
	 * one that fails to parse all fall back to the default-zone format.
	 */
	public static String dateToTableFormatStrWithOffset(final Date date, final String offset) {
		if (date == null || StringUtils.isBlank(offset)) {
			return dateToTableFormatStr(date);
		}
		try {
			// The host offset is taken at the current instant, not at the date's instant, so
			// across a daylight-saving change the comparison can differ from the offset the date
			// was rendered in.
			ZoneOffset localZoneOffset = ZoneOffset
					.of(String.valueOf(ZoneId.systemDefault().getRules().getOffset(Instant.now())));
			ZoneOffset zoneOffset = ZoneOffset.of(offset);
			if (!localZoneOffset.equals(zoneOffset)) {
				ZonedDateTime zonedDateTime = date.toInstant().atOffset(zoneOffset).toZonedDateTime();
				return zonedDateTime.format(dateTimeFormat);
			}
		} catch (Exception e) {
		}
		return dateToTableFormatStr(date);
	}

	public static String dateToFileNameStr(Date date) {
		if (date == null)
			return "";
		return format(dateTimeUnderscoreFormat, date.getTime());
	}

	public static String dateToTimestampStr(Date date) {
		if (date == null)
			return "";
		return format(dateTimeNoSpaceFormat, date.getTime());
	}

	public static String dateToSmShoStr(Date date) {
		if (date == null)
			return "";
		return format(dateTimeSmShoFormat, date.getTime());
	}

	public static String dateToTimeFormat(Date date) {
		if (date == null)
			return "";
		return format(timeOnlyFormat, date.getTime());
	}

	public static String dateToTimeNoSecondsStr(Date date) {
		if (date == null)
			return "";
		return format(timeOnlyNoSecondsFormat, date.getTime());
	}

	public static String dateToWeekdayStr(Date date) {
		if (date == null)
			return "";
		return format(weekDayOnlyFormat, date.getTime());
	}

	public static String dateToRFC1123Str(Date date) {
		if (date == null)
			return "";
		return RFC1123DateTimeFormat.format(Instant.ofEpochMilli(date.getTime()));
	}

	/**
	 * The 17 digits of yyyyMMddHHmmssSSS in the default zone are read as a number. This fits in a
	 * long and grows with wall-clock time; if parsing fails, the epoch millis are returned
	 * instead.
	 */
	public static Long getUniqueId() {
		String id = format(uniqueIdDateTimeFormat, System.currentTimeMillis());
		Long l = null;
		try {
			if (StringUtils.isNotBlank(id))
				l = Long.parseUnsignedLong(id);
		} catch (NumberFormatException ignored) {
		}
		return l != null ? l : System.currentTimeMillis();
	}

	/**
	 * Hours are not wrapped at 24: 125 gives "2:05" and 1500 gives "25:00". With assertions
	 * disabled, a null argument fails when it is unboxed in the next lines.
	 */
	public static String minutesToTimeNoSecondsStr(Long minutes) {
		assert minutes != null;
		long min = minutes % 60;
		long hour = minutes / 60;
		StringBuilder sb = new StringBuilder();
		sb.append(hour);
		sb.append(':');
		if (min < 10)
			sb.append('0');
		sb.append(min);
		return sb.toString();
	}

	private static String format(DateTimeFormatter format, long millis) {
		assert format != null;
		// The default zone is looked up on every call, so a change to it affects later results.
		LocalDateTime ldt = LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), TimeZone.getDefault().toZoneId());
		return format.format(ldt);
	}

	/**
	 * <p>
	 * Returns the locale stored in environment variable SESAM_DATE_LOCALE or the
	 * equivalent Java-property sep.sesam.date.locale (if environment variable is missing). If both are missing null will
	 * be returned
	 * </p>
	 *
	 * @return forced locale
	 * @see getLocaleForString
	 */
	public static Locale getDateLocale() {
		return forcedDateLocale;
	}

	/**
	 * <p>
	 * convert string representation of locale to real locale
	 * </p>
	 *
	 * @param localeString
	 *            locale string in the form language[_country[_variant]]
	 * @return the parsed locale; if String is empty or null
	 *         null will returned
	 */
	public static Locale getLocaleForString(String localeString) {
		// StringTokenizer skips empty tokens, so "de__x" has two tokens and "x" becomes the
		// country. Tokens beyond the third are ignored, e.g. "de_AT_v_y" gives variant "v".
		Locale locale = null;
		if (StringUtils.isNotBlank(localeString)) {
			String language = null;
			String country = null;
			String variant = null;
			StringTokenizer st = new StringTokenizer(localeString, "_");
			int tokensCount = st.countTokens();
			if (tokensCount > 0) {
				language = st.nextToken();
			}
			if (tokensCount > 1) {
				country = st.nextToken();
			}
			if (tokensCount > 2) {
				variant = st.nextToken();
			}
			if (language != null) {
				// Locale normalises the case itself, so "de_at" yields language "de" and country
				// "AT" despite the upper-casing of the language.
				locale = new Locale(language.toUpperCase(), (country != null) ? country.toUpperCase() : "",
						(variant != null) ? variant : "");
			}
		}
		return locale;
	}

	public static DateFormat getDateFormat(String format) {
		assert StringUtils.isNotBlank(format);
		Locale locale = getDateLocale();
		if (locale == null)
			locale = Locale.getDefault();
		// Each call creates a new DateFormat, so callers may keep it for one thread without
		// sharing it.
		DateFormat result = null;
		// The name is upper-cased before the enum lookup, so "isot" selects ISOT; a name with no
		// matching constant makes valueOf throw IllegalArgumentException.
		DateFormats df = DateFormats.valueOf(format.toUpperCase());
		switch (df) {
		case ISO:
			// The ISO patterns are built without a locale and use the JVM default locale, so the
			// EEE in ISOW is not affected by the forced locale.
			result = new SimpleDateFormat("yyyy-MM-dd");
			break;
		case ISOT:
			result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			break;
		case ISOTIME:
			result = new SimpleDateFormat("HH:mm:ss");
			break;
		case ISOW:
			result = new SimpleDateFormat("yyyy-MM-dd (EEE)");
			break;
		case LD:
			result = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
			break;
		case LDT:
			result = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
			break;
		case LDW:
			result = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
			// The weekday suffix is appended only when the locale's medium format is a
			// SimpleDateFormat; otherwise the plain medium date format is returned.
			if (result instanceof SimpleDateFormat) {
				((SimpleDateFormat) result).applyPattern(((SimpleDateFormat) result).toPattern() + " (EEE)");
			}
			break;
		case LT:
			result = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Only the calendar's instant is used; commons-lang compares the two instants in the JVM
	 * default zone, not in the calendar's own zone.
	 */
	public static boolean isSameDay(Calendar currentGregorianCalendar, Date date) {
		assert currentGregorianCalendar != null;
		assert date != null;
		Date current = currentGregorianCalendar.getTime();
		return org.apache.commons.lang3.time.DateUtils.isSameDay(current, date);
	}

	public static String normalize(final String value) {
		if (StringUtils.isBlank(value)) {
			return value;
		}
		// U+202F (narrow no-break space) is not matched by \s in Java regex, so it is replaced
		// explicitly first. All whitespace runs then collapse to one space. Blank input, including
		// null, is returned unchanged.
		return StringUtils.trim(value).replaceAll("\u202F", " ").replaceAll("\\s+", " ");
	}

}
