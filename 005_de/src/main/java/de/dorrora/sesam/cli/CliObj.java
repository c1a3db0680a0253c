/*
 * Static predicates that recognise command-line keywords for object types and commands. Each one
 * upper-cases its argument and tests it against a whole-string regular expression, so matching
 * ignores case and accepts only the listed spellings, mostly singular and plural. A null argument
 * throws NullPointerException. Some words satisfy several predicates: "BACKUP" is accepted by
 * isTaskEvent, isShortcutBackup and isShortcut, and "RESTORE" by isRestore, isShortcutRestore and
 * isShortcut.
 */
package de.dorrora.sesam.cli;

public final class CliObj {

	/**
	 * Integer codes for the task and task group object kinds; the two values differ, so they can
	 * be told apart.
	 */
	public static final int TASK                   = 0;
	public static final int TASKGROUP              = 1;


	/**
	 * The private constructor blocks instantiation from outside; all other members are static.
	 */
	private CliObj() {

	}

	protected static boolean isClient(String s) {
		// For example, "clients" becomes "CLIENTS" and matches, while "client1" fails because
		// matches tests the whole string.
		return s.toUpperCase().matches("CLIENT|CLIENTS");
	}
	protected static boolean isTask(String s) {
		return s.toUpperCase().matches("TASK|TASKS");
	}
	protected static boolean isTaskGroup(String s) {
		return s.toUpperCase().matches("TASKGROUP|TASKGROUPS");
	}
	protected static boolean isMigrationTask(String s) {
		return s.toUpperCase().matches("MIGRATIONTASK|MIGRATIONTASKS");
	}
	protected static boolean isRestoreTask(String s) {
		return s.toUpperCase().matches("RESTORETASK|RESTORETASKS");
	}
	protected static boolean isTaskEvent(String s) {
		// This also accepts "backup", which isShortcutBackup accepts too, so a caller that tests
		// both gets true from each.
		return s.toUpperCase().matches("TASKEVENT|TASKEVENTS|BACKUP");
	}
	protected static boolean isTaskGroupRelation(String s) {
		return s.toUpperCase().matches("TASKGROUPRELATION|TASKGROUPRELATIONS");
	}
	protected static boolean isSchedule(String s) {
		return s.toUpperCase().matches("SCHEDULE|SCHEDULES");
	}
	protected static boolean isLocation(String s) {
		return s.toUpperCase().matches("LOCATION|LOCATIONS");
	}
	protected static boolean isRestore(String s) {
		// Only the single spelling is accepted; "restores" fails.
		return s.toUpperCase().matches("RESTORE");
	}
	protected static boolean isCommand(String s) {
		return s.toUpperCase().matches("COMMAND|COMMANDS");
	}

	protected static boolean isMigration(String s) {
		// Migration events are accepted under both the migration and the migration event names.
		return s.toUpperCase().matches("MIGRATION|MIGRATIONS|MIGRATIONEVENT|MIGRATIONEVENTS");
	}
	protected static boolean isRestoreEvent(String s) {
		return s.toUpperCase().matches("RESTOREEVENT|RESTOREEVENTS");
	}
	protected static boolean isInventory(String s) {
		return s.toUpperCase().matches("INVENTORY");
	}


	protected static boolean isMedia(String s) {
		return s.toUpperCase().matches("MEDIA");
	}
	protected static boolean isMediaPool(String s) {
		return s.toUpperCase().matches("MEDIAPOOL|MEDIAPOOLS");
	}
	protected static boolean isDriveGroup(String s) {
		return s.toUpperCase().matches("DRIVEGROUP|DRIVEGROUPS");
	}
	protected static boolean isHwDrive(String s) {
		return s.toUpperCase().matches("DRIVE|DRIVES");
	}
	protected static boolean isHwLoader(String s) {
		return s.toUpperCase().matches("LOADER|LOADERS");
	}
	protected static boolean isInterface(String s) {
		return s.toUpperCase().matches("INTERFACE|INTERFACES");
	}


	protected static boolean isMailer(String s) {
		// Accepts "mail" and "mailer", but not "mailers".
		return s.toUpperCase().matches("MAIL|MAILER");
	}
	protected static boolean isAccount(String s) {
		// Bare "account" is accepted, but "accounts" is not.
		return s.toUpperCase().matches("MAILACCOUNT|MAILACCOUNTS|ACCOUNT");
	}

	protected static boolean isCommandEvent(String s) {
		return s.toUpperCase().matches("COMMANDEVENT|COMMANDEVENTS");
	}
	protected static boolean isMediaPoolEvent(String s) {
		return s.toUpperCase().matches("MEDIAEVENT|MEDIAEVENTS|MEDIAPOOLEVENT|MEDIAPOOLEVENTS");
	}
	protected static boolean isLoaderDevice(String s) {
		return s.toUpperCase().matches("LOADERDEVICE|LOADERDEVICES");
	}



	public static boolean isShortcutInit(String s) {
		return s.toUpperCase().matches("INIT");
	}

	public static boolean isShortcutBackup(String s) {
		return s.toUpperCase().matches("BACKUP");
	}
	public static boolean isShortcutRestore(String s) {
		return s.toUpperCase().matches("RESTORE");
	}
	public static boolean isShortcutMigrate(String s) {
		return s.toUpperCase().matches("MIGRATE");
	}
	public static boolean isShortcut(String s) {
		// True for each of the three shortcut words; INIT is matched only by isShortcutInit.
		return s.toUpperCase().matches("MIGRATE|RESTORE|BACKUP");
	}

	public static boolean isRestart(String s) {
		return s.toUpperCase().matches("RESTART");
	}
	public static boolean isResults(String s) {
		return s.toUpperCase().matches("RESULT|RESULTS");
	}
	public static boolean isSQL(String s) {
		return s.toUpperCase().matches("SQL");
	}
	public static boolean isList(String s) {
		return s.toUpperCase().matches("LIST");
	}
	public static boolean isDataStore(String s) {
		return s.toUpperCase().matches("DATASTORE|DATASTORES");
	}
	public static boolean isVSphere(String s) {
		return s.toUpperCase().matches("VSPHERE");
	}
	public static boolean isDir(String s) {
		return s.toUpperCase().matches("DIR");
	}
	public static boolean isShow(String s) {
		// Accepts the short form "sho" as well as "show".
		return s.toUpperCase().matches("SHO|SHOW");
	}
	public static boolean isNotification(String s) {
		// Accepts "notify" as well as the singular and plural noun.
		return s.toUpperCase().matches("NOTIFY|NOTIFICATION|NOTIFICATIONS");
	}

}
