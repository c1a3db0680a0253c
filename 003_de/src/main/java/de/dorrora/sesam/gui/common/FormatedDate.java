package de.dorrora.sesam.gui.common;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * convert input date into suitable format
 */
public class FormatedDate {
	/**
	 * Every method that uses this field first replaces it with a new formatter, so its pattern
	 * holds only for the current call.
	 */
	SimpleDateFormat formatter;

	/**
	 * constructor
	 */
	public FormatedDate() {}

	/**
	 * Description of toGUI
	 * 
	 * this method take date from database and transform by format for GUI
	 * 
	 * @param date, date for convertion
	 * @return result String
	 */
	public String toGUI(String date)
		throws Exception {
		String result = null;
		Date currentDate = null;

		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMAN);

		try {
			currentDate = formatter.parse(date);
		}
		catch (Exception e) {
			throw e;
		}

		// The parse happens before the pattern is changed on the same formatter. With language
		// "de", "2005-03-07 14:05:00" becomes "07.03.2005"; otherwise it becomes "3/7/2005". The
		// time is dropped.
		Locale l = Locale.getDefault();
		if (l.getLanguage().equalsIgnoreCase("de")) {
			formatter.applyPattern("dd.MM.yyyy");
		}
		else {
			formatter.applyPattern("M/d/yyyy");
		}

