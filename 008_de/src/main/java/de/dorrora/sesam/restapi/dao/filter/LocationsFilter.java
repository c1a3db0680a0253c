/*
 * Holds two options of a location search, both marked @FilterIgnore: whether virtual root
 * locations are included, and which location types are left out.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.core.types.LocationType;

/**
 * Filter for locations, as used by the CLI.
 */
public class LocationsFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = 7674918311415852851L;

	/**
	 * A Boolean rather than a boolean, so an option that was never set stays null instead of
	 * reading as false.
	 */
	@FilterIgnore
	@Attributes(description = "include the virtual root locations")
	private Boolean includeVirtualRoots;

	@FilterIgnore
	@Attributes(description = "location types to leave out")
	private LocationType[] excludeLocationTypes;

	public Boolean getIncludeVirtualRoots() {
		return includeVirtualRoots;
	}

	public void setIncludeVirtualRoots(Boolean includeVirtualRoots) {
		this.includeVirtualRoots = includeVirtualRoots;
	}

	public LocationType[] getExcludeLocationTypes() {
		return excludeLocationTypes;
	}

	/**
	 * Stores the caller's array itself, so later changes to that array show in the filter.
	 */
	public void setExcludeLocationTypes(LocationType[] excludeLocationTypes) {
		this.excludeLocationTypes = excludeLocationTypes;
	}

}
