package de.dorrora.sesam.gui.common;

import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Table model of plain object rows whose cells can be made read-only as a whole.
 */
public class ObjectTableModel extends DefaultTableModel {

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

}
