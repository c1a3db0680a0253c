/*
 * Generic tree-table model base for loader views, restricted to rows derived from
 * AbstractLoadersComponentTreeTableRow.
 */
package de.dorrora.sesam.gui.client.loader;

import de.dorrora.swing.treetable.component.AbstractComponentTreeTableModel;

public abstract class AbstractLoadersComponentTreeTableModel<T extends AbstractLoadersComponentTreeTableRow> extends AbstractComponentTreeTableModel<T> {

	private static final long serialVersionUID = -2042762717354217708L;

}
