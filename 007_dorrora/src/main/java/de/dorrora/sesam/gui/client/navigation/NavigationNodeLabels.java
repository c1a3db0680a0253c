/*
 * Holds the display texts for the navigation tree, each looked up through LocalStrings once when
 * the class is initialized and then kept as a constant. The names group into six top-level
 * sections, one nested logging group and the entries under each; NavigationNodes passes these
 * texts to its nodes. Because the values are fixed at class initialization, anything that would
 * change what LocalStrings returns later is not reflected in these constants.
 */
package de.dorrora.sesam.gui.client.navigation;

import de.dorrora.sesam.gui.client.LocalStrings;

public class NavigationNodeLabels {

	/**
	 * This one resolves a key from the DockablePanelFactory set, while every other constant here
	 * uses a TopPanel key.
	 */
	public final static String MAIN_SELECTION = LocalStrings.getString("DockablePanelFactory.Subtitle_Properties_view");

	/**
	 * Section headers use TopPanel keys without a leading underscore; the entries beneath them use
	 * keys that start with one.
	 */
	public final static String COMPONENTS = LocalStrings.getString("TopPanel.Components");
	public final static String TASKS = LocalStrings.getString("TopPanel.Tasks");
	public final static String SCHEDULING = LocalStrings.getString("TopPanel.Scheduling");
	public final static String JOB_STATE = LocalStrings.getString("TopPanel.JobState");
	public final static String MONITORING = LocalStrings.getString("TopPanel.Monitoring");
	public final static String LOGGING = LocalStrings.getString("TopPanel.Logging");
	/**
	 * Label for the nested group inside the logging section that holds the disaster, notify and
	 * alarm entries.
	 */
	public static final String INTERFACE_LOG = LocalStrings.getString("TopPanel.Interface_logging");

	// components
	public final static String TOPOLOGY = LocalStrings.getString("TopPanel._Topology");
	public final static String LOADERS = LocalStrings.getString("TopPanel._Loaders");
	public final static String DRIVES = LocalStrings.getString("TopPanel._Drives");
	public final static String MEDIA_POOLS = LocalStrings.getString("TopPanel._MediaPools");
	public final static String MEDIA = LocalStrings.getString("TopPanel._Media");

	// task
	public final static String TASK_BY_CLIENTS = LocalStrings.getString("TopPanel._byClients");
	public final static String TASK_BY_GROUPS = LocalStrings.getString("TopPanel._byGroups");
	public final static String BACKUP_PLANS = LocalStrings.getString("TopPanel._BackupPlans");
	public final static String MIGRATION_TASKS = LocalStrings.getString("TopPanel._MigrationTasks");

	// scheduling

	public final static String SCHEDULES = LocalStrings.getString("TopPanel._Schedules");
	public final static String EVENTS = LocalStrings.getString("TopPanel._Events");
	public final static String CALENDAR_SHEET = LocalStrings.getString("TopPanel._CalendarSheet");

	// job State

	public final static String BACKUPS = LocalStrings.getString("TopPanel._Backups");
	public final static String RESTORE = LocalStrings.getString("TopPanel._Restore");
	public final static String MIGRATION = LocalStrings.getString("TopPanel._Migration");
	public final static String MEDIA_ACTIONS = LocalStrings.getString("TopPanel._MediaActions");

	// monitoring

	public final static String LAST_BACKUP_STATE = LocalStrings.getString("TopPanel._LastBackupState");
	public final static String PROCESSES = LocalStrings.getString("TopPanel._Processes");
	/**
	 * Uses the same key as DRIVES, so the monitoring entry and the component entry show identical
	 * text while staying separate constants.
	 */
	public final static String MONITORING_DRIVES = LocalStrings.getString("TopPanel._Drives");

	// logging

	public final static String STATE = LocalStrings.getString("TopPanel._State");
	public final static String DAY_LOG = LocalStrings.getString("TopPanel._DayLog");
	public final static String ERROR_LOG = LocalStrings.getString("TopPanel._ErrorLog");

	public final static String PROTOCOL_RESTORE = LocalStrings.getString("TopPanel._ProtocolRestore");
	/**
	 * These three label the entries grouped under INTERFACE_LOG in the navigation tree.
	 */
	public final static String PROTOCOL_DISASTER = LocalStrings.getString("TopPanel._DisasterLog");
	public final static String PROTOCOL_NOTIFY = LocalStrings.getString("TopPanel._NotifyLog");
	public final static String PROTOCOL_ALARM = LocalStrings.getString("TopPanel._AlarmLog");


}
