package de.dorrora.sesam.server.policy;

import java.security.BasicPermission;

/**
 * Covers the client's functionality to perform external command or to
 * execute command with admin rights.
 */
public final class AdminPermission extends BasicPermission {
	private static final long serialVersionUID = 1538215641186987734L;

	/**
	 * The name is the permission target; BasicPermission rejects a null or empty name.
	 */
	public AdminPermission(String name) {
		super(name);
	}

}
