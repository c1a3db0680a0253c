/*
 * Stores and restores per-user column visibility and sort order of a table as profile entries, and
 * reads a docking flag. Each public method first copies its connection and table type into static
 * fields, which the private helpers then read to build the table name and keys, so those values
 * are shared by all callers and the latest call wins. Saving deletes the stored entry for profile,
 * table name, key and user before inserting the new string; restoring reads both strings and
 * applies each only when it is non-empty.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableUtils;

import de.dorrora.sesam.gui.client.access.PreferenceDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.status.ProfilesManager;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Profile;

import java.util.Locale;

import javax.swing.JTable;

/**
 * Holder for preferences from jxtable
 *
 */
public class TablePreferences {
	private static SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

	/**
	 * Index from 0 to 9 selecting the key strings below; any other value yields empty keys.
	 */
	private static int _tableType;
	private static LocalDBConns _dbConnection = null;
	private static PreferenceDataAccess _dataAccess = null;

	//============================================================================

	/**
	 * Save the user-dependent preferences like column visibility and sort order
	 * @param dbConnection
	 * @param table
	 * @param tableType
	 * @param profileName
	 */
	public static void saveTablePreferences(LocalDBConns dbConnection, JTable table, int tableType, String profileName) {

		// Must be set before the helpers run, since getTableName and the key methods read these
		// fields rather than parameters.
		_dbConnection = dbConnection;
		_tableType = tableType;

		if (table != null) {

			// The visibility string comes from TableUtils and is stored as is; the same helper
			// reverses it in setTablePreferences.
			String tablePref = TableUtils.getTablePreferenceByName(table);

			// save the visible columns
			saveUsersVisibleColumns(tablePref, profileName);

			// save the sort order
			String sortPrefs = TableUtils.getSortableTablePreference((SortableTable)table);

			saveUsersSortableColumns(sortPrefs, profileName);
		}
	}

	/**
	 * restore the preferences
	 * @param dbConnection
	 * @param table
	 * @param tableType
	 * @param profileName
	 * @return
	 */
	public static String setTablePreferences(LocalDBConns dbConnection, JTable table, int tableType, String profileName) {

		// Same ordering need as in saveTablePreferences: the read helpers build their keys from
		// these fields.
		_dbConnection = dbConnection;
		_tableType = tableType;

		// set the visible columns

		String colSettings = getUsersVisibleColumns(profileName);

		// Wurde eine Liste geliefert ?
		if (colSettings != null && colSettings.length() != 0) {

			// Skipped for null or empty strings, so a profile without stored settings leaves the
			// table's current layout untouched.
			TableUtils.setTablePreferenceByName(table, colSettings);
		}

		// set the sort order

		String sortSettings = getUsersSortableColumns(profileName);

		// Wurde eine Sort-Order geliefert ?
		if (sortSettings != null && sortSettings.length() != 0) {

			try {

				// The cast requires the table to be a SortableTable; the visibility step above has
				// no such need.
				TableUtils.setSortableTablePreference( (SortableTable) table, sortSettings);

			}
			catch (Exception e) {


			}
		}

		// Returns the raw column string, which is null or empty when nothing was stored, letting
		// the caller tell whether saved settings existed.
		return colSettings;
	}

	/**
	 * Save the users preferences for the visible columns
	 * @param value
	 * @param profileName
	 */
	private static void saveUsersVisibleColumns(String value, String profileName) {

		// A null value stores nothing and keeps any earlier entry.
		if (value == null)
			return;

		String node = getTableName();
		String user = Globals.getClipped("user");

		// delete all entries for the profile
		getProfilesManager().deleteProfilesByKeyAndName(profileName,
				node, getPreferencesSaveColumnsKey(), user);


		// Deleting first means the insert replaces the earlier entry instead of adding a second
		// one for the same profile, table, key and user.
		getProfilesManager().insertProfile(new Profile(profileName, node,
				getPreferencesSaveColumnsKey(), user, value));

	}

	private static String getTableName() {

		return TableTypeConstants.getTableName(_tableType);
	}

