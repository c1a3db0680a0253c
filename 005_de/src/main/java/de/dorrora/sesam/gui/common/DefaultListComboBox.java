/*
 * Shows string rows in a read-only sortable table that drops down from a combo box, and selects
 * the entry under the mouse. Data enters through fillModel or the two-argument constructor, which
 * builds a VMTableModel, installs it as the combo's table model and builds a fresh SortableTable
 * for it. getTableModel and getSortableTable create their objects lazily and otherwise return the
 * cached ones. Hovering passes a row's first cell to setSelectedElement, which searches the model
 * for a match and moves the selection.
 */
package de.dorrora.sesam.gui.common;

import com.jidesoft.combobox.TableExComboBox;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.DefaultUndoableTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class DefaultListComboBox extends TableExComboBox {
	/**
	 * Built once by getSortableTable and reused; fillModel clears it so that the next build yields
	 * a new table.
	 */
	SortableTable _sortableTable = null;
	VMTableModel _model = null;
	private String columnIdentifiers = null;
	private int defaultIndex = 0;
	Object[][] data;
	Object[] columnNames;
	public DefaultListComboBox() {
		customInit();
	}
	
	public DefaultListComboBox(Object[][] data, Object[] columnNames) {
	    this();
	    this.data = data;
	    this.columnNames = columnNames;
	    fillModel(data, columnNames);
	}
	
	/**
	 * Builds from the data and columnNames fields only when no model exists yet; after fillModel
	 * it returns the model built there.
	 */
	@Override
	public VMTableModel getTableModel() {
		if (_model == null) {
			_model = new VMTableModel(data, columnNames);
		}
	    return _model;
	}
	
	/**
	 * A non-null tooltip text registers the box with Swing's tooltip manager, so the overriding
	 * getToolTipText below is asked and shows the current selection.
	 */
	private void customInit() {
		setEditable(false);
		setToolTipText("");
	}

	/**
	 * Whatever table is requested, the shared SortableTable receives the model and is returned, so
	 * the dropdown uses that one instance.
	 */
	@Override
	protected JTable createTable(TableModel model) {
		SortableTable table = getSortableTable();
		table.setModel(model);
	    return getSortableTable();
	}
	
	public SortableTable getSortableTable() {
		if (_sortableTable == null) {
			_sortableTable = new SortableTable() {
		        public Dimension getPreferredScrollableViewportSize() {
		            return super.getPreferredScrollableViewportSize();
		        }
		    };
			_sortableTable.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			_sortableTable.addMouseMotionListener(new TableMouseAdapter());
		}
		return _sortableTable;
	}

	// selects the element of the row under the mouse pointer
	public class TableMouseAdapter extends MouseMotionAdapter {
		/**
		 * Last row seen, -1 before the first move; moves within the same row do not repeat the
		 * selection.
		 */
		int mouseAtRow = -1;
		@Override
	    public void mouseMoved(MouseEvent evt) {
			JTable aTable = (JTable) evt.getSource();
			int row = aTable.rowAtPoint(evt.getPoint());
			if (mouseAtRow != row) {
				mouseAtRow = row;
				
				// The first cell must be a String; values without a '/' are ignored by
				// setSelectedElement.
				String firstElement = (String) aTable.getModel().getValueAt(row, 0);
				setSelectedElement(firstElement);
			}				
	    }
	}


	public String buildVMRecoverMode(String vm, String datacenter) {
		return null;
	}
	public String getToolTipText() {
		return (String) getSelectedItem();
	}
	/**
	 * Reports every cell as a read-only String, with no styles and no converter or editor
	 * contexts.
	 */
	class VMTableModel extends DefaultUndoableTableModel implements ContextSensitiveTableModel, HeaderStyleModel, StyleTableModel {
		private static final long serialVersionUID = 1L;

		public VMTableModel(Object[][] data, Object[] columnNames) {
	        super(data, columnNames);
		}

		public VMTableModel(Vector<Vector<String>> data, Vector<String> columnNames) {
			super(data, columnNames);
		}

		@Override
		public CellStyle getHeaderStyleAt(int row, int column) {
			return null;
		}

		@Override
		public boolean isHeaderStyleOn() {
			return false;
		}

		@Override
		public Class<?> getCellClassAt(int arg0, int arg1) {
			return String.class;
		}
		@Override
		public Class<?> getColumnClass(int columnIndex) {
		    return String.class;
		}
	    @Override
	    public ConverterContext getConverterContextAt(int arg0, int arg1) {
		    return null;
	    }
	    @Override
	    public EditorContext getEditorContextAt(int arg0, int arg1) {
		    return null;
	    }
		@Override
		public boolean isCellEditable(int arg0, int arg1) {
			return false;
		}
		@Override
		public CellStyle getCellStyleAt(int arg0, int arg1) {
			return null;
		}
		@Override
		public boolean isCellStyleOn() {
			return false;
		}
	}

	// selects the first row containing the part of vmName after the '/'
	public void setSelectedElement(String vmName) {
		if (vmName == null) {
			// nothing to select
			return;
		}
		if (!vmName.contains("/")) {
			// ignore
			return;
		}
		// Example: "esx1/web01" gives vm "web01"; the first row with any cell equal to "web01" is
		// selected, and when none matches the selection stays as it was. Every cell must be a
		// non-null String for the scan.
		String hypervisor = vmName.substring(0,  vmName.indexOf("/"));
		String vm = vmName.substring(vmName.indexOf("/") + 1);
		int position = -1;
		
		for (int i=0; i<getTableModel().getRowCount(); i++) {
			for (int j=0; j<getTableModel().getColumnCount(); j++) {
				String vmData = (String) getTableModel().getValueAt(i, j);
				if (vmData.equals(vm)) {
					position = i;
					break;
				}
			}
			if (position != -1) {
				break;
			}
		}
		if (position >=0) {
			setSelectedIndex(position);
		}
	}
	public void fillModel(Vector<Vector<String>> data, Vector<String> header) {
		// add elements to model from the named columns
		_sortableTable = null;
		// With the table cleared above, createTable builds a new SortableTable with the font and
		// hover listener and binds it to this model.
		_model = new VMTableModel(data, header);
		setTableModel(_model);
		createTable(_model);
		if (getTable() != null) {
			getTable().setModel(_model);
		}
	}
	public void fillModel(Object[][] data, Object[] header) {
		// add elements to model from the named columns
		_sortableTable = null;
		// Same sequence as the Vector overload, for array data.
		_model = new VMTableModel(data, header);
		setTableModel(_model);
		createTable(_model);
		if (getTable() != null) {
			getTable().setModel(_model);
		}
	}

	public void setElementByFirstColumn(String selectedItem) {
		// The loop has no break, so with duplicate first-column values the last match wins; rows
		// "a", "b", "a" and input "a" end at index 2. A model from fillModel or getTableModel must
		// exist first.
		for (int i=0; i<_model.getRowCount(); i++) {
			String item = (String) _model.getValueAt(i, 0);
			if (item.equals(selectedItem)) {
				setSelectedIndex(i);
			}
		}
	}
}
