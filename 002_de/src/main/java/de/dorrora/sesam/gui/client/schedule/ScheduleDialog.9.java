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
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.swing.JXOptionPane;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.Date;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog for creating and editing schedules and their events. The dialogType string decides which
 * event field is read and which input check applies.
 */
@SuppressWarnings("serial")
public class ScheduleDialog extends UpdateableJDialog {

	private String sTitle;
	private String dialogType;
	private String delText = "";
	private boolean isFillDialogFinished;
	private Schedule schedule = null;
	private TaskEvent taskEvent = null;
	private RestoreEvent restoreEvent = null;
	private MediapoolsEvent mediapoolsEvent = null;
	private CommandEvent commandEvent = null;
	private MigrationEvent migrationEvent = null;
	private NewdayEvent newdayEvent = null;
	private Frame parent;

	/** tree node infos */
	private TabTree treePanel;
	private LocalDBConns dbConnection;
	private UserDefScheduDialog gUDSD = null;
	private static boolean gbUseUDSD = true;
	private String srcDrive = "-1";
	private String srcPool = "";
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/** update-handler */
	private void ApplyUpdateTreePanel(boolean isNewlyInserted) {
		// "New" must appear after the first character (e.g. "taskNew" matches, a type starting
		// with "New" does not). Only a newly inserted item adds a tree node; any other type
		// relabels the current node.
		if (dialogType.indexOf("New") > 0 && isNewlyInserted) {
			addTreeObject();
			return;
		} else if (dialogType.equals("migrationStart")) {
			// no visual rep. here
			return;
		} else {
			// The node label is "<prio text><priority>) " followed by the schedule name or the
			// object, depending on the type suffix. For example, priority 3 gives the prefix text,
			// then "3) ", then the name. "scheduleProp" uses the schedule name alone.
			StringBuffer sb = new StringBuffer();
			if (dialogType.equals("scheduleProp")) {
				sb.append(getCurrentSchedule());
			} else if (dialogType.startsWith("taskProp")) {
				sb.append(LocalStrings.getString("ScheduleDialog._Prio_")
						+ taskEvent.getPriority() + ") ");
				if (dialogType.equals("taskPropAuftrag")) {
					sb.append(taskEvent.getSchedule());
				} else if (dialogType.equals("taskProp")) {
					sb.append(taskEvent.getObject());
				}
			} else if (dialogType.startsWith("restoreProp")) {
				sb.append(LocalStrings.getString("ScheduleDialog._Prio_")
						+ restoreEvent.getPriority() + ") ");
				if (dialogType.equals("restorePropAuftrag")) {
					sb.append(restoreEvent.getSchedule());
				} else if (dialogType.equals("restoreProp")) {
					sb.append(restoreEvent.getObject());
				}
			} else if (dialogType.startsWith("migrationProp")) {
				sb.append(LocalStrings.getString("ScheduleDialog._Prio_") + migrationEvent.getPriority() + ") ");
				if (dialogType.equals("migrationPropAuftrag")) {
					sb.append(migrationEvent.getSchedule());
				} else if (dialogType.equals("migrationProp")) {
					sb.append(migrationEvent.getObject());
				}
			} else if (dialogType.startsWith("mediapoolsProp")) {
				sb.append(LocalStrings.getString("ScheduleDialog._Prio_") + mediapoolsEvent.getPriority() + ") ");
				if (dialogType.equals("mediapoolsPropComponent")) {
					sb.append(mediapoolsEvent.getSchedule());
				} else if (dialogType.equals("mediapoolsProp")) {
					sb.append(mediapoolsEvent.getObject());
				}
			} else if (dialogType.startsWith("commandProp")) {
				sb.append(LocalStrings.getString("ScheduleDialog._Prio_") + commandEvent.getPriority() + ") ");
				sb.append(commandEvent.getObject());
			} else if (dialogType.startsWith("newdayProp")) {
				sb.append(LocalStrings.getString("ScheduleDialog._Prio_")
						+ newdayEvent.getPriority() + ") ");
				sb.append(newdayEvent.getObject());
			}
			String str;
			// schedule is read for every type that reaches here, so it must be set. Only an exec
			// value of "1" gives the active icon; null or any other value shows "schedule_off".
			Object data = schedule.getExec();
			if (data != null && data.toString().equalsIgnoreCase("1")) {
				str = "schedule";
			} else {
				str = "schedule_off";
			}

			treePanel.modifyCurrentNode(sb.toString(), str);
		}
	}

