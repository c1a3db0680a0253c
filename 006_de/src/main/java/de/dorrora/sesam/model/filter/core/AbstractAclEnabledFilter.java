package de.dorrora.sesam.model.filter.core;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * This class must be used if the search of the model has to include ACL information.
 *
 */
public abstract class AbstractAclEnabledFilter extends AbstractFilter {
	
	private static final long serialVersionUID = -8891109079646994850L;

	/**
	 * Both flags default to false. Unless a caller sets them, result lists are not narrowed by
	 * write or execute permission.
	 */
	@FilterIgnore
	@Schema(description = "Exclude not writable objects from the result lists.", example = "false", defaultValue = "false")
	public boolean excludeNotWritable = false;

	@FilterIgnore
	@Schema(description = "Exclude not executable objects from the result lists.", example = "false", defaultValue = "false")
	public boolean excludeNotExecutable = false;
}
