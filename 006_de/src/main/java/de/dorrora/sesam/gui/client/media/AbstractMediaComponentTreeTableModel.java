/*
 * Gives media tree table models a shared base type over the generic component tree table model,
 * bound to media rows.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.swing.treetable.component.AbstractComponentTreeTableModel;

public abstract class AbstractMediaComponentTreeTableModel<T extends AbstractMediaComponentTreeTableRow> extends AbstractComponentTreeTableModel<T> {
	private static final long serialVersionUID = 6499760916585341640L;

}
