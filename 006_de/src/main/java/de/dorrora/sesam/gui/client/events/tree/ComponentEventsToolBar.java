/*
 * Toolbar for the component events view with no buttons or logic of its own. The owner component
 * and the action controller go straight to the abstract events toolbar.
 */
package de.dorrora.sesam.gui.client.events.tree;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.events.AbstractEventsComponentToolBar;

import java.awt.Component;

public class ComponentEventsToolBar extends AbstractEventsComponentToolBar {

	private static final long serialVersionUID = 4077311477485028949L;

	public ComponentEventsToolBar(Component owner, IComponentActionController controller) {
		super(owner, controller);
	}

}
