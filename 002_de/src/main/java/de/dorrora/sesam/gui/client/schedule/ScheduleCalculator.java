package de.dorrora.sesam.gui.client.schedule;

import java.util.Date;

public class ScheduleCalculator
{
    private ScheduleDialog     scheduleDialog = null;

    public ScheduleCalculator(ScheduleDialog scheduleDialog) {
        this.scheduleDialog = scheduleDialog;
    }

	/**
	 * Example: a seconds field of 3 and an hours field of 5 give 77.
	 */
	public static int getSpinnerHours(Date d)
	{
		int ss = d.getSeconds();
		int hh = d.getHours();
		// each unit in the seconds field adds a full day of hours
		int realHours = hh + (ss * 24);
		return realHours;
	}

	public static int getSpinnerMinutes(Date d)
	{
		int mm = d.getMinutes();
		return mm;
	}
}
