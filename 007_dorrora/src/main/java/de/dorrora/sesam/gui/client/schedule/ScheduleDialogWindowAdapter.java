/*
 * Handles the schedule dialog's open and closing events: on open it sets the day offset and places
 * the initial focus, and on closing it hands off to the dialog's dispose routine. Unlike the other
 * schedule listeners, it does not register itself, so the caller must add it to the dialog.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ScheduleDialogWindowAdapter extends WindowAdapter {

	private ScheduleDialog scheduleDialog = null;
	@SuppressWarnings("unused")
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	// **************************************************************
	// Constructor **************************************************
	// **************************************************************

	public ScheduleDialogWindowAdapter(ScheduleDialog scheduleDialog) {
		this.scheduleDialog = scheduleDialog;
	}

	@Override
	public void windowOpened(WindowEvent event) {
		Object source = event.getSource();
		// Events are only handled when they come from the dialog this adapter was created for.
		if (source == scheduleDialog) {
			ScheduleDialog_windowOpened(event);
		}
	}

	@Override
	public void windowClosing(WindowEvent event) {
		Object source = event.getSource();
		if (source == scheduleDialog) {
			ScheduleDialog_windowClosing(event);
		}
	}

	/**
	 * Focuses the schedule name field for new schedules, otherwise the cancel
	 * button.
	 */
	private void ScheduleDialog_windowOpened(WindowEvent event) {
		// The day offset is set before the focus is placed, and it is set even if the focus
		// request below throws.
		scheduleDialog.setDayOffset(true);
		try {
			// Only the exact type "scheduleNew" counts as a new schedule; every other dialog type
			// focuses the cancel button.
			if (scheduleDialog.getDialogType().equals("scheduleNew")) {
				scheduleDialog.getSchedulePanel().getScheduleTextField().requestFocus();
			} else {
				scheduleDialog.getButtonPanel().getCancel().requestFocus();
			}
		} catch (Exception e) {
		}
	}

	private void ScheduleDialog_windowClosing(WindowEvent event) {
		// Closing from the window manager goes through the same doDisposeAction routine the dialog
		// provides.
		scheduleDialog.doDisposeAction();
	}

}
