/*
 * Tree table model for the groups table; its five columns come from GroupsTableColumns. Column 3
 * holds the enabled flag: it is typed Boolean and uses the checkbox editor context, while every
 * other column is String. Cell styling is always on and gives each cell the table foreground
 * colour and a tooltip with the cell's converted text.
 */
package de.dorrora.sesam.gui.client.permission;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grid.TreeTableModel;

import java.util.Vector;

import javax.swing.UIManager;

public class GroupsTableModel extends TreeTableModel<GroupsTreeTableRow> implements StyleTableModel {
	
	private static final long serialVersionUID = 166241689052917200L;
	
	protected Vector<String> columnIdentifiers;
	
	public GroupsTableModel() {
		super();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		// Indexes follow GroupsTableColumns order, where 3 is the enabled entry.
		switch (columnIndex) {
			// enabled column
			case 3:
				return Boolean.class;
			default:
				return String.class;
		}
	}
	
	@Override
	public ConverterContext getConverterContextAt(final int row, final int column) {
		return super.getConverterContextAt(row, column);
	}
	
	@Override
	public Class<?> getCellClassAt(final int row, final int column) {
		return getColumnClass(column);
	}
	
	@Override
	public CellStyle getCellStyleAt(final int row, final int column) {
		final CellStyle cellStyle = new CellStyle();
		cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));
		Object value = getValueAt(row, column);		
		String tip = ObjectConverterManager.toString(value, getCellClassAt(row, column), getConverterContextAt(row, column));		
		// Empty converted text becomes null so the cell shows no tooltip rather than a blank one.
		if (tip != null && tip.isEmpty()) {
			tip = null;
		}
		cellStyle.setToolTipText(tip);
		return cellStyle;
	}
	
	@Override
	public boolean isCellStyleOn() {
		return true;
	}
	
	@Override
	public int getColumnCount() {
		// Counted from the shared name list so the count and the names stay in step.
		return GroupsTableColumns.getColumnNames().size();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(final int column) {
		String retVal = null;
		try {
			retVal = GroupsTableColumns.getColumnNames().get(column);
		} catch (final ArrayIndexOutOfBoundsException e) {
			retVal = "";
		}
		return retVal;
	}
	
	/**
	 * Removes all rows from the model
	 */
	public void clear() {
		// Delete from end, because the row index of all deleted lines has already been
		// changed
		for (int i = getRowCount() - 1; i >= 0; i--) {
			try {
				removeRow(i);
			} catch (final ArrayIndexOutOfBoundsException ignore) {
				break;
			}
		}
	}
	
	@Override
	public EditorContext getEditorContextAt(final int rowIndex, final int columnIndex) {
		// enabled column
		if ((3 == columnIndex) ) {
			// Edits the enabled column with the checkbox context, matching its Boolean class.
			return BooleanCheckBoxCellRenderer.CONTEXT;
		}
		return super.getEditorContextAt(rowIndex, columnIndex);
	}
	
}
