/*
 * Request body for updating a migration or replication task, which pairs the full task object with
 * an optional new name used for renaming. Lombok supplies accessors and an empty constructor, and
 * the Schema annotations only shape the OpenAPI description.
 */
package de.dorrora.sesam.restapi.v2.migrations.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@Schema(description = "Data transfer object for updating a migration or replication task")
public class UpdateMigrationTaskDto extends AbstractSerializableObject {

    @JsonIgnore
    private static final long serialVersionUID = -2274280525477014734L;

    /**
     * REQUIRED is schema metadata only, and this class does nothing to reject a null task.
     */
    @Schema(description = "The migration or replication task to update", requiredMode = Schema.RequiredMode.REQUIRED, type = "object", format = "object")
    private MigrationTasks migrationTask;

    /**
     * Nothing here checks this name, so any validation or uniqueness rule must come from the code
     * that applies the update.
     */
    @Schema(description = "New name for the migration or replication task when renaming", example = "new_migration_task_name", type = "string", format = "string")
    private String newMigrationTaskName;
}
