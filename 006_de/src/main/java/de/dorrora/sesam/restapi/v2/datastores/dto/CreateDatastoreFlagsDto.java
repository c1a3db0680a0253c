/*
 * Holds two optional Boolean switches for a data store creation request, built through a Lombok
 * builder that Jackson uses for deserialization.
 */
package de.dorrora.sesam.restapi.v2.datastores.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serial;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Builder(builderClassName = "CreateDatastoreFlagsDtoBuilder", buildMethodName = "build", builderMethodName = "builder", setterPrefix = "with")
@Getter
@Setter
@JsonDeserialize(builder = CreateDatastoreFlagsDto.CreateDatastoreFlagsDtoBuilder.class)
public class CreateDatastoreFlagsDto extends AbstractSerializableObject {

	@JsonIgnore
	@Serial
	private static final long serialVersionUID = 1806428163856242085L;

	/**
	 * A boxed Boolean, so an omitted JSON property stays null rather than false.
	 */
	@Schema(description = "When set to true, the data store creation service is forced to create a minimum of 2 drives "
			+ "(one read/write and one read drive).", example = "true")
	private Boolean	enforceSecondDrive;
	@Schema(description = "When set to true, the data store creation service is forced to create a media pool too. "
			+ "The media pool name will be derived from the data store name.", example = "true")
	private Boolean	enforceMediaPool;

	/**
	 * Sets both switches to TRUE on the given object, overwriting whatever the caller sent, and
	 * returns that same object; a null argument comes back as null, so no flags object is created.
	 */
	public static CreateDatastoreFlagsDto applyDefaults(CreateDatastoreFlagsDto flags) {
		if (flags != null) {
			flags.setEnforceSecondDrive(Boolean.TRUE);
			flags.setEnforceMediaPool(Boolean.TRUE);
		}
		return flags;
	}
}
