package de.dorrora.sesam.restapi.dao.filter;

/**
 * Special filter type for tasks which provides a task extern filter.
 */
public class TasksFilter extends BaseFilter {

	private static final long serialVersionUID = 1L;

	/**
	 * Null leaves this unset. It carries no column mapping, so it is not matched against a column.
	 */
	@FilterIgnore
	private Boolean extern;
	
	@FilterRule(target="backup_type")
	private String[] types;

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
		this.types = types;
	}


}
