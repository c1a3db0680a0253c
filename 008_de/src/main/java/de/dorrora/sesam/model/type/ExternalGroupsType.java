/*
 * Parses external group source names into constants and shows each constant's name as its label.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.io.Serializable;

/**
 * Enum for external groups type
 *
 */
public enum ExternalGroupsType implements Serializable, IDisplayLabelProvider {
	NONE,
	AD,
	LDAP;
	
	/**
	 * Compares against constant names ignoring case, so "ldap" gives LDAP; null or unmatched input
	 * gives NONE.
	 */
	public static ExternalGroupsType fromString( String s ) {
		if ( s == null )
			return ExternalGroupsType.NONE;
		for (ExternalGroupsType st : values()) {
			if ( st.name().equalsIgnoreCase( s ) )
				return st;
		}
		return NONE;
	}

	@Override
	public String getDisplayLabel() {
		return name();
	}
}
