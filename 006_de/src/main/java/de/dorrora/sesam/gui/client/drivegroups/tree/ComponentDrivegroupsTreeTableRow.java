/*
 * Row type for drive groups and drives: it joins a connection to row data built from an entity,
 * and tells the superclass which column holds the server.
 */
package de.dorrora.sesam.gui.client.drivegroups.tree;

import static de.dorrora.sesam.gui.client.drivegroups.tree.ComponentDrivegroupsConstants.*;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.drivegroups.AbstractDrivegroupsComponentTreeTableModel;
import de.dorrora.sesam.gui.client.drivegroups.AbstractDrivegroupsComponentTreeTableRow;
import de.dorrora.sesam.model.core.interfaces.IEntity;

public class ComponentDrivegroupsTreeTableRow extends AbstractDrivegroupsComponentTreeTableRow {

    /**
     * Instantiate an empty row
     */
    public ComponentDrivegroupsTreeTableRow(LocalDBConns connection) {
        super(connection);
    }

    /**
     * Creates the row and its rowData from the provided table model and entity
     */
    public static ComponentDrivegroupsTreeTableRow createRow(LocalDBConns connection, AbstractDrivegroupsComponentTreeTableModel<?> treeTableModel, IEntity<?> entity) {
        // These asserts are checked only when assertions are enabled; otherwise a null entity goes
        // on to the row data constructor.
        assert entity != null;
        ComponentDrivegroupsTreeTableRow row = new ComponentDrivegroupsTreeTableRow(connection);
        assert row != null;
        // The row has to be created before its data, because the data takes the row's
        // write-through setting.
        ComponentDrivegroupsTreeTableRowData<AbstractDrivegroupsComponentTreeTableModel<?>> data = new ComponentDrivegroupsTreeTableRowData<AbstractDrivegroupsComponentTreeTableModel<?>>(entity, treeTableModel, row.isWriteThrough());
        assert data != null;
        row.setRowData(data);
        return row;
    }

    @Override
    protected int getServerColumnIndex() {
        return serverCol;
    }

}
