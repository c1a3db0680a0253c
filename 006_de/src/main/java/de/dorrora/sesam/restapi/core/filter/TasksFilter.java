package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;
import de.dorrora.sesam.restapi.v2.filter.QueryMode;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * Lombok generates a getter and setter for every field. For names, backupTypes, backupTypesNotIn
 * and taskGroups, the varargs setters below take the place of the generated setters, because
 * Lombok skips any setter whose method name already exists.
 */
@Getter
@Setter
public class TasksFilter extends AbstractAclEnabledFilter {

    /**
     * Java serialization checks this id on deserialization, and a mismatch fails with
     * InvalidClassException. Change it only when the serialized form stops being compatible.
     * Jackson skips static fields anyway.
     */
    @JsonIgnore
    private static final long serialVersionUID = 2817308749730473838L;

    /**
     * Getter/Setter for clients
     *
     * @param clients The client IDs to match.
     */
    @FilterRule(target = "client_id", number = false)
    @Schema(description = "The client IDs to match.", example = "[ 1234567890, 9876543210 ]")
    private Long[] clients;

    /**
     * Getter/Setter for client names<br>
     *
     * @param clientNames The client names to match.
     */
    @FilterIgnore
    @SesamParameter(shortFields = "c", description = "Cli.TaskParams.Description.ClientName")
    @Schema(description = "The client names to match.", example = "[ \"client1\", \"client2\" ]")
    private String[] clientNames;

    /**
     * Getter/Setter for backup tasks names
     *
     * @param names The backup task names to match.
     */
    @FilterRule(target = "task", useWildCard = false)
    @Schema(description = "The backup task names to match.", example = "[ \"Task1\" ]")
    private String[] names;

    /**
     * Getter/Setter for backup group names
     *
     * @param taskGroup The backup group name to match.
     */
    @FilterIgnore
    @Schema(description = "The backup group name to match.", example = "BackupGroup1")
    private String    taskGroup;

    /**
     * Getter/Setter for backup group names
     *
     * @param taskGroups The backup group names to match.
     */
    @FilterIgnore
    @Schema(description = "The backup group names to match.", example = "[ \"BackupGroup1\", \"BackupGroup2\" ]")
    private String[] taskGroups;

    /**
     * Getter/Setter for backup types names
     *
     * @param backupTypes The backup types names to match.
     */
    @FilterRule(target = "backup_type", useWildCard = false)
    @Schema(description = "The backup types names to match.", example = "[ \"Type1\", \"Type2\" ]")
    private BackupType[] backupTypes;

    /**
     * Getter/Setter for backup types names not to match.
     *
     * @param backupTypesNotIn The backup types names not to match.
     */
    @FilterIgnore
    @Schema(description = "The backup types names not to match.", example = "[ \"Type1\", \"Type2\" ]")
    private String[] backupTypesNotIn;

    /**
     * Getter/Setter for backup tasks marked as external.
     *
     * @param extern Flag to match backup tasks marked as external.
     */
    @FilterIgnore
    @Schema(description = "Flag to match backup tasks marked as external.", example = "true")
    private Boolean extern;

    /**
     * Getter/Setter for: Matches all backup tasks that have never been started, meaning there is no backup result
     * containing that respective task.
     *
     * @param unstarted Matches all backup tasks that have never been started, meaning there is no backup result
     *            containing that respective task.
     */
    @FilterIgnore
    @Schema(description = "Matches all backup tasks that have never been started, meaning there is no backup"
            + " result containing that respective task.", example = "true")
    private Boolean unstarted;

    /**
     * Getter/Setter for: Matches all backup tasks that have never been scheduled.
     *
     * @param notScheduled Matches all backup tasks that have never been scheduled.
     */
    @FilterIgnore
    @Schema(description = "Matches all backup tasks that have never been scheduled.", example = "true")
    private Boolean notScheduled;

    /**
     * Getter/Setter for options
     *
     * @param options The options to match.
     */
    @FilterIgnore
    @Schema(description = "The options to match.", example = "option1")
    private String     options;

    /**
     * Getter/Setter for query mode
     *
     * @param queryMode The query mode to use.
     */
    @FilterIgnore
    @Schema(description = "The query mode to use (DEFAULT, RESTORE, BACKUP, VIRTUAL).", example = "DEFAULT")
    private QueryMode  queryMode;

    /**
     * Getter/Setter for exec (enabled/disabled) state
     *
     * @param exec Flag to match the backup tasks exec (enabled/disabled) state.
     */
    @Schema(description = "Flag to match the backup tasks exec (enabled/disabled) state.", example = "true")
    private Boolean    exec;

    /**
     * Getter/Setter for last execution time
     *
     * @param lastExecTimes The last execution time to match.
     */
    @FilterRule(target = "last_exec_time", number = true, timestamp = true, outer = true,
            prefixWithTableName = false)
    @Schema(description = "The last execution time to match.", example = "[ \"2019-01-01T00:00:00\", \"2020-01-01T23:59:59\" ]")
    private Date[]     lastExecTimes;

    /**
     * Varargs lets callers pass single names or an array. The array is stored as given, not
     * copied, so later changes by the caller show through. Calling with no arguments stores an
     * empty array, while passing null stores null.
     */
    public void setNames(String... names) {
        this.names = names;
    }

    /**
     * Same varargs contract as setNames. The caller's array is stored as it is.
     */
    public void setBackupTypes(BackupType... backupTypes) {
        this.backupTypes = backupTypes;
    }

    /**
     * The values are plain strings, not BackupType constants as in backupTypes. This array is also
     * kept by reference.
     */
    public void setBackupTypesNotIn(String... backupTypesNotIn) {
        this.backupTypesNotIn = backupTypesNotIn;
    }

    /**
     * This setter covers only the array field. The single taskGroup keeps its own Lombok setter,
     * and both may be set at the same time.
     */
    public void setTaskGroups(String... taskGroups) {
        this.taskGroups = taskGroups;
    }

}
