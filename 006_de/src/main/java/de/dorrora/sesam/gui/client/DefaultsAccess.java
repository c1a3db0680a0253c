/*
 * Gives the GUI client one static place to read and write its settings. Nearly every method
 * resolves a connection through getConnection, which falls back to the master connection when the
 * argument is null. It then reads or writes a single value on that connection's per-user settings
 * (getUserSettings) or system settings (getSystemSettings). isEnableWindowsDedup instead queries
 * the defaults DAO directly. getRestoreSettings, getDefaultExpertOpt and
 * isEnableExternalBrowerHttps combine other methods here rather than returning a stored value
 * unchanged, and the class keeps no state of its own between calls.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.PlacementConstants;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.awt.Color;

/**
 * Holds no fields, so nothing is cached between calls. Each value is fetched from, or written to,
 * the connection's settings objects at the moment of the call.
 */
public class DefaultsAccess {

	/**
	 * Reads the per-user placement store mode. Passing null uses the master connection, as in most
	 * methods of this class.
	 */
	public static PlacementConstants getPlacementsStoreMode(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().getPlacementStore();
	}

	public static boolean getPlacementsRecordingMode(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().getPlacementRecording();
	}

	public static ProfileConstants getPlacementsProfileMode(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().getPlacementProfile();
	}

	/**
	 * This and the next two setters mirror the three placement getters above. They write to the
	 * same user settings object those getters read from, on whichever connection getConnection
	 * resolves.
	 */
	public static void savePlacementsStoreMode(LocalDBConns connection, PlacementConstants placement) {
		LocalDBConns conn = getConnection(connection);
		conn.getUserSettings().setPlacementStore(placement);
	}

	public static void savePlacementsRecordingMode(LocalDBConns connection, boolean recordingMode) {
		LocalDBConns conn = getConnection(connection);
		conn.getUserSettings().setPlacementRecording(recordingMode);
	}

	public static void savePlacementsProfileMode(LocalDBConns connection, ProfileConstants profile) {
		LocalDBConns conn = getConnection(connection);
		conn.getUserSettings().setPlacementProfile(profile);
	}

	/**
	 * Reads a system-wide flag. Unlike the other accessors, this one checks the resolved
	 * connection and returns false when neither the argument nor the master connection is
	 * available.
	 */
	public static boolean getMediaReadCheckOption(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		if (conn != null) {
			return conn.getSystemSettings().getMediaReadCheck();
		}
		return false;
	}

	/**
	 * Picks the connection a call works on: a non-null argument is used as given, and null is
	 * replaced by ServerConnectionManager's master connection. The result is not checked here, and
	 * apart from getMediaReadCheckOption the callers use it without a null check.
	 */
	private static LocalDBConns getConnection(LocalDBConns connection) {
		LocalDBConns theConn = connection;
		if (theConn == null) {
			theConn = ServerConnectionManager.getMasterConnection();
		}
		return theConn;
	}

	/**
	 * Writes to the system settings rather than the user settings, passing the Integer on as
	 * given.
	 */
	public static void saveDefaultNumberOfTraceLinesSetting(Integer value, LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		conn.getSystemSettings().setNumberoftracelines(value);
	}

	/**
	 * The overwrite mode comes back as the raw String held in the user settings; nothing here
	 * converts or validates it.
	 */
	public static String getDefaultRestoremodeOverwriteSetting(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().getRestoremodeOverwrite();
	}

	public static String getEdition(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getEdition();
	}

	/**
	 * Expert mode is stored per user. getDefaultExpertOpt and getRestoreSettings both build on
	 * this value, so changing how it is read changes them too.
	 */
	public static ExpertModes getExpertMode(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().getExpertMode();
	}

	/**
	 * Whether the dedup data store types are offered on a Windows server: the defaults entry
	 * gui.enable.windows_dedup of the sesam user, "1" for yes; without the entry, no.
	 */
	public static boolean isEnableWindowsDedup(LocalDBConns connection) {
		// Starting at false means that a missing entry, an entry with another value, and a
		// ServiceException from the lookup all end in the same result.
		boolean enable = false;
		try {
			// Looks up one defaults row by the pair name "gui.enable.windows_dedup" and user
			// "sesam". The match is an exact String compare, so "1" gives true, while "true", " 1"
			// or a null value give false.
			Defaults value = getConnection(connection).getAccess().getDefaultsDao()
					.get(new DefaultsKey("gui.enable.windows_dedup", "sesam"));
			enable = value != null && "1".equals(value.getValue());
		} catch (ServiceException e) {
			// no entry: not enabled
		}
		return enable;
	}

