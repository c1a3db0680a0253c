/*
 * Toolbar for the mediapools component that adds nothing of its own: all behaviour comes from
 * AbstractMediapoolsComponentToolBar.
 */
package de.dorrora.sesam.gui.client.mediapools.tree;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.mediapools.AbstractMediapoolsComponentToolBar;

import java.awt.Component;

public class ComponentMediapoolsToolBar extends AbstractMediapoolsComponentToolBar {

	private static final long serialVersionUID = 4332873910295847198L;

	/**
	 * Creates a new instance of {@code ComponentMediapoolsToolBar}
	 * 
	 * @param owner
	 * @param controller
	 */
	public ComponentMediapoolsToolBar(Component owner, IComponentActionController controller) {
		// Owner and controller are forwarded as given, with no null checks here.
		super(owner, controller);
	}
}
