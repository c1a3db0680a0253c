/*
 * Handles clicks from three controls on the schedule dialog's task event panel. The constructor
 * registers this listener on the two radio buttons and the third button. actionPerformed then
 * compares the event source by identity with the panel's current components. Each radio button
 * enables its own combo box, disables the other one, and asks the dialog to recompute the task
 * event name with a null argument. The third button asks the dialog to set the default media pool.
 */
package de.dorrora.sesam.gui.client.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ScheduleDialogActionListener implements ActionListener {
	
	private ScheduleDialog scheduleDialog = null;
	
	public ScheduleDialogActionListener(ScheduleDialog scheduleDialog) {
		// The assertion only runs when assertions are enabled. Without them, a null dialog fails
		// in customInit when getTaskEventPanel is called.
		assert scheduleDialog != null;
		this.scheduleDialog       = scheduleDialog;
		customInit();
	}
	
	private void customInit() {
		getTaskEventPanel().getTaskAuftragRB().addActionListener(this);
		getTaskEventPanel().getTaskAuftragsgruppeRB().addActionListener(this);
		getTaskEventPanel().getTaskMemButton().addActionListener(this);
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		final Object object = event.getSource();
		// Identity comparison only works if the panel's getters return the same component
		// instances that customInit registered on.
		if (object == getTaskEventPanel().getTaskAuftragRB())
			taskAuftragRB_actionPerformed(event);
		else
			if (object == getTaskEventPanel().getTaskAuftragsgruppeRB())
				taskAuftragsgruppeRB_actionPerformed(event);
			else
				if (object == getTaskEventPanel().getTaskMemButton())
					taskMemButton_actionPerformed(event);
	}
	
	private void taskAuftragRB_actionPerformed(ActionEvent event) {
		getTaskEventPanel().getTaskAuftragCB().setEnabled(true);
		getTaskEventPanel().getTaskAuftragsgruppeCB().setEnabled(false);
		scheduleDialog.calculateTaskEventName(null);
	}
	
	private void taskAuftragsgruppeRB_actionPerformed(ActionEvent event) {
		getTaskEventPanel().getTaskAuftragsgruppeCB().setEnabled(true);
		getTaskEventPanel().getTaskAuftragCB().setEnabled(false);
		scheduleDialog.calculateTaskEventName(null);
	}
	
	private void taskMemButton_actionPerformed(ActionEvent event) {
		scheduleDialog.setDefMediaPool();
	}
	
	/**
	 * The panel is looked up through the dialog on every call instead of being cached here.
	 */
	private TaskEventPanel getTaskEventPanel() {
		return scheduleDialog.getTaskEventPanel();
	}
}