	/**
	 * The older form of getExpertMode: "1" for every mode but BASIC, else "0".
	 */
	public static String getDefaultExpertOpt(LocalDBConns connection) {
		// Only BASIC maps to "0". For example, EXPERT gives "1", and a null mode also gives "1"
		// because BASIC.equals(null) is false.
		return ExpertModes.BASIC.equals(getExpertMode(connection)) ? "0" : "1";
	}

	/**
	 * Changing the stored mode also changes what getDefaultExpertOpt and getRestoreSettings return
	 * afterwards, since both call getExpertMode.
	 */
	public static void saveExpertMode(LocalDBConns connection, ExpertModes mode) {
		LocalDBConns theConn = getConnection(connection);
		theConn.getUserSettings().setExpertMode(mode);
	}

	/**
	 * Per-user flag for the filter panel, written back by saveShowFilterPanelNoAutoHide.
	 */
	public static boolean getShowFilterPanelNoAutoHide(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().getShowFilterPanelNoAutoHide();
	}

	public static void saveShowFilterPanelNoAutoHide(LocalDBConns connection, boolean noAutoHide) {
		LocalDBConns theConn = getConnection(connection);
		theConn.getUserSettings().setShowFilterPanelNoAutoHide(noAutoHide);
	}

	/**
	 * Stores the use case whatever the current expert mode is. getRestoreSettings only hands it
	 * back while the user is in EXPERT mode and the server does not force the settings.
	 */
	public static void saveRestoreSettings(LocalDBConns connection, int useCase) {
		LocalDBConns theConn = getConnection(connection);
		theConn.getUserSettings().setRestoreSettings(useCase);
	}

	public static int getRestoreSettings(LocalDBConns connection) {
		// Both conditions must hold for the stored value to be used. EXPERT with forcing off
		// returns the saved use case, EXPERT with forcing on returns 1, and any other mode returns
		// 1 whatever is stored. Each helper resolves the connection again, so a null argument
		// looks up the master connection up to three times.
		if (ExpertModes.EXPERT.equals(getExpertMode(connection)) && !getWebRestoreForceSettings(connection)) {
			LocalDBConns theConn = getConnection(connection);
			return theConn.getUserSettings().getRestoreSettings();
		}
		// outside expert mode, or when the server forces it, the fixed default applies
		return 1;
	}

	/**
	 * Boolean.TRUE.equals turns both FALSE and a null setting into false, so this method always
	 * yields a primitive.
	 */
	public static boolean getWebRestoreForceSettings(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return Boolean.TRUE.equals(conn.getSystemSettings().getWebRestoreForceSettings());
	}

	/**
	 * The disaster recovery option is a system-wide String, returned without interpretation.
	 */
	public static String getDisasterRecoveryOption(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDisasterRecovery();
	}

	public static String getDefaultsEntryRemoteAccessUrl(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getSepRemoteAccessUrl();
	}

	public static String getCapsAccessUrl(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getCapsAccessUrl();
	}

	public static String getReleaseNotesUrl(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getReleaseNotesUrl();
	}

	/**
	 * This and the feature switches down to getEnableDataMoverGroups return the Boolean wrapper
	 * from the system settings as is. Unlike getWebRestoreForceSettings, they do not map it to a
	 * primitive.
	 */
	public static Boolean getBetaState(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getBeta();
	}

	public static Boolean getEnablePermissionMenu(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getEnablePermissionMenu();
	}

	public static Boolean getEnablePermissionTypeOauth(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getEnablePermissionTypeOauth();
	}

	public static Boolean getEnableDashboard(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getEnableDashboard();
	}

	public static Boolean getEnableDatastoreActionRecover(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getEnableDatastoreActionRecover();
	}

	public static Boolean getEnableDataMoverGroups(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getEnableDataMoverGroups();
	}

	public static String getDefaultBugzillaSupport(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getBugzillaSupport();
	}

	/**
	 * The default media pool is a per-user String; setMediaPoolAsDefault writes the same user
	 * setting.
	 */
	public static String getDefaultMediaPool(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().getMediaPool();
	}

	public static void setMediaPoolAsDefault(LocalDBConns connection, String newMediaPool) {
		LocalDBConns theConn = getConnection(connection);
		theConn.getUserSettings().setMediaPool(newMediaPool);
	}

	public static String getServiceMailTo(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getService();
	}

