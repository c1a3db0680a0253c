/*
 * Links a role to a permission through a row with its own id, a modification time and a uuid of up
 * to 40 characters. All three ids are required and must not be null. The id is the primary key:
 * getPK and setPK read and write the same field as getId and setId.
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

public class PermissionRelations extends AbstractSerializableObject implements ILongEntity, MtimeEntity<Long> {

	@JsonIgnore
	private static final long serialVersionUID = 2616225933727362285L;

	@JsonIgnore
	private static final Comparator<PermissionRelations> comparator = new Comparator<PermissionRelations>() {
    	@Override
		public int compare(PermissionRelations o1, PermissionRelations o2) {
    		if (o1 == o2)
    			return 0;
    		if (o1 == null || o1.getPermissionId() == null)
    			return -1;
    		if (o2 == null || o2.getPermissionId() == null)
    			return 1;
			return o1.getPermissionId().compareTo(o2.getPermissionId());
		}
    };

	@JsonIgnore
	public static Comparator<PermissionRelations> sorter() {
		return comparator;
	}

	@NotNull
	@Attributes(required=true)
	private Long id;

	@NotNull
	@Attributes(required=true)
	private Long roleId;

	@NotNull
	@Attributes(required=true)
	private Long permissionId;

	@Attributes(description = "Model.Description.Mtime")
	private Date mtime;

	@Length(max=40)
	private String uuid;

	public Long getId() {
		return id;
	}
	public Long getRoleId() {
		return roleId;
	}
	public Long getPermissionId() {
		return permissionId;
	}
	@Override
	public Date getMtime() {
		return mtime;
	}
	public String getUuid() {
		return uuid;
	}
	public void setId(final Long id) {
		this.id = id;
	}
	public void setRoleId(final Long roleId) {
		this.roleId = roleId;
	}
	public void setPermissionId(final Long permissionId) {
		this.permissionId = permissionId;
	}
	public void setMtime(final Date mtime) {
		this.mtime = mtime;
	}
	public void setUuid(final String uuid) {
		this.uuid = uuid;
	}

	@Override
	public void setPK(final Long id) {
		this.id = id;
	}

	@Override
	public Long getPK() {
		return id;
	}
}
