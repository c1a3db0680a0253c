/*
 * Named java.security.BasicPermission for restores; the superclass handles name matching and
 * wildcards.
 */
package de.dorrora.sesam.server.policy;

import java.security.BasicPermission;

/**
 * Restricts client's access to database restores.
 */
public final class RestorePermission extends BasicPermission {

	private static final long serialVersionUID = -708246185695276653L;

	public RestorePermission(String name) {
		super(name);
	}

}
