/*
 * Collects the criteria for querying migration and replication results on top of
 * CountableMtimeFilter: ids, client, state, drives, pools, tasks, savesets, parent links and
 * references. Most fields carry a @FilterRule naming a target column, and several pairs share one:
 * a single-value field sits beside a list field, as taskName and taskNames do on task. Fields
 * tagged @FilterIgnore, such as the parent-task flags, restartable and lastTaskState, are kept off
 * those rules. An instance initializer sets newest-first ordering, and setClientName maps a lone
 * star to null.
 */
package de.dorrora.sesam.restapi.core.filter;

import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.type.StateType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldDefaults;

@Schema(description = "Filter for migration results.")
@FieldDefaults(level = AccessLevel.PRIVATE)
@NoArgsConstructor
public class MigrationResultsFilter extends CountableMtimeFilter {

	private static final long serialVersionUID = 1910452347628856453L;

	@FilterRule(target = "migration_id")
	@Schema(description = "The id of the migration to filter for.", example = "123456789")
	private @Getter @Setter String[] migrationIds;

	@FilterRule(target = "client_id")
	@Schema(description = "The id of the client to filter for.", example = "123456789")
	private @Getter @Setter Long clientId;

	@FilterRule(target = "client", allowStar = true)
	@Schema(description = "The name of the client to filter for.", example = "client1")
	private @Getter String clientName;

	/**
	 * This shares client_id with clientId; the list variant sets number to false on its rule.
	 */
	@FilterRule(target = "client_id", number = false)
	@Schema(description = "List of client ids to filter for.", example = "123456789")
	private @Getter @Setter Long[] clients;

	@FilterRule(target= "client_os")
	@Schema(description = "The operating system of the client to filter for.", example = "Windows 10")
	private @Getter @Setter String clientOs;

	@FilterRule(target = "state")
	@SesamParameter(shortFields = "T", stringEnum = true, description = "Cli.MigrationResultsParams.Description.State")
	@Schema(description = "The state of the migration to filter for.", example = "a")
	private @Getter @Setter StateType[] states;

	@FilterRule(target = "backup_id")
	@Schema(description = "The id of the backup to filter for.", example = "123456789")
	private @Getter @Setter String backupId;

	@FilterRule(target = "source_drive")
	@Schema(description = "List of the source drive ids to filter for.", example = "123456789")
	private @Getter @Setter Long[] sourceDriveNums;

	@FilterRule(target = "target_drive")
	@Schema(description = "List of the target drive ids to filter for.", example = "123456789")
	private @Getter @Setter Long[] targetDriveNums;

	@FilterRule(target = "label")
	@Schema(description = "The label of the media where the backup is stored", example = "label1")
	private @Getter @Setter String label;

	@FilterRule(target = "replication_type")
	@Schema(description = "The type of the replication to filter for.", example = "SEP Migration")
	private @Getter @Setter String[] replicationType;

	/**
	 * These two flags are primitive booleans, so they default to false and cannot be left unset.
	 * The boxed Boolean flags further down start as null instead.
	 */
	@FilterIgnore
	@Schema(description = "Flag to exclude migrations or replications where the parent task is not set and the\n" +
			"migration or replication has child records associated.", example = "true")
	private @Getter @Setter boolean hideParentTasks;

	@FilterIgnore
	@Schema(description = "Flag to exclude migrations or replications where the parent task is not set and the\n" +
			"migration or replication with child records associated.", example = "true")
	private @Getter @Setter boolean hideParentTasksWithChildren;

	@FilterRule(useWildCard = false, target = "parent_task")
	@Schema(description = "The unique name of the parent migration or replication to match",example = "task1")
	private @Getter @Setter String parentTask;

	@FilterIgnore
	@SesamParameter(shortFields = "G", description = "Cli.MigrationResultsParams.Description.TaskGroup")
	@Schema(description = "The task group to filter for.",example = "taskGroup1")
	private @Getter @Setter String taskGroup;

