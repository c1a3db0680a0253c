/*
 * Asks the user whether the migration task chosen on the task tab should be carried over to the
 * event tab, whenever the schedule dialog's event tab becomes selected. The constructor registers
 * the listener on the dialog's tabbed pane, and stateChanged filters events by source.
 * tabbedPane_stateChanged then compares the two task names, and handleMigrationTaskChangeRequest
 * shows a yes/no dialog. On yes, it calls back into the dialog to do the transfer.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.swing.JXOptionPane;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabbedPaneChangedListener implements ChangeListener {
	ScheduleDialog scheduleDialog = null;

	public TabbedPaneChangedListener(ScheduleDialog scheduleDialog) {
		this.scheduleDialog = scheduleDialog;
		// Registration happens inside the constructor, so creating the listener is enough to
		// attach it, and the dialog must already return its tabbed pane at this point.
		customInit();
	}

	private void customInit() {
		scheduleDialog.getTabbedPane().addChangeListener(this);
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		Object object = event.getSource();
		// The identity check limits handling to events from this dialog's own tabbed pane.
		if (object == scheduleDialog.getTabbedPane()) {
			tabbedPane_stateChanged(event);
		}
	}

	/**
	 * If we change the tabbedPane, check for synchronization between
	 * MigrationTaskTabPanel and MigrationEventTabPanel and, after the user
	 * confirms, transfer migrationTaskName to MigrationEventTabPanel if the
	 * current migrationTask is changed.
	 */
	private void tabbedPane_stateChanged(ChangeEvent event) {
		Component c = scheduleDialog.getTabbedPane().getSelectedComponent();
		if (c instanceof MigrationPanel) {
			if (c == scheduleDialog.getMigrationEventPanel()) {
				String eventTaskName = scheduleDialog
						.getMigrationEventPanel().getTextFieldMigrationTask()
						.getText();
				MigrationTasks item = (MigrationTasks) scheduleDialog
						.getMigrationTaskPanel().getComboBoxMigrationTaskNames()
						.getSelected();
				String selectedTaskName = item
						.getName();
				// A null selected name or equal names such as "A" and "A" skip the prompt; only
				// differing names, such as event "A" and selected "B", reach the confirmation.
				if (selectedTaskName != null
						&& !selectedTaskName.equals(eventTaskName)) {
					handleMigrationTaskChangeRequest(eventTaskName,
							selectedTaskName);
				}
			}
		}
	}

	private void handleMigrationTaskChangeRequest(String eventTaskName,
			String selectedTaskName) {
		String yes = LocalStrings.getString("Dialog.Button_Yes");
		String no = LocalStrings.getString("Dialog.Button_No");
		Component parentComponent = scheduleDialog;
		Object message = LocalStrings
				.getString("MigrationTaskDialog.String_basic_task_changed1")
				+ selectedTaskName
				+ LocalStrings
						.getString("MigrationTaskDialog.String_basic_task_changed2");
		// For event "A" and selected "B", the title is the localized label followed by " 'A' zu
		// 'B'".
		String title = LocalStrings.getString("ScheduleDialog.Label_Task_change")
				+ " '" + eventTaskName + "' zu '" + selectedTaskName + "'";
		int optionType = JXOptionPane.YES_NO_OPTION;
		int messageType = JXOptionPane.QUESTION_MESSAGE;
		Icon icon = null;
		Object[] options = { yes, no };
		// No is the preselected choice, so the event tab only changes after an explicit yes.
		Object initialValue = no;

		int reply = JXOptionPane.showOptionDialog(parentComponent, message,
				title, optionType, messageType, icon, options, initialValue);
		if (reply == JXOptionPane.YES_OPTION) {
			scheduleDialog.transferToMigrationEventTab();
		}
	}
}
