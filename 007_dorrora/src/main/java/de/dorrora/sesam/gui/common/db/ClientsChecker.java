package de.dorrora.sesam.gui.common.db;

public final class ClientsChecker {
	private final static int MAX_CLIENT_NAME_LENGTH = 64;

	// private constructor for utility class
	private ClientsChecker() {
	}

	/**
	 * is client name too long - useful BEFORE booking data object instance<br>
	 * if it returns true, the data can't be committed into the database
	 * 
	 * @param clientName
	 * @return
	 */
	public static boolean isClientNameTooLong(String clientName) {
		boolean result = clientName.length() > MAX_CLIENT_NAME_LENGTH;
		return result;
	}

	/**
	 * returns maximum client name length
	 * 
	 * @return
	 */
	public static int getMaxClientNameLength() {
		return MAX_CLIENT_NAME_LENGTH;
	}

	/**
	 * check valid client access mode data (SSH, RSH or CTRL, case insensitive)
	 * 
	 * @param accessMode
	 * @return
	 */
	public static boolean checkAccessMode(String accessMode) {
		accessMode = accessMode.toUpperCase();
		return accessMode.matches("SSH|RSH|CTRL");
	}

	/**
	 * check valid nfs mount data<br>
	 * DB:s char(1)
	 * 
	 * @param taskNfsMount
	 * @return
	 */
	public static boolean checkFileSystem(String taskNfsMount) {
		return taskNfsMount.matches("[yn]");
	}

	/**
	 * check valid permit data<br>
	 * <b>attention:</b> this will only check data type 'boolean' corresponding
	 * to (DB:s char(1), 'y' | 'n')
	 * 
	 * @param permit
	 * @return
	 */
	public static boolean checkPermit(String permit) {
		return permit.matches("[yn]");
	}
}
