/*
 * Holds the outcome of checking one task: its name, a reason text and an OK or ERROR status.
 * Jackson reads it through the Lombok builder named in JsonDeserialize, while the no-argument
 * constructor and setters let code fill it field by field.
 */
package de.dorrora.sesam.restapi.v2.tasks.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Schema(description = "The result of a task check.")
@JsonDeserialize(builder = TaskCheckResultDto.TaskCheckResultDtoBuilder.class)
@NoArgsConstructor
public class TaskCheckResultDto extends AbstractSerializableObject {

	/**
	 * Automatically generated
	 */
	@JsonIgnore
	private static final long serialVersionUID = 7440201690103787554L;

	@Schema(description = "The name of the task.", example = "myTask")
	@Getter
	@Setter
	private String taskName;

	@Schema(description = "The reason for the task check result.", example = "reason")
	@Getter
	@Setter
	private String reason;

	@Schema(description = "The status of the task check result.", example = "status")
	@Getter
	@Setter
	private Status status;

	public enum Status {
		OK, ERROR
	}

	/**
	 * The "with" prefix gives builder methods such as withTaskName, which match Jackson's default
	 * builder prefix, so JSON fields map onto this builder.
	 */
	@Builder(setterPrefix = "with")
	public TaskCheckResultDto(String taskName, String reason, Status status) {
		this.taskName = taskName;
		this.reason = reason;
		this.status = status;
	}
}
