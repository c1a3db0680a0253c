/*
 * Carries the request body for starting a schedule: the schedule's name, a start time and a
 * priority. Jackson builds it through a Lombok builder, and it can also be filled through the
 * no-argument constructor and setters.
 */
package de.dorrora.sesam.restapi.v2.schedules.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@JsonDeserialize(builder=StartScheduleDto.StartScheduleDtoBuilder.class)
@Schema(description = "Start schedule DTO")
@NoArgsConstructor
@Getter
@Setter
public class StartScheduleDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -4994219981872573554L;

	@Schema(description = "Name of the schedule", example = "MySchedule")
	private String name;

	@Schema(description = "Start time of the schedule", example = "2021-01-01T00:00:00.000Z")
	private Date startTime;

	@Schema(description = "Priority of the schedule", example = "1")
	private Long priority;

	/**
	 * setterPrefix "with" produces the builder methods withName, withStartTime and withPriority.
	 * That matches the prefix Jackson's builder-based deserialization expects by default, so
	 * without it the JSON fields would not bind.
	 */
	@Builder(builderClassName = "StartScheduleDtoBuilder", builderMethodName = "builder", setterPrefix = "with")
	public StartScheduleDto(String name, Date startTime, Long priority) {
		this.name = name;
		this.startTime = startTime;
		this.priority = priority;
	}


}
