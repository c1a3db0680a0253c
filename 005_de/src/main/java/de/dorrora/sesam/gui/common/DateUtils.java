package de.dorrora.sesam.gui.common;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The styled helpers use the default or a given locale. The fixed-layout helpers read and write
 * local-time fields through the deprecated Date getters, where getYear counts from 1900 and
 * getMonth from 0.
 */
public class DateUtils {
	static String emptyString = "";
	/**
	 * convert a date string to a java.util.Date
	 * @param aDateStr  a date string to be converted
	 * @return a java.util.Date or null if aDateStr is null or empty
	 * @throws ParseException
	 */
	public static Date varStrToDate(String aDateStr) throws ParseException {
		if ((aDateStr == null) || (aDateStr.length() == 0)) {
			return null;
		}

		Date date = new Date();

		// Styles are tried in the order MEDIUM, SHORT, LONG, FULL, and only the FULL failure
		// reaches the caller. Each style scans all locales before the next style is tried, so a
		// MEDIUM match in any locale wins over a SHORT match in the default locale.
		try {
			date = varStrToDate(aDateStr, DateFormat.MEDIUM);
		} catch (ParseException e1) {
			
			try {
				date = varStrToDate(aDateStr, DateFormat.SHORT);
			}
			catch (ParseException e2) {

				try {
					date = varStrToDate(aDateStr, DateFormat.LONG);
				} catch (ParseException e3) {
				
					date = varStrToDate(aDateStr, DateFormat.FULL);
				}
			}
		}
	    
		return date;
	}
	
	/**
	 * Convert a date string in the MEDIUM style of the default locale to a java.util.Date
	 * @param aDateStr  a date string to be converted
	 * @return the parsed java.util.Date
	 * @throws ParseException
	 */
	public static Date varStrToCBDate(String aDateStr) throws ParseException {

		Date date = new Date();
		
		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
		date = df.parse(aDateStr	 );
	    
		return date;
	}
	
	/**
	 * Convert a date/time string to a java.util.Date
	 * @param aDateStr   a date/time string to be converted
	 * @return a java.util.Date or null if aDateStr is null
	 * @throws ParseException
	 */
	public static Date varStrToDateTime(String aDateStr) throws ParseException {

		Date date = new Date();
	    
		// Same style order as varStrToDate, but only the default locale is used, and date and time
		// must both be present in that style.
		try {
			date = varStrToDateTime(aDateStr, DateFormat.MEDIUM);
		} 
		catch (ParseException e1) {
			
			try {
				date = varStrToDateTime(aDateStr, DateFormat.SHORT);
			} 
			catch (ParseException e2) {
				
				try {
					date = varStrToDateTime(aDateStr, DateFormat.LONG);
				} 
				catch (ParseException e3) {
					
					date = varStrToDateTime(aDateStr, DateFormat.FULL);
				}
			}
		} 
		return date;
	}	

	/**
	 * Convert a string to a java.util.Date using a style pattern
	 * @param aDateStr   a date string to be converted
	 * @param aStylePattern  the style, e.g. DateFormat.SHORT
	 * @return       a java.util.Date
	 * @throws ParseException
	 */
	private static Date varStrToDate(String aDateStr, int aStylePattern) throws ParseException {
		Date date = new Date();
		   
		// The default locale is tried first as date plus MEDIUM time. The locale scan then falls
		// back to date-only formats.
		DateFormat df = DateFormat.getDateTimeInstance(aStylePattern, DateFormat.MEDIUM, Locale.getDefault());

		try {
			date = df.parse(aDateStr);
		} catch (ParseException e) {
		
			// if the default locale fails, scan for the first suitable locale
			Locale[] locales = Locale.getAvailableLocales();

			date = varStrToDate(aDateStr, aStylePattern, locales, 0);
		}

		return date;
	}

	/*
	 * scan recursively for the first suitable locale
	 */
	private static Date varStrToDate(String aDateStr, int aStylePattern, Locale[] aLocales, int aIx) throws ParseException {
		Date date = new Date();
		// Lenient parsing rolls out-of-range fields over instead of rejecting them, e.g. month 13
		// moves into the next year. Recursion goes one level per locale, so its depth is bounded
		// by the number of available locales.
		DateFormat df = DateFormat.getDateInstance(aStylePattern, aLocales[aIx]);
		
		df.setLenient(true);
		
		try {
			date = df.parse(aDateStr);
		} 
		catch (ParseException e) {
			// blindly increase index and recall until we are at the end of array
			if (++aIx >= aLocales.length) {
				throw new ParseException("Unparseable date: \""+ aDateStr +"\"", 0);
			}
			date = varStrToDate(aDateStr, aStylePattern, aLocales, aIx);
		}
		return date;
	}

