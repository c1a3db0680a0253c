/*
 * Row factory for the data store tree table: createRow hands the connection, model and entity
 * straight to ComponentDatastoresTreeTableRow.createRow and returns its row.
 */
package de.dorrora.sesam.gui.client.datastores.table;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

public class ComponentDatastoresTreeTableRowFactory extends AbstractTreeTableRowFactory<ComponentDatastoresTreeTableRow, ComponentDatastoresTreeTableModel> {

    @Override
    public ComponentDatastoresTreeTableRow createRow(LocalDBConns connection, ComponentDatastoresTreeTableModel tableModel, IEntity<?> entity) {
        return ComponentDatastoresTreeTableRow.createRow(connection, tableModel, entity);
    }

}
