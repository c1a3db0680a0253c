/*
 * Handles the four buttons of the schedule dialog: OK, Apply, Delete and Cancel. The constructor
 * registers this listener on each button, and actionPerformed routes a click by comparing the
 * event source with the dialog's own button instances. Apply runs a check chosen by the dialog's
 * mode string, then checks the begin and end dates, saves through ScheduleDialogBase and refreshes
 * the tree node, and may reactivate the schedule through ExeDataAccess. OK runs Apply and closes
 * the dialog only when Apply returns true. Delete counts the events that still reference the
 * selected schedule, then either opens a separate delete dialog or asks the user to confirm.
 * Panels, events and data access are fetched from the owning dialog on each call, so its button
 * panel must already exist when this listener is constructed.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ScheduleDelDialog;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.access.ScheduleDataAccess;
import de.dorrora.sesam.gui.client.migration.MigrationPanel;
import de.dorrora.sesam.gui.client.schedule.command.CmdEventPanel;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.PropertyPanel;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * <p>
 * Title: ButtonActionListener
 * </p>
 * <p>
 * Description: The button panel of schedule dialog has to
 * handle actions made by the user
 * (ok button, apply button - update, delete & cancel)
 * </p>
 */
public class ButtonActionListener implements ActionListener {

	/**
	 * 1. and only parent of this class
	 */
	private ScheduleDialog scheduleDialog = null;

	/**
	 * SesamLogger instance
	 */
	private final SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	/**
	 * constructor for init local data
	 * @param schedDlg parent schedule dialog
	 */
	public ButtonActionListener(ScheduleDialog schedDlg) {
		// The dialog must be stored before customInit runs, because every accessor used there
		// reads its panels through this field.
		scheduleDialog = schedDlg;
		customInit();
	}

	/**
	 * all in here inits by own
	 */
	private void customInit() {
		// Registers this one instance on all four buttons, so actionPerformed must work out which
		// button fired from the event source.
		getButtonPanel().getOk().addActionListener(this);
		getButtonPanel().getApply().addActionListener(this);
		getButtonPanel().getDelete().addActionListener(this);
		getButtonPanel().getCancel().addActionListener(this);
	}

