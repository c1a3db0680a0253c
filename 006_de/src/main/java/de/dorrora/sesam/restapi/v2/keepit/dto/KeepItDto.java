/*
 * Carries a KeepIt call request: credentials, a target url, an HTTP method and a body, presumably
 * consumed by KeepItService.call. It offers only getters, so values are set through the Lombok
 * builder, whose "with" methods Jackson also uses when reading JSON.
 */
package de.dorrora.sesam.restapi.v2.keepit.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.common.logging.HttpMethods;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Jackson builds instances through KeepItDtoBuilder, so JSON keys must match the field names.
 */
@JsonDeserialize(builder = KeepItDto.KeepItDtoBuilder.class)
@Getter
@Builder(setterPrefix = "with", builderClassName = "KeepItDtoBuilder", toBuilder = false)
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "The keep It data transfer object.")
public class KeepItDto extends AbstractSerializableObject {

	private static final long serialVersionUID = -9158564999559006231L;

	@Schema(description = "The user name.", example = "user")
	private String userName;
	
	@Schema(description = "The password.", example = "<PASSWORD>")
	private String password;
	
	@Schema(description = "The url.", example = "http://localhost:8080")
	private String url;
	
	/**
	 * Method and body have no schema description, unlike the other fields.
	 */
	private HttpMethods method;
	
	private String body;  
	
}
