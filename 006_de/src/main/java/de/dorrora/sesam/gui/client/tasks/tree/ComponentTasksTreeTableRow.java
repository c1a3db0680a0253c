/*
 * Task-tree row that pairs each entity with a ComponentTasksTreeTableRowData holding its cell
 * values.
 */
package de.dorrora.sesam.gui.client.tasks.tree;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentTreeTableModel;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentTreeTableRow;
import de.dorrora.sesam.model.core.interfaces.IEntity;

public class ComponentTasksTreeTableRow extends AbstractTopologyComponentTreeTableRow {

    public ComponentTasksTreeTableRow(LocalDBConns connection) {
        super(connection);
    }

    /**
     * The row is created before its data because the data takes the row's write-through flag. The
     * entity must not be null, which the assert checks only when assertions are enabled.
     */
    public static final ComponentTasksTreeTableRow createRow(final LocalDBConns connection,
            final AbstractTopologyComponentTreeTableModel<?> tableModel,
            final IEntity<?> entity) {
        assert (entity != null);
        ComponentTasksTreeTableRow newRow = new ComponentTasksTreeTableRow(connection);
        assert (newRow != null);

        ComponentTasksTreeTableRowData<?> rowData = new ComponentTasksTreeTableRowData<>(entity, tableModel,
                newRow.isWriteThrough());
        assert (rowData != null);
        newRow.setRowData(rowData);

        return newRow;
    }

    @Override
    protected int getServerColumnIndex() {
        return 1;
    }

}
