/*
 * Schedule parameters for the events service, copied from a schedule entity by fillFromSchedule
 * and checked for absence with isEmpty. The schema text pairs the fields as alternatives (start
 * date or end date, start time or end time, life time or duration); the setters accept any
 * combination.
 */
package de.dorrora.sesam.model.core.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSchedulesEntity;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Schema(description = "The schedule parameter for the events service.")
@NoArgsConstructor
public final class EventsScheduleParamDto extends AbstractSerializableObject {

	private static final long serialVersionUID = -4723464532864886363L;

	@Schema(description = "The start date of the schedule. If this field is set, the end date has to be NULL.", example = "`2024-07-16T10:30:00Z`")
	private Date startDate;

	@Schema(description = "The start time of the schedule. If this field is set, the end time has to be NULL.", example = "`2024-07-16T10:30:00Z`")
	private Date startTime;

	@Schema(description = "The end date of the schedule. If this field is set, the start date has to be NULL.", example = "`2024-07-16T10:30:00Z`\n")
	private Date endDate;

	/**
	 * Unlike the Date fields, endTime is a Long, in the same form as lifeTime and duration.
	 */
	@Schema(description = "The end time of the schedule. If this field is set, the start time has to be NULL.", example = "120000")
	private Long endTime;

	@Schema(description = "The life time of the schedule. If this field is set, the duration has to be NULL.", example = "120000")
	private Long lifeTime;

	@Schema(description = "The duration of the schedule. If this field is set, the life time has to be NULL.", example = "120000")
	private Long duration;

	/**
	 * JsonIgnore keeps Jackson from emitting an "empty" property for this getter-style method; it
	 * returns true only when all six fields are null.
	 */
	@JsonIgnore
	public boolean isEmpty() {
		return startDate == null && startTime == null && endDate == null && endTime == null && lifeTime == null && duration == null;
	}

	public void fillFromSchedule(AbstractSchedulesEntity<?> schedule) {
		// A null schedule leaves current values untouched; otherwise all six fields are
		// overwritten, nulls from the schedule included.
		if (schedule == null) return;
		setStartDate(schedule.getStartDate());
		setStartTime(schedule.getStartTime());
		setEndDate(schedule.getEndDate());
		setEndTime(schedule.getEndTime());
		setLifeTime(schedule.getLifeTime());
		setDuration(schedule.getDuration());
	}
}