	public static String getMainFeedUrl(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getMainFeedUrl();
	}

	/**
	 * The poll interval is kept as a String in the system settings. The settings methods use the
	 * spelling "Intervall", which must be kept when calling them.
	 */
	public static void saveDefaultRSSNotificationPollInterval(String interval, LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		conn.getSystemSettings().setFeedIntervall(interval);
	}

	public static String getDefaultRSSNotificationPollInterval(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getFeedIntervall();
	}

	/**
	 * Font name, size, style and table font are all per-user. Size and style come back as Integer
	 * wrappers rather than primitives.
	 */
	public static String getDefaultFontName(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().getDefaultFontName();
	}

	public static Integer getDefaultFontSize(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().getDefaultFontSize();
	}

	public static Integer getDefaultFontStyle(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().getDefaultFontStyle();
	}

	public static String getDefaultFontForTables(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().getDefaultFontForTables();
	}

	/**
	 * Takes no connection parameter, so it always reads the master connection's system settings.
	 */
	public static boolean getMountToVMMode() {
		LocalDBConns conn = getConnection(null);
		return conn.getSystemSettings().getEnableGuiVmMount();
	}

	public static boolean getEventsWithoutScheduleMode(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getEnableGuiEventsWithoutSchedule();
	}

	/**
	 * The getter takes no key while saveDefaultTableColors stores colors under a key. Which key is
	 * read back is decided by the user settings object.
	 */
	public static Color[] getDefaultTableColors(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().getDefaultTableColors();
	}

	public static void saveDefaultTableColors(String key, Color[] colors, LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		conn.getUserSettings().setDefaultTableColors(key, colors);
	}

	/**
	 * Drive, log archive, block size and dedup limits in this part of the class live in the system
	 * settings. The date range limit is the exception and is stored per user.
	 */
	public static Integer getDefaultMaxDrives(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDefaultMaxDrives();
	}

	public static int getMaxLogsArchiveSize(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getMaxLogsArchiveSize();
	}

	/**
	 * Stored in the system settings, the same place getMaxLogsArchiveSize reads from.
	 */
	public static void saveMaxLogsArchiveSize(int maxLogsArchiveSize, LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		conn.getSystemSettings().setMaxLogsArchiveSize(maxLogsArchiveSize);

	}

	public static int getMaxBlockSize(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getMaxBlockSize();
	}

	/**
	 * Unlike the neighbouring limits, the date range is kept in the user settings.
	 */
	public static int getMaxDateRangeInDays(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().getMaxDateRangeInDays();
	}

	public static void saveMaxDateRangeInDays(int maxDateRangeInDays, LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		conn.getUserSettings().setMaxDateRangeInDays(maxDateRangeInDays);

	}

	/**
	 * Get MaxDedupAllowed
	 *
	 * @param connection
	 * @return
	 */
	public static int getMaxDedupAllowed(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		// Read from the system settings, the same place saveMaxDedupAllowed writes to.
		return conn.getSystemSettings().getMaxDedupAllowed();
	}

	/**
	 * Store MaxDedupAllowed
	 *
	 * @param maxDedupAllowed
	 * @param connection
	 */
	public static void saveMaxDedupAllowed(int maxDedupAllowed, LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		// Written to the system settings rather than the user settings.
		conn.getSystemSettings().setMaxDedupAllowed(maxDedupAllowed);

	}

	/**
	 * Get Default GuiEnableVMAttach
	 *
	 * @param connection
	 * @return
	 */
	public static String getDefaultEnableVMAttach(LocalDBConns connection) {
		// Like the eleven VM attach, IR and mount getters that follow, this returns the flag as
		// the raw String from the system settings. Interpreting it is left to the caller.
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDefaultEnableVMAttach();
	}

	/**
	 * Get Default GuiEnableVMAttachDedup
	 *
	 * @param connection
	 * @return
	 */
	public static String getDefaultEnableVMAttachDedup(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDefaultEnableVMAttachDedup();
	}

	/**
	 * Get Default GuiEnableVMAttachCBT
	 *
	 * @param connection
	 * @return
	 */
	public static String getDefaultEnableVMAttachCBT(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDefaultEnableVMAttachCBT();
	}

	/**
	 * Get Default GuiEnableVMAttachCBTDedup
	 *
	 * @param connection
	 * @return
	 */
	public static String getDefaultEnableVMAttachCBTDedup(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDefaultEnableVMAttachCBTDedup();
	}

