/*
 * Read-only JIDE table model whose column 1 holds Double values and uses a replaceable converter
 * context, starting with ByteRangeConverter's auto-range context; all other columns are plain
 * strings that use the default context.
 */
package de.dorrora.sesam.gui.client.datastores.properties.media;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;

import de.dorrora.swing.table.converters.ByteRangeConverter;
import de.dorrora.swing.table.interfaces.IModifyableConverterContext;

public class DataStoreMediaTableModel extends DefaultContextSensitiveTableModel implements IModifyableConverterContext {

	private static final long serialVersionUID = -2599601209521850998L;

	private ConverterContext lockedContext = ByteRangeConverter.CONTEXT_AUTO_RANGE_BN;

	public DataStoreMediaTableModel() {
		super();
	}

	public void clear() {
		setRowCount(0);
	}

	@Override
	public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 1:
			return Double.class;
		default:
			return String.class;
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		switch (column) {
		case 1:
			return lockedContext;
		default:
			return super.getConverterContextAt(row, column);
		}
	}

	@Override
	public void setConverterAt(int column, ConverterContext converterContext) {
		switch (column) {
		case 1:
			// Only column 1 keeps a context. Calls for any other column are ignored, and from then
			// on getConverterContextAt returns the context stored here.
			this.lockedContext = converterContext;
			break;
		default:
			break;
		}
	}

}
