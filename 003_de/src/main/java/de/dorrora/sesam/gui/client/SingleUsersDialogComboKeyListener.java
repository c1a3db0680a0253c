/*
 * Flags the given dialog as changed on every typed key, printing the character to standard output.
 */
package de.dorrora.sesam.gui.client;

import java.awt.event.KeyEvent;

class SingleUsersDialogComboKeyListener extends SingleUsersDialog.SymKey {
	private final SingleUsersDialog	dialog;
	SingleUsersDialogComboKeyListener(final SingleUsersDialog dialog) {
		// The inherited key adapter is an inner class, so it needs the dialog as its enclosing
		// instance.
		dialog.super();
		this.dialog = dialog;
	}
  public void keyTyped(final KeyEvent event)
  {
	  System.out.println("comboBoxUser keyTyped "+event.getKeyChar());
	  this.dialog.changed = true;
  }
}
