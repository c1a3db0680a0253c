/*
 * Filters what is typed into the command panel's object field. A keystroke is consumed when
 * StringControl.umlautStringControl flags its character, or when the field already holds 50 or
 * more characters; the adapter registers itself on construction.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class ScheduleDialogKeyAdapter extends KeyAdapter {

	private ScheduleDialog scheduleDialog = null;
	@SuppressWarnings("unused")
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	// **************************************************************
	// Constructors *************************************************
	// **************************************************************

	public ScheduleDialogKeyAdapter(ScheduleDialog scheduleDialog) {
		this.scheduleDialog = scheduleDialog;
		customInit();
	}

	private void customInit() {
		getCmdEventPanel().getCmdObject().addKeyListener(this);
	}

	@Override
	public void keyTyped(KeyEvent event) {
		Object source = event.getSource();
		if (source == getCmdEventPanel().getCmdObject()) {
			cmdObject_keyTyped(event);
		}
	}

	/**
	 * Rejects invalid characters and limits the command object to 50
	 * characters.
	 */
	private void cmdObject_keyTyped(KeyEvent event) {
		// The length is taken before the typed character is inserted: at 49 characters one more is
		// accepted, reaching 50, and at 50 every further typed character is consumed.
		int i = getCmdEventPanel().getCmdObject().getText().length();
		char c = event.getKeyChar();

		// A true result marks the character as one to reject.
		boolean invalidChar = StringControl.umlautStringControl(c);
		if (invalidChar || i >= 50) {
			event.consume();
		}
	}
	
	private SchedulePanel getSchedulePanel() {
		return scheduleDialog.getSchedulePanel();
	}
	
	private CmdEventPanel getCmdEventPanel() {
		return scheduleDialog.getCmdEventPanel();
	}
}
