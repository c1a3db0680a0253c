/*
 * Supplies the ordered header labels for a migration status table: the labels are looked up
 * through I18n on the first call and then kept, so every later call returns that same list.
 */
package de.dorrora.sesam.gui.client.status.migration;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.status.StatusColumnsInterface;

import java.util.List;
import java.util.Vector;

public class MigrationByStatusColumns extends StatusColumnsInterface {

    /**
     * Stays null until the first getColumnNames call fills it. The same list object is handed out
     * each time, so a caller that changes it also changes what later callers get.
     */
    private Vector<String> columnNames = null;

    @Override
    public List<String> getColumnNames() {
        // The list is built only once, so labels are fixed in whatever language I18n returned on
        // that first call.
        if (columnNames == null) {
            columnNames = new Vector<>();
            // The order of the add calls sets each column's index, so moving or inserting a line
            // shifts every column after it.
            columnNames.add(I18n.get("ByStatusColumns.ElementMigrationTask")); //$NON-NLS-1$
            columnNames.add(I18n.get("Label.Task")); //$NON-NLS-1$
            columnNames.add(I18n.get("Column.State")); //$NON-NLS-1$
            columnNames.add(I18n.get("Column.SesamDate")); //$NON-NLS-1$
            columnNames.add(I18n.get("Column.StartTime")); //$NON-NLS-1$
            columnNames.add(I18n.get("Column.StopTime")); //$NON-NLS-1$
            columnNames.add(I18n.get("ByStatusColumns.ElementDataSize")); //$NON-NLS-1$
            columnNames.add(I18n.get("Label.Transferred")); //$NON-NLS-1$
            columnNames.add(I18n.get("Label.TransferredBrutto")); //$NON-NLS-1$
            columnNames.add(I18n.get("Label.Progress")); //$NON-NLS-1$
            columnNames.add(I18n.get("Label.Speedup")); //$NON-NLS-1$
            columnNames.add(I18n.get("Label.Throughput")); //$NON-NLS-1$
            columnNames.add(I18n.get("Column.Duration")); //$NON-NLS-1$
            columnNames.add(I18n.get("ByStatusColumns.ElementReplicationType")); //$NON-NLS-1$
            columnNames.add(I18n.get("Column.SourcePool")); //$NON-NLS-1$
            columnNames.add(I18n.get("ByStatusColumns.ElementTargetPool"));//$NON-NLS-1$
            columnNames.add(I18n.get("ByStatusColumns.ElementSaveset")); //$NON-NLS-1$
            columnNames.add(I18n.get("ByStatusColumns.ElementTargetSaveset")); //$NON-NLS-1$
            columnNames.add(I18n.get("Label.Message")); //$NON-NLS-1$
            columnNames.add(I18n.get("Label.Server")); //$NON-NLS-1$
            columnNames.add(I18n.get("ByStatusColumns.ElementParentTask")); // migration tree //$NON-NLS-1$
            columnNames.add(I18n.get("ByStatusColumns.ElementId")); // migration id //$NON-NLS-1$
            columnNames.add(I18n.get("ByStatusColumns.ElementSourceDriveNum")); //$NON-NLS-1$
            columnNames.add(I18n.get("ByStatusColumns.ElementTargetDriveNum")); //$NON-NLS-1$
            // This last entry is a literal key rather than an I18n lookup, so it is never
            // translated.
            columnNames.add("subtaskflag");
        }
        return columnNames;
    }
}
