package de.dorrora.sesam.gui.client.drivegroups.tree;

import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.drivegroups.AbstractDrivegroupsColumnChooserPopupMenuCustomizer;

/**
 * Adds nothing to the base customizer. It is the concrete customizer type required by
 * ComponentDrivegroupsBase.
 */
public class ComponentDrivegroupsColumnChooserPopupMenuCustomizer extends AbstractDrivegroupsColumnChooserPopupMenuCustomizer {

	/**
	 * Creates a new {@link ComponentDrivegroupsColumnChooserPopupMenuCustomizer}
	 * 
	 * @param owner
	 *            The owner
	 */
	public ComponentDrivegroupsColumnChooserPopupMenuCustomizer(TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
		super(owner);
	}
}
