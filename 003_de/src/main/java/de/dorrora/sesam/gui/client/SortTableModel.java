package de.dorrora.sesam.gui.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Sorted view of a table model: a click on a column header of the table sorts the rows by that
 * column, a second click on the same column reverses the order. getIndex gives the row of the
 * underlying model that a row of the view shows.
 */
public class SortTableModel extends AbstractTableModel implements TableModelListener {

	private static final long serialVersionUID = -1865520433926715283L;

	private TableModel model;

	/**
	 * Model row shown in each view row.
	 */
	private Integer[] indexes = new Integer[0];

	private int sortColumn = -1;

	private boolean ascending = true;

	public SortTableModel() {
	}

	public SortTableModel(TableModel model) {
		setModel(model);
	}

	public TableModel getModel() {
		return model;
	}

	public void setModel(TableModel model) {
		if (this.model != null) {
			this.model.removeTableModelListener(this);
		}
		this.model = model;
		model.addTableModelListener(this);
		reallocateIndexes();
		fireTableStructureChanged();
	}

	/**
	 * The model row shown in the given view row; a row outside the view throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getIndex(int row) {
		return indexes[row];
	}

	private void reallocateIndexes() {
		int rows = model == null ? 0 : model.getRowCount();
		indexes = new Integer[rows];
		for (int i = 0; i < rows; i++) {
			indexes[i] = i;
		}
		sort();
	}

	private void sort() {
		if (model == null || sortColumn < 0 || sortColumn >= model.getColumnCount()) {
			return;
		}
		final Collator collator = Collator.getInstance();
		Arrays.sort(indexes, new Comparator<Integer>() {
			@SuppressWarnings("unchecked")
			public int compare(Integer row1, Integer row2) {
				Object o1 = model.getValueAt(row1, sortColumn);
				Object o2 = model.getValueAt(row2, sortColumn);
				int result;
				if (o1 == null && o2 == null) {
					result = 0;
				} else if (o1 == null) {
					result = -1;
				} else if (o2 == null) {
					result = 1;
				} else if (o1 instanceof Comparable && o1.getClass().isInstance(o2) && !(o1 instanceof String)) {
					result = ((Comparable<Object>) o1).compareTo(o2);
				} else {
					result = collator.compare(o1.toString(), o2.toString());
				}
				return ascending ? result : -result;
			}
		});
	}

	/**
	 * Sorts by the column; the same column again reverses the order.
	 */
	public void sortByColumn(int column) {
		if (column == sortColumn) {
			ascending = !ascending;
		} else {
			sortColumn = column;
			ascending = true;
		}
		sort();
		fireTableDataChanged();
	}

	/**
	 * A click on a column header of the table sorts by that column.
	 */
	public void addMouseListenerToHeaderInTable(JTable table) {
		final JTable tableView = table;
		tableView.setColumnSelectionAllowed(false);
		JTableHeader header = tableView.getTableHeader();
		header.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int viewColumn = tableView.getColumnModel().getColumnIndexAtX(e.getX());
				if (viewColumn < 0) {
					return;
				}
				int column = tableView.convertColumnIndexToModel(viewColumn);
				if (e.getClickCount() == 1 && column != -1) {
					sortByColumn(column);
				}
			}
		});
	}

	public void tableChanged(TableModelEvent e) {
		reallocateIndexes();
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			fireTableStructureChanged();
		} else {
			fireTableDataChanged();
		}
	}

	public int getRowCount() {
		return indexes.length;
	}

	public int getColumnCount() {
		return model == null ? 0 : model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(indexes[row], column);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(indexes[row], column);
	}

	public void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, indexes[row], column);
	}
}
