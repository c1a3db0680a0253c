/*
 * Converts between Date values and strings in two ways. Locale-based parsing and formatting go
 * through java.text.DateFormat styles: the lenient parsers try MEDIUM, SHORT, LONG and FULL in
 * turn, and each style tries the default locale before searching every installed locale.
 * Fixed-position helpers build or read numeric layouts such as "yyyy-MM-dd HH:mm:ss" and
 * "yyyyMMddHHmmss" through the Date field accessors. Before reading, they pad short input with '0'
 * via ensureLength so their substring calls stay in range. The only static state is the empty
 * string the formatters return for a null Date.
 */
package de.dorrora.sesam.gui.common;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {

    /**
     * Returned by the formatters when the Date is null, instead of throwing.
     */
    static String emptyString = ""; //$NON-NLS-1$

    /**
     * Only the FULL attempt's ParseException reaches the caller; earlier failures just select the
     * next style. Because each style ends in the locale search, a string that fits no pattern
     * costs four passes over all installed locales before failing.
     */
    public static Date varStrToDate(String source) throws ParseException {
        Date date = new Date();

        try {
            date = varStrToDate(source, DateFormat.MEDIUM);
        } catch (ParseException e) {
            try {
                date = varStrToDate(source, DateFormat.SHORT);
            } catch (ParseException e1) {
                try {
                    date = varStrToDate(source, DateFormat.LONG);
                } catch (ParseException e2) {
                    date = varStrToDate(source, DateFormat.FULL);
                }
            }
        }

        return date;
    } // varStrToDate

    /**
     * Same MEDIUM, SHORT, LONG, FULL cascade as varStrToDate, but each style needs both a date and
     * a time in the default locale, and no other locales are tried.
     */
    public static Date varStrToDateTime(String source) throws ParseException {
        Date date = new Date();

        try {
            date = varStrToDateTime(source, DateFormat.MEDIUM);
        } catch (ParseException e) {
            try {
                date = varStrToDateTime(source, DateFormat.SHORT);
            } catch (ParseException e1) {
                try {
                    date = varStrToDateTime(source, DateFormat.LONG);
                } catch (ParseException e2) {
                    date = varStrToDateTime(source, DateFormat.FULL);
                }
            }
        }

        return date;
    }

    // Aufrufen mit allen 4 - 7 sinnvollen Varianten der Uebergabe an SimpleDateFormat
    private static Date varStrToDate(String source, int stylePattern) throws ParseException {
        Date date = new Date();

        // The first attempt also expects a MEDIUM time. A date-only string fails here and is then
        // tried with the default locale's date pattern before the locale search.
        DateFormat df = DateFormat.getDateTimeInstance(stylePattern, DateFormat.MEDIUM, Locale.getDefault()); // SHORT, MEDIUM, LONG
        try {
            date = df.parse(source);
        } catch (ParseException e) {
            try {
                // DateFormat.parse stops where its pattern ends, so text after the date, such as a
                // time in another style, is ignored here.
                date = DateFormat.getDateInstance(stylePattern, Locale.getDefault()).parse(source);
            } catch (ParseException e1) {
                // Last resort: try the same style in each installed locale, in the order the JVM
                // lists them.
                Locale[] locales = Locale.getAvailableLocales();
                date = varStrToDate(source, stylePattern, locales, 0);
            }
        }

        return date;
    } // varStrToDate

    // rekursiv aufzurufen
    private static Date varStrToDate(String source, int stylePattern, Locale[] locales, int pos) throws ParseException {
        // Tries locales[pos] and on failure recurses with pos + 1, so the first locale that parses
        // wins and the recursion grows one level per rejected locale. pos must be a valid index
        // when called.
        Date date = new Date();

        DateFormat df = DateFormat.getDateInstance(stylePattern, locales[pos]); // SHORT, MEDIUM, LONG
        // Lenient parsing lets out-of-range fields roll over instead of failing, e.g. month 13
        // becomes January of the following year.
        df.setLenient(true);
        try {
            date = df.parse(source);
        } catch (ParseException e) {
            pos += 1;
            if (pos >= locales.length) {
                // Reached only after the last locale also failed; the error offset is always 0.
                throw new ParseException("Unparseable date: \"" + source + "\"", 0); //$NON-NLS-1$ //$NON-NLS-2$
            } else {
                date = varStrToDate(source, stylePattern, locales, pos);
            }
        }

        return date;
    } // varStrToDate

    // Aufrufen mit allen 4 - 7 sinnvollen Varianten der Uebergabe an SimpleDateFormat
    private static Date varStrToDateTime(String source, int stylePattern) throws ParseException {
        Date date = new Date();

        // Date and time share one style, so a SHORT pass needs a short time too; any
        // ParseException goes straight to the caller.
        DateFormat df = DateFormat.getDateTimeInstance(stylePattern, stylePattern, Locale.getDefault()); // SHORT, MEDIUM, LONG

        date = df.parse(source);

        return date;

    }

    // 26.01.2007
    public static String dateToDateStr(Date value) {
        return dateToDateStr(value, DateFormat.MEDIUM);
    }

    // 26.01.2007
    public static String dateToDateStr(Date value, int stylePattern) {
        if (value == null) {
            return emptyString;
        }

        // SHORT, MEDIUM, LONG
        DateFormat df = DateFormat.getDateInstance(stylePattern, Locale.getDefault());
        return df.format(value);
    }

    // 11:02:57
    public static String dateToTimeStr(Date value) {
        return dateToTimeStr(value, DateFormat.MEDIUM, Locale.getDefault());
    }

    // 11:02
    public static String dateToTimeStr(Date value, int stylePattern) {
        return dateToTimeStr(value, stylePattern, Locale.getDefault());
    }

    // 11:02
    public static String dateToTimeStr(Date value, int stylePattern, Locale locale) {
        if (value == null) {
            return emptyString;
        }

        // SHORT, MEDIUM, LONG
        DateFormat df = DateFormat.getTimeInstance(stylePattern, locale);
        return df.format(value);
    }

    // 26.01.2007 11:02
    public String dateToDateTimeStr(Date value, int dateStylePattern, int timeStylePattern) {
        // Like the static two-argument version, but the date and time halves get separate styles.
        String dateStr = dateToDateStr(value, dateStylePattern);
        String timeStr = dateToTimeStr(value, timeStylePattern);

        return dateStr + " " + timeStr; //$NON-NLS-1$
    }

    // 26.01.2007 11:02:57
    public static String dateToDateTimeStr(Date value) {
        return dateToDateTimeStr(value, DateFormat.MEDIUM);
    }

    // 26.01.2007 11:02
    public static String dateToDateTimeStr(Date value, int stylePattern) {
        // A null value makes both halves empty, so the result is a single space.
        String dateStr = dateToDateStr(value, stylePattern);
        String timeStr = dateToTimeStr(value, stylePattern);

        return dateStr + " " + timeStr; //$NON-NLS-1$
    }

    // 26.01.2007 11:02
    public String dateToTimeSubStr(Date value, int stylePattern, int subStringLength) {
        // subStringLength must lie between 0 and the length of the combined string, or substring
        // throws StringIndexOutOfBoundsException; that length depends on the locale and style.
        String dateTimeStr = dateToDateTimeStr(value, stylePattern);

        return dateTimeStr.substring(0, subStringLength);
    }

    String getCVSId() {
        return "$Id: DateUtils.java,v 1.15.2.2 2009/11/20 14:56:31 user1 Exp $"; //$NON-NLS-1$
    }

    /**
     * Builds zero-padded fields from the Date getters, which read the default time zone; getYear
     * counts from 1900 and getMonth from 0, hence the +1900 and +1. The date part is yyyy-MM-dd;
     * the time part is HH:mm:ss preceded by a space, so a time-only result starts with a space.
     * date must not be null.
     */
    private static String dateToSepDateTimeFormat(Date date, boolean addDate, boolean addTime) {
        StringBuffer sb = new StringBuffer();
        if (addDate) {
            sb.append(date.getYear() + 1900);
            sb.append("-"); //$NON-NLS-1$
            // Pads single digits so every field keeps a fixed width, e.g. month index 2 is written
            // as "03".
            if ((date.getMonth() + 1) < 10) {
                sb.append("0"); //$NON-NLS-1$
            }
            sb.append(date.getMonth() + 1);
            sb.append("-"); //$NON-NLS-1$
            if (date.getDate() < 10) {
                sb.append("0"); //$NON-NLS-1$
            }
            sb.append(date.getDate());
        }
        if (addTime) {
            sb.append(" "); //$NON-NLS-1$
            if (date.getHours() < 10) {
                sb.append("0"); //$NON-NLS-1$
            }
            sb.append(date.getHours());
            sb.append(":"); //$NON-NLS-1$
            if (date.getMinutes() < 10) {
                sb.append("0"); //$NON-NLS-1$
            }
            sb.append(date.getMinutes());
            sb.append(":"); //$NON-NLS-1$
            if (date.getSeconds() < 10) {
                sb.append("0"); //$NON-NLS-1$
            }
            sb.append(date.getSeconds());
        }
        return sb.toString();
    }

    public static String dateToSepDateFormat(Date date) {
        boolean addDate = true;
        boolean addTime = false;
        return dateToSepDateTimeFormat(date, addDate, addTime);
    }

    public static String dateToSepTimeFormat(Date date) {
        boolean addDate = false;
        boolean addTime = true;
        return dateToSepDateTimeFormat(date, addDate, addTime);
    }

    public static String dateToTableFormat(Date date) {
        boolean addDate = true;
        boolean addTime = true;
        return dateToSepDateTimeFormat(date, addDate, addTime);
    }

    /**
     * Same fields as dateToTableFormat without separators and with an underscore between date and
     * time, giving yyyyMMdd_HHmmss; e.g. 7 hours, 5 minutes and 9 seconds end in "_070509".
     */
    public static String dateToFileNameStr(Date date) {
        StringBuffer sb = new StringBuffer();
        sb.append(date.getYear() + 1900);
        if ((date.getMonth() + 1) < 10) {
            sb.append("0"); //$NON-NLS-1$
        }
        sb.append(date.getMonth() + 1);
        if (date.getDate() < 10) {
            sb.append("0"); //$NON-NLS-1$
        }
        sb.append(date.getDate());
        sb.append("_"); //$NON-NLS-1$
        if (date.getHours() < 10) {
            sb.append("0"); //$NON-NLS-1$
        }
        sb.append(date.getHours());
        if (date.getMinutes() < 10) {
            sb.append("0"); //$NON-NLS-1$
        }
        sb.append(date.getMinutes());
        if (date.getSeconds() < 10) {
            sb.append("0"); //$NON-NLS-1$
        }
        sb.append(date.getSeconds());
        return sb.toString();
    }

    /**
     * Make a Datestamp yyyyMMdd from a given Date string 'yyyy-MM-dd hh:mm:ss'
     * @param source The Date string 'yyyy-MM-dd hh:mm:ss' to parse
     * @return the date stamp yyyyMMdd
     */
    public static String makeDateStamp(String source) {
        // Padding to 10 keeps the three substrings in range. E.g. "abcd-ef-gh" becomes "abcdefgh",
        // and a null source becomes "00000000". Characters at positions 4 and 7 are skipped
        // whatever they are.
        source = ensureLength(source, 10);
        StringBuffer sb = new StringBuffer();
        sb.append(source.substring(0, 4));
        sb.append(source.substring(5, 7));
        sb.append(source.substring(8, 10));
        return sb.toString();
    }

    public static String formatDateStamp(String source) {
        return makeDateStamp(source);
    }

    public static String formatTimeStamp(String source) {
        // Drops the characters at positions 2 and 5, e.g. "12:34:56" becomes "123456"; input
        // shorter than 8 is padded with '0' first.
        source = ensureLength(source, 8);
        StringBuffer sb = new StringBuffer();
        sb.append(source.substring(0, 2));
        sb.append(source.substring(3, 5));
        sb.append(source.substring(6, 8));
        return sb.toString();
    }

    public static String makeTimeStamp(String dateStamp) {
        // Reverses makeDateStamp, e.g. "abcdefgh" becomes "abcd-ef-gh"; substring(6) keeps
        // everything after position 6, so longer input keeps its tail in the last field.
        dateStamp = ensureLength(dateStamp, 8);
        StringBuffer sb = new StringBuffer();
        sb.append(dateStamp.substring(0, 4));
        sb.append("-"); //$NON-NLS-1$
        sb.append(dateStamp.substring(4, 6));
        sb.append("-"); //$NON-NLS-1$
        sb.append(dateStamp.substring(6));
        return sb.toString();
    }

    /**
     * adds "hours" to Java Date and return a Date
     * @param date Java Date
     * @param hours Hours to add
     */
    public static Date addHoursToDate(Date date, int hours) {
        // Rebuilds the instant from local date and time fields, so milliseconds are dropped. add()
        // then carries across day, month and year boundaries, e.g. 22:00 plus 5 hours gives 03:00
        // on the next day; a negative value moves backward.
        GregorianCalendar start = new GregorianCalendar(date.getYear() + 1900, date.getMonth(), date.getDate(), date.getHours(), date.getMinutes(), date.getSeconds());
        start.add(Calendar.HOUR_OF_DAY, hours);
        return start.getTime();
    }

    /**
     * timeStampToGregorianCalendar
     *
     * @param s
     *            Date in format "yyyy-MM-dd HH:mm:ss"
     * @return Gregorian Calendar reflecting "s"
     */
    public static GregorianCalendar timeStampToGregorianCalendar(String s) {
        // Pads to 19 characters so every substring below is in range; a non-digit in any field
        // throws NumberFormatException, which this method does not catch.
        s = ensureLength(s, 19);

        // day of month
        String ss = s.substring(8, 10);
        int iDay = Integer.valueOf(ss).intValue();

        // month
        ss = s.substring(5, 7);
        // Calendar months count from 0, so "01" becomes 0.
        int iMon = Integer.valueOf(ss).intValue() - 1;

        // year
        ss = s.substring(0, 4);
        int iYear = Integer.valueOf(ss).intValue();

        // hour
        ss = s.substring(11, 13);
        int iHour = Integer.valueOf(ss).intValue();

        // minute
        ss = s.substring(14, 16);
        int iMin = Integer.valueOf(ss).intValue();

        // second
        ss = s.substring(17, 19);
        int iSec = Integer.valueOf(ss).intValue();

        return new GregorianCalendar(iYear, iMon, iDay, iHour, iMin, iSec);
    }

    /**
     * Unlike timeStampToGregorianCalendar, each field that fails to parse gets a default value
     * instead of throwing. The Date constructor takes the year minus 1900 and a zero-based month.
     */
    public static Date timeStampStrToDate(String s) {
        // pad short input with '0' so the substrings below cannot fail
        s = ensureLength(s, 19);

        // day of month
        int iDay = 1;
        try {
            iDay = Integer.valueOf(s.substring(8, 10)).intValue();
        } catch (NumberFormatException e) {
            iDay = 1;
        }

        // month
        int iMon = 1;
        try {
            iMon = Integer.valueOf(s.substring(5, 7)).intValue() - 1;
        } catch (Exception e) {
            iMon = 1;
        }

        // year
        int iYear = 0;
        try {
            iYear = Integer.valueOf(s.substring(0, 4)).intValue();
        } catch (Exception e) {
            iYear = 0;
        }
        // Years above 1900 become the offset Date expects, e.g. 1950 becomes 50; a year of 1900 or
        // less is passed through unchanged.
        if (iYear > 1900) {
            iYear -= 1900;
        }

        // hour
        int iHour = 0;
        try {
            iHour = Integer.valueOf(s.substring(11, 13)).intValue();
        } catch (Exception e) {
            iHour = 0;
        }

        // minute
        int iMin = 0;
        try {
            iMin = Integer.valueOf(s.substring(14, 16)).intValue();
        } catch (Exception e) {
            iMin = 0;
        }

        // second
        int iSec = 0;
        try {
            iSec = Integer.valueOf(s.substring(17, 19)).intValue();
        } catch (NumberFormatException e) {
            iSec = 0;
        }

        return new Date(iYear, iMon, iDay, iHour, iMin, iSec);
    }

    /**
     * Null becomes the empty string. Shorter strings are right-padded with '0' up to minLength,
     * e.g. "12" with 5 gives "12000". Longer strings are returned whole, never cut.
     */
    private static String ensureLength(String s, int minLength) {
        if (s == null) {
            s = new String();
        }
        if (s.length() < minLength) {
            StringBuffer sb = new StringBuffer(s);
            for (int i = s.length(); i < minLength; i++) {
                sb.append("0"); //$NON-NLS-1$
            }
            return sb.toString();
        }
        return s;
    }

    /**
     * Applies the same defaults and year handling as timeStampStrToDate to the separator-free
     * layout; e.g. a string of only eight date digits pads its time fields with zeros, giving
     * midnight.
     */
    public static Date luceneDateStrToDate(String s) {
        // format yyyyMMddHHmmss
        s = ensureLength(s, 14);

        // day of month
        int iDay = 1;
        try {
            iDay = Integer.valueOf(s.substring(6, 8)).intValue();
        } catch (NumberFormatException e) {
            iDay = 1;
        }

        // month
        int iMon = 1;
        try {
            iMon = Integer.valueOf(s.substring(4, 6)).intValue() - 1;
        } catch (Exception e) {
            iMon = 1;
        }
        // year
        int iYear = 0;
        try {
            iYear = Integer.valueOf(s.substring(0, 4)).intValue();
        } catch (Exception e) {
            iYear = 0;
        }
        if (iYear > 1900) {
            iYear -= 1900;
        }

        // hour
        int iHour = 0;
        try {
            iHour = Integer.valueOf(s.substring(8, 10)).intValue();
        } catch (Exception e) {
            iHour = 0;
        }

        // minute
        int iMin = 0;
        try {
            iMin = Integer.valueOf(s.substring(10, 12)).intValue();
        } catch (Exception e) {
            iMin = 0;
        }

        // second
        int iSec = 0;
        try {
            iSec = Integer.valueOf(s.substring(12, 14)).intValue();
        } catch (NumberFormatException e) {
            iSec = 0;
        }

        return new Date(iYear, iMon, iDay, iHour, iMin, iSec);
    }

    /**
     * Runs the full fallback parse on a sample string and prints Date.toString, which uses the
     * default time zone.
     */
    public static void main(String[] args) {
        String source = "14.05.2009"; //$NON-NLS-1$
        Date d = null;
        try {
            d = varStrToDate(source);
            System.out.println(d.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println();
    }

    /**
     * Parses a date in the default locale's medium style.
     */
    public static Date varStrToCBDate(String source) throws ParseException {
        // Makes a single attempt with no fallback, so input not in the default locale's MEDIUM
        // date style throws ParseException.
        Date date = new Date();
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        date = df.parse(source);
        return date;
    }
} // DateUtils
