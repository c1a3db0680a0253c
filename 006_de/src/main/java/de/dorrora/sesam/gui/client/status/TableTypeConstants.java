/*
 * Collects the identifiers the status tables use to store and look up their settings: numeric
 * table codes, key prefixes for visible, sorted and grouped columns, table model names, and the
 * TableType enum. getProfileName builds a settings key from a TableType by calling
 * getProfileBaseName, which in turn takes the table model name from getTableName. For TASK the
 * chain yields "Profile.Task.TaskByStatus.name". All members are static, so the class holds no
 * state and needs no call order.
 */
package de.dorrora.sesam.gui.client.status;

import org.apache.commons.lang3.StringUtils;

public class TableTypeConstants {

	/**
	 * Leading segment of every key that getProfileBaseName builds; it ends with a dot so the
	 * capitalized type name follows directly.
	 */
	private final static String PROFILE_NAME_KEY = "Profile.";

	/**
	 * Integer table codes kept apart from TableType; nothing in this class maps between the two,
	 * and the values 4, 5 and 7 are not assigned here.
	 */
	public static final int TASK = 0;
	public static final int RESTORE = 1;
	public static final int MIGRATION = 2;
	public static final int MEDIA = 3;
	public static final int TASK_DONE = 6;
	public static final int RESTART_TASK = 8;

	/**
	 * Interface including the key prefixes used to find the list of currently visible columns of the different
	 * tables.
	 *
	 */
	public interface VisibleColumnsKey {

		final String TASK = "visible_task_columns_";
		final String BROWSER = "visible_browser_columns_";
		final String RW_TASK = "visible_rw_task_columns_";
		final String MEDIA = "visible_media_columns_";
		final String MEDIA_ACTION = "visible_media_action_columns_";
		final String MEDIA_DIALOG = "visible_media_dialog_columns_";
		final String MEDIA_SAVESET = "visible_media_saveset_columns_";
		final String MIGRATION = "visible_migrationtask_columns_";
		final String RESTART_TASK = "visible_restart_task_columns_";
		final String RESTORE = "visible_restore_columns_";
		final String DS_ACTION = "visible_ds_action_columns_";
		final String DS_MEDIA_READCHECK = "visible_ds_media_readcheck_columns_";
		/**
		 * Same string as TASK_DONE below, so both keys read and write one stored list of visible
		 * columns.
		 */
		final String RESULTS_BY_TASK = "visible_taskdone_columns_";
		final String DS_MEDIA_SAVESET = "visible_ds_media_saveset_columns_";
		final String DS_SAVESET = "visible_ds_saveset_columns_";
		final String TASK_DONE = "visible_taskdone_columns_";
		final String VM_TASK_CREATION = "visible_vm_tasks_columns_";
		final String TASK_AS_LIST = "visible_task_as_list_columns_";
		final String ALL_RESULTS = "visible_all_results_columns_";
	}

	/**
	 * Interface including all strings (table models names), used to find general profile settings (see method
	 * getProfileName below)
	 *
	 */
	public interface TableName {

		final String TASK_BY_STATUS = "TaskByStatus";
		final String RESTORE_BY_STATUS = "RestoreByStatus";
		final String MIGRATION_BY_STATUS = "MigrationByStatus";

		final String MEDIA_BY_STATUS = "MediaByStatus";
		final String DS_MEDIA_SAVESET_PANE = "DSMediaSavesetPane";
		final String DS_SAVESET_PANE = "DSSavesetPane";
		final String DS_ACTION_PANE = "DSMediaActionPane";

		final String DS_MEDIA_READCHECK_PANE = "DSMediaReadCheckPane";
		final String MEDIA_DIALOG = "MediaDialog";
		final String MEDIA_SAVESET_PANE = "MediaSavesetPane";
		final String MEDIA_ACTION_PANE = "MediaActionPane";

