/*
 * Logs each typed character at debug level and marks the owning SingleUsersDialog as changed; the
 * same dialog also serves as the enclosing instance that the inner SymKey superclass needs.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.event.KeyEvent;

class ComboBoxUserKeyListener extends SingleUsersDialog.SymKey {

	private final SingleUsersDialog dialog;

	ComboBoxUserKeyListener(final SingleUsersDialog dialog) {
		dialog.super();
		this.dialog = dialog;
	}

	@Override
	public void keyTyped(final KeyEvent event) {
		final SesamLogger lLogger = SesamLogger.getInstanceForClient();
		lLogger.debug("comboBoxUser keyTyped " + event.getKeyChar()); //$NON-NLS-1$
		dialog.changed = true;
	}
}
