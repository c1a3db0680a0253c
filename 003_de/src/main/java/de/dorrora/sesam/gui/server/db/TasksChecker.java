package de.dorrora.sesam.gui.server.db;

/**
 * Checks task values for validity.
 */
public class TasksChecker {

	/*
	 * check whether a task-name has a length, which can be stored in the 
	 * TASKS->task_name.
	 * returns true if task-name is too long.
	 */
	private static final int MAX_TASK_NAME_LENGTH = 32;
	/**
	 * A name of exactly 32 characters is still allowed; 33 is too long. A null name throws.
	 */
	public static boolean isTaskNameTooLong (String clientName) {
		return clientName.length() > MAX_TASK_NAME_LENGTH;
	}

	/** 
	 * @return the max. length of a valid task-name.
	 */
	public static int getMaxTaskNameLength () {
		return MAX_TASK_NAME_LENGTH;
	}
	
	/**
	 * Checks the length of a crypt-key and returns whether it can be stored in 
	 * TASKS->TASK_CNAME.
	 * @param clientName the crypt-key
	 * @return true if key is not too long.
	 */
	private static final int MAX_CRYPT_KEY_LENGTH = 128;
	/**
	 * Keys up to and including 128 characters pass.
	 */
	public static boolean checkMaxCryptKeyLength (String clientName) {
		return clientName.length() <= MAX_CRYPT_KEY_LENGTH;
	}

	/** 
	 * @return the max. length of a valid crypt-key.
	 */
	public static int getMaxCryptKeyLength () {
		return MAX_CRYPT_KEY_LENGTH;
	}
	
	/*
	 * whether the 'prepost' -value is in valid format.
	 * @param string of four 'y'/'n' characters (case-insensitive).
	 * @return true if valid.
	 */
	public static boolean checkPrePost (String prepost) {
		prepost = prepost.toLowerCase();
		// matches covers the whole string, so exactly four characters are needed: "YnyN" passes,
		// "yny" does not.
		return prepost.matches("[yn]{4}"); 
	}

	/*
	 * whether the 'r_prepost' -value is in valid format.
	 * @param string of four 'y'/'n' characters (case-insensitive).
	 * @return true if valid.
	 */
	public static boolean checkRPrePost (String prepost) {
		prepost = prepost.toLowerCase();
		return prepost.matches("[yn]{4}"); 
	}

	/**
	 * Checks whether the entered NFS-mount-info is in valid format.
	 * @param taskNfsMount
	 * @return true if is in valid format.
	 */
	public static boolean checkNfsMount(String taskNfsMount) {
		// Exactly one lowercase character with no case folding, so "Y" fails.
		return taskNfsMount.matches("[yn]"); 
	}
	
	
}
