/*
 * Carries the parameters for starting a backup, filled from JSON through the Lombok builder or in
 * code through setters and the two constructors. Every field uses an object type, so a value the
 * caller leaves out stays null rather than zero or false, and code that unboxes a Long or Boolean
 * here must check for null first. Most fields also carry a SesamParameter entry with a one-letter
 * short field and the command types it applies to, while a few are described only for the API
 * schema. Two string fields carry OVal length limits.
 */
package de.dorrora.sesam.restapi.v2.backups.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;

/**
 * Jackson builds instances through this builder, and its builder support looks for methods
 * prefixed with "with" by default. The setterPrefix makes the Lombok methods (withTaskName,
 * withPriority and so on) match that default, so renaming the prefix would stop JSON properties
 * from binding.
 */
@Builder(builderClassName = "StartBackupDtoBuilder", builderMethodName = "builder", setterPrefix = "with")
@JsonDeserialize(builder = StartBackupDto.StartBackupDtoBuilder.class)
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@Schema(description = "Data transfer object for starting backup operations")
public class StartBackupDto extends AbstractSerializableObject {
    /**
     * Fixed so that Java-serialized instances stay readable across builds; changing it makes
     * earlier serialized forms fail to deserialize.
     */
    @JsonIgnore
    private static final long serialVersionUID = -5177759874177969333L;

    @Schema(description = "Name of the backup task to start", example = "backup_task_1", type = "string", format = "string")
    @SesamParameter(shortFields = "j", description = "Model.TaskEvents.Description.Task", cliCommandType = { "add",
            "modify",
            "start", "restart" })
    private String taskName;

    @Schema(description = "Name of the media pool to use for the backup", example = "pool1", type = "string", format = "string")
    @SesamParameter(shortFields = "m", description = "Model.TaskEvents.Description.MediaPool", cliCommandType = { "add",
            "modify", "start", "restart" })
    private String mediaPoolName;

    @Schema(description = "Name of the task group to start", example = "backup_group_1", type = "string", format = "string")
    @SesamParameter(shortFields = "G", description = "Model.Description.TaskGroup", cliCommandType = { "add", "modify",
            "start" })
    private String taskGroupName;

    /**
     * Described only for the schema, with no SesamParameter mapping, like endTime, lifetime,
     * duration, savesetId and the reference and date fields further down.
     */
    @Schema(description = "Flag indicating if this is a group backup", example = "true", type = "boolean", format = "boolean")
    private Boolean grpFlag;

    @Schema(description = "Priority of the backup task", example = "5", type = "integer", format = "int64")
    @SesamParameter(shortFields = "p", description = "Model.TaskEvents.Description.Priority", cliCommandType = { "start",
            "restart" })
    private Long priority;

    /**
     * The "COPY" default exists only as an annotation attribute. The field has no initializer and
     * no Builder.Default, so it stays null unless a value is supplied.
     */
    @Schema(description = "Backup level (FULL, DIFF, INCR, COPY)", example = "FULL", type = "string", format = "string")
    @SesamParameter(shortFields = "l", description = "Model.TaskEvents.Description.CfdiType", defaultValue = "COPY", cliCommandType = {
            "add", "modify", "start", "restart" })
    private String backupLevel;

    @Schema(description = "Name of the interface to use for the backup", example = "interface1", type = "string", format = "string")
    @SesamParameter(shortFields = "S", description = "Model.Description.Interface", cliCommandType = { "add", "modify",
            "start" })
    private String interfaceName;

    @Schema(description = "Name of the migration task to use", example = "migration_task_1", type = "string", format = "string")
    @SesamParameter(shortFields = "M", description = "Model.TaskEvents.Description.Migrationtask", cliCommandType = { "add",
            "modify", "start" })
    private String migrationTaskName;

    @Schema(description = "Follow-up event to execute after the backup", example = "notify_admin", type = "string", format = "string")
    @SesamParameter(shortFields = "@", description = "Model.Description.FollowUpEvent", cliCommandType = { "add", "modify",
            "start" })
    private String followUp;

