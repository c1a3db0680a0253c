/*
 * Renders a count of seconds as table text in one of five layouts picked by the ConverterContext:
 * the raw value, m:ss, h:mm:ss, d hh:mm:ss, or a spelled-out form with localized unit labels.
 * Conversion goes one way only, because parsing is reported as unsupported and fromString returns
 * null. Null stays null and a String is returned as is. Every other value must be a Long, except
 * in the raw-seconds layout.
 */
package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.common.text.I18n;

public class ExtendedTimeConverter implements ObjectConverter {

	public static final ConverterContext CONTEXT_TIME_IN_SECONDS = new ConverterContext("context_time_in_seconds");
	public static final ConverterContext CONTEXT_TIME_IN_SECONDS_AND_MINUTES = new ConverterContext("context_time_in_seconds_and_minutes");
	public static final ConverterContext CONTEXT_TIME_IN_SECONDS_AND_MINUTES_AND_HOURS = new ConverterContext("context_time_in_seconds_and_minutes_and_hours");
	public static final ConverterContext CONTEXT_TIME_IN_SECONDS_AND_MINUTES_AND_HOURS_AND_DAYS = new ConverterContext("context_time_in_seconds_and_minutes_and_hours_and_days");
	public static final ConverterContext CONTEXT_TIME_IN_LONG = new ConverterContext("context_time_long");

	@Override
	public String toString(Object object, ConverterContext context) {

		if (object == null) {
			return null;
		}

		if (object instanceof String) {
			return (String) object;
		}

		String retVal = null;
		StringBuilder sb = new StringBuilder();

		if (CONTEXT_TIME_IN_SECONDS.equals(context)) {
			// This layout accepts any object type and prints it with String.valueOf, without any
			// scaling.
			retVal = String.valueOf(object);
		} else if (CONTEXT_TIME_IN_SECONDS_AND_MINUTES.equals(context)) {
			Long value = (Long)object;

			// value / 60 is already a truncating long division, so floor only turns the result
			// into a double, and the substring before the dot then drops the trailing .0. Example:
			// 125 gives 2 minutes and 5 seconds, printed as 2:05.
			double minutes = Math.floor(value / 60);
			long seconds = value % 60;

			String sMinutes = String.valueOf(minutes);
			sb.append(sMinutes.substring(0, sMinutes.indexOf(".")));

			sb.append(":");
			if (seconds < 10) sb.append("0");
			sb.append(seconds);
			retVal = sb.toString();

		} else if (CONTEXT_TIME_IN_SECONDS_AND_MINUTES_AND_HOURS.equals(context)) {
			Long value = (Long)object;

			// Minutes wrap at 60, and both minutes and seconds get a leading zero when below 10,
			// while hours are not padded. Example: 3725 gives 1 hour, (3725 / 60) % 60 = 2 minutes
			// and 5 seconds, printed as 1:02:05.
			double hours = Math.floor(value / 3600);
			double minutes = Math.floor(value / 60) % 60;
			long seconds = value % 60;

			String sHours = String.valueOf(hours);
			sb.append(sHours.substring(0, sHours.indexOf(".")));
			sb.append(":");
			if (minutes < 10) sb.append("0");

			String sMinutes = String.valueOf(minutes);
			sb.append(sMinutes.substring(0, sMinutes.indexOf(".")));
			sb.append(":");
			if (seconds < 10) sb.append("0");

			sb.append(seconds);
			retVal = sb.toString();

		} else if (CONTEXT_TIME_IN_SECONDS_AND_MINUTES_AND_HOURS_AND_DAYS.equals(context)) {
			Long value = (Long)object;

			// Hours wrap at 24 and, unlike in the h:mm:ss layout, are padded to two digits after a
			// space that follows the day count. Example: 90061 gives 1 day, 25 % 24 = 1 hour, 1
			// minute and 1 second, printed as 1 01:01:01.
			double days = Math.floor(value / 86400);
			double hours = Math.floor(value / 3600) % 24;
			double minutes = Math.floor(value / 60) % 60;
			long seconds = value % 60;

			String sDays = String.valueOf(days);
			sb.append(sDays.substring(0, sDays.indexOf(".")));
			sb.append(" ");

			String sHours = String.valueOf(hours);

			if (hours < 10) sb.append("0");

			sb.append(sHours.substring(0, sHours.indexOf(".")));
			sb.append(":");
			if (minutes < 10) sb.append("0");

			String sMinutes = String.valueOf(minutes);
			sb.append(sMinutes.substring(0, sMinutes.indexOf(".")));
			sb.append(":");
			if (seconds < 10) sb.append("0");

			sb.append(seconds);
			retVal = sb.toString();
		} else if (CONTEXT_TIME_IN_LONG.equals(context)) {
			// Input is seconds
			Long value = (Long)object;

			double days = Math.floor(value / 86400);
			double hours = Math.floor(value / 3600) % 24;
			double minutes = Math.floor(value / 60) % 60;
			long seconds = value % 60;

			// Each part appears only when it is above zero, followed by a space and its label, so
			// 3605 prints one hour and five seconds with no minutes, and 0 gives an empty string.
			if (days > 0) {
				sb.append(Double.valueOf(days).longValue());
				sb.append(" ");
				sb.append(I18n.get("ExtendedTimeConverter.Label.Days"));
				sb.append(" ");
			}

			if (hours > 0) {
				sb.append(Double.valueOf(hours).longValue());
				sb.append(" ");
				sb.append(I18n.get("ExtendedTimeConverter.Label.Hours"));
				sb.append(" ");
			}

			if (minutes > 0) {
				sb.append(Double.valueOf(minutes).longValue());
				sb.append(" ");
				sb.append(I18n.get("ExtendedTimeConverter.Label.Minutes"));
				sb.append(" ");
			}

			if (seconds > 0) {
				sb.append(seconds);
				sb.append(" ");
				sb.append(I18n.get("ExtendedTimeConverter.Label.Seconds"));
			}

			retVal = sb.toString();
		}

		return retVal;
	}

	@Override
	public Object fromString(String s, ConverterContext context) {
		return null;
	}

	@Override
	public boolean supportFromString(String s, ConverterContext context) {
		return false;
	}

	/**
	 * Returns true for any input, and toString then produces null for any context other than the
	 * five constants.
	 */
	@Override
	public boolean supportToString(Object object, ConverterContext context) {
		return true;
	}

}
