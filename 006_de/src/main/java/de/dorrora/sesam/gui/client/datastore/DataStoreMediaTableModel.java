/*
 * A read-only table model in which column 1 reports Double cells and is shown through a converter
 * context that can be replaced, starting as ByteRangeConverter.CONTEXT_AUTO_RANGE_BN. Every other
 * column reports String and uses the inherited context. setConverterAt swaps the context only for
 * column 1 and ignores other columns, and clear removes all rows.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;

import de.dorrora.sesam.gui.client.status.converter.ByteRangeConverter;
import de.dorrora.swing.table.interfaces.IModifyableConverterContext;

public class DataStoreMediaTableModel extends DefaultContextSensitiveTableModel implements IModifyableConverterContext {

	private static final long serialVersionUID = -2599601209521850998L;
	private ConverterContext lockedContext = ByteRangeConverter.CONTEXT_AUTO_RANGE_BN;
	
	public void clear() {
		// setNumRows(0) drops every row and notifies the attached table.
		setNumRows(0);
	}

	@Override
	public Class<?> getCellClassAt(int row, int column) {
		switch(column) {
			case 1 : return Double.class;
		}
		return String.class;
	}

	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		switch(column) {
			case 1 : return lockedContext;
			default : return super.getConverterContextAt(row, column);
		}
	}

	@Override
	public void setConverterAt(int column, ConverterContext context) {
		switch(column) {
			// Replacing the context changes how every cell in column 1 is converted from the next
			// time it is drawn.
			case 1 : lockedContext = context; break;
			default : break;
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

}
