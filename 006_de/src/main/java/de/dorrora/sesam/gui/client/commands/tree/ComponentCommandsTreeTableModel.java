/*
 * Tree-table model of the commands component. The next-execution column holds dates and is shown
 * through the ISO date-with-time converter; every other column is text. The model reports nameCol
 * to the base model as its name column.
 */
package de.dorrora.sesam.gui.client.commands.tree;

import de.dorrora.sesam.gui.client.commands.AbstractCommandsComponentTreeTableModel;
import de.dorrora.swing.table.converters.ExtendedDateConverter;

import java.util.Date;

/**
 * <p>ComponentCommandsTreeTableModel class.</p>
 *
 */
public class ComponentCommandsTreeTableModel extends AbstractCommandsComponentTreeTableModel<ComponentCommandsTreeTableRow> {

	private static final long serialVersionUID = -8825917898016935923L;

	/**
	 * <p>Constructor for ComponentCommandsTreeTableModel.</p>
	 */
	public ComponentCommandsTreeTableModel() {
		setConverterAt(ComponentCommandsConstants.nextExecCol, ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME);
	}

	/** {@inheritDoc} */
	@Override
	protected int getNameColumnIndex() {
		return ComponentCommandsConstants.nameCol;
	}

	/** {@inheritDoc} */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Only next execution reports Date, which matches the converter set in the constructor;
		// any other index reports String.
		if(ComponentCommandsConstants.nextExecCol == columnIndex) {
			return Date.class;
		}
		return String.class;
	}

}
