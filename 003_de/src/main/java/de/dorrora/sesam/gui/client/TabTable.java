/*
 * Wraps a JTable in a scrolling panel and layers a SortTableModel over a read-only
 * ObjectTableModel, so the view can be reordered while the row indexes handed out stay model
 * indexes. Selection changes and double clicks are reported to registered PropertyChangeListeners
 * as "valueChanged" and "mouseClicked" events. Only the two-argument constructor builds the table
 * and models, which most methods use.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.ObjectTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public class TabTable extends JPanel {
	private static final long serialVersionUID = -8796864664027099897L;
	/**
	 * Sits between model and table and maps view rows back to model rows through getIndex.
	 */
	private SortTableModel sortModel;
	private ObjectTableModel model;
	protected JTable table = null;
	private ListSelectionModel listSelectionModel;
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);

	public TabTable() {
	}

	public TabTable(Vector data, Vector columnNames) {
		super();
		model = new ObjectTableModel(data, columnNames);
		model.setModelEditable(false);

		sortModel = new SortTableModel(model);
		table = new JTable(sortModel);
		sortModel.addMouseListenerToHeaderInTable(table);

		table.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		// Called after the table exists, since it delegates to it; with auto resize off and the
		// horizontal scrollbar always shown, columns keep their widths and scroll sideways.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
		SymMouse aSymMouse = new SymMouse(this);
		table.addMouseListener(aSymMouse);

		listSelectionModel = table.getSelectionModel();
		listSelectionModel.addListSelectionListener(new TabListSelection());

	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		changes.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		changes.removePropertyChangeListener(l);
	}

	public void setDataVector(Vector data, Vector columnNames) {
		model.setDataVector(data, columnNames);
	}

	public TableColumnModel getColumnModel() {
		return table.getColumnModel();
	}

	/**
	 * Converts the selected view row into a model row, e.g. if sorting moved model row 4 to the
	 * top, selecting view row 0 returns 4; no selection returns -1.
	 */
	public int getSelectedRow() {
		int row = table.getSelectedRow();
		if (row < 0)
			return -1;
		else
			return sortModel.getIndex(row);
	}

	public int getSelectedColumn() {
		return table.getSelectedColumn();
	}

	/**
	 * Only clears the selection of that row; the data stays in the model.
	 */
	public void removeSelectedRow() {
		int row = table.getSelectedRow();
		table.removeRowSelectionInterval(row, row);
	}

	public String getSelectedCell() {
		int selectedRow = getSelectedRow();
		int selectedColumn = getSelectedColumn();

		if (selectedRow >= 0 && selectedColumn >= 0) {
			// Reads the model with the model row from getSelectedRow; the cast needs the cell to
			// hold a String.
			return (String) model.getValueAt(selectedRow, selectedColumn);
		} else {
			return "";
		}
	}

	public String getCell(int row, int column) {
		if (row >= 0 && column >= 0) {
			return (String) model.getValueAt(row, column);
		} else {
			return "";
		}
	}
	
	public Object getCellObject(int row, int column) {
		if (row >= 0 && column >= 0) {
			return model.getValueAt(row, column);
		} else {
			return "";
		}
	}

	public void setComponentRenderer(int column) {
		table.getColumnModel().getColumn(column)
				.setCellRenderer(new ComponentRenderer());
	}

	public void setAutoResizeMode(int mode) {
		table.setAutoResizeMode(mode);
	}

	public void setRowHeight(int i) {
		table.setRowHeight(i);
	}

	public void setPreferredScrollableViewportSize(Dimension size) {
		table.setPreferredScrollableViewportSize(size);
	}

	public Dimension getPreferredScrollableViewportSize() {
		return table.getPreferredScrollableViewportSize();
	}
	
	/**
	 * The name lives on the inner JTable, so a renderer reading table.getName(), as
	 * StateCellRenderer does for "TaskByStatus", sees it.
	 */
	public void setName(String name) {
        table.setName(name);  	
	}
	
	public String getName() {
		return table.getName();
	}

	static class SymMouse extends MouseAdapter {
		private final TabTable tabTable;

		SymMouse(TabTable tabTable) {
			this.tabTable = tabTable;
		}

		public void mouseClicked(MouseEvent event) {
			Object object = event.getSource();
			if (object == tabTable.table)
				tabTable.Table_mouseClicked(event);
		}
	}

	/**
	 * A single click fires nothing; any click count above one fires "mouseClicked" with
	 * "doubleClick", and a click with no cell selected beeps.
	 */
	void Table_mouseClicked(MouseEvent event) {
		int selectedColumn = getSelectedColumn();
		int selectedRow = getSelectedRow();

		if (selectedRow >= 0 && selectedColumn >= 0) {
			String oldValue = "";
			String newValue = "";
			int clickCount = event.getClickCount();
			if (clickCount == 1) {
				newValue = "singleClick";
			} else {
				newValue = "doubleClick";
				changes.firePropertyChange("mouseClicked", oldValue, newValue);
			}
		} else {
			java.awt.Toolkit.getDefaultToolkit().beep();
		}

	}

	class TabListSelection implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			// The first index of the changed range is a view index and is sent as it is, with
			// "dummy" as the old value so it always differs from the new one.
			int firstIndex = e.getFirstIndex();
			if (!lsm.isSelectionEmpty()) {
				changes.firePropertyChange("valueChanged", "dummy", String
						.valueOf(firstIndex));
			}
		}
	}

	private String getCVSId() {
		return "$Id: TabTable.java,v 1.12 2008/11/21 15:26:07 jdoe Exp $";
	}

    public JTable getTable() {
        return table;
    }
    
    /**
     * Replaces only the field; the scroll pane, listeners and sort model set up in the constructor
     * stay with the previous table.
     */
    public void setTable(JTable table) {
        this.table = table;
    }

}
