/*
 * Named action that resets the dialog's selection list, then sets the progress bar to the
 * resulting list string's length, so the bar tracks the list in characters.
 */
package de.dorrora.sesam.gui.client.browser;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CliBroDialog$4 extends AbstractAction {
	private static final long serialVersionUID = -1562982007726462125L;
	private final CliBroDialog caller;

	CliBroDialog$4(final CliBroDialog caller, final String name) {
		super(name);
		this.caller = caller;
	}

	public void actionPerformed(final ActionEvent e) {
		caller.resetList();
		caller.progressBar.setValue(caller.getListString().length());
	}
}
