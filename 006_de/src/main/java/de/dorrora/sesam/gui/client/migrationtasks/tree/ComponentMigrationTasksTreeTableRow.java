package de.dorrora.sesam.gui.client.migrationtasks.tree;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.migrationtasks.AbstractMigrationTasksComponentTreeTableModel;
import de.dorrora.sesam.gui.client.migrationtasks.AbstractMigrationTasksComponentTreeTableRow;
import de.dorrora.sesam.model.core.interfaces.IEntity;

/**
 * Row of the migration tasks tree table; column 1 is the server column.
 */
public class ComponentMigrationTasksTreeTableRow extends AbstractMigrationTasksComponentTreeTableRow {

    /**
     * Instantiate an empty row
     */
    public ComponentMigrationTasksTreeTableRow(LocalDBConns connection) {
        super(connection);
    }

    /**
     * Creates the row and its rowData from the provided table model and entity
     */
    public static ComponentMigrationTasksTreeTableRow createRow(LocalDBConns connection, AbstractMigrationTasksComponentTreeTableModel<?> treeTableModel, IEntity<?> entity) {
        assert entity != null;
        ComponentMigrationTasksTreeTableRow row = new ComponentMigrationTasksTreeTableRow(connection);
        ComponentMigrationTasksTreeTableRowData<AbstractMigrationTasksComponentTreeTableModel<?>> data = new ComponentMigrationTasksTreeTableRowData<AbstractMigrationTasksComponentTreeTableModel<?>>(entity, treeTableModel, row.isWriteThrough());
        row.setRowData(data);
        return row;
    }

    @Override
    protected int getServerColumnIndex() {
        return 1;
    }

}