	/**
	 * The default locale is appended, e.g. type 0 under a German locale gives
	 * "visible_task_columns_de_DE", so column settings saved under one locale are not found under
	 * another.
	 */
	private static String getPreferencesSaveColumnsKey() {
		String result = "";
		switch (_tableType) {
		case 0:
			result = "visible_task_columns_" + Locale.getDefault();
			break;
		case 1:
			result = "visible_restore_columns_" + Locale.getDefault();
			break;
		case 2:
			result = "visible_migrationtask_columns_" + Locale.getDefault();
			break;
		case 3:
			result = "visible_media_columns_" + Locale.getDefault();
			break;
		case 4:
			result = "visible_component_media_columns_" + Locale.getDefault();
			break;
		case 5:
			result = "visible_media_dialog_columns_" + Locale.getDefault();
			break;
		case 6:
			result = "visible_taskdone_columns_" + Locale.getDefault();
			break;
		case 7:
			// Types 6 and 7 share one visibility key, but their sort keys below differ.
			result = "visible_taskdone_columns_" + Locale.getDefault();
			break;
		case 8:
			result = "Visible_restart_task_columns_" + Locale.getDefault();
			break;
		case 9:
			result = "Visible_rw_task_columns_" + Locale.getDefault();
			break;
		}

		sesamLogger.debug("getPreferencesSaveColumnsKey: " + result);

		return result;
	}

	/**
	 * Save the users preferences for the sortable columns
	 * @param value
	 * @param profileName
	 */
	private static void saveUsersSortableColumns(String value, String profileName) {

		if (value == null)
			return;
		String node = getTableName();
		String user = Globals.getClipped("user");


		// delete all entries for the profile
		getProfilesManager().deleteProfilesByKeyAndName(profileName,
				node, getPreferencesSortColumnsKey(), user);

		getProfilesManager().insertProfile(new Profile(profileName, node,
				getPreferencesSortColumnsKey(), user, value));
	}



	/**
	 * Unlike the visibility keys, these carry no locale suffix, so sort order is kept across
	 * locales.
	 */
	private static String getPreferencesSortColumnsKey() {
		String result = "";
		switch (_tableType) {
		case 0:
			result = "sorted_task_columns";
			break;
		case 1:
			result = "sorted_restore_columns";
			break;
		case 2:
			result = "sorted_migrationtask_columns";
			break;
		case 3:
			result = "sorted_media_columns";
			break;
		case 4:
			result = "sorted_component_media_columns";
			break;
		case 5:
			result = "sorted_media_dialog_columns";
			break;
		case 6:
			result = "sorted_task_done_columns";
			break;
		case 7:
			result = "sorted_results_by_task_columns";
			break;
		case 8:
			result = "sorted_restart_task_columns";
			break;
		case 9:
			result = "sorted_rw_task_columns";
			break;
		}

		sesamLogger.debug("getPreferencesSortColumnsKey: " + result);

		return result;
	}


	private static String getUsersVisibleColumns(String profile) {

		String userName = Globals.getClipped("user");

		// Reads with the same profile, table name, key and user that saveUsersVisibleColumns
		// writes with.
		String result = getProfilesManager().getProfileValue(profile, getTableName(),
				getPreferencesSaveColumnsKey(), userName);

		sesamLogger.debug("getUsersVisibleColumns: " + result);
		return result;
	}


	private static ProfilesManager getProfilesManager() {

		return DockingController.getProfilesManager();
	}

	private static String getUsersSortableColumns(String profilName) {

		String userName = Globals.getClipped("user");
		String result = getProfilesManager().getProfileValue( profilName, getTableName(),
				getPreferencesSortColumnsKey(), userName);

		sesamLogger.debug("getUsersSortableColumns: " + result);

		return result;
	}

	private static PreferenceDataAccess getDataAccess() {

		// Created once with the connection current at the first call; later connections passed to
		// getDockableFlag do not replace it.
		if (_dataAccess == null)
			_dataAccess = new PreferenceDataAccess(getServerConnection());

		return _dataAccess;
	}

	private static LocalDBConns getServerConnection() {

		return _dbConnection;
	}

	/**
	 * Reads the user's preference whether the main frame is dockable
	 * @param dbConnection
	 * @return true if the stored value is "1"
	 */
	public static boolean getDockableFlag(LocalDBConns dbConnection) {

		_dbConnection = dbConnection;
		String userName = Globals.getClipped("user");

		// Uses the data access directly rather than the profiles manager, so this value is not
		// tied to a profile or table type.
		String result = getDataAccess().getPreferenceValue("DockingGui",
				"MainFrameDockable", userName);

		sesamLogger.debug("MainFrameDockable: " + result);
		if (result == null)
			return false;

		// Only the exact string "1" counts as true; any other stored text gives false.
		return result.equals("1");
	}

}
