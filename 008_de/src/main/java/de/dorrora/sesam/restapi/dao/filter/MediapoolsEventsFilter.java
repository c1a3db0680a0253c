/*
 * Filter for media pool events by pool name, sent to the "object" target, and by schedule, which
 * carries no FilterRule.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

public class MediapoolsEventsFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = -3888499367991160656L;

	@Attributes(description="the mediapool the mediapoolsEvent refers to")
	@FilterRule(target="object")
	private String pool;

	@Attributes(description="the schedule of the event")
	private String schedule;

	public String getPool() {
		return pool;
	}

	public void setPool(String pool) {
		this.pool = pool;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

}
