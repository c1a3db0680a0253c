package de.dorrora.sesam.gui.client.drivegroups.tree;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.drivegroups.AbstractDrivegroupsComponentMenuController;

/**
 * Menu controller for the component drive groups tree. It only passes the owner and action
 * controller to the shared base.
 */
public class ComponentDrivegroupsMenuController extends AbstractDrivegroupsComponentMenuController {

	public ComponentDrivegroupsMenuController(DockableCenterPanel<?, ?> owner, IComponentActionController controller) {
		super(owner, controller);
	}
}
