/*
 * Defines the fixed navigation tree as static IconNode instances. There are six top-level folders,
 * each with an array of child nodes, and an interface-log folder nested inside the logging folder
 * with its own children. getRootIconList and getRestrictedIconList wrap either all roots or the
 * job-state, monitoring and logging subset in fresh NavigationRow objects. getStaticChildren maps
 * a folder node to its child array by object identity. Every node is created once at class load,
 * so all callers share the same IconNode instances and arrays.
 */
package de.dorrora.sesam.gui.client.navigation;

import static de.dorrora.sesam.gui.client.navigation.NavigationNodeLabels.*;

import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.UIManager;

public class NavigationNodes {

	/**
	 * Read from the current look and feel once, at class load, so a later look-and-feel change
	 * does not update the folder icon. UIManager returns null if the key is missing.
	 */
	static Icon directoryIcon = UIManager.getIcon("Tree.openIcon");

	/**
	 * Each root gets the folder icon, its localized label, two fixed English names, a fresh String
	 * copy of the label and true as its last argument. new String gives each node its own string
	 * instance, distinct by identity from the shared constant.
	 */
	static IconNode rootComponents	= new IconNode(directoryIcon, COMPONENTS, "Components", "Components", new String(COMPONENTS), true);
	static IconNode rootTasks		= new IconNode(directoryIcon, TASKS, "Tasks", "Tasks", new String(TASKS), true);
	static IconNode rootScheduling	= new IconNode(directoryIcon, SCHEDULING, "Scheduling", "Scheduling", new String(SCHEDULING), true);
	static IconNode rootJobState	= new IconNode(directoryIcon, JOB_STATE, "JobState", "JobState", new String(JOB_STATE), true);
	static IconNode rootMonitoring	= new IconNode(directoryIcon, MONITORING, "Monitoring", "Monitoring", new String(MONITORING), true);
	static IconNode rootLogging		= new IconNode(directoryIcon, LOGGING, "Logging", "Loggings",  new String(LOGGING), true);

	/**
	 * The order here is the display order of the top-level rows that getRootIconList builds.
	 */
	static IconNode[] roots ={
		rootComponents,
		rootTasks,
		rootScheduling,
		rootJobState,
		rootMonitoring,
		rootLogging
	};
	
	/**
	 * Holds the same instances as roots, not copies, so a row from either list refers to one
	 * shared node.
	 */
	static IconNode[] restrictedRoots ={
		rootJobState,
		rootMonitoring,
		rootLogging
	};

	static IconNode topology		= new IconNode(SesamIconsFactory.getImageIcon("/images/topology.gif"), TOPOLOGY, "Topology", "Topology", new String(TOPOLOGY), false);

	static IconNode clients		= new IconNode(SesamIconsFactory.getImageIcon("/images/client.gif"), CLIENTS, "Clients", "Clients", new String(CLIENTS), false);
	static IconNode loaders		= new IconNode(SesamIconsFactory.getImageIcon("/images/loader.gif"), LOADERS, "Loaders", "Loaders", new String(LOADERS), false);
	static IconNode drives		= new IconNode(SesamIconsFactory.getImageIcon("/images/drive.gif"), DRIVES, "Drives", "Drives", new String(DRIVES), false);
	static IconNode mediaPools	= new IconNode(SesamIconsFactory.getImageIcon("/images/mediapool.gif"),MEDIA_POOLS, "Media Pools", "Media Pools", new String(MEDIA_POOLS), false);
	static IconNode media		= new IconNode(SesamIconsFactory.getImageIcon("/images/media.gif"), MEDIA, "Media", "Media", new String(MEDIA), false);
	static IconNode dataStores	= new IconNode(SesamIconsFactory.getImageIcon("/images/datastore.gif"), DATA_STORES, "DataStores", "DataStores", new String(DATA_STORES), false);

	/**
	 * Display order differs from declaration order: dataStores comes third, right after clients.
	 */
	static IconNode[] components={
		topology,
		clients,
		dataStores,
		loaders,
		drives,
		mediaPools,
		media
	};

	static IconNode byClients 		= new IconNode(SesamIconsFactory.getImageIcon("/images/task.gif"), TASK_BY_CLIENTS, "TaskByClients", "TaskByClients", new String(TASK_BY_CLIENTS), false);
	static IconNode byGroups 		= new IconNode(SesamIconsFactory.getImageIcon("/images/tskgroup.gif"), TASK_BY_GROUPS, "TaskByGroups", "TaskByGroups", new String(TASK_BY_GROUPS), false);
	static IconNode backupPlans		= new IconNode(SesamIconsFactory.getImageIcon("/images/taskevent.gif"), BACKUP_PLANS, "BackupPlans", "BackupPlans", new String(BACKUP_PLANS), false);
	static IconNode migrationTasks	= new IconNode(SesamIconsFactory.getImageIcon("/images/migration.gif"), MIGRATION_TASKS, "MigrationTasks", "MigrationTasks", new String(MIGRATION_TASKS), false);
	static IconNode taskList		= new IconNode(SesamIconsFactory.getImageIcon("/images/tablepanel.gif"), TASK_AS_LIST, "TaskAsList", "TaskAsList", new String(TASK_AS_LIST), false);
	static IconNode[] tasks =
	{
		byClients,
		byGroups,
		backupPlans,
    	migrationTasks,
    	taskList
	};

