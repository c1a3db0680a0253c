/*
 * Named action that opens the icon legend through the dialog's showLegend; the constructor's name
 * becomes the action's display label.
 */
package de.dorrora.sesam.gui.client.browser;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CliBroDialog$3 extends AbstractAction {
	private static final long serialVersionUID = -4480420250691487123L;
	private final CliBroDialog caller;

	CliBroDialog$3(final CliBroDialog caller, final String name) {
		super(name);
		this.caller = caller;
	}

	public void actionPerformed(final ActionEvent e) {
		caller.showLegend();
	}
}
