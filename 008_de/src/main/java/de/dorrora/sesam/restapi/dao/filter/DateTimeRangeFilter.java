/*
 * Date-range filter implementing IDateTimeRangeFilter with three Date arrays. Each array is
 * limited by a schema attribute to two entries and mapped as a numeric rule to sesam_date,
 * start_time or stop_time. Only setSesamDate adjusts its input; the start and stop times are
 * stored exactly as passed.
 */
package de.dorrora.sesam.restapi.dao.filter;

import de.dorrora.sesam.common.date.HumanDate;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.restapi.dao.filter.interfaces.IDateTimeRangeFilter;

import java.util.Date;

public class DateTimeRangeFilter extends AbstractAclEnabledFilter implements IDateTimeRangeFilter {
	private static final long serialVersionUID = 766402233910209458L;

	@Attributes(description = "sesam date date range", maxLength = 2)
	@FilterRule(target = "sesam_date", number = true)
	@SesamField(shortFields = { "D", "B", "E" })
	private Date[] sesamDate;

	@Attributes(description = "start time range", maxLength = 2)
	@FilterRule(target = "start_time", number = true)
	private Date[] startTime;

	@Attributes(description = "stop time range", maxLength = 2)
	@FilterRule(target = "stop_time", number = true)
	private Date[] stopTime;

	/**
	 * Widens a day range. dates[0] is replaced with HumanDate.getStartOfDay of itself and dates[1]
	 * with getEndOfDay. Null or empty input and null entries are stored untouched, and entries
	 * past the second are left as they are. The caller's array is changed in place, so the caller
	 * sees the adjusted values too.
	 */
	@Override
	public void setSesamDate(Date... dates) {
		if (dates != null && dates.length > 0) {
			if (dates[0] != null)
				dates[0] = HumanDate.getStartOfDay(dates[0]);
			if (dates.length > 1 && dates[1] != null)
				dates[1] = HumanDate.getEndOfDay(dates[1]);
		}
		this.sesamDate = dates;
	}

	/**
	 * No day rounding here, unlike setSesamDate, so the times keep their exact clock values.
	 */
	@Override
	public void setStartTime(Date... dates) {
		this.startTime = dates;
	}

	@Override
	public void setStopTime(Date... dates) {
		this.stopTime = dates;

	}

	@Override
	public Date[] getSesamDate() {
		return sesamDate;
	}

	@Override
	public Date[] getStartTime() {
		return startTime;
	}

	@Override
	public Date[] getStopTime() {
		return stopTime;
	}

}
