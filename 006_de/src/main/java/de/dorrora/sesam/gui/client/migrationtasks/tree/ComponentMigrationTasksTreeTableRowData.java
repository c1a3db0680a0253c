/*
 * Supplies cell values for migration-task rows. getValueFromEntityAt first asks the parent for a
 * value and, when the entity is a MigrationTasks, replaces it with the value picked by column
 * index in getValueFromMigrationTasksEntityAt. The column indexes follow the order of
 * ComponentMigrationTasksColumns, with column 0 as the name column. The drive columns prefer a
 * resolved HwDrives object stored as a custom property and fall back to the task's raw drive
 * value.
 */
package de.dorrora.sesam.gui.client.migrationtasks.tree;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.migrationtasks.AbstractMigrationTasksComponentTreeTableRowData;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;

import org.apache.commons.lang3.StringUtils;

/**
 * Row data for migration tasks component.<br>
 *
 * <ul>
 * <li>Migration Tasks
 * <li>Server
 * <li>Source Pool
 * <li>Source Drive
 * <li>Source Interface
 * <li>Target Pool
 * <li>Target Drive
 * <li>Delete Flag
 * <li>Target Interface
 * <li>Migration Cmd
 * <li>Options
 * <li>End of Life
 * <li>Client
 * <li>Task
 * <li>Task Group
 * <li>User Comment
 * </ul>
 *
 *
 * @param <TM>  a concrete derivation of {@link DefaultAdjustableTreeTableModel}
 */
public class ComponentMigrationTasksTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>>
        extends AbstractMigrationTasksComponentTreeTableRowData<TM> {

    private static final long serialVersionUID = -8329249207123108568L;

    public ComponentMigrationTasksTreeTableRowData(IEntity<?> entity, TM tableModel, boolean writeThrough) {
        super(entity, tableModel, writeThrough);
    }

    @Override
    protected int getNameColumnIndex() {
        return 0;
    }

    @Override
    protected int getLocationColumnIndex() {
        // -1 matches no column index, since the columns run from 0 to 15.
        return -1;
    }

    @Override
    protected Object getValueFromEntityAt(IEntity<?> entity, int columnIndex) {
        Object value = super.getValueFromEntityAt(entity, columnIndex);
        // For any other entity type the parent's value is returned as is.
        if (entity instanceof MigrationTasks) {
            value = getValueFromMigrationTasksEntityAt((MigrationTasks)entity, columnIndex);
        }
        return value;
    }

    protected Object getValueFromMigrationTasksEntityAt(MigrationTasks task, int columnIndex) {
        assert task != null;
        // Any index without a case below, such as 0 or 1, leaves the value null.
        Object value = null;
        switch (columnIndex) {
            case 2: {
                value = task.getSourcePool();
                break;
            }
            case 3: {
                // Example: with a resolved drive stored under Property.Source.Drive the cell shows
                // its display label; without it, a non-null task.getSourceDrive() is shown through
                // toString; with neither, the cell is an empty string rather than null.
                HwDrives sourceDrive = (HwDrives) getCustomProperty("Property.Source.Drive");
                value = sourceDrive != null
                        ? sourceDrive.getDisplayLabel()
                        : task.getSourceDrive() != null
                                ? task.getSourceDrive().toString()
                                : "";
                break;
            }
            case 4: {
                value = task.getSourceIfaceName();
                break;
            }
            case 5: {
                value = task.getTargetPool();
                break;
            }
            case 6: {
                // Same fallback chain as the source drive, using Property.Target.Drive and
                // task.getTargetDrive().
                HwDrives targetDrive = (HwDrives) getCustomProperty("Property.Target.Drive");
                value = targetDrive != null
                        ? targetDrive.getDisplayLabel()
                        : task.getTargetDrive() != null
                                ? task.getTargetDrive().toString()
                                : "";
                break;
            }
            case 7: {
                // Null or blank flags become an empty string first, because a switch on a null
                // String throws NullPointerException; the empty string then falls to the default
                // case.
                String deleteFlag = StringUtils.isNotBlank(task.getDeleteFlag()) ? task.getDeleteFlag() : "";
                switch (deleteFlag) {
                case "0":
                    value = I18n.get("Label.Off");
                    break;
                case "1":
                    value = I18n.get("Label.OnDeleteImmediately");
                    break;
                case "2":
                    value = I18n.get("Label.OnWithPurge");
                    break;
                // Any flag other than 0, 1 or 2, for example "3" or a blank " ", shows as an empty
                // cell.
                default:
                    value = "";
                    break;
                }
                break;
            }
            case 8: {
                value = task.getIfaceName();
                break;
            }
            case 9: {
                value = task.getMigrationCmd();
                break;
            }
            case 10: {
                value = task.getOptions();
                break;
            }
            case 11: {
                value = task.getEol();
                break;
            }
            case 12: {
                value = task.getClient();
                break;
            }
            case 13: {
                value = task.getTask();
                break;
            }
            case 14: {
                value = task.getTaskGroup();
                break;
            }
            case 15: {
                value = task.getUsercomment();
                break;
            }
        }
        return value;
    }

}
