/*
 * Carries the parameters for starting a replication run, adding replication-specific settings to
 * those inherited from StartMigrationDto. Lombok generates the no-argument constructor, getters
 * and setters, so Jackson can build an instance and fill each field through its setter. Most
 * fields carry a SesamParameter annotation that binds them to a one-letter command-line flag and a
 * description key. The two Date fields, startTime and endTime, have no such binding. followUp is
 * the only field with a length check, at most 1024 characters.
 */
package de.dorrora.sesam.restapi.v2.migrations.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.annotations.SesamParameter;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;

/**
 * The no-argument constructor plus setters let Jackson create an empty instance and fill it
 * property by property, and let callers set only the options they need.
 */
@NoArgsConstructor
@Getter
@Setter
public class StartReplicationDto extends StartMigrationDto {
    /**
     * Version identifier for Java serialization; changing it makes instances written with the old
     * value fail to deserialize.
     */
    @JsonIgnore
    private static final long serialVersionUID = 3014830923755982607L;

    /**
     * Name of the replication task to be executed
     */
    @SesamParameter(shortFields = { "R" }, description = "Model.ReplicationEvents.Description.ReplicationTask")
    private String replicationTask;

    /**
     * Name of the source pool
     */
    @SesamParameter(shortFields = { "m" }, description = "Model.Dto.MigrateDto.Description.SourcePool")
    private String sourcePool;

    /**
     * Name of the target pool
     */
    @SesamParameter(shortFields = { "M" }, description = "Model.MigrationEvents.Description.TargetPool")
    private String targetPool;

    /**
     * Start Time
     */
    private Date startTime;

    /**
     * Execute
     */
    @SesamParameter(shortFields = { "X" }, description = "Model.MigrationEvents.Description.Exec")
    private Boolean exec;

    /**
     * Follow up event
     */
    @Length(max = 1024)
    @SesamParameter(shortFields = { "@" }, description = "Model.Description.FollowUpEvent", cliCommandType = { "add", "modify", "start" })
    private String followUp;

    /**
     * Priority
     */
    @SesamParameter(shortFields = { "p" }, description = "Model.ReplicationEvents.Description.Priority")
    private Long priority;

    /**
     * Suppress
     */
    @SesamParameter(shortFields = { "K" }, description = "Model.Description.Suppress")
    private Boolean suppress;

    /**
     * Saveset
     */
    @SesamParameter(shortFields = { "s" }, description = "Model.MigrationEvents.Description.Saveset")
    private String saveset;

    /**
     * Target drive
     */
    @SesamParameter(shortFields = { "D" }, description = "Model.MigrationEvents.Description.TargetDrive")
    private Long targetDrive;

    /**
     * Source drive
     */
    @SesamParameter(shortFields = { "d" }, description = "Model.MigrationTasks.Description.SourceDrive")
    private Long sourceDrive;

    /**
     * Replication interface
     */
    @SesamParameter(shortFields = { "S" }, description = "Model.Migration.Description.Interface")
    private String ifaceName;

    /**
     * Absolute Flag
     */
    @SesamParameter(shortFields = { "a" }, description = "Model.MigrationEvents.Description.AbsoluteFlag")
    private Boolean absoluteFlag;

    /**
     * End time
     */
    private Date endTime;

    /**
     * Comment
     */
    @SesamParameter(shortFields = { "i" }, description = "Model.ReplicationEvents.Description.Comment")
    private String comment;

    /**
     * Expert Options
     */
    @SesamParameter(shortFields = { "O" }, description = "Cli.ReplicationTaskParams.Description.ExpertOptions")
    private String options;

}
