package de.dorrora.sesam.restapi.v2.events.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.base.AbstractSerializableObject;

import java.util.Date;

public final class EventsScheduleParamDto extends AbstractSerializableObject {

	/* SVUID */
	private static final long serialVersionUID = -4723464532864886363L;

	/** Start date for first schedule execution in Java date object format. */
	private Date startDate;

	private Date startTime;

	/**
	 * Termination date for schedule execution in Java date object format.
	 */
	private Date endDate;

	/**
	 * Unlike startTime, end time is held as a Long and is copied unchanged from
	 * Schedules.getEndTime.
	 */
	private Long endTime;

	/**
	 * Specify the maximal interval in seconds in which a schedule should run.
	 */
	private Long lifeTime;
	/**
	 * Specifies the minimum number of seconds by which the succeeding schedule execution is to be offset from the preceding one.
	 */
	private Long duration;

	/**
	 * Checks whether all parts of the object are empty.
	 * 
	 * @return <code>true</code> if the object is empty
	 */
	@JsonIgnore
	public boolean isEmpty() {
		// Every field must be null, startTime and endTime included. A new field must be added here
		// too, or a filled object would be reported as empty.
		return startDate == null && startTime == null && endDate == null && endTime == null && lifeTime == null && duration == null;
	}

	/**
	 * Fills the object from the given {@link Schedules} object.
	 * 
	 * @param schedule
	 */
	public void fillFromSchedule(Schedules schedule) {
		// A null schedule leaves the current values untouched instead of clearing them.
		if (schedule == null) {
			return;
		}
		// Every field is overwritten, even with null, so a value the schedule lacks is cleared
		// here.
		setStartDate(schedule.getStartDate());
		setStartTime(schedule.getStartTime());
		setEndDate(schedule.getEndDate());
		setEndTime(schedule.getEndTime());
		setLifeTime(schedule.getLifeTime());
		setDuration(schedule.getDuration());
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Date getEndDate() {
		return endDate;
	}

	public Long getEndTime() {
		return endTime;
	}

	public Long getLifeTime() {
		return lifeTime;
	}

	public Long getDuration() {
		return duration;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public void setLifeTime(Long lifeTime) {
		this.lifeTime = lifeTime;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

}
