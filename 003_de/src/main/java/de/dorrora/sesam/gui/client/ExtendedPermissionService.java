/*
 * Declares role checks that take a user name and password and answer with booleans, plus a string
 * of allowed clients.
 */
package de.dorrora.sesam.gui.client;

public interface ExtendedPermissionService {

	// methods
	public String isAvailable();
	public boolean isAdmin(String username, String password);
	public boolean isOperator(String username, String password);
	public boolean isRestoreAllowed(String username, String password);
	public String getAllowedClients(String username, String password);

}