	private boolean ApplyInputCheckForTaskNew() {
		// Only the combo box belonging to the selected radio button has to hold a value; the
		// hidden one may be empty.
		if ((getTaskAuftragRB().isSelected() && getTaskAuftragCB().getSelectedItem() == null)
				|| (getTaskAuftragsgruppeRB().isSelected() && getTaskAuftragsgruppeCB().getSelectedItem() == null)
				) {
			JXOptionPane.showMessageDialog(this, LocalStrings
					.getString("ScheduleDialog.Dialog_Please_enter_all_input_fields"), LocalStrings
					.getString("ScheduleDialog.Dialog_New_backup_event"), JOptionPane.INFORMATION_MESSAGE);
			if (getTaskAuftragRB().isSelected()) {
				getTaskAuftragCB().requestFocus();
			} else
				getTaskAuftragsgruppeCB().requestFocus();
			// Failing checks put the default cursor back on Apply before returning false; passing
			// checks leave the cursor as it is.
			getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		return true;
	}

	private boolean ApplyInputCheckForRestoreNew() {
		// A null name and an empty name get different messages. Only the empty case moves focus to
		// the combo box.
		String restoreTask = getRestoreTaskEventPanel().getRestoreTaskname();
		if (restoreTask == null) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("ScheduleDialog.Dialog_No_saveset_name"),
					LocalStrings.getString("ScheduleDialog.Dialog_New_restore_event"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		if (getRestoreTaskEventPanel().getRestoreTaskname().length() == 0) {
			JXOptionPane.showMessageDialog(this, LocalStrings.
					getString("ScheduleDialog.Dialog_Please_enter_saveset_name"), LocalStrings
					.getString("ScheduleDialog.Dialog_New_restore_event"), JOptionPane.INFORMATION_MESSAGE);
			getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().requestFocus();
			return false;
		}
		return true;
	}

	private boolean ApplyInputCheckForMigration() {
		String selectedMigrationName = (String) getMigrationNamesCB().getSelectedItem();
		// A null selection and an empty string are both rejected.
		if (selectedMigrationName == null || selectedMigrationName.length() == 0) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("ScheduleDialog.Please_select_a_migration_task"),
					LocalStrings.getString("ScheduleDialog.Dialog_New_migration_event"), JOptionPane.ERROR_MESSAGE);
			getMigrationNamesCB().requestFocus();
			return false;
		}
		return true;
	}

	private boolean ApplyInputCheckForMigration_old() {
		String rTask = (String) getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().getSelectedItem();
		srcPool = getSourcePool(rTask);
		if (srcPool == null) {
			JXOptionPane.showMessageDialog(this, LocalStrings
					.getString("ScheduleDialog.Message_No_Drive_"), LocalStrings
					.getString("ScheduleDialog.Dialog_New_migration_event"), JOptionPane.ERROR_MESSAGE);
			getTaskMedienPoolCB().requestFocus();
			return true;
		}
		// The source and target must differ in pool and in drive.
		String targetPool = getTaskMediaPool();
		if (srcPool.equals(targetPool)) {
			JOptionPane
					.showMessageDialog(this, LocalStrings
							.getString("ScheduleDialog.Dialog_Target_pool_must_not_be_the_same_as_source_pool"),
							LocalStrings.getString("ScheduleDialog.Dialog_New_migration_event"),
							JOptionPane.ERROR_MESSAGE);
			getTaskMedienPoolCB().requestFocus();
			return false;
		}
		srcDrive = getSourceDrive(rTask);
		String targetDrive = getDrive();
		if ("null".equals(targetDrive)) {
			JXOptionPane.showMessageDialog(this, LocalStrings
					.getString("ScheduleDialog.Dialog_Target_drive_must_not_be_empty"), LocalStrings
					.getString("ScheduleDialog.Dialog_New_migration_event"), JOptionPane.ERROR_MESSAGE);
			getTaskDriveCB().requestFocus();
			return false;
		}
		if (srcDrive.equals(targetDrive)) {
			JOptionPane
					.showMessageDialog(this, LocalStrings
							.getString("ScheduleDialog.Dialog_Target_drive_must_not_be_the_same_as_source_drive"),
							LocalStrings.getString("ScheduleDialog.Dialog_New_migration_event"),
							JOptionPane.ERROR_MESSAGE);
			getTaskDriveCB().requestFocus();
			return false;
		}
		return true;
	}

