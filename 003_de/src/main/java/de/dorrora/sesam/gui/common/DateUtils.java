/*
 * Converts between `Date` objects and display or fixed-width strings. Parsing uses the default
 * locale and tries the four `DateFormat` styles in a set order. Formatting turns a null `Date`
 * into an empty string. The fixed-width helpers first right-pad their input with '0' through
 * `ensureLength`, then cut fields at fixed offsets. Those helpers use the deprecated `Date`
 * getters and constructor, where the year is offset by 1900 and months count from 0.
 */
package de.dorrora.sesam.gui.common;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {

	/**
	 *  Constant for empty Date-String (in empty table cells)
	 */
	static String emptyString = "";



	/**
	 * Tries the styles in the order MEDIUM, SHORT, LONG, FULL and returns the first successful
	 * parse. Only the `ParseException` from the final FULL attempt reaches the caller.
	 */
	public static Date varStrToDate(String source ) throws ParseException {
		Date date = new Date();
		try {
			date = varStrToDate(source, DateFormat.MEDIUM);
		} catch(ParseException e ) {
			try {
				date = varStrToDate(source, DateFormat.SHORT);
			} catch(ParseException e1 ) {
				try {
					date = varStrToDate(source, DateFormat.LONG);
				} catch(ParseException e2 ) {
					date = varStrToDate(source, DateFormat.FULL);
				}

			}
		}

		return date;
	}

	/**
	 * Same fallback chain as `varStrToDate`, but each attempt needs both a date part and a time
	 * part in the same style.
	 */
	public static Date varStrToDateTime(String source ) throws ParseException {
		Date date = new Date();
		try {
			date = varStrToDateTime(source, DateFormat.MEDIUM);
		} catch(ParseException e ) {
			try {
				date = varStrToDateTime(source, DateFormat.SHORT);
			} catch(ParseException e1 ) {
				try {
					date = varStrToDateTime(source, DateFormat.LONG);
				} catch(ParseException e2 ) {
					date = varStrToDateTime(source, DateFormat.FULL);
				}

			}
		}

		return date;
	}

	private static Date varStrToDate(String source, int stylePattern ) throws ParseException  {
		Date date = new Date();

		DateFormat df = 
			DateFormat.getDateInstance(stylePattern, Locale.getDefault() );
		// `DateFormat.parse` starts at the beginning of the string and may ignore trailing text,
		// so the first style that accepts a prefix wins.
		date = df.parse(source);

		return date;
	}	

	private static Date varStrToDateTime(String source, int stylePattern ) throws ParseException  {
		Date date = new Date();

		DateFormat df = 
			DateFormat.getDateTimeInstance(stylePattern, stylePattern, Locale.getDefault() );
		date = df.parse(source);

		return date;
	}	


	public static String dateToDateStr( Date value ) {

		return dateToDateStr(value, DateFormat.MEDIUM);
	}

/**
 * Format a Date-Object into an DateString
 * 
 * @param value Date-Object to convert
 * @param stylePattern DateFormat
 * @return Date-String formatted
 */
    public static String dateToDateStr( Date value , int stylePattern ) {
    	// A null value yields an empty string, so an empty table cell shows nothing instead of
    	// throwing.
    	if ( value == null ) {
    		return emptyString;
    	}

    	DateFormat df = 
    		DateFormat.getDateInstance(stylePattern, Locale.getDefault() );
    	return df.format(value);
    }

    public static String dateToTimeStr(Date value) {

	return dateToTimeStr(value, DateFormat.MEDIUM, Locale.getDefault() );
    }

    public static String dateToTimeStr(Date value, int stylePattern) {

    	return dateToTimeStr(value, stylePattern, Locale.getDefault() );
    }


/**
 * Convert a Date-Object into a String 
 * 
 * @param value Date-Object to convert
 * @param stylePattern DateFormat e.g. med, high, low
 * @param locale Locale for String-Format
 * @return converted Date-String
 */
    public static String dateToTimeStr(Date value, int stylePattern, Locale locale) {
    	if ( value == null ) {
    		return emptyString;
    	}

    	DateFormat df = 
    		DateFormat.getTimeInstance(stylePattern, locale );
    	return df.format(value);
    }

    /**
     * Instance method with separate date and time styles. A null value gives a single space: an
     * empty date, the separator and an empty time.
     */
    public String dateToDateTimeStr(Date value, int dateStylePattern, int timeStylePattern) {
	String dateStr = dateToDateStr(value, dateStylePattern);
	String timeStr = dateToTimeStr(value, timeStylePattern);
	return new StringBuffer().append(dateStr).append(" ").append(timeStr).toString();
    }

    public static String dateToDateTimeStr(Date value) {
	return dateToDateTimeStr(value, DateFormat.MEDIUM);
    }

    /**
     * One style applies to both halves, so MEDIUM output is the date, a space, then the time.
     */
    public static String dateToDateTimeStr(Date value, int stylePattern) {
	String dateStr = dateToDateStr(value, stylePattern);
	String timeStr = dateToTimeStr(value, stylePattern);
	return new StringBuffer().append(dateStr).append(" ").append(timeStr).toString();
    }

    public String dateToTimeSubStr(Date value, int stylePattern, int subStringLength) {
	String dateTimeStr = dateToDateTimeStr(value, stylePattern);

	// Throws `StringIndexOutOfBoundsException` when `subStringLength` is longer than the formatted
	// text. For a null date that text is one character long.
	return dateTimeStr.substring(0, subStringLength);
    }



    String getCVSId() {
	return "$Id: DateUtils.java,v 1.7 2008/10/16 15:54:08 wf Exp $";
    }


    /**
     * Builds `YYYY-MM-DD HH:MM:SS` and zero-pads every field below 10. For example, 5 March 2021
     * 9:07:04 gives "2021-03-05 09:07:04". A null date throws `NullPointerException`.
     */
    public static String dateToTableFormat(Date date) {
	StringBuffer sb = new StringBuffer();
    // Date Format: YYYY-MM-DD HH:MM:SS

	sb.append( date.getYear()+1900 );
	sb.append("-");
	if ( (date.getMonth()+1) < 10 )
	    sb.append("0");
	sb.append( date.getMonth()+1 );
	sb.append("-");
	if ( date.getDate() < 10 )
	    sb.append("0");
	sb.append( date.getDate() );
	sb.append(" ");
	if ( date.getHours() < 10 )
	    sb.append("0");
	sb.append( date.getHours() );
	sb.append(":");
	if ( date.getMinutes() < 10 )
	    sb.append("0");
	sb.append( date.getMinutes() );
	sb.append(":");
	if ( date.getSeconds() < 10 )
	    sb.append("0");
	sb.append( date.getSeconds() );

	return sb.toString();
    }



    /**
     * Same fields as `dateToTableFormat`, but with no separators inside the date or the time, so
     * the example above gives "20210305_090704".
     */
    public static String dateToFileNameStr(Date date) {
	StringBuffer sb = new StringBuffer();
    // Date Format: YYYYMMDD_HHMMSS

	sb.append( date.getYear()+1900 );
	if ( (date.getMonth()+1) < 10 )
	    sb.append("0");
	sb.append( date.getMonth()+1 );
	if ( date.getDate() < 10 )
	    sb.append("0");
	sb.append( date.getDate() );
	sb.append("_");
	if ( date.getHours() < 10 )
	    sb.append("0");
	sb.append( date.getHours() );
	if ( date.getMinutes() < 10 )
	    sb.append("0");
	sb.append( date.getMinutes() );
	if ( date.getSeconds() < 10 )
	    sb.append("0");
	sb.append( date.getSeconds() );

	return sb.toString();
    }


    public static String makeDateStamp(String source) {
	// Pads to 10 characters so the substrings below cannot run past the end. "2021" becomes
	// "2021000000" and finally "20210000".
	source = ensureLength( source, 10 );

	StringBuffer sb = new StringBuffer();
/*
 * source is Format: YYYY.MM.DD
 * we need the String 'YYYYMMDD'
 */
	sb.append( source.substring(0,4) );
	// Characters 4 and 7 are skipped as separators, whatever they are, so "2021.03.05" becomes
	// "20210305".
	sb.append( source.substring(5,7) );
	sb.append( source.substring(8,10) );

	return sb.toString();
    }


    public static String formatDateStamp(String source) {
	return makeDateStamp( source );
    }


    public static String formatTimeStamp(String source) {
	// Pads to 8 characters and drops positions 2 and 5, so "09:07:04" becomes "090704".
	source = ensureLength( source, 8 );

	StringBuffer sb = new StringBuffer();
/*
 * source is Format: HH:MM:SS
 * we need the String 'HHMMSS'
 */
	sb.append( source.substring(0,2) );
	sb.append( source.substring(3,5) );
	sb.append( source.substring(6,8) );

	return sb.toString();
    }



    
  public static String makeTimeStamp(String dateStamp) {
    dateStamp = ensureLength( dateStamp, 8 );

    StringBuffer sb = new StringBuffer();
    /*
    * source is Format: YYYYMMDD
    * we need the String 'YYYY-MM-DD'
    */
    sb.append( dateStamp.substring(0,4) );
    sb.append( "-" );
    sb.append( dateStamp.substring(4,6) );
    sb.append( "-" );
    // `substring(6)` keeps everything after the month, so "2021030512" gives "2021-03-0512".
    sb.append( dateStamp.substring(6) );

    return sb.toString();
  }
  
  
  public static Date addHoursToDate(Date date, int hours) {
    // Rebuilds the time in a calendar from the `Date` fields down to seconds, so milliseconds are
    // lost.
    GregorianCalendar start=new GregorianCalendar( 
        date.getYear() + 1900, 
        date.getMonth(), 
        date.getDate(), 
        date.getHours(), 
        date.getMinutes(), 
        date.getSeconds() 
    );
    // The calendar carries overflow into the next day, so 23:00 plus 2 hours is 01:00 on the
    // following day. A negative count moves back.
    start.add( GregorianCalendar.HOUR_OF_DAY, hours );
    
    return start.getTime();
  }
    
        
    /** Wandelt den String einer TimeStamp-Spalte in ein GREGORIANCALENDAR um.
     *  Im Parameter muss das vollständige Zeit-Format enthalten sein
     *  (YYYY-MM-DD HH:MM:SS)
     * <p>	 
     * 
     * Bsp: 1995-12-07 11:50:14
     * 
     * @param s Zeit-String (String)

     */
    public static GregorianCalendar timeStampToGregorianCalendar(String s) {

	// Pads to 19 characters so every fixed offset below exists. A non-numeric field throws
	// `NumberFormatException` from `Integer`.
	s = ensureLength( s, 19 );

	
	int iDay;
	String ss = s.substring(8,10);
	iDay = new Integer(ss).intValue();

	int iMon;
	ss = s.substring(5,7);
	// Subtracts 1 because `GregorianCalendar` months count from 0, so "12" becomes 11.
	iMon = new Integer(ss).intValue() - 1;

	int iYear;
	ss = s.substring(0,4);
	iYear = new Integer(ss).intValue();

	int iHour;
	ss = s.substring(11,13);
	iHour = new Integer(ss).intValue();

	int iMin;
	ss = s.substring(14,16);
	iMin = new Integer(ss).intValue();

	int iSec;
	ss = s.substring(17,19);
	iSec = new Integer(ss).intValue();


	return new GregorianCalendar(iYear, iMon, iDay, iHour, iMin, iSec);
    }




    /**
     * parses time like format in java.util.date
     * 
     * @param s       date/timestamp string in format: YYYY-MM-DD HH:MM:SS
     * @return        Date object
     */
    public static Date timeStampStrToDate(String s) {
    	// Each field is parsed in its own try block with its own fallback value, so one bad field
    	// does not stop the others from parsing.
    	s = ensureLength( s, 19 );
    	
    	int iDay = 1;
	try { 
	    iDay = new Integer(s.substring(8,10)).intValue();
	} catch ( NumberFormatException e ) {
	    iDay = 1;
	}
	
    	int iMon = 1;
	try {
	    iMon = new Integer(s.substring(5,7)).intValue() - 1;
	} catch (Exception e) {
	    iMon = 1;
	}
	
    	
    	int iYear = 0;
	try {
	    iYear = new Integer( s.substring(0,4) ).intValue();
	} catch (Exception e) {
	    iYear = 0;
	}
	// The deprecated `Date` constructor expects year minus 1900, so 2021 becomes 121. Years of
	// 1900 or less pass through unchanged and are read as offsets.
	if ( iYear > 1900 )
	    iYear -= 1900;
	
    	int iHour = 0;
	try {
	    iHour = new Integer(s.substring(11,13)).intValue();
	} catch (Exception e) {
	    iHour = 0;
	}
	
    	int iMin = 0;
	try {
	    iMin = new Integer(s.substring(14,16)).intValue();
	} catch (Exception e) {
	    iMin = 0;
	}

    	int iSec = 0;
	try {
	    iSec = new Integer(s.substring(17,19)).intValue();
	} catch (NumberFormatException e) {
	    iSec = 0;
	}

	// The deprecated constructor is lenient, so out-of-range fields such as month 13 roll over
	// into the next year.
	return new Date( iYear, iMon, iDay, iHour, iMin, iSec );
    }
    
    
    /** Make sure that the given length of the time String is reached.
     * 
     * @param s             time String
     * @param minLength     minimal length of result String
     * @return if given s has not min_length, enlarge s to it's length 
     */
    private static String ensureLength(String s, int minLength) {
	int i;


	// Pads on the right with '0'. Strings already at or above the minimum length are returned
	// unchanged, and a null string throws `NullPointerException`.
	if ( s.length() < minLength ) {
	    StringBuffer sb = new StringBuffer(s);

	    for ( i=s.length(); i<minLength; i++ ) {
		sb.append("0");
	    }
	    return sb.toString();
	} else {
	    return s;
	}
    }

    /**
     * parses a string like format in lucene
     * 
     * @param s       date/timestamp string in format: YYYYMMDDHHMMSS
     * 
     * @return        Date object
     */
    public static Date luceneDateStrToDate(String s) {	
    	// Pads to 14 characters, so "20210305" is read as midnight on 5 March 2021.
    	s = ensureLength( s, 14 );
    	
    	int iDay;
	try { 
	    iDay = new Integer(s.substring(6,8)).intValue();
	} catch ( NumberFormatException e ) {
	    iDay = 1;
	}

	
    	int iMon;
	try {
	    iMon = new Integer(s.substring(4,6)).intValue() - 1;
	} catch (Exception e) {
	    iMon = 1;
	}

	
    	int iYear;
	try {
	    iYear = new Integer( s.substring(0,4) ).intValue();
	} catch (Exception e) {
	    iYear = 0;
	}
	// Applies the same 1900 offset as `timeStampStrToDate` before building the `Date`.
	if ( iYear > 1900 )
	    iYear -= 1900;

	
    	int iHour;
	try {
	    iHour = new Integer(s.substring(8,10)).intValue();
	} catch (Exception e) {
	    iHour = 0;
	}

	
    	int iMin;
	try {
	    iMin = new Integer(s.substring(10,12)).intValue();
	} catch (Exception e) {
	    iMin = 0;
	}

	
    	int iSec;
	try {
	    iSec = new Integer(s.substring(12,14)).intValue();
	} catch (NumberFormatException e) {
	    iSec = 0;
	}


	return new Date( iYear, iMon, iDay, iHour, iMin, iSec );
    }

}  // EOC
