/*
 * Adds nothing to the inherited tree-table column chooser customizer; it gives the task groups
 * view its own type for the column chooser.
 */
package de.dorrora.sesam.gui.client.taskgroups;

import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.swing.treetable.AbstractTreeTableColumnChooserPopupMenuCustomizer;

public abstract class AbstractTaskGroupsColumnChooserPopupMenuCustomizer extends AbstractTreeTableColumnChooserPopupMenuCustomizer {

	/**
	 * Passes the owning panel straight to the base class.
	 */
	public AbstractTaskGroupsColumnChooserPopupMenuCustomizer(TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
		super(owner);
	}

}
