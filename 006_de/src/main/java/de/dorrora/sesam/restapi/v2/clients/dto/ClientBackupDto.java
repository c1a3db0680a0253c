/*
 * Describes one client, identified by name, together with an optional operating system and backup
 * type, as a serializable request or response body. Lombok generates the accessors and an empty
 * constructor for Jackson, while the two-argument constructor serves code that knows only the
 * client and the backup type.
 */
package de.dorrora.sesam.restapi.v2.clients.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.types.BackupType;

import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.media.Schema.RequiredMode;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@Schema(description = "DTO for collecting the active backup types for a client.")
public class ClientBackupDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = 2218588310865232492L;

	@Schema(
		description = "The name of the client for which the backup types should be collected.",
		example = "client1",
		requiredMode = RequiredMode.REQUIRED
	)
	private String client;

	@Schema(
		description = "The operating system for which the backup types should be collected.",
		example = "WINDOWS"
	)
	private OperSystems operSystem;

	@Schema(
		description = "The backup type for which the backup types should be collected.",
		example = "FULL"
	)
	private BackupType backupType;

	/**
	 * Sets only client and backupType and leaves operSystem null, so callers that need the
	 * operating system must set it afterwards.
	 */
	public ClientBackupDto(String client, BackupType backupType) {
		this.client = client;
		this.backupType = backupType;
	}


}
