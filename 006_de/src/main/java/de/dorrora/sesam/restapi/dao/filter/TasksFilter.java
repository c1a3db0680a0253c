/*
 * Adds task criteria to BaseFilter. Only types carries a FilterRule, for backup_type; extern is
 * marked FilterIgnore, and client, clientId, backupType and taskGroup have no annotation. All
 * accessors store and return values unchanged.
 */
package de.dorrora.sesam.restapi.dao.filter;

/**
 * Special filter type for tasks which provides a task extern filter.
 */
public class TasksFilter extends BaseFilter {

	private static final long serialVersionUID = 1L;

	@FilterIgnore
	private Boolean extern;
	
	@FilterRule(target="backup_type")
	private String[] types;

	private String client;

	private Long clientId;

	private String backupType;

	private String taskGroup;

	public Boolean getExtern() {
		return extern;
	}

	public void setExtern(Boolean extern) {
		this.extern = extern;
	}

	/**
	 * @return the types
	 */
	public String[] getTypes() {
		return types;
	}

	/**
	 * @param types types to set
	 */
	public void setTypes(String... types) {
		// Var-args: a call with no arguments stores an empty array, not null.
		this.types = types;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public Long getClientId() {
		return clientId;
	}

	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

	public String getBackupType() {
		return backupType;
	}

	public void setBackupType(String backupType) {
		this.backupType = backupType;
	}

	public String getTaskGroup() {
		return taskGroup;
	}

	public void setTaskGroup(String taskGroup) {
		this.taskGroup = taskGroup;
	}


}
