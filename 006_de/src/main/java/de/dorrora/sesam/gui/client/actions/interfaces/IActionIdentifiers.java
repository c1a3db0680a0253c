/*
 * Collects the string identifiers of the client's GUI actions as constants, grouped by area under
 * comment headers. Each action class returns one of them from getActionID. For example,
 * EventsObjectPropertiesAction returns ACTION_PROPERTIES_EVENTS_OBJECT and ShowEventsAction
 * returns ACTION_SHOW_EVENTS. Every value is a lowercase, dot-separated key beginning with
 * "action." followed by an area segment. Fields declared in an interface are implicitly public,
 * static and final, so the explicit modifiers change nothing.
 */
package de.dorrora.sesam.gui.client.actions.interfaces;

public interface IActionIdentifiers {


	/**
	 * These general view actions all use the "action.common" prefix.
	 */
	public static final String ACTION_COLLAPSE_ALL = "action.common.collapse.all";
	public static final String ACTION_EXPAND_ALL = "action.common.expand.all";
	public static final String ACTION_COLLAPSE = "action.common.collapse";
	public static final String ACTION_EXPAND = "action.common.expand";
	public static final String ACTION_REFRESH = "action.common.refresh";
	public static final String ACTION_PRINT = "action.common.print";
	public static final String ACTION_EXPORT = "action.common.export";
	public static final String ACTION_SAVE_VIEW = "action.common.save.view";


	// CLIENTS
	public static final String ACTION_NEW_CLIENT = "action.topology.new.client";
	public static final String ACTION_NEW_DATAMOVER_GROUP = "action.topology.new.datamover.group";
	public static final String ACTION_SET_CLIENT = "action.topology.set.client";
	public static final String ACTION_RESET_VERSION_INFO = "action.topology.reset.version.info";
	public static final String ACTION_UPDATE_CLIENT = "action.topology.update.client";
	public static final String ACTION_CHECK_UPDATE_STATE = "action.topology.check.update.state";
	public static final String ACTION_CHECK_ACCESS_STATE = "action.topology.check.access.state";
	public static final String ACTION_CLIENT_REPORT = "action.topology.client.report";
	public static final String ACTION_UNINSTALL_CLIENT = "action.topology.uninstall.client";
	public static final String ACTION_LOCATION_REPORT = "action.topology.location.report";
	/**
	 * This value uses the "action.media" prefix, although it is listed among the client actions.
	 */
	public static final String ACTION_MEDIA_READABILITY_REPORT = "action.media.media.readability.report";
	public static final String ACTION_LICENSE_REPORT_MSP_UNIT = "action.topology.license.report.msp.unit";
	public static final String ACTION_LICENSE_REPORT_VOLUME_FRONTSIDE = "action.topology.license.report.volumne.frontside";
	public static final String ACTION_INSTALL_CLIENT = "action.topology.install.client";
	public static final String ACTION_UPDATE_LOCATION = "action.topology.update.location";
	public static final String ACTION_UPDATE_LOCATION_WIN = "action.topology.update.location.win";
	public static final String ACTION_UPDATE_LOCATION_LIN = "action.topology.update.location.lin";

	/**
	 * The two service-pack installs also use the "action.topology" prefix.
	 */
	public static final String ACTION_INSTALL_SERVICEPACK = "action.topology.install.servicepack";
	public static final String ACTION_INSTALL_UI_SERVER_SERVICEPACK = "action.topology.install.ui.server.servicepack";


	// TOPOLOGY
	public static final String ACTION_NEW_LOCATION = "action.topology.new.location";
	public static final String ACTION_INSTALL_LOCATION = "action.topology.install.location";

	// MEDIAPOOL
	public static final String ACTION_SET_DEFAULT_MEDIAPOOL = "action.mediapools.set.default.mediapool";
	public static final String ACTION_NEW_MEDIA = "action.mediapools.new.media";
	public static final String ACTION_NEW_MEDIAPOOL = "action.mediapools.new.mediapool";
	public static final String ACTION_MIGRATE_MEDIA = "action.media.migrate.media";
	public static final String ACTION_EXPIRE_MEDIA = "action.media.expire.media";
	public static final String ACTION_CHANGE_MEDIA_EOL = "action.media.change.media.eol";
	/**
	 * The media pool properties identifier uses the "action.common.properties" prefix, like the
	 * generic and event-object properties identifiers below.
	 */
	public static final String ACTION_PROPERTIES_MEDIA_POOL = "action.common.properties.media.pool";

