/*
 * Event-suppression flags, each keyed by an uppercase letter and a long display name. fromString
 * tries the long name, ignoring case, before it falls back to the first character, so "backup" and
 * "b" both give BACKUP.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.gui.common.LabelModelClass;

import java.io.Serializable;

public enum SuppressFlag implements Serializable, LabelModelClass {
	ALL_EVENTS('A', "AllEvents"),
	BACKUP('B', "Backup"),
	MEDIA('M', "Media"), 
	RESTORE('R', "Restore"),
	COMMAND('X', "Command"),
	MIGRATION_REPLICATION('C', "Migration/replication"),
    NONE(' ', "");

	private char fdiType;
	private String longType;
	
	SuppressFlag(char fdiType, String l) {
		this.fdiType = fdiType;
		this.longType = l;
	}
	
	SuppressFlag(String fdiType) {
		this.fdiType = fdiType.length() > 0 ? fdiType.charAt(0) : null;
	}
	
	public String toString() {
		if (this == NONE) {
			return "";
		}
		return String.valueOf(fdiType);
	}
	
	public static SuppressFlag fromChar(char c) {
		// Upper-casing lets 'r' find RESTORE, while a blank or unknown letter gives NONE.
		c = Character.toUpperCase(c);
		for (SuppressFlag st : values()) {
			if (c == st.fdiType) {
				return st;
			}
		}
		return NONE;
	}
	
	public static SuppressFlag fromString(String stype) {
		if (stype == null || stype.isEmpty()) {
			return NONE;
		}
		for (SuppressFlag st : values()) {
			if (stype.equalsIgnoreCase(st.longType)) {
				return st;
			}
		}
		// "Xyz" matches no long name, so it resolves through 'X' to COMMAND.
		return fromChar(stype.charAt(0));
	}

	@Override
	public String getDisplayLabel() {
		return longType;
	}
}
