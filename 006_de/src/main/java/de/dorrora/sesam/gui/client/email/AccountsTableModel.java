/*
 * Read-only table model for the account rows that reports a fixed cell class per column and a
 * style for every cell. Each style takes its foreground colour from a UIManager key and builds its
 * tooltip by converting the cell value with the JIDE converter for that column's class, while
 * column 6 is always masked.
 */
package de.dorrora.sesam.gui.client.email;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.type.SslOption;

import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;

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

		cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));

		// Goes through the overridden getValueAt, so the tooltip for column 6 also shows the
		// bullets rather than the stored value.
		final Object value = getValueAt(rowIndex, columnIndex);
		String tip = ObjectConverterManager.toString(value, getCellClassAt(rowIndex, columnIndex), getConverterContextAt(rowIndex, columnIndex));
		cellStyle.setToolTipText(tip != null && tip.isEmpty() ? null : tip);		//Tooltip null if EMPTY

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
	 * Drops all rows but keeps the column identifiers the dialog set.
	 */
	public void clear() {
		setRowCount(0);
	}

	@Override
	public Object getValueAt(int row, int column) {
		// Column 6 shows five bullet characters whatever the row holds, both in the table and in
		// its tooltip.
		if (6 == column) {
			return StringUtils.repeat('\u2022', 5);
		}
		return super.getValueAt(row, column);
	}
}
