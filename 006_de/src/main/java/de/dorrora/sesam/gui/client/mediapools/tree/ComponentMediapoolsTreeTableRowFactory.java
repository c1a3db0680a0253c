package de.dorrora.sesam.gui.client.mediapools.tree;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

/**
 * Factory for creating ComponentMediapoolsTreeTableRow objects from entities
 *
 */
public class ComponentMediapoolsTreeTableRowFactory extends AbstractTreeTableRowFactory<ComponentMediapoolsTreeTableRow, ComponentMediapoolsTreeTableModel> {
    /**
     * @see de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory#createRow(de.dorrora.sesam.gui.client.LocalDBConns, de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel, de.dorrora.sesam.model.core.interfaces.IEntity)
     */
    @Override
    public ComponentMediapoolsTreeTableRow createRow(LocalDBConns connection, ComponentMediapoolsTreeTableModel treeTableModel, IEntity<?> entity) {
        // Delegates to the static factory so rows built here and by direct calls to
        // ComponentMediapoolsTreeTableRow.createRow are set up identically.
        return ComponentMediapoolsTreeTableRow.createRow(connection, treeTableModel, entity);
    }
}
