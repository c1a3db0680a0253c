package de.dorrora.sesam.gui.client.migrationtasks.tree;

import de.dorrora.sesam.gui.client.migrationtasks.AbstractMigrationTasksComponentTreeTableModel;

/**
 * Tree table model of the migration tasks component; the columns are those of
 * ComponentMigrationTasksColumns, column 0 holds the task name.
 */
public class ComponentMigrationTasksTreeTableModel extends AbstractMigrationTasksComponentTreeTableModel<ComponentMigrationTasksTreeTableRow> {

    private static final long serialVersionUID = -1806297163625117364L;

    @Override
    protected int getNameColumnIndex() {
        return 0;
    }

    /**
     * Column classes agree with ComponentMigrationTasksTreeTableRowData: the end of life (11) is a
     * Long, all other columns are text.
     */
    @Override
    public Class<?> getColumnClass(int col) {
        switch (col) {
            case 11:
                return Long.class;
            default:
                return String.class;
        }
    }
}
