package de.dorrora.sesam.gui.server;

import java.security.BasicPermission;

/**
 * Secures methods by one or more permissions like UI elements.
 */
public final class BackupPermission extends BasicPermission {
	private static final long serialVersionUID = -708246185695276653L;

	/**
	 * Set the permission flag
	 * @param permissions is the single or a list of permissions, seperated with dots
	 */
	public BackupPermission(String permissions) {
		// Dot-separated hierarchical name; for example, "a.*" implies "a.b" under BasicPermission
		// rules.
		super(permissions);
	}
}
