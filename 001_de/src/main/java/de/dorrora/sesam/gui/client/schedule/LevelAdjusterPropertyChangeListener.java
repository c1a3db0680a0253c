/*
 * Shows an information dialog whenever a priority control on the schedule dialog's task, media or
 * command panel reports the new value "00". The constructor registers this one listener on all
 * three controls. propertyChange routes events by the identity of their source to a single handler
 * and drops events from any other source. The controls are looked up through the dialog on every
 * call, so the dialog's panels must already exist when this listener is constructed.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.schedule.command.CmdEventPanel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

public class LevelAdjusterPropertyChangeListener implements PropertyChangeListener {

	private ScheduleDialog scheduleDialog = null;
	@SuppressWarnings("unused")
	private SesamLogger sesamLogger = null;

	public LevelAdjusterPropertyChangeListener(ScheduleDialog scheduleDialog) {
		this.scheduleDialog = scheduleDialog;
		sesamLogger = SesamLogger.getInstanceForClient();
		// Must run after scheduleDialog is assigned, because the panel getters reach the controls
		// through it.
		customInit();
	}

	private void customInit() {
		// listen to the level adjusters of the task, media and command panels
		getTaskEventPanel().getTaskLevelAdjuster().addPropertyChangeListener(
				this);
		getMediaEventPanel().getPriority().addPropertyChangeListener(this);
		getCmdEventPanel().getCmdLevelAdjuster().addPropertyChangeListener(this);

	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		Object object = evt.getSource();

		// Sources are compared by reference against the dialog's current controls; all three
		// branches share one handler.
		if (object == getTaskEventPanel().getTaskLevelAdjuster()) {
			levelAdjuster_propertyChange(evt);
		} else if (object == getMediaEventPanel().getPriority()) {
			levelAdjuster_propertyChange(evt);
		}else if (object == getCmdEventPanel().getCmdLevelAdjuster()) {
			levelAdjuster_propertyChange(evt);
		}
	}
	
	private void levelAdjuster_propertyChange(java.beans.PropertyChangeEvent evt) {
		// A null new value is skipped, so val below is never null.
		if (evt.getNewValue() == null) {
			return;
		}
		Object val = evt.getNewValue();
		String zeroPriority = "00";
		// Only a String equal to "00" matches; "0" or an Integer 0 would not. The property name is
		// not checked, so any property of these controls that reports "00" opens the dialog.
		if (val.equals(zeroPriority)) {
			
			JXOptionPane.showMessageDialog(scheduleDialog,
					LocalStrings
					.getString("ScheduleDialog.prio_zero_warning"),
					LocalStrings
					.getString("ScheduleDialog.prio_zero_title"),
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	private TaskEventPanel getTaskEventPanel() {
		return this.scheduleDialog.getTaskEventPanel();
	}

	private MediaEventPanel getMediaEventPanel() {
		return this.scheduleDialog.getMediaEventPanel();
	}
	
	private CmdEventPanel getCmdEventPanel() {
		return this.scheduleDialog.getCmdEventPanel();
	}
}