		final String TASK_DONE_BY_STATUS = "MonitoringLastDoneJobs";
		final String RESULTS_BY_TASK = "ResultsByTask";
		final String BROWSER = "browserTable";
		final String RW_TASK = "taskTable";
		final String RESTART_TASK = "RestartTask";
		final String VM_TASKS_CREATION = "VmTasksCreation";
		final String COMPONENT_TASKS_AS_LIST = "ComponentTasksAsList";
		final String COMPONENT_DATA_STORE = "ComponentDataStore";
		final String ALL_RESULTS = "AllResults";

	}

	/**
	 * Interface including all strings, used to find column sorting settings
	 *
	 */
	public interface SortedColumnsKey {

		final String TASK = "sorted_task_columns";
		final String BROWSER = "sorted_browser_columns";
		final String RW_TASK = "sorted_rw_task_columns";
		final String MEDIA = "sorted_media_columns";
		final String MEDIA_ACTION = "sorted_media_action_columns";
		final String MEDIA_DIALOG = "sorted_media_dialog_columns";
		final String MEDIA_SAVESET = "sorted_media_saveset_columns";
		final String MIGRATION = "sorted_migrationtask_columns";
		final String RESTART_TASK = "sorted_restart_task_columns";
		final String RESTORE = "sorted_restore_columns";
		final String DS_ACTION = "sorted_ds_action_columns";
		final String DS_MEDIA_READCHECK = "sorted_ds_media_readcheck_columns";
		final String RESULTS_BY_TASK = "sorted_results_by_task_columns";
		final String DS_MEDIA_SAVESET = "sorted_ds_media_saveset_columns";
		final String DS_SAVESET = "sorted_ds_saveset_columns";
		final String TASK_DONE = "sorted_task_done_columns";
		final String VM_TASKS_CREATION = "sorted_vm_tasks_columns";
		final String TASK_AS_LIST = "sorted_task_as_list_columns";
		final String ALL_RESULTS = "sorted_all_results_columns_";
	}

	/**
	 * Interface including all strings, used to find column grouping settings
	 *
	 */
	public interface GroupModeKey {
		final String TASK = "task_group_mode";
	}

	/**
	 * Types of table models
	 *
	 */
	public enum TableType {

		/**
		 * Only the values handled in getTableName have a table model name; the COMPONENT_ and
		 * LOADER_CONTENT_ values, along with RESTART_MIGRATION, get null there.
		 */
		COMPONENT_BACKUP_PLANS,
		COMPONENT_CLIENTS,
		COMPONENT_COMMANDS,
		COMPONENT_DATASTORES,
		COMPONENT_DRIVEGROUPS,
		COMPONENT_EVENTS,
		COMPONENT_EVENTS_LIST,
		COMPONENT_LOADERS,
		COMPONENT_MEDIA,
		COMPONENT_MEDIAPOOLS,
		COMPONENT_MIGRATIONS,
		COMPONENT_REPLICATIONS,
		COMPONENT_RESTORE_STATUS,
		COMPONENT_SCHEDULES,
		COMPONENT_TASK_LIST,
		COMPONENT_TASK_GROUPS,
		COMPONENT_TASKS,
		COMPONENT_TOPOLOGY,

		LOADER_CONTENT_SLOT,
		LOADER_CONTENT_DRIVE,
		LOADER_CONTENT_PORT,
		LOADER_CONTENT_CHANGER,
		ALL_RESULTS,

		BROWSER_TABLE,
		DS_ACTION_PANE,
		DS_MEDIA_ACTION_PANE,
		DS_MEDIA_READCHECK_PANE,

		DS_SAVESET_PANE,
		DS_MEDIA_SAVESET_PANE,
		MEDIA,
		MEDIA_ACTION_PANE,

		MEDIA_DIALOG,
		MEDIA_SAVESET_PANE,
		MIGRATION,
		RESTART_MIGRATION,

		RESTART_TASK,
		RESTORE,
		RESULTS_BY_TASK,
		RW_TASK_TABLE,