	@SuppressWarnings("unused")
	@Deprecated
	private boolean ApplyInputCheckForBeginEnd() {
		boolean bIsValid = false;
		boolean eIsValid = false;

		bIsValid = doVerify(getBeginTextField());
		if (getEndTextField().getDate().toString().trim().equals("")) {
			eIsValid = true; // an empty end date is accepted
		} else {
			eIsValid = doVerify(getEndTextField());
		}

		if (!bIsValid) {
			JXOptionPane.showMessageDialog(this, LocalStrings
					.getString("ScheduleDialog.Dialog_Please_correct_value_in_field_begin"), LocalStrings
					.getString("ScheduleDialog.Dialog_Checking_syntax"), JOptionPane.INFORMATION_MESSAGE);
			getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		} else if (!eIsValid) {
			JXOptionPane.showMessageDialog(this, LocalStrings
					.getString("ScheduleDialog.Dialog_Please_correct_value_in_filed_end"), LocalStrings
					.getString("ScheduleDialog.Dialog_Checking_syntax"), JOptionPane.INFORMATION_MESSAGE);
			getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		return true;
	}

	private boolean ApplyInputCheckForScheduleProp() {
		TimedDialog timedDialog;
		int anz;

		// The name is only checked when it was changed. Keeping the current name passes, even
		// though that name is in the list.
		if (!getCurrentSchedule().equals(getScheduleTextField().getText())) {
			if (getScheduleTextField().getText().length() < 1) {
				timedDialog = new TimedDialog(LocalStrings.getString("ScheduleDialog.Dialog_Schedule"), "", LocalStrings
						.getString("ScheduleDialog.Dialog_Please_enter_new_schedule_name"), "", 1500);
				timedDialog.setModal(true);
				timedDialog.show();
				getScheduleTextField().requestFocus();
				getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}
			anz = getScheduleCB().getItemCount();
			for (int i = 0; i < anz; i++) {
				// The match is exact and case-sensitive against every list entry. The first hit
				// rejects the name.
				if (getScheduleTextField().getText().equals((String) getScheduleCB().getItemAt(i))) {
					timedDialog = new TimedDialog(LocalStrings
							.getString("ScheduleDialog.Dialog_Schedule"), LocalStrings
									.getString("ScheduleDialog.Dialog_The_schedule_name"),
									LocalStrings.getString("ScheduleDialog.Dialog_backslashes")
											+ getScheduleTextField().getText(),
							LocalStrings.getString("ScheduleDialog.Dialog_Is_already_in_use"), 1500);
					timedDialog.setModal(true);
					timedDialog.show();
					i = anz + 1;
					getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return false;
				}
			}
		}
		return true;
	}

	private boolean ApplyInputCheckForCommandNew() {
		String s1 = getCmdObject().getText();
		String s2 = getCmdCommand().getText();
		String s4 = getCmdClient().getText();

		// Object, command and client must all be non-empty.
		if (s1.equals("") || s2.equals("") || s4.equals("")) {
			JXOptionPane.showMessageDialog(this, LocalStrings
					.getString("ScheduleDialog.Dialog_Please_select_a_command"), LocalStrings
					.getString("ScheduleDialog.Dialog_New_command_event"), JOptionPane.INFORMATION_MESSAGE);
			getCmdNameCB().requestFocus();
			getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		// An object text longer than 50 characters is cut to its first 50 (a 60-character text
		// keeps characters 0 to 49). This changes the field as part of validation.
		if (s1.length() > 50) {
			getCmdObject().setText(s1.substring(0, 50));
		}
		return true;
	}

	/**
	 * No input is required for this event type, so it always passes.
	 */
	private boolean ApplyInputCheckForNewdayNew() {
		return true;
	}

	private boolean ApplyInputCheckForScheduleNew() {
		int anz;
		String scheduleName;
		String existingSchedule;
		TimedDialog timedDialog;

		scheduleName = getScheduleTextField().getText();
		if (scheduleName.length() < 1) {
			timedDialog = new TimedDialog(LocalStrings.getString("ScheduleDialog.Dialog_New_Schedule"), "", LocalStrings
					.getString("ScheduleDialog.Dialog_Please_enter_a_schedule_name"), "", 1500);
			timedDialog.setModal(true);
			timedDialog.show();
			getScheduleTextField().requestFocus();
			getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		anz = getScheduleCB().getItemCount();
		// With no existing schedules, any non-empty name is accepted.
		if (anz == 0) {
			return true;
		}
		for (int i = 0; i < anz; i++) {
			existingSchedule = (String) getScheduleCB().getItemAt(i);
			if (scheduleName.equals(existingSchedule)) {
				timedDialog = new TimedDialog(LocalStrings
						.getString("ScheduleDialog.Dialog_New_Schedule"), LocalStrings
								.getString("ScheduleDialog.Dialog_The_schedule_name"), LocalStrings
										.getString("ScheduleDialog.Dialog_backslashes") + scheduleName,
						LocalStrings.getString("ScheduleDialog.Dialog_Is_already_in_use"), 1500);
				timedDialog.setModal(true);
				timedDialog.show();
				i = anz + 1;
				getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}
		}
		return true;
	}

	private void Delete_actionPerformed(ActionEvent event) {
		sesamLogger.debug("ScheduleDialog.Delete_actionPerformed()");
		getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String iconName = treePanel.getSelectionPathNode().getIconName();
		// With no icon name the method returns early, and the wait cursor set above stays on the
		// button.
		if (iconName == null) {
			return;
		}
		String itemName = treePanel.getSelectedNodeString();
		boolean references = false;

		// check whether the schedule is still referenced by any event
		int cnt = getDataAccess().getCount("task_events", "schedule", itemName);
		references = cnt > 0;
		if (!references) {
			cnt = getDataAccess().getCount("mediapools_events", "schedule", itemName);
			references = cnt > 0;
		}
		if (!references) {
			cnt = getDataAccess().getCount("command_events", "schedule", itemName);
			references = cnt > 0;
		}
		if (!references) {
			cnt = getDataAccess().getCount("newday_events", "schedule", itemName);
			references = cnt > 0;
		}
		if (!references) {
			cnt = getDataAccess().getCount("restore_events", "schedule", itemName);
			references = cnt > 0;
		}
		if (!references) {
			cnt = getDataAccess().getCount("migration_events", "schedule", itemName);
			references = cnt > 0;
		}
		if (references) { // yes -> dont delete
			ScheduleDelDialog scheduleDelDlg = new ScheduleDelDialog(parent, itemName, dbConnection);
			scheduleDelDlg.show();
		} else {
			String string1 = LocalStrings.getString("ScheduleDialog._yes");
			String string2 = LocalStrings.getString("ScheduleDialog._no");
			Object[] options = { string1, string2 };
			// "No" is the initial choice, so confirming without picking an option does not delete.
			int reply = JOptionPane.showOptionDialog(this, "\n" + delText + " '" + itemName + LocalStrings.getString("ScheduleDialog.Dialog_Delete")
					+ LocalStrings.getString("ScheduleDialog.Dialog_Are_you_sure"), sTitle,
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
					string2);
			if (reply == JOptionPane.YES_OPTION) {
				// The database entry is removed first, then the tree node, then the dialog closes.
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
		// Calendar clicks are ignored until the dialog has been filled.
		if (isFillDialogFinished) {
			Component comp = getBeginTextField();
			int x, y;

			x = 0;
			y = 0;
			// This adds up the offsets of each parent until this dialog is reached. The field must
			// be inside this dialog, otherwise getParent eventually yields null. The dialog's own
			// location is then added, plus 21 pixels so the calendar opens below the field.
			while (comp != this) {
				x += comp.getLocation().x;
				y += comp.getLocation().y;
				comp = comp.getParent();
			}
			x += comp.getLocation().x;
			y += comp.getLocation().y + 21;
			CalendarDialog dlg = new CalendarDialog(parent, this, "begin", LocalStrings
					.getString("ScheduleDialog.Dialog_Calendar"), x, y);
			dlg.show();
		}
	}

	public void updateTextField(String whichField, Date newDate) throws ParseException {
		Date last = null;
		FormatedDate fd = new FormatedDate();

		// The time is fixed at midnight before conversion to the table format.
		String str = newDate + " 00:00:00";
		if (whichField.equals("begin")) {
			last = getBeginTextField().getDate();
			if (!str.equals(last)) {
				getBeginTextField().setDate(newDate);
				schedule.setStartDate(fd.toTableFormat(str));
			}
		} else {
			last = getEndTextField().getDate();
			if (!str.equals(last)) {
				getEndTextField().setDate(newDate);
				schedule.setEndDate(fd.toTableFormat(str));
			}
		}
		// The next execution time is recalculated after either date changes.
		calculateNextExec();
	}

	private void endButton_actionPerformed(ActionEvent event) {
		// The end calendar opens only when the end date is in use.
		if (isFillDialogFinished && getUseEndCheckBox().isSelected()) {
			Component comp = getEndTextField();
			int x, y;

			x = 0;
			y = 0;
			while (comp != this) {
				x += comp.getLocation().x;
				y += comp.getLocation().y;
				comp = comp.getParent();
			}
			x += comp.getLocation().x;
			y += comp.getLocation().y + 21;
			CalendarDialog dlg = new CalendarDialog(parent, this, "end", LocalStrings
					.getString("ScheduleDialog.Dialog_Calendar"), x, y);
			dlg.show();
		}
	}

	class SymChange implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent event) {
			Object object = event.getSource();
			if (object == getBaseTabbedPane()) {
				pBaseTabbedPane_stateChanged(event);
			}
		}
	}

	private void pBaseTabbedPane_stateChanged(ChangeEvent event) {
		// Switching to the monthly or yearly tab reapplies the mode chosen by its radio buttons.
		if (getBaseTabbedPane().getSelectedComponent() == getMonthlyPanel()) {
			switchMonthly(getMonthlyTagRB().isSelected());
		} else if (getBaseTabbedPane().getSelectedComponent() == getYearlyPanel()) {
			switchYearly(getYearlyAbsRB().isSelected());
		}
		// Each tab change closes the previous user-defined dialog's table and creates a fresh
		// instance. It is shown only when the user-defined tab is selected.
		if (gbUseUDSD) {
			if (gUDSD != null) {
				gUDSD.vCloseTable();
				gUDSD = null;
			}
			if (gUDSD == null)
				gUDSD = new UserDefScheduDialog(this);

			if (getBaseTabbedPane().getSelectedComponent() == getUserDefPanel()) {
				if (gUDSD != null)
					gUDSD.vShow(getCurrentSchedule());
			}
		}
		// The next execution time and the button states follow every tab change.
		calculateNextExec();
		setButtons();
	}

	class RestoreTasknameItem implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent e) {
			Object object = e.getSource();
			// Only selection events count; deselection is ignored. Choosing a restore task enables
			// OK and Apply and refills the pool and drive lists.
			if (e.getStateChange() == ItemEvent.SELECTED && object == getRestoreTaskEventPanel().getJComboBoxRestoreTaskname()) {
				getOk().setEnabled(true);
				getApply().setEnabled(true);
				fillTaskMedienPoolCB();
				fillTaskDriveCB();
			}
		}

	}

	class CmdSymItem implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == getCmdNameCB()) {
				cmdNameCB_itemStateChanged(event);

			}
		}
	}

	class MigrationSymItem implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();

			if (object == getMigrationNamesCB()) {
				migrationNamesCB_itemStateChanged(event);
			}
		}
	}

}