	/*
	 * scan for suitable time format
	 */
	private static Date varStrToDateTime(String aDateStr, int aStylePattern) throws ParseException {
		Date date = new Date();
		
		DateFormat df = DateFormat.getDateTimeInstance(aStylePattern, aStylePattern, Locale.getDefault());
		
		// Returning null here makes varStrToDateTime(null) yield null without trying further
		// styles.
		if (aDateStr == null)
			return null;
		
		date = df.parse(aDateStr	 );	
		return date;
	}	
	
	/**
	 * formats the date with the MEDIUM style
	 * @param aDate a not null date value
	 * @return the formated date as string or an empty string if aDate is null. 
	 */
	public static String dateToDateStr(Date aDate) {
		return dateToDateStr(aDate, DateFormat.MEDIUM);
	}

	/**
	 * formats the date with the given style
	 * @param aDate a not null date value
	 * @param aStylePattern	the pattern
	 * @return	the formated date as string or an empty string if aDate is null.
	 */
	public static String dateToDateStr(Date aDate, int aStylePattern) {

	    if (aDate == null) {
	    	return emptyString;
	    }
	    
		DateFormat df = DateFormat.getDateInstance(aStylePattern, Locale.getDefault());

		return df.format(aDate);
	}
	
	public static String dateToDateStr(Date aDate, Locale aLocale) {

	    if (aDate == null) {
	    	return emptyString;
	    }
	    
		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, aLocale);

