/*
 * Builds rows for the tree view by passing the connection, model and entity to
 * ComponentBackupPlansTreeTableRow.createRow.
 */
package de.dorrora.sesam.gui.client.backupplans.tree;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

/**
 * Fabrikklasse für die Erzeugung von {@link ComponentBackupPlansTreeTableRow} Objekten
 *
 */
public class ComponentBackupPlansTreeTableRowFactory extends AbstractTreeTableRowFactory<ComponentBackupPlansTreeTableRow, ComponentBackupPlansTreeTableModel> {
    @Override
    public ComponentBackupPlansTreeTableRow createRow(LocalDBConns connection, ComponentBackupPlansTreeTableModel tableModel, IEntity<?> entity) {
        // The entity must not be null, since createRow asserts it before wrapping it in new row
        // data.
        return ComponentBackupPlansTreeTableRow.createRow(connection, tableModel, entity);
    }
}
