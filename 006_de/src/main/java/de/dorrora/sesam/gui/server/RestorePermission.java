/*
 * Defines a named permission with no actions, matched by name, including trailing wildcard names,
 * through inherited BasicPermission rules.
 */
package de.dorrora.sesam.gui.server;

import java.security.BasicPermission;

public final class RestorePermission extends BasicPermission {
	private static final long serialVersionUID = -708246185695276653L;

	public RestorePermission(String name) {
		super(name);
	}
}
