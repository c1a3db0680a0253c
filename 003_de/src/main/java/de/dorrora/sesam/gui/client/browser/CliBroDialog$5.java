/*
 * Adds the path from the hidden address field to the dialog's selection list and shows the new
 * list length on the progress bar. It then stores whatever checkgListLength returns for the old
 * and new lists.
 */
package de.dorrora.sesam.gui.client.browser;

import de.dorrora.sesam.gui.common.StringUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CliBroDialog$5 extends AbstractAction {

	private static final long serialVersionUID = -2902203211898490363L;
	private final CliBroDialog caller;

	CliBroDialog$5(final CliBroDialog caller, final String name) {
		super(name);
		this.caller = caller;
	}

	public void actionPerformed(final ActionEvent e) {
		// Captured before the add, so checkgListLength receives both the previous list and the
		// grown one.
		final String oldList = caller.getListString();

		caller.traceTextFields();
		String path = caller.invisibleAddressTextField.getText();
		// NetWare paths get the actual source in front
		if (StringUtils.contains(caller.rootDirString, "/NetWare/")) {
			path = caller.actSource + path;
		}
		caller.setSelectionList(path);
		// The bar is set from the list before checkgListLength's result replaces it.
		caller.progressBar.setValue(caller.getListString().length());
		// check length of string
		caller.setListString(caller.checkgListLength(oldList, caller
				.getListString()));
	}
}