		return df.format(aDate);
	}
	/**
	 * Date and time are joined with one space, so a null date yields " " because both halves are
	 * empty.
	 */
	public static String dateToDateTimeStr(Date aDate, Locale aLocale) {
		String dStr = dateToDateStr(aDate, aLocale);
		String tStr = dateToTimeStr(aDate, aLocale);
		return dStr + " " + tStr;
	}
	
	
	/**
	 * formats the time with the MEDIUM style and the default locale. (calls dateToTimeStr(aDate, DateFormat.MEDIUM, Locale)
	 * @param aDate the date
	 * @return the formated time or an empty string if aDate is null
	 */
	public static String dateToTimeStr(Date aDate) {
	    return dateToTimeStr(aDate, DateFormat.MEDIUM, Locale.getDefault());
	}	
	
	/**
	 * formats the time with the MEDIUM style. (calls dateToTimeStr(aDate, DateFormat.MEDIUM, Locale)
	 * @param aDate the date
	 * @param aLocale the locale
	 * @return the formated time or an empty string if aDate is null
	 */
	public static String dateToTimeStr(Date aDate, Locale aLocale) {
	    return dateToTimeStr(aDate, DateFormat.MEDIUM, aLocale);
	}	
	/**
	 * formats the time with the given style and the default locale. (calls dateToTimeStr(aDate, aStylePattern, Locale)
	 * @param aDate the date
	 * @param aStylePattern the pattern
	 * @return the formated time or an empty string if aDate is null
	 */
	public static String dateToTimeStr(Date aDate, int aStylePattern) {
	    return dateToTimeStr(aDate, aStylePattern, Locale.getDefault());
	}	
	
    /**
     * formats the time of the date
     * @param aDate	the date
     * @param aStylePattern the pattern
     * @param aLocale	the locale
     * @return the time of aDate formated by a locale and pattern
     */
    public static String dateToTimeStr(Date aDate, int aStylePattern, Locale aLocale) {
        
	    if (aDate == null) {
	    	return emptyString;
	    }
		DateFormat df = DateFormat.getTimeInstance(aStylePattern, aLocale);

		return df.format(aDate);
	}	
    public String dateToDateTimeStr(Date aDate, int aDateStylePattern, int aTimeStylePattern) {
        String dStr = dateToDateStr(aDate, aDateStylePattern);
        String tStr = dateToTimeStr(aDate, aTimeStylePattern);
        return dStr + " " + tStr;
    }
    public static String dateToDateTimeStr(Date aDate) {
        return dateToDateTimeStr(aDate, DateFormat.MEDIUM);
    }
    /**
     * Same joining rule: a null date gives " ".
     */
    public static String dateToDateTimeStr(Date aDate, int aStylePattern) {
        String dStr = dateToDateStr(aDate, aStylePattern);
        String tStr = dateToTimeStr(aDate, aStylePattern);
        return dStr + " " + tStr;
    }    
    public String dateToTimeSubStr(Date aDate, int aStylePattern, int maxLen) {
        String str = dateToDateTimeStr(aDate, aStylePattern);
        // maxLen must not exceed the formatted length, or substring throws
        // StringIndexOutOfBoundsException.
        return str.substring(0, maxLen);
    }    
	String getCVSId() {
		return "$Id: DateUtils.java,v 1.30 2012/12/07 14:55:25 wf Exp $";
	}
	
	/**
	 * Month, day, hour, minute and second are zero-padded to two digits, but the year is not
	 * padded. With addDate false the result still starts with the space, e.g. " 10:45:50". A null
	 * date throws NullPointerException.
	 */
	private static String dateToSepDateTimeFormat(Date date, boolean addDate, boolean addTime) {
		StringBuffer sb = new StringBuffer();
		if (addDate) {
			sb.append(date.getYear()+1900);
			sb.append("-");
			if ((date.getMonth() + 1) < 10) {
				sb.append("0");
			}
			sb.append(date.getMonth() + 1);
			sb.append("-");
			if (date.getDate() < 10) {
				sb.append("0");
			}
			sb.append(date.getDate());
		}
		
		if (addTime) {
			sb.append(" ");
			if (date.getHours() < 10) {
				sb.append("0");
			}
			sb.append(date.getHours());
			sb.append(":");
			if (date.getMinutes() < 10) {
				sb.append("0");
			}
			sb.append(date.getMinutes());
			sb.append(":");
			if (date.getSeconds() < 10) {
				sb.append("0");
			}
			sb.append(date.getSeconds());
		}
		return sb.toString();
	}
	
	public static String dateToLuceneDateFormat(Date date) {
		// example: 20090510
		if (date == null) {
			// Unlike the other fixed-layout formatters, this one accepts null and returns null.
			return null;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(date.getYear()+1900);
		if ((date.getMonth() + 1) < 10) {
			sb.append("0");
		}
		sb.append(date.getMonth() + 1);
		if (date.getDate() < 10) {
			sb.append("0");
		}
		sb.append(date.getDate());
		return sb.toString();
	}
	//				2009-05-10
	public static String dateToSepDateFormat(Date date) {
		boolean addDate = true;
		boolean addTime = false;
		return dateToSepDateTimeFormat(date, addDate, addTime);
	}
	//				 10:45:50
	public static String dateToSepTimeFormat(Date date) {
		boolean addDate = false;
		boolean addTime = true;
		return dateToSepDateTimeFormat(date, addDate, addTime);
	}
	//				2009-05-10 10:45:50
	public static String dateToTableFormat(Date date) {
		boolean addDate = true;
		boolean addTime = true;
		return dateToSepDateTimeFormat(date, addDate, addTime);
	}

	//              20090510_104550
	public static String dateToFileNameStr(Date date) {
		StringBuffer sb = new StringBuffer();
		sb.append(date.getYear()+1900);
		
		if ((date.getMonth() + 1) < 10) {
			sb.append("0");
		}
		sb.append(date.getMonth() + 1);
		
		if (date.getDate() < 10) {
			sb.append("0");
		}
		sb.append(date.getDate());
		sb.append("_");

		if (date.getHours() < 10) {
			sb.append("0");
		}
		sb.append(date.getHours());
		
		if (date.getMinutes() < 10) {
			sb.append("0");
		}
		sb.append(date.getMinutes());

		if (date.getSeconds() < 10) {
			sb.append("0");
		}
		sb.append(date.getSeconds());
		return sb.toString();
	}
	//              20090510104550
	public static String dateToStampStr(Date date) {
		StringBuffer sb = new StringBuffer();
		sb.append(date.getYear()+1900);

		if ((date.getMonth() + 1) < 10) {
			sb.append("0");
		}
		sb.append(date.getMonth() + 1);
		if (date.getDate() < 10) {
			sb.append("0");
		}
		sb.append(date.getDate());

		if (date.getHours() < 10) {
			sb.append("0");
		}
		sb.append(date.getHours());
		if (date.getMinutes() < 10) {
			sb.append("0");
		}
		sb.append(date.getMinutes());

		if (date.getSeconds() < 10) {
			sb.append("0");
		}
		sb.append(date.getSeconds());

		return sb.toString();
	}
	//				2009-05-10 -> 20090510
	@Deprecated
	public static String makeDateStamp(String date) {
		// Pads with '0' to 10 characters, then takes characters 0-3, 5-6 and 8-9 without checking
		// the separators. "2009-05" becomes "2009-05000" and yields "20090500", and null yields
		// "00000000".
		date = ensureLength(date, 10);
		StringBuffer sb = new StringBuffer();
		sb.append(date.substring(0, 4));
		sb.append(date.substring(5, 7));
		sb.append(date.substring(8, 10));
		return sb.toString();
	}
	//				2009-05-10 -> 20090510
	public static String formatDateStamp(String date) {
		return makeDateStamp(date);
	}
	//				10:45:50 -> 104550
	public static String formatTimeStamp(String timestamp) {
		// Same fixed positions for the time: "10:45" is padded to "10:45000" and gives "104500".
		timestamp = ensureLength(timestamp, 8);
		StringBuffer sb = new StringBuffer();
		sb.append(timestamp.substring(0, 2));
		sb.append(timestamp.substring(3, 5));
		sb.append(timestamp.substring(6, 8));
		return sb.toString();
	}
	//				20090510 -> 2009-05-10
	public static String makeTimeStamp(String dateStamp) {
		dateStamp = ensureLength(dateStamp, 8);
		StringBuffer sb = new StringBuffer();
		sb.append(dateStamp.substring(0, 4));
		sb.append("-");
		sb.append(dateStamp.substring(4, 6));
		sb.append("-");
		// The day takes everything from position 6 on, so "20090510104550" becomes
		// "2009-05-10104550".
		sb.append(dateStamp.substring(6));
		return sb.toString();
	}
	
	public static Date addHoursToDate(Date date, int hours) {
		// Rebuilding from the local fields drops the milliseconds. add() carries across day, month
		// and year boundaries, and negative hours go back in time.
		GregorianCalendar start = new GregorianCalendar(date.getYear()+1900, date.getMonth(), date.getDate(), date.getHours(), date.getMinutes(), date.getSeconds());
		start.add(GregorianCalendar.HOUR_OF_DAY, hours);
		return start.getTime();
	}
	
	public static GregorianCalendar timeStampToGregorianCalendar(String s) {
		// Expects "yyyy-MM-dd HH:mm:ss" at fixed positions. A short input is padded with '0', so
		// "2009-05-10" reads as midnight. A non-numeric field throws NumberFormatException.
		s = ensureLength(s, 19);
		String ss;
		// get day of month
		ss = s.substring(8,10);
		int iDay = new Integer(ss).intValue();
		// get month
		ss = s.substring(5,7);
		int iMon = new Integer(ss).intValue() - 1;	// Month begins with zero
		// get year
		ss = s.substring(0,4);
		int iYear = new Integer(ss);
		
		// get hour
		ss = s.substring(11,13);
		int iHour = new Integer(ss).intValue();	
		// get minutes
		ss = s.substring(14,16);
		int iMin = new Integer(ss).intValue();
		// get seconds
		ss = s.substring(17,19);
		int iSec = new Integer(ss).intValue();
		return new GregorianCalendar(iYear, iMon, iDay, iHour, iMin, iSec);
	}

	/**
	 * converts a timestamp string (e.g. 2009-05-10 10:45:50) to a java.util.Date
	 * @param s  a timestamp string to be converted
	 * @return a java.util.Date or null if s is null, empty or not numeric
	 */
	public static Date timeStampStrToDate(String s) {
		if ((s == null) || (s.length() == 0)) {
			return null;
		}
		// A space at position 16 means the seconds are missing, e.g. "2009-05-10 10:45 CET".
		// Cutting to 16 characters and then padding makes the seconds "00".
		if (s.length() > 16 && s.charAt(16) == ' ')
			s = s.substring(0, 16);
		s = ensureLength(s, 19);
		String ss;
		// get day of month
		int iDay = 1;
		// get month
		int iMon = 1;
		// get year
		int iYear = 0;
		// get hour
		int iHour = 0;
		// get minutes
		int iMin = 0;
		// get seconds
		int iSec = 0;
		try {
			ss = s.substring(8,10);
			iDay = new Integer(ss).intValue();
			// get month
			ss = s.substring(5,7);
			iMon = new Integer(ss).intValue() - 1;	// Month begins with zero
			// get year
			ss = s.substring(0,4);
			iYear = new Integer(ss);
			
			// get hour
			ss = s.substring(11,13);
			iHour = new Integer(ss).intValue();	
			// get minutes
			ss = s.substring(14,16);
			iMin = new Integer(ss).intValue();
			// get seconds
			ss = s.substring(17,19);
			iSec = new Integer(ss).intValue();
		} catch (NumberFormatException e) {
			return null;
		}
		// Years up to 1900 pass unchanged as the offset from 1900, so "0000" gives year 1900.
		// "2009" becomes 109, which is year 2009. The deprecated constructor rolls out-of-range
		// fields over instead of failing.
		if (iYear > 1900)
			iYear = iYear - 1900;
		return new Date(iYear, iMon, iDay, iHour, iMin, iSec);
	}

	private static String ensureLength(String s, int minLength) {
		// A null string is treated as empty. Padding adds '0' on the right, and a longer string is
		// never shortened.
		if (s == null) {
			s = new String();
		}
		if (s.length() < minLength) {
			StringBuffer sb = new StringBuffer(s);
			for (int i=s.length(); i<minLength; i++) {
				sb.append("0");
			}
			return sb.toString();
		} else {
			return s;
		}
	}
	
	/**
	 * Each field falls back to its own default when unparseable, so one bad field does not void
	 * the rest. "20090510" pads to "20090510000000" and gives 2009-05-10 00:00:00.
	 */
	public static Date luceneDateStrToDate(String s) {
		// example: 20090510104550
		s = ensureLength(s, 14);
		String ss;
		// get day of month
		int iDay = 1;
		try {
			ss = s.substring(6,8);
			iDay = new Integer(ss).intValue();
		} catch (NumberFormatException e) {
			iDay = 1;
		}
		// get month
		int iMon = 1;
		try {
			ss = s.substring(4,6);
			iMon = new Integer(ss).intValue() - 1;	// Month begins with zero
		} catch (Exception e) {
			iMon = 1;
		}
		// get year
		int iYear = 0;
		try {
			ss = s.substring(0,4);
			iYear = new Integer(ss);
		} catch (Exception e) {
			iYear = 0;
		}
		if (iYear > 1900) {
			iYear = iYear - 1900;
		}
		
		// get hour
		int iHour = 0;
		try {
			ss = s.substring(8,10);
			iHour = new Integer(ss).intValue();	
		} catch (Exception e) {
			iHour = 0;
		}
		// get minutes
		int iMin = 0;
		try {
			ss = s.substring(10,12);
			iMin = new Integer(ss).intValue();
		} catch (Exception e) {
			iMin = 0;
		}
		// get seconds
		int iSec = 0;
		try {
			ss = s.substring(12,14);
			iSec = new Integer(ss).intValue();
		} catch (NumberFormatException e) {
			iSec = 0;
		}
		return new Date(iYear, iMon, iDay, iHour, iMin, iSec);
	}
	
	public static void main(String[] args) {
		String source = "14.05.2009";

		Date d = null;
		try {
			d = varStrToDate( source );
			System.out.println( d.toString() );
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		System.out.println();
	}
	
   public static Date secondsToDate(String seconds) {
        int i = 0;
        try{i = Integer.parseInt(seconds);}catch(NumberFormatException e){}
        // Day 0 of January normalizes to the last day of the previous month, so the base is
        // 1899-12-31 00:00:00 local time. Non-numeric input, or input beyond int range, counts as
        // 0 seconds and returns that base.
        GregorianCalendar greg = new GregorianCalendar(1900,0,0,0,0,0);
        greg.add(GregorianCalendar.SECOND, i);
        return greg.getTime();
    }	
}
