/*
 * Holds one mapping entry that ties a location id to a group id and a role id, plus its own id.
 * The accessors are written by hand, without Lombok. The static comparator orders entries by
 * location, and the display label is the entry's id.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;

public class LocationGroupRoles extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -3230598913672781919L;

	/**
	 * Compares location ids only, so entries for the same location compare as equal whatever their
	 * group or role. For example, location 5 against location 2 gives a positive result. Entries
	 * without a location sort first.
	 */
	@JsonIgnore
	private static final Comparator<LocationGroupRoles> comparator = (o1, o2) -> {
		if (o1 == o2) {
			return 0;
		}
		if (o1 != null && o1.location == null && o2 != null && o2.location == null) {
			return 0;
		}
		if (o1 != null && o1.location != null) {
			if (o2 != null && o2.location != null) {
				return o1.location.compareTo(o2.location);
			}
			return 1;
		}
		return -1;
	};

	@Schema(description = "The unique identifier of the mapping entry.", example = "101")
	private Long id;

	@Schema(description = "The identifier of the associated location.", example = "5")
	private Long location;

	@Schema(description = "The identifier of the associated group.", example = "2")
	private Long group;

	@Schema(description = "The identifier of the associated role.", example = "3")
	private Long role;

	@JsonIgnore
	public static Comparator<LocationGroupRoles> sorter() {
		return comparator;
	}

	/**
	 * @return the location
	 */
	public Long getLocation() {
		return location;
	}

	/**
	 * @param location the location to set
	 */
	public void setLocation(final Long location) {
		this.location = location;
	}

	/**
	 * @return the group
	 */
	public Long getGroup() {
		return group;
	}

	/**
	 * @param group the group to set
	 */
	public void setGroup(final Long group) {
		this.group = group;
	}

	/**
	 * @return the role
	 */
	public Long getRole() {
		return role;
	}

	/**
	 * @param permission the role to set
	 */
	public void setRole(final Long permission) {
		this.role = permission;
	}

	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	/**
	 * Throws a NullPointerException if id is not set.
	 */
	public String getDisplayLabel() {
		return id.toString();
	}

}
