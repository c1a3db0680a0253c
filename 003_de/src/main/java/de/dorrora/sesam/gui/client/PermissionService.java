package de.dorrora.sesam.gui.client;

/**
 * Interface if an inheriting class is able to restrict the access to specific systems.
 */
public interface PermissionService {

    /**
     * Returns the message that gets presented to the user in case of denial of access. Return null, if access is
     * allowed.
     */
    public abstract String isAvailable();

    /**
     * Returns, if the given user has operator permission
     */
    public abstract boolean isOperator(String user);

    /**
     * Checks, if the given user is allowed to restore the given client
     */
    public abstract boolean isRestoreAllowed(String user, String client);

    /**
     * Returns the clients, the given user is allowed to restore
     */
    public abstract String getAllowedClients(String user);
}
