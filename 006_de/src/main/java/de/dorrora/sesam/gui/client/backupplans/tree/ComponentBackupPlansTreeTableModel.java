/*
 * Holds the tree-view rows and tells the table each column's value type. The next-execution column
 * also gets a date converter.
 */
package de.dorrora.sesam.gui.client.backupplans.tree;

import static de.dorrora.sesam.gui.client.backupplans.tree.ComponentBackupPlansConstants.*;

import de.dorrora.sesam.gui.client.backupplans.AbstractBackupPlansComponentTreeTableModel;
import de.dorrora.swing.table.converters.ExtendedDateConverter;

import java.sql.Date;

/**
 * BackupPlansTreeTablemodel für die SEP SelfContainedComponent
 *
 */
public class ComponentBackupPlansTreeTableModel extends AbstractBackupPlansComponentTreeTableModel<ComponentBackupPlansTreeTableRow> {
    private static final long serialVersionUID = 1333909745729739241L;

    /**
     * Instanziiert ein neues Component backup plans tree table model.
     */
    public ComponentBackupPlansTreeTableModel() {
        super();
        // Values in the next-exec column are converted with the ISO date-with-time context,
        // matching the java.sql.Date class that getColumnClass reports for it.
        setConverterAt(nextExecCol, ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME);
    }

    @Override
    protected int getNameColumnIndex() {
        return nameCol;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Priority reports Long and next execution java.sql.Date; every other index, including
        // indices outside 0..10, reports String.
        switch (columnIndex) {
        case ComponentBackupPlansConstants.priorityCol:
            return Long.class;
        case nextExecCol:
            return Date.class;
        default:
            return String.class;
        }
    }
}
