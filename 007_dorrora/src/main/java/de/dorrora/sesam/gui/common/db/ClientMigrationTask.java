package de.dorrora.sesam.gui.common.db;

import java.io.Serializable;

/**
 * One client with one of its migration tasks, as MigrationTasksHandler.getValuesFromClientsAndMigrationTasks
 * reads it (ClientRestoreTask is its restore task counterpart).
 */
public class ClientMigrationTask implements Serializable {

	private static final long serialVersionUID = 1L;

	String location = null;
	String clientId = null;
	String name = null;
	String permit = null;
	String mTask = null;

	public void setLocation(String location) {
		this.location = location;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPermit(String permit) {
		this.permit = permit;
	}

	public void setMTask(String mTask) {
		this.mTask = mTask;
	}
}
