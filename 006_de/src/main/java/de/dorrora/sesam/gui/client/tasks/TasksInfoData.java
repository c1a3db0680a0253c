/*
 * Turns one task with its client into a row vector for the tasks table, one value per column in a
 * fixed order; ComponentTasksAsList reads position 0 as the task name and position 3 as the client
 * name, so the order must match the column identifiers.
 */
package de.dorrora.sesam.gui.client.tasks;

import de.dorrora.sesam.model.TasksClients;
import de.dorrora.sesam.restapi.util.ModelUtils;

import java.util.Vector;

/**
 * The data to be set into the tasks table.
 *
 */
public class TasksInfoData {

	/**
	 * The order is name, type text, subtype, client name, then the remaining task fields; getTask
	 * is called for every column and getType is converted with toString, so both must be non-null.
	 */
	static Vector<Object> retrieveInfoData(TasksClients aTasksClients) {
		Vector<Object> data = new Vector<Object>();

		data.add(aTasksClients.getTask().getName());
		data.add(aTasksClients.getTask().getType().toString());
		data.add(aTasksClients.getTask().getSubType());
		// A task without a client still gets a null cell, which keeps every later value in its own
		// column.
		if (aTasksClients.getClients() == null) {
			data.add(null);
		} else {
			data.add(aTasksClients.getClients().getName());
		}
		data.add(aTasksClients.getTask().getSource());
		data.add(aTasksClients.getTask().getExclude());
		data.add(aTasksClients.getTask().getExcludeType());
		data.add(aTasksClients.getTask().getUsercomment());
		data.add(aTasksClients.getTask().getResultsSts());
		data.add(aTasksClients.getTask().getBackupCmd());
		data.add(aTasksClients.getTask().getBackupOptions());
		data.add(aTasksClients.getTask().getRestoreOptions());
		data.add(aTasksClients.getTask().getPrepost());
		data.add(aTasksClients.getTask().getrPrepost());
		data.add(aTasksClients.getTask().getNfsMount());
		data.add(aTasksClients.getTask().getMultiSource());
		data.add(aTasksClients.getTask().getMultiSourceType());
		data.add(aTasksClients.getTask().getFilesystem());
		data.add(aTasksClients.getTask().getGranularity());
		data.add(aTasksClients.getTask().getBsrFlag());
		data.add(aTasksClients.getTask().getCompressFlag());
		data.add(aTasksClients.getTask().getCryptFlag());
		data.add(aTasksClients.getTask().getCryptKey());
		data.add(aTasksClients.getTask().getCryptSavekeyFlag());
		data.add(aTasksClients.getTask().getSnapshotFlags());
		// The data mover is stored as the label ModelUtils produces, not as the object itself.
		data.add(ModelUtils.getLabel(aTasksClients.getTask().getDataMover()));
		data.add(aTasksClients.getTask().getUserName());
		data.add(aTasksClients.getTask().getPassword());

		return data;
	}

}
