package de.dorrora.sesam.gui.common.db;

public class TasksChecker {
	private final static int MAX_TASK_NAME_LENGTH = 32;
	private final static int MAX_CRYPT_KEY_LENGTH = 128;

	/**
	 * is task name too long - useful BEFORE booking data object instance<br>
	 * if it returns true, the data can't be committed into the database
	 * 
	 * @param taskName
	 * @return
	 */
	public static boolean isTaskNameTooLong(String taskName) {
		return taskName.length() > MAX_TASK_NAME_LENGTH;
	}

	/**
	 * returns maximum task name length
	 * 
	 * @return
	 */
	public static int getMaxTaskNameLength() {
		return MAX_TASK_NAME_LENGTH;
	}

	/**
	 * crypt key max length - useful BEFORE booking data object instance<br>
	 * if it returns true, the data can't be committed into the database
	 * 
	 * @param cryptString
	 * @return
	 */
	public static boolean checkMaxCryptKeyLength(String cryptString) {
		return cryptString.length() > MAX_CRYPT_KEY_LENGTH;
	}

	/**
	 * returns maximum crypt key length
	 * 
	 * @return
	 */
	public static int getMaxCryptKeyLength() {
		return MAX_CRYPT_KEY_LENGTH;
	}

	/**
	 * checks the valid state of the pre/post commands (MUST be y or n)
	 * 
	 * @param prepost
	 *            has the state of PREPOST_CMD on and off values, may be given in
	 *            lower or uppercase !
	 * @return true if all fits, false otherwise
	 */
	public static boolean checkPrePost(String prepost) {
		prepost = prepost.toLowerCase();
		return prepost.matches("[yn]{4}");
	}

	/**
	 * checks the valid state of the pre/post commands (MUST be y or n)
	 * 
	 * @param prepost
	 *            has the state of RPREPOST_CMD on and off values, may be given
	 *            in lower or uppercase !
	 * @return true if all fits, false otherwise
	 */
	public static boolean checkRPrePost(String prepost) {
		prepost = prepost.toLowerCase();
		return prepost.matches("[yn]{4}");
	}

	/**
	 * check valid nfs mount data<br>
	 * DB:s char(1)
	 * 
	 * @param taskNfsMount
	 * @return
	 */
	public static boolean checkNfsMount(String taskNfsMount) {
		return taskNfsMount.matches("[yn]");
	}

}
