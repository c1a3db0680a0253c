package de.dorrora.sesam.gui.client.schedules;

import de.dorrora.swing.treetable.component.AbstractComponentTreeTableModel;

/**
 * Model base for schedule rows; it only narrows the row type.
 */
public abstract class AbstractSchedulesComponentTreeTableModel<T extends AbstractSchedulesComponentTreeTableRow> extends
		AbstractComponentTreeTableModel<T> {

	private static final long serialVersionUID = 2741003268791645903L;

}
