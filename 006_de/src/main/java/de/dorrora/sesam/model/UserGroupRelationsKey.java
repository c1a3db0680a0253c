/*
 * Composite key holding the user id and group id of a user-group relation, both marked not-null
 * for validation and required in the generated schema.
 */
package de.dorrora.sesam.model;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.base.AbstractSerializableObject;

import net.sf.oval.constraint.NotNull;

public class UserGroupRelationsKey extends AbstractSerializableObject {

    private static final long serialVersionUID = 7783560773685874386L;

    @NotNull
	@Attributes(required = true)
    private Long userId;

    @NotNull
	@Attributes(required = true)
    private Long groupId;

    public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		// The argument is stored as given, including null; the not-null constraint is not enforced
		// by this setter.
		this.userId = userId == null ? null : userId;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId == null ? null : groupId;
	}
}
