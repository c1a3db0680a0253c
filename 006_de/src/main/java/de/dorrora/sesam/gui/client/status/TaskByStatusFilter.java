/*
 * Holds optional task, client and location filters, each counted as active when non-null, and
 * derives a single name key from them.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.Tasks;

public class TaskByStatusFilter {

	private Clients clients = null;
	private Tasks tasks = null;
	private Locations locations = null;

	public Clients getClients() {
		return clients;
	}

	public void setClients(Clients client) {
		this.clients = client;
	}

	public Tasks getTasks() {
		return tasks;
	}

	public void setTasks(Tasks task) {
		this.tasks = task;
	}

	public Locations getLocations() {
		return locations;
	}

	public void setLocations(Locations locations) {
		this.locations = locations;
	}

	public boolean isTaskFilterActive() {
		return this.tasks != null;
	}

	public boolean isClientFilterActive() {
		return this.clients != null;
	}

	public boolean isLocationFilterActive() {
		return this.locations != null;
	}

	/**
	 * Takes the first active filter in task, client, location order, so with both a task and a
	 * client set the task's name is returned; null when none is set.
	 */
	public String getPk() {
		String retVal = null;

		if (isTaskFilterActive()) {
			retVal = tasks.getName();
		} else if (isClientFilterActive()) {
			retVal = clients.getName();
		} else if (isLocationFilterActive()) {
			retVal = locations.getName();
		}
		return retVal;
	}
}
