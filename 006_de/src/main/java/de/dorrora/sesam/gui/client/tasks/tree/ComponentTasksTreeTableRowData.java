/*
 * Supplies cell values for task-tree rows holding a location, client, backup task or restore task.
 * Each kind has its own column mapping. A restore task falls back to a backup task stored in a
 * custom property for columns it does not map. Password columns show a fixed five-character mask
 * when a password is set and stay empty otherwise.
 */
package de.dorrora.sesam.gui.client.tasks.tree;

import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentTreeTableRowData;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;

import org.apache.commons.lang3.StringUtils;

public class ComponentTasksTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>> extends
        AbstractTopologyComponentTreeTableRowData<TM> {

    private static final long serialVersionUID = -6401432399050421470L;

    /**
     * Key for a value shown as-is in column 9 of task rows, and so also for restore-task rows
     * through the fallback.
     */
    public static final String PROPERTY_TASK_GROUP = "Property.Task.Group";
    /**
     * Key for the Tasks object that restore-task rows fall back to. Anything else stored under it
     * makes the cast in the restore mapping fail.
     */
    public static final String PROPERTY_TASK = "Property.Task";


    public ComponentTasksTreeTableRowData(IEntity<?> entity, TM tableModel, boolean writeThrough) {
        super(entity, tableModel, writeThrough);
    }

    @Override
    protected int getNameColumnIndex() {
        return 0;
    }

    @Override
    protected int getLocationColumnIndex() {
        return 2;
    }

    @Override
    protected Object getValueFromEntityAt(IEntity<?> entity, int columnIndex) {
        Object result = super.getValueFromEntityAt(entity, columnIndex);

        if (getEntity() instanceof Locations) {
            result = getValueFromLocationsEntityAt((Locations) getEntity(), columnIndex);
        }
        else if (getEntity() instanceof Clients) {
            result = getValueFromClientsEntityAt((Clients) getEntity(), columnIndex);
        }
        else if (getEntity() instanceof Tasks) {
            result = getValueFromTasksEntityAt((Tasks) getEntity(), columnIndex);
        }
        else if (getEntity() instanceof RestoreTasks) {
            result = getValueFromRestoreTasksEntityAt((RestoreTasks) getEntity(), columnIndex);
        }
        return result;
    }

    /**
     * Only the two comment columns are mapped. Every other column yields null.
     */
    protected Object getValueFromLocationsEntityAt(final Locations location, final int columnIndex) {
        assert (location != null);

        Object result = null;
        switch (columnIndex) {
        case 7:

            result = location.getSepcomment();
            break;
        case 8:
            result = location.getUsercomment();
            break;
        }

        return result;
    }

    /**
     * Column 4 shows the operating system label only when one is set, otherwise null. Columns 7
     * and 8 show the message and user comment.
     */
    protected Object getValueFromClientsEntityAt(final Clients client, final int columnIndex) {
        assert (client != null);

        Object result = null;
        switch (columnIndex) {
        case 4:
            if (client.getOperSystem() != null) {
                result = client.getOperSystem().getDisplayLabel();
            }
            break;
        case 7:
            result = client.getMsg();
            break;
        case 8:
            result = client.getUsercomment();
            break;
        }

        return result;
    }

    /**
     * Maps task fields onto the column layout that ComponentTasksTreeTableModel declares; for
     * example column 5 returns the TaskTypes object that the model later draws with an icon.
     * Unlisted columns, such as 4 and 7, give null.
     */
    protected Object getValueFromTasksEntityAt(final Tasks tasks, final int columnIndex) {
        assert (tasks != null);

        Object result = null;
        switch (columnIndex) {
        case 3:
            if (tasks.getClient() != null) {
                result = tasks.getClient().getDisplayLabel();
            }
            break;

        case 5:
            result = tasks.getType();
            break;
        case 6:
            result = tasks.getSubType();
            break;

        case 8:
            result = tasks.getUsercomment();
            break;
        case 9:
            // Column 9 does not come from the task. It is read from this row's custom property.
            result = getCustomProperty(PROPERTY_TASK_GROUP);
            break;

        case 10:
            result = tasks.getSource();
            break;
        case 11:
            result = tasks.getSourceEncoding();
            break;
        case 12:
            result = tasks.getSourceUuid();
            break;
        case 13:
            result = tasks.getExclude();
            break;
        case 14:
            result = tasks.getExcludeType();
            break;
        case 15:
            result = tasks.getResultsSts();
            break;

        case 16:
            result = tasks.getBackupCmd();
            break;
        case 17:
            result = tasks.getBackupOptions();
            break;
        case 18:
            result = tasks.getBackupSrvOptions();
            break;
        case 19:
            result = tasks.getRestoreOptions();
            break;
        case 20:
            result = tasks.getRestoreSrvOptions();
            break;

        case 21:
            result = tasks.getPrepost();
            break;
        case 22:
            result = tasks.getrPrepost();
            break;
        case 23:
            result = tasks.getNfsMount();
            break;

        case 24:
            result = tasks.getMultiSource();
            break;
        case 25:
            result = tasks.getMultiSourceType();
            break;

        case 26:
            result = tasks.getFilesystem();
            break;
        case 27:
            result = tasks.getGranularity();
            break;

        case 28:
            result = tasks.getBsrFlag();
            break;
        case 29:
            result = tasks.getCompressFlag();
            break;
        case 30:
            result = tasks.getCryptFlag();
            break;

        case 31:
            result = tasks.getCryptKey();
            break;
        case 32:
            result = tasks.getCryptSavekeyFlag();
            break;
        case 33:
            result = tasks.getSnapshotFlags();
            break;
        case 34:
            result = tasks.getDataMover();
            break;
        case 35:
            result = tasks.getNodeFlag();
            break;

        case 36:
            result = tasks.getPreferredMode();
            break;
        case 37:
            result = tasks.getAllowOtherMode();
            break;

        case 38:
            result = tasks.getUserName();
            break;
        case 39:
            // The real password is never returned. A non-empty password shows five copies of one
            // character, and an empty or null one leaves the cell blank.
            if (StringUtils.isNotEmpty(tasks.getPassword())) {
                result = StringUtils.repeat((char) 8226, 5);
            }
            break;

        case 40:
            result = tasks.getLastFullBackup();
            break;
        case 41:
            result = tasks.getLastDiffBackup();
            break;
        case 42:
            result = tasks.getLastIncrBackup();
            break;
        case 43:
            result = tasks.getLastFdiBackup();
            break;
        case 44:
            result = tasks.getLastCopyBackup();
            break;
        }

        return result;
    }

    /**
     * Explicitly mapped columns return the restore task's own value even when it is null, with no
     * fallback. Only unlisted columns consult the Tasks in PROPERTY_TASK. For example, column 15
     * yields that task's result state, or null if no task is stored.
     */
    protected Object getValueFromRestoreTasksEntityAt(final RestoreTasks restoreTasks, final int columnIndex) {
        assert (restoreTasks != null);

        Object result = null;
        switch (columnIndex) {
        case 3:
            if (restoreTasks.getClient() != null) {
                result = restoreTasks.getClient().getDisplayLabel();
            }
            break;

        case 7:
            result = restoreTasks.getSepcomment();
            break;
        case 8:
            result = restoreTasks.getUsercomment();
            break;

        case 19:
            result = restoreTasks.getOptions();
            break;

        case 22:
            result = restoreTasks.getrPrepost();
            break;

        case 30:
            result = restoreTasks.getCryptFlag();
            break;
        case 31:
            result = restoreTasks.getCryptKey();
            break;

        case 34:
            if (restoreTasks.getDataMover() != null) {
                result = restoreTasks.getDataMover();
            }
            break;

        case 38:
            result = restoreTasks.getUsername();
            break;
        case 39:
            if (StringUtils.isNotEmpty(restoreTasks.getPassword())) {
                result = StringUtils.repeat((char) 8226, 5);
            }
            break;
        default:
            Tasks tasks = (Tasks) getCustomProperty(ComponentTasksTreeTableRowData.PROPERTY_TASK);
            if (tasks != null) {
                // Uses the shared task mapping, so column 9 here reads this row's task group
                // property, not one belonging to the stored task.
                result = getValueFromTasksEntityAt(tasks, columnIndex);
            }
        }

        return result;
    }
}
