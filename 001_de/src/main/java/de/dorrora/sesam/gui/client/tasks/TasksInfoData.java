/*
 * Flattens one task into a positional vector of 28 values, from the name through the password,
 * read straight from the task's getters.
 */
package de.dorrora.sesam.gui.client.tasks;

import de.dorrora.sesam.model.Tasks;

import java.util.Vector;

public class TasksInfoData {
	static Vector<Object> retrieveInfoData(Tasks task) {
		Vector<Object> data = new Vector<Object>();

		data.add(task.getName());
		data.add(task.getType());
		data.add(task.getSubType());
		// A task without a client still adds a null, so every later value keeps its position; for
		// example the source always stays at index 4 (name 0, type 1, subtype 2, client 3).
		if (task.getClient() == null) {
			data.add(null);
		} else {
			data.add(task.getClient().getName());
		}
		data.add(task.getSource());
		data.add(task.getExclude());
		data.add(task.getExcludeType());
		data.add(task.getUsercomment());
		data.add(task.getResultsSts());
		data.add(task.getBackupCmd());
		data.add(task.getBackupOptions());
		data.add(task.getRestoreOptions());
		data.add(task.getPrepost());
		data.add(task.getrPrepost());
		data.add(task.getNfsMount());
		data.add(task.getMultiSource());
		data.add(task.getMultiSourceType());
		data.add(task.getFilesystem());
		data.add(task.getGranularity());
		data.add(task.getBsrFlag());
		data.add(task.getCompressFlag());
		data.add(task.getCryptFlag());
		data.add(task.getCryptKey());
		data.add(task.getCryptSavekeyFlag());
		data.add(task.getSnapshotFlags());
		data.add(task.getDataMover());
		data.add(task.getUserName());
		data.add(task.getPassword());

		return data;
	}

}
