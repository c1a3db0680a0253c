/*
 * Action with a caller-supplied name that calls the dialog's vResetList each time it fires.
 */
package de.dorrora.sesam.gui.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CliBroDialog$4 extends AbstractAction {

	CliBroDialog$4(CliBroDialog dialog, String name) {
		super(name);
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent actionevent) {
		dialog.vResetList();
	}

	private final CliBroDialog dialog;
}
