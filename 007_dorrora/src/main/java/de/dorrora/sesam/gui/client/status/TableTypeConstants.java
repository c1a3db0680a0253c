/*
 * Defines integer codes for each kind of status table, and for each kind a table name and string
 * keys for its visible and sorted columns. getTableName turns a code into its table name. The
 * codes are compile-time constants, which lets getTableName and StateTreeTableModel use them
 * directly as switch labels.
 */
package de.dorrora.sesam.gui.client.status;

public class TableTypeConstants {
	
	/**
	 * Codes run from 0 to 9 and must stay distinct, because a repeated value would give duplicate
	 * case labels in the switches that use them.
	 */
	public static final int TASK = 0;
	public static final int RESTORE = 1;
	public static final int MIGRATION = 2;
	public static final int MEDIA = 3;
	public static final int COMPONENT_MEDIA = 4;
	public static final int MEDIA_DIALOG = 5;
	public static final int TASK_DONE = 6;
	public static final int RESULTS_BY_TASK = 7;
	public static final int RESTART_TASK = 8;
	public static final int RW_TASK_TABLE = 9;
	
	public static final String TASK_BY_STATUS_TABLE_NAME = "TaskByStatus";
	public static final String RESTORE_BY_STATUS_TABLE_NAME = "RestoreByStatus";
	public static final String MIGRATION_BY_STATUS_TABLE_NAME = "MigrationByStatus";
	public static final String MEDIA_BY_STATUS_TABLE_NAME = "MediaByStatus";
	public static final String COMPONENT_MEDIA_TABLE_NAME = "mediaTable";
	public static final String MEDIA_DIALOG_TABLE_NAME = "MediaDialog";
	public static final String TASK_DONE_BY_STATUS_TABLE_NAME = "MonitoringLastDoneJobs";
	public static final String RESULTS_BY_TASK_TABLE_NAME = "ResultsByTask";
	public static final String RESTART_TASK_TABLE_NAME = "RestartTask";
	public static final String RW_TASK_TABLE_NAME = "taskTable";
	

	/**
	 * Visible-column keys end in an underscore, unlike the sorted-column keys below; both are used
	 * exactly as spelled, including the two that start with a capital V.
	 */
	public static final String VISIBLE_TASK_COLUMNS_KEY = "visible_task_columns_";
	public static final String VISIBLE_RESTORE_COLUMNS_KEY = "visible_restore_columns_";
	public static final String VISIBLE_MIGRATION_COLUMNS_KEY = "visible_migrationtask_columns_";
	public static final String VISIBLE_MEDIA_COLUMNS_KEY = "visible_media_columns_";
	public static final String VISIBLE_COMPONENT_MEDIA_COLUMNS_KEY = "visible_component_media_columns_";
	public static final String VISIBLE_MEDIA_DIALOG_COLUMNS_KEY = "visible_media_dialog_columns_";
	public static final String VISIBLE_TASK_DONE_COLUMNS_KEY = "visible_taskdone_columns_";
	public static final String VISIBLE_RESULTS_BY_TASK_COLUMNS_KEY = "visible_taskdone_columns_";
	public static final String VISIBLE_RESTART_TASK_COLUMNS_KEY = "Visible_restart_task_columns_";
	public static final String VISIBLE_RW_TASK_COLUMNS_KEY = "Visible_rw_task_columns_";
	
	public static final String SORTED_TASK_COLUMNS_KEY = "sorted_task_columns";
	public static final String SORTED_RESTORE_COLUMNS_KEY = "sorted_restore_columns";
	public static final String SORTED_MIGRATION_COLUMNS_KEY = "sorted_migrationtask_columns";
	public static final String SORTED_MEDIA_COLUMNS_KEY = "sorted_media_columns";
	public static final String SORTED_COMPONENT_MEDIA_COLUMNS_KEY = "sorted_component_media_columns";
	public static final String SORTED_MEDIA_DIALOG_COLUMNS_KEY = "sorted_media_dialog_columns";
	public static final String SORTED_TASK_DONE_COLUMNS_KEY = "sorted_task_done_columns";
	public static final String SORTED_RESULTS_BY_TASK_COLUMNS_KEY = "sorted_results_by_task_columns";
	public static final String SORTED_RESTART_TASK_COLUMNS_KEY = "sorted_restart_task_columns";
	public static final String SORTED_RW_TASK_COLUMNS_KEY = "sorted_rw_task_columns";
	
	/**
	 * Maps a code from 0 to 9 to its table name, e.g. 6 gives "MonitoringLastDoneJobs"; there is
	 * no default branch, so any other code returns null.
	 */
	public static String getTableName(int tableType) {
		String result = null;
		switch (tableType) {
		case TASK:
			result = TASK_BY_STATUS_TABLE_NAME;
			break;
		case MIGRATION:
			result = MIGRATION_BY_STATUS_TABLE_NAME;
			break;
		case MEDIA:
			result = MEDIA_BY_STATUS_TABLE_NAME;
			break;
		case RESTORE:
			result = RESTORE_BY_STATUS_TABLE_NAME;
			break;
		case COMPONENT_MEDIA:
			result = COMPONENT_MEDIA_TABLE_NAME;
			break;
		case MEDIA_DIALOG:
			result = MEDIA_DIALOG_TABLE_NAME;
			break;
		case TASK_DONE:
			result = TASK_DONE_BY_STATUS_TABLE_NAME;
			break;
		case RESULTS_BY_TASK:
			result = RESULTS_BY_TASK_TABLE_NAME;
			break;
		case RESTART_TASK:
			result = RESTART_TASK_TABLE_NAME;
			break;
		case RW_TASK_TABLE:
			result = RW_TASK_TABLE_NAME;
			break;
		}
		return result;
	}
}