	/**
	 * The rule has no arguments, so both target and wildcard handling come from the annotation's
	 * defaults rather than an explicit column name.
	 */
	@FilterRule
	@Schema(description = "Flag for the group.",example = "true")
	private @Getter @Setter Boolean grpflag;

	/**
	 * migrationTaskName and migrationTaskNames both map to migration_task, one as a single value
	 * and one as a list. The same pairing holds for taskName and taskNames on task, and for
	 * targetPool and targetPoolNames on target_pool.
	 */
	@FilterRule(target = "migration_task")
	@SesamParameter(shortFields = "R", description = "Cli.MigrationResultsParams.Description.MigrationTask")
	@Schema(description = "The name of the migration task to filter for.",example = "task1")
	private @Getter @Setter String migrationTaskName;

	@FilterRule(target = "migration_task")
	@Schema(description = "List of migration task names to filter for.",example = "task1")
	private @Getter @Setter String[] migrationTaskNames;

	@FilterRule(target = "task")
	@SesamParameter(shortFields = "j", description = "Cli.MigrationResultsParams.Description.BackupTask")
	@Schema(description = "The name of the backup task to filter for.",example = "task1")
		private @Getter @Setter String taskName;

	@FilterRule(target = "task")
	@Schema(description = "List of backup task names to filter for.",example = "task1")
	private @Getter @Setter String[] taskNames;

	/**
	 * The source pool exists only as a list, while the target pool has both a single and a list
	 * form.
	 */
	@FilterRule(target = "source_pool")
	@Schema(description = "The name of the source pool to filter for.",example = "pool1")
	private @Getter @Setter String[] sourcePoolNames;

	@FilterRule(target = "target_pool")
	@SesamParameter(shortFields = "m", description = "Cli.MigrationResultsParams.Description.TargetPool") 
	@Schema(description = "The name of the target pool to filter for.",example = "pool1")
	private @Getter @Setter String targetPool;

	@FilterRule(target = "target_pool")
	@Schema(description = "List of target pool names to filter for.",example = "pool1")
	private @Getter @Setter String[] targetPoolNames;

	@FilterRule(target = "target_saveset")
	@Schema(description = "List of names of the target saveset to filter for.",example = "saveset1")
	private @Getter @Setter String[] targetSavesets;

	@FilterIgnore
	@SesamParameter(shortFields = "r", description = "Cli.MigrationResultsParams.Description.RestartableFlag")
	@Schema(description = "Flag to filter for restartable tasks.",example = "true")
	private @Getter @Setter Boolean restartable;

	@FilterIgnore
	@Schema(description = "The list of unique names of the parent migration or replication to match.",example = "task0")
	private @Getter @Setter List<String> parentTasks;

	@FilterIgnore
	@Schema(description = "Flag to exclude migration or replications, which are children of a parent migration or replication.",example = "true")
	private @Getter @Setter Boolean skipChildren;

	@FilterRule(target = "reference_type")
	@Schema(description = "The type of the reference to filter for.",example = "true")
	private @Getter @Setter String referenceType;

	@FilterRule(target = "reference_id")
	@Schema(description = "The id of the reference to filter for.",example = "123456789")
	private @Getter @Setter Long referenceId;

	@FilterIgnore
	@SesamParameter(shortFields = "O", description = "Cli.MigrationResultsParams.Description.LastTaskState")
	@Schema(description = "Flag to indicate that the \"last migration state\" is queried. To display the \"last replication state\", the replication type must also be specified.", example = "true")
	private @Getter @Setter Boolean lastTaskState;

	@FilterIgnore
	private @Getter @Setter Long savesetCntLessThan;

	/**
	 * A lone "*" becomes null, the same as not setting a name. Any other value, including patterns
	 * with stars such as "cl*", is kept unchanged.
	 */
	public void setClientName(final String clientName) {
		if ("*".equals(clientName)) {
			this.clientName = null;
		} else {
			this.clientName = clientName;
		}
	}

	{
		// Instance initializers run after the superclass constructor on every construction, so
		// these values override the parent's ordering: descending by start_time.
		asc = false;
		orderBy = "start_time";
	}
}
