package de.dorrora.sesam.gui.client.backupplans.tree;

import static de.dorrora.sesam.gui.client.backupplans.tree.ComponentBackupPlansConstants.*;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.backupplans.AbstractBackupPlansComponentTreeTableModel;
import de.dorrora.sesam.gui.client.backupplans.AbstractBackupPlansComponentTreeTableRow;
import de.dorrora.sesam.model.core.interfaces.IEntity;

/**
 * Stellt eine Zeile im SEP Component Backupläufe Baumansicht
 *
 */
public class ComponentBackupPlansTreeTableRow extends AbstractBackupPlansComponentTreeTableRow {
    /**
     * Standardkonstruktor
     *
     * @param connection
     *            the connection
     */
    public ComponentBackupPlansTreeTableRow(final LocalDBConns connection) {
        super(connection);
    }

    /**
     * Create a row from entity.
     *
     * @param connection
     *            the connection
     * @param tableModel
     *            the table model
     * @param entity
     *            the entity (must not be <code>null</code>)
     * @return the abstract tree table row
     */
    public static final ComponentBackupPlansTreeTableRow createRow(final LocalDBConns connection, final AbstractBackupPlansComponentTreeTableModel<?> tableModel, final IEntity<?> entity) {
        // These asserts run only with assertions enabled. Otherwise a null entity is passed on
        // into the row data.
        assert entity != null;
        ComponentBackupPlansTreeTableRow row = new ComponentBackupPlansTreeTableRow(connection);
        assert row != null;
        // The row must exist before its data, because the data takes over the row's write-through
        // flag.
        ComponentBackupPlansTreeTableRowData<AbstractBackupPlansComponentTreeTableModel<?>> data = new ComponentBackupPlansTreeTableRowData<>(
                entity, tableModel, row.isWriteThrough());
        assert data != null;
        row.setRowData(data);
        return row;
    }

    /**
     * Tells the base row that the server sits in column 1.
     */
    @Override
    protected int getServerColumnIndex() {
        return serverCol;
    }
}
