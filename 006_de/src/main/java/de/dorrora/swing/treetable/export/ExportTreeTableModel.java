/*
 * Presents the rows, columns, names and values currently shown in a tree table as a tree-table
 * model for export, mostly by passing each call straight through to that table with view indices.
 * Cell classes and column lookup by name come from the separate exportable model instead. Rows are
 * built on demand as lightweight wrappers that read back from the same table.
 */
package de.dorrora.swing.treetable.export;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;

import de.dorrora.swing.table.interfaces.IExportableModel;

public final class ExportTreeTableModel extends TreeTableModel<ExportTreeTableRow> {
    
    private IExportableModel _model;
    private TreeTable _table;
	private static final long serialVersionUID = 7085753729329920058L;

    public ExportTreeTableModel( IExportableModel tasksTableModel, TreeTable table ) {
        _model = tasksTableModel;
        _table = table;
    }

    @Override
    public Class<?> getColumnClass( int columnIndex ) {
        return _table.getColumnClass( columnIndex );
    }

    @Override
    public ConverterContext getConverterContextAt( int row, int column ) {
        return _table.getConverterContextAt( row, column );
    }

    /**
     * The row and column arrive as table view indices, so both are converted to model indices
     * first; without this, a sorted or rearranged view would report the class of a different cell.
     */
    @Override
    public Class<?> getCellClassAt( int row, int column ) {
        // use the model to get the original cell class
        return _model.getExportCellClassAt( _table.convertRowIndexToModel( row ),
                                            _table.convertColumnIndexToModel( column ) );
    }


    @Override
    public int getColumnCount() {
        return _table.getColumnCount();
    }


    @Override
    public int getRowCount() {
        return _table.getRowCount();
    }


    @Override
    public ExportTreeTableRow getRowAt( int rowIndex ) {
        // A new wrapper is made on each call and only remembers the index, so values are always
        // read from the table at access time.
        return new ExportTreeTableRow( _table, rowIndex );
    }


    @Override
    public Object getValueAt( int row, int column ) {
        return _table.getValueAt( row, column );
    }


    @Override
    public String getColumnName( int column ) {
        return _table.getColumnName( column );
    }
    
    /**
     * Unlike the name and count methods, this asks the exportable model, so the index follows that
     * model's column order.
     */
    @Override
    public int findColumn( String columnName ) {
        return _model.findColumn( columnName );
    }
}
