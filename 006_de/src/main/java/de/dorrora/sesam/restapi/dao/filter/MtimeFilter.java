/*
 * Abstract base that adds a modification-time bound shared by the results filters. The field is
 * protected, so subclasses such as MigrationResultsFilter read it directly in toString.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

import java.util.Date;

public abstract class MtimeFilter extends BaseFilter {

	private static final long serialVersionUID = -4016244790984003787L;

	/**
	 * Marked FilterIgnore, so it is kept apart from the rule-mapped fields.
	 */
	@Attributes(description="used to retrieve only the recently changed entries.")
	@FilterIgnore
	protected Date mtime;

	public Date getMtime() {
		return mtime;
	}

	public void setMtime(Date mtime) {
		this.mtime = mtime;
	}

	
}
