/*
 * Backs a JIDE tree table of users whose rows are UsersTreeTableRow objects, with column count and
 * names taken from UsersTableColumns. The column indices match those in UsersTreeTableRow: 3 is
 * the enabled flag and 6 the UserOrigin. Because isCellStyleOn returns true, getCellStyleAt styles
 * every cell. It sets the foreground, shows the origin text in column 6, and gives each cell a
 * tooltip made from its converted value. getValueAt lets that styling cast column 6 to UserOrigin
 * without failing.
 */
package de.dorrora.sesam.gui.client.permission;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grid.TreeTableModel;

import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.type.UserOrigin;

import java.util.Vector;

import javax.swing.UIManager;

public class UsersTableModel extends TreeTableModel<UsersTreeTableRow> implements StyleTableModel {
	private static final long serialVersionUID = 166241689052917200L;
	protected Vector<String> columnIdentifiers;

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Column 3 becomes Boolean so it renders as a check box. Column 6 becomes UserOrigin, and
		// every other column is treated as String.
		switch (columnIndex) {
		case 3:
			return Boolean.class;
		case 6:
			return UserOrigin.class;
		default:
			return String.class;
		}
	}

	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		return super.getConverterContextAt(row, column);
	}

	@Override
	public Class<?> getCellClassAt(int row, int column) {
		// The cell class depends only on the column, so the tooltip conversion in getCellStyleAt
		// uses the same per-column class.
		return getColumnClass(column);
	}

	@Override
	public CellStyle getCellStyleAt(int row, int column) {
		// An index with no row object gets a plain default style instead.
		if (this.getRowAt(row) != null) {
			UsersTreeTableRow localRow =  this.getRowAt(row);
			CellStyle cellStyle = new CellStyle();
			cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));
			Users data = localRow.getObj();
			Object value = getValueAt(row, column);
			// This read goes through the overridden getValueAt, so it may wait once and yields
			// null unless it finds a UserOrigin. A null origin keeps the default background.
			Object orig = getValueAt(row, 6);
			if(column == 6) {
				// The cell text comes straight from the origin's toString, or is empty when the
				// origin is null.
				cellStyle.setText((data.getOrigin() != null) ? data.getOrigin().toString() : ""); 
			}
			UserOrigin origin = (UserOrigin) orig;
			// externally managed users are shown with an inactive background
			if(origin == UserOrigin.LDAP || origin == UserOrigin.AD) {
				cellStyle.setBackground(UIManager.getColor("Sesam.Table.inactiveBackground"));
			}
			String tip = ObjectConverterManager.toString(value, getCellClassAt(row, column), getConverterContextAt(row, column));
			// An empty string becomes null so that no blank tooltip is shown.
			if(tip != null && tip.isEmpty()) tip = null;
			cellStyle.setToolTipText(tip);
			return cellStyle;
		}
		return new CellStyle();
	}
	
    @Override
    public boolean isCellStyleOn() {
        return true;
    }
	
	@Override
	public int getColumnCount() {
		return UsersTableColumns.getColumnNames().size();
	}

	@Override
	public String getColumnName(int column) {
		String retVal = null;
		try {
			// An index that the name list rejects with ArrayIndexOutOfBoundsException yields an
			// empty column name.
			retVal = UsersTableColumns.getColumnNames().get(column);
		} catch (ArrayIndexOutOfBoundsException e) {
			retVal = "";
		}
		return retVal;
	}
	
	public void clear() {
		// Rows are removed from the last index downward so the indices of the remaining rows stay
		// valid. The first out-of-bounds failure ends the loop.
		for(int i = getRowCount() - 1; i >= 0; i--) {
			try {
				removeRow(i);
			} catch(ArrayIndexOutOfBoundsException ignore) {
				break;
			}
		}
	}

	@Override
	public Object getValueAt(int row, int column) {
		Object value = super.getValueAt(row, column);
		// the origin may not be available yet, so retry once after a short delay
		if(6 == column && !(value instanceof UserOrigin)) {
			try {
				Thread.sleep(20L);
			} catch (InterruptedException e) {
			}
			value = super.getValueAt(row, column);
			// Any non-UserOrigin result is turned into null, so the cast in getCellStyleAt cannot
			// throw.
			if(!(value instanceof UserOrigin)) value = null;
		}
		return value;
	}
	
	@Override
	public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
		// The enabled flag in column 3 is edited with the check box context. Other columns use the
		// default context.
		if(3 == columnIndex) {
			return BooleanCheckBoxCellRenderer.CONTEXT;
		}
		return super.getEditorContextAt(rowIndex, columnIndex);
	}
}
