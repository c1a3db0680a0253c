/*
 * Data object linking a group to a role by their ids, with its own id, a modification time and an
 * optional uuid of at most 40 characters; validation annotations require id, groupId and roleId.
 * getPK and setPK work on the same id field as getId and setId. One shared static comparator,
 * returned by sorter(), orders relations by roleId.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class RoleRelations extends AbstractSerializableObject implements ILongEntity, MtimeEntity<Long> {

	@JsonIgnore
	private static final long serialVersionUID = 2616225933727362285L;

	@JsonIgnore
	private static final Comparator<RoleRelations> comparator = new Comparator<RoleRelations>() {

		@Override
		public int compare(RoleRelations o1, RoleRelations o2) {
			// The same reference, including two nulls, gives 0 before any null check runs.
			if (o1 == o2) {
				return 0;
			}

			// o1 is checked first, so a null relation or one without a roleId counts as smaller
			// than the other side.
			if ((o1 == null) || (o1.getRoleId() == null)) {
				return -1;
			} else if ((o2 == null) || (o2.getRoleId() == null)) {
				return 1;
			} else {
				// This compares the Long values numerically, so roleId 3 against roleId 7 gives a
				// negative result.
				return o1.getRoleId().compareTo(o2.getRoleId());
			}
		}
	};

	@JsonIgnore
	public static Comparator<RoleRelations> sorter() {
		return comparator;
	}

	@NotNull
	@Attributes(required = true)
	private Long id;

	@NotNull
	@Attributes(required = true)
	private Long groupId;

	@NotNull
	@Attributes(required = true)
	private Long roleId;

	@Attributes(description = "Model.Description.Mtime")
	private Date mtime;

	@Length(max = 40)
	private String uuid;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	@Override
	public Date getMtime() {
		return mtime;
	}

	public void setMtime(Date mtime) {
		this.mtime = mtime;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * This writes the same id as setId, so calling either one changes the primary key.
	 */
	@Override
	public void setPK(Long id) {
		this.id = id;
	}

	@Override
	public Long getPK() {
		return id;
	}

}
