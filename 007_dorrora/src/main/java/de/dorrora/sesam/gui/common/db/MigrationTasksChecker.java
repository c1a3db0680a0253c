package de.dorrora.sesam.gui.common.db;

public final class MigrationTasksChecker {
	private final static int MAX_MIGRATION_TASK_NAME_LENGTH = 49;

	// private constructor for utility class
	private MigrationTasksChecker() {
	}

	/**
	 * is migration task name too long - useful BEFORE booking data object
	 * instance<br>
	 * if it returns true, the data can't be committed into the database
	 * 
	 * @param migrationTaskName
	 * @return
	 */
	public static boolean isMigrationTaskNameTooLong(String migrationTaskName) {
		boolean result = migrationTaskName.length() > MAX_MIGRATION_TASK_NAME_LENGTH;
		return result;
	}

	/**
	 * returns maximum migration task name length
	 * 
	 * @return
	 */
	public static int getMaxMigrationTaskNameLength() {
		return MAX_MIGRATION_TASK_NAME_LENGTH;
	}
}
