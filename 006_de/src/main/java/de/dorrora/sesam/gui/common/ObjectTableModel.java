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

	/**
	 * The cells made editable one by one (the older per-cell form); once a cell was set, only
	 * these cells are editable.
	 */
	private final java.util.Set<List<Integer>> editableCells = new java.util.HashSet<>();
	private boolean cellwise = false;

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

	public void setCellEditable(final int row, final int column, final boolean editable) {
		cellwise = true;
		if (editable) {
			editableCells.add(List.of(row, column));
		} else {
			editableCells.remove(List.of(row, column));
		}
	}

	@Override
	public boolean isCellEditable(final int row, final int column) {
		if (cellwise) {
			return modelEditable && editableCells.contains(List.of(row, column));
		}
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
