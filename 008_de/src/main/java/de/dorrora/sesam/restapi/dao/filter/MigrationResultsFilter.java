/*
 * Criteria for migration result records: a client given by id, name or id list, client OS, label,
 * states, replication types and a switch to hide parent tasks. The class extends the countable
 * mtime filter. The constructor presets asc false and orderBy "start_time". setClientName treats
 * "*" as no name. label and hideParentTasks are kept out of rule mapping.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.type.StateType;

public class MigrationResultsFilter extends CountableMtimeFilter {

	private static final long serialVersionUID = 1910452347628856453L;

	@Attributes(description = "the id of the client")
	private Long clientId;

	@Attributes(description = "the name of the client")
	@FilterRule(target = "client", allowStar = true)
	private String clientName;

	@Attributes(description = "alternative to clientName or client_id search for multiple clients")
	@FilterRule(target = "client_id", number = false)
	private Long[] clients;

	@Attributes(description = "the operating system of the client")
	@FilterRule(target = "client_os")
	private String clientOs;

	@Attributes(description = "label as defined in resultlabels")
	@FilterIgnore
	private String label;

	@FilterRule(target = "state")
	private StateType[] states;
	
	/**
	 * This is a primitive boolean, so it starts as false and cannot be left unset.
	 */
	@FilterIgnore
	private boolean hideParentTasks;
	
	@FilterRule(target = "replication_type")
	private String[] replicationType;

	public MigrationResultsFilter() {
		this.asc = false;
		this.orderBy = "start_time";
	}

	/**
	 * clientId has no rule on its field; its rule, with target "client_id", sits on this getter
	 * instead. clients uses the same target with number set to false.
	 */
	@FilterRule(target = "client_id")
	public Long getClientId() {
		return clientId;
	}

	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		// "*".equals accepts null, so null passes through unchanged and "*" becomes null. For
		// example, after setClientName("*"), getClientName() returns null.
		if ("*".equals(clientName)) {
			clientName = null;
		}
		this.clientName = clientName;
	}

	public Long[] getClients() {
		return clients;
	}

	public void setClients(Long[] clients) {
		this.clients = clients;
	}

	public String getClientOs() {
		return clientOs;
	}

	public void setClientOs(String clientOs) {
		this.clientOs = clientOs;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public StateType[] getStates() {
		return states;
	}

	public void setStates(StateType... states) {
		this.states = states;
	}
	
	public boolean isHideParentTasks() {
		return hideParentTasks;
	}

	public void setHideParentTasks(boolean hideParentTasks) {
		this.hideParentTasks = hideParentTasks;
	}

	public String[] getReplicationType() {
		return replicationType;
	}

	public void setReplicationType(String... replicationType) {
		this.replicationType = replicationType;
	}
}
