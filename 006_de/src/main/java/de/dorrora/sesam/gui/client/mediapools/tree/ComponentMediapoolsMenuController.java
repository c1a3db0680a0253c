package de.dorrora.sesam.gui.client.mediapools.tree;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.mediapools.AbstractMediapoolsComponentMenuController;

/**
 * Shared media pools menu behaviour. The action controller passed in is the same one the toolbar
 * uses.
 */
public class ComponentMediapoolsMenuController extends AbstractMediapoolsComponentMenuController {

	public ComponentMediapoolsMenuController(DockableCenterPanel<?, ?> owner,
			IComponentActionController controller) {
		super(owner, controller);
	}
}
