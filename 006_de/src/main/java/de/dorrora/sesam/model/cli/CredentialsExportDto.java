/*
 * Holds one named credential for export: a private and a public key, each paired with its own
 * name, all as strings.
 */
package de.dorrora.sesam.model.cli;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class CredentialsExportDto extends AbstractSerializableObject {
	@JsonIgnore()
	private static final long serialVersionUID = -688076507144029602L;

	private String name;
	private String privateKeyName;
	private String privateKey;
	private String publicKeyName;
	private String publicKey;
}
