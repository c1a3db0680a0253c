package de.dorrora.sesam.gui.client.drivegroups.tree;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.drivegroups.AbstractDrivegroupsComponentFilterPanel;

/**
 * Filter panel for the component drive groups tree. All of its behaviour comes from the abstract
 * drive groups filter panel.
 */
public class ComponentDrivegroupsFilterPanel extends AbstractDrivegroupsComponentFilterPanel {

	private static final long serialVersionUID = -5307125573958062194L;

	public ComponentDrivegroupsFilterPanel(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}
}
