/*
 * Registers the TaskGroups fields to show as properties in one shared static instance, and
 * getProperties passes each TaskGroups object to it to build the list.
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.TaskGroups;

import java.util.ArrayList;

public class TaskGroupsInfo extends BaseInfo<TaskGroups> {

	private static TaskGroupsInfo info = new TaskGroupsInfo();

	public TaskGroupsInfo() {
		super("TASK_GROUP", TaskGroups.class);
		addField("name", "GRP_NAME", null);
		// Only this field passes "INFO" as third argument; the rest pass null or use the
		// one-argument form.
		addField("usercomment", "TEXT", "INFO");
		addField("resultsSts", "RESULTS_STS", null);
		addField("prepost");
		addField("prepostSwitch", "PREPOST_SWITCH", null);
		addField("exec", "EXEC_FLAG", null);
		addField("mtime");
	}

	public static ArrayList<MapBasedProperty> getProperties(RMIDataAccess dataAccess, TaskGroups obj) {
		return info.generatePropertyList(dataAccess, obj);
	}

}
