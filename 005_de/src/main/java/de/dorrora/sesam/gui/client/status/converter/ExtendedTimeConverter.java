/*
 * Turns a duration given as a number of seconds into text: raw seconds, m:ss, h:mm:ss or d
 * hh:mm:ss, chosen by the converter context. Each higher unit is the integer quotient of the
 * seconds, and the remainder is taken modulo the next larger unit. The leading field is therefore
 * unbounded, while the later fields are padded to two digits. Strings pass through unchanged and
 * parsing is not supported.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

/**
 * <p>
 * The ExtendedTimeConverter is a converter for converting numbers representing seconds to a certain time format.
 * <p>
 * You don't need to create new instances of this converter.
 * 
 */

public class ExtendedTimeConverter implements ObjectConverter {

	/**
	 * displays the time formatted to seconds (ss)
	 * 
	 */
	public static final ConverterContext CONTEXT_TIME_IN_SECONDS = new ConverterContext("context_time_in_seconds");
	/**
	 * displays the time formatted to seconds and minutes (mm:ss)
	 * 
	 */
	public static final ConverterContext CONTEXT_TIME_IN_SECONDS_AND_MINUTES = new ConverterContext("context_time_in_seconds_and_minutes");
	/**
	 * displays the time formatted to seconds, minutes and hours (hh:mm:ss)
	 * 
	 */
	public static final ConverterContext CONTEXT_TIME_IN_SECONDS_AND_MINUTES_AND_HOURS = new ConverterContext("context_time_in_seconds_and_minutes_and_hours");
	/**
	 * displays the time formatted to seconds, minutes, hours and days (dd hh:mm:ss)
	 * 
	 */
	public static final ConverterContext CONTEXT_TIME_IN_SECONDS_AND_MINUTES_AND_HOURS_AND_DAYS = new ConverterContext("context_time_in_seconds_and_minutes_and_hours_and_days");

	public synchronized String toString(Object value, ConverterContext context) {
		// Null gives null and strings are returned unchanged; every other value goes on to the
		// context branches.
		if (value == null) {
			return null;
		} else if (value instanceof String) {
			return (String) value;
		} else {
			String retVal = null;
			StringBuffer sb = new StringBuffer();
			if (CONTEXT_TIME_IN_SECONDS.equals(context)) {
				// Uses the value's own text form, so this branch accepts any type, unlike the
				// other branches, which cast to Long.
				retVal = String.valueOf(value);
			} else if(CONTEXT_TIME_IN_SECONDS_AND_MINUTES.equals(context)) {
				// The cast requires a Long, and an Integer or Double throws ClassCastException
				// here. Example: 3725 seconds gives 62 minutes and 5 seconds, rendered "62:05".
				Long seconds = (Long)value;
				double minutes = Math.floor(seconds / 60);
				seconds = seconds % 60;
				String sMinutes = String.valueOf(minutes);
				// The minutes double prints as, for example, "62.0", so cutting the text at the
				// decimal point leaves the whole number.
				sMinutes = sMinutes.substring(0, sMinutes.indexOf("."));
				sb.append(sMinutes);
				sb.append(":");
				if(seconds < 10) {
					sb.append("0");
				}
				sb.append(seconds);
				retVal = sb.toString();
			} else if(CONTEXT_TIME_IN_SECONDS_AND_MINUTES_AND_HOURS.equals(context)) {
				Long seconds = (Long) value;
				// Example: 3725 seconds gives hours 1, minutes 62 % 60 = 2 and seconds 5, rendered
				// "1:02:05"; the hours are not padded.
				double hours = Math.floor(seconds / 3600);
				double minutes = Math.floor(seconds / 60) % 60;
				seconds = seconds % 60;
				
				String sHours = String.valueOf(hours);
				
				sb.append(sHours.substring(0, sHours.indexOf(".")));
				sb.append(":");
				if(minutes < 10) {
					sb.append("0");
				}
				String sMinutes = String.valueOf(minutes);
				sb.append(sMinutes.substring(0, sMinutes.indexOf(".")));
				sb.append(":");
				if(seconds < 10) {
					sb.append("0");
				}
				sb.append(seconds);
				retVal = sb.toString();
			} else if(CONTEXT_TIME_IN_SECONDS_AND_MINUTES_AND_HOURS_AND_DAYS.equals(context)) {
				Long seconds = (Long) value;
				// Example: 90061 seconds gives days 1, hours 25 % 24 = 1, minutes 1501 % 60 = 1
				// and seconds 1, rendered "1 01:01:01".
				double days = Math.floor(seconds / 86400);
				double hours = Math.floor(seconds / 3600) % 24;
				double minutes = Math.floor(seconds / 60) % 60;
				seconds = seconds % 60;

				String sDays = String.valueOf(days);

				sb.append(sDays.substring(0, sDays.indexOf(".")));
				sb.append(" ");
				String sHours = String.valueOf(hours);
				if(hours < 10) {
					sb.append("0");
				}
				sb.append(sHours.substring(0, sHours.indexOf(".")));
				sb.append(":");
				if(minutes < 10) {
					sb.append("0");
				}
				String sMinutes = String.valueOf(minutes);
				sb.append(sMinutes.substring(0, sMinutes.indexOf(".")));
				sb.append(":");
				if(seconds < 10) {
					sb.append("0");
				}
				sb.append(seconds);
				retVal = sb.toString();
			}
			// A context that matches no branch, including null, leaves retVal null.
			return retVal;
		}
	}

	public Object fromString(String value, ConverterContext context) {
		return null;
	}

	public boolean supportFromString(String value, ConverterContext context) {
		return false;
	}

	public boolean supportToString(Object value, ConverterContext context) {
		return true;
	}

}
