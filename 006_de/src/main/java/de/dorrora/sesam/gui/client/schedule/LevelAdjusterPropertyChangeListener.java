package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.commands.CommandEventsPanel;
import de.dorrora.swing.JXOptionPane;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 *
 * Warns the user when the priority of one of the event panels is set
 * to 00.
 *
 *
 */
public class LevelAdjusterPropertyChangeListener implements PropertyChangeListener {

	private final ScheduleDialog scheduleDialog;

	public LevelAdjusterPropertyChangeListener(ScheduleDialog scheduleDialog) {
		super();
		assert (scheduleDialog != null);
		this.scheduleDialog = scheduleDialog;
		customInit();
	}

	/**
	 *
	 * Registers this listener on the level adjusting components of
	 * the task, media, command and restore task event panels.
	 */
	private void customInit() {
		// The panels and their components must already exist when this listener is constructed,
		// because it registers itself here.
		this.getTaskEventPanel().getTaskLevelAdjuster().addPropertyChangeListener(this);
		this.getMediaEventPanel().getPriority().addPropertyChangeListener(this);
		this.getCmdEventPanel().getLevelAdjuster().addPropertyChangeListener(this);
		this.getRestoreTaskEventPanel().getPrioritySpinner().addPropertyChangeListener(this);

	}

	/**
	 * Warns the user with a dialog when they set the priority in any of
	 * the watched event panels to 00.
	 *
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		Object object = event.getSource();
		if (this.getTaskEventPanel().getTaskLevelAdjuster().equals(object)) {
			this.levelAdjuster_propertyChange(event);
		} else if (this.getRestoreTaskEventPanel().getPrioritySpinner().equals(object)) {
			this.levelAdjuster_propertyChange(event);
		} else if (this.getMediaEventPanel().getPriority().equals(object)) {
			this.levelAdjuster_propertyChange(event);
		} else if (this.getCmdEventPanel().getLevelAdjuster().equals(object)) {
			this.levelAdjuster_propertyChange(event);
		}
	}

	/**
	 * Listeners receive every property change of the watched components, not just value changes,
	 * so any new value equal to the string "00" triggers the warning. A numeric zero or the string
	 * "0" does not match. Null values are ignored.
	 */
	private void levelAdjuster_propertyChange(PropertyChangeEvent event) {
		if (event.getNewValue() == null) {
			return;
		}
		Object val = event.getNewValue();
		String s = "00";
		if (val.equals(s)) {
			JXOptionPane.showMessageDialog(
					this.scheduleDialog,
					I18n.get("ScheduleDialog.PrioZeroWarning"),
					I18n.get("ScheduleDialog.PrioZeroTitle"),
					JOptionPane.INFORMATION_MESSAGE
					);
		}
	}

	private TaskEventPanel getTaskEventPanel() {
		return this.scheduleDialog.getTaskEventPanel();
	}

	private RestoreTaskEventPanel getRestoreTaskEventPanel() {
		return this.scheduleDialog.getRestoreTaskEventPanel();
	}

	private MediaEventPanel getMediaEventPanel() {
		return this.scheduleDialog.getMediaEventPanel();
	}

	private CommandEventsPanel getCmdEventPanel() {
		return this.scheduleDialog.getCmdEventPanel();
	}
}
