/*
 * Carries six strings through getter and setter pairs that do no checks, so any value, null
 * included, is stored and returned unchanged.
 */
package de.dorrora.sesam.gui.common.db;

import java.io.Serializable;

/**
 * Serializable holder for one backup task of a client (clients joined with tasks). Every field starts as null.
 */
public class ClientTask implements Serializable {

	/**
	 * Kept at 1, so a serialized copy is read back only by a class whose value is also 1.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The fields have package access, so classes in this package can set them directly and bypass
	 * the setters.
	 */
	String location = null;
	String clientId = null;
	String name = null;
	String permit = null;
	String task = null;
	String resultsSts = null;

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPermit() {
		return permit;
	}

	public void setPermit(String permit) {
		this.permit = permit;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public String getResultsSts() {
		return resultsSts;
	}

	public void setResultsSts(String resultsSts) {
		this.resultsSts = resultsSts;
	}

}
