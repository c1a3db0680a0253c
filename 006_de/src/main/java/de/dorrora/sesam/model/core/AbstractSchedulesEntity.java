/*
 * Holds the optional schedule bounds inherited by entity subclasses: start and end dates, a start
 * time, and an end time, life time and duration held as numbers. Lombok generates the accessors
 * that EventsScheduleParamDto.fillFromSchedule reads to copy all six values.
 */
package de.dorrora.sesam.model.core;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.deser.std.DateDeserializers;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * Abstract superclass for all entities which have a schedule definition.
 *
 * @see AbstractModelEntity
 *
 * @param <PK> The primary key type.
 */
@Getter
@Setter
public abstract class AbstractSchedulesEntity<PK extends Object> extends AbstractModelEntity<PK> {

	@JsonIgnore
	private static final long serialVersionUID = -3046055215244523264L;

	/**
	 * The either-or rules in these descriptions are documentation only; nothing in this class
	 * checks them.
	 */
	@Schema(description = "The start date of the schedule. If this field is set, the end date has to be NULL.", example = "2020-01-01")
	private Date startDate;

	@Schema(description = "The end date of the schedule. If this field is set, the start date has to be NULL.", example = "2020-01-01")
	private Date endDate;

	/**
	 * Only startTime is bound to Jackson's standard java.util.Date deserializer; the three Long
	 * fields below take JSON numbers.
	 */
	@JsonDeserialize(using = DateDeserializers.DateDeserializer.class)
	@Schema(description = "The start time of the schedule. If this field is set, the end time has to be NULL.", example = "12:00:00")
	private Date startTime;

	@Schema(description = "The end time of the schedule. If this field is set, the start time has to be NULL.", example = "12:00:00")
	private Long endTime;

	@Schema(description = "The life time of the schedule. If this field is set, the duration has to be NULL.", example = "12:00:00")
	private Long lifeTime;

	@Schema(description = "The duration of the schedule. If this field is set, the life time has to be NULL.", example = "12:00:00")
	private Long duration;
}
