/*
 * Carries a schedule's six bounds to the events service as a JSON-serializable object.
 * fillFromSchedule copies them from any AbstractSchedulesEntity, and isEmpty reports whether any
 * bound is set at all.
 */
package de.dorrora.sesam.model.core.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSchedulesEntity;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * Schedule parameters for the events service, filled from a schedule entity.
 */
@Getter
@Setter
@Schema(description = "The schedule parameter for the events service.")
public final class EventsScheduleParamDto extends AbstractSerializableObject {

	private static final long serialVersionUID = -4723464532864886363L;
	@Schema(description = "The start date of the schedule. If this field is set, the end date has to be NULL.", example = "2020-01-01")
	private Date startDate;

	@Schema(description = "The start time of the schedule. If this field is set, the end time has to be NULL.", example = "12:00:00")
	private Date startTime;

	@Schema(description = "The end date of the schedule. If this field is set, the start date has to be NULL.", example = "2020-01-01")
	private Date endDate;

	@Schema(description = "The end time of the schedule. If this field is set, the start time has to be NULL.", example = "12:00:00")
	private Long endTime;

	@Schema(description = "The life time of the schedule. If this field is set, the duration has to be NULL.", example = "12:00:00")
	private Long lifeTime;

	@Schema(description = "The duration of the schedule. If this field is set, the life time has to be NULL.", example = "12:00:00")
	private Long duration;

	/**
	 * Without the ignore, Jackson would treat isEmpty as a boolean property named empty and write
	 * it into the JSON.
	 */
	@JsonIgnore
	public boolean isEmpty() {
		// True only when all six fields are null; a duration of zero still counts as set.
		return startDate == null && startTime == null && endDate == null && endTime == null && lifeTime == null
				&& duration == null;
	}

	public void fillFromSchedule(AbstractSchedulesEntity<?> schedule) {
		// A null schedule leaves every current value untouched rather than clearing it.
		if (schedule == null) {
			return;
		}
		// Every field is overwritten, nulls included, so a value set earlier is lost when the
		// schedule lacks it; the types match the entity field for field.
		setStartDate(schedule.getStartDate());
		setStartTime(schedule.getStartTime());
		setEndDate(schedule.getEndDate());
		setEndTime(schedule.getEndTime());
		setLifeTime(schedule.getLifeTime());
		setDuration(schedule.getDuration());
	}
}
