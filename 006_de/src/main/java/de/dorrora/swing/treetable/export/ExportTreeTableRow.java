/*
 * Read-only row that fetches each value from the tree table at a fixed row index when asked;
 * writes are discarded.
 */
package de.dorrora.swing.treetable.export;

import com.jidesoft.grid.DefaultExpandableRow;
import com.jidesoft.grid.TreeTable;

public class ExportTreeTableRow extends DefaultExpandableRow {

    /**
     * Fixed when built, so if table rows change this reads whatever row now sits there.
     */
    private int _row;
    private TreeTable _table;
    
    public ExportTreeTableRow( TreeTable table, int row ) {
        _table = table;
        _row = row;
    }

    @Override
    public Object getValueAt( int columnIndex ) {
        return _table.getValueAt( _row, columnIndex );
    }

    @Override
    public void setValueAt( Object value, int columnIndex ) {
        // DO NOT IMPLEMENT
    }
    

}
