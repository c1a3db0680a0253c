package de.dorrora.sesam.restapi.dao.filter;

/**
 * Filter of the task group relations by their group (the command line's TaskGroupRelationParams
 * sets the group of "list taskgrouprelation").
 */
public class TaskGroupRelationsFilter extends AbstractFilter {

	private static final long serialVersionUID = 1L;

	private String group;

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}
}
