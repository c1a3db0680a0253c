/*
 * Filter for calendar events. summary is matched with wildcards, and calendar matches
 * calendar_uuid exactly. active maps to active_flag through the boolean type handler. The two date
 * arrays are numeric rules: date_start is marked as a date range, and date_end uses
 * greaterNotEqual.
 */
package de.dorrora.sesam.restapi.dao.filter;

import de.dorrora.sesam.restapi.dao.filter.handler.BooleanFilterTypeHandler;

import java.util.Date;

public class CalendarEventsFilter extends AbstractAclEnabledFilter {
	private static final long serialVersionUID = -3326325942283572904L;

	@FilterRule(useWildCard = true)
	private String summary;

	@FilterRule(target = "calendar_uuid", useWildCard = false)
	private String calendar;

	@FilterRule(target = "date_start", number = true, dateRange = true)
	private Date[] dateStart;

	@FilterRule(target = "active_flag", typeHandler = BooleanFilterTypeHandler.class)
	private Boolean active;

	@FilterRule(target = "date_end", number = true, greaterNotEqual = true)
	private Date[] dateEnd;

	public String getSummary() {
		return summary;
	}

	public void setSummary(String name) {
		summary = name;
	}

	public String getCalendar() {
		return calendar;
	}

	public void setCalendar(String calendar) {
		this.calendar = calendar;
	}

	public Date[] getDateStart() {
		return dateStart;
	}

	/**
	 * Stores the caller's array as given, with no check of its length, order or null entries.
	 * setDateEnd behaves the same way.
	 */
	public void setDateStart(Date[] start) {
		this.dateStart = start;
	}

	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public Date[] getDateEnd() {
		return dateEnd;
	}

	public void setDateEnd(Date[] end) {
		this.dateEnd = end;
	}

}
