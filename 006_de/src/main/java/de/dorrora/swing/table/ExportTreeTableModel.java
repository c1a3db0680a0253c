package de.dorrora.swing.table;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;

import de.dorrora.swing.table.interfaces.IExportableTableModel;

public class ExportTreeTableModel extends TreeTableModel<ExportTreeTableRow> {

	private IExportableTableModel _model;
	private TreeTable _table;

	/**
	 * default serial version UID
	 */
	private static final long serialVersionUID = 7085753729329920058L;

	/**
	 * Adapter that exports a TreeTable as it is shown: row count, values, names and formatting
	 * come from the table, while column classes and column lookup come from the exportable model.
	 */
	public ExportTreeTableModel(IExportableTableModel tasksTableModel, TreeTable table) {
		_model = tasksTableModel;
		_table = table;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.jidesoft.grid.TreeTableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return _model.getExportCellClassAt(columnIndex);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.jidesoft.grid.TableModel#getConverterContextAt(int, int)
	 */
	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		// Uses the table's converter context so exported text matches the displayed formatting.
		return _table.getConverterContextAt(row, column);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.jidesoft.grid.TreeTableModel#getCellClassAt(int, int)
	 */
	@Override
	public Class<?> getCellClassAt(int row, int column) {
		// The class depends on the column only; every row of a column gets the same class.
		return _model.getExportCellClassAt(column);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.jidesoft.grid.TreeTableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		return _table.getColumnCount();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.jidesoft.grid.TreeTableModel#getRowCount()
	 */
	@Override
	public int getRowCount() {
		return _table.getRowCount();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.jidesoft.grid.TreeTableModel#getRowAt(int)
	 */
	@Override
	public ExportTreeTableRow getRowAt(int row) {
		// A new row object on every call; it holds only the index and reads values from the table
		// when asked.
		return new ExportTreeTableRow(_table, row);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.jidesoft.grid.TreeTableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int row, int column) {
		return _table.getValueAt(row, column);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int column) {
		return _table.getColumnName(column);
	}

	/**
	 * Gets the index of the column with the name 'columnName'
	 *
	 * @param columnName
	 *            Name of the column to search for
	 * @return Index of the column
	 */
	@Override
	public int findColumn(String columnName) {
		return _model.findColumn(columnName);
	}
}
