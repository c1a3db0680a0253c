/*
 * Table model for the component loaders tree table that attaches a date-time converter to the
 * retention column, identifies the name column, declares column value classes and right-aligns
 * block sizes.
 */
package de.dorrora.sesam.gui.client.loader.tree;

import javax.swing.SwingConstants;

import com.jidesoft.grid.CellStyle;

import de.dorrora.sesam.gui.client.loader.AbstractLoadersComponentTreeTableModel;
import de.dorrora.swing.table.converters.ExtendedDateConverter;

public class ComponentLoadersTreeTableModel extends AbstractLoadersComponentTreeTableModel<ComponentLoadersTreeTableRow> {

	private static final long serialVersionUID = -1266992762890807576L;

	public ComponentLoadersTreeTableModel() {
		super();

		// Retention time cells are converted as date-time values; rows holding Media override this
		// per cell.
		setConverterAt(ComponentLoadersConstants.retentionTimeCol, ExtendedDateConverter.DATETIME_CONTEXT);
	}

    @Override
    protected int getNameColumnIndex() {
        return ComponentLoadersConstants.nameCol;
    }

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Encryption capable holds Booleans, slots, ports and max channels hold Longs, and every
		// other column, block size included, is declared String.
		switch (columnIndex) {
		case ComponentLoadersConstants.encryptionCapableCol:
			return Boolean.class;
		case ComponentLoadersConstants.slotsCol:
		case ComponentLoadersConstants.portsCol:
		case ComponentLoadersConstants.maxChannelCol:
			return Long.class;
		}
		return String.class;
	}

	@Override
	protected void doGetCellStyleAt(CellStyle cellStyle, int rowIndex, int columnIndex) {
		// The inherited styling is applied first, and then block size cells get trailing alignment
		// on top of it.
		super.doGetCellStyleAt(cellStyle, rowIndex, columnIndex);
		switch (columnIndex) {
		case ComponentLoadersConstants.blockSizeCol:
			cellStyle.setHorizontalAlignment(SwingConstants.TRAILING);
			break;
		}
	}
}