	/**
	 * Get Default GuiEnableVMIR
	 *
	 * @param connection
	 * @return
	 */
	public static String getDefaultEnableVMIr(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDefaultEnableVMIr();
	}

	/**
	 * Get Default GuiEnableVMIRDedup
	 *
	 * @param connection
	 * @return
	 */
	public static String getDefaultEnableVMIrDedup(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDefaultEnableVMIrDedup();
	}

	/**
	 * Get Default GuiEnableVMIRCBT
	 *
	 * @param connection
	 * @return
	 */
	public static String getDefaultEnableVMIrCBT(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDefaultEnableVMIrCBT();
	}

	/**
	 * Get Default GuiEnableVMIRCBTDedup
	 *
	 * @param connection
	 * @return
	 */
	public static String getDefaultEnableVMIrCBTDedup(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDefaultEnableVMIrCBTDedup();
	}

	/**
	 * Get Default GuiEnableVMMount
	 *
	 * @param connection
	 * @return
	 */
	public static String getDefaultEnableVMMount(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDefaultEnableVMMount();
	}

	/**
	 * Get Default GuiEnableVMMountDedup
	 *
	 * @param connection
	 * @return
	 */
	public static String getDefaultEnableVMMountDedup(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDefaultEnableVMMountDedup();
	}

	/**
	 * Get Default GuiEnableVMMountCBT
	 *
	 * @param connection
	 * @return
	 */
	public static String getDefaultEnableVMMountCBT(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDefaultEnableVMMountCBT();
	}

	/**
	 * Get Default GuiEnableVMMountCBTDedup
	 *
	 * @param connection
	 * @return
	 */
	public static String getDefaultEnableVMMountCBTDedup(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDefaultEnableVMMountCBTDedup();
	}

	/**
	 * The "Full" attach and mount variants follow the same pattern: a raw String taken from the
	 * system settings.
	 */
	public static String getDefaultEnableGuiVmAttachFull(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDefaultEnableGuiVmAttachFull();
	}

	public static String getDefaultEnableGuiVmMountFull(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDefaultEnableGuiVmMountFull();
	}

	/**
	 * Data size and date format are per-user Strings, each with a matching save method.
	 */
	public static String getDefaultDataSize(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().getDefaultDataSize();
	}

	public static void saveDefaultDataSize(String dataSize, LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		conn.getUserSettings().setDefaultDataSize(dataSize);
	}

	public static String getDefaultDateFormat(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().getDefaultDateFormat();
	}

	public static void saveDefaultDateFormat(String dateFormat, LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		conn.getUserSettings().setDefaultDateFormat(dateFormat);
	}

	/**
	 * The download URL, its last-used value and the custom flag are three separate system
	 * settings. Each is saved on its own, and nothing here keeps them in step.
	 */
	public static String getDefaultDownloadUrl(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDefaultDownloadUrl();
	}

	public static void saveDefaultDownloadUrl(String downloadUrl, LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		conn.getSystemSettings().setDefaultDownloadUrl(downloadUrl);
	}

	public static String getDefaultDownloadUrlLastUsed(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDefaultDownloadUrlLastUsed();
	}

	public static void saveDefaultDownloadUrlLastUsed(String downloadUrlLastUsed, LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		conn.getSystemSettings().setDefaultDownloadUrlLastUsed(downloadUrlLastUsed);
	}

	/**
	 * Returns a Boolean wrapper, while saveCustomDownloadUrl takes a primitive boolean.
	 */
	public static Boolean isCustomDownloadUrl(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().isCustomDownloadUrl();
	}

	public static void saveCustomDownloadUrl(boolean customDownloadUrl, LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		conn.getSystemSettings().setCustomDownloadUrl(customDownloadUrl);
	}

	/**
	 * Schedule lifetime is a per-user Long, returned without conversion.
	 */
	public static Long getScheduleLifeTime(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().getScheduleLifeTime();
	}

	public static Boolean getEnableNullDuration(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getEnableNullDuration();
	}

	public static Boolean getDefaultEnableGuiCreateVMTasks(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDefaultEnableGuiCreateVMTasks();
	}

	public static Boolean getDefaultVSphereBackupAsImage(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDefaultVSphereBackupAsImage();
	}

	public static Boolean getDefaultHyperVBackupWithRct(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDefaultHyperVBackupWithRct();
	}

	public static Boolean getEnableHyperVBackupWithRct(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getEnableHyperVBackupWithRct();
	}