	// DRIVEGROUPS
	public static final String ACTION_NEW_DRIVEGROUP = "action.drivegroups.new.drivegroup";
	public static final String ACTION_MANAGE_DRIVES = "action.drivegroups.manage.drives";
	public static final String ACTION_CONFIG_DRIVES = "action.drivegroups.config.drives";
	public static final String ACTION_NEW_DRIVE = "action.drivegroups.new.drive";
	public static final String ACTION_DRIVE_ACTION = "action.drivegroups.drive.action";

	// DATASTORES
	public static final String ACTION_NEW_DATASTORE = "action.datastores.new.datastore";
	public static final String ACTION_CLEANUP_DATASTORE = "action.datastores.cleanup.datastore";
	public static final String ACTION_PURGE_DATASTORE = "action.datastores.purge.datastore";
	public static final String ACTION_RECOVER_DATASTORE = "action.datastores.recover.datastore";

	// LOADERS
	public static final String ACTION_NEW_LOADER = "action.loaders.new.loader";
	public static final String ACTION_LOADER_ACTION = "action.loaders.loader.action";
	public static final String ACTION_SHOW_LOADER_CONTENT = "action.loaders.show.loader.content";
	public static final String ACTION_ARCHIVE_ADJUSTMENT = "action.loaders.archive.adjustment";

	// TASKS
	public static final String ACTION_NEW_BACKUP_TASK = "action.tasks.new.backup.task";
	public static final String ACTION_NEW_BACKUP_TASKGROUP = "action.tasks.new.backup.taskgroup";
	public static final String ACTION_NEW_RESTORE_TASK = "action.tasks.new.restore.task";
	public static final String ACTION_NEW_WEB_RESTORE_TASK = "action.tasks.new.web.restore.task";
	public static final String ACTION_IMMEDIATE_START = "action.tasks.immediate.start";
	public static final String ACTION_MANAGE_VM_TASKS = "action.tasks.manage.vm.tasks";


	// MIGRATION
	public static final String ACTION_NEW_MIGRATION_TASK = "action.migrationtasks.new.migration.task";
	
	//*SCHEDULES
	public static final String ACTION_NEW_SCHEDULE = "action.schedules.new.schedule";
	public static final String ACTION_NEW_BACKUP_EVENT = "action.schedules.new.backup.event";
	public static final String ACTION_NEW_RESTORE_EVENT = "action.schedules.new.restore.event";
	public static final String ACTION_NEW_MEDIA_EVENT = "action.schedules.new.media.event";
	public static final String ACTION_NEW_MIGRATION_EVENT = "action.schedules.new.migration.event";
	public static final String ACTION_NEW_REPLICATION_EVENT = "action.schedules.new.replication.event";
	public static final String ACTION_NEW_COMMAND = "action.schedules.new.command";
	public static final String ACTION_NEW_COMMAND_EVENT = "action.schedules.new.command.event";
	public static final String ACTION_NEW_NEWDAY_EVENT = "action.schedules.new.newday.event";
	
	// common Actions
	public static final String ACTION_BREAK = "action.common.break";
	public static final String ACTION_DELETE = "action.common.delete";
	public static final String ACTION_CLONE = "action.common.clone";
	public static final String ACTION_PROPERTIES = "action.common.properties";

	public static final String ACTION_HELP = "action.common.help";
	public static final String ACTION_RESULTS = "action.common.results";
	/**
	 * Despite its placement here, this identifier uses the "action.taskgroups" prefix.
	 */
	public static final String ACTION_REMOVE_FROM_GROUP = "action.taskgroups.remove.from.group";

	/**
	 * Returned by EventsObjectPropertiesAction.getActionID.
	 */
	public static final String ACTION_PROPERTIES_EVENTS_OBJECT = "action.common.properties.events.object";

	/**
	 * Returned by ShowEventsAction.getActionID. It is the only constant here with the
	 * "action.events" prefix.
	 */
	public static final String ACTION_SHOW_EVENTS = "action.events.show.events";

	/**
	 * This is the only constant with the "action.results" prefix.
	 */
	public static final String ACTION_DOWNLOAD_LOG_FILES_ARCHIVE = "action.results.download.log.files.archive";

}
