/*
 * Window listener for a SingleUsersDialog that starts the dialog and picks the focused component
 * when the window opens, and hands closing over to the dialog's dispose action.
 */
package de.dorrora.sesam.gui.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SingleUsersDialogWindowListener extends WindowAdapter {

	private final SingleUsersDialog dialog;

	SingleUsersDialogWindowListener(final SingleUsersDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowOpened(final WindowEvent event) {
		// start() is wrapped so that an exception from it still lets focus be set below.
		try {
			dialog.start();
		} catch (final Exception exception) {
		}
		// A title beginning with the localized new-user title puts focus on the user combo box;
		// any other title puts focus on Cancel.
		if (dialog.getTitle().startsWith(LocalStrings.getString("SingleUsersDialog.Title_New"))) {  //$NON-NLS-1$
			dialog.getComboBoxUser().requestFocus();
		} else {
			dialog.getButtonCancel().requestFocus();
		}
	}

	@Override
	public void windowClosing(final WindowEvent event) {
		dialog.doDisposeAction();
	}
}
