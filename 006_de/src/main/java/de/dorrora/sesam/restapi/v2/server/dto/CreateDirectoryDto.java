/*
 * Holds the client and path sent with a create-directory request; Lombok supplies accessors, a
 * no-argument and an all-argument constructor and a builder with "with"-prefixed setters, and
 * Jackson reads JSON through that builder.
 */
package de.dorrora.sesam.restapi.v2.server.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The parameters for a create directory request.
 */
@Getter
@Setter
@Builder(setterPrefix = "with")
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "The create directory request.")
@JsonDeserialize(builder = CreateDirectoryDto.CreateDirectoryDtoBuilder.class)
public class CreateDirectoryDto extends AbstractSerializableObject {

	private static final long serialVersionUID = -5087222819498325252L;

	@Schema(description = "The client.", example = "client")
	private String client;

	/**
	 * Stored as given, with no normalising; a JSON body without this field leaves it null.
	 */
	@Schema(description = "The path.", example = "/path/to/dir")
	private String path;

}
