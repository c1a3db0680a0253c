/*
 * Read-only table model for the accounts table. Each column has a cell class that JIDE converters
 * use to turn values into text. Cell styling is always on, and every cell gets black text plus a
 * tool tip containing that converted text.
 */
package de.dorrora.sesam.gui.client.email;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.type.SslOption;

import java.awt.Color;

public class AccountsTableModel extends DefaultContextSensitiveTableModel implements StyleTableModel {

	private static final long serialVersionUID = 5070535840874763921L;

	@Override
	public Class<?> getCellClassAt(int row, int column) {
		switch (column) {
			case 4:
				return Long.class;
			case 10:
				return SslOption.class;
			case 12:
				return Accounts.class;
			default:
				return String.class;
		}
	}

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		CellStyle cellStyle = new CellStyle();
		cellStyle.setForeground(Color.black);
		// set tool tip
		Object value = getValueAt(rowIndex, columnIndex);
		String tip = ObjectConverterManager.toString(value, getCellClassAt(rowIndex, columnIndex), getConverterContextAt(rowIndex , columnIndex));
		// An empty converted string becomes null, so blank cells get no empty tool tip.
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
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * Drops all rows but keeps the column identifiers set by the table.
	 */
	public void clear() {
		setNumRows(0);
	}
}
