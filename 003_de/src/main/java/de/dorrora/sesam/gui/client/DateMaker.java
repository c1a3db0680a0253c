/*
 * Computes a date inside a given month from a rule of the form "the nth or last X of the month",
 * where X is a calendar day, a weekday, a weekend day or one named day of the week. calculateDate
 * starts from the 1st at midnight. For the first to fourth occurrence it steps forward with one of
 * the three private movers; for the last occurrence it jumps to the month's final day and steps
 * backward. The movers change the calendar passed in and return that same object.
 */
package de.dorrora.sesam.gui.client;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateMaker
{

	/**
	 * Steps one day at a time until DAY_OF_WEEK lies in MONDAY..FRIDAY (Calendar values 2 to 6).
	 * At most two steps are taken, starting from a Saturday or a Sunday.
	 */
	private GregorianCalendar moveToNextWeekday(GregorianCalendar nextExec, boolean forward)
	{
		int min_day = Calendar.MONDAY;
		int max_day = min_day + 4;

		while (nextExec.get(Calendar.DAY_OF_WEEK) < min_day || nextExec.get(Calendar.DAY_OF_WEEK) > max_day)
		{
			if (forward)
			{
				nextExec.add(Calendar.DATE, 1);
			}
			else
			{
				nextExec.add(Calendar.DATE, -1);
			}
		}

		return nextExec;
	}

	private GregorianCalendar moveToNextWeekendday(GregorianCalendar nextExec, boolean forward)
	{
		while (nextExec.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && nextExec.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
		{
			if (forward)
			{
				nextExec.add(Calendar.DATE, 1);
			}
			else
			{
				nextExec.add(Calendar.DATE, -1);
			}
		}

		return nextExec;
	}

	/**
	 * Takes at most six steps, and none if the calendar already falls on the wanted day.
	 */
	private GregorianCalendar moveToNext(int weekday, GregorianCalendar nextExec, boolean forward)
	{
		while (nextExec.get(Calendar.DAY_OF_WEEK) != weekday)
		{
			if (forward)
			{
				nextExec.add(Calendar.DATE, 1);
			}
			else
			{
				nextExec.add(Calendar.DATE, -1);
			}
		}

		return nextExec;
	}

	/**
	 * The month is zero-based as in Calendar, so 0 is January. iteration_index 0 to 3 picks the
	 * first to fourth occurrence, and any value of 4 or more picks the last. day_index 0 means a
	 * plain day, 1 a weekday, 2 a weekend day and 3 to 9 one named day of the week.
	 */
	public GregorianCalendar calculateDate(int year, int month, int day_index, int iteration_index)
	{
		GregorianCalendar nextExec = new GregorianCalendar();

		nextExec.set(year, month, 1, 0, 0, 0);

		if (day_index == 0)
		{
			// Day immediately
			if (iteration_index < 4)
			{
				// For example, iteration_index 2 gives the 3rd of the month.
				nextExec.set(Calendar.DATE, iteration_index + 1);
			}
			else
			{
				nextExec.add(Calendar.MONTH, 1);
				// Adding a month to the 1st and then going back one day lands on the month's last
				// day, whatever the month's length.
				nextExec.add(Calendar.DATE, -1);
			}
		}
		else if (day_index == 1)
		{
			// Month (rhythm), weekday
			if (iteration_index < 4)
			{
				moveToNextWeekday(nextExec, true);

				// Each pass steps past the current weekday and on to the next one. If the 1st is a
				// Saturday, the mover lands on Monday the 3rd, and iteration_index 1 gives Tuesday
				// the 4th.
				for (int i = 0; i < iteration_index; i++)
				{
					nextExec.add(Calendar.DATE, 1);
					moveToNextWeekday(nextExec, true);
				}
			}
			else
			{
				nextExec.add(Calendar.MONTH, 1);
				nextExec.add(Calendar.DATE, -1);
				moveToNextWeekday(nextExec, false);
			}
		}
		else if (day_index == 2)
		{
			// Month (rhythm), weekend
			if (iteration_index < 4)
			{
				moveToNextWeekendday(nextExec, true);

				// If the 1st is a Wednesday, the mover gives Saturday the 4th. iteration_index 2
				// then passes Sunday the 5th and reaches Saturday the 11th.
				for (int i = 0; i < iteration_index; i++)
				{
					nextExec.add(Calendar.DATE, 1);
					moveToNextWeekendday(nextExec, true);
				}
			}
			else
			{
				nextExec.add(Calendar.MONTH, 1);
				nextExec.add(Calendar.DATE, -1);
				moveToNextWeekendday(nextExec, false);
			}
		}
		else
		{
			// Any day_index outside 0 to 9 falls through to this default of Sunday.
			int searchDay = Calendar.SUNDAY;

			// we must know which locale is actually set, so that we can determine the
			// index of monday - sunday.
			String lang = Locale.getDefault().getLanguage();
			// Under a German default language, index 3 to 9 runs from Monday to Sunday; under any
			// other language it runs from Sunday to Saturday. The same index therefore picks
			// different days depending on the JVM's locale.
			if (lang.equals(Locale.GERMAN.getLanguage()))
			{
				if (day_index == 3)
				{ // Monday
					searchDay = Calendar.MONDAY;
				}
				else if (day_index == 4)
				{ // Tuesday
					searchDay = Calendar.TUESDAY;
				}
				else if (day_index == 5)
				{ // Wednesday
					searchDay = Calendar.WEDNESDAY;
				}
				else if (day_index == 6)
				{ // Thursday
					searchDay = Calendar.THURSDAY;
				}
				else if (day_index == 7)
				{ // Friday
					searchDay = Calendar.FRIDAY;
				}
				else if (day_index == 8)
				{ // Saturday
					searchDay = Calendar.SATURDAY;
				}
				else if (day_index == 9)
				{ // Sunday
					searchDay = Calendar.SUNDAY;
				}
			}
			else
			{
				if (day_index == 3)
				{ // Sunday
					searchDay = Calendar.SUNDAY;
				}
				else if (day_index == 4)
				{ // Monday
					searchDay = Calendar.MONDAY;
				}
				else if (day_index == 5)
				{ // Tuesday
					searchDay = Calendar.TUESDAY;
				}
				else if (day_index == 6)
				{ // Wednesday
					searchDay = Calendar.WEDNESDAY;
				}
				else if (day_index == 7)
				{ // Thursday
					searchDay = Calendar.THURSDAY;
				}
				else if (day_index == 8)
				{ // Friday
					searchDay = Calendar.FRIDAY;
				}
				else if (day_index == 9)
				{ // Saturday
					searchDay = Calendar.SATURDAY;
				}
			}
			if (iteration_index < 4)
			{
				moveToNext(searchDay, nextExec, true);
				// The first occurrence falls on day 1 to 7, so adding up to three weeks stays
				// within the month, at the 28th at most.
				nextExec.add(Calendar.DATE, iteration_index * 7);
			}
			else
			{
				nextExec.add(Calendar.MONTH, 1);
				nextExec.add(Calendar.DATE, -1);
				moveToNext(searchDay, nextExec, false);
			}
		}

		return nextExec;
	}
	
	String getCVSId() {
		return "$Id: DateMaker.java,v 1.5 2007/09/05 13:56:58 asmith Exp $";
	}

}
