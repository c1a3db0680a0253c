/*
 * Saves and restores a JIDE table's per-profile view settings (visible columns, sort order and,
 * for the task table, its grouping mode) through the profiles manager from DockingController. Each
 * public entry point first stores the table type in the shared static field, and every private key
 * and name helper reads that field, so the type must be set before any helper runs. Values are
 * filed under the table name for that type plus a type-specific key; the visible-columns key also
 * carries the default locale. Saving writes only non-null values, while restoring applies blank or
 * missing settings as null.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.status.ProfilesManager;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.client.status.TableTypeConstants.TableType;
import de.dorrora.sesam.gui.client.status.task.TaskTreeGroupedTableModel;
import de.dorrora.sesam.gui.client.status.task.TaskTreeGroupedTableModel.GroupingMode;

import java.util.Locale;

import javax.swing.JTable;

import org.apache.commons.lang3.StringUtils;

public class TablePreferences {

    /**
     * Shared by all callers; the class keeps no per-table state besides the static table type.
     */
    private static ContextLogger logger = new ContextLogger(TablePreferences.class);

    /**
     * The table type of the most recent public call; all key helpers switch on this value.
     */
    private static TableType _tableType;

    /**
     * The table must be a SortableTable because of the cast below; a null table stores the type
     * and writes nothing.
     */
    public static void saveTablePreferences(final JTable table, final TableType tableType, final String profileName) {
        _tableType = tableType;
        if (table != null) {
            String node = getTableName();
            String tablePref = TableUtils.getTablePreferenceByName(table);
            saveUsersVisibleColumns(profileName, tablePref, node);
            String sortPrefs = TableUtils.getSortableTablePreference((SortableTable) table);
            saveUsersSortableColumns(profileName, sortPrefs, node);

            // Unwraps the model chain to find a grouped task model; when there is none, any stored
            // group mode is removed.
            TaskTreeGroupedTableModel model = (TaskTreeGroupedTableModel) TableModelWrapperUtils.getActualTableModel(
                    table.getModel(), TaskTreeGroupedTableModel.class);
            if (model != null) {
                GroupingMode groupMode = model.getGroupMode();
                // NONE is saved as null, which deletes the stored entry rather than writing
                // "NONE".
                saveUsersGroupMode(profileName,
                        GroupingMode.NONE.equals(groupMode) ? null : groupMode.toString(), node);
            } else {
                saveUsersGroupMode(profileName, null, node);
            }
        }
    }

    /**
     * Blank or whitespace-only stored strings are treated like missing ones and passed to
     * TableUtils as null. The returned string is the raw stored column setting, which may be null
     * or blank.
     */
    public static String setTablePreferences(final JTable table, final TableType tableType, final String profileName) {
        _tableType = tableType;
        String colSettings = getUsersVisibleColumns(profileName);
        if (colSettings != null && StringUtils.isNotBlank(colSettings.trim())) {
            TableUtils.setTablePreferenceByName(table, colSettings);
        } else {
            TableUtils.setTablePreferenceByName(table, null);
        }

        String sortSettings = getUsersSortableColumns(profileName);
        if (sortSettings != null && StringUtils.isNotBlank(sortSettings.trim())) {
            TableUtils.setSortableTablePreference((SortableTable) table, sortSettings);
        } else {
            TableUtils.setSortableTablePreference((SortableTable) table, null);
        }
        TaskTreeGroupedTableModel model = (TaskTreeGroupedTableModel) TableModelWrapperUtils.getActualTableModel(
                table.getModel(), TaskTreeGroupedTableModel.class);
        if (model != null) {
            // A stored group mode is applied only when the table has a grouped task model; a
            // non-blank string that names no GroupingMode constant makes valueOf throw
            // IllegalArgumentException.
            String groupModeString = getUsersGroupMode(profileName);
            if (StringUtils.isNotBlank(groupModeString)) {
                GroupingMode groupMode = GroupingMode.valueOf(groupModeString);
                if (groupMode != null) {
                    model.setGroupMode(groupMode);
                }
            }
        }

        return colSettings;
    }

    /**
     * A null preference string from TableUtils is not persisted, so any earlier stored value is
     * left in place.
     */
    private static void saveUsersVisibleColumns(final String profileName, final String value, final String node) {
        if (value == null)
            return;
        String visibleKey = getPreferencesVisibleColumnsKey();
        getProfilesManager().persistProfile(profileName, node, visibleKey, value);
    }

    private static String getTableName() {
        return TableTypeConstants.getTableName(_tableType);
    }

    /**
     * Appends the default locale, so each locale keeps its own column layout: TASK under en_US
     * gives "visible_task_columns_en_US". DS_ACTION_PANE and DS_MEDIA_ACTION_PANE share one key,
     * as do TASK_DONE and RESULTS_BY_TASK.
     */
    private static String getPreferencesVisibleColumnsKey() {
        String method = "getPreferencesVisibleColumnsKey";
        String result = "";
        switch (_tableType) {
        case TASK:
            result = "visible_task_columns_" + Locale.getDefault();
            break;
        case RESTORE:
            result = "visible_restore_columns_" + Locale.getDefault();
            break;
        case MIGRATION:
            result = "visible_migrationtask_columns_" + Locale.getDefault();
            break;
        case MEDIA:
            result = "visible_media_columns_" + Locale.getDefault();
            break;
        case DS_SAVESET_PANE:
            result = "visible_ds_saveset_columns_" + Locale.getDefault();
            break;
        case DS_MEDIA_SAVESET_PANE:
            result = "visible_ds_media_saveset_columns_" + Locale.getDefault();
            break;
        case DS_ACTION_PANE:
        case DS_MEDIA_ACTION_PANE:
            result = "visible_ds_action_columns_" + Locale.getDefault();
            break;
        case DS_MEDIA_READCHECK_PANE:
            result = "visible_ds_media_readcheck_columns_" + Locale.getDefault();
            break;
        case MEDIA_DIALOG:
            result = "visible_media_dialog_columns_" + Locale.getDefault();
            break;
        case MEDIA_SAVESET_PANE:
            result = "visible_media_saveset_columns_" + Locale.getDefault();
            break;
        case MEDIA_ACTION_PANE:
            result = "visible_media_action_columns_" + Locale.getDefault();
            break;
        case TASK_DONE:
            result = "visible_taskdone_columns_" + Locale.getDefault();
            break;
        case BROWSER_TABLE:
            result = "visible_browser_columns_" + Locale.getDefault();
            break;
        case RESULTS_BY_TASK:
            result = "visible_taskdone_columns_" + Locale.getDefault();
            break;
        case RESTART_TASK:
            result = "visible_restart_task_columns_" + Locale.getDefault();
            break;
        case RW_TASK_TABLE:
            result = "visible_rw_task_columns_" + Locale.getDefault();
            break;
        case ALL_RESULTS:
            result = "visible_all_results_columns_" + Locale.getDefault();
            break;
        case VM_TASKS_CREATION:
            result = "visible_vm_tasks_columns_" + Locale.getDefault();
            break;
        case VM_TASKS_CREATION_OTHER:
            result = "visible_vm_tasks_columns_other_" + Locale.getDefault();
            break;
        default:

            break;
        }

        logger.debug(method, "TablePreferences.getPreferencesVisibleColumnsKey: " + result);
        return result;
    }

    private static void saveUsersSortableColumns(final String profileName, final String value, final String node) {
        if (value == null)
            return;
        String sortKey = getPreferencesSortColumnsKey();
        getProfilesManager().persistProfile(profileName, node, sortKey, value);
    }

    /**
     * Only table types with a group-mode key take part; for all others this returns without
     * touching the profile.
     */
    private static void saveUsersGroupMode(final String profileName, final String value, final String node) {
        if (getPreferencesGroupModeKey() == null)
            return;
        if (value != null)
            getProfilesManager().persistProfile(profileName, node, getPreferencesGroupModeKey(), value);
        else
            getProfilesManager().removeProfile(profileName, node, getPreferencesGroupModeKey());
    }

    /**
     * TASK is the only type with a group-mode key; every other type yields null.
     */
    private static String getPreferencesGroupModeKey() {
        String result = null;
        switch (_tableType) {
        case TASK:
            result = "task_group_mode";
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * Unlike the visible-columns key, sort keys carry no locale, so sort order is shared across
     * languages. TASK_DONE and RESULTS_BY_TASK have separate sort keys even though they share a
     * visible-columns key.
     */
    private static String getPreferencesSortColumnsKey() {
        String method = "getPreferencesSortColumnsKey";
        String result = "";
        switch (_tableType) {
        case TASK:
            result = "sorted_task_columns";
            break;
        case RESTORE:
            result = "sorted_restore_columns";
            break;
        case MIGRATION:
            result = "sorted_migrationtask_columns";
            break;
        case MEDIA:
            result = "sorted_media_columns";
            break;
        case DS_SAVESET_PANE:
            result = "sorted_ds_saveset_columns";
            break;
        case DS_MEDIA_SAVESET_PANE:
            result = "sorted_ds_media_saveset_columns";
            break;
        case DS_ACTION_PANE:
        case DS_MEDIA_ACTION_PANE:
            result = "sorted_ds_action_columns";
            break;
        case DS_MEDIA_READCHECK_PANE:
            result = "sorted_ds_media_readcheck_columns";
            break;
        case MEDIA_DIALOG:
            result = "sorted_media_dialog_columns";
            break;
        case MEDIA_SAVESET_PANE:
            result = "sorted_media_saveset_columns";
            break;
        case MEDIA_ACTION_PANE:
            result = "sorted_media_action_columns";
            break;
        case TASK_DONE:
            result = "sorted_task_done_columns";
            break;
        case BROWSER_TABLE:
            result = "sorted_browser_columns";
            break;
        case RESULTS_BY_TASK:
            result = "sorted_results_by_task_columns";
            break;
        case RESTART_TASK:
            result = "sorted_restart_task_columns";
            break;
        case RW_TASK_TABLE:
            result = "sorted_rw_task_columns";
            break;
        case ALL_RESULTS:
            result = "sorted_all_results_columns_";
            break;
        case VM_TASKS_CREATION:
            result = "sorted_vm_tasks_columns";
            break;
        case VM_TASKS_CREATION_OTHER:
            result = "sorted_vm_tasks_columns_other";
            break;
        default:
            break;
        }
        logger.debug(method, "TablePreferences.getPreferencesSortColumnsKey: " + result);
        return result;
    }

    private static String getUsersVisibleColumns(final String profileName) {
        String result = getProfilesManager().getProfileValue(profileName, getTableName(),
                getPreferencesVisibleColumnsKey());
        return result;
    }

    /**
     * Sets the shared table type before reading, so later calls to the private helpers act on this
     * type.
     */
    public static String getUsersVisibleColumns(final String profileName, final TableType tableType) {
        _tableType = tableType;
        String result = getProfilesManager().getProfileValue(profileName, TableTypeConstants.getTableName(_tableType),
                getPreferencesVisibleColumnsKey());
        return result;
    }

    private static ProfilesManager getProfilesManager() {
        return DockingController.getProfilesManager();
    }

    private static String getUsersSortableColumns(final String profileName) {
        String result = getProfilesManager().getProfileValue(profileName, getTableName(), getPreferencesSortColumnsKey());
        return result;
    }

    /**
     * The table name argument is ignored; the lookup uses whatever table type an earlier public
     * call stored.
     */
    public static String getUsersSortableColumns(final String profileName, @SuppressWarnings("unused") final String tableName) {
        String result = getProfilesManager().getProfileValue(profileName,
                TableTypeConstants.getTableName(_tableType), getPreferencesSortColumnsKey());
        return result;
    }

    /**
     * Returns null at once when the current table type has no group-mode key, without asking the
     * profiles manager.
     */
    public static String getUsersGroupMode(final String profileName) {
        if (getPreferencesGroupModeKey() == null)
            return null;
        String result = getProfilesManager().getProfileValue(profileName,
                TableTypeConstants.getTableName(_tableType), getPreferencesGroupModeKey());
        return result;
    }

}
