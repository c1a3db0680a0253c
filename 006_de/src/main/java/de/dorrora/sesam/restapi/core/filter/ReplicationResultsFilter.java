/*
 * Filters replication results, adding state, replication type, task name, target pool and a
 * last-state flag to the inherited countable mtime criteria. The constructor sets the default
 * order to start_time descending.
 */
package de.dorrora.sesam.restapi.core.filter;

import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.type.StateType;

import lombok.Getter;
import lombok.Setter;

public class ReplicationResultsFilter extends CountableMtimeFilter {

	private static final long serialVersionUID = 1910452347628856453L;
	@Getter
	@FilterRule(target = "state")
	@SesamParameter(shortFields = "T", stringEnum = true)
	private StateType[] states;
	@Getter
	@FilterRule(target = "replication_type")
	private String[] replicationType;
	@FilterRule(target = "migration_task")
	@SesamParameter(shortFields = "R", description = "Cli.ReplicationResultsParams.Description.ReplicationTask")
	@Getter
	@Setter
	private String replicationTaskName;
	@FilterRule(target = "target_pool")
	@SesamParameter(shortFields = "m", description = "Cli.MigrationResultsParams.Description.TargetPool")
	@Getter
	@Setter
	private String targetPool;
	@FilterIgnore
	@SesamParameter(shortFields = "O", description = "Cli.MigrationResultsParams.Description.LastTaskState")
	@Getter
	@Setter
	private Boolean lastTaskState;

	/**
	 * Overrides the inherited sort defaults after super(), so later start times come first.
	 */
	public ReplicationResultsFilter() {
		super();
		asc = false;
		orderBy = "start_time";
	}

	public void setStates(final StateType[] states) {
		this.states = states;
	}

	public void setReplicationType(final String[] replicationType) {
		this.replicationType = replicationType;
	}
}
