/*
 * Handles the OK, Apply, Delete and Cancel buttons of a schedule dialog. The constructor registers
 * this listener on all four buttons, and actionPerformed dispatches by event source. Apply
 * validates the input according to the dialog type, checks the follow-up command, newday-event
 * conflicts and date fields, then passes the dialog to ScheduleDialogBase.changeBase, saves ACLs
 * for schedule properties and refreshes the tree. OK runs Apply and closes the dialog only on
 * success, Delete checks write permission before opening a DeleteDialog, and Cancel closes the
 * dialog. All state comes from the ScheduleDialog passed in, and every panel and button is fetched
 * through it on each access.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.CommandSettingsPanel;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dialogs.delete.DeleteDialog;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.migration.MigrationEventPanel;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.TermsFilter;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JOptionPane;

import net.sf.oval.constraint.Length;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * <p>
 * ButtonActionListener class.
 * </p>
 *
 */
public class ButtonActionListener implements ActionListener {

	private static final int MAX_CMD_OPTIONS_LENGTH;

	static {
		// Fallback limit, kept when the field cannot be found or reflective access is refused.
		int length = 1024;
		try {
			final Field f = Commands.class.getDeclaredField("options");
			final Length l = f.getAnnotation(Length.class);
			length = l.max();
		} catch (NoSuchFieldException | SecurityException e) {
		}
		// Assigned once after the try, so the final field is definitely set on both the success
		// and the fallback path.
		MAX_CMD_OPTIONS_LENGTH = length;
	}

	/**
	 * The dialog this listener serves, and the only source of buttons, panels, the connection and
	 * data access used below.
	 */
	private ScheduleDialog scheduleDialog;
	private ContextLogger logger = new ContextLogger(getClass());

	/**
	 * <p>
	 * Constructor for ButtonActionListener.
	 * </p>
	 *
	 * @param scheduleDialog a {@link de.dorrora.sesam.gui.client.schedule.ScheduleDialog} object.
	 */
	public ButtonActionListener(ScheduleDialog scheduleDialog) {
		this.scheduleDialog = scheduleDialog;
		// Registration happens here, so building a second listener for the same dialog would add
		// it to the buttons twice and handle every click twice.
		customInit();
	}

	private void customInit() {
		getButtonPanel().getButtonOk().addActionListener(this);
		getButtonPanel().getButtonApply().addActionListener(this);
		getButtonPanel().getButtonDelete().addActionListener(this);
		getButtonPanel().getButtonCancel().addActionListener(this);
	}

	/** {@inheritDoc} */
	@Override
	public void actionPerformed(final ActionEvent event) {

		// Matches the source by identity against the buttons as returned now. Events from any
		// other component fall through and are ignored.
		Object object = event.getSource();

		if (object == getButtonPanel().getButtonOk()) {
			Ok_actionPerformed(event);
		} else if (object == getButtonPanel().getButtonApply()) {
			Apply_actionPerformed(event);
		} else if (object == getButtonPanel().getButtonDelete()) {
			Delete_actionPerformed(event);
		} else if (object == getButtonPanel().getButtonCancel()) {
			Cancel_actionPerformed(event);
		}
	}

