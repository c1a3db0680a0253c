/*
 * Converts between javax.xml Duration and two plain forms, "hours:minutes" text and whole seconds.
 */
package de.dorrora.sesam.restapi.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;

public class HumanDuration {

	private static SimpleDateFormat durationFormat[] = { new SimpleDateFormat("HH:mm"), new SimpleDateFormat("HHH:mm"),
			new SimpleDateFormat("HHHH:mm"), new SimpleDateFormat("HHHHH:mm") };

	static {
		// UTC makes a parsed time equal its offset from the epoch, so "1:30" parses to 5,400,000
		// ms, a 90-minute duration, whatever the default time zone.
		for (SimpleDateFormat f : durationFormat)
			f.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public static synchronized Duration toDuration(String sDuration) {
		if (sDuration == null)
			return null;
		// Patterns are tried in order and the first successful parse wins; text that none accept
		// gives null.
		for (SimpleDateFormat f : durationFormat) {
			try {
				DatatypeFactory df = DatatypeFactory.newInstance();
				return df.newDuration(f.parse(sDuration).getTime());
			} catch (ParseException e) {
			} catch (DatatypeConfigurationException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static Duration toDuration(Integer iDuration) {
		if (iDuration == null)
			return null;
		try {
			DatatypeFactory df = DatatypeFactory.newInstance();

			// Seconds become milliseconds in int arithmetic, so inputs above 2,147,483 seconds
			// overflow.
			return df.newDuration(iDuration.intValue() * 1000);
		} catch (DatatypeConfigurationException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String fromDurationToString(Duration duration) {
		if (duration == null)
			return null;

		String sDuration = HumanDuration.toString(duration);

		return sDuration;
	}

	public static Integer fromDurationToInt(Duration duration) {
		if (duration == null)
			return null;

		Integer iDuration = HumanDuration.toInteger(duration);

		return iDuration;
	}

	/**
	 * Days count as 24 hours each and are added to the hours, and minutes are padded to two
	 * digits. Seconds, months and years are not read, so 1 day 2 h 5 min gives "26:05".
	 */
	private static String toString(Duration duration) {
		if (duration == null)
			return null;

		Integer hours = 0;
		Integer minutes = 0;

		if (duration.getDays() != 0) {
			hours = duration.getDays() * 24;
		}
		if (duration.getHours() != 0)
			hours = hours + duration.getHours();
		if (duration.getMinutes() != 0)
			minutes = duration.getMinutes();

		StringBuffer sDuration = new StringBuffer();
		sDuration.append(hours.toString());

		if (minutes < 10) {
			sDuration.append(":0" + minutes);
		} else
			sDuration.append(":" + minutes);


		return sDuration.toString();

	}

	/**
	 * Sums days, hours, minutes and seconds into seconds, e.g. 1 h 2 min 3 s gives 3723; months
	 * and years are not read.
	 */
	private static Integer toInteger(Duration duration) {
		if (duration == null)
			return null;

		Integer iSeconds = 0;

		if (duration.getDays() != 0) {
			iSeconds = iSeconds + (Integer.valueOf(duration.getDays()) * 24 * 60 * 60);
		}
		if (duration.getHours() != 0)
			iSeconds = iSeconds + (duration.getHours() * 60 * 60);
		if (duration.getMinutes() != 0)
			iSeconds = iSeconds + (duration.getMinutes() * 60);
		if (duration.getSeconds() != 0)
			iSeconds = iSeconds + (duration.getSeconds());

		return iSeconds;
	}


}
