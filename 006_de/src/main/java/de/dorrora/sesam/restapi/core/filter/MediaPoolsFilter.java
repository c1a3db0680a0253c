/*
 * Holds the criteria for listing media pools: a wildcard name match under a @FilterRule, plus the
 * exclusion name, query mode, drive groups and inactive value, which are tagged @FilterIgnore. ACL
 * handling comes from AbstractAclEnabledFilter, and the no-argument constructor sets ordering by
 * name before callers fill the fields through setters.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;
import de.dorrora.sesam.restapi.v2.filter.QueryMode;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Schema(description = "Filter for media pools.")
public class MediaPoolsFilter extends AbstractAclEnabledFilter {

	@JsonIgnore
	private static final long serialVersionUID = -3340345795445479253L;

	@FilterRule(useWildCard = true)
	@Schema(description = "The media pool name to match. The wild cards '*' and '?' might be used.\n",example = "MP-TESTPOOL")
	private @Getter @Setter String name;
	@FilterIgnore
	@Schema(description = "The media pool name to exclude from the match. The wild cards '*' and '?' might be\nused.",example = "MP-TESTPOOL")
	private @Getter @Setter String excludeName;
	@FilterIgnore
	@Schema(description = "The query mode to use for the filter.",example = "VIRTUAL")
	private @Getter @Setter QueryMode queryMode;
	@FilterIgnore
	@Schema(description = "The list of drive group names or IDs to match.",example = "1234567890")
	private @Getter String[] driveGroups;
	@FilterIgnore
	@Schema(description = "The list of media pool names to match.",example = "MP-TESTPOOL")
	private @Getter @Setter String inactive;
	
	/**
	 * Varargs lets callers pass names one by one or as an array. The array reference is stored as
	 * given, and a call with no arguments stores an empty array rather than null.
	 */
	public void setDriveGroups(String... driveGroupNames) {
		this.driveGroups = driveGroupNames;
	}

	public MediaPoolsFilter() {
		super();
		// This runs after super(), so it replaces any ordering the parent set.
		orderBy = "name";
	}

}