	/**
	 * <p>
	 * Ok_actionPerformed.
	 * </p>
	 *
	 * @param event a {@link java.awt.event.ActionEvent} object.
	 */
	private void Ok_actionPerformed(final ActionEvent event) {

		// Shows a wait cursor on the OK button while validating and saving. The cursor is reset
		// afterwards whether or not Apply succeeded.
		getButtonPanel().getButtonOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Runs before Apply, so the next-execution check happens even when Apply then rejects the
		// input.
		scheduleDialog.checkValidNextExec();
		// The dialog is closed only when Apply returns true. On a validation failure it stays open
		// with the focused field.
		if (Apply_actionPerformed(event))
			scheduleDialog.doDisposeAction();

		getButtonPanel().getButtonOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * <p>
	 * ApplyInputCheckForScheduleNew.
	 * </p>
	 *
	 * @return a boolean.
	 */
	private boolean ApplyInputCheckForScheduleNew() {

		// A new schedule name must be non-empty and must not equal any entry of the schedule combo
		// box. The comparison is exact and case-sensitive: with "Daily" listed, "daily" passes and
		// "Daily" is rejected.
		String scheduleName = getSchedulePanel().getScheduleTextField().getText();

		if (scheduleName.length() < 1) {
			Component dialogInstance = null;
			// Timed information dialog with a timeout argument of 3 and no parent component.
			TimedJOptionPane.showTimeoutDialog(dialogInstance, I18n.get("ScheduleDialog.Dialog.PleaseEnterAScheduleName"),
					I18n.get("Button.NewSchedule"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, 3);

			getSchedulePanel().getScheduleTextField().requestFocus();
			getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}

		int anz = getSchedulePanel().getScheduleCB().getItemCount();
		// With no existing schedules there is nothing to collide with, so the name is accepted.
		if (anz == 0) {
			return true;
		}

		for (int i = 0; i < anz; i++) {
			String existingSchedule = (String) getSchedulePanel().getScheduleCB().getItemAt(i);
			if (scheduleName.equals(existingSchedule)) {
				Component dialogInstance = null;
				String message = I18n.get("ScheduleDialog.Dialog_ScheduleName_already_inUse", scheduleName);
				TimedJOptionPane.showTimeoutDialog(dialogInstance, message,
						scheduleName, JOptionPane.DEFAULT_OPTION,
						JOptionPane.INFORMATION_MESSAGE, null, null, 3);
				i = anz + 1;
				getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}
		}
		return true;
	}

	/**
	 * <p>
	 * ApplyInputCheckForCommandNew.
	 * </p>
	 *
	 * @return a boolean.
	 */
	private boolean ApplyInputCheckForCommandNew() {

		// Only checked when the JVM runs with assertions enabled.
		assert scheduleDialog != null;

		// Fields are checked in the order command, client, user name, options length. The first
		// failure focuses that field, shows a message, resets the Apply cursor and returns false.
		String name = scheduleDialog.getCommandPanel().getCommandCB().getSelectedLabel();
		if (StringUtils.isBlank(name)) {
			scheduleDialog.getCommandPanel().getCommandCB().requestFocus();
			String message = I18n.get("CommandDialog.Message.PleaseSelectCommand");
			JXOptionPane.showMessageDialog(scheduleDialog, message,
					I18n.get("Common.Title.Information"), JOptionPane.INFORMATION_MESSAGE);

			getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		Clients client = scheduleDialog.getCommandPanel().getClientCB().getSelected();
		if (client == null) {
			scheduleDialog.getCommandPanel().getClientCB().requestFocus();
			String message = I18n.get("CommandDialog.Message.PleaseSelectClient");
			JXOptionPane.showMessageDialog(scheduleDialog, message,
					I18n.get("Common.Title.Information"), JOptionPane.INFORMATION_MESSAGE);

			getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		// The user name is trimmed first, so a name made only of spaces counts as missing.
		String userName = StringUtils.trim(scheduleDialog.getCommandPanel().getTfUserName().getText());
		if (StringUtils.isBlank(userName)) {
			scheduleDialog.getCommandPanel().getTfUserName().requestFocus();
			String message = I18n.get("CommandDialog.Dialog.ErrorUsernameEmpty");
			JXOptionPane.showMessageDialog(scheduleDialog, message,
					I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);

			getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;

		}
		String options = StringUtils.trim(scheduleDialog.getCommandPanel().getTaOptions().getText());
		// StringUtils.length gives 0 for null. With a limit of 1024, options of 1030 characters
		// after trimming are rejected, and the message reports 1030 and 1024.
		if (StringUtils.length(options) > MAX_CMD_OPTIONS_LENGTH) {
			scheduleDialog.getCommandPanel().getTaOptions().requestFocus();
			String message = I18n.get("CommandDialog.Message.CommandTooLong", 1, StringUtils.length(options), MAX_CMD_OPTIONS_LENGTH);
			JXOptionPane.showMessageDialog(scheduleDialog, message,
					I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);

			getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}

		return true;
	}

	/**
	 * <p>
	 * ApplyInputCheckForNewdayNew.
	 * </p>
	 *
	 * @return a boolean.
	 */
	private boolean ApplyInputCheckForNewdayNew() {

		// NEWDAY_NEW has no input to check and always passes.
		return true;
	}

	/**
	 * <p>
	 * ApplyInputCheckForScheduleProp.
	 * </p>
	 *
	 * @return a boolean.
	 */
	private boolean ApplyInputCheckForScheduleProp() {

		// An unchanged name is accepted at once, so the empty and duplicate checks below only run
		// for a rename.
		if (getCurrentSchedule().equals(getSchedulePanel().getScheduleTextField().getText())) {
			return true;
		}

		if (getSchedulePanel().getScheduleTextField().getText().length() < 1) {
			Component dialogInstance = null;
			TimedJOptionPane.showTimeoutDialog(dialogInstance, I18n.get("Label.Schedule"),
					I18n.get("ScheduleDialog.Dialog.PleaseEnterNewScheduleName"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
					null, 3);
			getSchedulePanel().getScheduleTextField().requestFocus();
			getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}

		// A renamed schedule must not match any existing combo box entry exactly.
		int anz = getSchedulePanel().getScheduleCB().getItemCount();
		for (int i = 0; i < anz; i++) {
			if (getSchedulePanel().getScheduleTextField().getText().equals(getSchedulePanel().getScheduleCB().getItemAt(i))) {
				Component dialogInstance = null;
				TimedJOptionPane.showTimeoutDialog(dialogInstance, I18n.get("Label.Schedule"),
						I18n.get("ScheduleDialog.Dialog_ScheduleName_already_inUse",
								getSchedulePanel()
										.getScheduleTextField().getText()),
						JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
						null, 3);
				i = anz + 1;
				getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}
		}
		return true;
	}

	/**
	 * <p>
	 * ApplyInputCheckForTaskNew.
	 * </p>
	 *
	 * @return a boolean.
	 */
	private boolean ApplyInputCheckForTaskNew() {

		// Since && binds tighter than ||, this reads as: either radio button is selected while its
		// own combo box has no selection.
		if ((getTaskEventPanel().getTaskAuftragRB().isSelected()) && (getTaskEventPanel().getTaskAuftragCB().getSelected() == null)
				|| (getTaskEventPanel().getTaskAuftragsgruppeRB().isSelected())
				&& (getTaskEventPanel().getTaskAuftragsgruppeCB().getSelected() == null)) {

			JXOptionPane.showMessageDialog(scheduleDialog, I18n.get("Message.InputMissing"),
					I18n.get("Button.NewBackupEvent"),
					JOptionPane.INFORMATION_MESSAGE);

			// Focus goes to the combo box belonging to the selected radio button.
			if (getTaskEventPanel().getTaskAuftragRB().isSelected()) {
				getTaskEventPanel().getTaskAuftragCB().requestFocus();
			} else {

				getTaskEventPanel().getTaskAuftragsgruppeCB().requestFocus();
			}
			getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		return true;
	}

	/**
	 * <p>
	 * ApplyInputCheckForRestoreNew.
	 * </p>
	 *
	 * @return a boolean.
	 */
	private boolean ApplyInputCheckForRestoreNew() {

		// A null name and an empty name get different messages. Only the empty case moves focus to
		// the name combo box.
		String restoreTask = getRestoreTaskEventPanel().getRestoreTaskname();

		if (restoreTask == null) {
			JXOptionPane.showMessageDialog(scheduleDialog, I18n.get("ScheduleDialog.Dialog.NoSavesetName"),
					I18n.get("Button.NewRestoreEvent"),
					JOptionPane.INFORMATION_MESSAGE);

			return false;
		}

		if (getRestoreTaskEventPanel().getRestoreTaskname().length() == 0) {
			JXOptionPane.showMessageDialog(scheduleDialog, I18n.get("ScheduleDialog.Dialog.PleaseEnterSavesetName"),
					I18n.get("Button.NewRestoreEvent"),
					JOptionPane.INFORMATION_MESSAGE);
			getRestoreTaskEventPanel().getCbRestoreTaskName().requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * <p>
	 * ApplyInputCheckForMigration.
	 * </p>
	 *
	 * @return a boolean.
	 */
	private boolean ApplyInputCheckForMigration() {
		// Rejects a missing selection or an empty name. A name made only of whitespace still
		// passes here, unlike the replication check, which uses isBlank.
		MigrationTasks item = getMigrationEventPanel().getComboBoxMigrationTaskNames().getSelected();
		String selectedMigrationName = item != null ? item.getName() : null;

		if ((selectedMigrationName == null) || (selectedMigrationName.length() == 0)) {
			JXOptionPane.showMessageDialog(scheduleDialog, I18n.get("ScheduleDialog.PleaseSelectAMigrationTask"),
					I18n.get("Button.NewMigrationEvent"), JOptionPane.ERROR_MESSAGE);
			getMigrationEventPanel().getComboBoxMigrationTaskNames().requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * <p>
	 * ApplyInputCheckForReplication.
	 * </p>
	 *
	 * @return a boolean.
	 */
	private boolean ApplyInputCheckForReplication() {
		MigrationTasks item = getMigrationEventPanel().getComboBoxMigrationTaskNames().getSelected();
		String selectedName = item != null ? item.getName() : null;

		// isBlank rejects null, empty and whitespace-only names.
		if (StringUtils.isBlank(selectedName)) {
			JXOptionPane.showMessageDialog(scheduleDialog, I18n.get("ScheduleDialog.PleaseSelectAReplicationTask"),
					I18n.get("Button.NewReplicationEvent"), JOptionPane.ERROR_MESSAGE);
			getMigrationEventPanel().getComboBoxMigrationTaskNames().requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * <p>
	 * ApplyInputCheckForMigrate.
	 * </p>
	 *
	 * @return a boolean.
	 */
	private boolean ApplyInputCheckForMigrate() {

		// Migrate, migration start and replication start all require a target pool.
		MediaPools pool = getMigrationEventPanel().getComboBoxTargetpool().getSelected();
		if (pool == null) {
			JXOptionPane.showMessageDialog(scheduleDialog, I18n.get("ScheduleDialog.PleaseSelectATargetPool"),
					I18n.get("TaskByStatus.MigrateSaveset", ""), JOptionPane.ERROR_MESSAGE);
			getMigrationEventPanel().getComboBoxTargetpool().requestFocus();
			return false;
		}

		// The data model is pushed only once a pool is chosen. On rejection the model is left as
		// it was.
		scheduleDialog.updateDataModel();

		return true;
	}

	/**
	 * <p>
	 * ApplyInputCheckForMediaPools.
	 * </p>
	 *
	 * @return a boolean.
	 */
	private boolean ApplyInputCheckForMediaPools() {

		// A pool whose name is blank is treated the same as no selection.
		MediaPools pool = getMediaEventPanel().getCbMediaPool().getSelected();

		if ((pool == null) || (StringUtils.isBlank(pool.getName()))) {
			JXOptionPane.showMessageDialog(scheduleDialog, I18n.get("ScheduleDialog.Dialog.PleaseSelectMediaPool"),
					I18n.get("Button.NewMediaEvent"), JOptionPane.INFORMATION_MESSAGE);

			getMediaEventPanel().getCbMediaPool().requestFocus();
			getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}

		return true;
	}

	/**
	 * <p>
	 * Apply_actionPerformed.
	 * </p>
	 *
	 * @param event a {@link java.awt.event.ActionEvent} object.
	 * @return a boolean.
	 */
	private boolean Apply_actionPerformed(final ActionEvent event) {

		assert scheduleDialog != null;

		String method = "Apply_actionPerformed";
		ScheduleDialogTypes dialogType = scheduleDialog.getDialogType();

		logger.debug(method, "ScheduleDialog.Apply_actionPerformed() mode: " + dialogType);
		// The dialog shows a wait cursor until the finally block resets it. That reset runs on
		// every return path, including validation failures and a failed changeBase.
		scheduleDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {
			// Set only for command, restore and task dialog types, and enables the follow-up
			// syntax check after the switch. Dialog types not listed in the switch pass without
			// any type-specific check.
			boolean checkFollowUp = false;
			boolean success = false;
			// Check user input
			switch (dialogType) {
			case COMMAND_NEW:
				checkFollowUp = true;
				success = ApplyInputCheckForCommandNew();
				if (!success) {
					return false;
				}
				break;
			case COMMAND_PROP:
				checkFollowUp = true;
				break;
			case MEDIAPOOLS_NEW:
			case MEDIAPOOLS_NEW_COMPONENT:
			case MEDIAPOOLS_PROP:
				success = ApplyInputCheckForMediaPools();
				if (!success) {
					return false;
				}
				break;
			case MIGRATE_MEDIA:
			case MIGRATE_SAVESET:
			case MIGRATE_SAVESET_GROUP:
				success = ApplyInputCheckForMigrate();
				if (!success) {
					return false;
				}
				break;
			case MIGRATION_NEW:
			case REPLICATION_NEW:
				// New migration and replication events push the data model without any input
				// check.
				scheduleDialog.updateDataModel();
				break;
			case MIGRATION_PROP_AUFTRAG:
			case MIGRATION_PROP:
				// The data model is updated before the task selection is checked, so it is updated
				// even when the check then fails.
				scheduleDialog.updateDataModel();
				success = ApplyInputCheckForMigration();
				if (!success) {
					return false;
				}
				break;
			case MIGRATION_START:
				success = ApplyInputCheckForMigrate();
				if (!success) {
					return false;
				}
				// Starting a migration clears the flag on the dialog that asks for a schedule
				// table update.
				scheduleDialog.mustScheduleTableUpdate = false;
				break;
			case REPLICATION_PROP:
				scheduleDialog.updateDataModel();
				success = ApplyInputCheckForReplication();
				if (!success) {
					return false;
				}
				break;
			case REPLICATION_START:
				success = ApplyInputCheckForMigrate();
				if (!success) {
					return false;
				}
				scheduleDialog.mustScheduleTableUpdate = false;
				break;
			case NEWDAY_NEW:
				success = ApplyInputCheckForNewdayNew();
				if (!success) {
					return false;
				}
				break;
			case RESTORE_NEW:
				checkFollowUp = true;
				success = ApplyInputCheckForRestoreNew();
				if (!success) {
					return false;
				}
				break;
			case RESTORE_PROP:
				checkFollowUp = true;
				break;
			case SCHEDULE_NEW:
				success = ApplyInputCheckForScheduleNew();
				if (!success) {
					return false;
				}
				break;
			case SCHEDULE_PROP:
				success = ApplyInputCheckForScheduleProp();
				if (!success) {
					return false;
				}
				// Defaults to true, and a ServiceException leaves it true, so the update continues
				// when the permission query itself fails.
				boolean canWrite = true;
				try {
					canWrite = getDataAccess().getAclsDao().canWrite(scheduleDialog.getSchedule(), scheduleDialog.getObjectOrigin());
				} catch (ServiceException e) {
				}
				if (!canWrite) {
					JXOptionPane.showMessageDialog(scheduleDialog,
							I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Update"),
									I18n.get("Acl.Object.Schedule"), scheduleDialog.getSchedule().getName()), I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
				break;
			case TASK_NEW:
				checkFollowUp = true;
				success = ApplyInputCheckForTaskNew();
				if (!success) {
					return false;
				}
				break;
			case TASK_NEW_AUFTRAG:
			case TASK_PROP_AUFTRAG:
			case TASK_PROP:
				checkFollowUp = true;
				break;
			}

			if (checkFollowUp) {
				String followUp = scheduleDialog.getFollowUp();
				// A follow-up command that starts with sm_event must match "sm_event", whitespace,
				// anything, whitespace, then a final "-". For example, "sm_event start -" passes
				// and "sm_event start" is rejected. Follow-ups not starting with sm_event are not
				// checked.
				if (StringUtils.isNotBlank(followUp) &&
						Strings.CS.startsWith(followUp.trim(), "sm_event")
						&& !followUp.trim().matches("^sm_event\\s+.*\\s+-$")) {
					JXOptionPane.showMessageDialog(scheduleDialog, I18n.get("ScheduleDialog.Message.InvalidFollowUpEvent"), I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
					if (dialogType != ScheduleDialogTypes.COMMAND_NEW && dialogType != ScheduleDialogTypes.COMMAND_PROP) {
						getTaskEventPanel().getTaskFollowUpCB().requestFocus();
					} else {
						getCommandPanel().getTfFollowUp().getText();
					}
					return false;
				}
			}

			// For event dialogs, if the remembered schedule name is set and differs from the
			// current schedule, the event is refused when the current schedule already has newday
			// events. Example: moving an event from "A" to "B" fails if "B" has any newday event.
			if (dialogType != ScheduleDialogTypes.SCHEDULE_NEW && dialogType != ScheduleDialogTypes.SCHEDULE_PROP) {
				Schedules schedule = scheduleDialog.getSchedule();
				if (schedule != null && StringUtils.isNotBlank(scheduleDialog.getMemSchedule()) && !scheduleDialog.getMemSchedule().equals(schedule.getName())) {
					List<NewdayEvents> events = scheduleDialog.getConnection().getAccess().getNewdayEventsBySchedule(schedule.getName());
					if (events != null && !events.isEmpty()) {
						JXOptionPane.showMessageDialog(scheduleDialog, I18n.get("NewEventAction.Message.NewDayEventAlert"), I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}

			// Date fields are checked only when a real schedule is selected, not the
			// without-schedule label.
			if (!scheduleDialog.LBL_WITHOUT_SCHEDULE.equals(scheduleDialog.getCurrentScheduleName())) {
				// Check the entered dates
				if (getSchedulePanel().getBeginDateComboBox().getDate() == null) {
					JXOptionPane.showMessageDialog(scheduleDialog, I18n.get("ScheduleDialog.Dialog_begindate_wrong_dateformat"),
							I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
					// An unparseable begin date is reset to the schedule's stored start date
					// before focus returns to it.
					getSchedulePanel().getBeginDateComboBox().setDate(scheduleDialog.getSchedule().getStartDate());
					getSchedulePanel().getBeginDateComboBox().requestFocus();
					return false;
				}

				// The end date is required only when the use-end checkbox is ticked. On failure it
				// is reset to the stored end date, and the min and max bounds between the two date
				// fields are restored.
				if (getSchedulePanel().getEndDateComboBox().getDate() == null && getSchedulePanel().getUseEndCheckBox().isSelected()) {
					JXOptionPane.showMessageDialog(scheduleDialog, I18n.get("ScheduleDialog.Dialog_begindate_wrong_dateformat"),
							I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
					getSchedulePanel().getEndDateComboBox().setMinDate(getSchedulePanel().getBeginDateComboBox().getCalendar());
					getSchedulePanel().getEndDateComboBox().setDate(scheduleDialog.getSchedule().getEndDate());
					getSchedulePanel().getBeginDateComboBox().setMaxDate(getSchedulePanel().getEndDateComboBox().getCalendar());
					getSchedulePanel().getEndDateComboBox().requestFocus();
					return false;
				}
				// Once the dates are valid, the max bound on the begin date is cleared.
				getSchedulePanel().getBeginDateComboBox().setMaxDate(null);
			}

			// A false result from changeBase stops the apply before any ACL save, tree refresh or
			// term lookup.
			if (!ScheduleDialogBase.changeBase(scheduleDialog))
				return false;

			if (ScheduleDialogTypes.SCHEDULE_PROP.equals(dialogType)) {
				// ACLs are saved only when editing schedule properties, and only after changeBase
				// has succeeded.
				scheduleDialog.getAclPanel().save();
			}

			// refresh the tree of the active tab
			CenterArea.getInstance().refreshTreeOfActiveTab();

			// Asks for at most one term of the current schedule. Any result marks the dialog as
			// newly calculated.
			TermsFilter filter = new TermsFilter();
			filter.setSchedule(getCurrentSchedule());
			filter.maxResults = 1;
			List<Terms> terms = getDataAccess().filterTerms(filter);
			if (terms != null && !terms.isEmpty()) {
				scheduleDialog.setNewlyCalculated(true);
			}

			// Clears the newly-calculated flag for creation and migration-start types, or when the
			// flag was just set above. So a flag set by the term lookup in this call is also
			// cleared within the same call.
			if (dialogType.equals(ScheduleDialogTypes.TASK_NEW)
					|| dialogType.equals(ScheduleDialogTypes.RESTORE_NEW)
					|| dialogType.equals(ScheduleDialogTypes.MEDIAPOOLS_NEW)
					|| dialogType.equals(ScheduleDialogTypes.COMMAND_NEW)
					|| dialogType.equals(ScheduleDialogTypes.NEWDAY_NEW)
					|| dialogType.equals(ScheduleDialogTypes.MIGRATION_NEW)
					|| dialogType.equals(ScheduleDialogTypes.REPLICATION_NEW)
					|| dialogType.equals(ScheduleDialogTypes.MIGRATE_MEDIA)
					|| dialogType.equals(ScheduleDialogTypes.MIGRATE_SAVESET)
					|| dialogType.equals(ScheduleDialogTypes.MIGRATE_SAVESET_GROUP)
					|| dialogType.equals(ScheduleDialogTypes.MIGRATION_START)
					|| scheduleDialog.isNewlyCalculated()) {
				logger.debug(method, "Apply_actionPerformed() call ExeDataAccess for " + getCurrentSchedule());
				scheduleDialog.setNewlyCalculated(false);
			} // end "new" cases
			// The four migration-start types show a timed notice that the migration has started.
			if (dialogType.equals(ScheduleDialogTypes.MIGRATION_START) || dialogType.equals(ScheduleDialogTypes.MIGRATE_MEDIA)
					|| dialogType.equals(ScheduleDialogTypes.MIGRATE_SAVESET) || dialogType.equals(ScheduleDialogTypes.MIGRATE_SAVESET_GROUP)) {
				String sTitle = I18n.get("ScheduleDialog.MigrationStarted");
				Component dialogInstance = null;
				TimedJOptionPane.showTimeoutDialog(dialogInstance, sTitle,
						I18n.get("ScheduleDialog.MigrationStarted"), JOptionPane.DEFAULT_OPTION,
						JOptionPane.INFORMATION_MESSAGE, null, null, 3);
			}
		} finally {
			scheduleDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		// Reached only when no check returned false, which is the signal OK uses to close the
		// dialog.
		return true;
	}

	/** Clicking the Delete button inside the ScheduleDialog. */
	/**
	 * <p>
	 * Delete_actionPerformed.
	 * </p>
	 *
	 * @param event a {@link java.awt.event.ActionEvent} object.
	 */
	private void Delete_actionPerformed(final ActionEvent event) {

		String method = "Delete_actionPerformed";
		logger.debug(method, "ScheduleDialog.Delete_actionPerformed()");

		// Without a schedule nothing happens. This return comes before the wait cursor is set, so
		// there is nothing to reset.
		if (scheduleDialog.getSchedule() == null) {
			return;
		}

		scheduleDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// As in Apply, a ServiceException from the permission query leaves the delete allowed.
		boolean canWrite = true;
		try {
			canWrite = getDataAccess().getAclsDao().canWrite(scheduleDialog.getSchedule(), scheduleDialog.getObjectOrigin());
		} catch (ServiceException e) {
		}
		if (!canWrite) {
			JXOptionPane.showMessageDialog(scheduleDialog,
					I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Delete"), I18n.get("Acl.Object.Schedule"),
							scheduleDialog.getSchedule().getName()), I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
			scheduleDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		try {
			// With no selected object no delete dialog opens. The cursor is still reset in the
			// finally block.
			Object selected = scheduleDialog.getSelectedObject();

			if (selected != null) {
				// The callback refreshes the active tree and closes this schedule dialog once the
				// DeleteDialog reports back.
				DeleteDialog deleteDialog = new DeleteDialog(scheduleDialog.getOwner(), ArrayUtils.toArray(selected), scheduleDialog.getConnection(), (source, value) -> {
					CenterArea.getInstance().refreshTreeOfActiveTab();
					scheduleDialog.doDisposeAction();
				});
				deleteDialog.setVisible(true);
			}
		} finally {
			scheduleDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * <p>
	 * Cancel_actionPerformed.
	 * </p>
	 *
	 * @param event a {@link java.awt.event.ActionEvent} object.
	 */
	private void Cancel_actionPerformed(final ActionEvent event) {

		// Closes the dialog without validating or saving anything.
		scheduleDialog.doDisposeAction();
	}

	/**
	 * <p>
	 * Getter for the button panel of the schedule dialog.
	 * </p>
	 *
	 * @return a {@link de.dorrora.sesam.gui.client.DefaultButtonPanel} object.
	 */
	private DefaultButtonPanel getButtonPanel() {
		// These getters delegate to the dialog on every call without caching, so they always
		// return the panel the dialog currently holds.
		return scheduleDialog.getButtonPanel();
	}

	private SchedulePanel getSchedulePanel() {
		return scheduleDialog.getSchedulePanel();
	}

	private String getCurrentSchedule() {
		return scheduleDialog.getCurrentScheduleName();
	}

	private CommandSettingsPanel getCommandPanel() {
		return scheduleDialog.getCommandPanel();
	}

	private MigrationEventPanel getMigrationEventPanel() {
		return scheduleDialog.getMigrationEventPanel();
	}

	private TaskEventPanel getTaskEventPanel() {
		return scheduleDialog.getTaskEventPanel();
	}

	/**
	 * Data access used for ACL checks and term lookups.
	 */
	private RMIDataAccess getDataAccess() {
		return scheduleDialog.getDataAccess();
	}

	private RestoreTaskEventPanel getRestoreTaskEventPanel() {
		return scheduleDialog.getRestoreTaskEventPanel();
	}

	private MediaEventPanel getMediaEventPanel() {
		return scheduleDialog.getMediaEventPanel();
	}

}
