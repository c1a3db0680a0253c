/*
 * Carries the options of a forced medium deletion as three nullable flags. Jackson builds it
 * through the Lombok builder. With no setters, fields can only be set through the builder or a
 * constructor.
 */
package de.dorrora.sesam.restapi.core.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@JsonDeserialize(builder = ForcedDeletableDto.ForcedDeletableDtoBuilder.class)
@Getter
@NoArgsConstructor
@AllArgsConstructor
@Builder(setterPrefix = "with")
@Schema(description = "Data transfer object for representing a forced deletion of a medium.")
public class ForcedDeletableDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -3868200126251766415L;

	/**
	 * Every flag is a Boolean wrapper, so a flag missing from the JSON stays null rather than
	 * false, and readers must handle null.
	 */
	@Schema(description = "Flag to indicate if all related data should be removed.", example = "true", type = "boolean", format = "boolean")
	private Boolean forceRemoveData;

	@Schema(description = "Flag to indicate if a medium should be re-initialized after being removed.", example = "true", type = "boolean", format = "boolean")
	private Boolean initialize;

	@Schema(description = "Flag to indicate if config drives should be skipped.", example = "true", type = "boolean", format = "boolean")
	private Boolean skipConfigDrives;

}
