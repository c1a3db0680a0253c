package de.dorrora.sesam.server.policy;

import java.security.BasicPermission;

/**
 * Covers the client's functionality to perform backups.
 */
public final class BackupPermission extends BasicPermission {

	private static final long serialVersionUID = -708246185695276653L;

	/**
	 * The name is the permission target; BasicPermission rejects a null or empty name.
	 */
	public BackupPermission(String name) {
		super(name);
	}

}
