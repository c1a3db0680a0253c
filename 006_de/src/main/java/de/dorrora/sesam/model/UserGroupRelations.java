/*
 * Links one user to one group by keeping both ids in an embedded composite key object. The user
 * and group accessors read and write through that key, and getPK returns the same instance as the
 * entity's primary key.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;

import java.io.Serializable;
import java.util.Date;

import net.sf.oval.constraint.Length;

public class UserGroupRelations implements MtimeEntity<UserGroupRelationsKey>, Serializable {

    private static final long serialVersionUID = 2217936129204368801L;

    /**
     * Final and created eagerly, so the delegating setters never meet a null key. It is hidden
     * from JSON, where the ids still appear through getUserId and getGroupId.
     */
    @JsonIgnore
    private final UserGroupRelationsKey pk = new UserGroupRelationsKey();

    @Attributes(description = "Model.Description.Mtime")
    private Date mtime;

    @Attributes(description = "Model.Description.Uuid")
    @Length(max = 40)
    private String uuid;

    public Long getUserId() {
        return pk.getUserId();
    }

    public void setUserId(Long userId) {
    	pk.setUserId(userId);
    }

    public Long getGroupId() {
        return pk.getGroupId();
    }

    public void setGroupId(Long groupId) {
    	pk.setGroupId(groupId);
    }

	public String getUuid() {
		return uuid;
	}

    @Override
	public Date getMtime() {
		return mtime;
	}

    @JsonIgnore
    @Override
    public UserGroupRelationsKey getPK() {
    	return pk;
    }
}
