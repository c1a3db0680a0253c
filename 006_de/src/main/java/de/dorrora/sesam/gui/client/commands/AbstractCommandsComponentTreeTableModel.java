/*
 * Shares one tree table model base type across the commands views, bound to commands rows.
 */
package de.dorrora.sesam.gui.client.commands;

import de.dorrora.swing.treetable.component.AbstractComponentTreeTableModel;

public abstract class AbstractCommandsComponentTreeTableModel<T extends AbstractCommandsComponentTreeTableRow> extends
		AbstractComponentTreeTableModel<T> {

	private static final long serialVersionUID = 8927463423810794026L;

}
