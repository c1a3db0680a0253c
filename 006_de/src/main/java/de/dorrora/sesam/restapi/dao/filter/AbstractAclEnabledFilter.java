/*
 * Adds two flags to the base filter that ask to leave out objects the caller cannot write or
 * execute. Both default to false and carry @FilterIgnore.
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
