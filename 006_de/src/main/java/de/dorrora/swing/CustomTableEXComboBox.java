/*
 * Combo box whose popup is a read-only sortable table built from row vectors and column names. The
 * constructor stores the data, then wraps it in a lazily created QuoteTableModel, which reads both
 * vectors when it is built, so they must be set first. The popup table is a single lazily built
 * SortableTable that is reused by createTable. After setup, a default row is preselected and the
 * first column is sized to fit its contents.
 */
package de.dorrora.swing;

import com.jidesoft.combobox.TableExComboBox;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.DefaultUndoableTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grid.TableUtils;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Customized combobox with table extension.
 *
 */
public class CustomTableEXComboBox extends TableExComboBox {

	private static final long serialVersionUID = 1L;

	SortableTable _sortableTable = null;
	QuoteTableModel _model=null;
	/**
	 * Preferred row to preselect, clamped to the last row by customInit.
	 */
	private int defaultIndex = 3;
	private Vector<String> vColumnNames = new Vector<String>();
	private Vector<Vector<String>> vData = new Vector<Vector<String>>();


	/**
	 * Constructs an object of this class.
	 *
	 * @param data the data
	 * @param columnName the columns
	 */
	public CustomTableEXComboBox(Vector<Vector<String>> data, Vector<String> columnName)
	{
		super();

		vColumnNames = columnName;
		vData = data;
		// getDataModel must run after vData and vColumnNames are assigned, because QuoteTableModel
		// passes them to its super constructor.
		setTableModel(getDataModel());
		customInit();

	}

	private QuoteTableModel getDataModel() {
		if(_model==null) {
			_model=new QuoteTableModel();
		}
		return _model;
	}

	private void customInit() {
		setEditable(false);
		if(getTable()!=null && getTable().getRowCount()>0) {
			// With 10 rows this selects index 3; with 2 rows it selects min(3, 1) = 1. An empty
			// table selects nothing.
			setSelectedIndex(Math.min(defaultIndex, getTable().getRowCount() - 1));
			TableUtils.autoResizeColumn(getTable(), 0);
		}		
	}

	/**
	 * Every model is set on the same cached SortableTable, so repeated calls return one table
	 * rather than building new ones.
	 */
	protected JTable createTable(TableModel model) {
		SortableTable table = getSortableTable();
		table.setModel(model);
		getSortableTable().setModel(model);

		TableUtils.autoResizeColumn(table, 0);
		return table;
	}

	private SortableTable getSortableTable() {
		if(_sortableTable==null) {
			_sortableTable = new SortableTable() {
				private static final long serialVersionUID = 1L;

				public Dimension getPreferredScrollableViewportSize() {
					// Fixed popup viewport of 700 by 256 pixels, whatever the data size.
					return new Dimension(700, 256);
				}

			};
			_sortableTable.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			_sortableTable.addMouseMotionListener(new TableMouseAdapter() ); 
		}
		return _sortableTable;
	}
	


	/**
	 * Tracks the table row under the mouse.
	 *
	 */
	public class TableMouseAdapter extends MouseMotionAdapter {

		/**
		 * Holds the row index under the pointer; rowAtPoint gives -1 when the pointer is below the
		 * last row.
		 */
		int mouseAtRow = -1;

		public void mouseMoved(MouseEvent e) {
			JTable aTable = (JTable) e.getSource();
			int row = aTable.rowAtPoint(e.getPoint());

			if (mouseAtRow != row) {
				mouseAtRow = row;

			}
		}

	}

	/**
	 * Tooltip shows the selected item, cast to String.
	 */
	public String getToolTipText() { 
		return (String) getSelectedItem();
	}


	/**
	 * Read-only table model for the combobox table.
	 *
	 */
	class QuoteTableModel extends DefaultUndoableTableModel implements ContextSensitiveTableModel, HeaderStyleModel,StyleTableModel {

		private static final long serialVersionUID = 1L;

		public QuoteTableModel() {
			super(vData, vColumnNames);
		}

		public CellStyle getHeaderStyleAt(int row, int column) {
			return null;
		}
		
		public boolean isHeaderStyleOn() {
			return false;
		}
		
		public Class<?> getCellClassAt(int row, int column) {
			// Column 0 is reported as String and all other columns as Integer.
			return (column == 0) ? String.class : Integer.class;
		}

		public Class<?> getColumnClass(int columnIndex) {
			return super.getColumnClass(columnIndex);
		}

		public ConverterContext getConverterContextAt(int row, int column) {
			return null;
		}

		public EditorContext getEditorContextAt(int row, int column) {
			return null;
		}

		public boolean isCellEditable(int row, int column) {
			return false;
		}

		/* (non-Javadoc)
		 * @see com.jidesoft.grid.StyleTableModel#getCellStyleAt(int, int)
		 */
		public CellStyle getCellStyleAt(int row, int column) {
			// Column 0 keeps the default style; other cells get black text set to the cell's own
			// string value.
			if ( column == 0) {
				return null;
			}
			com.jidesoft.grid.CellStyle cs;
			String val   = (String) getValueAt(row, column);
			cs = new com.jidesoft.grid.CellStyle();
			cs.setForeground(Color.black);
			cs.setText(val);
			return cs;
		}

		public boolean isCellStyleOn() {
			return true;
		}

	} // QuoteTableModel

	public Object getSelectedItem()
	{
		Object o = super.getSelectedItem();
		return o;
	}

}
