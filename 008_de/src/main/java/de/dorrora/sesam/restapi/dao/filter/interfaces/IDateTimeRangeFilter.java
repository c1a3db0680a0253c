package de.dorrora.sesam.restapi.dao.filter.interfaces;

import java.util.Date;

/**
 * Filters that carry sesam date, start time and stop time ranges, set and read as arrays.
 */
public interface IDateTimeRangeFilter {

	void setSesamDate(Date... sesamDate);

	void setStartTime(Date... startTime);

	void setStopTime(Date... stopTime);

	Date[] getSesamDate();

	Date[] getStartTime();

	Date[] getStopTime();

}