		result = formatter.format(currentDate);
		return result;
	}

	/**
	 * @param date
	 * @param form pattern
	 * @return
	 * @throws Exception
	 */
	public String toGUI(String date, String form)
		throws Exception {
		String result = null;
		Date inputDate = null;

		if (form == "") {
			form = "yyyy-MM-dd HH:mm";
		}

		SimpleDateFormat formatter = new SimpleDateFormat(form);

		try {
			inputDate = formatter.parse(date);
		}
		catch (Exception e) {
			throw e;
		}

		Locale l = Locale.getDefault();
		if (l.getLanguage().equalsIgnoreCase("de")) {
			formatter.applyPattern("dd.MM.yyyy HH:mm");
			result = formatter.format(inputDate);
		}
		else {
			// Joins the locale's SHORT date and SHORT time with a space.
			DateFormat shortDateFormatter = DateFormat.getDateInstance(DateFormat.SHORT, l);
			String shortDateStr = shortDateFormatter.format(inputDate);
			DateFormat shortTimeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, l);
			String shortTimeStr = shortTimeFormatter.format(inputDate);
			result = shortDateStr + " " + shortTimeStr;
		}

		return result;
	}

	/**
	 * Description of toDB
	 * 
	 * @param date string parameter. this method transform input string to date
	 *            using format constant "dd.MM.yyyy".
	 * @return result - transformed string for database
	 */
	public String toDB(String date) {
		String result = null;
		Date currentDate = null;

		// "07.03.2005" becomes "2005-03-07".
		formatter = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);

		try {
			currentDate = formatter.parse(date);
		}
		catch (Exception e) {
		}

		formatter.applyPattern("yyyy-MM-dd");
		if(currentDate == null) return null;
		result = formatter.format(currentDate);

		return result;
	}

	/**
	 * Description of toDB
	 * 
	 * @param date string parameter. this method transform input string to date
	 *            using format constant "dd.MM.yyyy".
	 * @return result - transformed string for database
	 */
	public String toDB(String date, boolean dateOnly) {
		String result = null;
		Date currentDate = null;
		// With dateOnly false the input must be "07.03.2005 14:05", giving "2005-03-07 14:05".
		// Otherwise "07.03.2005" gives "2005-03-07".
		formatter = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);

		if (!dateOnly) {
			formatter.applyPattern("dd.MM.yyyy HH:mm");
		}

		try {
			currentDate = formatter.parse(date);
		}
		catch (Exception e) {
		}

		if (dateOnly) {
			formatter.applyPattern("yyyy-MM-dd");
		}
		else {
			formatter.applyPattern("yyyy-MM-dd HH:mm");
		}
		// A failed parse leaves currentDate null, and null is returned.
		if(currentDate == null) return null;
		result = formatter.format(currentDate);

		return result;
	}

	/**
	 * Description of toScheduleDate
	 * 
	 * @param date string parameter. this method transform input string to date
	 *            using format constant "dd/MM/yyyy".
	 * @return result - transformed string in format "EEE dd.MM.yyyy"
	 */
	private String toScheduleDate(String date) {
		String result = null;
		Date currentDate = null;

		formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.GERMAN);
		try {
			currentDate = formatter.parse(date);
		}
		catch (Exception e) {
		}

		// Appends the German weekday abbreviation, because the formatter uses Locale.GERMAN.
		formatter.applyPattern("EEE dd.MM.yyyy");
		result = formatter.format(currentDate);

		return result;
	}

	/**
	 * Description of toTermsDate
	 *
	 * @param date string parameter. this method transform input string to date
	 *            using format constant "yyyy/MM/dd HH:mm".
	 * @return result - transformed string for GUI
	 */
	public String toTermsDate(String date) {
		String result = "";
		Date currentDate = null;

		formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.GERMAN);
		try {
			currentDate = formatter.parse(date);
		}
		catch (Exception e) {
			System.out.println("toSimpleDate: Schedule datum parsing error!");
		}

		// "2005/03/07 14:05" becomes "2005-03-07 14:05" followed by the weekday abbreviation.
		if(currentDate == null) return result;
		formatter.applyPattern("yyyy-MM-dd HH:mm EE");
		result = formatter.format(currentDate);

		return result;
	}

	/**
	 * Description of getTermsTime
	 * 
	 * @param time string parameter. this method transform input string to time
	 *            using format constant "HH:mm".
	 * @param date output pattern
	 * @return result - transformed string for GUI
	 */
	public String getTermsTime(String time, String date) {
		String result = "";
		Date currentDate = null;

		// Only hours and minutes are parsed, so the date fields come out as 1 January 1970 in the
		// default time zone.
		formatter = new SimpleDateFormat("HH:mm", Locale.GERMAN);
		try {
			currentDate = formatter.parse(time);
		}
		catch (Exception e) {
			System.out.println("toSimpleDate: Schedule datum parsing error!");
		}

		if(currentDate == null) return result;
		formatter.applyPattern(date);
		result = formatter.format(currentDate);

		return result;
	}

	/**
	 * Get the CVS revision.
	 * 
	 * @return String
	 */
	String getCVSId() {
		return "$Id: FormatedDate.java,v 1.8 2006/01/17 07:32:05 sesam Exp $";
	}

	/**
	 * @param source
	 * @return
	 */
	public String toTableFormat(String source) {
		StringBuffer sb = new StringBuffer();
		// MEDIUM date style of the default locale. The parsed value has no time, so the result
		// ends in 00:00:00, e.g. "2005-03-07 00:00:00". On a parse error an empty string is
		// returned.
		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
		try {
			Date date = (Date) df.parse(source);
			// getYear counts from 1900 and getMonth from 0, hence the offsets. Fields below 10 are
			// zero-padded by hand.
			sb.append(date.getYear() + 1900).append("-");
			if(date.getMonth()+1<10)sb.append("0");
			sb.append(date.getMonth() + 1).append("-");
			if(date.getDate()<10)sb.append("0");
			sb.append(date.getDate()).append(" ");
			if(date.getHours()<10)sb.append("0");
			sb.append(date.getHours()).append(":");
			if(date.getMinutes()<10)sb.append("0");
			sb.append(date.getMinutes()).append(":");
			if(date.getSeconds()<10)sb.append("0");
			sb.append(date.getSeconds());
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public GregorianCalendar toGregorianCalendar(String source){
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault());
		Date date = null;
		try {
			date = df.parse(source);
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
		if(date == null) return null;
		// The calendar starts at the current time; only the fields set below are replaced, so
		// milliseconds stay from now.
		GregorianCalendar cal = new GregorianCalendar();
		cal.set(GregorianCalendar.DAY_OF_MONTH, date.getDate());
		cal.set(GregorianCalendar.MONTH, date.getMonth());
		cal.set(GregorianCalendar.YEAR, date.getYear()+1900);
		cal.set(GregorianCalendar.HOUR_OF_DAY, date.getHours());
		cal.set(GregorianCalendar.MINUTE, date.getMinutes());
		cal.set(GregorianCalendar.SECOND, date.getSeconds());
		return cal;
	}
	
	/**
	 * Provide input date in sesam-shell style.
	 * 
	 * @param source
	 * @return
	 */
	public String toRemoteShellFormat(String source) {
		StringBuffer sb = new StringBuffer();
		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
		try {
			Date date = (Date) df.parse(source);
			sb.append(date.getYear() + 1900).append("-");
			if(date.getMonth()+1<10)sb.append("0");
			sb.append(date.getMonth() + 1).append("-");
			if(date.getDate()<10)sb.append("0");
			sb.append(date.getDate());
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	/**
	 * Unlike the String overload, this gives day first: "07.03.2005".
	 */
	public String toRemoteShellFormat(Date date) {
		StringBuffer sb = new StringBuffer();
		if(date.getDate()<10)sb.append("0");
		sb.append(date.getDate());
		sb.append(".");
		if(date.getMonth()+1<10)sb.append("0");
		sb.append(date.getMonth() + 1);
		sb.append(".");
		sb.append(date.getYear() + 1900);
		return sb.toString();
	}
}
