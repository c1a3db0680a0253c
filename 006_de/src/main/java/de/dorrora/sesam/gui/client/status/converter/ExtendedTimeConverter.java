/*
 * Turns a count of seconds held in a Long into display text, choosing the layout from the
 * ConverterContext constants: the raw number, m:ss, h:mm:ss, d hh:mm:ss, or a spelled-out list
 * with localized day, hour, minute and second labels. Conversion runs one way only, since
 * fromString yields null and supportFromString false, while supportToString accepts everything.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.common.text.I18n;

/**
 * Converts a Long (seconds) into a String
 *
 *
 */
public class ExtendedTimeConverter implements ObjectConverter {

	public final static ConverterContext CONTEXT_TIME_IN_SECONDS = new ConverterContext(
			"context_time_in_seconds");
	public final static ConverterContext CONTEXT_TIME_IN_SECONDS_AND_MINUTES = new ConverterContext(
			"context_time_in_seconds_and_minutes");
	public final static ConverterContext CONTEXT_TIME_IN_SECONDS_AND_MINUTES_AND_HOURS = new ConverterContext(
			"context_time_in_seconds_and_minutes_and_hours");
	public final static ConverterContext CONTEXT_TIME_IN_SECONDS_AND_MINUTES_AND_HOURS_AND_DAYS = new ConverterContext(
			"context_time_in_seconds_and_minutes_and_hours_and_days");

	public final static ConverterContext CONTEXT_TIME_IN_LONG = new ConverterContext(
			"context_time_long");

	/**
	 * @return a string representation of the receiver.
	 */
	public synchronized String toString(Object object, ConverterContext context) {
		if (object == null) {
			return null;
		}
		if (object instanceof String) {
			return (String) object;
		}
		String retVal = null;
		StringBuilder sb = new StringBuilder();
		// The constants are the receiver of equals, so a null or unknown context skips every
		// branch and returns null; the first branch passes the object through String.valueOf
		// without a cast, but every later branch casts it to Long.
		if (CONTEXT_TIME_IN_SECONDS.equals(context)) {
			retVal = String.valueOf(object);
		} else if (CONTEXT_TIME_IN_SECONDS_AND_MINUTES.equals(context)) {
			Long value = (Long) object;
			// value / 60 is long division done before floor, and String.valueOf of the double
			// gives text such as 2.0, so the part before the dot is the whole count: 125 gives 2
			// minutes and 5 seconds, shown as 2:05.
			double minutes = Math.floor(value / 60);
			long seconds = value % 60;
			String sMinutes = String.valueOf(minutes);
			sb.append(sMinutes.substring(0, sMinutes.indexOf(".")));
			sb.append(":");
			if (seconds < 10) {
				sb.append("0");
			}
			sb.append(seconds);
			retVal = sb.toString();
		} else if (CONTEXT_TIME_IN_SECONDS_AND_MINUTES_AND_HOURS.equals(context)) {
			Long value = (Long) object;
			double hours = Math.floor(value / 3600);
			// Minutes wrap at 60 so the hour part carries the rest: 3725 gives 1 hour, 62 % 60 = 2
			// minutes and 5 seconds, shown as 1:02:05.
			double minutes = Math.floor(value / 60) % 60;
			long seconds = value % 60;
			String sHours = String.valueOf(hours);
			sb.append(sHours.substring(0, sHours.indexOf(".")));
			sb.append(":");
			if (minutes < 10) {
				sb.append("0");
			}
			String sMinutes = String.valueOf(minutes);
			sb.append(sMinutes.substring(0, sMinutes.indexOf(".")));
			sb.append(":");
			if (seconds < 10) {
				sb.append("0");
			}
			sb.append(seconds);
			retVal = sb.toString();
		} else if (CONTEXT_TIME_IN_SECONDS_AND_MINUTES_AND_HOURS_AND_DAYS.equals(context)) {
			Long value = (Long) object;
			double days = Math.floor(value / 86400);
			// Hours wrap at 24 here: 90061 gives 1 day, 25 % 24 = 1 hour, 1 minute and 1 second,
			// shown as 1 01:01:01.
			double hours = Math.floor(value / 3600) % 24;
			double minutes = Math.floor(value / 60) % 60;
			long seconds = value % 60;
			String sDays = String.valueOf(days);
			sb.append(sDays.substring(0, sDays.indexOf(".")));
			sb.append(" ");
			String sHours = String.valueOf(hours);
			if (hours < 10) {
				sb.append("0");
			}
			sb.append(sHours.substring(0, sHours.indexOf(".")));
			sb.append(":");
			if (minutes < 10) {
				sb.append("0");
			}
			String sMinutes = String.valueOf(minutes);
			sb.append(sMinutes.substring(0, sMinutes.indexOf(".")));
			sb.append(":");
			if (seconds < 10) {
				sb.append("0");
			}
			sb.append(seconds);
			retVal = sb.toString();
		} else if (CONTEXT_TIME_IN_LONG.equals(context)) {
			Long value = (Long) object;
			double days = Math.floor(value / 86400);
			double hours = Math.floor(value / 3600) % 24;
			double minutes = Math.floor(value / 60) % 60;
			long seconds = value % 60;
			// Each part is added only when above zero, so 3605 yields one hour and five seconds
			// with no minutes, an input of 0 yields an empty string, and text with zero seconds
			// ends in a space.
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

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.jidesoft.converter.ObjectConverter#fromString(java.lang.String,
	 * com.jidesoft.converter.ConverterContext)
	 */
	public Object fromString(String object, ConverterContext context) {
		// No parsing back from text is offered; this converter only produces display text.
		return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.jidesoft.converter.ObjectConverter#supportFromString(java.lang.String
	 * , com.jidesoft.converter.ConverterContext)
	 */
	public boolean supportFromString(String object, ConverterContext context) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.jidesoft.converter.ObjectConverter#supportToString(java.lang.Object,
	 * com.jidesoft.converter.ConverterContext)
	 */
	public boolean supportToString(Object object, ConverterContext context) {
		return true;
	}

}
