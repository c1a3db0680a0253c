/*
 * Holds the criteria of a group search: name, and userName, which alone carries @FilterIgnore;
 * both are plain properties that stay null until a setter is called.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

/**
 * Filter for groups, as posted by the CLI.
 */
public class GroupsFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = 744302575743358107L;

	@Attributes(description = "name of the group")
	private String name;

	@FilterIgnore
	@Attributes(description = "name of the user whose groups to match")
	private String userName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
