/*
 * Action controller of the commands component. It adds nothing to
 * AbstractCommandsComponentActionController and only passes the owning panel on;
 * ComponentCommandsBase creates it in doCreateActionController.
 */
package de.dorrora.sesam.gui.client.commands.tree;

import de.dorrora.sesam.gui.client.commands.AbstractCommandsComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

/**
 * <p>ComponentCommandsActionController class.</p>
 *
 */
public class ComponentCommandsActionController extends AbstractCommandsComponentActionController {

	/**
	 * <p>Constructor for ComponentCommandsActionController.</p>
	 *
	 * @param owner a {@link de.dorrora.sesam.gui.client.dockable.DockableCenterPanel} object.
	 */
	public ComponentCommandsActionController(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}
}
