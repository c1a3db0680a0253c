/*
 * Read-only table model in which column 1 holds Double values shown through a converter context
 * that can be swapped, starting with the auto-range context of BlockRangeConverter. Every other
 * column is typed String and uses the inherited context. setConverterAt changes only column 1 and
 * ignores calls for any other column.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;

import de.dorrora.sesam.gui.client.savesets.BlockRangeConverter;

public class DataStoreMediaTableModel extends DefaultContextSensitiveTableModel {
	private static final long serialVersionUID = 1L;
	private ConverterContext lockedContext = BlockRangeConverter.CONTEXT_AUTO_RANGE;
	
	public void clear() {
		// Drops all rows but keeps the columns.
		setNumRows(0);
	}

	public Class<?> getCellClassAt(int row, int column) {
		switch (column) {
		case 1:
			return Double.class;
		default:
			return String.class;
		}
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

    public void setConverterAt(int column, ConverterContext context) {
        switch (column) {
        case 1:
            // Later calls to getConverterContextAt for column 1 return this context for every row.
            lockedContext = context;
            break;
        default:
            break;

        }
    }
	
	@Override
	public boolean isCellEditable(int row, int column) {
		// grundsätzlich jede Cell nicht editierbar
			return false;
	}
}
