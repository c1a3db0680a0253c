/*
 * Response of isSsddPossible: a Boolean verdict plus the datastore name, the datastore type name
 * and an info text, with Lombok-generated getters, setters and a no-argument constructor.
 */
package de.dorrora.sesam.restapi.v2.mediapools.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Schema(description = "The SSDD result")
@Getter
@Setter
@NoArgsConstructor
public class SsddResultDto {

	/**
	 * Boxed Boolean, so it stays null until it is set.
	 */
	@Schema(description = "Flag to set if ssdd is possible.", example = "true")
	private Boolean ssdd;

	@Schema(description = "The datastore name.", example = "myDs")
	private String datastoreName;

	@Schema(description = "The datastore type name.", example = "Si3NG")
	private String datastoreTypeName;

	@Schema(description = "The info message.", example = "info message")
	private String info;
}