	public static Boolean getEnableRwMandatoryLogin(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getEnableRwMandatoryLogin();
	}

	/**
	 * Returns a Double; setMaxDedupStoreSize writes the same system setting back.
	 */
	public static Double getMaxDedupStoreSize(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getMaxDedupStoreSize();
	}

	public static void setMaxDedupStoreSize(LocalDBConns connection, Double maxDedupStoreSize) {
		LocalDBConns theConn = getConnection(connection);
		theConn.getSystemSettings().setMaxDedupStoreSize(maxDedupStoreSize);
	}

	/**
	 * Returned as a primitive long from the system settings.
	 */
	public static long getDefaultDriveSMSCnts(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDefaultDriveSMSCnts();
	}

	/**
	 * Has no connection parameter, so the group check always runs against the master connection.
	 * The group name is passed on unchanged.
	 */
	public static boolean isProtocolEnabledForGroup(String groupName) {
		LocalDBConns conn = getConnection(null);
		return conn.getSystemSettings().isProtocolEnabledForGroup(groupName);
	}

	/**
	 * The denied characters for backup sources and for restore targets are two separate
	 * system-wide Strings.
	 */
	public static String getDeniedCharsBackupSource(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDeniedCharsBackupSource();
	}

	public static String getDeniedCharsRestoreTarget(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getDeniedCharsRestoreTarget();
	}

	/**
	 * The three template task names (plain, migration, replication) are each stored per user. In
	 * the save methods, the key parameter is the name itself.
	 */
	public static String getTemplateTaskName(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().getTemplateTaskName();
	}

	public static void saveTemplateTaskName(String key, LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		conn.getUserSettings().setTemplateTaskName(key);
	}

	public static String getTemplateMigrationTaskName(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().getTemplateMigrationTaskName();
	}

	public static void saveTemplateMigrationTaskName(String key, LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		conn.getUserSettings().setTemplateMigrationTaskName(key);
	}

	public static String getTemplateReplicationTaskName(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().getTemplateReplicationTaskName();
	}

	public static void saveTemplateReplicationTaskName(String key, LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		conn.getUserSettings().setTemplateReplicationTaskName(key);
	}

	/**
	 * The CSV delimiter for table export is a per-user String, handed back without a length or
	 * content check.
	 */
	public static String getTableExportCsvDelimiter(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().getTableExportCsvDelimiter();
	}

	public static void saveTableExportCsvDelimiter(String key, LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		conn.getUserSettings().setTableExportCsvDelimiter(key);
	}

	/**
	 * The read-write template and mount path switches are system-wide, with no save methods here.
	 */
	public static boolean isEnableRwTemplates(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().isEnableRwTemplates();
	}

	public static boolean isEnableRwMountPath(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().isEnableRwMountPath();
	}

	/**
	 * The vSphere browse view flag is per user and has a matching save method.
	 */
	public static boolean isBrowseVsphereForceDefaultViewType(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().isBrowseVsphereForceDefaultViewType();
	}

	public static void saveBrowseVsphereForceDefaultViewType(boolean browseVsphereForceDefaultViewType,
															 LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		conn.getUserSettings().setBrowseVsphereForceDefaultViewType(browseVsphereForceDefaultViewType);
	}

	/**
	 * The network browser switches for backup and restore are read from the system settings as two
	 * separate flags.
	 */
	public static boolean isEnableNetworkBrowserBackup(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().isEnableNetworkBrowserBackup();
	}

	public static boolean isEnableNetworkBrowserRestore(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().isEnableNetworkBrowserRestore();
	}

	/**
	 * Returns a constant false and reads no setting and no connection.
	 */
	public static boolean isHttpProtocolEnabled() {
		return false;
	}

	public static boolean isEnableExternalBrowerHttps(LocalDBConns connection) {
		// Because isHttpProtocolEnabled returns false, the negation is true and || short-circuits.
		// The method therefore returns true without resolving a connection or reading the stored
		// user value.
		return !isHttpProtocolEnabled() || getConnection(connection).getUserSettings().isEnableExternalBrowerHttps();
	}

	public static void saveEnableExternalBrowerHttps(boolean enableExternalBrowerHttps, LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		conn.getUserSettings().setEnableExternalBrowerHttps(enableExternalBrowerHttps);
	}

	/**
	 * The landing page flag is per user; saveEnableShowLandingPage writes it back.
	 */
	public static boolean isEnableShowLandingPage(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().isEnableShowLandingPage();
	}

