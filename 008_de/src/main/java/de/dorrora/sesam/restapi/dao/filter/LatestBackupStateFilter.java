/*
 * Extends the modification-time filter with criteria for the latest backup state: state values,
 * FDI event flags, several client names and three display switches. The constructor presets the
 * inherited sort settings. The three Boolean switches are ignored by rule mapping and are read
 * through getters that turn null into false.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.dao.filter.handler.EventFlagArrayFilterTypeHandler;

public class LatestBackupStateFilter extends MtimeFilter {

	private static final long serialVersionUID = -3065597072026374418L;

	@Attributes(description="the states to match")
	@FilterRule(target="state")
	private StateType[] states;
	
	@Attributes(description="the FDI types to match")
	@FilterRule(target="fdi_type", typeHandler=EventFlagArrayFilterTypeHandler.class)
	private EventFlag[] fdiTypes;
	
	@Attributes(description="show backups without configured tasks")
	@FilterIgnore
	private Boolean showNonExistingTasks;
	
	@Attributes(description="show backups with configured tasks")
	@FilterIgnore
	private Boolean showExistingTasks;
	
	@Attributes(description="show backups from inactive clients or tasks")
	@FilterIgnore
	private Boolean showInactiveTasks;
	
	/**
	 * These are client names as Strings, sent to the "client" target with number set to false.
	 */
	@Attributes(description = "alternative to clientName or client_id search for multiple clients")
	@FilterRule(target = "client", number = false)
	private String[] clients;

	/**
	 * Presets the inherited fields: asc false, distinct true and orderBy "task,start_time", so
	 * ordering is by task and then start_time unless a caller changes it.
	 */
	public LatestBackupStateFilter() {
		this.asc = false;
		this.distinct = true;
		this.orderBy = "task,start_time";
	}

	public StateType[] getStates() {
		return this.states;
	}

	public void setStates(StateType... stateTypes) {
		this.states = stateTypes;
	}

	public EventFlag[] getFdiTypes() {
		return this.fdiTypes;
	}

	public void setFdiTypes(EventFlag... fdiTypes) {
		this.fdiTypes = fdiTypes;
	}

	/**
	 * An unset switch (null) reads as false, so a request that never sets it behaves like
	 * setShowNonExistingTasks(false). The other two is-getters follow the same rule.
	 */
	public boolean isShowNonExistingTasks() {
		return this.showNonExistingTasks != null ? this.showNonExistingTasks.booleanValue() : false;
	}

	public void setShowNonExistingTasks(Boolean showNonExistingTasks) {
		this.showNonExistingTasks = showNonExistingTasks;
	}

	public boolean isShowExistingTasks() {
		return this.showExistingTasks != null ? this.showExistingTasks.booleanValue() : false;
	}

	public void setShowExistingTasks(Boolean showExistingTasks) {
		this.showExistingTasks = showExistingTasks;
	}

	public boolean isShowInactiveTasks() {
		return this.showInactiveTasks != null ? this.showInactiveTasks.booleanValue() : false;
	}

	public void setShowInactiveTasks(Boolean showInactiveTasks) {
		this.showInactiveTasks = showInactiveTasks;
	}

	public String[] getClients() {
		return clients;
	}

	public void setClients(String... clients) {
		this.clients = clients;
	}
}
