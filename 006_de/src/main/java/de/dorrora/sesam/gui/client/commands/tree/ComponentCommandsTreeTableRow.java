/*
 * Builds tree-table rows for command entities. The static factory first creates a row bound to the
 * database connection and then wraps the entity in row data that takes the row's write-through
 * flag, so the row has to exist before its data. The server column is reported as index 1.
 */
package de.dorrora.sesam.gui.client.commands.tree;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.commands.AbstractCommandsComponentTreeTableModel;
import de.dorrora.sesam.gui.client.commands.AbstractCommandsComponentTreeTableRow;
import de.dorrora.sesam.model.core.interfaces.IEntity;

public class ComponentCommandsTreeTableRow extends AbstractCommandsComponentTreeTableRow {

    public ComponentCommandsTreeTableRow(final LocalDBConns connection) {
        super(connection);
    }

    public static ComponentCommandsTreeTableRow createRow(final LocalDBConns connection,
            final AbstractCommandsComponentTreeTableModel<?> tableModel, final IEntity<?> entity) {
        assert entity != null;
        ComponentCommandsTreeTableRow row = new ComponentCommandsTreeTableRow(connection);
        assert row != null;
        // The write-through flag is read from the new row, so the data follows the row's setting
        // rather than a separate argument.
        ComponentCommandsTreeTableRowData<AbstractCommandsComponentTreeTableModel<?>> data = new ComponentCommandsTreeTableRowData<>(entity, tableModel, row.isWriteThrough());
        assert data != null;
        row.setRowData(data);
        return row;
    }

    @Override
    protected int getServerColumnIndex() {
        return 1;
    }
}
