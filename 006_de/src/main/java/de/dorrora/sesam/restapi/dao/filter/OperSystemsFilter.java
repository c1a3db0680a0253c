/*
 * Holds criteria for operating systems: a name and an array of Platform values whose FilterRule
 * has the target platform. The setter stores the array it receives, so later changes to that array
 * show through the getter.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.type.Platform;

public class OperSystemsFilter extends BaseFilter {


	private static final long serialVersionUID = -1200976043913397650L;

	@Attributes(description = "name of the operSystem")
	private String name;

	@Attributes(description = "platform of the operSystem")
	@FilterRule(target="platform")
	private Platform[] platform;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Platform[] getPlatform() {
		return platform;
	}
	public void setPlatform(Platform[] platforms) {
		this.platform = platforms;
	}

}
