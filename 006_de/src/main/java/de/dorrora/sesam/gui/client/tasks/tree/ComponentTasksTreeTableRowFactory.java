/*
 * Row factory for the task tree that builds rows through ComponentTasksTreeTableRow.createRow.
 */
package de.dorrora.sesam.gui.client.tasks.tree;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

public class ComponentTasksTreeTableRowFactory extends
        AbstractTreeTableRowFactory<ComponentTasksTreeTableRow, ComponentTasksTreeTableModel> {

    /**
     * Delegates so rows built by the tree and rows built directly get the same row data wiring.
     */
    @Override
    public ComponentTasksTreeTableRow createRow(LocalDBConns connection,
                                                ComponentTasksTreeTableModel tableModel,
                                                IEntity<?> entity) {
        return ComponentTasksTreeTableRow.createRow(connection, tableModel, entity);
    }

}
