/*
 * Combo box whose pop-up is a sortable, non-editable table of strings. The table and its model are
 * built lazily, and fillModel rebuilds both and hands the new model to the combo box and to its
 * current table. Moving the mouse onto a new row reads that row's first-column value and, if it
 * contains "/", selects the first row holding the text after the slash. The tooltip shows the
 * selected item.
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
import com.jidesoft.grid.TableModelWrapperUtils;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class DefaultListComboBox extends TableExComboBox  {

	/**
	 * Built on demand by getSortableTable and reset to null by fillModel so that a fresh table is
	 * created.
	 */
	SortableTable _sortableTable = null;
	VMTableModel _model = null;
	private String columnIdentifiers = null;

	private int defaultIndex =0;

	Object[][] data;
	Object[] columnNames;

	public DefaultListComboBox() {
		customInit();
	}

	public DefaultListComboBox(Object[][] data, Object[] columnNames) {
		this();

	}

	@Override
	public VMTableModel getTableModel() {

		// Built on first call from the data and columnNames arrays.
		if (_model == null) {
			_model = new VMTableModel(data, columnNames);
		}
		return _model;

	}

	private void customInit() {
		// Not editable; setting a non-null tooltip text, even an empty one, registers the
		// component with the tooltip manager, so the getToolTipText override below is consulted.
		setEditable(false);
		this.setToolTipText("");

	}

	@Override
	protected JTable createTable(TableModel model) {
		// Reuses the single sortable table, sets the given model on it and returns that same
		// table.
		SortableTable table = getSortableTable();
		table.setModel(model);
		return getSortableTable();
	}

	public SortableTable getSortableTable() {
		if (_sortableTable == null) {
			_sortableTable = new SortableTable() {
				@Override
				public Dimension getPreferredScrollableViewportSize() {
					return super.getPreferredScrollableViewportSize();
				}
			};
			_sortableTable.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			_sortableTable.addMouseMotionListener(new TableMouseAdapter());
		}
		return _sortableTable;
	}

	public class TableMouseAdapter extends MouseMotionAdapter {
		int mouseAtRow = -1;
		@Override
		public void mouseMoved(MouseEvent e) {
			JTable aTable = (JTable) e.getSource();
			int row = aTable.rowAtPoint(e.getPoint());
			// Acts only when the hovered row changes, so moving within one row does no repeated
			// lookups.
			if (mouseAtRow != row) {
				mouseAtRow = row;
				// Converts the view row, which may differ after sorting, to the model row before
				// reading column 0.
				int modelRow = TableModelWrapperUtils.getActualRowAt(aTable.getModel(), row);
				String firstElement = (String) getTableModel().getValueAt(modelRow, 0);
				setSelectedElement(firstElement);


			}
		}
	}

	public String buildVMRecoverMode(String vm, String datacenter) {
		return null;
	}

	@Override
	public String getToolTipText() {
		// The selected item is cast to String.
		return (String)getSelectedItem();
	}

	/**
	 * Read-only table model in which every cell is a String.
	 */
	class VMTableModel extends DefaultUndoableTableModel implements ContextSensitiveTableModel, HeaderStyleModel, StyleTableModel {

		private static final long serialVersionUID = 1L;

		public VMTableModel(Object data[][], Object columnNames[]) {
	        super(data, columnNames);
	    }
		public VMTableModel(Vector<Vector<String>> data,
				Vector<String> header) {
			super(data, header);
		}

		/**
		 * All style and context hooks below are off or return null, and no cell is editable.
		 */
		@Override
		public CellStyle getHeaderStyleAt(int idx, int idx1) {
			return null;
		}

		@Override
		public boolean isHeaderStyleOn() {
			return false;
		}
		@Override
        public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
            return String.class;
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return String.class;
        }

        @Override
        public ConverterContext getConverterContextAt(final int row, final int column) {
            return null;
        }

        @Override
        public EditorContext getEditorContextAt(final int row, final int column) {
            return null;
        }

        @Override
        public boolean isCellEditable(final int row, final int column) {
            return false;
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

	public void setSelectedElement(String vmName) {
		// Input without a slash, or null, changes nothing. Example: "dc1/vm7" searches for "vm7"
		// row by row across all columns, and the first row with an equal cell becomes the selected
		// index.
		if (vmName != null && vmName.contains("/")) {
			String vm = vmName.substring(vmName.indexOf("/") + 1);
			int position = -1;
			for (int i=0; i<getTableModel().getRowCount();i++) {
				for (int j=0; j<getTableModel().getColumnCount();j++) {
					String vmData = (String) getTableModel().getValueAt(i, j);
					if (vmData.equals(vm)) {
						position = i;
						break;
					}
				}
				if (position != -1) break;
			}
			if (position >= 0) setSelectedIndex(position);
		}
	}

	public void fillModel(Vector<Vector<String>> data, Vector<String> header) {
		// Dropping the old table makes createTable build a new SortableTable for the new model.
		_sortableTable = null;
		_model = new VMTableModel(data, header);
		this.setTableModel(_model);
		this.createTable(_model);
		if (getTable() != null) {
			getTable().setModel(_model);
		}
	}

    public void fillModel(Object data[][], Object columnNames[]) {
    	// Same steps as the Vector version, for array data.
    	_sortableTable = null;
		_model = new VMTableModel(data, columnNames);
		this.setTableModel(_model);
		this.createTable(_model);
		if (getTable() != null) {
			getTable().setModel(_model);
		}
    }

    /**
     * _model must exist already, through getTableModel or fillModel. Every row whose first column
     * equals the argument is selected in turn, so the last match wins; no match leaves the
     * selection as it was.
     */
    public void setElementByFirstColumn(String selectedItem) {
    	for (int i=0;i<_model.getRowCount();i++) {
    		String item = (String)_model.getValueAt(i, 0);
    		if (item.equals(selectedItem)) {
    			 setSelectedIndex(i);
    		}
    	}
    }

}
