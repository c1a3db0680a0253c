/*
 * Adds two boolean flags to the common filter base for filters whose results can leave out objects
 * that are not writable or not executable. Both flags default to false and are marked
 * @FilterIgnore.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

public abstract class AbstractAclEnabledFilter extends AbstractFilter {

	private static final long serialVersionUID = -8891109079646994850L;

	@FilterIgnore
	@Attributes(description = "exclude not writable objects")
	public boolean excludeNotWritable = false;

	@FilterIgnore
	@Attributes(description = "exclude not executable objects")
	public boolean excludeNotExecutable = false;

}
