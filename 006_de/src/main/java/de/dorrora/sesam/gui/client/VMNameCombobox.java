/*
 * Shows VMs as a two-column table (VM name, datacenter) inside a drop-down, with each entry
 * addressed by the string "datacenter/vm". The table model is built lazily from the VM list or
 * rebuilt by setData, and createTable and setData share one SortableTable held in a field. Moving
 * the mouse over a row selects it through setSelectedElement. getDBData reads the chosen row back
 * in the same "datacenter/vm" form, and the tooltip shows the selected item.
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
import com.jidesoft.grid.TableModelWrapperUtils;

import de.dorrora.sesam.model.dto.VMDto;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Description: Combobox with all VM-Names<br>
 * Layout: JComboBox<br>
 * 
 */
public class VMNameCombobox extends TableExComboBox {

	private static final long serialVersionUID = -785682771013602175L;
	private SortableTable _sortableTable = null;
	private VMTableModel _model = null;
	private static int COLUMN_VM = 0;
	private static int COLUMN_DATACENTER = 1;
	private static final String COLUMN_NAME_VM = "VM";
	private static final String COLUMN_NAME_DATACENTER = "Datacenter";
	private static String[] TABLE_COLUMNS = new String[] { COLUMN_NAME_VM,
			COLUMN_NAME_DATACENTER };
	private List<VMDto> vData = null;

	public VMNameCombobox() {
		super();
		this.vData = new Vector<VMDto>();
		customInit();
	}

	/**
	 * The list is kept by reference. The model is only built later, on the first getTableModel
	 * call.
	 */
	public VMNameCombobox(Vector<VMDto> data) {
		vData = data;
		customInit();
	}

	@Override
	public VMTableModel getTableModel() {
		// Built once from vData. A null list gives a model with no columns and no rows, because
		// the model constructor returns early.
		if (_model == null) {
			_model = new VMTableModel(vData);
		}
		return _model;
	}

	private void customInit() {
		setEditable(false);
		setToolTipText("");
	}

	@Override
	protected JTable createTable(TableModel model) {
		SortableTable table = getSortableTable();
		// The model is cast to VMTableModel and cached, so any other model type throws
		// ClassCastException here.
		_model = (VMTableModel) model;
		table.setModel(getTableModel());
		return getSortableTable();
	}

	public SortableTable getSortableTable() {
		if (_sortableTable == null) {
			_sortableTable = new SortableTable() {
				private static final long serialVersionUID = 2528102822654165032L;

				@Override
				public Dimension getPreferredScrollableViewportSize() {
					// The popup viewport is fixed at 512 by 256 pixels whatever the row count.
					return new Dimension(512, 256);
				}
			};
			_sortableTable.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			_sortableTable.addMouseMotionListener(new TableMouseAdapter());
		}
		return _sortableTable;
	}

	private class TableMouseAdapter extends MouseMotionAdapter {
		/**
		 * Remembers the last hovered row, so the selection only changes when the pointer crosses
		 * into another row.
		 */
		int mouseAtRow = -1;

		@Override
		public void mouseMoved(MouseEvent e) {
			JTable aTable = (JTable) e.getSource();
			int row = aTable.rowAtPoint(e.getPoint());
			if (mouseAtRow != row) {
				mouseAtRow = row;
				// Maps the view row to the model row, because sorting the table can reorder rows.
				int modelRow = row == -1 ? row : TableModelWrapperUtils.getActualRowAt(aTable.getModel(), row);
				String vm = (String) getTableModel().getValueAt(modelRow, COLUMN_VM);
				String datacenter = (String) getTableModel().getValueAt(modelRow,
						COLUMN_DATACENTER);
				// For example, datacenter "DC1" and VM "web01" give "DC1/web01", the form that
				// setSelectedElement parses.
				String item = datacenter + "/" + vm;
				setSelectedElement(item);
			}
		}
	}

	@Override
	public String getToolTipText() {
		return (String) getSelectedItem();
	}

	public Object getDBData() {
		// Prefers the row selected in the popup table, mapped to its model row. If none is
		// selected it falls back to the combobox's selected index, and returns null if both are
		// -1.
		int row = this.getSortableTable().getSelectedRow();
		if (row != -1) {
			row = TableModelWrapperUtils.getActualRowAt(this.getSortableTable().getModel(), row);
		}
		if (row == -1) {
			row = getSelectedIndex();
		}
		if (row == -1) {
			return null;
		} else {
			String vmData = (String) getTableModel()
					.getValueAt(row, COLUMN_VM);
			String dataCenterData = (String) getTableModel().getValueAt(row,
					COLUMN_DATACENTER);
			// Returns "" only when both cells are empty, instead of a lone "/".
			if (dataCenterData.isEmpty() && vmData.isEmpty())
				return "";
			return dataCenterData + "/" + vmData;
		}
	}

	private class VMTableModel extends DefaultUndoableTableModel implements
			ContextSensitiveTableModel, HeaderStyleModel, StyleTableModel {
		private static final long serialVersionUID = -9189528485982881599L;

		public VMTableModel(List<VMDto> vData) {
			// Returning before setColumnIdentifiers leaves the model without columns.
			if (vData == null)
				return;
			setColumnIdentifiers(TABLE_COLUMNS);
			for (Iterator<VMDto> it = vData.iterator(); it.hasNext();) {
				VMDto item = it.next();
				addRow(new Object[] { item.getName(), item.getDataCenter() });
			}
		}

		@Override
		public CellStyle getHeaderStyleAt(int row, int column) {
			return null;
		}

		@Override
		public boolean isHeaderStyleOn() {
			return false;
		}

		/**
		 * Every cell is reported as String, which matches the String casts used when reading
		 * values.
		 */
		@Override
		public Class<?> getCellClassAt(int row, int column) {
			return String.class;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			return super.getColumnClass(columnIndex);
		}

		@Override
		public ConverterContext getConverterContextAt(int row, int column) {
			return null;
		}

		@Override
		public EditorContext getEditorContextAt(int row, int column) {
			return null;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}

		@Override
		public CellStyle getCellStyleAt(int row, int column) {
			return null;
		}

		@Override
		public boolean isCellStyleOn() {
			return false;
		}
	}

	public void setSelectedElement(String vmName) {
		if (vmName == null || !vmName.contains("/"))
			return;
		// Splits at the first slash, so "DC1/a/b" gives datacenter "DC1" and VM "a/b".
		String datacenter = vmName.substring(0, vmName.indexOf("/"));
		String vm = vmName.substring(vmName.indexOf("/") + 1);
		int position = -1;
		// Linear search that stops at the first row matching both VM and datacenter. If nothing
		// matches, the current selection stays unchanged.
		for (int i = 0; i < getTableModel().getRowCount(); i++) {
			String vmData = (String) getTableModel().getValueAt(i, COLUMN_VM);
			String dataCenterData = (String) getTableModel().getValueAt(i,
					COLUMN_DATACENTER);
			if (vmData.equals(vm) && dataCenterData.equals(datacenter)) {
				position = i;
				break;
			}
		}
		if (position >= 0)
			setSelectedIndex(position);
	}

	public void setData(List<VMDto> vVMs) {
		// Clearing the cached table makes createTable build a new SortableTable with its own font
		// and hover listener, and then the new model is set on both the combobox and its table.
		_sortableTable = null;
		vData = vVMs;
		_model = new VMTableModel(vVMs);
		setTableModel(_model);
		createTable(_model);
		if (getTable() != null) {
			getTable().setModel(_model);
		}
	}

}
