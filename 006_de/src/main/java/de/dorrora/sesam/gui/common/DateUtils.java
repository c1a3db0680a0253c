package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.restapi.util.HumanDate;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateUtils {

    /**
     * 86,400,000 fits in an int, so the int multiplication does not overflow.
     */
    private static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

    /**
     * Joda formatters are immutable, so one static array serves every caller. The index constants
     * below must stay in step with this order.
     */
    static final private DateTimeFormatter[] FORMATS = { 
            DateTimeFormat.forPattern("yyyyMMdd"), //0
            DateTimeFormat.forPattern("yyyy-MM-dd"), //1
            DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"), //2
            DateTimeFormat.forPattern("yyyy-MM-dd HH:mm EE"),  //3
            DateTimeFormat.forPattern("yyyyMMdd_HHmmss"), //4
            DateTimeFormat.forPattern("yyyyMMddHHmmss"),  //5
            DateTimeFormat.forPattern("yyyyMMddHHmm")  //6
            };

    private static final int YYMMDD = 0;
    private static final int YYYYMMDD_SEPERATED = 1;
    private static final int YYYYMMDD_DASH_HHMMSS_COLON = 2;
    private static final int YYYYMMDD_DASH_HHMMEE_COLON = 3;
    private static final int YYYYMMDD_HHMMSS = 4;
    private static final int YYYYMMDDHHMMSS = 5;
    private static final int YYYYMMDDHHMM = 6;

    static String emptyString = ""; //$NON-NLS-1$
    
    /**
     * Erzeugt aus einem Datums-String eine Date-Instanz.
     * 
     * @param source
     * @return Date
     */
    public static Date varStrToDate(String source) throws ParseException {
        // Null or empty input gives null instead of reaching the parser.
        if (source == null || source.length() == 0) {
            return null;
        }
        return HumanDate.toDate(source);
    }

    public static Date varStrToDateTime(String source) throws ParseException {
        // Unlike varStrToDate, this passes null or empty input straight to HumanDate.
        return HumanDate.toDate(source);
    }

    public static String dateToDateStr(Date value) {
        return dateToDateStr(value, DateFormat.MEDIUM);
    }

    /**
     * stylePattern is a DateFormat style constant such as SHORT, MEDIUM, LONG or FULL. A null date
     * gives an empty string.
     */
    public static String dateToDateStr(Date value, int stylePattern) {
        if (value == null) {
            return emptyString;
        }
        DateFormat df = DateFormat.getDateInstance(stylePattern, Locale.getDefault());
        return df.format(value);
    }

    public static String dateToDateStr(Date value, Locale locale) {
        if (value == null) {
            return emptyString;
        }
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
        return df.format(value);
    }

    public static String dateToDateTimeStr(Date value, Locale locale) {
        // For a null date both parts are empty, so the result is a single space.
        String dateStr = dateToDateStr(value, locale);
        String timeStr = dateToTimeStr(value, locale);
        return dateStr + " " + timeStr;  //$NON-NLS-1$
    }

    public static String dateToTimeStr(Date value, Locale locale) {
        return dateToTimeStr(value, DateFormat.MEDIUM, locale);
    }

    public static String dateToTimeStr(Date value, int stylePattern) {
        return dateToTimeStr(value, stylePattern, Locale.getDefault());
    }

    public static String dateToTimeStr(Date value, int stylePattern, Locale locale) {
        if (value == null) {
            return emptyString;
        }
        DateFormat df = DateFormat.getTimeInstance(stylePattern, locale);
        return df.format(value);
    }

    public static String dateToDateTimeStr(Date value) {
        return dateToDateTimeStr(value, DateFormat.MEDIUM);
    }

    public static String dateToDateTimeStr(Date value, int stylePattern) {
        String dateStr = dateToDateStr(value, stylePattern);
        String timeStr = dateToTimeStr(value, stylePattern);
        return dateStr + " " + timeStr;  //$NON-NLS-1$
    }
    /**
     * Liefert das Datum als 8-stelligen String im Format<br>
     * [yyyyMMdd].
     * 
     * @param date
     *        zu wandeindes Datum.
     * @return the date as String with the 8-digit Format: yyyyMMdd, or null if date is null
     */
    public static String dateToLuceneDateFormat(Date date) {
        if (date == null) {
            return null;
        }
        return FORMATS[YYMMDD].print(date.getTime());
    }

    /**
     * From here on the date must not be null. Only dateToLuceneDateFormat checks for it.
     */
    public static String dateToSepDateFormat(Date date) {
        return FORMATS[YYYYMMDD_SEPERATED].print(date.getTime());
    }
    
    public static String dateToTableFormat(Date date) {
        return FORMATS[YYYYMMDD_DASH_HHMMSS_COLON].print(date.getTime());
    }
    /**
     * wandelt ein Date Objekt in einen String im Format yyyy-MM-dd HH:mm EE um
     * @param date
     * @return das Datum als String im Format yyyy-MM-dd HH:mm EE
     */
    public static String dateTotimeStampStrToDate(Date date) {
        String retVal = FORMATS[YYYYMMDD_DASH_HHMMEE_COLON].print(date.getTime());
        return retVal;
    }
    /**
     * YYYYMMDD_HHMMSS
     * @param date
     */
    public static String dateToFileNameStr(Date date) {
        return FORMATS[YYYYMMDD_HHMMSS].print(date.getTime());
    }
    public static String dateToStampStr(Date date) {
        return FORMATS[YYYYMMDDHHMMSS].print(date.getTime());
    }
    public static String dateToStampWithoutSecondsStr(Date date) {
        // Index 6 is YYYYMMDDHHMM.
        return FORMATS[6].print(date.getTime());
    }
    /**
     * Wandelt einen Datums-String im Format "yyyy-MM-dd"<br>
     * in das Format "yyyyMMdd" um.
     * @return the date as String in format: "yyyyMMdd"
     */
    public static String formatDateStamp(String source) {
		// Reads fixed positions without checking the separators. Input that is too short is padded
		// with '0', so missing digits come out as zeros.
		source=ensureLength(source, 10);
		StringBuffer sb=new StringBuffer();
		sb.append(source.substring(0,  4));
		sb.append(source.substring(5, 7));
		sb.append(source.substring(8, 10));
		return sb.toString();
	} // formatDateStamp ()

    /**
     * The older name of {@link #formatDateStamp(String)} (002/003/005 DateUtils): "yyyy-MM-dd" to "yyyyMMdd".
     */
    public static String makeDateStamp(String source) {
        return formatDateStamp(source);
    }
    /**
     * Wandelt einen Zeit-String im Format "hh:mm:ss"<br>
     * in das Format "hhmmss" um.
     * @return the time as String in format: "hhmmss"
     */
    public static String formatTimeStamp(String source) {
		// Example: "12:30:45" becomes "123045".
		source=ensureLength(source, 8);
		StringBuffer sb=new StringBuffer();
		sb.append(source.substring(0, 2));
		sb.append(source.substring(3, 5));
		sb.append(source.substring(6, 8));
		return sb.toString();
	}
    public static String makeTimeStamp(String dateStamp) {
		// Puts dashes after the fourth and sixth characters, and anything past the eighth stays in
		// the last part.
		dateStamp=ensureLength(dateStamp, 8);
		StringBuffer sb=new StringBuffer();
		sb.append(dateStamp.substring(0, 4));
		sb.append("-");
		sb.append(dateStamp.substring(4, 6));
		sb.append("-");
		sb.append(dateStamp.substring(6));
		return sb.toString();
	}

    public static Date addHoursToDate(Date date,int hours) {
    	GregorianCalendar start= new GregorianCalendar();
    	start.setTime(date);
    	start.add(GregorianCalendar.HOUR_OF_DAY, hours);
    	return start.getTime();
    }
    
    public static Date addMinutesToDate(Date date,long minutes) {
    	GregorianCalendar start= new GregorianCalendar();
    	start.setTime(date);
    	
    	// Calendar.add takes an int, so the long is split into hours and leftover minutes.
    	// Example: 130 adds 2 hours and 10 minutes, and -90 adds -1 hour and -30 minutes.
    	start.add(GregorianCalendar.HOUR_OF_DAY, (int) (minutes / 60));
        start.add(GregorianCalendar.MINUTE, (int) (minutes % 60));
        
    	return start.getTime();
    }
    
    public static GregorianCalendar timeStampToGregorianCalendar(String s) {
    	int iDay, iMon, iYear, iHour, iMin, iSec;
    	String ss;
    	
		// Expects "yyyy-MM-dd HH:mm:ss" by position. The month becomes zero-based, and non-digits
		// throw NumberFormatException.
		s = ensureLength(s, 19);
		ss = s.substring(8, 10);
		iDay = new Integer(ss).intValue();
		ss = s.substring(5, 7);
		iMon = new Integer(ss).intValue() - 1;
		ss = s.substring(0, 4);
		iYear = new Integer(ss).intValue();
		ss = s.substring(11, 13);
		iHour = new Integer(ss).intValue();
		ss = s.substring(14, 16);
		iMin = new Integer(ss).intValue();
		ss = s.substring(17, 19);
		iSec = new Integer(ss).intValue();
		GregorianCalendar cal = new GregorianCalendar(iYear, iMon, iDay, iHour, iMin, iSec);
		return cal;
	}
    
    public static Date timeStampStrToDate(String s) {
    	if (s == null || s.length() == 0) {
            return null;
        }
    	int iDay, iMon, iYear, iHour, iMin, iSec;
    	Calendar cal;
        if (s.length() > 16) {
            // A space at index 16 means no seconds follow, as in "yyyy-MM-dd HH:mm EE". Cutting
            // there lets the padding supply "00" for the seconds.
            if (s.charAt(16) == ' ') {
                s = s.substring(0, 16);
            }
        }
    	s = ensureLength(s, 19);
    	iDay = iMon = 1;
    	iYear = iHour = iMin = iSec = 0;
        // interne Fehler detektieren und in Unordnung geratenen Daten
        try {
            iDay = new Integer(s.substring(8, 10));
            iMon = new Integer(s.substring(5, 7)).intValue() - 1;
            iYear = new Integer(s.substring(0, 4));
            iHour = new Integer(s.substring(11, 13));
            iMin = new Integer(s.substring(14, 16));
            iSec = new Integer(s.substring(17, 19));
        } catch (NumberFormatException e) {
            return null;
        }
        // Net effect: years above 1900 are kept as they are, and years up to 1900 get 1900 added,
        // e.g. "0099" becomes 1999.
        if (iYear > 1900) {
            iYear -= 1900;
        }
        cal = Calendar.getInstance();
        cal.set(iYear + 1900, iMon, iDay, iHour, iMin, iSec);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
    /**
     * null is treated as empty. Padding is '0' on the right up to minLength, and longer strings
     * are returned unchanged.
     */
    private static String ensureLength(String s, int minLength) {
    	if (s == null) {
    		s = new String();
    	}
    	if (s.length() < minLength) {
    		StringBuffer sb = new StringBuffer(s);

    		for (int i = s.length(); i < minLength; i++) {
    			sb.append("0");
    		}
    		return (sb.toString());
    	}
    	return (s);
    }
    /**
     * Liefert das Datum aus einem String im Format
     * [yyyyMMddhhmmss]. Erwartet wird ein 14-stelliger String; kuerzere Strings werden mit "0" aufgefuellt.
     * Die Einzelteile enthalten dabei von links nach rechts das Jahr, den Monat, den Tag, die Stunde, die Minute und die Sekunde.
     * 
     * @param s
     *        14-digit String
     * @return new Date object from string or new Date(0) if the string could not be parsed
     */
    public static Date luceneDateStrToDate(String s) {
        // A date-only "yyyyMMdd" string is padded with "000000" and parses as midnight.
        s = ensureLength(s, 14);
        try {
            return FORMATS[YYYYMMDDHHMMSS].parseDateTime(s).toDate();
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return new Date(0);
        }
    }

    public static Date getTime(Date date) {
        // A null date gives the epoch, new Date(0).
        if (date == null) {
            return (new Date(0));
        }
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.clear(Calendar.YEAR);
        cal.clear(Calendar.DAY_OF_YEAR);
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return (cal.getTime());
    } // getTime ()

    public static Date getDate(Date date) {
        if (date == null) {
            return (new Date(0));
        }
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.clear(Calendar.MILLISECOND);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.HOUR_OF_DAY);
        cal.clear(Calendar.HOUR);
        cal.clear(Calendar.AM_PM);
        cal.clear(Calendar.SECOND);
        return (cal.getTime());
    } // getDate ()

    /**
     * @param date
     * @param time
     * @return date with time of time param
     */
    public static Date getDateTime(Date date, Date time) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        GregorianCalendar timecal = new GregorianCalendar();
        timecal.setTime(time);
        cal.set(Calendar.HOUR, timecal.get(Calendar.HOUR));
        cal.set(Calendar.HOUR_OF_DAY, timecal.get(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.AM_PM, timecal.get(Calendar.AM_PM));
        cal.set(Calendar.MINUTE, timecal.get(Calendar.MINUTE));
        cal.set(Calendar.SECOND, timecal.get(Calendar.SECOND));
        cal.set(Calendar.MILLISECOND, timecal.get(Calendar.MILLISECOND));
        return (cal.getTime());
    } // getDateTime ()

    /**
     * 
     * @param date
     * @return number of days since 1 January, 1970
     */
    static public long getDay(Date date) {
        // One hour is added before the division, e.g. 23.5 hours after the epoch counts as (23.5 +
        // 1) / 24, which is day 1.
        return ((date.getTime() + 1000 * 3600) / MILLIS_PER_DAY);
    } // getDay ()

    /**
     * 
     * @param date
     * @return end of day datetime
     */
    static public Date getEndOfDay(Date date) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return (cal.getTime());
    } // getEndOfDay ()

    static public Date getStartOfDay(Date date) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return (cal.getTime());
    } // getStartOfDay ()

    /**
     * Reads the Date as a duration: HOUR_OF_DAY is the 24-hour field (0 to 23), plus 24 for each day past
     * the first of the month.
     */
    static public long getHours(Date duration) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(duration);
        long hours = calendar.get(Calendar.HOUR_OF_DAY);
        long days = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        return (hours + 24 * days);
    }
	
}
