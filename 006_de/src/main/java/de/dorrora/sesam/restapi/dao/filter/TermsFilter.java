package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

import java.util.Date;

/**
 * Extended filter type for term results.
 */
public class TermsFilter extends BaseFilter {
	
	private static final long serialVersionUID = 8483797551001743774L;

	/**
	 * With dateRange set, two dates bound the window of next executions.
	 */
	@Attributes(description="next execution date")
	@FilterRule(target="next_exec", dateRange = true)
	private Date[] nextExec;

	/**
	 * Carries no FilterRule, unlike nextExec.
	 */
	@Attributes(description="schedule name")
	private String schedule;

	/**
	 * @return the nextExec
	 */
	public Date[] getNextExec() {
		return nextExec;
	}

	/**
	 * @param nextExec nextExec to set
	 */
	public void setNextExec(Date... nextExec) {
		this.nextExec = nextExec;
	}

	/**
	 * @return the schedule
	 */
	public String getSchedule() {
		return schedule;
	}

	/**
	 * @param schedule schedule to set
	 */
	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

}
