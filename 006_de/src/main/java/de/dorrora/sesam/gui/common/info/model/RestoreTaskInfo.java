/*
 * Lists the RestoreTasks fields a detail view shows, and builds their property list through
 * BaseInfo. Besides plain names, several entries pass dotted paths starting with result or client,
 * such as result.task, client.id and client.location. Fields are grouped into TYPE, MODE, CLIENT,
 * TARGET, CRYPT and INFO. Only cryptKey is registered with the fourth argument true. getProperties
 * uses one instance created at class load.
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.RestoreTasks;

import java.util.ArrayList;

/**
 *
 * GUI model of a {@link RestoreTasks} data structure.
 */
public class RestoreTaskInfo extends BaseInfo<RestoreTasks> {

	private static RestoreTaskInfo info = new RestoreTaskInfo();

	/**
	 * Creates a Model of the data structure.
	 */
	public RestoreTaskInfo() {
		super("RESTORE_TASK", RestoreTasks.class);

		addField("name", "R_TASK", null);
		// result is shown under the key SAVESET, and the dotted result entries that follow take
		// their own keys.
		addField("result", "SAVESET", null);
		addField("result.task", "TASK", null);
		addField("result.sesamDate", "RESULTS.SESAM_DATE", null);
		addField("result.cnt", "CNT", null);
		addField("type", "RESTORE_TYPE", "TYPE");
		addField("genmode", "GENMODE", "MODE");
		addField("listmode", "LISTMODE", "MODE");
		addField("mapMode", "MAP_MODE", "MODE");
		addField("treeType", "TREE_TYPE", "MODE");
		// MODE is both this field's key and its group.
		addField("mode", "MODE", "MODE");
		addField("overwrite", "OVERWRITE", "TYPE");
		addField("rename", "RENAME", "TYPE");
		addField("original", "ORIGINAL", "TYPE");
		addField("recover");
		addField("onlinemode", "ONLINEMODE", "MODE");
		// Client
		addField("client.id", "CLIENT_ID", "CLIENT");
		addField("client", "CLIENT", "CLIENT");
		addField("targetPath", "TARGET", "TARGET");
		addField("targetServer", "TARGET_SERVER", "TARGET");
		addField("targetStore", "TARGET_STORE", "TARGET");
		addField("userName", "USER_NAME", "CLIENT");
		addField("subtaskFlag", "SUBTASK_FLAG", null);
		addField("pathFlag", "PATH_FLAG", null);
		addField("dumpFlag", "DUMP_FLAG", null);
		addField("parentTask", "PARENT_TASK", null);
		addField("client.location", "LOCATION", "CLIENT");
		addField("driveNum", "DRIVE_NUM", null);
		addField("ifaceName", "I_NAME", "CLIENT");
		addField("filter");
		addField("relocSource", "RELOC_SOURCE", null);
		addField("rPrepost", "R_PREPOST", null);
		addField("makeStamp", "MAKE_STAMP", null);
		addField("eol");
		addField("restoreCmd", "RESTORE_CMD", null);
		addField("options");
		addField("cryptFlag", "CRYPT_FLAG", "CRYPT");
		// This is the only entry in this file that passes true as the fourth argument, together
		// with a null formatter.
		addField("cryptKey", "CRYPT_KEY", "CRYPT", true, null);
		addField("usercomment", "COMMENT", "INFO");
		addField("dataMover", "DATA_MOVER", null);
		addField("verify", "VERIFY", null);
		addField("startmode");
		addField("attachClient", "ATTACH_CLIENT", null);
	}

	public static ArrayList<MapBasedProperty> getProperties(RMIDataAccess dataAccess, RestoreTasks obj) {
		// Delegates to the shared instance's generatePropertyList.
		return info.generatePropertyList(dataAccess, obj);
	}
}
