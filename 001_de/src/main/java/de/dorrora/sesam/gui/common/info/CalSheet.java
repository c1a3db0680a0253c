/*
 * Twelve strings, each starting as the empty string rather than null, so a fresh object reads as
 * blank fields. The setters store any value unchanged, null included. Nothing here relates the
 * fields to one another.
 */
package de.dorrora.sesam.gui.common.info;

import java.io.Serializable;

/**
 * <b><em>CalSheet</em></b> holds one row of the cal_sheets table (a calendar entry of an event).<br>
 * <em>CalSheet</em> provides only getter and setter-Methods to store these informations.
 */
public class CalSheet extends Markable implements Serializable {

	/**
	 * Kept at 1, so a serialized copy is read back only by a class whose value is also 1.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The NON-NLS markers tell Eclipse's string externalization that the literal is not meant for
	 * translation.
	 */
	private String id = "";//$NON-NLS-1$

	private String start = "";//$NON-NLS-1$

	private String endTime = "";//$NON-NLS-1$

	private String evType = "";//$NON-NLS-1$

	private String evId = "";//$NON-NLS-1$

	private String schedule = "";//$NON-NLS-1$

	private String priority = "";//$NON-NLS-1$

	private String state = "";//$NON-NLS-1$

	private String object = "";//$NON-NLS-1$

	private String suppress = "";//$NON-NLS-1$

	private String msg = "";//$NON-NLS-1$

	/**
	 * Held apart from id; setId does not touch it, so the two differ only when a caller sets them
	 * to different values.
	 */
	private String originalId = "";//$NON-NLS-1$

	public String getId() {
		return id;
	}

	/**
	 * Stores the value as given; originalId keeps its own value.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEvType() {
		return evType;
	}

	public void setEvType(String evType) {
		this.evType = evType;
	}

	public String getEvId() {
		return evId;
	}

	public void setEvId(String evId) {
		this.evId = evId;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public String getSuppress() {
		return suppress;
	}

	public void setSuppress(String suppress) {
		this.suppress = suppress;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getOriginalId() {
		return originalId;
	}

	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}

}
