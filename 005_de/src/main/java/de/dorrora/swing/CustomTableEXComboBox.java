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
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * <h1>Single choice field for use within a row</h1> <i>PORPOSE</i> of
 * CustomTableEXComboBox is to support a choice field to more over it displays a
 * table instead just strings
 */
public class CustomTableEXComboBox extends TableExComboBox {
	SortableTable _sortableTable = null;
	QuoteTableModel _model = null;
	/**
	 * customInit selects this index, or the last row when there are fewer rows, whenever the table has at least one row.
	 */
	private int defaultIndex = 3;

	private Vector<String> vColumnNames = new Vector<String>();
	private Vector<Vector<String>> vData = new Vector<Vector<String>>();

	/**
	 * Initialize a CustomTableEXComboBox with a bunch of data and column names
	 * 
	 * @param data
	 * @param columnName
	 */
	public CustomTableEXComboBox(Vector<Vector<String>> data, Vector<String> columnName) {
		// Both fields must be set before getDataModel, because the QuoteTableModel constructor
		// passes them to its super constructor. The vectors are kept by reference, not copied.
		this.vColumnNames = columnName;
		this.vData = data;
		setTableModel(getDataModel());
		customInit();
	}

	private QuoteTableModel getDataModel() {
		if (_model == null) {
			_model = new QuoteTableModel();
		}
		return _model;
	}

	/**
	 * initialize the value list to strings
	 */
	private void customInit() {
		setEditable(false); // without typing
		if (getTable() != null && getTable().getRowCount() > 0) {
			setSelectedIndex(Math.min(this.defaultIndex, getTable().getRowCount() - 1));
			TableUtils.autoResizeColumn(getTable(), 0);
		}
	}

	protected JTable createTable(TableModel model) {
		// The table is created once and cached, so every call gets the same instance with the new
		// model.
		SortableTable table = getSortableTable();
		table.setModel(model);
		getSortableTable().setModel(model);
		TableUtils.autoResizeColumn(table, 0);

		return table;
	}

	// SortableTable init
	private SortableTable getSortableTable() {
		if (_sortableTable == null) {

			_sortableTable = new SortableTable() {
				/*
				 * (non-Javadoc)
				 *
				 * @see
				 * com.jidesoft.grid.SortableTable#getPreferredScrollableViewportSize()
				 */
				@Override
				public Dimension getPreferredScrollableViewportSize() {
					// The popup viewport always asks for 700x256, whatever the data size.
					return new Dimension(700, 256);
				}
			};

			_sortableTable.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			_sortableTable.addMouseMotionListener(new TableMouseAdapter());
		}
		return _sortableTable;
	}

	/**
	 * Tracks the table row under the mouse
	 */
	public class TableMouseAdapter extends MouseMotionAdapter {

		int mouseAtRow = -1;

		public void mouseMoved(MouseEvent e) {
			JTable aTable = (JTable) e.getSource();
			// rowAtPoint returns -1 when the mouse is outside any row.
			int row = aTable.rowAtPoint(e.getPoint());

			if (mouseAtRow != row) {
				mouseAtRow = row;
			}
		}

	}

	/**
	 * get the selected value as a string
	 */
	public String getToolTipText() {
		// The selected item must be a String, or this throws ClassCastException.
		return (String) getSelectedItem();
	}

	@SuppressWarnings("unused")
	private static String mode = "<dynamic>";

	/**
	 * table model of the combo box popup
	 *
	 */
	class QuoteTableModel extends DefaultUndoableTableModel implements ContextSensitiveTableModel, HeaderStyleModel,
			StyleTableModel {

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
			return column == 0 ? String.class : Integer.class;
		}

		public Class<?> getColumnClass(int column) {
			return super.getColumnClass(column);
		}

		public ConverterContext getConverterContextAt(int row, int column) {
			return null;
		}

		public EditorContext getEditorContextAt(int row, int column) {
			return null;
		}

		/**
		 * No cell can be edited, which matches the combo box being non-editable.
		 */
		public boolean isCellEditable(int row, int column) {
			return false;
		}

		ImageIcon imageIconActive = SesamIconsFactory.getImageIcon("/images/cb_selected.gif");

		ImageIcon imageIconInactive = SesamIconsFactory.getImageIcon("/images/cb_unselected.gif");

		public CellStyle getCellStyleAt(int row, int column) {
			// Column 0 uses the default style; the other columns are painted black, with their
			// value as the text.
			if (column == 0) {
				return null;
			}
			String val = (String) getValueAt(row, column);
			CellStyle style = new CellStyle();
			style.setForeground(Color.black);
			style.setText(val);
			return style;
		}

		public boolean isCellStyleOn() {
			return true;
		}
	}

	public Object getSelectedItem() {
		Object o = super.getSelectedItem();
		return o;
	}
}
