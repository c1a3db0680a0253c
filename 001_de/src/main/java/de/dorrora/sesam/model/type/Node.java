/*
 * Maps string keys to constants and back. fromString compares the key ignoring case in declaration
 * order and toString returns the key, so printing a constant and looking it up again gives the
 * same constant whenever its key is unique.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

public enum Node {


	DOCKING("docking"), 
	DOCKING_20("docking_20"), 
	CONFIG("config"), 
	DATA_STORE_TABLE("dataStoreTable"), 
	DATA_STORE_TABLE_DE("dataStoreTable_de"),
	DATA_STORE_DIALOG("DataStoreDialog"),
	COMPONENT_MEDIA_DE("ComponentMedia_de"),
	COMPONENT_MEDIA_EN("ComponentMedia_en"),
	/**
	 * BROWSER_TABLE and RW_TASK_TABLE hold empty keys; since fromString returns the first match in
	 * declaration order, constants with equal keys resolve to the earliest one.
	 */
	BROWSER_TABLE(""),
	RW_TASK_TABLE(""),
	COMPONENT_DATA_STORE("ComponentDataStore"),
	DS_ACTION_PANE("DSActionPane"),
	DS_SAVESET_PANE("DSSavesetPane"),
	MEDIA_ACTION_PANE("MediaActionPane"),
	MEDIA_SAVESET_PANE("MediaSavesetPane"),
	MEDIA_BY_STATUS("MediaByStatus"),
	MIGRATION_BY_STATUS("MigrationByStatus"),
	RESTORE_BY_STATUS("RestoreByStatus"),
	TASK_BY_STATUS("TaskByStatus"),
	/**
	 * Keys need not follow constant names: TASK_DONE_BY_STATUS holds MonitoringLastDoneJobs, so
	 * lookups must use the key as stored.
	 */
	TASK_DONE_BY_STATUS("MonitoringLastDoneJobs"),
	COMPONENT_TASKS_AS_LIST("ComponentTasksAsList"),
	COMPONENT_CLIENTS("ComponentClients"),
	ACCOUNTS("Accounts"),
	BROWSER("sorted_browser_columns"),
	COMPONENT_MEDIA("sorted_component_media_columns"),
	DATA_STORE("sorted_data_store_columns"),
	DS_ACTION("sorted_ds_action_columns"),
	DS_SAVESET("sorted_ds_saveset_columns"),
	MEDIA("sorted_media_columns"),
	MEDIA_ACTION("sorted_media_action_columns"),
	MEDIA_DIALOG("sorted_media_dialog_columns"),
	MEDIA_SAVESET("sorted_media_saveset_columns"),
	MIGRATION("sorted_migrationtask_columns"), 
	RESTART_TASK("sorted_restart_task_columns"), 
	RESTORE("sorted_restore_columns"), 
	RESULTS_BY_TASK("sorted_results_by_task_columns"), 
	RW_TASK("sorted_rw_task_columns"), 
	TASK("sorted_task_columns"), 
	TASK_DONE("sorted_task_done_columns"),
	TASK_AS_LIST("sorted_task_as_list_columns"),
	CLIENTS("sorted_clients_columns"),
	DS_ACTION_TABLE("ds_action_table_profile"),
	DS_SAVESET_TABLE("ds_saveset_table_profile"),
	MEDIA_ACTION_TABLE("media_action_table_profile"),
	MEDIA_SAVESET_TABLE("media_saveset_table_profile"),
	COMPONENT_MEDIA_TABLE("media_table"),
	RESTORE_WIZARD_TASK_TABLE("rw_task_table"),
	COMPONENT_TASK_AS_LIST_TABLE("task_as_list_table"),
	COMPONENT_CLIENTS_TABLE("clients_table"),
	NONE("");

	/**
	 * Holds the key each constant is looked up by and prints as.
	 */
	private String minMax;

	private Node(String minMax) {
		this.minMax = minMax;
	}

	/**
	 * Keys are compared whole, ignoring case, so "docking" gives DOCKING and never DOCKING_20, and
	 * "componentmedia_de" gives COMPONENT_MEDIA_DE; null or an unknown key gives NONE.
	 */
	public static Node fromString(String s) {
		if (s == null) {
			return NONE;
		}
		for (Node val : Node.values()) {
			if (val.minMax.equalsIgnoreCase(s))
				return val;
		}
		return NONE;
	}

	@Override
	@JsonIgnore
	public String toString() {
		// NONE prints as null while BROWSER_TABLE and RW_TASK_TABLE print their empty keys, so an
		// empty result does not mean NONE.
		if (this == NONE)
			return null;
		return minMax;
	}
}