	public static void saveEnableShowLandingPage(boolean enableShowLandingPage, LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		conn.getUserSettings().setEnableShowLandingPage(enableShowLandingPage);
	}

	/**
	 * The case-insensitive sort flag is read from the user settings; saveSortCaseInsensitive
	 * further down writes it.
	 */
	public static boolean isSortCaseInsensitive(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().isDefaultSortCaseInsensitive();
	}

	/**
	 * The role backup, backup coverage and the two appliance credential switches are system-wide
	 * booleans, read only.
	 */
	public static boolean isEnableRoleBackup(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().isEnableRoleBackup();
	}

	public static boolean isEnableDecorateBackupCoverage(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().isEnableDecorateBackupCoverage();
	}

	public static boolean isEnableCredentialsSi3Appliance(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().isEnableCredentialsSi3Appliance();
	}

	public static boolean isEnableCredentialsSi3ReadonlyAppliance(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().isEnableCredentialsSi3ReadOnlyAppliance();
	}

	public static void saveSortCaseInsensitive(boolean sortCaseInsensitive, LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		conn.getUserSettings().setDefaultSortCaseInsensitive(sortCaseInsensitive);
	}

	public static int getAutoUpdateGuiServer(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		// The stored value is one higher than the index handed out, giving the caller a zero-based
		// index. For example, a stored 3 returns 2, and a stored 1 returns 0.
		return (conn.getSystemSettings().getAutoUpdateGuiServer() - 1);
	}

	public static void saveAutoUpdateGuiServer(int keyFileVersionRangeSelectedIndex, LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		// Adds 1 to reverse the shift in getAutoUpdateGuiServer. For example, selected index 0 is
		// stored as 1, and reading it back returns 0 again.
		conn.getSystemSettings().setAutoUpdateGuiServer(keyFileVersionRangeSelectedIndex + 1);
	}

	/**
	 * The getter returns an Integer wrapper while the setter takes a primitive int. The delay is
	 * stored per user.
	 */
	public static Integer getFilterDataLoadDelayInSec(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().getFilterDataLoadDelayInSec();
	}

	public static void saveFilterDataLoadDelayInSec(int filterDataLoadDelayInSec, LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		conn.getUserSettings().setFilterDataLoadDelayInSec(filterDataLoadDelayInSec);
	}

	/**
	 * Returns an int rather than a boolean, so callers receive the system setting's numeric value
	 * unchanged.
	 */
	public static int getEnableDatastoreReplicationFeatures(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getEnableDatastoreReplicationFeatures();
	}

	/**
	 * Development views are switched per user and have no save method here.
	 */
	public static boolean isEnableDevelopmentViews(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getUserSettings().isEnableDevelopmentViews();
	}

	/**
	 * The tape cleaning action's visibility is read from the system settings.
	 */
	public static boolean isCleanTapeActionVisible(LocalDBConns connection) {
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getCleanTapeActionVisible();
	}


//METHODS FOR THE AUTHENTICATION CONSTANTS ------------------------------------------------------//------------------//
	public static int getAuthMinChars(LocalDBConns connection){
		// The limits in this section are read-only here: each reads one system setting, and the
		// section has no save methods.
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getAuthMinChars();
	}

	public static int getAuthMaxChars(LocalDBConns connection){
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getAuthMaxChars();
	}

	public static int getAuthMinLowerCase(LocalDBConns connection){
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getAuthMinLowerCase();
	}

	public static int getAuthMinUpperCase(LocalDBConns connection){
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getAuthMinUpperCase();
	}

	public static int getAuthMinNumbers(LocalDBConns connection){
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getAuthMinNumbers();
	}

	/**
	 * The method name drops "Min", but the value comes from getAuthMinSpezialChars.
	 */
	public static int getAuthSpezialChars(LocalDBConns connection){
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getAuthMinSpezialChars();
	}

	/**
	 * Returns the Boolean wrapper from the system settings without mapping it to a primitive.
	 */
	public static Boolean getAuthAllowSpace(LocalDBConns connection){
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getAuthAllowSpaces();
	}

	/**
	 * The settings method is spelled getAuthSezialCharsString, and that spelling must be kept when
	 * calling it.
	 */
	public static String getAuthSpezialCharsString(LocalDBConns connection){
		LocalDBConns conn = getConnection(connection);
		return conn.getSystemSettings().getAuthSezialCharsString();
	}
//METHODS FOR THE AUTHENTICATION CONSTANTS ------------------------------------------------------//------------------//
}
