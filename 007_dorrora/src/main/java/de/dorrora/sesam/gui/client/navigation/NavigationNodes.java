/*
 * Builds the fixed structure of the navigation tree as static IconNode instances: six section
 * roots, one array of children per section, and a nested interface-logging group inside the
 * logging section. Callers get the top level as fresh lists of NavigationRow wrappers, either all
 * six roots or a three-root restricted set. They then ask getStaticChildren for the children of a
 * node, which matches by reference and returns one of the shared arrays. Every node is created
 * once at class initialization, so all lists and lookups hand out the same IconNode objects.
 * Arrays are returned directly, so a caller that writes into one changes it for every later
 * lookup.
 */
package de.dorrora.sesam.gui.client.navigation;

import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.UIManager;

public class NavigationNodes {

	/**
	 * Static fields initialize in textual order, so this icon must be set before the root nodes
	 * below use it. UIManager.getIcon yields null when the look and feel has no entry for the key.
	 */
	static Icon directoryIcon = UIManager.getIcon("Tree.openIcon");

	/* ROOTS */
	static IconNode rootComponents = new IconNode(directoryIcon, NavigationNodeLabels.COMPONENTS,
			"Components", "Components", new String(NavigationNodeLabels.COMPONENTS), true);
	static IconNode rootTasks = new IconNode(directoryIcon, NavigationNodeLabels.TASKS, "Tasks", "Tasks",
			new String(NavigationNodeLabels.TASKS), true);
	static IconNode rootScheduling = new IconNode(directoryIcon, NavigationNodeLabels.SCHEDULING,
			"Scheduling", "Scheduling", new String(NavigationNodeLabels.SCHEDULING), true);
	static IconNode rootJobState = new IconNode(directoryIcon, NavigationNodeLabels.JOB_STATE,
			"JobState", "JobState", new String(NavigationNodeLabels.JOB_STATE), true);
	static IconNode rootMonitoring = new IconNode(directoryIcon, NavigationNodeLabels.MONITORING,
			"Monitoring", "Monitoring", new String(NavigationNodeLabels.MONITORING), true);
	static IconNode rootLogging = new IconNode(directoryIcon, NavigationNodeLabels.LOGGING, "Logging",
			"Loggings", new String(NavigationNodeLabels.LOGGING), true);

	/**
	 * The order here is the order of getRootIconList. This array must be declared after the roots
	 * it lists, or it would hold nulls from fields not yet initialized.
	 */
	static IconNode[] roots = { rootComponents, rootTasks, rootScheduling, rootJobState, rootMonitoring, rootLogging };

	/**
	 * Subset of the roots in the same order: components, tasks and scheduling are left out.
	 */
	static IconNode[] restrictedRoots = { rootJobState, rootMonitoring, rootLogging };

	/* COMPONENTS */
	static IconNode topology = new IconNode(SesamIconsFactory.getImageIcon("/images/topology.gif"),
			NavigationNodeLabels.TOPOLOGY, "Topology", "Topology", new String(NavigationNodeLabels.TOPOLOGY), false);
	static IconNode loaders = new IconNode(SesamIconsFactory.getImageIcon("/images/loader.gif"),
			NavigationNodeLabels.LOADERS, "Loaders", "Loaders", new String(NavigationNodeLabels.LOADERS), false);
	static IconNode drives = new IconNode(SesamIconsFactory.getImageIcon("/images/drive.gif"),
			NavigationNodeLabels.DRIVES, "Drives", "Drives", new String(NavigationNodeLabels.DRIVES), false);
	static IconNode mediaPools = new IconNode(SesamIconsFactory.getImageIcon("/images/mediapool.gif"),
			NavigationNodeLabels.MEDIA_POOLS, "Media Pools", "Media Pools", new String(
					NavigationNodeLabels.MEDIA_POOLS), false);
	static IconNode media = new IconNode(SesamIconsFactory.getImageIcon("/images/media.gif"),
			NavigationNodeLabels.MEDIA, "Media", "Media", new String(NavigationNodeLabels.MEDIA), false);

