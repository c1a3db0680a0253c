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

	/**
	 * How far the saveset chain can be read (below 5: not fully available).
	 */
	private Long availability;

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

	public Long getAvailability() {
		return availability;
	}

	public void setAvailability(Long availability) {
		this.availability = availability;
	}
}
