/*
 * Links a location to a group and a role by their numeric ids, carries its own id, and supplies a
 * comparator that orders entries by location id.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.base.AbstractSerializableObject;

import java.util.Comparator;

public class LocationGroupRoles extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -3230598913672781919L;

	/**
	 * Compares location ids numerically, ascending. A null entry, or one without a location, goes
	 * before one that has a location. Identical references compare equal.
	 */
	@JsonIgnore
	private static final Comparator<LocationGroupRoles> comparator = new Comparator<LocationGroupRoles>() {
		@Override
		public int compare(LocationGroupRoles o1, LocationGroupRoles o2) {
			if (o1 == o2) {
				return 0;
			}
			if (o1 == null || o1.getLocation() == null) {
				return -1;
			}
			if (o2 == null || o2.getLocation() == null) {
				return 1;
			}
			return o1.getLocation().compareTo(o2.getLocation());
		}
	};

	private Long id;

	private Long location;

	private Long group;

	private Long role;

	@JsonIgnore
	public static Comparator<LocationGroupRoles> sorter() {
		return comparator;
	}

	public Long getLocation() {
		return location;
	}

	public void setLocation(Long location) {
		this.location = location;
	}

	public Long getGroup() {
		return group;
	}

	public void setGroup(Long group) {
		this.group = group;
	}

	public Long getRole() {
		return role;
	}

	/**
	 * The parameter has a different name from the field, but the value is stored as the role.
	 */
	public void setRole(Long permission) {
		this.role = permission;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
