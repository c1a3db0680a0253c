/*
 * Filter panel of the commands component. It adds nothing to AbstractCommandsComponentFilterPanel
 * and only hands over the owning panel; ComponentCommandsBase creates it with itself as owner.
 */
package de.dorrora.sesam.gui.client.commands.tree;

import de.dorrora.sesam.gui.client.commands.AbstractCommandsComponentFilterPanel;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

/**
 * <p>ComponentCommandsFilterPanel class.</p>
 *
 */
public class ComponentCommandsFilterPanel extends AbstractCommandsComponentFilterPanel {

	private static final long serialVersionUID = -7380469797995718866L;

	/**
	 * <p>Constructor for ComponentCommandsFilterPanel.</p>
	 *
	 * @param owner a {@link de.dorrora.sesam.gui.client.dockable.DockableCenterPanel} object.
	 */
	public ComponentCommandsFilterPanel(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

}
