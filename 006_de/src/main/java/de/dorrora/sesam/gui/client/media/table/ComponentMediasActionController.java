/*
 * Action controller for the media table that adds nothing to its base class and only passes the
 * owning panel on.
 */
package de.dorrora.sesam.gui.client.media.table;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.media.AbstractMediaComponentActionController;

public class ComponentMediasActionController extends AbstractMediaComponentActionController {

	public ComponentMediasActionController(final DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

}
