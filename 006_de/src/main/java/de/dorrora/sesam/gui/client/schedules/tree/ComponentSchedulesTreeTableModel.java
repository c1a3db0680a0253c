/*
 * Table model for the component schedules tree that sets the name column index, column classes and
 * a date converter for the next-execution column.
 */
package de.dorrora.sesam.gui.client.schedules.tree;

import de.dorrora.sesam.gui.client.schedules.AbstractSchedulesComponentTreeTableModel;
import de.dorrora.swing.table.converters.ExtendedDateConverter;

import java.sql.Date;

public class ComponentSchedulesTreeTableModel extends AbstractSchedulesComponentTreeTableModel<ComponentSchedulesTreeTableRow> {

	private static final long serialVersionUID = 8810668287251955231L;

	public ComponentSchedulesTreeTableModel() {
		super();
		// Next-execution values are shown as ISO date with time.
		setConverterAt(ComponentSchedulesConstants.nextExecCol, ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME);
	}

	@Override
	protected int getNameColumnIndex() {
		return ComponentSchedulesConstants.nameCol;
	}

	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		// Priority sorts as Long and next execution as Date; every other column, including unknown
		// indices, is treated as String.
		switch (columnIndex) {
		case ComponentSchedulesConstants.priorityCol:
			return Long.class;
		case ComponentSchedulesConstants.nextExecCol:
			return Date.class;
		default:
			return String.class;
		}
	}
}
