package de.dorrora.sesam.gui.client.schedule;

import java.util.Date;

public class ScheduleCalculator
{
	/**
	 * Example: a seconds field of 3 and an hours field of 5 give 77.
	 */
	static int getSpinnerHours(Date d)
	{
		int ss = d.getSeconds();
		int hh = d.getHours();
		// each unit in the seconds field adds a full day of hours
		int realHours = hh + (ss * 24);
		return realHours;
	}

	static int getSpinnerMinutes(Date d)
	{
		int mm = d.getMinutes();
		return mm;
	}
}
