/*
 * Carries the request body of the credentials link and unlink calls: which credential set, which
 * object by type and name, and an optional secret, with Jackson building instances through the
 * Lombok builder.
 */
package de.dorrora.sesam.restapi.v2.credentials.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.NotNull;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;

/**
 * The builder's "with" prefix matches Jackson's default builder-method prefix, so JSON properties
 * map onto withIdName, withType and so on.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder(setterPrefix = "with")
@JsonDeserialize(builder = CredentialsDto.CredentialsDtoBuilder.class)
@Schema(description = "Credentials dto")
public class CredentialsDto extends AbstractSerializableObject {

	private static final long serialVersionUID = -5615482474541990528L;

	/**
	 * Refers to the credential set, not to the target object; per its schema, null is what unlink
	 * sends.
	 */
	@Schema(description = "Credentials ID or Name (link) or null (unlink).", example = "1234567890")
	private String idName;

	@NotNull
	@SesamParameter(shortFields = "t", description = "Model.Dto.CredentialsDto.Description.Type")
	@Schema(description = "SEP sesam object type. Valid values are\\: \"datastore\", \"location\", \"client\", \"drive\".", example = "drive")
	@SesamField(shortFields = "t")
	@Attributes(description = "Model.Dto.CredentialsDto.Description.Type", required = true)
	private String type;

	@NotNull
	@SesamParameter(shortFields = "n", description = "Model.Dto.CredentialsDto.Description.IdName")
	@Schema(description = "Id or name of the SEP sesam object.", example = "myDrive")
	@SesamField(shortFields = "n")
	@Attributes(description = "Model.Dto.CredentialsDto.Description.IdName", required = true)
	private String name;

	@Schema(description = "The secret or password.", example = "<PASSWORD>")
	private String secret;

}
