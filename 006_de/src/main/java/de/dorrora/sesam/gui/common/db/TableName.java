/*
 * Holds database table names as string constants, so other code can name a table through one
 * shared field rather than repeating the literal.
 */
package de.dorrora.sesam.gui.common.db;

public class TableName {
	public static final String DRIVE_GROUPS = "drive_groups";
	public static final String MEDIA = "media";
	public static final String MEDIA_RESULTS = "media_results";
	public static final String MIGRATION_RESULTS = "migration_results";
	public static final String NOTIFICATIONS = "notifications";
	/**
	 * The stored table name is "params_fix", with an s, although the constant is named PARAM_FIX.
	 */
	public static final String PARAM_FIX = "params_fix";
	public static final String RESTORE_RESULTS = "restore_results";
	public static final String RESULTS = "results";
	public static final String TASK_TYPES = "task_types";
	public static final String DEFAULTS = "defaults";
}
