package de.dorrora.sesam.gui.client.drivegroups.tree;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.drivegroups.AbstractDrivegroupsComponentToolBar;

import java.awt.Component;

/**
 * Toolbar for the component drive groups tree. It only passes the owner and action controller to
 * the shared base.
 */
public class ComponentDrivegroupsToolBar extends AbstractDrivegroupsComponentToolBar {

	private static final long serialVersionUID = 3158620491379027345L;

	public ComponentDrivegroupsToolBar(Component owner, IComponentActionController controller) {
		super(owner, controller);
	}

}
