/*
 * Table model for the media pools tree. It attaches a date-time converter and a retention-time
 * comparator to the retention column, reports per-column value classes, and right-aligns the block
 * size column on top of the base cell style.
 */
package de.dorrora.sesam.gui.client.mediapools.tree;

import javax.swing.SwingConstants;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTableModel;

import de.dorrora.sesam.gui.client.mediapools.AbstractMediapoolsComponentTreeTableModel;
import de.dorrora.swing.table.comparators.RetentionTimeStringComparator;
import de.dorrora.swing.table.converters.ExtendedDateConverter;

public class ComponentMediapoolsTreeTableModel extends AbstractMediapoolsComponentTreeTableModel<ComponentMediapoolsTreeTableRow> {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -4012523285801825413L;

	/**
	 * Creates a new instance of ComponentMediapoolsTreeTableModel.
	 */
	public ComponentMediapoolsTreeTableModel() {
		super();
		// The converter is registered at construction so that retention cells holding dates, as
		// media rows do, are formatted with the date-time context.
		setConverterAt(ComponentMediapoolsConstants.retentionTimeCol, ExtendedDateConverter.DATETIME_CONTEXT);
	}

	@Override
	protected int getNameColumnIndex() {
		return ComponentMediapoolsConstants.nameCol;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Only id and max channels are Long and encryption capability is Boolean. Every other
		// column reports String, including retention time, whose Date class for media rows comes
		// from ComponentMediapoolsTreeTableRow.getCellClassAt.
		switch (columnIndex) {
		case ComponentMediapoolsConstants.idCol:
			return Long.class;
		case ComponentMediapoolsConstants.encryptionCapableCol:
			return Boolean.class;
		case ComponentMediapoolsConstants.maxChannelCol:
			return Long.class;
		}
		return String.class;
	}

	@Override
	protected void doGetCellStyleAt(CellStyle cellStyle, int rowIndex, int columnIndex) {
		// The base style is applied first, so the block size alignment overrides whatever
		// alignment the base set.
		super.doGetCellStyleAt(cellStyle, rowIndex, columnIndex);
		switch (columnIndex) {
		case ComponentMediapoolsConstants.blockSizeCol:
			cellStyle.setHorizontalAlignment(SwingConstants.TRAILING);
			break;
		}
	}

	@Override
	public ComparatorContext getColumnComparatorContext(SortableTableModel tableModel, int columnIndex) {
		// Retention cells mix pool values, built as the eol day count plus a localized days label,
		// with media dates. They are therefore sorted by the dedicated retention-time comparator
		// rather than the base one.
		if (ComponentMediapoolsConstants.retentionTimeCol == columnIndex) {
			return RetentionTimeStringComparator.CONTEXT;
		}
		return super.getColumnComparatorContext(tableModel, columnIndex);
	}

}
