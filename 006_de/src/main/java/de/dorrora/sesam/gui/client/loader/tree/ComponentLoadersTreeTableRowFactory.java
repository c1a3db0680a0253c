/*
 * Creates rows for the component loaders tree table by passing the connection, table model and
 * entity straight to the static ComponentLoadersTreeTableRow.createRow, so row construction lives
 * in that row class.
 */
package de.dorrora.sesam.gui.client.loader.tree;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

public class ComponentLoadersTreeTableRowFactory
        extends AbstractTreeTableRowFactory<ComponentLoadersTreeTableRow, ComponentLoadersTreeTableModel> {

    @Override
    public ComponentLoadersTreeTableRow createRow(LocalDBConns connection,
            ComponentLoadersTreeTableModel tableModel, IEntity<?> entity) {
        return ComponentLoadersTreeTableRow.createRow(connection, tableModel, entity);
    }

}