		TASK,
		TASK_DONE,
		VM_TASKS_CREATION,
		VM_TASKS_CREATION_OTHER,

	}

	/**
	 * Returns the profile key of a table's display name: the base from getProfileBaseName plus
	 * "name", e.g. "Profile.Restore.RestoreByStatus.name" for RESTORE.
	 */
	public static String getProfileName(final TableType type) {
		// Asserts run only when enabled with -ea; otherwise a null type fails with a
		// NullPointerException in getProfileBaseName when type.name() is called.
		assert type != null;
		return getProfileBaseName(type) + "name";
	}

	/**
	 * Builds "Profile.<Type>.<TableName>." with a trailing dot, so callers append a setting suffix
	 * such as "name".
	 */
	private static String getProfileBaseName(final TableType type) {
		assert type != null;
		final StringBuilder result = new StringBuilder(PROFILE_NAME_KEY);
		// Lower-cases the whole constant and upper-cases only its first letter, keeping
		// underscores: MEDIA_DIALOG becomes "Media_dialog".
		result.append(StringUtils.capitalize(type.name().toLowerCase()));
		result.append(".");
		// StringBuilder appends a null table name as the text "null", e.g. COMPONENT_CLIENTS gives
		// "Profile.Component_clients.null.".
		result.append(getTableName(type));
		result.append(".");
		return result.toString();
	}

	/**
	 * Maps a TableType to its TableName string through the switch; types without a case fall to
	 * default and return null, so callers must handle a null result.
	 */
	public static String getTableName(final TableType type) {
		assert type != null;
		String result = null;
		switch (type) {
		case TASK:
			result = TableName.TASK_BY_STATUS;
			break;
		case RESTORE:
			result = TableName.RESTORE_BY_STATUS;
			break;
		case MIGRATION:
			result = TableName.MIGRATION_BY_STATUS;
			break;
		case MEDIA:
			result = TableName.MEDIA_BY_STATUS;
			break;
		case DS_SAVESET_PANE:
			result = TableName.DS_SAVESET_PANE;
			break;
		case DS_MEDIA_SAVESET_PANE:
			result = TableName.DS_MEDIA_SAVESET_PANE;
			break;
		case DS_ACTION_PANE:
		// Falls through: both action pane types resolve to the value "DSMediaActionPane" and so
		// share one profile key.
		case DS_MEDIA_ACTION_PANE:
			result = TableName.DS_ACTION_PANE;
			break;
		case DS_MEDIA_READCHECK_PANE:
			result = TableName.DS_MEDIA_READCHECK_PANE;
			break;
		case MEDIA_DIALOG:
			result = TableName.MEDIA_DIALOG;
			break;
		case MEDIA_SAVESET_PANE:
			result = TableName.MEDIA_SAVESET_PANE;
			break;
		case MEDIA_ACTION_PANE:
			result = TableName.MEDIA_ACTION_PANE;
			break;
		case TASK_DONE:
			result = TableName.TASK_DONE_BY_STATUS;
			break;
		case BROWSER_TABLE:
			result = TableName.BROWSER;
			break;
		case RESULTS_BY_TASK:
			result = TableName.RESULTS_BY_TASK;
			break;
		case RESTART_TASK:
			result = TableName.RESTART_TASK;
			break;
		case RW_TASK_TABLE:
			result = TableName.RW_TASK;
			break;
		case ALL_RESULTS:
			result = TableName.ALL_RESULTS;
			break;
		case VM_TASKS_CREATION:
			result = TableName.VM_TASKS_CREATION;
			break;
		case VM_TASKS_CREATION_OTHER:
			// Derived from the VM_TASKS_CREATION name with an "Other" suffix, giving
			// "VmTasksCreationOther", so the two variants keep separate profile keys.
			result = TableName.VM_TASKS_CREATION + "Other";
			break;
		default:
			break;
		}
		return result;
	}
}
