/*
 * Converts between date strings and Date objects in the forms used by the GUI, the database and
 * command lines, mostly by parsing with one SimpleDateFormat pattern and formatting with another.
 * Static methods build their formatter locally. Several instance methods instead replace the
 * shared formatter field on each call, parse with it, then call applyPattern on the same object
 * before formatting, so no pattern from an earlier call carries over. Parse failures are handled
 * per method: some rethrow, some print a message and return null or an empty string.
 */
package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.restapi.util.HumanDate;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatedDate {
	/**
	 * Reassigned by toTermsDate, getTermsTime, both toDB overloads and dateToDBEntry before each
	 * use, so its pattern lasts only for the current call.
	 */
	SimpleDateFormat formatter;

	public static String toGUI(String _vardate) throws Exception {
		String result = null;
		Date currentDate = HumanDate.toDate(_vardate);
		// Any exception from HumanDate.toDate reaches the caller; the result is the default
		// locale's MEDIUM date style, without the time of day.
		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
		result = df.format(currentDate);
		return result;
	}

	/**
	 * use new DateFormat instead
	 * @param inputDate
	 * @return
	 */
	@Deprecated
	public static String toGUI(Date inputDate) {
		String result = null;
		SimpleDateFormat formatter = new SimpleDateFormat();
		Locale l = Locale.getDefault();
		if (l.getLanguage().equalsIgnoreCase("de")) {
			formatter.applyPattern("dd.MM.yyyy");
			result = formatter.format(inputDate);
		} else {
			formatter.applyPattern("dd.MM.yyyy");
			result = formatter.format(inputDate);
		}
		return result;
	}

	public String toTermsDate(String _vardate) {

		String result = null;
		Date currentDate = null;
		// Input must match yyyy/MM/dd HH:mm, or a message is printed and null returned; the output
		// adds a weekday abbreviation, in German because the formatter keeps Locale.GERMAN.
		this.formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.GERMAN);
		try {
			currentDate = formatter.parse(_vardate);
		} catch (Exception e) {
			System.out.println("toSimpleDate: Schedule datum parsing error!");
		}
		if(currentDate == null) return result;
		formatter.applyPattern("yyyy-MM-dd HH:mm EE");
		result = formatter.format(currentDate);
		return result;
	}

	public String toTableFormat( Date _date ) {
		StringBuffer sb = new StringBuffer();
		// Date getters are offset: getYear counts from 1900 and getMonth from zero, so month index
		// 5 prints as 06 after the +1 and the padding below.
		sb.append( _date.getYear() + 1900 );
		sb.append( "-" );
		if ( ( _date.getMonth() + 1 ) < 10 ) sb.append( "0" );
		sb.append( _date.getMonth() + 1 );
		sb.append( "-" );
		if ( ( _date.getDate() ) < 10 ) sb.append( "0" );
		sb.append( _date.getDate() );
		sb.append( " " );
		if ( ( _date.getHours() ) < 10 ) sb.append( "0" );
		sb.append( _date.getHours() );
		sb.append( ":" );
		if ( ( _date.getMinutes() ) < 10 ) sb.append( "0" );
		sb.append( _date.getMinutes() );
		sb.append( ":" );
		if ( ( _date.getSeconds() ) < 10 ) sb.append( "0" );
		sb.append( _date.getSeconds() );
		
		return sb.toString();
		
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

		// With a German default locale the result is dd.MM.yyyy HH:mm; otherwise the locale's
		// SHORT date and SHORT time are joined by one space.
		Locale l = Locale.getDefault();
		if (l.getLanguage().equalsIgnoreCase("de")) {
			formatter.applyPattern("dd.MM.yyyy HH:mm");
			result = formatter.format(inputDate);
		}
		else {
			DateFormat shortDateFormatter = DateFormat.getDateInstance(DateFormat.SHORT, l);
			String shortDateStr = shortDateFormatter.format(inputDate);
			DateFormat shortTimeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, l);
			String shortTimeStr = shortTimeFormatter.format(inputDate);
			result = shortDateStr + " " + shortTimeStr;
		}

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

		// The parsed time falls on the epoch day, so any date fields in the output pattern show
		// that day; for example, "09:05" with pattern HHmm gives "0905".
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

	public java.util.GregorianCalendar toGregorianCalendar(String source){
		// Source must be in the default locale's MEDIUM date-and-time style; on failure the stack
		// trace is printed and null returned.
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault());
		Date date = null;
		try {
			date = df.parse(source);
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
		if(date == null) return null;
		// The calendar starts at the current time, and only the six fields below are overwritten
		// with the parsed values.
		java.util.GregorianCalendar cal = new java.util.GregorianCalendar();
		cal.set(java.util.GregorianCalendar.DAY_OF_MONTH, date.getDate());
		cal.set(java.util.GregorianCalendar.MONTH, date.getMonth());
		cal.set(java.util.GregorianCalendar.YEAR, date.getYear()+1900);
		cal.set(java.util.GregorianCalendar.HOUR_OF_DAY, date.getHours());
		cal.set(java.util.GregorianCalendar.MINUTE, date.getMinutes());
		cal.set(java.util.GregorianCalendar.SECOND, date.getSeconds());
		return cal;
	}

	/**
	 * Reads the date with the first pattern and writes it with the second, e.g. ("2008-06-18
	 * 13:26", "yyyy-MM-dd HH:mm", "yyyyMMdd") gives "20080618" (older restore wizard, 003). Null
	 * when the date does not fit the first pattern.
	 */
	public String toUserFormat(String _vardate, String fromPattern, String toPattern) {
		try {
			// Both patterns use the default locale, so month or weekday names in either pattern
			// follow it.
			Date date = new SimpleDateFormat(fromPattern).parse(_vardate);
			return new SimpleDateFormat(toPattern).format(date);
		} catch (ParseException e) {
			System.out.println("toUserFormat: date parsing error! " + _vardate);
			return null;
		}
	}

	public String toRemoteShellFormat(String _vardate) {
		StringBuffer sb = new StringBuffer();
		try {
			// Only year, month and day are written; if varStrToDate throws ParseException, nothing
			// has been appended and the result is an empty string.
			Date date = DateUtils.varStrToDate(_vardate);
			sb.append(date.getYear() + 1900);
			sb.append("-");
			if ((date.getMonth() + 1) < 10)
				sb.append("0");
			sb.append(date.getMonth() + 1);
			sb.append("-");
			if ((date.getDate()) < 10)
				sb.append("0");
			sb.append(date.getDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sb.toString();

	}
	
	public static String getShortWeekDay(Date date) {
		// The abbreviation follows the default locale.
		final SimpleDateFormat formatter = new SimpleDateFormat("EEE");
		final String result = formatter.format(date);
		return result;
	}
	
	public static String guiDate(final Date inputDate) {
		String result = null;
		SimpleDateFormat formatter = new SimpleDateFormat();
		Locale l = Locale.getDefault();
		if (l.getLanguage().equalsIgnoreCase("de")) {
			formatter.applyPattern("dd.MM.yyyy");
			result = formatter.format(inputDate);
		} else {
			formatter.applyPattern("dd.MM.yyyy");
			result = formatter.format(inputDate);
		}
		return result;
	}
	
	public static String guiDateTime(final Date inputDate) {
		String result = null;
		SimpleDateFormat formatter = new SimpleDateFormat();
		// 24-hour clock with seconds, every field zero-padded.
		formatter.applyPattern("yyyy-MM-dd HH:mm:ss");
		result = formatter.format(inputDate);
		return result;
	}

	/**
	 * The older form (moved in from the 003 copy): "07.03.2005" becomes "2005-03-07".
	 */
	public String toDB(String date) {
		String result = null;
		Date currentDate = null;

		// Any parse exception is ignored; a null date then makes the method return null.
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
	 * @param source
	 * @return
	 */
	public String toTableFormat(String source) {
		StringBuffer sb = new StringBuffer();
		// Only a MEDIUM date is parsed, so the time part comes out as 00:00:00; a ParseException
		// leaves the buffer empty and returns an empty string.
		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
		try {
			Date date = (Date) df.parse(source);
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

	/**
	 * The date in the form the database and the -S option of the getopt CLI's CliSchedule take,
	 * "yyyy-MM-dd HH:mm:ss".
	 */
	public String dateToDBEntry(Date date) {
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(date);
	}

	// the date conversion of the oldest restore wizard's search (gui.client.RestoreWizard), from the 003 copy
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
		formatter = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);

		// Without dateOnly the input must also carry a time: dd.MM.yyyy HH:mm input becomes
		// yyyy-MM-dd HH:mm, and a failed parse returns null.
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
		if(currentDate == null) return null;
		result = formatter.format(currentDate);

		return result;
	}
}
