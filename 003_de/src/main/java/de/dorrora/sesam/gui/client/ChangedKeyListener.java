/*
 * Key listener that marks its SingleUsersDialog as changed whenever a key is typed in the
 * component it is attached to.
 */
package de.dorrora.sesam.gui.client;

import java.awt.event.KeyEvent;

class ChangedKeyListener extends SingleUsersDialog.SymKey {

	private final SingleUsersDialog dialog;

	ChangedKeyListener(final SingleUsersDialog dialog) {
		// SymKey is an inner class of SingleUsersDialog, so the dialog is passed as the enclosing
		// instance through a qualified superclass constructor call.
		dialog.super();
		this.dialog = dialog;
	}

	@Override
	public void keyTyped(final KeyEvent event) {
		dialog.changed = true;
	}
}
