/*
 * Computes a date inside a given month from a day kind and an occurrence index, such as the second
 * weekday or the last Friday. calculateDate starts at the first of the month at midnight. For the
 * weekday, weekend-day and named-day kinds, it walks day by day with one of three helpers, each
 * stepping forward or backward until its day-of-week test holds. An iterationIndex of 4 or more
 * means the last matching day, found by jumping to the month's last day and walking backward.
 */
package de.dorrora.sesam.gui.client;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateMaker {

    /**
     * Steps one day at a time until DAY_OF_WEEK is between Monday (2) and Friday (6), changing and
     * returning the same calendar; at most two steps are needed.
     */
    private GregorianCalendar moveToNextWeekday(GregorianCalendar nextExec, boolean forward){
        while ((nextExec.get(Calendar.DAY_OF_WEEK) < 2) || (nextExec.get(Calendar.DAY_OF_WEEK) > 6)){
            if (forward)
                nextExec.add(Calendar.DAY_OF_MONTH, 1);
            else
                nextExec.add(Calendar.DAY_OF_MONTH, -1);
        }
        return nextExec;
    }

    /**
     * Stops on Saturday (7) or Sunday (1), after at most five steps.
     */
    private GregorianCalendar moveToNextWeekendday(GregorianCalendar nextExec, boolean forward){
        while ((nextExec.get(Calendar.DAY_OF_WEEK) != 7) && (nextExec.get(Calendar.DAY_OF_WEEK) != 1)){
            if (forward)
                nextExec.add(Calendar.DAY_OF_MONTH, 1);
            else
                nextExec.add(Calendar.DAY_OF_MONTH, -1);
        }
        return nextExec;
    }

    /**
     * Stops on the given Calendar day constant, after at most six steps.
     */
    private GregorianCalendar moveToNext(int weekday, GregorianCalendar nextExec, boolean forward){
        while (nextExec.get(Calendar.DAY_OF_WEEK) != weekday){
            if (forward)
                nextExec.add(Calendar.DAY_OF_MONTH, 1);
            else
                nextExec.add(Calendar.DAY_OF_MONTH, -1);
        }
        return nextExec;
    }

    /**
     * month is zero-based, as Calendar expects. dayIndex 0 picks a plain day of the month, 1 a
     * weekday, 2 a weekend day, and 3 to 9 Monday to Sunday; any other value falls back to Sunday.
     */
    public GregorianCalendar calculateDate(int year, int month, int dayIndex, int iterationIndex){
        GregorianCalendar nextExec = new GregorianCalendar();
        nextExec.set(year, month, 1, 0, 0, 0);

        if (dayIndex == 0){
            if (iterationIndex < 4){
                // iterationIndex 0 to 3 gives day 1 to 4 of the month.
                nextExec.set(Calendar.DAY_OF_MONTH, iterationIndex + 1);
            }else{
                // Adding a month and then subtracting a day lands on the month's last day, for
                // example 1 March back to 28 February in a non-leap year.
                nextExec.add(Calendar.MONTH, 1);
                nextExec.add(Calendar.DAY_OF_MONTH, -1);
            }
        }else if (dayIndex == 1){
            if (iterationIndex < 4){
                // Each repeat steps past the current weekday and lands on the next one. In a month
                // starting on Saturday, index 0 gives Monday the 3rd and index 1 gives Tuesday the
                // 4th.
                moveToNextWeekday(nextExec, true);
                for (int repeat = 0; repeat < iterationIndex; repeat++){
                    nextExec.add(Calendar.DAY_OF_MONTH, 1);
                    moveToNextWeekday(nextExec, true);
                }
            }else{
                nextExec.add(Calendar.MONTH, 1);
                nextExec.add(Calendar.DAY_OF_MONTH, -1);
                moveToNextWeekday(nextExec, false);
            }
        }else if (dayIndex == 2){
            if (iterationIndex < 4){
                // In a month starting on Friday, index 0 gives Saturday the 2nd and index 1 Sunday
                // the 3rd; index 2 skips Monday to Friday and lands on Saturday the 9th.
                moveToNextWeekendday(nextExec, true);
                for (int repeat = 0; repeat < iterationIndex; repeat++){
                    nextExec.add(Calendar.DAY_OF_MONTH, 1);
                    moveToNextWeekendday(nextExec, true);
                }
            }else{
                nextExec.add(Calendar.MONTH, 1);
                nextExec.add(Calendar.DAY_OF_MONTH, -1);
                moveToNextWeekendday(nextExec, false);
            }
        }else{
            int dayOfWeek = Calendar.SUNDAY;
            
            // every weekday list (and the stored mo..su of the calculators) starts on Monday
            if (dayIndex == 3)
                dayOfWeek = Calendar.MONDAY;
            else if (dayIndex == 4)
                dayOfWeek = Calendar.TUESDAY;
            else if (dayIndex == 5)
                dayOfWeek = Calendar.WEDNESDAY;
            else if (dayIndex == 6)
                dayOfWeek = Calendar.THURSDAY;
            else if (dayIndex == 7)
                dayOfWeek = Calendar.FRIDAY;
            else if (dayIndex == 8)
                dayOfWeek = Calendar.SATURDAY;
            else if (dayIndex == 9)
                dayOfWeek = Calendar.SUNDAY;

            // The first occurrence falls on day 1 to 7, so adding iterationIndex × 7 reaches at
            // most day 28 and stays in the month. For example, in a month starting on Wednesday,
            // dayIndex 3 with index 1 gives Monday the 13th.
            if (iterationIndex < 4){
                moveToNext(dayOfWeek, nextExec, true);
                nextExec.add(Calendar.DAY_OF_MONTH, iterationIndex * 7);
            }else{
                nextExec.add(Calendar.MONTH, 1);
                nextExec.add(Calendar.DAY_OF_MONTH, -1);
                moveToNext(dayOfWeek, nextExec, false);
            }
        }
        return nextExec;
    }

    String getCVSId() {
        return "$Id: DateMaker.java,v 1.8 2010/07/06 07:06:26 sesam Exp $";
    }
}
