/*
 * Maps role names to permission types, ignoring case. Null or unmatched names give NONE, which has
 * an empty name.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.gui.common.LabelModelClass;

import java.io.Serializable;

public enum SepPermissionType implements Serializable, LabelModelClass {
	
	SUPER_USER("super_user"),
	ADMIN("admin"),
	RESTORE_USER("restore"),
	OPERATOR("operator"),
	BACKUP_USER("backup"),
	NONE("");

	private String permissionType;
	
	SepPermissionType(String permissionType) {
		this.permissionType = permissionType;
	}
	
	public static SepPermissionType fromString(String s) {
		if (s == null) {
			return NONE;
		}
		for (SepPermissionType st : values()) {
			// Matching ignores case, so "Restore" gives RESTORE_USER and "operator" gives
			// OPERATOR.
			if (st.permissionType.equalsIgnoreCase(s)) {
				return st;
			}
		}
		return NONE;
	}
	
	@Override
	public String toString() {
		// toString and getDisplayLabel differ only for NONE, where they return null and an empty
		// label.
		if (this == NONE) {
			return null;
		}
		return permissionType;
	}

	@Override
	public String getDisplayLabel() {
		return permissionType;
	}
	
}