	/**
	 * Returned as-is by getStaticChildren for rootComponents, so its order is the display order of
	 * these entries.
	 */
	static IconNode[] components = { topology, loaders, drives, mediaPools, media };

	/* TASKS */
	static IconNode byClients = new IconNode(SesamIconsFactory.getImageIcon("/images/task.gif"),
			NavigationNodeLabels.TASK_BY_CLIENTS, "TaskByClients", "TaskByClients", new String(
			NavigationNodeLabels.TASK_BY_CLIENTS), false);
	static IconNode byGroups = new IconNode(SesamIconsFactory.getImageIcon("/images/tskgroup.gif"),
			NavigationNodeLabels.TASK_BY_GROUPS, "TaskByGroups", "TaskByGroups", new String(
			NavigationNodeLabels.TASK_BY_GROUPS), false);
	static IconNode backupPlans = new IconNode(SesamIconsFactory.getImageIcon("/images/taskevent.gif"),
			NavigationNodeLabels.BACKUP_PLANS, "BackupPlans", "BackupPlans", new String(
			NavigationNodeLabels.BACKUP_PLANS), false);
	static IconNode migrationTasks = new IconNode(SesamIconsFactory.getImageIcon("/images/migration.gif"),
			NavigationNodeLabels.MIGRATION_TASKS, "MigrationTasks", "MigrationTasks", new String(
			NavigationNodeLabels.MIGRATION_TASKS), false);

	static IconNode[] tasks = { byClients, byGroups, backupPlans, migrationTasks };

	/* SCHEDULING */
	static IconNode schedules = new IconNode(SesamIconsFactory.getImageIcon("/images/schedule.gif"),
			NavigationNodeLabels.SCHEDULES, "Schedules", "Schedules", new String(NavigationNodeLabels.SCHEDULES),
			false);
	static IconNode events = new IconNode(SesamIconsFactory.getImageIcon("/images/event.gif"),
			NavigationNodeLabels.EVENTS, "Events", "Events", new String(NavigationNodeLabels.EVENTS), false);
	static IconNode calendarSheet = new IconNode(SesamIconsFactory.getImageIcon("/images/book.gif"),
			NavigationNodeLabels.CALENDAR_SHEET, "CalendarSheet", "CalendarSheet", new String(
			NavigationNodeLabels.CALENDAR_SHEET), false);

	static IconNode[] scheduling = { schedules, events, calendarSheet };

	/* JOB STATE */
	static IconNode backups = new IconNode(SesamIconsFactory.getImageIcon("/images/backup.gif"),
			NavigationNodeLabels.BACKUPS, "Backups", "Backups", new String(NavigationNodeLabels.BACKUPS), true);
	static IconNode restore = new IconNode(SesamIconsFactory.getImageIcon("/images/restore.gif"),
			NavigationNodeLabels.RESTORE, "Restore", "Restore", new String(NavigationNodeLabels.RESTORE), true);
	static IconNode migration = new IconNode(SesamIconsFactory.getImageIcon("/images/migration.gif"),
			NavigationNodeLabels.MIGRATION, "Migration", "MigrationSheet", new String(
			NavigationNodeLabels.MIGRATION), true);
	static IconNode mediaActions = new IconNode(SesamIconsFactory.getImageIcon("/images/mediapool.gif"),
			NavigationNodeLabels.MEDIA_ACTIONS, "MediaActions", "MediaActions", new String(
					NavigationNodeLabels.MEDIA_ACTIONS), true);

	/**
	 * Unlike the other groups of entries, all four job-state nodes pass true as their last
	 * argument, as the roots do.
	 */
	static IconNode[] jobState = { backups, restore, migration, mediaActions };

	/* MONITORING */

