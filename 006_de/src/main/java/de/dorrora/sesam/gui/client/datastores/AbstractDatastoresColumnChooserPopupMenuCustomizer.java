/*
 * Declares an abstract customizer that adds no members of its own; its constructor only passes the
 * owning tree-table panel to the inherited customizer.
 */
package de.dorrora.sesam.gui.client.datastores;

import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.swing.treetable.AbstractTreeTableColumnChooserPopupMenuCustomizer;

public abstract class AbstractDatastoresColumnChooserPopupMenuCustomizer extends
		AbstractTreeTableColumnChooserPopupMenuCustomizer {

	public AbstractDatastoresColumnChooserPopupMenuCustomizer(
			TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
		super(owner);
	}

}
