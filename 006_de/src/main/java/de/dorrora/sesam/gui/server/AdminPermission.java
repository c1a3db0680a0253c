package de.dorrora.sesam.gui.server;

import java.security.BasicPermission;

/**
 * Secures methods by one or more permissions like UI elements.
 */
public final class AdminPermission extends BasicPermission {
	private static final long serialVersionUID = 1538215641186987734L;

	/**
	 * Set the permission flag
	 * @param permissions is the single or a list of permissions, seperated with dots
	 */
	public AdminPermission(String permissions) {
		// BasicPermission names are dot-separated; a trailing "*" matches every name below that
		// prefix.
		super(permissions);
	}
}
