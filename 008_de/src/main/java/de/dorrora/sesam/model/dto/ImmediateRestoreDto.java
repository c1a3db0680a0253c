/*
 * Bundles what starting a restore immediately needs: the restore event and its result, a start
 * time, lifetime, duration, the selected files as one string, and a start flag that defaults to
 * false. Every setter stores its argument as given, without checks or copies.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreResults;

import java.io.Serializable;
import java.util.Date;

public class ImmediateRestoreDto implements Serializable {
	private static final long serialVersionUID = 4416385297282426286L;

	private RestoreEvents restoreEvent;

	private RestoreResults restoreResult;

	private Date startTime;

	private Long lifeTime;

	private Long duration;

	private String selectedFiles;

	/**
	 * Primitive boolean, so it is never null and reads false until setStart(true).
	 */
	private boolean start = false;

	public ImmediateRestoreDto() {
		// Nothing to do here
	}

	public RestoreEvents getRestoreEvent() {
		return restoreEvent;
	}

	public void setRestoreEvent(RestoreEvents restoreEvent) {
		this.restoreEvent = restoreEvent;
	}

	public RestoreResults getRestoreResult() {
		return restoreResult;
	}

	public void setRestoreResult(RestoreResults restoreResult) {
		this.restoreResult = restoreResult;
	}

	public Date getStartTime() {
		return startTime;
	}

	/**
	 * The parameter is named endTime, but its value is stored as the start time.
	 */
	public void setStartTime(final Date endTime) {
		this.startTime = endTime;
	}

	public Long getLifeTime() {
		return lifeTime;
	}

	public void setLifeTime(Long lifeTime) {
		this.lifeTime = lifeTime;
	}

	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public String getSelectedFiles() {
		return selectedFiles;
	}

	public void setSelectedFiles(String selectedFiles) {
		this.selectedFiles = selectedFiles;
	}

	public boolean isStart() {
		return start;
	}

	public void setStart(boolean start) {
		this.start = start;
	}

}
