package de.dorrora.sesam.gui.client.commands.tree;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.commands.AbstractCommandsComponentToolBar;

import java.awt.Component;

/**
 * <p>ComponentCommandsToolBar class.</p>
 *
 */
public class ComponentCommandsToolBar extends AbstractCommandsComponentToolBar {

	private static final long serialVersionUID = -8452378358178097597L;

	/**
	 * <p>Constructor for ComponentCommandsToolBar.</p>
	 *
	 * @param owner a {@link java.awt.Component} object.
	 * @param controller a {@link de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController} object.
	 */
	public ComponentCommandsToolBar(Component owner, IComponentActionController controller) {
		// Passes owner and action controller to the shared commands toolbar and adds no buttons.
		super(owner, controller);

	}
}
