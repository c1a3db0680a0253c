/*
 * Resolves a string to a constant by its name, ignoring case, e.g. "ldap" gives LDAP; null or no
 * match gives NONE.
 */
package de.dorrora.sesam.model.type;

public enum ExternalGroupsType {

	AD, LDAP, NONE;
	
	
	public static ExternalGroupsType fromString(String s) {
		if (s == null) {
			return NONE;
		}
		for (ExternalGroupsType st : ExternalGroupsType.values()) {
			if (st.name().equalsIgnoreCase(s))
				return st;
		}
		return NONE;
	}
}
