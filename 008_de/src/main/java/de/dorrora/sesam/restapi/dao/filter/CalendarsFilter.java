package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

/**
 * Filter for calendars, as posted by the CLI to calendars/filter.
 */
public class CalendarsFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = 6103810849197860622L;

	@Attributes(description = "name of the calendar")
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
