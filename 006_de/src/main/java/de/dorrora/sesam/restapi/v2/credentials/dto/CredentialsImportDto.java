/*
 * Request body of the credentials import call, holding the Credentials list to recreate and a
 * flag, with Jackson building instances through the Lombok builder.
 */
package de.dorrora.sesam.restapi.v2.credentials.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.credentials.Credentials;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder(setterPrefix = "with")
@JsonDeserialize(builder = CredentialsImportDto.CredentialsImportDtoBuilder.class)
@Schema(description = "Credentials import dto")
public class CredentialsImportDto extends AbstractSerializableObject {

	private static final long serialVersionUID = -5304945981892110925L;

	/**
	 * REQUIRED only in the generated schema; no validation annotation here rejects a null list.
	 */
	@Schema(description = "Credentials list", requiredMode = Schema.RequiredMode.REQUIRED)
	private List<Credentials> credList;

	/**
	 * Boxed Boolean, so null is possible as well.
	 */
	@Schema(description = "Logical flag", requiredMode = Schema.RequiredMode.REQUIRED)
	private Boolean logical;

}
