package de.dorrora.swing.table;

import com.jidesoft.grid.DefaultExpandableRow;
import com.jidesoft.grid.TreeTable;

/**
 * Row view that keeps just a table row index, so values reflect the table's content at read time.
 */
public class ExportTreeTableRow extends DefaultExpandableRow {

	private int _row;
	private TreeTable _table;

	/**
	 * Constructor
	 * 
	 * @param table
	 *            Underlying table to use
	 * @param row
	 *            Row index for the cell values
	 */
	public ExportTreeTableRow(TreeTable table, int row) {
		_table = table;
		_row = row;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.jidesoft.grid.DefaultExpandableRow#getValueAt(int)
	 */
	@Override
	public Object getValueAt(int columnIndex) {
		// The index is fixed at construction; if the table's rows change, this returns whatever
		// row now sits there.
		return _table.getValueAt(_row, columnIndex);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.jidesoft.grid.DefaultExpandableRow#setValueAt(java.lang.Object,
	 *      int)
	 */
	@Override
	public void setValueAt(Object value, int columnIndex) {
		// table is not editable
	}
}
