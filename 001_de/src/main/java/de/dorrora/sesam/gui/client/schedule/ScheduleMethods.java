package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.access.ScheduleDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static helpers for the schedule dialog: spinner time encoding, the default media pool and
 * weekday codes.
 */
public class ScheduleMethods {

	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	/**
	 * Setzt die Uhrzeit auf den übergebenen String HH:MM bzw. DD HH:MM
	 * 
	 * @param s
	 * @return Datum mit der gesetzten Uhrzeit
	 */
	public static Date setSpinnerValue(String s) {

		// The text is split on colons and spaces. "HH:MM" gives two tokens and "DD HH:MM" gives
		// three. Any other count leaves all parts at "00", which means midnight and 0 days.
		StringTokenizer content = new StringTokenizer(s, ": ");
		Vector v = new Vector();
		while (content.hasMoreTokens()) {
			v.add(content.nextToken());
		}

		String sDays = "00";
		String sHours = "00";
		String sMinutes = "00";

		switch (v.size()) {
		case 2:
			sHours = (String) v.elementAt(0);
			sMinutes = (String) v.elementAt(1);
			break;
		case 3:
			sDays = (String) v.elementAt(0);
			sHours = (String) v.elementAt(1);
			sMinutes = (String) v.elementAt(2);
			break;
		}

		Calendar c = new GregorianCalendar();
		int dd = Integer.parseInt(sDays);
		int hh = Integer.parseInt(sHours);
		int mm = Integer.parseInt(sMinutes);

		// Hours above 23 are carried into days. For example, "49:30" becomes 1 h 30 min with 2
		// days.
		while (hh > 23) {
			hh -= 24;
			dd += 1;
		}

		// Only the time fields are set, so the date and milliseconds stay those of the current
		// moment. "2 05:10" yields 05:10:02 today. A lenient calendar would roll seconds above 59
		// into minutes.
		c.set(Calendar.HOUR_OF_DAY, hh);
		c.set(Calendar.MINUTE, mm);
		// die Tage werden im Sekundenfeld abgelegt
		c.set(Calendar.SECOND, dd);

		return c.getTime();
	}

	/**
	 * get the Value of spinner as string in the form "HH:MM"
	 */
	static String getSpinnerValue(Date d) {
		// The seconds, which hold the day count, are not written out. Hours and minutes are
		// zero-padded, so 5:07 becomes "05:07".
		int ss = d.getSeconds();
		int hh = d.getHours();
		int mm = d.getMinutes();

		StringBuffer sb = new StringBuffer();
		if (hh < 10)
			sb.append("0");
		sb.append(hh);
		sb.append(":");
		if (mm < 10)
			sb.append("0");
		sb.append(mm);

		return sb.toString();
	}

	/**
	 * Liest den Default Eintrag für den Media Pool des jeweiligen username aus
	 * 
	 * @return Default Media Pool oder null
	 */
	static String readDefaultMediaPool(ScheduleDataAccess dataAccess) {

		String defaultMediaPool = dataAccess.getDefaultsValue("media_pool", ClipHandler.getClipped("user"));

		// An empty default is reported as null, so callers only have to test for null.
		if (defaultMediaPool.equals("")) {
			defaultMediaPool = null;
		}

		sesamLogger.debug("defaultMediaPool='" + defaultMediaPool + "'");
		return defaultMediaPool;
	}

	/**
	 * Wandelt den angezeigten Tagesnamen in das interne Tageskürzel um
	 * 
	 * @param sDayOfWeek
	 */
	static String convertDay(String sDayOfWeek) {

		DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale.getDefault());
		// getWeekdays() is indexed by the Calendar constants: 1 is Sunday through 7 is Saturday,
		// and index 0 is unused.
		String[] dayNames = dateFormatSymbols.getWeekdays();

		// The localized generic entries are tested before the weekday names. Text that matches
		// nothing is returned unchanged.
		if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Day")))
			sDayOfWeek = "day";
		else if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Weekday")))
			sDayOfWeek = "weekday";
		else if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Weekend_day")))
			sDayOfWeek = "weekendday";
		else if (sDayOfWeek.equals(dayNames[1]))
			sDayOfWeek = "su";
		else if (sDayOfWeek.equals(dayNames[2]))
			sDayOfWeek = "mo";
		else if (sDayOfWeek.equals(dayNames[3]))
			sDayOfWeek = "tu";
		else if (sDayOfWeek.equals(dayNames[4]))
			sDayOfWeek = "we";
		else if (sDayOfWeek.equals(dayNames[5]))
			sDayOfWeek = "th";
		else if (sDayOfWeek.equals(dayNames[6]))
			sDayOfWeek = "fr";
		else if (sDayOfWeek.equals(dayNames[7]))
			sDayOfWeek = "sa";

		return sDayOfWeek;
	}

}
