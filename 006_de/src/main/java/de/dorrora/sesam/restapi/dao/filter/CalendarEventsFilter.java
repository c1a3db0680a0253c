/*
 * Filter for calendar events by summary, calendar, start and end dates, and active flag. The date
 * arrays are stored by reference, so changing the caller's array after calling a setter also
 * changes this filter. The ACL and paging options come from the parent classes.
 */
package de.dorrora.sesam.restapi.dao.filter;

import de.dorrora.sesam.restapi.dao.filter.handler.BooleanFilterTypeHandler;

import java.util.Date;

public class CalendarEventsFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = -3326325942283572904L;
	
	/**
	 * This rule gives no target, unlike the other fields here, and it is the only one with
	 * wildcards enabled.
	 */
	@FilterRule(useWildCard = true)
	private String summary;
	
	/**
	 * Matching on calendar_uuid means callers pass the calendar's UUID, not a display name.
	 */
	@FilterRule(target = "calendar_uuid", useWildCard = false)
	private String calendar;

	/**
	 * With dateRange=true, the start array is meant as bounds, and dates are formatted with the
	 * given pattern.
	 */
	@FilterRule(target = "date_start", dateFormat = "yyyy-MM-dd HH:mm:ss", number=true, dateRange=true)
	private Date[] dateStart;
	
	@FilterRule(target="active_flag", typeHandler = BooleanFilterTypeHandler.class)
	private Boolean active;

	/**
	 * End dates use greaterNotEqual=true instead of a range, so this field compares differently
	 * from dateStart.
	 */
	@FilterRule(target = "date_end", dateFormat = "yyyy-MM-dd HH:mm:ss", number=true, greaterNotEqual=true)
	private Date[] dateEnd;

	/**
	 * @return the summary
	 */
	public String getSummary() {
		return summary;
	}
	
	/**
	 * @param name the summary to set
	 */
	public void setSummary(String name) {
		// Although the parameter is named name, it sets the summary that the wildcard rule above
		// matches against.
		summary = name;
	}
	

	/**
	 * @return the calendar
	 */
	public String getCalendar() {
		return calendar;
	}

	/**
	 * @param calendar the calendar to set
	 */
	public void setCalendar(String calendar) {
		this.calendar = calendar;
	}

	public Date[] getDateStart() {
		return dateStart;
	}

	public void setDateStart(Date[] start) {
		this.dateStart = start;
	}

	/**
	 * @return the active
	 */
	public Boolean getActive() {
		return active;
	}

	/**
	 * @param active the active to set
	 */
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
