package de.dorrora.sesam.gui.client.dialogs;

import java.awt.Component;

/**
 * Dialogs ask their content panel first, then fall back to themselves.
 */
public interface IInitialFocusProvider {

	/**
	 * Returns a component to define the initial focus. Called when a dialog is
	 * opened. The result may be <code>null</code> or interpreted as a hint.
	 * 
	 * @return a component which should get the initial focus.
	 */
	public Component getInitialFocusComponent();
}
