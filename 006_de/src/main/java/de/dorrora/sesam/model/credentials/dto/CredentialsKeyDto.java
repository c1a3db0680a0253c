/*
 * Holds the name, file location and content of one public or private key of a credentials object,
 * read and written through Lombok getters and setters.
 */
package de.dorrora.sesam.model.credentials.dto;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.NotNull;

/**
 * The public/private key information of a credentials object.
 *
 */
@Schema(description = "Credentials public or private key information.")
@Getter
@Setter
public class CredentialsKeyDto extends AbstractSerializableObject {

	/**
	 * Fixed so instances serialized earlier still deserialize after the class changes.
	 */
	private static final long serialVersionUID = 6983309002795466703L;

	/**
	 * OVal reports a violation when this is null.
	 */
	@Schema(description = "The name of the key file.", example = "id_rsa.pub")
	@NotNull
	private String name;

	/**
	 * Unlike name, location and content have no null constraint, so either may be absent.
	 */
	@Schema(description = "The location of the key file.", example = "/home/user/.ssh/id_rsa.pub")
	private String location;

	@Schema(description = "The content of the key file.", example = "ssh-rsa AAAA...")
	private String content;
}
