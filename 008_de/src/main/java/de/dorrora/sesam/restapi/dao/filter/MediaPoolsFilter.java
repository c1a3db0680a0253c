/*
 * Filter for media pools by drive group id and by name, plus an exclusion name that rule mapping
 * skips. The constructor makes name the initial sort column.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

public class MediaPoolsFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = -3340345795445479253L;

	/**
	 * Wildcards are off for the drive group id, whereas name explicitly turns them on.
	 */
	@Attributes(description = "The id of the drive group")
	@FilterRule(useWildCard = false, target = "drive_grp")
	private Long driveGroup;

	@Attributes(description = "search by name (can include wildcards)")
	@FilterRule(useWildCard = true)
	private String name;

	@Attributes(description = "exclude based on a given name (can use wildcards)")
	@FilterIgnore
	private String excludeName;

	/**
	 * super() runs first, so this assignment overrides whatever orderBy the superclass set,
	 * leaving it as "name".
	 */
	public MediaPoolsFilter() {
		super();
		// initially ordered by name
		this.orderBy = "name";
	}

	public Long getDriveGroup() {
		return driveGroup;
	}

	public String getName() {
		return name;
	}

	public String getExcludeName() {
		return excludeName;
	}

	public void setDriveGroup(Long driveGroup) {
		this.driveGroup = driveGroup;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setExcludeName(String excludeName) {
		this.excludeName = excludeName;
	}

}
