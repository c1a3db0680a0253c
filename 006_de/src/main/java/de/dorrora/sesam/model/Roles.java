/*
 * Holds a role record: a numeric id used as primary key and sort key, a name, an enabled flag, a
 * comment and a modification time. The comparator orders roles by id and puts null roles or null
 * ids first. The display label is looked up through I18n using a key built from the role name, and
 * the name and comment setters trim their input while keeping null.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.gui.common.LabelModelClass;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.common.text.I18n;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class Roles extends AbstractSerializableObject implements ILongEntity, MtimeEntity<Long>, LabelModelClass {
	@JsonIgnore
	private static final long serialVersionUID = 974675297559506023L;
	@JsonIgnore
	private final static Comparator<Roles> comparator = new Comparator<Roles>() {
		@Override
		public int compare(Roles o1, Roles o2) {
			if (o1 == o2) {
				return 0;
			} else if (o1 == null || o1.getId() == null) {
				return -1;
			} else if (o2 == null || o2.getId() == null) {
				return 1;
			} else {
				return o1.getId().compareTo(o2.getId());
			}
		}
	};
	@JsonIgnore
	public static Comparator<? super Roles> sorter() {
		return comparator;
	}

	@NotNull
	@Attributes(required = true,description="Model.Roles.Description.Id")
	private Long id;

	@NotNull
	@Length(max = 255)
	@Attributes(required = true,description="Model.Roles.Description.Name")
	private String name;

	@NotNull
	@Attributes(required = true,description="Model.Roles.Description.Enabled")
	@SesamField(shortFields = "e")
	private Boolean enabled;

	@Length(max = 255)
	@Attributes(description="Model.Roles.Description.Usercomment")
	@SesamField(shortFields = "c")
	private String usercomment;

	@Attributes(description="Model.Description.Mtime")
	private Date mtime;

	public Roles() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long pid) {
		this.id = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? null : name.trim();
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public String getUsercomment() {
		return usercomment;
	}

	public void setUsercomment(String usercomment) {
		this.usercomment = usercomment == null ? null : usercomment.trim();
	}

	@Override
	public Date getMtime() { return mtime; }

	@Override
	@JsonIgnore
	public Long getPK() {
		return this.id;
	}

	@Override
	@JsonIgnore
	public void setPK(Long id) {
		// Writes the same field as setId, so the key and the id always agree.
		this.id = id;
	}

	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		// Builds the message key from the name, so "admin" looks up "Roles.Label.admin"; a null
		// name becomes "Roles.Label.null" through string concatenation.
		return I18n.get("Roles.Label." + name);
	}
}
