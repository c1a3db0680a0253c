/*
 * Adds a modification time to the date-time range filter for its subclasses. FilterIgnore keeps
 * mtime out of rule mapping.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

import java.util.Date;

public class MtimeFilter extends DateTimeRangeFilter {

	private static final long serialVersionUID = -4016244790984003787L;

	@Attributes(description = "used to retrieve only the recently changed entries.")
	@FilterIgnore
	private Date mtime;

	public Date getMtime() {
		return mtime;
	}

	public void setMtime(Date mtime) {
		this.mtime = mtime;
	}

}
