package de.dorrora.sesam.gui.client.commands.tree;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.commands.AbstractCommandsComponentMenuController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

/**
 * <p>ComponentCommandsMenuController class.</p>
 *
 */
public class ComponentCommandsMenuController extends AbstractCommandsComponentMenuController {

	/**
	 * <p>Constructor for ComponentCommandsMenuController.</p>
	 *
	 * @param owner a {@link de.dorrora.sesam.gui.client.dockable.DockableCenterPanel} object.
	 * @param controller a {@link de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController} object.
	 */
	public ComponentCommandsMenuController(DockableCenterPanel<?, ?> owner, IComponentActionController controller) {
		// Passes owner and action controller to the shared commands menu controller and adds no
		// behavior.
		super(owner, controller);
	}
}
