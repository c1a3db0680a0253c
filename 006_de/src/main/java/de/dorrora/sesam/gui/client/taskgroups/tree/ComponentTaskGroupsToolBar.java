/*
 * Toolbar for the component task groups view. ComponentTaskGroupsBase creates it with itself as
 * owner and with its action controller, and both are passed to the shared task-group toolbar
 * unchanged.
 */
package de.dorrora.sesam.gui.client.taskgroups.tree;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.taskgroups.AbstractTaskGroupsComponentToolBar;

import java.awt.Component;

public class ComponentTaskGroupsToolBar extends AbstractTaskGroupsComponentToolBar {

	/**
	 *
	 */
	private static final long serialVersionUID = 3657312292744547715L;

	public ComponentTaskGroupsToolBar(final Component owner, final IComponentActionController controller) {
		super(owner, controller);
	}
}
