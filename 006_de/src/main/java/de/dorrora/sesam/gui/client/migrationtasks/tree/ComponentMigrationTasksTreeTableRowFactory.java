/*
 * Row factory handed out by ComponentMigrationTasksBase.doCreateTreeTableRowFactory; createRow
 * passes the connection, model and entity straight to the static
 * ComponentMigrationTasksTreeTableRow.createRow, which builds each row.
 */
package de.dorrora.sesam.gui.client.migrationtasks.tree;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

public class ComponentMigrationTasksTreeTableRowFactory extends AbstractTreeTableRowFactory<ComponentMigrationTasksTreeTableRow, ComponentMigrationTasksTreeTableModel> {

    @Override
    public ComponentMigrationTasksTreeTableRow createRow(LocalDBConns connection, ComponentMigrationTasksTreeTableModel tableModel, IEntity<?> entity) {
        return ComponentMigrationTasksTreeTableRow.createRow(connection, tableModel, entity);
    }

}
