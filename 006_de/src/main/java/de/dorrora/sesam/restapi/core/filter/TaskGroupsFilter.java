/*
 * Holds task group query criteria: a group name matched against grp_name, and a last_exec_time
 * rule over an array of dates. The three Boolean flags are marked FilterIgnore, so they sit
 * outside the annotation rule mapping.
 */
package de.dorrora.sesam.restapi.core.filter;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@Schema(description = "Filter for querying backup task groups")
public class TaskGroupsFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = 3554214449623030907L;
	@FilterRule(target = "grp_name")
	@Schema(description = "The backup group name to match.", example = "BackupGroup1")
	private String name;
	@FilterIgnore
	@Schema(description = "Matches all backup groups that have never been scheduled.", example = "true")
	private Boolean notScheduled;
	@FilterIgnore
	@Schema(description = "Flag to include schedules in the result.", example = "true")
	private Boolean includeSchedules;
	@FilterIgnore
	@Schema(description = "Matches all backup groups that have never been started, meaning there is no backup result containing that respective backup group.", example = "true")
	private Boolean unstarted;
	/**
	 * The dates are treated as numeric timestamps. The outer flag is set, and prefixWithTableName
	 * is false, so the column name is used without a table prefix; the schema example gives a
	 * two-date range.
	 */
	@FilterRule(target = "last_exec_time", number = true, timestamp = true, outer = true, prefixWithTableName = false) // filter: last_exec_time
	@Schema(description = "The last execution time to match.", example = "[ 2019-01-01T00:00:00.000Z, 2020-01-01T00:00:00.000Z ]")
	private Date[] lastExecTimes;
}
