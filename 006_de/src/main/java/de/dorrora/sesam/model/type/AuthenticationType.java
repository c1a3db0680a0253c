package de.dorrora.sesam.model.type;

/**
 * name() and valueOf depend on the exact mixed-case spelling of the OpenID constants.
 */
public enum AuthenticationType {
	ANONYMOUS,
	DB,
	AD,
	LDAP,
	/**
	 * OpenID with access grant
	 */
	OpenID_Grant,
	/**
	 * OpenID with standard grant
	 */
	OpenID_Standard;
}
