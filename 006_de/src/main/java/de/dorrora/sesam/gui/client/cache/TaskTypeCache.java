/*
 * Holds the task types fetched through a Cajo data access built from the stored connection,
 * loading them in the constructor and on reload, and answers name and backup command lookups by
 * scanning that list. A failed or null load keeps the previous list, which starts empty.
 */
package de.dorrora.sesam.gui.client.cache;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.type.BackupType;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TaskTypeCache {

	private List<TaskTypes> taskTypes = new ArrayList<TaskTypes>();

	/*
	 * global reference to connection
	 */
	private LocalDBConns conn;
	private ContextLogger log = new ContextLogger(getClass(), SesamComponent.SWINGUI);

	public void init(List<TaskTypes> taskTypes) {
		if (taskTypes == null)
			return;
		this.taskTypes = taskTypes;
	}

	public TaskTypeCache(LocalDBConns conn) {
		this.conn = conn;
		reload();
	}

	/**
	 * Retrieve a TaskTypes using specified backup type
	 *
	 * @param backupType
	 *            backuptype
	 */
	public TaskTypes getTaskTypeObjectByBackupType(String backupType) {
		String method = "getTaskTypeObjectByBackupType";

		this.log.debug(method, "retrieve tasktype for backuptype='" + backupType + "'");
		for (TaskTypes tt : this.taskTypes) {
			// Names are matched ignoring case and the first match wins; null means no task type
			// has that name.
			if (tt.getName().equalsIgnoreCase(backupType)) {
				return tt;
			}
		}
		this.log.debug(method, "no valid task type found");
		return null;
	}

	public TaskTypes getTaskTypeObjectByBackupType(BackupType backupType) {
		String method = "getTaskTypeObjectByBackupType";

		this.log.debug("getTaskTypeObjectByBackupType", "retrieve tasktype for backuptype='" + backupType + "'");
		for (TaskTypes tt : this.taskTypes) {
			// The enum is matched through its toString text, which must equal a task type name
			// apart from case.
			if (tt.getName().equalsIgnoreCase(backupType.toString())) {
				return tt;
			}
		}
		this.log.debug("getTaskTypeObjectByBackupType", "no valid task type found");
		return null;
	}

	/**
	 * Retrieve names of TaskTypes using specified backup command.
	 *
	 * @param cmd
	 *            backupcommand
	 */
	public List<String> getTaskTypesNamesByBackupCmd(String cmd) {
		List<String> vResult = new Vector<String>();
		for (TaskTypes tt : this.taskTypes) {
			// Task types without a backup command are skipped; several types can share one
			// command, so every matching name is returned.
			if (tt.getBackupCmd() != null && tt.getBackupCmd().equalsIgnoreCase(cmd)) {
				vResult.add(tt.getName());
			}
		}
		return vResult;
	}

	public void reload() {
		String method = "reload";
		// A new access object is built on each reload from the connection kept by the constructor.
		DataService trans = new CajoDataAccess(conn);
		try {
			init(trans.getTaskTypes());
		} catch (Exception e) {
			log.error(method, e);
		}
	}

	public List<TaskTypes> getAll() {
		return taskTypes;
	}
}
