/*
 * Describes a query for latest backup states as a serializable bean that adds its own criteria to
 * the mtime fields of MtimeFilter. Fields tagged with FilterRule name a target (state, fdi_type,
 * client), while FilterIgnore fields carry options with no target. The Boolean options stay null
 * until set, and their getters turn null into false.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.dao.filter.handler.EventFlagArrayFilterTypeHandler;

/**
 * Carries mtime from MtimeFilter. Results sort by task unless orderBy is changed.
 */
public class LatestBackupStateFilter extends MtimeFilter {

	/**
	 * A fixed id keeps serialized instances readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -3065597072026374418L;

	/**
	 * Has the same description as states, but only this array carries a FilterRule target.
	 */
	@Attributes(description="the states to match")
	@FilterRule(target="state")
	private StateType[] stateTypes;

	@Attributes(description="the FDI types to match")
	@FilterRule(target="fdi_type", typeHandler=EventFlagArrayFilterTypeHandler.class)
	private EventFlag[] fdiTypes;

	@Attributes(description = "show backups without configured tasks")
	@FilterIgnore
	private Boolean showNonExistingTasks;

	@Attributes(description = "show backups with configured tasks")
	@FilterIgnore
	private Boolean showExistingTasks;

	@Attributes(description="the name of the client")
	@FilterRule(target="client", useWildCard = false, allowStar = true)
	private String clientName;

	@Attributes(description="the states to match")
	@FilterIgnore
	private StateType[] states;

	@Attributes(description = "show backups of inactive tasks")
	@FilterIgnore
	private Boolean showInactiveTasks;

	@Attributes(description="the names of the clients")
	@FilterIgnore
	private String[] clients;

	public LatestBackupStateFilter() {
		super();
		// This is set after super(), so it replaces any ordering the parent constructors chose.
		this.orderBy = "task";
	}

	public StateType[] getStateTypes() {
		return stateTypes;
	}

	/**
	 * The varargs array is kept without copying. Passing no values stores an empty array.
	 */
	public void setStateTypes(StateType... stateTypes) {
		this.stateTypes = stateTypes;
	}

	public EventFlag[] getFdiTypes() {
		return fdiTypes;
	}

	public void setFdiTypes(EventFlag... fdiTypes) {
		// Stored without copying, so later changes to the caller's array show here.
		this.fdiTypes = fdiTypes;
	}

	/**
	 * An unset (null) flag reads as false, so this getter never returns null.
	 */
	public boolean isShowNonExistingTasks() {
		return (this.showNonExistingTasks != null ? showNonExistingTasks : false);
	}

	public void setShowNonExistingTasks(Boolean showNonExistingTasks) {
		this.showNonExistingTasks = showNonExistingTasks;
	}

	public boolean isShowExistingTasks() {
		// Null reads as false here as well.
		return (this.showExistingTasks != null ? showExistingTasks : false);
	}

	public void setShowExistingTasks(Boolean showExistingTasks) {
		this.showExistingTasks = showExistingTasks;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public StateType[] getStates() {
		return states;
	}

	public void setStates(StateType... states) {
		this.states = states;
	}

	public boolean isShowInactiveTasks() {
		return (this.showInactiveTasks != null ? showInactiveTasks : false);
	}

	public void setShowInactiveTasks(Boolean showInactiveTasks) {
		this.showInactiveTasks = showInactiveTasks;
	}

	public String[] getClients() {
		return clients;
	}

	public void setClients(String... clients) {
		// A single null argument stores null, while no arguments store an empty array.
		this.clients = clients;
	}
}
