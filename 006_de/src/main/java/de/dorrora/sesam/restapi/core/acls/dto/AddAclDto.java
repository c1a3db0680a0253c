/*
 * Request body for adding or removing an ACL constraint. Object key and origin locate the target,
 * and user carries the AclUser entry; all three are marked required in the OpenAPI schema, while
 * force is optional. As in AclDto, Jackson builds instances through the Lombok builder, because
 * its with-prefixed methods match Jackson's default builder prefix. The required markings are
 * documentation only and are not checked in this class.
 */
package de.dorrora.sesam.restapi.core.acls.dto;

import static io.swagger.v3.oas.annotations.media.Schema.RequiredMode.REQUIRED;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.AclUser;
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
@JsonDeserialize(builder = AddAclDto.AddAclDtoBuilder.class)
@Schema(description = "Data transfer object for adding or removing ACL constraints")
public class AddAclDto extends AbstractSerializableObject {
	@JsonIgnore
	private static final long	serialVersionUID	= 277771959319972340L;

	@Schema(description = "The object primary key",
			requiredMode = REQUIRED,
			example = "task1",
			type = "string",
			format = "string")
	String				object;

	@Schema(description = "The object origin",
			requiredMode = REQUIRED,
			example = "Tasks",
			type = "string",
			format = "string")
	String				origin;

	@Schema(description = "Object representing a user, group or external group in an ACL",
			requiredMode = REQUIRED,
			type = "object",
			format = "object")
	AclUser				user;

	/**
	 * Declared as the Boolean wrapper, so an absent value stays null and can be told apart from an
	 * explicit false.
	 */
	@Schema(description = "Flag to force setting the user in the ACL even if the user already exists",
			example = "false",
			type = "boolean",
			format = "boolean")
	Boolean				force;

}
