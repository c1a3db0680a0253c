/*
 * Converts between fixed-position text and time values. makeTimestamp reads a "yyyy-MM-dd
 * HH:mm:ss" style string by character position into a java.sql.Timestamp in the default time zone.
 * convertTime and convertDate go the other way, zero-padding separate numeric parts into "HH:mm"
 * and "yyyy/MM/dd HH:mm". The methods share no state.
 */
package de.dorrora.sesam.gui.common;

import java.util.Calendar;
import java.util.Date;

/**
 * Utility Class for time functions
 * 
 *
 */
public final class TimeUtils {



  /**
   * Fields come from fixed offsets: year 0-4, month 5-7, day 8-10, hour 11-13, minute 14-16,
   * second 17-19. For example, "2005-07-27 11:21:31" gives year 2005, month index 6, day 27 and
   * 11:21:31. The input needs at least 13 characters, because the hour is read without a length
   * check. Minutes and seconds fall back to 0 when the string is shorter than 16 or 19 characters.
   */
  public static java.sql.Timestamp makeTimestamp(final String pTimestamp) {

    // These defaults (1 January 2000, midnight) are used for a null input. After a
    // NumberFormatException, fields parsed before the failing one keep their values and the rest
    // keep these defaults.
    int iDay = 1;
    int iMon = 0;
    int iYear = 2000;
    int iHour = 0;
    int iMin = 0;
    int iSec = 0;
    int iNano = 0;

    if (pTimestamp != null) {
      try {
        String ss = pTimestamp.substring(8,10);
        iDay = (new Integer(ss)).intValue();

        ss = pTimestamp.substring(5,7);
        // Calendar months are zero-based, so the text "07" becomes 6.
        iMon = (new Integer(ss)).intValue() - 1;

        ss = pTimestamp.substring(0,4);
        iYear = (new Integer(ss)).intValue();

        ss = pTimestamp.substring(11,13);
        iHour = (new Integer(ss)).intValue();

        if (pTimestamp.length() >= 16) {
          ss = pTimestamp.substring(14,16);
          iMin = (new Integer(ss)).intValue();
        }

        if (pTimestamp.length() >= 19) {
          ss = pTimestamp.substring(17,19);
          iSec = (new Integer(ss)).intValue();
        }

      }
      catch (NumberFormatException nfe) {
      }
    }

    Calendar cal = Calendar.getInstance();
    cal.set(iYear, iMon, iDay, iHour, iMin, iSec);

    Date date = cal.getTime();
    
    java.sql.Timestamp stamp = new java.sql.Timestamp(date.getTime());
    // Calendar.set leaves MILLISECOND at the current time's value, and setting nanos to 0 drops
    // that sub-second fraction from the stamp.
    stamp.setNanos(iNano);

    return stamp;
  }
  /**
   * Note the argument order, minutes first. Values below 10 get one leading zero, so
   * convertTime(5, 9) gives "09:05".
   */
  public static String convertTime(Integer iMin, Integer iHours) {
    String sHours = iHours.toString();
    if (iHours.intValue() < 10) {
      sHours = "0" + iHours.toString();
    }
    String sMins = iMin.toString();
    if (iMin.intValue() < 10) {
      sMins = "0" + iMin.toString();
    }
    String retS = sHours + ":" + sMins;

    return retS;
  }

  /**
   * The month is taken as given (1-12 style), not zero-based as in makeTimestamp, and the year is
   * not padded. For example, convertDate(5, 9, 3, 7, 2005) gives "2005/07/03 09:05".
   */
  public static String convertDate(Integer iMin, Integer iHours,
      Integer iDay, Integer iMonth, Integer iYear) {
    String sHours = iHours.toString();
    if (iHours.intValue() < 10) {
      sHours = "0" + iHours.toString();
    }
    String sMins = iMin.toString();
    if (iMin.intValue() < 10) {
      sMins = "0" + iMin.toString();
    }
    String sMonth = iMonth.toString();
    if (iMonth.intValue() < 10) {
      sMonth = "0" + iMonth.toString();
    }
    String sDay = iDay.toString();
    if (iDay.intValue() < 10) {
      sDay = "0" + iDay.toString();
    }
    StringBuffer sb = new StringBuffer();
    sb.append(iYear.toString());
    sb.append("/");
    sb.append(sMonth);
    sb.append("/");
    sb.append(sDay);
    sb.append(" ");
    sb.append(sHours);
    sb.append(":");
    sb.append(sMins);
    
    return sb.toString();
  }

}