    @Schema(description = "ID of the drive to use for the backup", example = "1", type = "integer", format = "int64")
    @SesamParameter(shortFields = "d", description = "Model.TaskEvents.Description.Drive", cliCommandType = { "add",
            "modify",
            "start" })
    private Long driveId;

    @Schema(description = "Flag indicating if source-side deduplication should be used", example = "true", type = "boolean", format = "boolean")
    @SesamParameter(shortFields = "s", description = "Model.TaskEvents.Description.SsddFlag", cliCommandType = { "add",
            "modify", "start" })
    private Boolean sourceDedup;

    /**
     * A real Date that Jackson converts from the date-time string, whereas sesamDate below is kept
     * as a plain string.
     */
    @Schema(description = "Scheduled start time for the backup", example = "2025-01-01T00:00:00Z", type = "string", format = "date-time")
    @SesamParameter(shortFields = "B", description = "Cli.Events.Description.startTime", cliCommandType = { "start",
            "restart" })
    private Date startTime;

    @Schema(description = "Scheduled end time for the backup", example = "2025-01-01T02:00:00Z", type = "string", format = "date-time")
    private Date endTime;

    @Schema(description = "Lifetime of the backup in days", example = "30", type = "integer", format = "int64")
    private Long lifetime;

    @Schema(description = "Maximum duration of the backup in minutes", example = "120", type = "integer", format = "int64")
    private Long duration;

    @Schema(description = "Flag indicating if notifications should be suppressed", example = "false", type = "boolean", format = "boolean")
    @SesamParameter(shortFields = "K", description = "Model.Description.Suppress", cliCommandType = { "add", "modify",
            "start" })
    private Boolean suppress;

    /**
     * Unlike the other mapped fields, this entry lists no cliCommandType.
     */
    @Schema(description = "Flag indicating if this is a restart of a failed backup", example = "false", type = "boolean", format = "boolean")
    @SesamParameter(shortFields = "R", description = "Model.TaskEvents.Description.Restart")
    private Boolean isRestart;

    @Schema(description = "ID of the saveset to use for the backup", example = "saveset123", type = "string", format = "string")
    private String savesetId;

    /**
     * OVal limits the schedule name to at most 30 characters, but only when an OVal validator is
     * run on this object; the builder and setters do not check it.
     */
    @Schema(description = "Name of the schedule to use for the backup", example = "daily_backup", type = "string", format = "string")
    @Length(max = 30)
    @SesamParameter(shortFields = "x", description = "Model.TaskEvents.Description.Schedule", cliCommandType = { "add",
            "modify",
            "start" })
    private String scheduleName;

    @Schema(description = "ID or name of the task event", example = "task_event_1", type = "string", format = "string")
    private String taskEventIdOrName;

    /**
     * Mapped for the "start" command type only, like options and dataMoverName below.
     */
    @Schema(description = "Flag indicating if a full backup should be enforced", example = "false", type = "boolean", format = "boolean")
    @SesamParameter(shortFields = "e", description = "Model.TaskEvents.Description.EnforceFull", cliCommandType = "start")
    private Boolean enforceFull;

    @Schema(description = "Additional options for the backup task", example = "-v -debug", type = "string", format = "string")
    @SesamParameter(shortFields = "O", description = "Model.TaskEvents.Description.Options", cliCommandType = "start")
    private String options;

    /**
     * OVal limit of 255 characters. As with scheduleName, it applies only when OVal validation
     * runs.
     */
    @Schema(description = "Name of the data mover to use for the backup", example = "data_mover_1", type = "string", format = "string")
    @Length(max = 255)
    @SesamParameter(shortFields = "h", description = "Model.TaskEvents.Description.DataMover", cliCommandType = "start")
    private String dataMoverName;

    @Schema(description = "Type of reference for the backup", example = "FULL", type = "string", format = "string")
    private String referenceType;

    @Schema(description = "ID of the reference saveset", example = "saveset456", type = "string", format = "string")
    private String referenceSsid;

    /**
     * Stored as an unparsed string; nothing in this class converts it to or from a Date.
     */
    @Schema(description = "Date in Sesam format", example = "2025-01-01", type = "string", format = "string")
    private String sesamDate;
}
