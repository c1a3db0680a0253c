/*
 * Serializable value object for a certificate sync result, holding four Strings with Lombok
 * accessors.
 */
package de.dorrora.sesam.model.cli;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Schema(description = "The result of the certificate sync.")
@AllArgsConstructor
@NoArgsConstructor
public class CertificateResultDto extends AbstractSerializableObject {

	private static final long serialVersionUID = -2640710748034501906L;

	/**
	 * Field order matters because the generated all-arguments constructor takes pubKey, file,
	 * userName and status in this order, all Strings, so reordering fields swaps arguments without
	 * any compile error.
	 */
	@Schema(description = "The public key.", example = "pubKey")
	private String pubKey;

	@Schema(description = "The file.", example = "file.txt")
	private String file;

	@Schema(description = "The user name.", example = "jdoe")
	private String userName;

	@Schema(description = "The status", example = "OK")
	private String status;
}
