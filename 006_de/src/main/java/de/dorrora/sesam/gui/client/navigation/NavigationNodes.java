/*
 * Defines the navigation tree as static IconNode instances, grouped into one array per parent
 * node, and filters those nodes by the user's mode strings. getRoots returns the top-level nodes.
 * getChildren maps a parent node to its array, copies it and removes the entries the given modes
 * may not see. Every caller shares the same node objects, and getChildren can change the icon name
 * of the monitoring root, so that change lasts for later calls. Both methods return unmodifiable
 * lists, and null or empty modes filter nothing.
 */
package de.dorrora.sesam.gui.client.navigation;

import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class NavigationNodes {

	static IconNode rootComponents = new IconNode(null, NavigationNodeLabels.COMPONENTS, "Components", null, null, true);
	static IconNode rootTasks = new IconNode(null, NavigationNodeLabels.TASKS, "Tasks", null, null, true);
	static IconNode rootScheduling = new IconNode(null, NavigationNodeLabels.SCHEDULING, "Scheduling", null, null, true);
	static IconNode rootJobState = new IconNode(null, NavigationNodeLabels.JOB_STATE, "JobState", null, null, true);
	static IconNode rootMonitoring = new IconNode(null, NavigationNodeLabels.MONITORING, "Monitoring", null, null, true);

	/**
	 * Array order is the display order of the top-level nodes before getRoots filters them.
	 */
	static IconNode[] roots = { rootComponents, rootTasks, rootScheduling, rootJobState,
			rootMonitoring };

	static IconNode topology = new IconNode(ImageRegistry.getInstance().getImageIcon("topology"),
			NavigationNodeLabels.CLIENTS, "ComponentTopology", null, null, false);
	static IconNode dataStores = new IconNode(ImageRegistry.getInstance().getImageIcon("datastore"),
			NavigationNodeLabels.DATA_STORES, "ComponentDatastores", null, null, false);
	static IconNode mediaPools = new IconNode(ImageRegistry.getInstance().getImageIcon("mediapool"),
			NavigationNodeLabels.MEDIA_POOLS, "ComponentMediapools", null, null, false);
	static IconNode rootTapes = new IconNode(null, NavigationNodeLabels.TAPES, "Tapes", null, null, true);

	/**
	 * rootTapes is both a child here and the parent of the tapes array, which gives the tree a
	 * third level under Components.
	 */
	static IconNode[] components = { topology, dataStores, mediaPools, rootTapes };

	static IconNode loaders = new IconNode(ImageRegistry.getInstance().getOverlayImageIcon("loader",
			DefaultOverlayImageDescriptors.MEDIA), NavigationNodeLabels.LOADERS, "ComponentLoaders", null, null, false);
	static IconNode drives = new IconNode(ImageRegistry.getInstance().getImageIcon("drivegroup"), NavigationNodeLabels.DRIVES,
			"ComponentDrivegroups", null, null, false);
	static IconNode media = new IconNode(ImageRegistry.getInstance().getImageIcon("medien"), NavigationNodeLabels.MEDIA,
			"ComponentMedia", null, null, false);

	static IconNode[] tapes = { loaders, drives, media };

	static IconNode byClients = new IconNode(ImageRegistry.getInstance().getImageIcon("task"),
			NavigationNodeLabels.TASK_BY_CLIENTS, "ComponentTasks", null, null, false);
	static IconNode byGroups = new IconNode(ImageRegistry.getInstance().getImageIcon("tskgroup"),
			NavigationNodeLabels.TASK_BY_GROUPS, "ComponentTaskGroups", null, null, false);
	static IconNode commands = new IconNode(ImageRegistry.getInstance().getOverlayImageIcon("task",
			DefaultOverlayImageDescriptors.START_COLORED), NavigationNodeLabels.COMMANDS, "ComponentCommands", null, null, false);
	static IconNode backupPlans = new IconNode(ImageRegistry.getInstance().getOverlayImageIcon("event_raw",
			DefaultOverlayImageDescriptors.BACKUPTASK), NavigationNodeLabels.BACKUP_PLANS, "ComponentBackupPlans", null, null, false);
	static IconNode migrationTasks = new IconNode(ImageRegistry.getInstance().getImageIcon("migration"),
			NavigationNodeLabels.MIGRATION_TASKS, "ComponentMigrationTasks", null, null, false);
	static IconNode replicationTasks = new IconNode(ImageRegistry.getInstance().getImageIcon("replication"),
			NavigationNodeLabels.REPLICATION_TASKS, "ComponentReplicationTasks", null, null, false);

	static IconNode[] tasks = { byClients, byGroups, commands, backupPlans, migrationTasks,
			replicationTasks };

	static IconNode schedules = new IconNode(ImageRegistry.getInstance().getImageIcon("schedule"), NavigationNodeLabels.SCHEDULES, "ComponentSchedules",
			null, null, false);
	static IconNode events = new IconNode(ImageRegistry.getInstance().getImageIcon("event"), NavigationNodeLabels.EVENTS, "ComponentEvents", null, null,
			false);
	static IconNode calendarSheet = new IconNode(ImageRegistry.getInstance().getImageIcon("calendar"),
			NavigationNodeLabels.CALENDAR_SHEET, "CalendarSheet", "CalendarSheet", null, false);

	static IconNode[] scheduling = { schedules, events, calendarSheet };

	static IconNode results = new IconNode(ImageRegistry.getInstance().getImageIcon("results"),
			NavigationNodeLabels.RESULTS, "Results", null, ImageRegistry.getInstance()
					.getOverlayImageIcon("results", DefaultOverlayImageDescriptors.LINK), true);
	static IconNode backups = new IconNode(ImageRegistry
			.getInstance().getOverlayImageIcon("results", DefaultOverlayImageDescriptors.BACKUP), NavigationNodeLabels.BACKUPS, "Backups", null,
							ImageRegistry.getInstance().getOverlayImageIcon("results", DefaultOverlayImageDescriptors.BACKUP, DefaultOverlayImageDescriptors.LINK),
							true);
	static IconNode restore = new IconNode(ImageRegistry.getInstance().getOverlayImageIcon("results", DefaultOverlayImageDescriptors.RESTORE),
			NavigationNodeLabels.RESTORES, "Restores", null, ImageRegistry.getInstance().getOverlayImageIcon("results",DefaultOverlayImageDescriptors.RESTORE,
					DefaultOverlayImageDescriptors.LINK), true);
	static IconNode migration = new IconNode(ImageRegistry.getInstance().getImageIcon("migration_results"), NavigationNodeLabels.MIGRATION,
			"Migration", null, ImageRegistry.getInstance().getOverlayImageIcon("migration_results",
					DefaultOverlayImageDescriptors.LINK), true);
	static IconNode mediaActions = new IconNode(ImageRegistry.getInstance()
			.getOverlayImageIcon("results", DefaultOverlayImageDescriptors.MEDIA), NavigationNodeLabels.MEDIA_ACTIONS, "MediaActions",
					null, ImageRegistry.getInstance().getOverlayImageIcon("results",
							DefaultOverlayImageDescriptors.MEDIA, DefaultOverlayImageDescriptors.LINK), true);

	/**
	 * results is declared first among the job state nodes but listed last, so it comes last among
	 * the job state children.
	 */
	static IconNode[] jobState = { backups, restore, migration, mediaActions, results };

	static IconNode dashboard = new IconNode(ImageRegistry.getInstance().getImageIcon("dashboard"), NavigationNodeLabels.DASHBOARD, "Dashboard",
			null, null, false);
	static IconNode rootHealthCheck = new IconNode(null, NavigationNodeLabels.HEALTH_CHECK, "HealthCheck", null, null, true);
	static IconNode rootProtocols = new IconNode(null, NavigationNodeLabels.PROTOCOLS, "Protocols", null, null, true);
	static IconNode rootInterfaces = new IconNode(null, NavigationNodeLabels.INTERFACE_LOG, "Interfaces", null, null, true);
	static IconNode reports = new IconNode(ImageRegistry.getInstance().getImageIcon("report"), NavigationNodeLabels.REPORTS, "Reports", null, null,
			true);
	static IconNode notificationCenter = new IconNode(ImageRegistry.getInstance().getImageIcon("notification"),
			NavigationNodeLabels.NOTIFICATION_CENTER, "NotificationCenter", null, null, false);

	/**
	 * Three entries (health check, protocols and interfaces) are parents that getChildren
	 * resolves. reports is not one of the parents getChildren recognizes, so it gets an empty
	 * child list.
	 */
	static IconNode[] monitoring = { dashboard, rootHealthCheck, rootProtocols,
			rootInterfaces, notificationCenter, reports };

	static IconNode lastBackupState = new IconNode(ImageRegistry.getInstance().getImageIcon("last_backup_state"), NavigationNodeLabels.LAST_BACKUP_STATE,
			"LastBackupState", null, ImageRegistry.getInstance().getOverlayImageIcon("last_backup_state",
					DefaultOverlayImageDescriptors.LINK), true);
	static IconNode processes = new IconNode(ImageRegistry.getInstance().getImageIcon("processes"), NavigationNodeLabels.PROCESSES, "Processes",
			null, null, false);
	static IconNode monitoringDrives = new IconNode(ImageRegistry.getInstance().getImageIcon("monitoring_drives"), NavigationNodeLabels.MONITORING_DRIVES,
			"MonitoringDrives", null, null, false);

	static IconNode[] healthCheck = { processes, monitoringDrives, lastBackupState };

	static IconNode dayLog = new IconNode(ImageRegistry.getInstance().getImageIcon("protocol"), NavigationNodeLabels.DAY_LOG, "DayLog", null, null,
			false);
	static IconNode errorLog = new IconNode(ImageRegistry.getInstance().getImageIcon("protocol"), NavigationNodeLabels.ERROR_LOG, "ErrorLog", null,
			null, false);

	static IconNode[] protocols = { dayLog, errorLog };

	static IconNode disaster = new IconNode(ImageRegistry.getInstance().getImageIcon("protocol"), NavigationNodeLabels.PROTOCOL_DISASTER, "Disaster",
			null, null, false);
	static IconNode notify = new IconNode(ImageRegistry.getInstance().getImageIcon("protocol"), NavigationNodeLabels.PROTOCOL_NOTIFY, "Notify", null,
			null, false);
	static IconNode alarm = new IconNode(ImageRegistry.getInstance().getImageIcon("protocol"), NavigationNodeLabels.PROTOCOL_ALARM, "Alarm", null,
			null, false);

	/**
	 * Alarm comes before disaster and notify here, unlike the declaration order, and this array
	 * sets the display order.
	 */
	static IconNode[] interfaces = { alarm, disaster, notify };

	/**
	 * Returns all five roots when modes is null, empty or contains admin. Otherwise the components
	 * root is always dropped, and tasks and scheduling stay only if backup is among the modes. Job
	 * state and monitoring are kept for any mode. Example: modes [backup] gives tasks, scheduling,
	 * job state and monitoring in that order, while [restore] gives only job state and monitoring.
	 */
	public static List<IconNode> getRoots(final List<String> modes){
		// A fresh ArrayList is needed because the list from Arrays.asList has a fixed size and
		// remove would throw UnsupportedOperationException. The copy also leaves the static array
		// untouched.
		List<IconNode> r = new ArrayList<>(Arrays.asList(NavigationNodes.roots));

		if (!CollectionUtils.isEmpty(modes) && !CollectionUtils.containsAny(modes, "admin")) {
			if (!CollectionUtils.containsAny(modes, "admin")
					|| !CollectionUtils.containsAny(modes, "admin")) {
				r.remove(rootComponents);
			}
			if (!CollectionUtils.containsAny(modes, "admin", "backup")
					|| !CollectionUtils.containsAny(modes, "admin", "backup")) {
				 r.remove(rootScheduling);
			}
			if (!CollectionUtils.containsAny(modes, "admin", "backup")
					|| !CollectionUtils.containsAny(modes, "admin", "backup")) {
				r.remove(rootTasks);
			}
			return Collections.unmodifiableList(r);
		}
			return Collections.unmodifiableList(r);
	}

	/**
	 * Picks the child array for a known parent by equals and then filters it by modes. A parent
	 * that is not one of the nine listed, such as any leaf or reports, yields an empty list. The
	 * assert only fires when assertions are enabled; otherwise a null parent fails with a
	 * NullPointerException at the first equals call.
	 */
	public static List<IconNode> getChildren(final IconNode parent, final List<String> modes){
		assert parent != null;
		List<IconNode> n = null;
		if (parent.equals(rootComponents)) {
			n = Arrays.asList(components);
		} else if (parent.equals(rootTapes)) {
			n = Arrays.asList(tapes);
		} else if (parent.equals(rootTasks)) {
			n = Arrays.asList(tasks);
		} else if (parent.equals(rootScheduling)) {
			n = Arrays.asList(scheduling);
		} else if (parent.equals(rootJobState)) {
			n = Arrays.asList(jobState);
		} else if (parent.equals(rootMonitoring)) {
			n = Arrays.asList(monitoring);
		} else if (parent.equals(rootHealthCheck)) {
			n = Arrays.asList(healthCheck);
		} else if (parent.equals(rootProtocols)) {
			n = Arrays.asList(protocols);
		} else if (parent.equals(rootInterfaces)) {
			n = Arrays.asList(interfaces);
		}
		if (CollectionUtils.isNotEmpty(n)) {
			// Copying into an ArrayList is what makes the later remove calls possible, since the
			// fixed-size list from Arrays.asList would throw on remove.
			n = checkDevelopmentViews(parent, new ArrayList<IconNode>(n));
		}
		if (!CollectionUtils.isEmpty(modes) && !CollectionUtils.isEmpty(n)) {
			boolean showProtocols = false;
			// Protocol views are shown if at least one mode has protocols enabled according to
			// DefaultsAccess; the loop stops at the first such mode.
			for (String mode : modes) {
				if (DefaultsAccess.isProtocolEnabledForGroup(mode)) {
					showProtocols = true;
					break;
				}
			}
			if (parent.equals(rootTasks)) {
				// Without admin or operator, only the by-clients, by-groups and backup-plan nodes
				// remain under Tasks.
				if (!CollectionUtils.containsAny(modes, "admin", "operator")) {
					n.remove(commands);
					n.remove(migrationTasks);
					n.remove(replicationTasks);
				}
			} else if (parent.equals(rootScheduling)) {
				if (!CollectionUtils.containsAny(modes, "admin")) {
					n.remove(events);
					n.remove(calendarSheet);
				}
			} else if (parent.equals(rootJobState)) {
				// Example: modes [backup] removes results, migration, media actions and restore,
				// leaving only backups. [restore] leaves backups and restore, and operator alone
				// keeps all five.
				if (!CollectionUtils.containsAny(modes, "admin","operator")) {
					n.remove(results);
					n.remove(migration);
					n.remove(mediaActions);
				}
				if (!CollectionUtils.containsAny(modes, "admin","restore","operator")){
					n.remove(restore);
				}
			} else if (parent.equals(rootMonitoring)) {
				if (!showProtocols) {
					n.remove(rootProtocols);
				}
				if (!CollectionUtils.containsAny(modes, "admin","backup","operator")){
					n.remove(dashboard);
				}
				// Example: modes [backup] with no protocol-enabled mode leaves dashboard, health
				// check and interfaces under Monitoring.
				if (!CollectionUtils.containsAny(modes, "admin")){
					n.remove(reports);
					n.remove(notificationCenter);
					// Cuts the shared root's icon name at its first space. A name without a space
					// is kept whole, so repeating this has no further effect. Because the static
					// node itself is changed, the shortened name also remains for later callers
					// with admin.
					rootMonitoring.setIconName(StringUtils.substringBefore(rootMonitoring.getIconName(), String.valueOf((char)32)));
				}
			} else if (parent.equals(rootHealthCheck)) {
				// When no mode has protocols enabled, only last backup state remains under health
				// check.
				if (!showProtocols) {
					n.remove(processes);
					n.remove(monitoringDrives);
				}
			}
			// Reached only with non-empty modes and a non-empty child list.
			return Collections.unmodifiableList(n);
		}
		// With null or empty modes the copied list is returned unfiltered; an unknown parent
		// yields an empty list.
		return CollectionUtils.isEmpty(n)?Collections.emptyList():Collections.unmodifiableList(n);
	}

	private static List<IconNode> checkDevelopmentViews(IconNode parent, final List<IconNode> n){
		return n;
	}
}
