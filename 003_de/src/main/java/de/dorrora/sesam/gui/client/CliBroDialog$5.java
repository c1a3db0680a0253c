/*
 * Action that reads the current text of the dialog's m_display and passes it unchanged to setList.
 */
package de.dorrora.sesam.gui.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CliBroDialog$5 extends AbstractAction {

	CliBroDialog$5(CliBroDialog dialog, String name) {
		super(name);
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent actionevent) {
		String path = dialog.m_display.getText();
		dialog.setList(path);
	}

	private final CliBroDialog dialog;
}
