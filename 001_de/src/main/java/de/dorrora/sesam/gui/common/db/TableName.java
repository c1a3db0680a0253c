/*
 * Holds the database table names as string constants, so that code building queries can share one
 * spelling for each table. Each value is the literal table name, in lower case with underscores.
 * The Java constant names do not always mirror those literals, so any code that works with the
 * text of a query sees the value and never the constant's name.
 */
package de.dorrora.sesam.gui.common.db;

public class TableName {

	public static final String ACCOUNTS = "accounts";
	public static final String CAL_SHEETS = "cal_sheets";
	public static final String CAPACITIES = "capacities";
	public static final String CLIENTS = "clients";
	public static final String COMMAND_EVENTS = "command_events";
	public static final String COMMANDS = "commands";
	public static final String DATA_STORE = "data_stores";
	/**
	 * DATA_STORE is singular but its value is the plural table name "data_stores".
	 */
	public static final String DATA_STORE_TYPES = "data_store_types";
	public static final String DEFAULTS = "defaults";
	public static final String DRIVE_GROUPS = "drive_groups";
	public static final String DRIVE_TYPES = "drive_types";
	public static final String DRIVE_VENDORS = "drive_vendors";
	public static final String HW_DRIVES = "hw_drives";
	public static final String HW_LOADERS = "hw_loaders";
	public static final String INTERFACES = "interfaces";
	public static final String LOADER_CONTENTS = "loader_contents";
	public static final String LOADER_DEVICES = "loader_devices";
	public static final String LOCATIONS = "locations";
	public static final String MEDIA = "media";
	public static final String MEDIA_POOLS = "media_pools";
	public static final String MEDIA_RESULTS = "media_results";
	public static final String MEDIA_TYPES = "media_types";
	/**
	 * The three media pool tables are spelled differently from their constants:
	 * "mediapool_locations" and "mediapool_relations" have no underscore between media and pool,
	 * and the events table is "mediapools_events" with a plural first part; anything that matches
	 * table names by pattern has to use these exact literals.
	 */
	public static final String MEDIA_POOL_LOCATIONS = "mediapool_locations";
	public static final String MEDIA_POOL_RELATIONS = "mediapool_relations";
	public static final String MEDIA_POOL_EVENTS = "mediapools_events";
	public static final String MIGRATION_EVENTS = "migration_events";
	public static final String MIGRATION_RESULTS = "migration_results";
	public static final String MIGRATION_TASKS = "migration_tasks";
	public static final String NEWDAY_EVENTS = "newday_events";
	public static final String NOTIFICATIONS = "notifications";
	public static final String OPER_SYSTEMS = "oper_systems";
	/**
	 * PARAM_FIX maps to the plural literal "params_fix".
	 */
	public static final String PARAM_FIX = "params_fix";
	public static final String PREFERENCES = "preferences";
	public static final String PROFILES = "profiles";
	public static final String RESTORE_EVENTS = "restore_events";
	public static final String RESTORE_RESULTS = "restore_results";
	public static final String RESTORE_TASKS = "restore_tasks";
	public static final String RESTORE_USERS = "restore_users";
	public static final String RESULT_LBLS = "result_lbls";
	public static final String RESULTS = "results";
	public static final String SCHEDULES = "schedules";
	public static final String SERVERS = "servers";
	
	public static final String SESSIONS = "sessions";
	public static final String SYNTAXES = "syntaxes";
	public static final String TASK_EVENTS = "task_events";
	public static final String TASK_GROUP_RELATIONS = "task_group_relations";
	public static final String TASK_GROUPS = "task_groups";
	public static final String TASK_SOURCES = "task_sources";
	public static final String TASK_TYPES = "task_types";
	public static final String TASKS = "tasks";
	public static final String TERMS = "terms";
	public static final String USER_SCHEDS = "user_scheds";
	public static final String USERS = "users";


}
