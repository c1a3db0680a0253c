/*
 * Menu controller for the media component table; it forwards the owning panel and the action
 * controller, which ComponentMediaBase also gives the toolbar, to
 * AbstractMediaComponentMenuController and adds nothing of its own.
 */
package de.dorrora.sesam.gui.client.media.table;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.media.AbstractMediaComponentMenuController;

/**
 * ComponentMediaMenuController
 * 
 * 
 */
public class ComponentMediaMenuController extends AbstractMediaComponentMenuController {

	/**
	 * constructor
	 * @param owner
	 * @param actionController
	 */
	public ComponentMediaMenuController(final DockableCenterPanel<?, ?> owner,
			final IComponentActionController actionController) {
		super(owner, actionController);
	}

}
