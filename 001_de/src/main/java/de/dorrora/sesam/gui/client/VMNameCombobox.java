/*
 * A drop-down combo box that lists virtual machines with their datacenter in a two-column sortable
 * popup table and names a selection as a "datacenter/vm" string. The table model is built lazily
 * from the VMwithDC vector given to the constructor or to setData, and the popup table is created
 * once and reused until setData drops it. Moving the pointer onto another popup row selects that
 * row through setSelectedElement, and getDBData reads the chosen row back in the same
 * "datacenter/vm" form.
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

import de.dorrora.sesam.gui.common.info.VMwithDC;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class VMNameCombobox extends TableExComboBox {

	private static final long serialVersionUID = -785682771013602175L;
	private SortableTable _sortableTable = null;
	private VMTableModel _model = null;
	/**
	 * Column indexes into the table model; they follow the order of TABLE_COLUMNS, where the VM
	 * name comes first and the datacenter second.
	 */
	private static int COLUMN_VM = 0;
	private static int COLUMN_DATACENTER = 1;
	private static final String COLUMN_NAME_VM = "VM"; 
    private static final String COLUMN_NAME_DATACENTER = "Datacenter"; 

	private static String[] TABLE_COLUMNS = new String[]{
		COLUMN_NAME_VM,                    //0
		COLUMN_NAME_DATACENTER,                 //1
	};

	/**
	 * Source rows for the model; null yields a model with no columns and no rows.
	 */
	private Vector<VMwithDC> vData = null;

	public VMNameCombobox() {
		super();
		customInit();
	}
	
	public VMNameCombobox(Vector<VMwithDC> data) {
		super();
		vData = data;
		customInit();
	}
	/**
	 * This method returns a VMTableModel instance which stores the current
	 * resource list. The model is created on first access.
	 * 
	 * @return TableModel instance.
	 */
	@Override
	public VMTableModel getTableModel() {
		// The model is built from vData as it is at the first call, and later calls return the
		// same instance until setData replaces it.
		if (_model == null) {
			_model = new VMTableModel(vData);	
		}
		return _model;
	}

	private void customInit() {
		// Not editable, so only listed entries can be chosen.
		this.setEditable(false);
		setToolTipText("");
	}

	@Override
	protected JTable createTable(TableModel model) {
		// The cached table is reused rather than a new one being built, and only its model is
		// swapped for the one passed in.
		SortableTable table = getSortableTable();
		table.setModel(model);
		return getSortableTable();
	}

	/**
	 * This method returns an sortable Table. If it is not instantiated in this moment, the table
	 * is initialized. This method is useful if some column needs to be changed and currently there
	 * is not listener for updating this change to the component, like the table model. 
	 * 
	 * @return sortable table instance.
	 */
	public SortableTable getSortableTable() {
		if (_sortableTable == null) {
			_sortableTable = new SortableTable() {
				private static final long serialVersionUID = 2528102822654165032L;

				@Override
				public Dimension getPreferredScrollableViewportSize() {
					// The popup viewport has a fixed preferred size of 512 by 256 pixels, whatever
					// the row count.
					return new Dimension(512, 256);
				};
			};
			_sortableTable.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// Pointer movement over the popup drives the combo selection, see TableMouseAdapter.
			_sortableTable.addMouseMotionListener(new TableMouseAdapter());
		}
		return _sortableTable;
	}

	private class TableMouseAdapter extends MouseMotionAdapter{
		/**
		 * Last row under the pointer, -1 before any move, so the selection is only updated when
		 * the pointer enters a different row.
		 */
		int mouseAtRow = -1; 
		public TableMouseAdapter() {
		}
		public void mouseMoved(MouseEvent e) {
			JTable aTable = (JTable) e.getSource();
			int row = aTable.rowAtPoint(e.getPoint());
			if(mouseAtRow != row){
				mouseAtRow = row;
				// The popup may be sorted, so the view row is mapped to its model row; for
				// example, if sorting by VM puts model row 3 first, view row 0 reads model row 3.
				int modelRow = row == -1 ? row : TableModelWrapperUtils.getActualRowAt(aTable.getModel(), row);
				String vm = ((String)getTableModel().getValueAt(modelRow, COLUMN_VM));
				String datacenter = ((String)getTableModel().getValueAt(modelRow, COLUMN_DATACENTER));
				// A datacenter "dc1" and VM "vm7" give "dc1/vm7", the form setSelectedElement
				// splits again.
				String item = datacenter+"/"+vm;
				setSelectedElement(item);
			}
		}
	}
	
	private class VMTableModel extends DefaultUndoableTableModel
	implements ContextSensitiveTableModel,HeaderStyleModel,StyleTableModel {

		private static final long serialVersionUID = -9189528485982881599L;

		public VMTableModel(Vector<VMwithDC> vData) {
			super();
			// Returning here skips setColumnIdentifiers, so null data leaves zero columns as well
			// as zero rows.
			if(vData == null){
				return;
			}

			// Columns are added in TABLE_COLUMNS order, which keeps COLUMN_VM and
			// COLUMN_DATACENTER pointing at the right cells.
			this.setColumnIdentifiers(TABLE_COLUMNS);
			for (Iterator<VMwithDC> it = vData.iterator(); it.hasNext();) {
				VMwithDC item = (VMwithDC)it.next();
				this.addRow(new Object[]{
						item.getVm(),
						item.getDataCenter()});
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

		@Override
		public Class<?> getCellClassAt(int row, int column) {
			// Every cell is reported as a String, matching the casts done when rows are read back.
			return String.class;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			return super.getColumnClass(columnIndex);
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
		public boolean isCellEditable(int row, int column) {
			// All cells are read-only; the table is only used for picking.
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

	public String buildVMRecoverMode(String vmName, String dcName) {
		return null;
	}

	@Override
	public String getToolTipText() {
		return (String)getSelectedItem();
	};

	/**
	 * Prefers the popup table selection, mapped from view to model row; if there is none, it falls
	 * back to the combo box's selected index, and returns null when neither is set.
	 */
	public Object getDBData() {
		int i = getSortableTable().getSelectedRow();
		if (i != -1) {
			i = TableModelWrapperUtils.getActualRowAt(getSortableTable().getModel(), i);
		}
		if (i == -1) {
			i = getSelectedIndex();
		}
		
		if (i == -1)
			return null;
		String vmData = (String)(getTableModel()).getValueAt(i, COLUMN_VM);			
		String dataCenterData = (String)(getTableModel()).getValueAt(i, COLUMN_DATACENTER);
		// Two empty cells give an empty string rather than "/".
		if(dataCenterData.isEmpty() && vmData.isEmpty()){
			return "";				
		}
		return dataCenterData + "/" + vmData;
	}	

	public void setSelectedElement(String vmName) {
		// Null input or input without "/" is ignored and the selection stays as it was.
		if(vmName == null || !vmName.contains("/")) return;
		// Splits at the first "/": "dc1/vm/a" gives datacenter "dc1" and VM "vm/a".
		String dataCenter = vmName.substring(0, vmName.indexOf("/"));
		String vm = vmName.substring(vmName.indexOf("/") + 1);
		int position = -1;
		// Linear scan in model order; with duplicate pairs the first row wins.
		for (int i = 0; i < getTableModel().getRowCount(); i++) {
			String vmData = (String)(getTableModel()).getValueAt(i, COLUMN_VM);			
			String dataCenterData = (String)(getTableModel()).getValueAt(i, COLUMN_DATACENTER);
			if (vmData.equals(vm) && dataCenterData.equals(dataCenter)) {
				position = i;
				break;
			}
		}
		// With no matching row the current selection stays unchanged.
		if (position >= 0) {
			setSelectedIndex(position);
		}
	}

	public void setData(Vector<VMwithDC> vm) {
			// Clearing the cached table makes createTable build a fresh SortableTable with the
			// font and hover listener set up again.
			_sortableTable=null;
			vData = vm;
			// A new model replaces the lazily created one, so getTableModel and the table read the
			// new data.
			_model = new VMTableModel(vData);
			setTableModel(_model);
		createTable(_model);
		if(getTable()!=null){
			getTable().setModel(_model);	
		}
	}
}
