/*
 * Names one configuration entry by section and key and carries its value, all as plain strings;
 * Lombok generates accessors, constructors and a "with"-prefixed builder that Jackson uses to read
 * JSON.
 */
package de.dorrora.sesam.restapi.v2.server.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Sesam configuration value.
 */
@Getter
@Setter
@Builder(setterPrefix = "with")
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "The Sesam configuration value.")
@JsonDeserialize(builder = SesamConfigValueDto.SesamConfigValueDtoBuilder.class)
public class SesamConfigValueDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -6297242701600169635L;

	@Schema(description = "The section name.", example = "Tracing")
	private String section;

	@Schema(description = "The key name.", example = "SM_DRIVE_STS")
	private String key;

	/**
	 * Held as text even for numbers, as the "0" example shows; nothing in this class parses or
	 * checks it.
	 */
	@Schema(description = "The value.", example = "0")
	private String value;

}
