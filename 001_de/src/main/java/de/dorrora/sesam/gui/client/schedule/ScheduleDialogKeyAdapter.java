/*
 * Restricts what can be typed into the command name field of the command event panel: it rejects
 * characters that StringControl flags as umlauts and stops input once the field already holds 50
 * characters. The adapter registers itself on that field when constructed.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.schedule.command.CmdEventPanel;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 *         <p>
 *         control key adapter
 *         </p>
 */
public class ScheduleDialogKeyAdapter extends KeyAdapter {

	private ScheduleDialog scheduleDialog = null;
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public ScheduleDialogKeyAdapter(ScheduleDialog scheduleDialog) {
		this.scheduleDialog = scheduleDialog;
		customInit();
	}

	private void customInit() {
		// Adds this adapter to the command name field, so the command event panel must already
		// exist when the constructor runs.
		getCmdEventPanel().getCmdName().addKeyListener(this);
	}

	@Override
	public void keyTyped(KeyEvent event) {
		Object object = event.getSource();
		// The source is matched by reference against the field fetched fresh from the dialog.
		if (object == getCmdEventPanel().getCmdName()) {
			cmdObject_keyTyped(event);
		}
	}

	private void cmdObject_keyTyped(KeyEvent event) {
		// only allow none umlauts to be entered into the control
		int i = getCmdEventPanel().getCmdName().getText().length();
		char c = event.getKeyChar();
		// A true result marks the character as rejected.
		final boolean invalidChar = StringControl.umlautStringControl(c);
		if (invalidChar || i >= 50) {
			event.consume();
		}
	}

	/*************************************
	 * short cut methods to preserve code
	 *************************************/

	private SchedulePanel getSchedulePanel() {
		return scheduleDialog.getSchedulePanel();
	}

	private CmdEventPanel getCmdEventPanel() {
		return scheduleDialog.getCmdEventPanel();
	}
}