	/**
	 * action controller
	 * @param e
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The source is compared by reference with the button objects the panel returns now; a
		// click from any other component falls through every branch and does nothing.
		Object source = e.getSource();
		if (source == getButtonPanel().getOk()) {
			Ok_actionPerformed(e);
		} else if (source == getButtonPanel().getApply()) {
			Apply_actionPerformed(e);
		} else if (source == getButtonPanel().getDelete()) {
			Delete_actionPerformed(e);
		} else if (source == getButtonPanel().getCancel()) {
			Cancel_actionPerformed(e);
		}
	}
	
	/**
	 * ok pressed: apply changes and close the dialog on success
	 * @param e
	 */
	private void Ok_actionPerformed(ActionEvent e) {
		// The wait cursor stays on the OK button for the whole apply, including any modal message
		// boxes the checks open.
		getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		// Apply returns false whenever a check fails, so the dialog stays open for the user to
		// correct input; it closes only after a successful save.
		if (Apply_actionPerformed(e)) {
			scheduleDialog.doDisposeAction();
		}
		getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * new schedule apply input must checked
	 * @return boolean
	 */
	private boolean ApplyInputCheckForScheduleNew() {
		/**
		 * new schedule: not allowed to set to existing names
		 * no empty text field
		 */
		String name = getSchedulePanel().getScheduleTextField().getText();
		// An empty name is rejected before the duplicate search, with a timed modal notice built
		// with the value 1500, and focus goes back to the name field.
		if (name.length() < 1) {
			TimedDialog timedDlg = new TimedDialog(
					LocalStrings.getString("ScheduleDialog.Dialog_New_Schedule"),
					"",
					LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_a_schedule_name"),
					"",
					1500
			);
			timedDlg.setModal(true);
			timedDlg.setVisible(true);
			getSchedulePanel().getScheduleTextField().requestFocus();
			getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		// With no existing schedules in the combo box there is nothing to clash with, so the name
		// is accepted at once.
		int anz = getSchedulePanel().getScheduleCB().getItemCount();
		if (anz == 0)
			return true;
		// Compares the typed name with every combo entry using case-sensitive equals, so "Daily"
		// and "daily" count as different names.
		for (int i=0;i < anz;i++) {
			String str = (String)getSchedulePanel().getScheduleCB().getItemAt(i);
			if (name.equals(str)) {
				TimedDialog timedDlg = new TimedDialog(
						LocalStrings.getString("ScheduleDialog.Dialog_New_Schedule"),
						LocalStrings.getString("ScheduleDialog.Dialog_The_schedule_name"),
						LocalStrings.getString("ScheduleDialog.Dialog_backslashes")+name,
						LocalStrings.getString("ScheduleDialog.Dialog_Is_already_in_use"),
						1500
				);
				timedDlg.setModal(true);
				timedDlg.setVisible(true);
				i = anz+1;
				getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}
		}
		return true;
	}
	
	/**
	 * new command event apply input must checked
	 * @return boolean
	 */
	private boolean ApplyInputCheckForCommandNew() {
		/**
		 * new command event: name, command and host must not be empty
		 */
		String name = getCmdEventPanel().getCmdName().getText();
		// Fields are checked in the order name, command, host; the first empty one gets a message
		// and focus, and later fields are not looked at. Name and command share the same message
		// text.
		if (name.isEmpty()) {
			JXOptionPane.showMessageDialog(scheduleDialog,
					LocalStrings.getString("ScheduleDialog.Dialog_Please_select_a_command"),
					LocalStrings.getString("ScheduleDialog.Dialog_New_command_event"),
					JOptionPane.INFORMATION_MESSAGE);
			getCmdEventPanel().getCmdName().requestFocus();
			getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		String command = getCmdEventPanel().getCmdCommand().getText();
		if (command.isEmpty()) {
			JXOptionPane.showMessageDialog(scheduleDialog,
					LocalStrings.getString("ScheduleDialog.Dialog_Please_select_a_command"),
					LocalStrings.getString("ScheduleDialog.Dialog_New_command_event"),
					JOptionPane.INFORMATION_MESSAGE);
			getCmdEventPanel().getCmdCommand().requestFocus();
			getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		String host = getCmdEventPanel().getCmdClient().getText();
		if (host.isEmpty()) {
			JXOptionPane.showMessageDialog(scheduleDialog,
					LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_a_host_name"),
					LocalStrings.getString("ScheduleDialog.Dialog_New_command_event"),
					JOptionPane.INFORMATION_MESSAGE);
			getCmdEventPanel().getCmdClient().requestFocus();
			getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		return true;
	}
	
	/**
	 * new newday event apply input must checked
	 * @return boolean
	 */
	private boolean ApplyInputCheckForNewdayNew() {
		// Accepts any input, so the newdayNew mode goes straight on to the date checks in
		// Apply_actionPerformed.
		return true;
	}
	
	/**
	 * schedule properties apply input must checked
	 * @return boolean
	 */
	private boolean ApplyInputCheckForScheduleProp() {
		/**
		 * schedule properties: not allowed to set to existing names
		 * no empty text field
		 */
		if (!getCurrentSchedule().equals(getSchedulePanel().getScheduleTextField().getText())) {
			// Only a changed name is checked: if the field still holds the current schedule name,
			// for example "Daily" kept as "Daily", the method returns true even though that name
			// is in the combo box. A name changed to one already present, such as "Weekly", is
			// rejected below.
			if (getSchedulePanel().getScheduleTextField().getText().length() < 1) {
				TimedDialog timedDlg = new TimedDialog(
						LocalStrings.getString("ScheduleDialog.Dialog_Schedule"),
						"",
						LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_new_schedule_name"),
						"",
						1500
				);
				timedDlg.setModal(true);
				timedDlg.setVisible(true);
				getSchedulePanel().getScheduleTextField().requestFocus();
				getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}
			int anz = getSchedulePanel().getScheduleCB().getItemCount();
			for (int i=0;i < anz;i++) {
				if (getSchedulePanel().getScheduleTextField().getText().equals(getSchedulePanel().getScheduleCB().getItemAt(i))) {
					TimedDialog timedDlg = new TimedDialog(
							LocalStrings.getString("ScheduleDialog.Dialog_Schedule"),
							LocalStrings.getString("ScheduleDialog.Dialog_The_schedule_name"),
							LocalStrings.getString("ScheduleDialog.Dialog_backslashes")+getSchedulePanel().getScheduleTextField().getText(),
							LocalStrings.getString("ScheduleDialog.Dialog_Is_already_in_use"),
							1500
					);
					timedDlg.setModal(true);
					timedDlg.setVisible(true);
					i = anz+1;
					getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * new backup event apply input must checked
	 * @return boolean
	 */
	private boolean ApplyInputCheckForTaskNew() {
		// Because && binds tighter than ||, this rejects input when the task radio button is
		// selected with no task chosen, or the group radio button is selected with no group
		// chosen. A selected combo with a value always passes.
		if (getTaskEventPanel().getTaskAuftragRB().isSelected() && 
		   (getTaskEventPanel().getTaskAuftragCB().getSelectedItem() == null) ||
		    getTaskEventPanel().getTaskAuftragsgruppeRB().isSelected() && 
		   (getTaskEventPanel().getTaskAuftragsgruppeCB().getSelectedItem() == null)) {
			JXOptionPane.showMessageDialog(scheduleDialog,
				LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_all_input_fields"),
				LocalStrings.getString("ScheduleDialog.Dialog_New_backup_event"),
				JOptionPane.INFORMATION_MESSAGE);
			// Focus goes to the combo box that belongs to whichever radio button is selected.
			if (getTaskEventPanel().getTaskAuftragRB().isSelected())
				getTaskEventPanel().getTaskAuftragCB().requestFocus();
			else
				getTaskEventPanel().getTaskAuftragsgruppeCB().requestFocus();
			getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		return true;
	}
 
	
	/**
	 * new restore event apply input must checked
	 * @return boolean
	 */
	private boolean ApplyInputCheckForRestoreNew() {
		// A null name and an empty name get different messages; only the empty case moves focus to
		// the restore task combo box.
		String str = getRestoreTaskEventPanel().getRestoreTaskname();
		if (str == null) {
			JXOptionPane.showMessageDialog(scheduleDialog,
				LocalStrings.getString("ScheduleDialog.Dialog_No_saveset_name"),
				LocalStrings.getString("ScheduleDialog.Dialog_New_restore_event"),
				JOptionPane.INFORMATION_MESSAGE);
			return false;
		} else {
			if (getRestoreTaskEventPanel().getRestoreTaskname().length() == 0) {
				JXOptionPane.showMessageDialog(scheduleDialog,
					LocalStrings.getString("ScheduleDialog.Dialog_Please_enter_saveset_name"),
					LocalStrings.getString("ScheduleDialog.Dialog_New_restore_event"),
					JOptionPane.INFORMATION_MESSAGE);
				getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().requestFocus();
				return false;
			}
		}
		return true;
	}

	/**
	 * migration event apply input must checked: a migration task has to be selected
	 * @return boolean
	 */
	private boolean ApplyInputCheckForMigration() {
		// The selected item is cast to String, so the combo box must hold only strings.
		String migrationtaskName = 
			(String)getMigrationTaskPanel().getComboBoxMigrationTaskNames().getSelectedItem();
		
		// Runs for every mode beginning with "migration", including migrationNew, migrationProp
		// and migrationStart, so each of these needs a migration task selected.
		if (migrationtaskName == null || migrationtaskName.length() == 0) {
			
			JXOptionPane.showMessageDialog(scheduleDialog,
					LocalStrings.getString("ScheduleDialog.Please_select_a_migration_task"),
				LocalStrings.getString("ScheduleDialog.Dialog_New_migration_event"),
				JOptionPane.ERROR_MESSAGE);
			getMigrationTaskPanel().getComboBoxMigrationTaskNames().requestFocus();
			return false;
		}
		return true;
	}
	
	/**
	 * migrate apply input must checked
	 * @return boolean
	 */
	private boolean ApplyInputCheckForMigrate() {
		// Accepts any input; modes beginning with "migrate" only have to pass the date checks that
		// follow.
		return true;
	}
	
	/**
	 * apply or ok has pressed ==> update treepanel
	 * @param bIsNewInserted
	 */
	private void ApplyUpdateTreePanel(boolean bIsNewInserted) {
		String mode = scheduleDialog.getDialogType();
		// A newly inserted object is added as a tree node instead of renaming the current one. The
		// name must contain "New" at an index above zero, as "taskNew" does at index 4.
		if (mode.indexOf("New") >0 && bIsNewInserted) {
			scheduleDialog.addTreeObject();
			return;
		}
		// Starting a migration changes nothing shown in the tree, so no node is renamed.
		if (mode.equals("migrationStart"))
			return;
		
		/**
		 * make new tree string from current selection
		 */
		StringBuffer strBuff = new StringBuffer();
		// Builds the new node label from the saved event. For property modes this is the localized
		// priority prefix, the priority, ") ", and then either the schedule or the object,
		// depending on the exact mode. A mode that matches no branch leaves the label empty.
		if (mode.equals("scheduleProp")) {
			strBuff.append(getCurrentSchedule());
		} else if (mode.startsWith("taskProp")) {
			strBuff.append(
					LocalStrings.getString("ScheduleDialog._Prio_"));
			strBuff.append(getTaskEvent().getPriority());
			strBuff.append(") ");
			if (mode.equals("taskPropAuftrag")) {
				strBuff.append(getTaskEvent().getSchedule());
			} else if (mode.equals("taskProp")) {
				strBuff.append(getTaskEvent().getObject());
			}
		} else if (mode.startsWith("restoreProp")) {
			strBuff.append(
					LocalStrings.getString("ScheduleDialog._Prio_"));
			strBuff.append(getRestoreEvent().getPriority());
			strBuff.append(") ");
			if (mode.equals("restorePropAuftrag")) {
				strBuff.append(getRestoreEvent().getSchedule());
			} else if (mode.equals("restoreProp")) {
				strBuff.append(getRestoreEvent().getObject());
			}
		} else if (mode.startsWith("migrationProp")) {
			strBuff.append(LocalStrings.getString("ScheduleDialog._Prio_"));
			strBuff.append(scheduleDialog.getMigrationEventData().getMigrationEvent().getPriority());
			strBuff.append(") ");
			if (mode.equals("migrationPropAuftrag")) {
				strBuff.append(scheduleDialog.getMigrationEventData().getMigrationEvent().getSchedule());
			} else if (mode.equals("migrationProp")) {
				strBuff.append(scheduleDialog.getMigrationEventData().getMigrationEvent().getObject());
			}
		} else if (mode.startsWith("mediapoolsProp")) {
			strBuff.append(LocalStrings.getString("ScheduleDialog._Prio_"));
			strBuff.append(getMediapoolsEvent().getPriority());
			strBuff.append(") ");
			if (mode.equals("mediapoolsPropComponent")) {
				strBuff.append(getMediapoolsEvent().getSchedule());
			} else if (mode.equals("mediapoolsProp")) {
				strBuff.append(getMediapoolsEvent().getObject());
			}
		} else if (mode.startsWith("commandProp")) {
			strBuff.append(LocalStrings.getString("ScheduleDialog._Prio_"));
			strBuff.append(getCommandEvent().getPriority());
			strBuff.append(") ");
			strBuff.append(getCommandEvent().getObject());
		} else if (mode.startsWith("newdayProp")) {
			strBuff.append(LocalStrings.getString("ScheduleDialog._Prio_"));
			strBuff.append(getNewdayEvent().getPriority());
			strBuff.append(") ");
			strBuff.append(getNewdayEvent().getObject());
		}
		/**
		 * modify node text
		 */
		String icon;

		// The node icon follows the schedule's exec value: "1", compared ignoring case, gives the
		// active icon, while null or any other value gives the inactive one.
		Object obj = scheduleDialog.getSchedule().getExec();
		if (obj != null && obj.toString().equalsIgnoreCase("1")) {
			icon = "schedule";
		} else {
			icon = "schedule_off";
		}
		// Without a tree panel the label and icon are still worked out but nothing is shown.
		if (scheduleDialog.getTreePanel() != null) {
			scheduleDialog.getTreePanel().modifyCurrentNode(strBuff.toString(), icon);
		}
	}

	/**
	 * apply ok has pressed ==> start/execute action
	 * @param e
	 */
	private boolean Apply_actionPerformed(ActionEvent e) {
		// The steps below run in a fixed order: mode-specific check, date checks, save, tree
		// update, moving the node between schedules, and reactivation. Any check that fails
		// returns false before anything is saved.
		String mode = scheduleDialog.getDialogType();
		sesamLogger.debug("ScheduleDialog.Apply_actionPerformed() mode: "+mode);
		getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		boolean bIsNewInserted = false;
		boolean bApplyInputCheckOk = false;
		
		/**
		 * apply input must checked
		 */
		if (mode.equals("scheduleNew")) {
			bApplyInputCheckOk = ApplyInputCheckForScheduleNew();
			if (!bApplyInputCheckOk)
				return false;
		} else if (mode.equals("commandNew")) {
			bApplyInputCheckOk = ApplyInputCheckForCommandNew();
			if (!bApplyInputCheckOk)
				return false;
		} else if (mode.equals("newdayNew")) {
			bApplyInputCheckOk = ApplyInputCheckForNewdayNew();
			if (!bApplyInputCheckOk)
				return false;
		} else if (mode.equals("scheduleProp")) {
			bApplyInputCheckOk = ApplyInputCheckForScheduleProp();
			if (!bApplyInputCheckOk)
				return false;
		}
		// These separate ifs never clash with the chain above, because each compares a different
		// exact mode or prefix.
		if (mode.equals("taskNew")) {
			bApplyInputCheckOk = ApplyInputCheckForTaskNew();
			if (!bApplyInputCheckOk)
				return false;
		}
		if (mode.equals("restoreNew")) {
			bApplyInputCheckOk = ApplyInputCheckForRestoreNew();
			if (!bApplyInputCheckOk)
				return false;
		}
		if (mode.startsWith("migration")) {
			bApplyInputCheckOk = ApplyInputCheckForMigration();
			if (!bApplyInputCheckOk)
				return false;
		}
		if (mode.startsWith("migrate")) {
			bApplyInputCheckOk = ApplyInputCheckForMigrate();
			if (!bApplyInputCheckOk)
				return false;
		}
		if (mode.equals("migrationStart")) {
			// Turns off the dialog's schedule-table update flag when only a migration start is
			// requested.
			scheduleDialog.mustScheduleTableUpdate = false;
		}
		
		
		// A null begin date means the date field could not be parsed. The field is reset to the
		// schedule's stored start date and the apply stops.
		if (getSchedulePanel().getBeginDateComboBox().getDate() == null) {
			JXOptionPane.showMessageDialog(
					scheduleDialog,
					LocalStrings.getString("ScheduleDialog.Dialog_begindate_wrong_dateformat1")+"\n\n"+
					LocalStrings.getString("ScheduleDialog.Dialog_begindate_wrong_dateformat2"),
					LocalStrings.getString("ScheduleDialog.Dialog_Title_wrong_date_format"),
					JOptionPane.ERROR_MESSAGE);
			getSchedulePanel().getBeginDateComboBox().setDate(DateUtils.timeStampStrToDate(scheduleDialog.getSchedule().getStartDate()));
			getSchedulePanel().getBeginDateComboBox().requestFocus();
			return false;
		}

		// A missing end date only matters when the end-date checkbox is ticked; without it, a null
		// end date is allowed.
		if (getSchedulePanel().getEndDateComboBox().getDate() == null &&
			getSchedulePanel().getUseEndCheckBox().isSelected()) {
			JXOptionPane.showMessageDialog(scheduleDialog,
			LocalStrings.getString("ScheduleDialog.Dialog_begindate_wrong_dateformat1")+"\n\n"+
			LocalStrings.getString("ScheduleDialog.Dialog_begindate_wrong_dateformat2"),
			LocalStrings.getString("ScheduleDialog.Dialog_Title_wrong_date_format"),
			JOptionPane.ERROR_MESSAGE);

			// The end field is reset to the stored end date, and the begin and end fields are then
			// limited by each other before focus returns.
			getSchedulePanel().getEndDateComboBox().setDate(DateUtils.timeStampStrToDate(scheduleDialog.getSchedule().getEndDate()));
			if (getSchedulePanel().getUseEndCheckBox().isSelected()) {
				getSchedulePanel().getEndDateComboBox().setMinDate(getSchedulePanel().getBeginDateComboBox().getCalendar());		// prevent end date before start date
				getSchedulePanel().getBeginDateComboBox().setMaxDate(getSchedulePanel().getEndDateComboBox().getCalendar());	// prevent start date after end date
			}
			getSchedulePanel().getEndDateComboBox().requestFocus();
			return false;
		}
		ScheduleDialogBase dlgBase = new ScheduleDialogBase(scheduleDialog);
		// Writes the dialog's data; the returned flag tells whether a new object was inserted,
		// which selects the add-node path in ApplyUpdateTreePanel.
		bIsNewInserted = dlgBase.changeBase();
		// Clears the upper limit on the begin date that the end-date check may have set, so it
		// does not carry over to the next edit.
		getSchedulePanel().getBeginDateComboBox().setMaxDate(null);
		ApplyUpdateTreePanel(bIsNewInserted);

		/**
		 * If user change the schedule name of a task, we have to move the task to current schedule.
		 * Fix this in DB and show it imeddiateley on the tree
		 */
		if ((mode.equals("taskProp") 		||
			 mode.equals("restoreProp")		||
			 mode.equals("migrationProp")	||
			 mode.equals("mediapoolsProp")  ||
			 mode.equals("commandProp")		||
			 mode.equals("newdayProp"))		&&
			!scheduleDialog.getMemSchedule().equals(getCurrentSchedule())) {
			// The node is moved only when a node for the new schedule name is found; otherwise it
			// stays where it is, but the tree is still revalidated and repainted.
			IconNode parentNode = getTreePanel().findNode(getCurrentSchedule());
			if (parentNode != null) {
				getTreePanel().removeCurrentNode();
				scheduleDialog.addTreeObject(parentNode);
			}
			getTreePanel().revalidate();
			getTreePanel().repaint();
		}
		/**
		 * User has created a new schedule or has modified the existing one
		 * We have to recalculate the schedule event table
		 */
		int anz = getDataAccess().getCount("terms", "schedule", getCurrentSchedule());
		if (anz > 0)
			scheduleDialog.setNewlyCalculated(true);
			
		// Activation runs for every new-event mode, every migration start or migrate mode, and for
		// any apply that flagged recalculation. Property edits without terms rows skip it.
		if (mode.equals("taskNew") 			||
			mode.equals("restoreNew")		||
			mode.equals("mediapoolsNew")	||
			mode.equals("commandNew")		||
			mode.equals("newdayNew")		||
			mode.equals("migrationNew")		||
			mode.equals("migrateMedia")		||
			mode.startsWith("migrateSaveset")	||
			mode.equals("migrationStart")	||
			scheduleDialog.isNewlyCalculated()) {
			sesamLogger.debug("Apply_actionPerformed() call ExeDataAccess for "+getCurrentSchedule());
			ExeDataAccess exeDa = new ExeDataAccess(scheduleDialog.getDbConnection());
			/**
			 * first param: 'A'ctivation of schedule or
			 * 'D'eactivation of schedule
			 */
			exeDa.executeSMDailySchedule("A", getCurrentSchedule());
			// Resets the flag so the next apply only reactivates if it finds terms again or is a
			// new-event mode.
			scheduleDialog.setNewlyCalculated(false);
		}
		
		//Need to display the start of the migration 
		if(mode.equals("migrationStart")	||
				mode.equals("migrateMedia")	||
				mode.startsWith("migrateSaveset")) {
			String sTitle = LocalStrings.getString("RunBackupDialog._Immediate");
			sTitle = "Immediate Start: Migration";
			TimedDialog timedDlg = new TimedDialog(
				sTitle,
				"",
				LocalStrings.getString("ScheduleDialog.Migration_started"),
				"",
				1500
			);
			timedDlg.setModal(true);
			timedDlg.setVisible(true);
		}
		
		// Only a fully successful apply resets the Apply cursor here; the error paths above return
		// earlier.
		getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	
	/**
	 * delete event action
	 * @param e
	 */
	private void Delete_actionPerformed(ActionEvent e) {
		sesamLogger.debug("ScheduleDialog.Delete_actionPerformed()");
		getButtonPanel().getDelete().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)
		);
		
		// A selected node with no icon name stops the delete without touching the database.
		String strIcon = getTreePanel().getSelectionPathNode().getIconName();
		
		if (strIcon == null)
			return;
		
		boolean bIsInUse = false;
		int anz;
		// The selected node's text is used as the schedule name in every count below.
		String cName = getTreePanel().getSelectedNodeString();
		// Checks the six event tables one after another and stops counting at the first with rows
		// for this schedule. For example, a task event hit skips the five other queries.
		anz = getDataAccess().getCount("task_events", "schedule", cName);
		bIsInUse = (anz > 0);
		if (!bIsInUse) {
			anz = getDataAccess().getCount("mediapools_events", "schedule", cName);
			bIsInUse = (anz > 0);
		}
		if (!bIsInUse) {
			anz = getDataAccess().getCount("command_events", "schedule", cName);
			bIsInUse = (anz > 0);
		}
		if (!bIsInUse) {
			anz = getDataAccess().getCount("newday_events", "schedule", cName);
			bIsInUse = (anz > 0);
		}
		if (!bIsInUse) {
			anz = getDataAccess().getCount("restore_events", "schedule", cName);
			bIsInUse = (anz > 0);
		}
		if (!bIsInUse) {
			anz = getDataAccess().getCount("migration_events", "schedule", cName);
			bIsInUse = (anz > 0);
		}
		// A schedule still in use is handed to ScheduleDelDialog instead of being deleted here.
		if (bIsInUse) { 
			ScheduleDelDialog dlgDelSched = new ScheduleDelDialog(scheduleDialog.getParentFrame(), cName, scheduleDialog.getDbConnection());
			dlgDelSched.setVisible(true);
		} else {
			String strYes = LocalStrings.getString("ScheduleDialog._yes");
			String strNo = LocalStrings.getString("ScheduleDialog._no");
			Object[] options = { strYes, strNo };
			// With a custom options array, showOptionDialog returns the index of the chosen
			// button: Yes is index 0, which equals YES_OPTION. No gives 1, and closing the window
			// gives CLOSED_OPTION (-1); both leave everything unchanged. No is the default button.
			int answer = JOptionPane.showOptionDialog(
					scheduleDialog,
					"\n"+scheduleDialog.getDelText()+" '"+
					cName+LocalStrings.getString("ScheduleDialog.Dialog_Delete")+
					LocalStrings.getString("ScheduleDialog.Dialog_Are_you_sure"),
					scheduleDialog.getsTitle(), JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, // no custom icon 
					options, // the titles of buttons
					strNo //default button title
			);
			
			if (answer == JOptionPane.YES_OPTION) {
				// Deletes from the database first, then removes the tree node and closes the
				// dialog, so the tree only changes after the delete call returns.
				ScheduleDialogBase dlgBase = new ScheduleDialogBase(scheduleDialog);
				dlgBase.deleteBase();
				getTreePanel().removeNode(getTreePanel().getSelectedNode());
				scheduleDialog.doDisposeAction();
			}
		}
		getButtonPanel().getDelete().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)
		);
	}
	
	/**
	 * cancel without actual changes ==> dispose only
	 * @param e
	 */
	private void Cancel_actionPerformed(ActionEvent e) {
		// Closes without saving; whatever was applied earlier stays saved.
		scheduleDialog.doDisposeAction();
	}
	
	/**
	 * This accessor and the ones below read through the owning dialog on every call instead of
	 * keeping their own references, so they always reflect the dialog's current panels and events.
	 */
	private DefaultButtonPanel getButtonPanel() {
		return scheduleDialog.getButtonPanel();
	}
	
	private SchedulePanel getSchedulePanel() {
		return scheduleDialog.getSchedulePanel();
	}
	
	private String getCurrentSchedule() {
		return scheduleDialog.getCurrentScheduleName();
	}
	
	private MigrationPanel getMigrationTaskPanel() {
		return scheduleDialog.getMigrationTaskPanel();
	}
	
	private TaskEventPanel getTaskEventPanel() {
		return scheduleDialog.getTaskEventPanel();
	}
	
	private TabTree getTreePanel() {
		return scheduleDialog.getTreePanel();
	}
	
	private ScheduleDataAccess getDataAccess() {
		return scheduleDialog.getDataAccess();
	}
	
	private CmdEventPanel getCmdEventPanel() {
		return scheduleDialog.getCmdEventPanel();
	}
	
	private CommandEvent getCommandEvent() {
		return scheduleDialog.getCommandEvent();
	}
	
	private RestoreTaskEventPanel getRestoreTaskEventPanel() {
		return scheduleDialog.getRestoreTaskEventPanel();
	}
	
	private RestoreEvent getRestoreEvent() {
		return scheduleDialog.getRestoreEvent();
	}
	
	private TaskEvent getTaskEvent() {
		return scheduleDialog.getTaskEvent();
	}
	
	private MediapoolsEvent getMediapoolsEvent() {
		return scheduleDialog.getMediapoolsEvent();
	}
	
	private NewdayEvent getNewdayEvent() {
		return scheduleDialog.getNewdayEvent();
	}
	
	@SuppressWarnings("unused")
	private PropertyPanel getMediaEventPropertyPanel() {
		return scheduleDialog.getMediaEventPanel().getPropertyPanel();
	}

}
