/*
 * Event filter for command tasks. It adds commandTask, mapped to the object column and to short
 * field j, to everything EventsFilter provides, including descending order.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;

public class CommandEventsFilter extends EventsFilter {

	private static final long serialVersionUID = 6859091223058418022L;

	@Attributes(description = "command name")
	@FilterRule(target = "object")
	@SesamField(shortFields = { "j" })
	private String commandTask;

	public String getCommandTask() {
		return commandTask;
	}

	public void setCommandTask(String name) {
		this.commandTask = name;
	}

}
