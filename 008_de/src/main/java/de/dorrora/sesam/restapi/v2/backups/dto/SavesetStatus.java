package de.dorrora.sesam.restapi.v2.backups.dto;

import de.dorrora.sesam.model.base.AbstractSerializableObject;

/**
 * The status delivered together with a {@link SavesetTree}: ERROR when the saveset chain is broken,
 * with the reason in the message.
 */
public class SavesetStatus extends AbstractSerializableObject {

	private static final long serialVersionUID = 5032615283147740219L;

	public enum StatusType {
		OK,
		ERROR,
		WARNING;
	}

	private StatusType status;

	private String message;

	public StatusType getStatus() {
		return status;
	}

	public void setStatus(StatusType status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
