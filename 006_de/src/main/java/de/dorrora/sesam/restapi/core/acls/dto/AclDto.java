/*
 * Request body that names an object by its primary key and origin, with an optional user string to
 * set as session context. Jackson deserializes it through the Lombok builder, whose with-prefixed
 * methods match Jackson's default builder prefix. The Schema annotations only document the fields
 * for OpenAPI, where object is the single field marked required; nothing here enforces that
 * marking.
 */
package de.dorrora.sesam.restapi.core.acls.dto;

import static io.swagger.v3.oas.annotations.media.Schema.RequiredMode.REQUIRED;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldDefaults;

@Getter
@Setter
@Builder(setterPrefix = "with")
@NoArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
@AllArgsConstructor
@JsonDeserialize(builder = AclDto.AclDtoBuilder.class)
@Schema(description = "Data transfer object for ACL operations")
public class AclDto extends AbstractSerializableObject {
	private static final long serialVersionUID = -6680816481722595357L;

	@Schema(description = "The object primary key",
			requiredMode = REQUIRED,
			example = "task1",
			type = "string",
			format = "string")
	String	object;

	@Schema(description = "The object origin",
			example = "Tasks",
			type = "string",
			format = "string")
	String	origin;

	/**
	 * Unlike the structured AclUser in AddAclDto, this is a plain string.
	 */
	@Schema(description = "The user to apply as session context before executing the check",
			example = "admin",
			type = "string",
			format = "string")
	String	user;
}
