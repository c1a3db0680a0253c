package de.dorrora.sesam.gui.common;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.StyleTableModel;

import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Table model of plain object rows whose cells can be made read-only as a whole. As a style model
 * it styles no cell; subclasses may (e.g. grey out rows that cannot be edited).
 */
public class ObjectTableModel extends DefaultTableModel implements StyleTableModel {

	private static final long serialVersionUID = 1L;

	private boolean modelEditable = true;

	public ObjectTableModel() {
		super();
	}

	@SuppressWarnings("rawtypes")
	public ObjectTableModel(final Vector<? extends Vector> data, final List<String> columnNames) {
		super(data, new Vector<>(columnNames));
	}

	/**
	 * Removes all rows; the columns stay.
	 */
	public void clear() {
		setRowCount(0);
	}

	/**
	 * Tells the listeners that the rows have changed, after rows were added one by one.
	 */
	public void fireRowsChanged() {
		fireTableDataChanged();
	}

	public void setModelEditable(final boolean modelEditable) {
		this.modelEditable = modelEditable;
	}

	@Override
	public boolean isCellEditable(final int row, final int column) {
		return modelEditable;
	}

	@Override
	public CellStyle getCellStyleAt(final int rowIndex, final int columnIndex) {
		return null;
	}

	@Override
	public boolean isCellStyleOn() {
		return false;
	}

}
