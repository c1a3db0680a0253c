/*
 * Computes a date inside a given month from a day kind and an occurrence number. calculateDate
 * starts at the first of the month and walks day by day with the three private move helpers, which
 * change and return the same calendar. Occurrence numbers 0 to 3 count forward from the month's
 * start. Numbers of 4 and above select the last matching day by stepping back from the month's
 * last day.
 */
package de.dorrora.sesam.gui.client;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateMaker {

  /**
   * Stays put when already on Monday to Friday (DAY_OF_WEEK 2 to 6); otherwise steps one day at a
   * time, which ends within two steps in either direction.
   */
  private GregorianCalendar moveToNextWeekday(GregorianCalendar nextExec,
      boolean goForward) {

    while (!(nextExec.get(Calendar.DAY_OF_WEEK) >= 2 && nextExec
        .get(Calendar.DAY_OF_WEEK) <= 6)){
      if (goForward)
        nextExec.add(Calendar.DATE, 1);
      else
        nextExec.add(Calendar.DATE, -1);
    }
    return nextExec;
  }


  /**
   * Stops on Saturday (7) or Sunday (1), at most five steps away from any weekday.
   */
  private GregorianCalendar moveToNextWeekendday(GregorianCalendar nextExec,
      boolean goForward) {

    while (!((nextExec.get(Calendar.DAY_OF_WEEK) == 7) || (nextExec.get(Calendar.DAY_OF_WEEK) == 1))){
      if (goForward)
        nextExec.add(Calendar.DATE, 1);
      else
        nextExec.add(Calendar.DATE, -1);
    }
    return nextExec;
  }


  /**
   * weekday is a Calendar constant such as Calendar.FRIDAY; the loop ends within six steps.
   */
  private GregorianCalendar moveToNext(int weekday, GregorianCalendar nextExec,
      boolean goForward) {
    while (!(nextExec.get(Calendar.DAY_OF_WEEK) == weekday)) {
      if (goForward)
        nextExec.add(Calendar.DATE, 1);
      else
        nextExec.add(Calendar.DATE, -1);
    }
    return nextExec;
  }
  
  
  /**
   * month is zero-based as in Calendar. Example for dayIndex 1 and iterationIndex 2 in a month
   * starting on Saturday: the first weekday is Monday the 3rd, and two advance-and-skip rounds
   * give Wednesday the 5th.
   */
  public GregorianCalendar calculateDate(int year, int month, int dayIndex, int iterationIndex) {
    GregorianCalendar nextExec = new GregorianCalendar();
    nextExec.set(year, month, 1, 0, 0, 0);
    if (dayIndex == 0) { // Anfang des Monats
      if (iterationIndex < 4) { // Anfang des Monats;  Erschienungsfrequenz < letzter
        nextExec.set(Calendar.DATE, iterationIndex + 1);
      } else { // Anfang des Monats ; letzter Erschienung
        // Going to the first of the next month and back one day finds the last day for 28- to
        // 31-day months alike.
        nextExec.add(Calendar.MONTH, 1);
        nextExec.add(Calendar.DATE, -1);
      }
    } else if (dayIndex == 1) {
      if (iterationIndex < 4) { //MO ... FR
        moveToNextWeekday(nextExec, true);
        // Each round moves one day on and then skips any weekend, so iterationIndex counts
        // matching days, not calendar days.
        for (int repeat = 0; repeat < iterationIndex; repeat++) {
          nextExec.add(Calendar.DATE, 1);
          moveToNextWeekday(nextExec, true);
        }
      } else {
        nextExec.add(Calendar.MONTH, 1);
        nextExec.add(Calendar.DATE, -1);
        moveToNextWeekday(nextExec, false);
      }
    } else if (dayIndex == 2) { //SA...SO
      if (iterationIndex < 4) {
        moveToNextWeekendday(nextExec, true);
        for (int repeat = 0; repeat < iterationIndex; repeat++) {
          nextExec.add(Calendar.DATE, 1);
          moveToNextWeekendday(nextExec, true);
        }
      } else {
        nextExec.add(Calendar.MONTH, 1);
        nextExec.add(Calendar.DATE, -1);
        moveToNextWeekendday(nextExec, false);
      }
    } else {
      // dayIndex values 3 to 9 map to weekdays starting at Monday for German and at Sunday
      // otherwise; any other value keeps Sunday.
      int dayOfWeek = Calendar.SUNDAY;
      // the order of the weekday list depends on the language

      String lang = Locale.getDefault().getLanguage();
      if (lang.equals(Locale.GERMAN.getLanguage())) {
        if (dayIndex == 3) { //Montag
          dayOfWeek = Calendar.MONDAY;
        } else if (dayIndex == 4) { //Dienstag
          dayOfWeek = Calendar.TUESDAY;
        } else if (dayIndex == 5) { //Mittwoch
          dayOfWeek = Calendar.WEDNESDAY;
        } else if (dayIndex == 6) { //Donnerstag
          dayOfWeek = Calendar.THURSDAY;
        } else if (dayIndex == 7) { //Freitag
          dayOfWeek = Calendar.FRIDAY;
        } else if (dayIndex == 8) { //Sonnabend
          dayOfWeek = Calendar.SATURDAY;
        } else if (dayIndex == 9) { //Sonntag - das erste Wochentag
          dayOfWeek = Calendar.SUNDAY;
        }
      } else {
        if (dayIndex == 3) { //Sunday
          dayOfWeek = Calendar.SUNDAY;
        } else if (dayIndex == 4) { //Monday
          dayOfWeek = Calendar.MONDAY;
        } else if (dayIndex == 5) { //Tuesday
          dayOfWeek = Calendar.TUESDAY;
        } else if (dayIndex == 6) { //Wednesday
          dayOfWeek = Calendar.WEDNESDAY;
        } else if (dayIndex == 7) { //Thursday
          dayOfWeek = Calendar.THURSDAY;
        } else if (dayIndex == 8) { //Friday
          dayOfWeek = Calendar.FRIDAY;
        } else if (dayIndex == 9) { //Saturday
          dayOfWeek = Calendar.SATURDAY;
        }
      }
      if (iterationIndex < 4) {
        moveToNext(dayOfWeek, nextExec, true);
        // Example: if the month begins on Wednesday and the target is Friday, moveToNext reaches
        // the 3rd and iterationIndex 1 adds seven days, giving the 10th.
        nextExec.add(Calendar.DATE, iterationIndex * 7);
      } else {
        nextExec.add(Calendar.MONTH, 1);
        nextExec.add(Calendar.DATE, -1);
        moveToNext(dayOfWeek, nextExec, false);
      }
    }
    return nextExec;
  }


  String getCVSId () {
    return "$Id: DateMaker.java,v 1.6.6.1 2010/04/29 09:47:23 asmith Exp $";
  }
}
