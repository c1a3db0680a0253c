/*
 * Request body for updating a backup task that pairs the task data with an optional new name.
 * Lombok generates the no-argument constructor and the accessors that Jackson fills it through.
 */
package de.dorrora.sesam.restapi.v2.backups.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The backup task to update and, when not blank, the new name it is renamed to.
 */
@NoArgsConstructor
@Getter
@Setter
@Schema(description = "Update backup task parameters")
public class UpdateBackupTaskDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = 3184807722159517042L;

	/**
	 * This holds a full Tasks object rather than just a name, so the request can carry the task's
	 * other fields as well.
	 */
	@Schema(description = "The backup task to update")
	private Tasks backupTask;

	@Schema(description = "The new name of the backup task. A blank name means a plain update.", example = "task1")
	private String newBackupTaskName;
}
