/*
 * Filter for migration tasks whose only criterion is task_group, which carries a SesamField short
 * field "G" and a description key instead of a FilterRule.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;

public class MigrationTaskFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = -986636328674327814L;

	@Attributes(description = "Model.Description.TaskGroup")
	@SesamField(shortFields = "G")
	private String task_group;

	public String getTask_group() {
		return task_group;
	}

	public void setTask_group(String task_group) {
		this.task_group = task_group;
	}
}
