/*
 * Holds the translated display texts of the navigation tree as string constants. Each is looked up
 * once through I18n.get when the class is initialized, so later changes in what I18n.get returns
 * are not picked up. NavigationNodes passes these constants as the labels of its root, group and
 * leaf nodes. The blank-line groups follow its tree: roots, components and tapes, tasks,
 * scheduling, job states, monitoring, health check, and logs.
 */
package de.dorrora.sesam.gui.client.navigation;

import de.dorrora.sesam.common.text.I18n;

public class NavigationNodeLabels {

	/**
	 * Unlike every other constant here, this one reads a Label key instead of a TopPanel key.
	 */
	public static final String MAIN_SELECTION = I18n.get("Label.Properties");

	public static final String COMPONENTS = I18n.get("TopPanel.Components");
	public static final String TASKS = I18n.get("TopPanel.Tasks");
	public static final String SCHEDULING = I18n.get("TopPanel.Scheduling");
	public static final String JOB_STATE = I18n.get("TopPanel.JobState");
	public static final String MONITORING = I18n.get("TopPanel.Monitoring");
	public static final String LOGGING = I18n.get("TopPanel.Logging");

	/**
	 * NavigationNodes uses CLIENTS as the label of its topology node, the first child under the
	 * components root.
	 */
	public static final String CLIENTS = I18n.get("TopPanel.Clients");
	public static final String LOADERS = I18n.get("TopPanel.Loaders");
	public static final String DRIVES = I18n.get("TopPanel.Drives");
	public static final String MEDIA_POOLS = I18n.get("TopPanel.MediaPools");
	public static final String MEDIA = I18n.get("TopPanel.Media");
	public static final String DATA_STORES = I18n.get("TopPanel.DataStores");
	public static final String TAPES = I18n.get("TopPanel.Tapes");

	public static final String TASK_BY_CLIENTS = I18n.get("TopPanel.ByClients");
	public static final String TASK_BY_GROUPS = I18n.get("TopPanel.ByGroups");
	public static final String COMMANDS = I18n.get("TopPanel.Commands");
	public static final String BACKUP_PLANS = I18n.get("TopPanel.BackupPlans");
	public static final String MIGRATION_TASKS = I18n.get("TopPanel.MigrationTasks");
	public static final String REPLICATION_TASKS = I18n.get("TopPanel.ReplicationTasks");

	public static final String SCHEDULES = I18n.get("TopPanel.Schedules");
	public static final String EVENTS = I18n.get("TopPanel.Events");
	public static final String CALENDAR_SHEET = I18n.get("TopPanel.CalendarSheet");

	public static final String RESULTS = I18n.get("TopPanel.Results");
	public static final String BACKUPS = I18n.get("TopPanel.Backups");
	public static final String RESTORES = I18n.get("TopPanel.Restores");
	public static final String MIGRATION = I18n.get("TopPanel.Migration");
	public static final String MEDIA_ACTIONS = I18n.get("TopPanel.MediaActions");

	public static final String HEALTH_CHECK = I18n.get("TopPanel.HealthCheck");
	public static final String PROTOCOLS = I18n.get("TopPanel.Protocols");
	public static final String INTERFACE_LOG = I18n.get("TopPanel.Interfaces");
	public static final String REPORTS = I18n.get("TopPanel.Reports");

	public static final String DASHBOARD = I18n.get("TopPanel.Dashboard");
	public static final String LAST_BACKUP_STATE = I18n.get("TopPanel.LastBackupState");
	public static final String PROCESSES = I18n.get("TopPanel.Processes");
	/**
	 * Reads the same TopPanel.Drives key as DRIVES, so the drives node under health check and the
	 * drives node under tapes show identical text.
	 */
	public static final String MONITORING_DRIVES = I18n.get("TopPanel.Drives");
	public static final String NOTIFICATION_CENTER = I18n.get("TopPanel.NotificationCenter");

	public static final String STATE = I18n.get("TopPanel.State");
	/**
	 * DAY_LOG and ERROR_LOG label the two children of the Protocols root.
	 */
	public static final String DAY_LOG = I18n.get("TopPanel.DayLog");
	public static final String ERROR_LOG = I18n.get("TopPanel.ErrorLog");

	/**
	 * These three label the children of the Interfaces root, which is itself labelled
	 * INTERFACE_LOG.
	 */
	public static final String PROTOCOL_DISASTER = I18n.get("TopPanel.DisasterLog");
	public static final String PROTOCOL_NOTIFY = I18n.get("TopPanel.NotifyLog");
	public static final String PROTOCOL_ALARM = I18n.get("TopPanel.AlarmLog");
}
