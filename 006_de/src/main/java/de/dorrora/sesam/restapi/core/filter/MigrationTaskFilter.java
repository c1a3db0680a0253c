/*
 * Holds the query criteria for listing migration tasks. Each @FilterRule names in its target the
 * column a field is checked against, and fields marked @FilterIgnore carry no column target. Three
 * columns can be reached through two fields each, a single value and an array: source_pool,
 * target_pool and task_group. The class extends AbstractAclEnabledFilter and adds only fields and
 * two varargs setters.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.annotations.ISearchPatternDescription;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Schema(description = "Filter for migration tasks.")
@ISearchPatternDescription(description = "You can send a string or regex to be found, but the search is limited to the columns\n"
		+ "name, client, replication_type, task, saveset, comment, user_comment, source pool,\n"
		+ "target pool, options, i_name, source_i_name and task group. It is case insensitive. ", example = "Pool1|HPE")
public class MigrationTaskFilter extends AbstractAclEnabledFilter {

	@JsonIgnore
	private static final long serialVersionUID = -986636328674327814L;

	@Getter
	@Setter
	@FilterRule(target = "replication_type")
	@Schema(description = "The replication type of the migration task.", example = "SEP Migration")
	private String[] replicationType;
	/**
	 * sourcePool and sourcePools share the source_pool target, so a caller can give either one
	 * pool name or several for the same column.
	 */
	@Getter
	@Setter
	@FilterRule(target = "source_pool")
	@Schema(description = "The source pool of the migration task.", example = "Pool1")
	private String sourcePool;
	@Getter
	@Setter
	@FilterRule(target = "source_pool")
	@Schema(description = "List of source pools of the migration task.", example = "[\"Pool1\", \"Pool2\"]")
	private String[] sourcePools;
	@Getter
	@Setter
	@FilterRule(target = "target_pool")
	@Schema(description = "The target pool of the migration task.", example = "Pool1")
	private String targetPool;
	@Getter
	@Setter
	@FilterRule(target = "target_pool")
	@Schema(description = "List of target pools of the migration task.", example = "[\"Pool1\", \"Pool2\"]")
	private String[] targetPools;
	/**
	 * The varargs setter below sets this field, so one or more drive numbers can be given as
	 * separate arguments or as a Long[].
	 */
	@Getter
	@Setter
	@FilterRule(target = "source_drive")
	@Schema(description = "The source drive of the migration task.", example = "1234567890")
	private Long[] sourceDriveNums;
	@Getter
	@Setter
	@FilterRule(target = "target_drive")
	@Schema(description = "The target drive of the migration task.", example = "1234567890")
	private Long[] targetDriveNums;
	@Getter
	@Setter
	@FilterRule(target = "name")
	@Schema(description = "List of migration task names.", example = "MigrationTask1")
	private String[] names;
	@Getter
	@Setter
	@FilterIgnore
	@Schema(description = "Matches all migration tasks that have never been started, meaning there is no migration result containing that respective task.", example = "true")
	private Boolean unstarted;
	@Getter
	@Setter
	@SesamParameter(shortFields = "G", description = "Model.Description.TaskGroup")
	@FilterRule(target = "task_group")
	@Schema(description = "The task group of the migration task.", example = "New-Group")
	private String taskGroup;
	@Getter
	@Setter
	@FilterRule(target = "task_group")
	@Schema(description = "List of task groups of the migration task.", example = "[\"New-Group\", \"Old-Group\"]")
	private String[] taskGroups;
	@Getter
	@Setter
	@FilterRule
	@SesamParameter(shortFields = "j")
	@Schema(description = "The job name of the migration task.", example = "New-Mig-Task")
	private String task;
	@Getter
	@Setter
	@FilterRule
	@SesamParameter(shortFields = "c")
	@Schema(description = "The client name of the migration task.", example = "client1")
	private String client;
	/**
	 * The only rule in this class that sets number, timestamp, outer and prefixWithTableName =
	 * false. The schema example passes two dates, the earlier first.
	 */
	@Getter
	@Setter
	@FilterRule(target = "last_exec_time", number = true, timestamp = true, outer = true, prefixWithTableName = false)
	@Schema(description = "The last execution time to match.", example = "[ 2019-01-01T00:00:00.000Z, 2020-01-01T00:00:00.000Z ]")
	private Date[] lastExecTimes;

	public void setSourceDriveNums(Long... sourceDriveNums) {
		this.sourceDriveNums = sourceDriveNums;
	}

	/**
	 * Same varargs form for target drives. A call with no arguments stores an empty array, not
	 * null.
	 */
	public void setTargetDriveNums(Long... targetDriveNums) {
		this.targetDriveNums = targetDriveNums;
	}
}
