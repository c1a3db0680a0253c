/*
 * Joins a task to a client, a location and an operating system as a plain bean whose key is taken
 * from the task's name.
 */
package de.dorrora.sesam.model;

import de.dorrora.sesam.gui.common.LabelModelClass;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.model.interfaces.Entity;

import java.io.Serializable;

public class TasksClients implements Serializable, LabelModelClass, Entity<String>, IAclEntity<String>{
	private static final long serialVersionUID = -1705477305674062518L;


	private Tasks task;
	private Clients client;
	private Locations location;
	private OperSystems operSystem;

	public Tasks getTask() {
		return task;
	}
	public void setTask(Tasks task) {
		this.task = task;
	}
	public Clients getClients() {
		return client;
	}
	public void setClient(Clients client) {
		this.client = client;
	}
	public Locations getLocation() {
		return location;
	}
	public void setLocation(Locations location) {
		this.location = location;
	}
	public OperSystems getOperSystem() {
		return operSystem;
	}
	public void setOperSystem(OperSystems operSystem) {
		this.operSystem = operSystem;
	}
	/**
	 * Always returns null, so this entry supplies no label of its own.
	 */
	@Override
	public String getDisplayLabel() {
		return null;
	}
	/**
	 * Derives the key from the task, so the task must be set first: with task null, this throws
	 * NullPointerException. Two entries for the same task have equal keys.
	 */
	@Override
	public String getPK() {
		return task.getName();
	}



}
