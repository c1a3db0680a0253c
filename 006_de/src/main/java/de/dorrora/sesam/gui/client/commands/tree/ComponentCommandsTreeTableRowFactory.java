/*
 * Adapts the generic row-factory contract to command rows by delegating to the row's static
 * createRow, which builds each row together with its data.
 */
package de.dorrora.sesam.gui.client.commands.tree;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

public class ComponentCommandsTreeTableRowFactory
        extends AbstractTreeTableRowFactory<ComponentCommandsTreeTableRow, ComponentCommandsTreeTableModel> {

    @Override
    public ComponentCommandsTreeTableRow createRow(final LocalDBConns connection,
            final ComponentCommandsTreeTableModel tableModel, final IEntity<?> entity) {
        return ComponentCommandsTreeTableRow.createRow(connection, tableModel, entity);
    }

}
