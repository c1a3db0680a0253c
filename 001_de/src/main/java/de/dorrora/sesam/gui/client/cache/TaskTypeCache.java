/*
 * Keeps one static list of task types shared by every caller and looks entries up by name or
 * backup command. init(List) sets the list directly, while init(LocalDBConns) only builds a
 * CajoDataAccess when the list is null or empty. The lookups need the list set first; a null list
 * makes them throw NullPointerException.
 */
package de.dorrora.sesam.gui.client.cache;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.type.BackupType;

import java.util.List;
import java.util.Vector;

/**
 * Cache for the task type objects
 * 
 * Use this class for every view load and every details load:
 * <code><br>
 * TaskTypeCache.init(conn);</code><br>
 * Place this expression at the beginning of the load-Method of every detail or view.
 */
public class TaskTypeCache {

	private static List<TaskTypes> taskTypes = null;

	public static void init(List<TaskTypes> taskTypes) {
		TaskTypeCache.taskTypes = taskTypes;
    }

	public static synchronized void init(LocalDBConns conn) {
		// An empty list counts as not loaded, so a later call tries again.
		if (taskTypes == null || taskTypes.isEmpty()) {
			new CajoDataAccess(conn);
		}
	}

	public static TaskTypes getTaskTypeObjectByBackupType(String backupType) {

		SesamLogger.getInstance().debug("retrieve tasktype for backuptype='" + backupType + "'");

		// Case-insensitive linear scan; with duplicate names the earliest entry wins.
		for (TaskTypes tt : taskTypes) {
			if (tt.getName().equalsIgnoreCase(backupType)) {
				return tt;
			}
		}

		SesamLogger.getInstance().debug("no valid task type found");
		return null;
	}

	public static TaskTypes getTaskTypeObjectByBackupType(BackupType backupType) {

		SesamLogger.getInstance().debug("retrieve tasktype for backuptype='" + backupType + "'");

		for (TaskTypes tt : taskTypes) {
			if (tt.getName().equalsIgnoreCase(backupType.name())) {
				return tt;
			}
		}

		SesamLogger.getInstance().debug("no valid task type found");
		return null;
	}

	/**
	 * Gathers every matching name, so no match gives an empty list rather than null.
	 */
	public static List<String> getTaskTypesNamesByBackupCmd(String cmd) {
		List<String> vResult = new Vector<String>();

		for (TaskTypes tt : taskTypes) {
			if (tt.getBackupCmd().equalsIgnoreCase(cmd)) {
				vResult.add(tt.getName());
			}
		}
		return vResult;
	}

	public static List<TaskTypes> getAll() {
		// Hands out the shared list itself, so changes reach every caller.
		return taskTypes;
	}
}
