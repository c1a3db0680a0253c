/*
 * Filter panel for the component task groups view; it hands its owning dockable panel straight to
 * the shared task-group filter panel without further setup.
 */
package de.dorrora.sesam.gui.client.taskgroups.tree;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.taskgroups.AbstractTaskGroupsComponentFilterPanel;

public class ComponentTaskGroupsFilterPanel extends AbstractTaskGroupsComponentFilterPanel {

	/**
	 *
	 */
	private static final long serialVersionUID = 3599760527553471515L;

	public ComponentTaskGroupsFilterPanel(final DockableCenterPanel<?, ?> owner) {
		super(owner);
	}
}
