/*
 * Turns a backing entity into cell values for one tree-view row. getValueFromEntityAt first asks
 * the superclass, then replaces that value with the result of a type-specific mapper when the
 * entity is a MigrationEvents or TaskEvents. The two mappers share one column layout. Drive and
 * next-execution cells come from custom properties of the row data, and the drive cell falls back
 * to the entity's own drive number.
 */
package de.dorrora.sesam.gui.client.backupplans.tree;

import static de.dorrora.sesam.gui.client.backupplans.tree.ComponentBackupPlansConstants.*;

import de.dorrora.sesam.gui.client.backupplans.AbstractBackupPlansComponentTreeTableRowData;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;

/**
 * Daten für eine Zeile in der Komponente Backupläufe Baumansicht
 *
 */
public class ComponentBackupPlansTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>> extends AbstractBackupPlansComponentTreeTableRowData<TM> {
    private static final long serialVersionUID = 6298668006217388360L;

    /**
     * Konstruktor
     *
     * @param entity
     *            Quellentitiy (entweder {@link TaskEvents} oder {@link MigrationEvents})
     * @param writeThrough
     *            Flag, ob Schreibzugriff erlaubt ist
     * @param tableModel
     *            Tablemodel (hier: {@link ComponentBackupPlansTreeTableModel})
     */
    public ComponentBackupPlansTreeTableRowData(IEntity<?> entity, TM tableModel, boolean writeThrough) {
        super(entity, tableModel, writeThrough);
    }

    @Override
    protected int getNameColumnIndex() {
        return nameCol;
    }

    @Override
    protected int getLocationColumnIndex() {
        // This view has no location column; -1 lies outside 0..10, so it matches no column here.
        return -1;
    }

    @Override
    protected Object getValueFromEntityAt(IEntity<?> entity, int columnIndex) {
        // The superclass value survives only for entities that are neither MigrationEvents nor
        // TaskEvents. For those two types the mapper's result, null included, is returned instead.
        Object value = super.getValueFromEntityAt(entity, columnIndex);
        if (entity instanceof MigrationEvents) {
            value = getValueFromMigrationEventsEntityAt((MigrationEvents) entity, columnIndex);
        } else if (entity instanceof TaskEvents) {
            value = getValueFromTaskEventsEntityAt((TaskEvents) entity, columnIndex);
        }
        return value;
    }

    /**
     * Liefert den Spaltenwert
     *
     * @param event
     *            Eventbeschreibung
     * @param columnIndex
     *            Spaltenindex
     * @return Wert bzw. null, wenn keine Daten gültig
     */
    protected Object getValueFromMigrationEventsEntityAt(MigrationEvents event, int columnIndex) {
        assert event != null;
        Object value = null;
        // Columns without a case here, such as name and server, leave value null.
        switch (columnIndex) {
        case scheduleCol:
            value = event.getScheduleName();
            break;
        case priorityCol:
            value = event.getPriority();
            break;
        case mediaPoolCol:
            value = event.getTargetPool();
            break;
        case driveCol:
            // A drive resolved into the "Property.Target.Drive" property gives its display label.
            // Without it, the entity's target drive is shown with toString, and if that is null
            // too the cell is an empty string rather than null.
            HwDrives targetDrive = (HwDrives) getCustomProperty("Property.Target.Drive");
            value = targetDrive != null ? targetDrive.getDisplayLabel()
                    : event.getTargetDrive() != null ? event.getTargetDrive().toString() : "";
            break;
        case ifaceCol:
            value = event.getIfaceName();
            break;
        case dataMoverCol:
            value = event.getDataMover();
            break;
        case followUpCol:
            value = event.getFollowUp();
            break;
        case migrationTaskCol:
            value = event.getMigrationTask();
            break;
        case nextExecCol:
            // Next execution comes from a row property rather than the entity; the model formats
            // it as an ISO date with time.
            value = getCustomProperty("Property.Event.NextExec");
            break;
        default:
            break;
        }
        return value;
    }

    /**
     * Liefert den Spaltenwert die Eventbeschreibung
     *
     * @param event
     *            Eventbeschreibung
     * @param columnIndex
     *            Spaltenindex
     * @return Wert bzw. null, wenn keine Daten gültig
     */
    protected Object getValueFromTaskEventsEntityAt(TaskEvents event, int columnIndex) {
        assert event != null;
        Object value = null;
        // Same mapping as for migration events, except that media pool comes from getMediaPool and
        // the drive from the plain drive fields.
        switch (columnIndex) {
        case scheduleCol:
            value = event.getScheduleName();
            break;
        case priorityCol:
            value = event.getPriority();
            break;
        case mediaPoolCol:
            value = event.getMediaPool();
            break;
        case driveCol:
            HwDrives drive = (HwDrives) getCustomProperty("Property.Drive");
            // Without a "Property.Drive" object, drive number 3 shows as "3", and with no drive
            // number the cell is an empty string.
            value = drive != null ? drive.getDisplayLabel() : event.getDriveNum() != null ? event.getDriveNum().toString() : "";
            break;
        case ifaceCol:
            value = event.getIfaceName();
            break;
        case dataMoverCol:
            value = event.getDataMover();
            break;
        case followUpCol:
            value = event.getFollowUp();
            break;
        case migrationTaskCol:
            value = event.getMigrationTask();
            break;
        case nextExecCol:
            value = getCustomProperty("Property.Event.NextExec");
            break;
        default:
            break;
        }
        return value;
    }
}
