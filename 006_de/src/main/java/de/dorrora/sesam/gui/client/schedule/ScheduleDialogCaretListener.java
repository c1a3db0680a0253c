/*
 * Keeps the media event panel's media combo box disabled whenever its options field holds text.
 * The constructor registers this listener on that field, and the enabled state is recomputed on
 * each caret update.
 */
package de.dorrora.sesam.gui.client.schedule;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class ScheduleDialogCaretListener implements CaretListener {
	
	private ScheduleDialog scheduleDialog = null;
	
	public ScheduleDialogCaretListener(ScheduleDialog scheduleDialog) {
		this.scheduleDialog       = scheduleDialog;
		customInit();
	}
	
	private void customInit() {
		getMediaEventPanel().getOptionsField().addCaretListener(this);
	}
	
	@Override
	public void caretUpdate(CaretEvent e) {
		switchBandlabelCB();		
	}	
	
	private void switchBandlabelCB() {
		// Any non-empty text disables the combo box. For example, typing "x" disables it and
		// clearing the field enables it again. Plain cursor moves also recompute the state without
		// changing it.
		boolean optionsFieldUsed =
			getMediaEventPanel().getOptionsField().getText().length() > 0;
		getMediaEventPanel().getCbMedia().setEnabled(!optionsFieldUsed);
	}
	
	private MediaEventPanel getMediaEventPanel() {
		return scheduleDialog.getMediaEventPanel();
	}
}
