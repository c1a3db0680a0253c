/*
 * Carries the outcome of starting one loader: the request item it answers, a success flag and an
 * error holder. Lombok generates getters, both constructors and a builder whose setters take the
 * "with" prefix. Jackson deserializes through that builder, because the class declares no setters.
 */
package de.dorrora.sesam.restapi.v2.loaders.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.dto.HwLoadersExActionDto;
import de.dorrora.sesam.rest.utils.RestError;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@Builder(setterPrefix = "with")
@AllArgsConstructor
@NoArgsConstructor
@JsonDeserialize(builder = StartLoaderResultDto.StartLoaderResultDtoBuilder.class)
@Schema(
		description = "The result of the start loader command.")
public class StartLoaderResultDto extends AbstractSerializableObject {

	private static final long serialVersionUID = -5844285691154486301L;

	@Schema(
			description = "The input data for the start loader command.")
	private HwLoadersExActionDto inputDto;

	@Schema(
			description = "The success flag.",
			example = "true")
	private Boolean success;

	@Schema(
			description = "The error object if the command failed.")
	private RestError error;

}
