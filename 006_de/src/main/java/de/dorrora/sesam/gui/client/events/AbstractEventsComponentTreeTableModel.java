/*
 * Typed base for event tree table models that restricts rows to event rows; it adds no behaviour
 * beyond the generic component model.
 */
package de.dorrora.sesam.gui.client.events;

import de.dorrora.swing.treetable.component.AbstractComponentTreeTableModel;

public abstract class AbstractEventsComponentTreeTableModel<T extends AbstractEventsComponentTreeTableRow> extends
        AbstractComponentTreeTableModel<T>
        {

	private static final long serialVersionUID = 6499760916585341640L;

}
