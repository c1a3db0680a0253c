/*
 * Narrows event queries to one task or one task group. Both names map to the same object target,
 * so their setters keep them mutually exclusive and set grpFlag to match, making the last non-null
 * name set the one that applies. The remaining fields add drive, pool and migration task criteria.
 */
package de.dorrora.sesam.restapi.core.filter;

import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.restapi.dao.filter.handler.BooleanFilterTypeHandler;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@Schema(description = "Filter for querying backup events")
public class TaskEventsFilter extends EventsFilter {
	private static final long serialVersionUID = 2647784698582681242L;

	@FilterRule(target = "object")
	@Schema(description = "Task name to filter events by", example = "backup_task_1", type = "string", format = "string")
	private String taskName;

	@FilterRule(target = "object")
	@Schema(description = "Task group name to filter events by", example = "backup_group_1", type = "string", format = "string")
	private String taskGroupName;
	@FilterRule(target = "grp_flag", typeHandler = BooleanFilterTypeHandler.class) // filter: grp_flag
	@Schema(description = "Flag indicating if the event is for a task group", example = "true", type = "boolean", format = "boolean")
	private Boolean grpFlag;

	@FilterRule(target = "drive_num") // filter: drive_num
	@Schema(description = "Drive number to filter events by", example = "1", type = "integer", format = "int64")
	private Long driveNum;

	@FilterRule(target = "media_pool", useWildCard = false) // filter: media_pool
	@Schema(description = "Media pool names to filter events by", example = "[\"pool1\", \"pool2\"]", type = "array", format = "string")
	private String[] poolNames;

	@FilterRule(target = "migration_task") // filter: migration_task
	@Schema(description = "Migration task name to filter events by", example = "migration_task_1", type = "string", format = "string")
	private String migrationTaskName;

	/**
	 * The name goes through setTaskName so grpFlag is also set; maxResults is an inherited field
	 * set to -1 here.
	 */
	public TaskEventsFilter(String taskName) {
		this.setTaskName(taskName);
		this.maxResults = -1;
	}

	/**
	 * A non-null name sets grpFlag false and clears the group. For example, setTaskGroupName("g")
	 * followed by setTaskName("t") leaves taskName "t", taskGroupName null and grpFlag false. A
	 * null name clears only taskName and leaves grpFlag and the group unchanged.
	 */
	public void setTaskName(String taskName) {
		if (taskName != null) {
			this.grpFlag = false;
			this.taskGroupName = null;
		}
		this.taskName = taskName;
	}

	/**
	 * Mirrors setTaskName: a non-null group sets grpFlag true and clears taskName, while null
	 * clears only the group.
	 */
	public void setTaskGroupName(String taskGroupName) {
		if (taskGroupName != null) {
			this.grpFlag = true;
			this.taskName = null;
		}
		this.taskGroupName = taskGroupName;
	}

	/**
	 * A call with no arguments stores an empty array, not null.
	 */
	public void setPoolNames(String... poolNames) {
		this.poolNames = poolNames;
	}

}
