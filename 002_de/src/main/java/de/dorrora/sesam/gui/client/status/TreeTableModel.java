/*
 * Jide tree table model whose column headers come from a vector supplied through
 * setColumnIdentifiers; until that is called the column count is zero. Column 0 is reported as
 * type 1 and all others as type 0, and header tooltips prefix the column name with a localized
 * string.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.grid.ToolTipSupport;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.task.TaskTreeTableRow;

import java.util.List;
import java.util.Vector;

public class TreeTableModel extends com.jidesoft.grid.TreeTableModel implements ToolTipSupport {
    private static final long serialVersionUID = 1L;
    protected Vector<String> columnIdentifiers;

    public TreeTableModel() {
        super();
    }

    public TreeTableModel(List<TaskTreeTableRow> rootList) {
        super(rootList);
    }

    // the first column is of type 1 (the tree column), all others of type 0
    public int getColumnType(int columnIndex) {
        return columnIndex < 1 ? 1 : 0;
    }	    
    
    public int getColumnCount() {
        if (columnIdentifiers == null) return 0;
        else return columnIdentifiers.size();
    }

    public String getColumnName(int column) {
        // Needs setColumnIdentifiers to have been called; with no vector set this dereferences
        // null.
        return columnIdentifiers.get(column);
    }

    public void setColumnIdentifiers(Vector columnIdentifiers) {
        this.columnIdentifiers = columnIdentifiers;
    }

    public void clear() {
        // Removing from the last row down keeps the indices of rows not yet removed unchanged.
        for (int i = getRowCount() -1; i >= 0; i--) {
            removeRow(i);
        }
    }

    public String getToolTipText(int columnIndex) {
        return LocalStrings.getString("TableModel_ToolTip_Head_")+getColumnName(columnIndex); //$NON-NLS-1$
    }
}
