/*
 * Stores and restores a user's column layout and sort order for a Swing table as named profiles,
 * and reads one docking flag. The public entry points first record the connection and table type
 * in static fields. The private helpers then read that type to build the table name and preference
 * keys, so they give the right keys only after an entry point has set it. Saving replaces an
 * earlier profile with the same profile name, table, key and user by deleting it and inserting a
 * new one, while loading reads the stored strings back and hands them to TableUtils. All state is
 * static and shared by every caller.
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

public class TablePreferences {
  private static SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
  /**
   * Set by each public entry point and read by the key builders; values match the case labels
   * below, and any other value yields empty keys.
   */
  private static int _tableType;
  private static LocalDBConns _dbConnection = null;
  /**
   * Built on first use and then reused by every later call.
   */
  private static PreferenceDataAccess _dataAccess = null;

  /**
   * Does nothing for a null table. The table must be a SortableTable, because the cast for the
   * sort preferences throws ClassCastException otherwise, after the visible-column profile has
   * already been stored.
   */
  public static void saveTablePreferences(LocalDBConns dbConnection, JTable table,
                                          int tableType,
                                          String profileName) {
    _dbConnection = dbConnection;
    _tableType = tableType;
    if (table != null) {
      String tablePref = TableUtils.getTablePreferenceByName(table);
      saveUsersVisibleColumns(tablePref, profileName);
      String sortPrefs = TableUtils.getSortableTablePreference((SortableTable) table);
      saveUsersSortableColumns(sortPrefs, profileName);
    }
  }

  public static String setTablePreferences(LocalDBConns dbConnection, JTable table,
                                           int tableType,
                                           String profileName) {
    _dbConnection = dbConnection;
    _tableType = tableType;
    // Both settings are applied only when something non-empty is stored, so a user without a
    // profile keeps the table's current layout.
    String colSettings = getUsersVisibleColumns(profileName);
    if (colSettings != null && colSettings.length() != 0) {
      TableUtils.setTablePreferenceByName(table, colSettings);
    }
    String sortSettings = getUsersSortableColumns(profileName);
    if (sortSettings != null && sortSettings.length() != 0) {
      // Any exception while restoring the sort order, a failed cast included, is dropped, so the
      // column layout already applied stays in place.
      try {
        TableUtils.setSortableTablePreference( (SortableTable) table, sortSettings);
      }
      catch (Exception e) {}
    }
    // Returns the stored column string, which is null or empty when nothing was stored.
    return colSettings;
  }

  private static void saveUsersVisibleColumns(String value,
                                              String profileName) {
    // A null preference string stores nothing and leaves any earlier profile untouched.
    if (value == null) {
      return;
    }
    String node = getTableName();
    String user = ClipHandler.getClipped("user");
    String key = getPreferencesVisibleColumnsKey();
    // Deleting first makes the new value replace the old one for this profile, table, key and user
    // rather than being added beside it.
    getProfilesManager().deleteProfilesByKeyAndName(profileName, node, key, user);
    getProfilesManager().insertProfile(new Profile(profileName,
        node, key, user, value));
  }

  private static String getTableName() {
    return TableTypeConstants.getTableName(_tableType);
  }

  private static String getPreferencesVisibleColumnsKey() {
    String result = "";
    // A type without a case leaves the key as the empty string.
    switch (_tableType) {
      case 0:
        // Visible-column keys end with the default locale, so with locale de_DE type 0 gives
        // visible_task_columns_de_DE, and each locale keeps its own layout.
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
        result = "visible_taskdone_columns_" + Locale.getDefault();
        break;
      case 8:
        result = "visible_restart_task_columns_" + Locale.getDefault();
        break;
      case 9:
        result = "visible_rw_task_columns_" + Locale.getDefault();
        break;
      case 40:
        result = "visible_data_store_columns_" + Locale.getDefault();
        break;
      case 41:
      	result = "visible_ds_saveset_columns_" + Locale.getDefault();
      	break;
      case 42:
        result = "visible_ds_action_columns_" + Locale.getDefault();
        break;
      case 51:
      	result = "visible_media_saveset_columns_" + Locale.getDefault();
      	break;
      case 52:
        result = "visible_media_action_columns_" + Locale.getDefault();
        break;
      case 60:
        result = "visible_browser_columns_" + Locale.getDefault();
        break;
    }
    sesamLogger.debug("TablePreferences.getPreferencesVisibleColumnsKey: " + result);
    return result;
  }

  private static void saveUsersSortableColumns(String value,
                                               String profileName) {
    if (value == null) {
      return;
    }
    String node = getTableName();
    String user = ClipHandler.getClipped("user");
    String key = getPreferencesSortColumnsKey();
    getProfilesManager().deleteProfilesByKeyAndName(profileName, node, key, user);
    getProfilesManager().insertProfile(new Profile(profileName,
        node, key, user, value));
  }

  private static String getPreferencesSortColumnsKey() {
    String result = "";
    switch (_tableType) {
      // Sort keys carry no locale suffix, so the sort order is shared across locales while column
      // visibility is not.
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
      case 40:
        result = "sorted_data_store_columns";
        break;
      case 41:
      	result = "sorted_ds_saveset_columns";
      	break;
      case 42:
        result = "sorted_ds_action_columns";
        break;
      case 51:
      	result = "sorted_media_saveset_columns";
      	break;
      case 52:
        result = "sorted_media_action_columns";
        break;
      case 60:
        result = "sorted_browser_columns";
        break;
    }
    sesamLogger.debug("TablePreferences." +
                      "getPreferencesSortColumnsKey" + ": " +
                      result);
    return result;
  }

  private static String getUsersVisibleColumns(String profileName) {
    String userName = ClipHandler.getClipped("user");
    // Looks up the value by profile, table name, the locale-dependent key and the current user;
    // setTablePreferences checks the result for null or empty.
    String result = getProfilesManager().getProfileValue(
        profileName,
        getTableName(),
        getPreferencesVisibleColumnsKey(),
        userName);
    sesamLogger.debug("TablePreferences." + "getUsersVisibleColumns" + ": " +
                      result);
    return result;
  }

  private static ProfilesManager getProfilesManager() {
    return DockingController.getProfilesManager();
  }

  private static String getUsersSortableColumns(String profilName) {
    String userName = ClipHandler.getClipped("user");
    String result = getProfilesManager().getProfileValue(profilName,
        getTableName(),
        getPreferencesSortColumnsKey(),
        userName);
    sesamLogger.debug("TablePreferences.getUsersSortableColumns: " + result);
    return result;
  }

  private static PreferenceDataAccess getDataAccess() {
    // Created with the connection that is current at the first call; later calls with another
    // connection keep using this first instance.
    if (_dataAccess == null) {
      _dataAccess = new PreferenceDataAccess(getServerConnection());
    }
    return _dataAccess;
  }

  private static LocalDBConns getServerConnection() {
    return _dbConnection;
  }

  /**
   * Returns true only if the stored value is exactly "1"; a missing value or any other string
   * gives false.
   */
  public static boolean getDockableFlag(LocalDBConns dbConnection){
    _dbConnection=dbConnection;
    String userName = ClipHandler.getClipped("user");
    String result = getDataAccess().getPreferenceValue("DockingGui","MainFrameDockable",userName);
    sesamLogger.debug("MainFrameDockable: " + result);
    if(result == null){
      return false;
    }
    return result.equals("1");
  }
}
