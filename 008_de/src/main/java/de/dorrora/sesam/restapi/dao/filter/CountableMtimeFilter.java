/*
 * Adds forceColumns, a comma-separated column list for the SELECT statement, on top of
 * MtimeFilter. The field is marked @FilterIgnore, and AllResultsFilter builds on this class.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

public class CountableMtimeFilter extends MtimeFilter {
	private static final long serialVersionUID = -3126708886805007336L;

	@Attributes(description = "comma separated list of columns to use in the SELECT statement.")
	@FilterIgnore
	private String forceColumns;

	public String getForceColumns() {
		return forceColumns;
	}

	public void setForceColumns(String forceColumns) {
		this.forceColumns = forceColumns;
	}

}
