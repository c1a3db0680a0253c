package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.CalendarDialog;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ScheduleDelDialog;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.swing.JXOptionPane;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ScheduleDialog extends UpdateableJDialog {

	private String sTitle;
	private String delText = "";

	/**
	 * Whether the dialog has been filled; the calendar buttons only act then.
	 */
	private boolean isFillDialogFinished;

	/**
	 * The schedule whose dates are edited in this dialog.
	 */
	private Schedule schedule = null;

	Frame parent;
	TabTree treePanel;

	public LocalDBConns dbConnection;

	/**
	 * user defined dialog
	 */
	public UserDefScheduDialog gUDSD = null;
	/**
	 * Static, so the setting is shared by every ScheduleDialog.
	 */
	private static boolean gbUseUDSD = true;

	/**
	 * Holds "-1" until a migration check reads the source drive of the selected restore task.
	 */
	private String srcDrive = "-1";
	private String srcPool = "";

	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	private boolean ApplyInputCheckForTaskNew() {
		// The event must name either a task or a task group, depending on which radio button is
		// selected.
		if ( (getTaskAuftragRB().isSelected() && getTaskAuftragCB().getSelectedItem() == null) ||
				(getTaskAuftragsgruppeRB().isSelected() && getTaskAuftragsgruppeCB().getSelectedItem() == null) ) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_all_input_fields"),
					LocalStrings.getString("ScheduleDialog.Dialog_New_backup_event"),
					JOptionPane.INFORMATION_MESSAGE);
			// Focus goes to whichever combo box belongs to the selected radio button.
			if (getTaskAuftragRB().isSelected())
				getTaskAuftragCB().requestFocus();
			else
				// getTaskAuftragsgruppeRB().isSelected()
				getTaskAuftragsgruppeCB().requestFocus();
			getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}

		return true;
	}

	private boolean ApplyInputCheckForRestoreNew() {
		String restoreTask = getRestoreTaskEventPanel().getRestoreTaskname();

		if (restoreTask == null) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("ScheduleDialog.Dialog_No_saveset_name"),
					LocalStrings.getString(
					"ScheduleDialog.Dialog_New_restore_event"),
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// A null saveset name was already rejected above with its own message; this branch handles
		// the empty name.
		if (getRestoreTaskEventPanel().getRestoreTaskname().length() == 0) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString(
					"ScheduleDialog.Dialog_Please_enter_saveset_name"),
					LocalStrings.getString(
					"ScheduleDialog.Dialog_New_restore_event"),
					JOptionPane.INFORMATION_MESSAGE);
			getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().requestFocus();
			return false;
		}
		return true;
	}

	private boolean ApplyInputCheckForMigration() {
		String rTask = (String)getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().getSelectedItem();
		// The source pool and, below, the source drive are kept in fields as a side effect of this
		// check.
		srcPool = getSourcePool(rTask);
		if (srcPool == null) {
			JXOptionPane.showMessageDialog(
					this,
					LocalStrings.getString("ScheduleDialog.Message_No_Drive"),
					LocalStrings.getString("ScheduleDialog.Dialog_New_migration_event"),
					JOptionPane.ERROR_MESSAGE);
			getTaskMedienPoolCB().requestFocus();
			return true;
		}

		String targetPool = getTaskMediaPool();
		// Migration needs a target pool different from the pool of the selected restore task.
		if (srcPool.equals(targetPool)) {
			JOptionPane.showMessageDialog(this, LocalStrings.getString(
					"ScheduleDialog.Dialog_Target_pool_must_not_be_the_same_as_source_pool"),
					LocalStrings.getString(
					"ScheduleDialog.Dialog_New_migration_event"),
					JOptionPane.ERROR_MESSAGE);
			getTaskMedienPoolCB().requestFocus();
			return false;
		}

		srcDrive = getSourceDrive(rTask);
		String targetDrive = getDrive();
		// A target drive given as the text "null" counts as no drive chosen.
		if ("null".equals(targetDrive)) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString(
					"ScheduleDialog.Dialog_Target_drive_must_not_be_empty"),
					LocalStrings.getString(
					"ScheduleDialog.Dialog_New_migration_event"),
					JOptionPane.ERROR_MESSAGE);
			getTaskDriveCB().requestFocus();
			return false;
		}
		if (srcDrive.equals(targetDrive)) {
			JOptionPane.showMessageDialog(this, LocalStrings.getString(
					"ScheduleDialog.Dialog_Target_drive_must_not_be_the_same_as_source_drive"),
					LocalStrings.getString(
					"ScheduleDialog.Dialog_New_migration_event"),
					JOptionPane.ERROR_MESSAGE);
			getTaskDriveCB().requestFocus();
			return false;
		}

		return true;
	}

	private boolean ApplyInputCheckForBeginEnd() {
		//get data and check if it is correct
		boolean bIsValid = false;
		boolean eIsValid = false;
		bIsValid = doVerify(getBeginTextField());
		// A blank end field means no end date and counts as valid.
		if (getEndTextField().getText().trim().equals("")) {
			eIsValid = true;
		} else {
			eIsValid = doVerify(getEndTextField());
		}

		// Begin is reported before end, so only one message shows even when both fields are wrong.
		if (!bIsValid) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("ScheduleDialog.Dialog_Please_correct_value_in_field_begin"),
					LocalStrings.getString("ScheduleDialog.Dialog_Checking_syntax"),
					JOptionPane.INFORMATION_MESSAGE);
			getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		if (!eIsValid) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("ScheduleDialog.Dialog_Please_correct_value_in_filed_end"),
					LocalStrings.getString("ScheduleDialog.Dialog_Checking_syntax"),
					JOptionPane.INFORMATION_MESSAGE);
			getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		return true;
	}

	private boolean ApplyInputCheckForScheduleProp() {

		// umbenennen schedule
		if (!getCurrentSchedule().equals(getScheduleTextField().getText())) {

			if (getScheduleTextField().getText().length() < 1) {

				TimedDialog timedDialog = new TimedDialog(
						LocalStrings.getString("ScheduleDialog.Dialog_Schedule"),
						"",
						LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_new_schedule_name"),
						"",1500);
				timedDialog.setModal (true);
				timedDialog.show();
				getScheduleTextField().requestFocus();
				getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				return false;
			}

			// The new name must not match any entry already listed in the schedule combo box.
			int anz = getScheduleCB().getItemCount();
			for (int i = 0; i < anz; i++) {
				if (getScheduleTextField().getText().equals(
						(String) getScheduleCB().getItemAt(i))) {

					TimedDialog timedDialog = new TimedDialog(
						LocalStrings.getString("ScheduleDialog.Dialog_Schedule"),
						LocalStrings.getString("ScheduleDialog.Dialog_The_schedule_name"),
						LocalStrings.getString(
									"ScheduleDialog.Dialog_backslashes")
								+ getScheduleTextField().getText(),
						LocalStrings.getString("ScheduleDialog.Dialog_Is_already_in_use"),
						1500);

					timedDialog.setModal (true);
					timedDialog.show();
					i = anz + 1;
					getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

					return false;
				}
			}
			return true;
		}
		return true;
	}

	private boolean ApplyInputCheckForCommandNew() {
		String s1 = getCmdObject().getText();
		String s2 = getCmdCommand().getText();
		String s4 = getCmdClient().getText();
			// Object, command and client must all be filled in. The empty check uses equals, so
			// text of only blanks passes.
			if (s1.equals("") || s2.equals("")
					|| s4.equals("")) {
				JXOptionPane.showMessageDialog(this,
						LocalStrings.getString("ScheduleDialog.Dialog_Please_select_a_command"),
						LocalStrings.getString("ScheduleDialog.Dialog_New_command_event"),
						JOptionPane.INFORMATION_MESSAGE);
				getCmdNameCB().requestFocus();
				getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				return false;
			}
			// The object text is cut to 50 characters, so a 60-character object keeps its first
			// 50.
			if (s1.length() > 50) {
				getCmdObject().setText(s1.substring(0, 50));
			}

		return true;
	}

	private boolean ApplyInputCheckForNewdayNew() {
		return true;
	}

	private boolean ApplyInputCheckForScheduleNew() {
		String scheduleName = getScheduleTextField().getText();
		if (scheduleName.length() < 1) {
			TimedDialog timedDialog = new TimedDialog(
					LocalStrings.getString("ScheduleDialog.Dialog_New_Schedule"),
					"",
					LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_a_schedule_name"),
					"",
					1500);

			timedDialog.setModal (true);
			timedDialog.show();
			getScheduleTextField().requestFocus();
			getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			return false;
		}
		int anz = getScheduleCB().getItemCount();
		// With no schedules listed, any non-empty name is accepted.
		if (anz == 0) {
			return true;
		}
		for (int i = 0; i < anz; i++) {
			String existingSchedule = (String) getScheduleCB().getItemAt(i);
			if (scheduleName.equals(existingSchedule)) {

				TimedDialog timedDialog = new TimedDialog(
						LocalStrings.getString("ScheduleDialog.Dialog_New_Schedule"),
						LocalStrings.getString("ScheduleDialog.Dialog_The_schedule_name"),
						LocalStrings.getString("ScheduleDialog.Dialog_backslashes")
							+ scheduleName,
						LocalStrings.getString("ScheduleDialog.Dialog_Is_already_in_use"),
						1500);

				timedDialog.setModal (true);
				timedDialog.show();
				i = anz + 1;
				getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				return false;
			}
		}
		return true;
	}

	//***************************************************
	// Action-Handler
	private void Delete_actionPerformed(ActionEvent event) {
		sesamLogger.debug("ScheduleDialog.Delete_actionPerformed()");
		getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// A selected node without an icon name is ignored; the cursor is reset before returning.
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null) {
			getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		String itemName = treePanel.getSelectedNodeString();
		boolean references = false;
		// Event darf nicht mehr genutzt (Reference) werden
		int cnt = getDataAccess().getCount("task_events",
				"schedule", itemName);
		references = cnt > 0;
		if (!references) {
			cnt = getDataAccess().getCount("mediapools_events", "schedule",
					itemName);
			references = cnt > 0;
		}
		if (!references) {
			cnt = getDataAccess().getCount("command_events",
					"schedule", itemName);
			references = cnt > 0;
		}
		if (!references) {
			cnt = getDataAccess().getCount("newday_events", "schedule",
					itemName);
			references = cnt > 0;
		}

		// A schedule still used by events goes to ScheduleDelDialog; only an unused one gets the
		// plain yes/no confirmation.
		if (references) {
			 ScheduleDelDialog scheduleDelDlg= new ScheduleDelDialog(parent, itemName, dbConnection);
			scheduleDelDlg.show();
		} else {
			String string1 = LocalStrings.getString("ScheduleDialog._yes");
			String string2 = LocalStrings.getString("ScheduleDialog._no");
			Object[] options = { string1, string2 };
			int reply = JOptionPane.showOptionDialog(
						this,
						new StringBuffer("\n").append(delText).append(" '").append(itemName).append(LocalStrings.getString("ScheduleDialog.Dialog_Delete")).append(LocalStrings.getString("ScheduleDialog.Dialog_Are_you_sure")).toString(),sTitle,
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						null, //do not use a custom Icon
						options, //the titles of buttons
						string2); //default button title


			// Reply 0 is the first option, "yes". Closing the box or choosing the default "no"
			// deletes nothing.
			if (reply == 0) {
				// The record is deleted first, then its tree node is removed, and the dialog is
				// closed last.
				deleteBase();
				treePanel.removeNode(treePanel.getSelectedNode());
				doDisposeAction();
			}
			}
		getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void Cancel_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	private void taskAuftragRB_actionPerformed(ActionEvent event) {
		getTaskAuftragCB().setVisible(true);
		getTaskAuftragsgruppeCB().setVisible(false);
		super.repaint();
	}

	private void taskAuftragsgruppeRB_actionPerformed(ActionEvent event) {
		getTaskAuftragsgruppeCB().setVisible(true);
		getTaskAuftragCB().setVisible(false);
		super.repaint();
	}

	private void beginButton_actionPerformed(ActionEvent event) {
		// Calendar buttons do nothing until the dialog has been filled.
		if (isFillDialogFinished) {
			Component comp = getBeginTextField();

			int x = 0;
			int y = 0;
			// Adds up each component's offset inside its parent, walking outward until the dialog
			// itself is reached. The begin field must sit inside this dialog, or the walk runs
			// past the top container.
			while (comp != this) {
				x += comp.getLocation().x;
				y += comp.getLocation().y;
				comp = comp.getParent();
			}
			// The dialog's own location is added last, so x and y end up relative to the dialog's
			// parent rather than to the dialog.
			x += comp.getLocation().x;
			// The calendar is placed 21 pixels below the field's top-left corner so it opens just
			// under the field.
			y += comp.getLocation().y + 21;

			CalendarDialog dlg = new CalendarDialog(parent, this,
					"begin", LocalStrings.getString("ScheduleDialog.Dialog_Calendar"), x, y);
			dlg.show();
		}
	}

	/**
	 * Callback from CalendarDialog. whichField is "begin" for the begin field; any other value
	 * writes the end field. newDate is expected as yyyy-MM-dd.
	 */
	public void updateTextField(String whichField, String newDate) {
		//has to be update the textfield with the new selected date.
		// The selection is done with the CalendarDialog. After the selection the CalendarDialog
		// find the field where the value is to change and call this function.
		//whichField = where the data goes to
		//newDate = yyyy-MM-dd;
		String str = "";
		String last = "";
		FormatedDate fd = new FormatedDate();

		// A day picked in the calendar always starts at midnight, giving yyyy-MM-dd 00:00:00.
		str = ( new StringBuffer(newDate).append(" 00:00:00") ).toString();

		if (whichField.equals("begin")) {
			last = getBeginTextField().getText();
			if (str != last) {
				getBeginTextField().setText(str);
				// The text field keeps the display form, while the schedule gets the table form
				// from FormatedDate. schedule must be set before the calendar is used.
				schedule.setStartDate(fd.toTableFormat(str));
			}
		} else {
			last = getEndTextField().getText();
			if (str != last) {
				getEndTextField().setText(str);
				schedule.setEndDate(fd.toTableFormat(str));
			}
		}
		// The next execution time is recalculated after either date changes.
		calculateNextExec();
	}

	private void endButton_actionPerformed(ActionEvent event) {
		// The end calendar also needs the end-date checkbox to be ticked.
		if (isFillDialogFinished && getUseEndCheckBox().isSelected()) {
			Component comp = getEndTextField();

			int x = 0;
			int y = 0;
			// Same position calculation as for the begin calendar, walking outward from the end
			// field.
			while (comp != this) {
				x += comp.getLocation().x;
				y += comp.getLocation().y;
				comp = comp.getParent();
			}
			x += comp.getLocation().x;
			y += comp.getLocation().y + 21;

			CalendarDialog dlg = new CalendarDialog(parent, this, "end",
					LocalStrings.getString("ScheduleDialog.Dialog_Calendar"), x, y);
			dlg.show();
		}
	}

	/**
	 * Forwards only changes of the base tabbed pane.
	 */
	class SymChange implements ChangeListener {

		public void stateChanged(ChangeEvent event) {
			Object object = event.getSource();
			if (object == getBaseTabbedPane())
				pBaseTabbedPane_stateChanged(event);
		}
	}

	private void pBaseTabbedPane_stateChanged(ChangeEvent event) {
		// Entering the monthly or yearly tab reapplies the mode of the radio button selected
		// there.
		if (getBaseTabbedPane().getSelectedComponent() == getMonthlyPanel())
			switchMonthly(getMonthlyTagRB().isSelected());
		else if (getBaseTabbedPane().getSelectedComponent() == getYearlyPanel())
			switchYearly(getYearlyAbsRB().isSelected());

		// On every tab change the user-defined dialog is closed and a new one is created. It is
		// shown only when the user-defined tab is selected.
		if (gbUseUDSD)
		{
			if (gUDSD != null)
			{
				gUDSD.vCloseTable();
				gUDSD = null;
			}
			if (gUDSD == null)
				gUDSD = new UserDefScheduDialog(this);

			if (getBaseTabbedPane().getSelectedComponent() == getUserDefPanel())
			{
				if (gUDSD != null)
				{
					gUDSD.vShow(getCurrentSchedule());
				}
			}
		}
		calculateNextExec();
		setButtons();
	}

	class RestoreTasknameItem implements ItemListener {

		public void itemStateChanged(ItemEvent e) {
			Object object = e.getSource();
			if (e.getStateChange() == ItemEvent.SELECTED) {
				if (object == getRestoreTaskEventPanel().getJComboBoxRestoreTaskname()) {
					String item = (String)e.getItem();
					// The "new migration task" entry disables OK and Apply and opens the migration
					// dialog. Any other task refills the pool and drive combo boxes.
					if (LocalStrings.getString("RestoreTaskEventPanel.String_new_migration_task").equals(item)) {
						getOk().setEnabled(false);
						getApply().setEnabled(false);
						showMigrationDialog();
					} else {
						getOk().setEnabled(true);
						getApply().setEnabled(true);
						fillTaskMedienPoolCB();
						fillTaskDriveCB();
					}
				}
			}
		}
	}

	class CmdSymItem implements ItemListener {

		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == getCmdNameCB())
				cmdNameCB_itemStateChanged(event);
		}
	}

	/**
	 * One listener serves many components and dispatches by event source. A component missing from
	 * this chain is silently ignored.
	 */
	class SymItem implements ItemListener {

		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == getDailyDaysRB())
				dailyDaysRB_itemStateChanged(event);
			else if (object == getDailyHoursRB())
				dailyHoursRB_itemStateChanged(event);
			else if (object == getDailyMinutesRB())
				dailyMinutesRB_itemStateChanged(event);
			else if (object == getWeeklyMoCB())
				weeklyMoCB_itemStateChanged(event);
			else if (object == getWeeklyDiCB())
				weeklyDiCB_itemStateChanged(event);
			else if (object == getWeeklyMiCB())
				weeklyMiCB_itemStateChanged(event);
			else if (object == getWeeklyDoCB())
				weeklyDoCB_itemStateChanged(event);
			else if (object == getWeeklyFrCB())
				weeklyFrCB_itemStateChanged(event);
			else if (object == getWeeklySaCB())
				weeklySaCB_itemStateChanged(event);
			else if (object == getWeeklySoCB())
				weeklySoCB_itemStateChanged(event);
			else if (object == getYearlyAbsMonatCB())
				yearlyAbsMonatCB_itemStateChanged(event);
			else if (object == getTaskMedienPoolCB())
				taskMedienPoolCB_itemStateChanged(event);
			else if (object == getMedienPoolCB())
				medienPoolCB_itemStateChanged(event);
			else if (object == getScheduleCB())
				scheduleCB_itemStateChanged(event);
			else if (object == getYesRB())
				yesRB_itemStateChanged(event);
			else if (object == getNoRB())
				noRB_itemStateChanged(event);
			else if (object == getUseEndCheckBox())
				useEndCheckBox_itemStateChanged(event);
			else if (object == getYearlyAbsRB())
				yearlyAbsRB_itemStateChanged(event);
			else if (object == getYearlyRelRB())
				yearlyRelRB_itemStateChanged(event);
			else if (object == getMonthlyTagRB())
				monthlyTagRB_itemStateChanged(event);
			else if (object == getMonthlyMonatRB())
				monthlyMonatRB_itemStateChanged(event);
			else if (object == getMonthlyAmErstenZweitenCB())
				monthlyAmErstenZweitenCB_itemStateChanged(event);
			else if (object == getMonthlyAmWochentagCB())
				monthlyAmWochentagCB_itemStateChanged(event);
			else if (object == getYearlyRelErstenZweitenCB())
				yearlyRelErstenZweitenCB_itemStateChanged(event);
			else if (object == getYearlyRelWochentagCB())
				yearlyRelWochentagCB_itemStateChanged(event);
			else if (object == getYearlyRelMonatCB())
				yearlyRelMonatCB_itemStateChanged(event);
			else if (object == getTaskDriveCB())
				taskDriveCB_itemStateChanged(event);
		}
	}

	/**
	 * Radio buttons react only to SELECTED, so the matching deselect of the previous button does
	 * not recalculate twice.
	 */
	private void dailyDaysRB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			calculateNextExec();
		}
	}

	public void cmdNameCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			// The selected item's text is used as the command name. An unknown name leaves the
			// command fields unchanged.
			Object object = event.getItem();
			String name = object.toString();
			Command info = getDataAccess().getCommand(name);
			if (info != null) {
				updateCommand(info);
			}
		}
	}

	private void dailyHoursRB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			calculateNextExec();
		}
	}

	private void dailyMinutesRB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			calculateNextExec();
		}
	}

	/**
	 * Weekday checkboxes react to both ticking and unticking, since either one changes the run
	 * days.
	 */
	private void weeklyMoCB_itemStateChanged(ItemEvent event) {
		calculateNextExec();
		setButtons();
	}

	private void weeklyDiCB_itemStateChanged(ItemEvent event) {
		calculateNextExec();
		setButtons();
	}

	private void weeklyMiCB_itemStateChanged(ItemEvent event) {
		calculateNextExec();
		setButtons();
	}

}
