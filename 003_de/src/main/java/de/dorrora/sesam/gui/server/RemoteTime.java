/*
 * Produces the server's current time, optionally shifted by a clock offset read from the ini, and
 * formats it as a fixed dd.MM.yyyy HH:mm:ss string. The calendar and formatting methods are static
 * and use no instance state.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.util.GregorianCalendar;

/**
 * RemoteTime provides the actual function
 * 
 */
public class RemoteTime {

	private SesamLogger sesamLogger = SesamLogger.getInstance();
	static final char MINUS = '-';
	static final char PLUS = '+';

	public RemoteTime() {
		sesamLogger.debug("new instance of RemoteTime()");

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see RemoteTimeService#isAvailable()
	 */
	public String isAvailable() {
		return "remote time service is available.";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see RemoteTimeService#currentGregorianCalendar()
	 */
	public static GregorianCalendar currentGregorianCalendar() {
		return new GregorianCalendar();
	}

	/**
	 * Returns the server's date/time as "dd.MM.yyyy HH:mm:ss". If the
	 * "SESAM client" section of the ini has a 'clockoffset' entry
	 * ([+|-]hh:mm), that offset is added to the server's clock.
	 */
	public static String currentDateTime() {
		RemoteIni remoteIni = RemoteIni.getInstance();
		int iHours, iMinutes;
		String sHours, sMinutes;
		String sSign = "";
		int startPos = 0;
		int separatorPos;
		GregorianCalendar current = new GregorianCalendar();
		current = currentGregorianCalendar(); // the server's date/time

		// Expected format is [+|-]hh:mm. The value needs a first character, a colon, and two
		// characters after the colon; otherwise charAt or substring throws.
		String clockoffset = remoteIni.get("SESAM client", "clockoffset");
		if (clockoffset != null) {
			if (clockoffset.charAt(0) == MINUS) {
				startPos = 1;
				sSign = "-";
			} else if (clockoffset.charAt(0) == PLUS) {
				startPos = 1;
			}
			sHours = null;
			sMinutes = null;
			separatorPos = clockoffset.indexOf(":");
			// The sign is added to both parts so they shift together. "-01:30" gives -1 hour and
			// -30 minutes, while "+02:15" and "02:15" both give 2 hours and 15 minutes.
			sHours = sSign + clockoffset.substring(startPos, separatorPos).trim();
			sMinutes = sSign + clockoffset.substring(separatorPos + 1, separatorPos + 3).trim();
			iHours = Integer.parseInt(sHours); // anything unclear will cause a
			// NumberFormatException
			iMinutes = Integer.parseInt(sMinutes);
			// add carries over into higher fields, so an offset can also change the day, month or
			// year.
			current.add(GregorianCalendar.HOUR_OF_DAY, iHours);
			current.add(GregorianCalendar.MINUTE, iMinutes);
		}
		Integer sec = new Integer(current.get(GregorianCalendar.SECOND));
		Integer min = new Integer(current.get(GregorianCalendar.MINUTE));
		Integer hou = new Integer(current.get(GregorianCalendar.HOUR_OF_DAY));
		Integer day = new Integer(current.get(GregorianCalendar.DAY_OF_MONTH));
		// Calendar months count from 0, hence the +1 for the printed month.
		Integer mon = new Integer(current.get(GregorianCalendar.MONTH) + 1);
		Integer yea = new Integer(current.get(GregorianCalendar.YEAR));
		String converted = convertDate(sec, min, hou, day, mon, yea);
		return converted;
	}

	/**
	 * Each field below 10 gets one leading zero, and the year is not padded. For example, day 5,
	 * month 3, hour 9, minute 7 and second 3 give "05.03.<year> 09:07:03".
	 */
	private static String convertDate(Integer secs, Integer mins, Integer hours, Integer day, Integer month, Integer year) {
		String sHours = hours.toString();
		if (hours.intValue() < 10)
			sHours = new StringBuffer().append("0").append(hours.toString()).toString();
		String sMins = mins.toString();
		if (mins.intValue() < 10)
			sMins = new StringBuffer().append("0").append(mins.toString()).toString();
		String sSecs = secs.toString();
		if (secs.intValue() < 10)
			sSecs = new StringBuffer().append("0").append(secs.toString()).toString();

		String sMonth = month.toString();
		if (month.intValue() < 10)
			sMonth = new StringBuffer().append("0").append(month.toString()).toString();

		String sDay = day.toString();
		if (day.intValue() < 10)
			sDay = new StringBuffer().append("0").append(day.toString()).toString();

		String retS = new StringBuffer().append(sDay).append(".").append(sMonth).append(".").append(year.toString()).append(" ").append(sHours)
				.append(":").append(sMins).append(":").append(sSecs).toString();
		return retS;
	}

	String getCVSId() {
		return "$Id: RemoteTime.java,v 1.13 2008/11/21 15:26:07 jdoe Exp $";
	}
}
