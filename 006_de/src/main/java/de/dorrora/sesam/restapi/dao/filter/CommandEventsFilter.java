/*
 * Filter for command events with a single criterion, commandTask, matched against the object
 * column. Paging and ordering come from BaseFilter.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

public class CommandEventsFilter extends BaseFilter {

	private static final long serialVersionUID = 6859091223058418022L;

	@Attributes(description = "command name")
	@FilterRule(target = "object")
	private String commandTask;

	public CommandEventsFilter() {
	}

	public String getCommandTask() {
		return commandTask;
	}

	public void setCommandTask(String name) {
		this.commandTask = name;
	}
}
