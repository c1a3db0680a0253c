/*
 * Keeps the media panel's tape label combo box enabled only while its options field is empty,
 * re-checking on every caret update in that field; the listener registers itself on construction.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.common.SesamLogger;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class ScheduleDialogCaretListener implements CaretListener {

	private ScheduleDialog scheduleDialog = null;
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public ScheduleDialogCaretListener(ScheduleDialog scheduleDialog) {
		this.scheduleDialog = scheduleDialog;
		customInit();
	}

	private void customInit() {
		getMediaEventPanel().getOptionsField().addCaretListener(this);
	}

	@Override
	public void caretUpdate(CaretEvent e) {
		switchBandlabelCB();
	}

	/**
	 * Disables the tape label combo box while the options field contains text.
	 */
	private void switchBandlabelCB() {
		// Caret updates also fire on typing and deletion: typing "x" gives length 1 and disables
		// the box, and deleting back to "" enables it again.
		boolean optionsFieldUsed = getMediaEventPanel().getOptionsField().getText().length() > 0;
		getMediaEventPanel().getBandlabelCB().setEnabled(!optionsFieldUsed);
	}
	
	private MediaEventPanel getMediaEventPanel() {
		return scheduleDialog.getMediaEventPanel();
	}
}