	static IconNode schedules 		= new IconNode(SesamIconsFactory.getImageIcon("/images/schedule.gif"), SCHEDULES, "Schedules", "Schedules", new String(SCHEDULES), false);
	static IconNode events 			= new IconNode(SesamIconsFactory.getImageIcon("/images/event.gif"), EVENTS, "Events", "Events", new String(EVENTS), false);
	static IconNode calendarSheet 	= new IconNode(SesamIconsFactory.getImageIcon("/images/book.gif"), CALENDAR_SHEET, "CalendarSheet", "CalendarSheet", new String(CALENDAR_SHEET), false);
	static IconNode[] scheduling = {
		schedules,
		events,
		calendarSheet
	};

	/**
	 * Unlike the other child nodes, the job-state children pass true as their last argument, as
	 * the roots do.
	 */
	static IconNode backups			= new IconNode(SesamIconsFactory.getImageIcon("/images/backup.gif"), BACKUPS, "Backups", "Backups", new String(BACKUPS), true);
	static IconNode restore			= new IconNode(SesamIconsFactory.getImageIcon("/images/restore.gif"), RESTORE, "Restore", "Restore", new String(RESTORE), true);
	static IconNode migration		= new IconNode(SesamIconsFactory.getImageIcon("/images/migration.gif"), MIGRATION, "Migration", "MigrationSheet", new String(MIGRATION), true);
	static IconNode mediaActions	= new IconNode(SesamIconsFactory.getImageIcon("/images/mediapool.gif"),MEDIA_ACTIONS, "MediaActions", "MediaActions", new String(MEDIA_ACTIONS), true);
	static IconNode[] jobState = {
		backups,
		restore,
		migration,
		mediaActions
	};

	static IconNode lastBackupState 	= new IconNode(SesamIconsFactory.getImageIcon("/images/task.gif"), LAST_BACKUP_STATE, "LastBackupState", "LastBackupState", new String(LAST_BACKUP_STATE), false);
	static IconNode processes 			= new IconNode(SesamIconsFactory.getImageIcon("/images/schedule.gif"), PROCESSES, "Processes", "Processes", new String("userObject Processes"), false);
	static IconNode monitoringDrives	= new IconNode(SesamIconsFactory.getImageIcon("/images/drivegroup.gif"), MONITORING_DRIVES, "MonitoringDrives", "MonitoringDrives", new String(PROCESSES), false);
	static IconNode[] monitoring 		=
	{
		lastBackupState,
		processes,
		monitoringDrives
	};

	static IconNode state 			= new IconNode(SesamIconsFactory.getImageIcon("/images/protocol.gif"), STATE, "State", "State", new String("userObject State"), false);
	static IconNode dayLog 			= new IconNode(SesamIconsFactory.getImageIcon("/images/protocol.gif"), DAY_LOG, "DayLog", "DayLog", new String("userObject DayLog"), false);
	static IconNode errorLog 		= new IconNode(SesamIconsFactory.getImageIcon("/images/protocol.gif"), ERROR_LOG, "ErrorLog", "ErrorLog", new String("userObject ErrorLog"), false);
	/**
	 * Although it is listed as a child of the logging folder, it is also matched in
	 * getStaticChildren, which makes it the only second-level folder. Like a root, it uses the
	 * folder icon and passes true.
	 */
	static IconNode rootInterfaceLog= new IconNode(directoryIcon, INTERFACE_LOG, "Logging", "Loggings", new String(LOGGING), true);

	  static IconNode disaster	=new IconNode(SesamIconsFactory.getImageIcon("/images/protocol.gif"), PROTOCOL_DISASTER, "Disaster", "Disaster", new String("userObject DisasterLog"), false);
	  static IconNode notify	=new IconNode(SesamIconsFactory.getImageIcon("/images/protocol.gif"), PROTOCOL_NOTIFY, "Notify", "Notify", new String("userObject DisasterLog"), false);
	  static IconNode alarm		=new IconNode(SesamIconsFactory.getImageIcon("/images/protocol.gif"), PROTOCOL_ALARM, "Alarm", "Alarm", new String("userObject DisasterLog"), false);

	  static IconNode[] logging ={
		state,
		dayLog,
		errorLog,
		rootInterfaceLog
	 };

	static IconNode[] interfaceLog = {
		disaster,
		notify,
		alarm
	};

	/**
	 * Builds a new list on each call, with one new NavigationRow per root in array order, giving
	 * six rows. The rows are new objects but wrap the shared static nodes.
	 */
	public static List<NavigationRow> getRootIconList(){
		List<NavigationRow> rootList = new ArrayList<NavigationRow>();
		for (IconNode root : roots)
			rootList.add(new NavigationRow(root));
		return rootList;
	}
	
	/**
	 * Works like getRootIconList but over the three restricted roots, so it yields three rows: job
	 * state, monitoring and logging.
	 */
	public static List<NavigationRow> getRestrictedIconList(){
		List<NavigationRow> rootList = new ArrayList<NavigationRow>();
		for (IconNode root : restrictedRoots)
			rootList.add(new NavigationRow(root));
		return rootList;
	}	

	/**
	 * Compares by reference, so only the exact static folder instances match; a leaf, an
	 * equal-looking node built elsewhere, or null gets null. The returned array is the shared
	 * static one, so writing into it changes the tree for every later caller. For example, passing
	 * rootLogging yields state, dayLog, errorLog and rootInterfaceLog, and passing
	 * rootInterfaceLog yields disaster, notify and alarm.
	 */
	public static IconNode[] getStaticChildren(IconNode node){
		if (node == rootComponents)
			return components;
		else if (node == rootTasks)
			return tasks;
		else if (node == rootScheduling)
			return scheduling;
		else if (node == rootJobState)
			return jobState;
		else if (node == rootMonitoring)
			return monitoring;
		else if (node == rootLogging)
			return logging;
		else if (node == rootInterfaceLog)
			return interfaceLog;
		// Null means the node has no static children, so callers must check for it before
		// iterating.
		return null;
	}
}
