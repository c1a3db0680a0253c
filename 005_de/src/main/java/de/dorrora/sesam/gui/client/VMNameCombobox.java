/*
 * A combo box whose drop-down is a sortable two-column table of VM names and their datacenters,
 * filled from a vector of VMwithDS items. Entries are addressed as "datacenter/vm" strings:
 * setSelectedElement splits such a string and selects the matching row, getDBData builds one from
 * the selected table row, and moving the mouse over the table selects the hovered row's entry. The
 * table model and the table are created lazily and reused, while setData discards both and
 * rebuilds them from a new vector. The tooltip always shows the current selection.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.combobox.TableExComboBox;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.DefaultUndoableTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.gui.common.info.VMwithDS;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class VMNameCombobox extends TableExComboBox {

	/* GUI */
	SortableTable _sortableTable = null;
	/**
	 * Built on first use by getTableModel from vData and replaced by setData.
	 */
	VMTableModel _model = null;
	private static int COLUMN_VM = 0;
	private static int COLUMN_DATACENTER = 1;
	private int defaultIndex = 0;
	Vector<VMwithDS> vData = null;

	private final static String COLUMN_NAME_VM = "VM";

	private final static String COLUMN_NAME_DATACENTER = "Datacenter";

	public VMNameCombobox() {
		super();
		customInit();
	}

	public VMNameCombobox(Vector<VMwithDS> data) {
		super();
		this.vData = data;
		customInit();
	}

	@Override
	public VMTableModel getTableModel() {
		// With the no-argument constructor vData is still null here, so the model gets neither
		// columns nor rows until setData supplies data.
		if (_model == null) {
			_model = new VMTableModel(vData);
		}
		return _model;
	}

	private void customInit() {
		super.setEditable(false);
		super.setToolTipText("");
	}

	@Override
	protected JTable createTable(TableModel model) {
		// The one lazily built SortableTable is reused and only its model is swapped, so the font
		// and mouse listener set up in getSortableTable carry over.
		SortableTable table = getSortableTable();
		table.setModel(model);
		return getSortableTable();
	}

	public SortableTable getSortableTable() {
		if (_sortableTable == null) {
			_sortableTable = new SortableTable() {

				@Override
				public Dimension getPreferredScrollableViewportSize() {
					// Fixes the popup's visible area at 512 by 256 pixels whatever the row count.
					return new Dimension(512, 256);
				}
			};
			_sortableTable.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
			_sortableTable.addMouseMotionListener(new TableMouseAdapter());
		}
		return _sortableTable;
	}

	public class TableMouseAdapter extends MouseMotionAdapter {
		/**
		 * Last hovered row, so the selection changes only when the pointer crosses into a
		 * different row; -1 means no row yet.
		 */
		int mouseAtRow = -1;

		@Override
		public void mouseMoved(MouseEvent e) {
			JTable aTable = (JTable) e.getSource();
			int row = aTable.rowAtPoint(e.getPoint());
			if (mouseAtRow != row) {
				mouseAtRow = row;

				String vm = (String) aTable.getModel().getValueAt(row,
						COLUMN_VM);
				String datacenter = (String) aTable.getModel().getValueAt(row,
				COLUMN_DATACENTER);

				// Same form that setSelectedElement parses, e.g. datacenter "dc1" and VM "web01"
				// give "dc1/web01".
				String item = datacenter + "/" + vm;
				setSelectedElement(item);
			}
		}

	}

	public String buildVMRecoverMode(String vm, String datacenter) {
		return null;
	}

	/**
	 * The cast assumes the selected item is a String.
	 */
	public String getToolTipText() {
		return (String) getSelectedItem();
	}

	public Object getDBData() {
		int row = getSortableTable().getSelectedRow();
		// With no table row selected, falls back to the combo box's own selected item.
		if (row == -1) {
			return super.getSelectedItem();
		}
		String vmData = (String) getSortableTable().getModel().getValueAt(
				row, COLUMN_VM);
		String dataCenterData = (String) getSortableTable().getModel()
				.getValueAt(row, COLUMN_DATACENTER);

		return dataCenterData + "/" +vmData;
	}

	// Table
	private static String[] TABLE_COLUMNS = { COLUMN_NAME_VM,
			COLUMN_NAME_DATACENTER};

	private static String mode = DeviceDefinitions.virtualHostMode;

	class VMTableModel extends DefaultUndoableTableModel implements
	ContextSensitiveTableModel, HeaderStyleModel, StyleTableModel {

		private static final long serialVersionUID = 1L;

		public VMTableModel(Vector<VMwithDS> vData) {
			super();
			// A null vector leaves an empty model with no column identifiers.
			if (vData == null) {
				return;
			}
			// Columns must exist before rows are added so each row's two values land under VM and
			// Datacenter.
			setColumnIdentifiers(TABLE_COLUMNS);

			Iterator<VMwithDS> it = vData.iterator();
			while (it.hasNext()) {
				VMwithDS item = it.next();
				addRow(new Object[] { item.getVm(), item.getDataCenter() });
			}
		}

		@SuppressWarnings("unused")
		public CellStyle getHeaderStyleAt(int arg0, int arg1) {
			return null;
		}

		@SuppressWarnings("unused")
		public boolean isHeaderStyleOn() {
			return false;
		}

		@SuppressWarnings("unused")
		public Class<?> getCellClassAt(int row, int column) {
			return String.class;
		}

		@SuppressWarnings("unused")
		@Override
		public Class<?> getColumnClass(int columnIndex) {
			Class<?> result = null;
			result = super.getColumnClass(columnIndex);
			return result;
		}

		@SuppressWarnings("unused")
		public ConverterContext getConverterContextAt(int arg0, int arg1) {
			return null;
		}

		@SuppressWarnings("unused")
		public EditorContext getEditorContextAt(int arg0, int arg1) {
			return null;
		}

		@SuppressWarnings("unused")
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
		ImageIcon imageIconActive = SesamIconsFactory
				.getImageIcon("/images/cb_selected.gif");

		ImageIcon imageIconInactive = SesamIconsFactory
				.getImageIcon("/images/cb_unselected.gif");

		@SuppressWarnings("unused")
		public CellStyle getCellStyleAt(int row, int column) {
			return null;
		}

		@SuppressWarnings("unused")
		public boolean isCellStyleOn() {
			return false;
		}

		private String getRecoverMode(int row) {
			String vmData = (String) VMNameCombobox.this.getTableModel().getValueAt(
					row, COLUMN_VM);
			String dataCenterData = (String) VMNameCombobox.this.getTableModel()
					.getValueAt(row, COLUMN_DATACENTER);

			String value = dataCenterData + "/" +vmData;
			return value;
		}
	}

	public void setSelectedElement(String vmName) {
		if (vmName == null || !vmName.contains("/"))
			return;
		// Splits at the first slash, so "dc1/web/01" gives datacenter "dc1" and VM "web/01".
		String datacenter = vmName.substring(0,vmName.indexOf("/"));
		String vm = vmName.substring(vmName.indexOf("/")+1);

		int i;
		int position = -1;
		// Linear scan where the first row matching both fields wins; without a match the current
		// selection stays as it is.
		for (i = 0; i < getTableModel().getRowCount(); i++) {
			String vmData = (String) getTableModel().getValueAt(
					i, COLUMN_VM);
			String dataCenterData = (String) getTableModel()
					.getValueAt(i, COLUMN_DATACENTER);
			if (vmData.equals(vm) && dataCenterData.equals(datacenter)){
				position = i;
				break;
			}
		}
		if (position >= 0) {
			setSelectedIndex(position);
		}
		return;
	}

	public void setData(Vector<VMwithDS> vVMs) {
		// Clearing the cached table makes createTable build a new one instead of reusing the old
		// table.
		_sortableTable = null;
		this.vData = vVMs;
		this._model = new VMTableModel(vVMs);
		setTableModel(_model);
		createTable(_model);
		// If the combo box already holds a table, it is pointed at the new model as well.
		if (getTable() != null){
			getTable().setModel(_model);
		}
	}
}
