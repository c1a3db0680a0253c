/*
 * Outcome of starting one StartMediaPoolEventDto: it echoes the input and adds the event ID, a
 * success flag and an error. Only getters and a builder are generated, with no setters or
 * no-argument constructor, so Jackson is directed to deserialize through the builder.
 */
package de.dorrora.sesam.restapi.v2.mediapoolevent.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.rest.utils.RestError;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serial;

import lombok.Builder;
import lombok.Getter;

@Schema(description = "The result of the start media pool event.")
@Getter
@Builder(builderClassName = "StartMediaPoolEventResultDtoBuilder", setterPrefix = "with")
@JsonDeserialize(builder = StartMediaPoolEventResultDto.StartMediaPoolEventResultDtoBuilder.class)
public class StartMediaPoolEventResultDto extends AbstractSerializableObject {

	@Serial
	private static final long serialVersionUID = 8019082040945605951L;

	/**
	 * This echoes the request entry, which lets a caller pair each result with its input inside
	 * the returned list.
	 */
	@Schema(description = "The input data for the start media pool event.")
	private StartMediaPoolEventDto inputDto;

	@Schema(description = "The event id.", example = "1234532")
	private Long eventId;

	@Schema(description = "The result of the start media pool event.", example = "true")
	private Boolean success;

	/**
	 * This holds the RestError describing why this entry failed.
	 */
	@Schema(description = "The error if the event failed.")
	private RestError error;
}
