/*
 * Holds the localized display texts for the navigation tree's nodes as string constants, each
 * looked up through LocalStrings by resource key. NavigationNodes imports these statically to
 * label its IconNodes.
 */
package de.dorrora.sesam.gui.client.navigation;

import de.dorrora.sesam.gui.client.LocalStrings;

/**
 * Every value is resolved once, when the class is first loaded. The labels therefore show the
 * language LocalStrings serves at that moment, and a later language switch does not change them.
 */
public class NavigationNodeLabels {

	/**
	 * Uses a key from the DockablePanelFactory group, not the TopPanel group used by all the other
	 * labels.
	 */
	public static final String MAIN_SELECTION						= LocalStrings.getString("DockablePanelFactory.Subtitle_Properties_view");
	public static final String COMPONENTS							= LocalStrings.getString("TopPanel.Components");
	public static final String TASKS								= LocalStrings.getString("TopPanel.Tasks");
	public static final String SCHEDULING							= LocalStrings.getString("TopPanel.Scheduling");
	public static final String JOB_STATE							= LocalStrings.getString("TopPanel.JobState");
	public static final String MONITORING							= LocalStrings.getString("TopPanel.Monitoring");
	public static final String LOGGING								= LocalStrings.getString("TopPanel.Logging");
	/**
	 * Labels the nested interface-log folder, rootInterfaceLog, which sits under the logging root
	 * in NavigationNodes.
	 */
	public static final String INTERFACE_LOG						= LocalStrings.getString("TopPanel.Interface_logging");
	/**
	 * Child-node labels start here. They use keys with a leading underscore, unlike the root and
	 * folder labels above.
	 */
	public static final String TOPOLOGY								= LocalStrings.getString("TopPanel._Topology");
	public static final String CLIENTS								= LocalStrings.getString("TopPanel._Clients");
	public static final String LOADERS								= LocalStrings.getString("TopPanel._Loaders");
	public static final String DRIVES								= LocalStrings.getString("TopPanel._Drives");
	public static final String MEDIA_POOLS							= LocalStrings.getString("TopPanel._MediaPools");
	public static final String MEDIA								= LocalStrings.getString("TopPanel._Media");
	public static final String DATA_STORES							= LocalStrings.getString("TopPanel._DataStores");
	public static final String TASK_AS_LIST							= LocalStrings.getString("TopPanel._TaskAsList");
	public static final String TASK_BY_CLIENTS						= LocalStrings.getString("TopPanel._byClients");
	public static final String TASK_BY_GROUPS						= LocalStrings.getString("TopPanel._byGroups");
	public static final String BACKUP_PLANS							= LocalStrings.getString("TopPanel._BackupPlans");
	public static final String MIGRATION_TASKS						= LocalStrings.getString("TopPanel._MigrationTasks");
	public static final String SCHEDULES							= LocalStrings.getString("TopPanel._Schedules");
	public static final String EVENTS								= LocalStrings.getString("TopPanel._Events");
	public static final String CALENDAR_SHEET						= LocalStrings.getString("TopPanel._CalendarSheet");
	public static final String BACKUPS								= LocalStrings.getString("TopPanel._Backups");
	public static final String RESTORE								= LocalStrings.getString("TopPanel._Restore");
	public static final String MIGRATION							= LocalStrings.getString("TopPanel._Migration");
	public static final String MEDIA_ACTIONS						= LocalStrings.getString("TopPanel._MediaActions");
	public static final String LAST_BACKUP_STATE					= LocalStrings.getString("TopPanel._LastBackupState");
	public static final String PROCESSES 							= LocalStrings.getString("TopPanel._Processes");
	/**
	 * Reads the same key as DRIVES, so the drives node under monitoring and the one under
	 * components show identical text.
	 */
	public static final String MONITORING_DRIVES					= LocalStrings.getString("TopPanel._Drives");
	public static final String STATE								= LocalStrings.getString("TopPanel._State");
	public static final String DAY_LOG								= LocalStrings.getString("TopPanel._DayLog");
	public static final String ERROR_LOG							= LocalStrings.getString("TopPanel._ErrorLog");
	public static final String PROTOCOL_RESTORE						= LocalStrings.getString("TopPanel._RestoreLog");
	/**
	 * These three label the disaster, notify and alarm nodes that NavigationNodes places under the
	 * interface-log folder.
	 */
	public static final String PROTOCOL_DISASTER					= LocalStrings.getString("TopPanel._DisasterLog");
	public static final String PROTOCOL_NOTIFY						= LocalStrings.getString("TopPanel._NotifyLog");
	public static final String PROTOCOL_ALARM						= LocalStrings.getString("TopPanel._AlarmLog");




}
