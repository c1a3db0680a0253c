/*
 * Column chooser popup customizer for the component task groups panel; it passes its tree table
 * owner to the shared task-group customizer unchanged.
 */
package de.dorrora.sesam.gui.client.taskgroups.tree;

import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.taskgroups.AbstractTaskGroupsColumnChooserPopupMenuCustomizer;

public class ComponentTaskGroupsColumnChooserPopupMenuCustomizer
		extends AbstractTaskGroupsColumnChooserPopupMenuCustomizer {

	public ComponentTaskGroupsColumnChooserPopupMenuCustomizer(final TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
		super(owner);
	}
}
