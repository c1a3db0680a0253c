package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.type.DayOfWeek;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ScheduleMethods {
	
	/**
	 * Gets the spinner value.
	 * 
	 * @param d Date
	 * @return String in the form HH:MM
	 */
	static String getSpinnerValue(java.util.Date d) {
		// Reads hours and minutes in the default time zone and zero-pads both, so 9:05 becomes
		// "09:05".
		int hh = d.getHours();
		int mm = d.getMinutes();
		StringBuilder sb = new StringBuilder();
		if (hh < 10) {
			sb.append("0");
		}
		sb.append(hh);
		sb.append(":");
		if (mm < 10) {
			sb.append("0");
		}
		sb.append(mm);
		return sb.toString();
	}

	/**
	 * Reads the default media pool from the user settings
	 * 
	 * @return
	 */
	static String readDefaultMediaPool(final RMIDataAccess dataAccess) {
		String defaultPool = null;
		defaultPool = dataAccess.getUserSettings().getMediaPool();
		return defaultPool;
	}

	/**
	 * Converts a localized weekday name to a DayOfWeek
	 * 
	 * @param sDayOfWeek
	 *            localized name of weekday
	 * @return DayOfWeek represented by the given name
	 */
	static DayOfWeek convertDay(String sDayOfWeek) {
		// Names come from the default locale, so sDayOfWeek must have been produced with the same
		// locale. A null argument throws.
		DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale
				.getDefault());
		String[] dayNames = dateFormatSymbols.getWeekdays();

		// The localized special labels are checked before any weekday name.
		if (sDayOfWeek.equals(I18n.get("Label.Day"))) {
			return DayOfWeek.DAY;
		}

		if (sDayOfWeek.equals(I18n.get("ScheduleDialog.Weekday"))) { // Weekday
			return DayOfWeek.WEEKDAY; // Weekday
		}
		if (sDayOfWeek.equals(I18n.get("ScheduleDialog.WeekendDay"))) { // Weekend
			return DayOfWeek.WEEKENDDAY; // Weekend
		}

		// getWeekdays is indexed by the Calendar constants, SUNDAY being 1 and SATURDAY 7.
		if (sDayOfWeek.equals(dayNames[Calendar.SUNDAY])) { // Sunday
			return DayOfWeek.SUNDAY; // Sunday
		}
		if (sDayOfWeek.equals(dayNames[Calendar.MONDAY])) { // Monday
			return DayOfWeek.MONDAY; // Monday
		}
		if (sDayOfWeek.equals(dayNames[Calendar.TUESDAY])) { // Tuesday
			return DayOfWeek.TUESDAY;
		}
		if (sDayOfWeek.equals(dayNames[Calendar.WEDNESDAY])) { // Wednesday
			return DayOfWeek.WEDNESDAY;
		}
		if (sDayOfWeek.equals(dayNames[Calendar.THURSDAY])) { // Thursday
			return DayOfWeek.THURSDAY; // Thursday
		}
		if (sDayOfWeek.equals(dayNames[Calendar.FRIDAY])) { // Friday
			return DayOfWeek.FRIDAY;
		}
		if (sDayOfWeek.equals(dayNames[Calendar.SATURDAY])) { // Saturday
			return DayOfWeek.SATURDAY;
		}
		// unknown day name
		return null;
	}

}
