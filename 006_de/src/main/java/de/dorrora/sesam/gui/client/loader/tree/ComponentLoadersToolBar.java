/*
 * Toolbar for the component loaders view that passes its owner component and action controller
 * unchanged to the shared loaders toolbar implementation.
 */
package de.dorrora.sesam.gui.client.loader.tree;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.loader.AbstractLoadersComponentToolBar;

import java.awt.Component;

public class ComponentLoadersToolBar extends AbstractLoadersComponentToolBar {
	private static final long serialVersionUID = 2024381868650657212L;

	public ComponentLoadersToolBar(Component owner, IComponentActionController controller) {
		super(owner, controller);
	}

}
