/*
 * Holds criteria for listing media pools, with the sort order defaulting to name. driveGroup has a
 * FilterRule with wildcards off and the target drive_grp, and name has wildcards on. inactive and
 * excludeName are marked FilterIgnore.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

public class MediaPoolsFilter extends BaseFilter {

	private static final long serialVersionUID = -3340345795445479253L;

	@Attributes(description = "The id of the drive group")
	@FilterRule(useWildCard = false, target = "drive_grp")
	private Long driveGroup;
	
	@Attributes(description = "set if you want to filter active/inactive pools")
	@FilterIgnore
	private Boolean inactive;

	@Attributes(description = "search by name (can include wildcards)")
	@FilterRule(useWildCard = true)
	private String name;
	
	@Attributes(description = "exclude based on a given name (can use wildcards)")
	@FilterIgnore
	private String excludeName;

	/**
	 * orderBy is assigned after super(), so name replaces any ordering the BaseFilter constructor
	 * set; callers can still overwrite it later.
	 */
	public MediaPoolsFilter () {
		super();
		this.orderBy = "name";
	}
	
	
	public Long getDriveGroup() {
		return driveGroup;
	}

	public void setDriveGroup(Long driveGroup) {
		this.driveGroup = driveGroup;
	}

	public Boolean getInactive() {
		return inactive;
	}

	public void setInactive(Boolean inactive) {
		this.inactive = inactive;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getExcludeName() {
		return excludeName;
	}


	public void setExcludeName(String excludeName) {
		this.excludeName = excludeName;
	}

}