	static IconNode lastBackupState = new IconNode(SesamIconsFactory.getImageIcon("/images/task.gif"),
			NavigationNodeLabels.LAST_BACKUP_STATE, "LastBackupState", "LastBackupState", new String(
			NavigationNodeLabels.LAST_BACKUP_STATE), false);
	/**
	 * Here the fifth argument is a fixed text rather than a copy of the label; the logging entries
	 * below do the same.
	 */
	static IconNode processes = new IconNode(SesamIconsFactory.getImageIcon("/images/schedule.gif"),
			NavigationNodeLabels.PROCESSES, "Processes", "Processes", new String("userObject Processes"),
			false);
	static IconNode monitoringDrives = new IconNode(SesamIconsFactory.getImageIcon("/images/drivegroup.gif"),
			NavigationNodeLabels.MONITORING_DRIVES, "MonitoringDrives", "MonitoringDrives", new String(
					NavigationNodeLabels.PROCESSES), false);

	static IconNode[] monitoring = { lastBackupState, processes, monitoringDrives };

	/* LOGGING */
	static IconNode state = new IconNode(SesamIconsFactory.getImageIcon("/images/protocol.gif"),
			NavigationNodeLabels.STATE, "State", "State", new String("userObject State"), false);
	static IconNode dayLog = new IconNode(SesamIconsFactory.getImageIcon("/images/protocol.gif"),
			NavigationNodeLabels.DAY_LOG, "DayLog", "DayLog", new String("userObject DayLog"), false);
	static IconNode errorLog = new IconNode(SesamIconsFactory.getImageIcon("/images/protocol.gif"),
			NavigationNodeLabels.ERROR_LOG, "ErrorLog", "ErrorLog", new String("userObject ErrorLog"), false);

	/* INTERFACE LOGGING */
	static IconNode rootInterfaceLog = new IconNode(directoryIcon, NavigationNodeLabels.INTERFACE_LOG,
			"Logging", "Loggings", new String(NavigationNodeLabels.LOGGING), true);
	static IconNode disaster = new IconNode(SesamIconsFactory.getImageIcon("/images/protocol.gif"),
			NavigationNodeLabels.PROTOCOL_DISASTER, "Disaster", "Disaster", new String("userObject DisasterLog"),
			false);
	static IconNode notify = new IconNode(SesamIconsFactory.getImageIcon("/images/protocol.gif"),
			NavigationNodeLabels.PROTOCOL_NOTIFY, "Notify", "Notify", new String("userObject DisasterLog"), false);
	static IconNode alarm = new IconNode(SesamIconsFactory.getImageIcon("/images/protocol.gif"),
			NavigationNodeLabels.PROTOCOL_ALARM, "Alarm", "Alarm", new String("userObject DisasterLog"), false);

	/**
	 * rootInterfaceLog comes last, so the nested group follows the three log entries.
	 */
	static IconNode[] logging = { state, dayLog, errorLog, rootInterfaceLog};

	static IconNode[] interfaceLog= { disaster, notify, alarm };

	/**
	 * Returns a new list on every call, with one NavigationRow per root in array order, six in
	 * all. The wrapped nodes themselves are shared across calls.
	 */
	public static List<NavigationRow> getRootIconList() {
		List<NavigationRow> rootList = new ArrayList<NavigationRow>();
		for (IconNode root : roots) {
			rootList.add(new NavigationRow(root));
		}
		return rootList;
	}

	/**
	 * Same construction over the restricted roots, giving three rows: job state, monitoring and
	 * logging.
	 */
	public static List<NavigationRow> getRestrictedIconList() {
		List<NavigationRow> rootList = new ArrayList<NavigationRow>();
		for (IconNode root : restrictedRoots) {
			rootList.add(new NavigationRow(root));
		}
		return rootList;
	}

	/**
	 * Matches by reference, so only these exact static instances are found. Any leaf, an
	 * equal-looking node built elsewhere, or null falls through to null. For example, passing
	 * rootLogging returns four nodes; passing the last of them, rootInterfaceLog, then returns
	 * disaster, notify and alarm.
	 */
	public static IconNode[] getStaticChildren(IconNode node) {
		if (node == rootComponents)
			return components;
		if (node == rootTasks)
			return tasks;
		if (node == rootScheduling)
			return scheduling;
		if (node == rootJobState)
			return jobState;
		if (node == rootMonitoring)
			return monitoring;
		if (node == rootLogging)
			return logging;
		if (node == rootInterfaceLog)
			return interfaceLog;

		return null;
	}
}
