/*
 * Reports the outcome of starting one entry of the list passed to RestoresService.start. It echoes
 * the StartRestoreDto that was sent, so a caller can pair each outcome with its request. It also
 * holds the event id and saveset id of the started restore, a success flag, and a RestError for
 * entries that did not start. Construction and JSON reading go through the Lombok builder, just as
 * in DeleteTaskDto.
 */
package de.dorrora.sesam.restapi.v2.restores.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.rest.utils.RestError;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder(builderClassName = "StartRestoreResultDtoBuilder", builderMethodName = "builder", setterPrefix = "with")
@JsonDeserialize(builder = StartRestoreResultDto.StartRestoreResultDtoBuilder.class)
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@Schema(description = "Start restore result parameters")
public class StartRestoreResultDto extends AbstractSerializableObject {

	private static final long serialVersionUID = 6657768877084498112L;

	@Schema(description = "The input parameters for the restore task.")
	private StartRestoreDto inputDto;
	/**
	 * A Long, while savesetId is a String even though its example is numeric, so the two ids are
	 * not interchangeable types.
	 */
	@Schema(description = "The id of the event associated with the restore task.", example = "123456789")
	private Long eventId;
	@Schema(description = "The flag indicating if the restore task was successfully started.", example = "true")
	private Boolean success;
	@Schema(description = "The id of the saveset associated with the restore task.", example = "123456789")
	private String savesetId;
	/**
	 * Per its schema text, this is set only for entries that did not start.
	 */
	@Schema(description = "The error object if the restore task was not started successfully.")
	public RestError error;

	public static class StartRestoreResultDtoBuilder {

	}
}
