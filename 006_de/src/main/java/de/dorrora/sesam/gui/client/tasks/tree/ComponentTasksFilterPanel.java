/*
 * Filter panel that ComponentTasksBase creates for the tasks view; it only passes its owner to the
 * topology filter panel base.
 */
package de.dorrora.sesam.gui.client.tasks.tree;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentFilterPanel;

public class ComponentTasksFilterPanel extends AbstractTopologyComponentFilterPanel {

	private static final long serialVersionUID = 1862472510030234214L;

	public ComponentTasksFilterPanel(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

}
