/*
 * Parses a string into one of three constants by matching their names while ignoring case, so
 * "ldap" gives LDAP, and null or unknown input gives NONE.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum ExternalGroupsType implements Serializable
{
	AD,
	LDAP,
	NONE;
	
	public static ExternalGroupsType fromString(String s)
	{
		if (s==null)
			return NONE;
        for (ExternalGroupsType st : ExternalGroupsType.values())
            if (st.name().equalsIgnoreCase(s))
                return st;

        return NONE;
    }

}
