package de.dorrora.sesam.gui.server.db;

/**
 * This is the class for client checkings for maximum client name length, allowed record manager definition from clients and the permission of
 * server operation from client
 */
public final class ClientsChecker {
	private static final int MAX_CLIENT_NAME_LENGTH = 64;

	private ClientsChecker() {
	}

	/**
	 * Returns if the length of (already trimmed) client name is more than 64 chars.
	 * 
	 * @param clientName
	 *            client name
	 * @return true if the length of client name is more than 64
	 */
	public static boolean isClientNameTooLong(String clientName) {
		return clientName.length() > MAX_CLIENT_NAME_LENGTH;
	}

	/**
	 * Returns the max length of chars for client name.
	 * 
	 * @return 64
	 */
	public static int getMaxClientNameLength() {
		return MAX_CLIENT_NAME_LENGTH;
	}

	/**
	 * Checks the access mode argument for SSH, RSH or CTRL.
	 * 
	 * @param accessMode
	 *            the access mode, SSH, RSH or CTRL
	 * @return true if accessMode is SSH, RSH or CTRL
	 */
	public static boolean checkAccessMode(String accessMode) {
		return accessMode.toUpperCase().matches("SSH|RSH|CTRL");
	}

	/**
	 * Checks the file system argument for yes or no.
	 * 
	 * @param taskNfsMount
	 *            the file system value, y or n
	 * @return true if taskNfsMount is y or n
	 */
	public static boolean checkFileSystem(String taskNfsMount) {
		return taskNfsMount.matches("[yn]");
	}

	/**
	 * Checks the permit argument for yes or no.
	 * 
	 * @param permit
	 *            whether any operation is performed or not, y or n
	 * @return true if permit is y or n
	 */
	public static boolean checkPermit(String permit) {
		return permit.matches("[yn]");
	}

}
