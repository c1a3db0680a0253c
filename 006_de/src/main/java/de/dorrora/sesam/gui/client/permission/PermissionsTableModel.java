/*
 * Table model for the permissions tree table. It gives each column a type and takes the column
 * count and names from PermissionsTableColumns. It also attaches a black-text cell style whose
 * tooltip is the cell's value as text. Cell class lookups go through the column type, so every row
 * of a column shares one class.
 */
package de.dorrora.sesam.gui.client.permission;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Color;
import java.util.Vector;

public class PermissionsTableModel extends TreeTableModel implements StyleTableModel {
	private static final long serialVersionUID = 166241689052917200L;
	protected Vector<String> columnIdentifiers;

	/**
	 * Column indexes follow PermissionsConstants: only column 2, the enabled flag, is Boolean, and
	 * every other index, including unknown ones, maps to String.
	 */
	public Class<?> getColumnClass(int columnIndex) {
		Class<?> retVal;
        switch( columnIndex ) {
            case 0:  retVal = String.class; break; // Id
            case 1:  retVal = String.class; break; // Name
            case 2:  retVal = Boolean.class; break; // Enabled
            case 3:  retVal = String.class; break; // Comment
			
            default: retVal = String.class; break;
        }
        return retVal;
    }
    // return converter
	public ConverterContext getConverterContextAt(int row, int column) {
        return super.getConverterContextAt( row, column);
    }
    /**
     * @see com.jidesoft.grid.BaseTableModel#getCellClassAt(int, int)
     */
    @Override
	public Class<?> getCellClassAt( int row, int column ) {
        return getColumnClass( column );
    }
    /* (non-Javadoc)
    * @see com.jidesoft.grid.BaseTableModel#getCellStyleAt(int, int)
    */
    @Override
	public CellStyle getCellStyleAt(int row, int column) {
        PermissionsTreeTableRow localRow = (PermissionsTreeTableRow) getRowAt(row);
        CellStyle cellStyle = new CellStyle();
        cellStyle.setForeground(Color.black);
        Object value = getValueAt(row, column);
        // The value is turned into text with the JIDE converter for the cell's class and context,
        // and an empty result is replaced by null so the style carries no empty tooltip.
        String tip = ObjectConverterManager.toString(value, getCellClassAt(row, column), getConverterContextAt(row, column));
        if (null!= tip && tip.isEmpty()) {
        	tip = null;
        }
        cellStyle.setToolTipText(tip);
        return cellStyle;
    }
	@Override
    public boolean isCellStyleOn() {
        return true;
    }
	/**
	 * Gibt die Anzahl der Spalten zurück.
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		return PermissionsTableColumns.getColumnNames().size();
	}
	@Override
	public String getColumnName(int column) {
		String retVal = null;
		try {
			// If the lookup throws ArrayIndexOutOfBoundsException, an empty name is returned
			// instead of the exception.
			retVal = (String) PermissionsTableColumns.getColumnNames().get(column);
		} catch (@SuppressWarnings("unused") ArrayIndexOutOfBoundsException e) {
			retVal = "";
		}
		return retVal;
	}
    public void clear() {
		// Rows are removed from last to first so that each removal leaves the lower indexes still
		// to be visited unchanged, so with 3 rows it removes 2, 1, 0. A failed removal ends the
		// loop.
		for (int i = getRowCount()-1; i>=0; i--) {
			try {
				removeRow(i);
			} catch (ArrayIndexOutOfBoundsException ignore) {
				break;
			}
		}
    }
}
