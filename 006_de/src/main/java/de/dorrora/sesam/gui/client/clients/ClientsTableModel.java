/*
 * Read-only JIDE table model for the rows built by ClientsInfoData. Fixed column indexes map to
 * cell classes, so converters and sorting treat each column by its type. Every cell gets a black
 * foreground and a tooltip made from its converted text. Column 8, the access time, uses a
 * converter context that setConverterAt can replace; getConverterContextAt returns that context,
 * so the display and the tooltip follow the chosen date format. Export returns raw values, typed
 * by the same column-to-class mapping.
 */
package de.dorrora.sesam.gui.client.clients;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.gui.client.status.converter.ExtendedDateConverter;
import de.dorrora.sesam.model.type.NetProt;
import de.dorrora.sesam.model.type.VmServerType;
import de.dorrora.swing.table.interfaces.IExportableTableModel;
import de.dorrora.swing.table.interfaces.IModifyableConverterContext;

import java.awt.Color;
import java.sql.Date;

public class ClientsTableModel extends DefaultContextSensitiveTableModel implements StyleTableModel, IExportableTableModel, IModifyableConverterContext {

	private static final long serialVersionUID = 7710388990530446626L;

	/**
	 * Column 8 starts out in date-time format until setConverterAt(8, ...) replaces this context.
	 */
	private ConverterContext accessTimeColContext = ExtendedDateConverter.DATETIME_CONTEXT;

	@Override
    public Class<?> getCellClassAt(int row, int column) {

		// The class depends only on the column; the row argument is ignored.
		switch (column) {

		case 0:
		case 17:
		case 19:
		case 21:
		case 23:
		case 28:
		case 29:
		case 34:
			return Long.class;

		case 7:
		case 43:
			return Integer.class;

		// This is java.sql.Date, as imported.
		case 8:
			return Date.class;

		case 11:
		case 12:
		case 13:
		case 41:
		case 42:
			return Boolean.class;

		case 4:
			return NetProt.class;

		case 38:
			return VmServerType.class;

		default:
			return String.class;
		}
	}


	@Override
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		CellStyle cellStyle = new CellStyle();
		cellStyle.setForeground(Color.black);

		Object value = this.getValueAt(rowIndex, columnIndex);
		// Converts with the same class and context used for display, so the tooltip matches the
		// cell text, including the current access-time format.
		String tip = ObjectConverterManager.toString(value, getCellClassAt(rowIndex, columnIndex), getConverterContextAt(rowIndex, columnIndex));
		// An empty converted string becomes null, so blank cells show no empty tooltip.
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


	public void clear() {
		// Removes every row; the column definitions stay.
		super.setRowCount(0);
	}

	public Object getExportValueAt(int row, int column) {
		// always return original value for export: no Converters
		return getValueAt(row, column);

	}

	@Override
	public Class<?> getExportCellClassAt(int columnIndex) {
		// Row 0 is passed only because the signature needs one; getCellClassAt ignores it, so this
		// also works on an empty model.
		return getCellClassAt(0, columnIndex);
	}


	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		switch (column) {
		case 8:
			return accessTimeColContext;

		default:
			return super.getConverterContextAt(row, column);
		}
	}


	@Override
	public void setConverterAt(int column, ConverterContext converter) {
		switch (column) {
		case 8:
			accessTimeColContext = converter;
			break;

		default:
			break;
		}

	}
}
