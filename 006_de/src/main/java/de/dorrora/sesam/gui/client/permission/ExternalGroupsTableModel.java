/*
 * Supplies a JIDE tree table of ExternalGroupsTreeTableRow rows with per-cell styling switched on.
 * Every column and cell reports String as its class. Each cell style gets the themed foreground
 * colour and a tooltip made from the cell's value converted to text. Column count and names are
 * read from ExternalGroupsTableColumns.getColumnNames().
 */
package de.dorrora.sesam.gui.client.permission;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grid.TreeTableModel;

import java.util.Vector;

import javax.swing.UIManager;

public class ExternalGroupsTableModel extends TreeTableModel<ExternalGroupsTreeTableRow> implements StyleTableModel {

	private static final long serialVersionUID = 166241689052917200L;

	protected Vector<String> columnIdentifiers;

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return String.class; // all columns are presented as strings
	}
	
	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		return super.getConverterContextAt(row, column);
	}
	
	@Override
	public Class<?> getCellClassAt(int row, int column) {
		return getColumnClass(column);
	}
	
	@Override
	public CellStyle getCellStyleAt(int row, int column) {
		CellStyle c = new CellStyle();
		c.setForeground(UIManager.getColor("Sesam.Table.foreground"));
		Object value = getValueAt(row, column);
		String tip = ObjectConverterManager.toString(value, getCellClassAt(row, column), getConverterContextAt(row, column));
		// An empty converted string becomes null, so an empty cell gets no tooltip text.
		if (tip != null && tip.isEmpty()) {
			tip = null;
		}
		c.setToolTipText(tip);
		return c;
	}
	
	@Override
	public boolean isCellStyleOn() {
		return true;
	}
	
	public int getColumnCount() {
		return ExternalGroupsTableColumns.getColumnNames().size();
	}

	public String getColumnName(int column) {
		String retVal = null;
		try {
			// An index past the end of the name list gives an empty name instead of an exception.
			retVal = (String) ExternalGroupsTableColumns.getColumnNames().get(column);
		} catch (java.lang.ArrayIndexOutOfBoundsException e) {
			retVal = "";
		}

		return retVal;
	}
	
    public void clear() {
    	int cnt = getRowCount();
    	// Removing from the last row down keeps the lower indices valid; with 3 rows it removes 2,
    	// 1, then 0. An index error stops the loop.
    	for (int i = cnt-1; i >= 0; i--) {
    		try {
				removeRow(i);
			} catch (ArrayIndexOutOfBoundsException ignore) {
				break;
			}
    	}
    }

}
