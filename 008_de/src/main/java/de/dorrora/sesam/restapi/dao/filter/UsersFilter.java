/*
 * Holds the criteria of a user search: a name, a list of origins and a group id, the last alone
 * marked @FilterIgnore.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

import java.util.List;

/**
 * Filter for users, as posted by the CLI.
 */
public class UsersFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = 3741906557497266072L;

	@Attributes(description = "unique name of the user")
	private String name;

	/**
	 * A list, so one search can name several origins at once.
	 */
	@Attributes(description = "user origins to match")
	private List<String> origin;

	/**
	 * The group is given here by its Long id, while GroupsFilter matches groups by name.
	 */
	@FilterIgnore
	@Attributes(description = "id of the group")
	private Long group;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getOrigin() {
		return origin;
	}

	public void setOrigin(List<String> origin) {
		this.origin = origin;
	}

	public Long getGroup() {
		return group;
	}

	public void setGroup(Long group) {
		this.group = group;
	}

}
