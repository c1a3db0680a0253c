/*
 * Holds the criteria for querying restore results, newest start first by default. Fields with
 * FilterRule name a target for each value, FilterIgnore fields are left out of that mapping, and
 * SesamParameter adds short option letters and description keys. Several targets are fed by both a
 * single field and an array field. A custom client name setter turns a lone star into no value.
 */
package de.dorrora.sesam.restapi.core.filter;

import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.StateType;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.Strings;

@Getter
@Setter
public class RestoreResultsFilter extends CountableMtimeFilter {
	private static final long serialVersionUID = 1910452347628856453L;

	/**
	 * restoreTask and restoreTasks both use the r_task target, so one name or a list can be given.
	 */
	@FilterRule(target = "r_task")
	@SesamParameter(shortFields = "r", description = "Model.RestoreTasks.Description.Name")
	private String restoreTask;
	@FilterRule(target = "r_task")
	private String[] restoreTasks;

	/**
	 * clientId and clients share the client_id target, but clients sets number to false and
	 * clientId does not.
	 */
	@FilterRule(target = "client_id")
	private Long clientId;
	@FilterRule(target = "client", allowStar = true)
	private String clientName;
	@FilterRule(target = "client_id", number = false)
	private Long[] clients;
	@FilterRule(target = "client_os")
	private String clientOs;

	/**
	 * The rule reads from name and targets task, and the CLI parameter also targets name.
	 */
	@FilterRule(source = "name", target = "task")
	@SesamParameter(shortFields = "T", target = "name", description="Cli.RestoreResultsParams.Description.Tasks")
	private Tasks[] tasks;
	@FilterRule(target = "state")
	@SesamParameter(shortFields = "S", description="Cli.RestoreResultsParams.Description.States", stringEnum = true)
	private StateType[] states;
	@FilterRule(target = "restore_size", number = true)
	private Double[] restoreSize;

	@FilterIgnore
	private EventFlag[] fdiTypes;
	@FilterIgnore
	private String mediaPoolName;
	@FilterIgnore
	private String label;

	@FilterRule(target = "saveset")
	@SesamParameter(shortFields = "s", description="Model.RestoreResults.Description.Savesets")
	private String[] savesets;

	@FilterIgnore
	private Boolean throughputSet;
	@FilterIgnore
	private Boolean hideSubTasks;
	/**
	 * Wildcards are turned off for the parent task, unlike the other string rules in this class.
	 */
	@FilterRule(useWildCard = false, target = "parent_task")
	@SesamParameter(shortFields = "P", description="Model.RestoreResults.Description.ParentTask")
	private String parentTask;
	@FilterIgnore
	private List<String> parentTasks;

	@FilterIgnore
	private Boolean skipChildren;

	@FilterRule(target = "drive_num")
	private Long[] driveNums;

	@FilterIgnore
	@SesamParameter(shortFields = "O", description="Cli.RestoreResults.Description.LastRestore")
	private Boolean lastRestoreState;

	/**
	 * Sets the inherited sort fields so results come descending by start_time unless a caller
	 * changes them.
	 */
	public RestoreResultsFilter() {
		this.asc = false;
		this.orderBy = "start_time";
	}

	/**
	 * Replaces the Lombok setter with a case-sensitive, null-safe check: "*" is stored as null,
	 * while "*abc" and null are stored as given.
	 */
	public void setClientName(String clientName) {
		if(Strings.CS.equals(clientName, "*")) {
			this.clientName = null;
		} else {
			this.clientName = clientName;
		}
	}
}
