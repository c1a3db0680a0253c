package de.dorrora.sesam.server.policy;

import java.security.BasicPermission;

/**
 * Covers the client's functionality for operators to perform backups and
 * restores.
 */
public final class OperatorPermission extends BasicPermission {

	private static final long serialVersionUID = -6195834955827889835L;

	/**
	 * The name is the permission target; BasicPermission rejects a null or empty name.
	 */
	public OperatorPermission(String name) {
		super(name);
	}

}
