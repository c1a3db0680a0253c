/*
 * Carries the request body for adding, removing or replacing the tasks of a backup group: the task
 * names plus an optional starting order. Jackson builds it through the Lombok builder, whose
 * setters use the "with" prefix.
 */
package de.dorrora.sesam.restapi.v2.backupgroups.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder(setterPrefix = "with", buildMethodName = "build")
@JsonDeserialize(builder = ModifyTaskGroupDto.ModifyTaskGroupDtoBuilder.class)
@Schema(description = "Data transfer object for modifying tasks in a backup group")
public class ModifyTaskGroupDto {

    /**
     * Nullable; only the add path forwards it to the DAO, and removal ignores it.
     */
    @Schema(description = "Starting order for tasks in the group", example = "1", type = "integer", format = "int64")
    private Long startOrder;

    @Schema(description = "Names of tasks to be added, removed, or updated in the group", example = "[\"backup_task_1\", \"backup_task_2\"]", type = "array", format = "string")
    private String[] taskNames;

}
