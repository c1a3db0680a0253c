/*
 * Takes what the user set in the schedule dialog's panels and copies it into the dialog's
 * Schedule, event and Term objects, then writes those to the database through the dialog's data
 * access, or deletes them. changeBase first runs putValuesToTables, which fills the Schedule from
 * the timing tabs and one event object from the visible event tab. It then stores the schedule
 * row, inserts or updates each visible event kind together with its term, and finally writes the
 * next execution time. Every object, panel and flag is read through the dialog passed to the
 * constructor, so the class keeps no data of its own apart from its logger. New events and their
 * terms share one id, one above the highest term id. deleteBase removes either one event with its
 * term or a whole schedule with all rows that name it.
 */
package de.dorrora.sesam.gui.client.schedule;

import com.jidesoft.grid.PropertyTable;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MediaCommonMethods;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.access.ScheduleDataAccess;
import de.dorrora.sesam.gui.client.migration.MigrationData;
import de.dorrora.sesam.gui.client.migration.MigrationMethods;
import de.dorrora.sesam.gui.client.migration.MigrationPanel;
import de.dorrora.sesam.gui.client.schedule.mediasubpanel.MediaInventoryPanel;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.util.Date;

public class ScheduleDialogBase {
	/**
	 * Owner of all panels, data objects, flags and the data access used here; each private getter
	 * at the end of the class forwards to it.
	 */
	private ScheduleDialog scheduleDialog = null;

	// logging
	private final SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public ScheduleDialogBase(ScheduleDialog scheduleDialog) {
		this.scheduleDialog = scheduleDialog;
	}

	/**
	 * Writes the dialog's contents. mustScheduleTableUpdate chooses update or insert for the
	 * schedule row, and mustTableUpdate does the same for every event kind whose tab is showing.
	 * The returned flag is overwritten by each insert that runs, so it ends as the result of the
	 * last insert. An update never sets it, so it stays false when only updates run.
	 */
	boolean changeBase() {

		boolean isNewlyInserted = false;

		sesamLogger.debug("ScheduleDialog.changeBase() doScheduleTableUpdate=" + scheduleDialog.mustScheduleTableUpdate + ", doTableUpdate=" + scheduleDialog.mustTableUpdate);

		// Must come first: it sets the schedule name that the schedule row, each event and the
		// term carry, and it fills the objects stored below.
		putValuesToTables();

		if (scheduleDialog.mustScheduleTableUpdate)
			updateScheduleTable();
		else
			isNewlyInserted = insertScheduleTable();
		if (scheduleDialog.showingTaskEventTab) {
			if (scheduleDialog.mustTableUpdate)
				updateTaskEventsTable();
			else
				isNewlyInserted = insertTaskEventsTable();
		}
		if (scheduleDialog.showingRestoreEventTab) {
			if (scheduleDialog.mustTableUpdate)
				updateRestoreEventsTable();
			else
				isNewlyInserted = insertRestoreEventsTable();
		}
		if (scheduleDialog.showingMediaEventTab) {
			if (scheduleDialog.mustTableUpdate)
				updateMediapoolsEventsTable();
			else
				isNewlyInserted = insertMediapoolsEventsTable();
		}
		if (scheduleDialog.showingCommandEventTab) {
			if (scheduleDialog.mustTableUpdate)
				updateCommandEventsTable();
			else
				isNewlyInserted = insertCommandEventsTable();
		}

		// The migration task is written whether the event is inserted or updated;
		// updateMigrationTaskTable does nothing unless the task data is marked changed.
		if (scheduleDialog.showingMigrationEventTabs) {
			updateMigrationTaskTable();
			if (scheduleDialog.mustTableUpdate) {
				updateMigrationEventsTable();
			} else {
				isNewlyInserted = insertMigrationEventsTable();
			}
		}
		
		if (scheduleDialog.showingNewdayEventTab) {
			if (scheduleDialog.mustTableUpdate)
				updateNewdayEventsTable();
			else
				isNewlyInserted = insertNewdayEventsTable();
		}
		
		// Most insert and update paths have already computed the next run. It is computed here
		// only when the term still has none, e.g. when no event tab is showing.
		String nextExec = scheduleDialog.getTerm().getNextExec();
		if (nextExec == null || nextExec.trim().length() == 0)
			scheduleDialog.calculateNextExec();
		
		// Runs after all rows are stored and writes the next start and end for the term's schedule
		// name.
		scheduleDialog.getDataAccess().updateTermsExec(
				scheduleDialog.getTerm().getNextExec(), scheduleDialog.getTerm().getNextEnd(), scheduleDialog.getTerm().getSchedule());

		return isNewlyInserted;
	}

	private void putValuesToTables() {

		sesamLogger.debug("ScheduleDialog.putValuesToTables() getCurrentSchedule(): '" + scheduleDialog.getCurrentScheduleName() + "'");

		// For a new schedule, the typed name passes through StringControl's filter before it
		// becomes the current name.
		if (scheduleDialog.getDialogType().equals("scheduleNew")) {
			String str = StringControl.standardStringFilter(scheduleDialog.getSchedulePanel().getScheduleTextField().getText());			
			scheduleDialog.setCurrentScheduleName(str);
		}

		// Migration dialogs build the schedule name from a task name plus the current highest term
		// id, capped at 30 characters by cutting the end of the task name. Example: a 29-character
		// task name and id 125 give 32 characters, so dif is 2, the task name keeps 27 characters
		// and the result has exactly 30.
		if (getDialogType().equals("migrationStart")
				|| getDialogType().equals("migrateMedia")
				|| getDialogType().startsWith("migrateSaveset")) {
			// generate a name from the task name and the term id
			String name = scheduleDialog.getMigrationEventPanel().getTextFieldMigrationTask().getText();
			// migrateMedia and every type starting with migrateSaveset take the task name from the
			// task panel instead of the event panel.
			if (getDialogType().equals("migrateMedia") || getDialogType().startsWith("migrateSaveset")) {
				name = scheduleDialog.getMigrationTaskPanel().getTextFieldMigrationTask().getText();
			}
			String termId = String.valueOf(getDataAccess().getMaxIdFromTerms());
			String fullName = name + termId;
			final int MAX_SCHEDULE_NAME_LENGTH = 30;
			if (fullName.length() > MAX_SCHEDULE_NAME_LENGTH) {
				int dif = fullName.length() - MAX_SCHEDULE_NAME_LENGTH;
				name = name.substring(0, name.length() - dif);
				fullName = name + termId;
			}
			// The generated name is written back to the selected item and to the name field, so
			// the dialog shows the name that is stored.
			scheduleDialog.setCurrentScheduleName(fullName);
			scheduleDialog.setSelectedItemName(fullName);
			getSchedulePanel().getScheduleTextField().setText(fullName);
		}
		getSchedule().setName(scheduleDialog.getCurrentScheduleName());

		// For a schedule whose properties are edited, the edited name goes into new_name and the
		// Schedule keeps the selected (old) name. This lets updateScheduleTable store under the
		// old name first and then rename.
		if (scheduleDialog.getDialogType().equals("scheduleProp")) {
			String str = StringControl.standardStringFilter(scheduleDialog.getSchedulePanel().getScheduleTextField().getText());			
			scheduleDialog.setCurrentScheduleName(str);
			// -> updateScheduleTable()
			scheduleDialog.new_name = scheduleDialog.getCurrentScheduleName();
			getSchedule().setName(scheduleDialog.getSelectedItemName());  // old name!
		}

		// Only the first showing tab in this chain gets its values copied (task, restore, media,
		// command, newday, migration), while changeBase stores every kind whose tab is showing.
		putValuesToScheduleTable();
		if (scheduleDialog.showingTaskEventTab) {
			putValuesToTaskEventsTable(scheduleDialog.getCurrentScheduleName());
		} else if (scheduleDialog.showingRestoreEventTab) {
			putValuesToRestoreEventsTable(scheduleDialog.getCurrentScheduleName());
		} else if (scheduleDialog.showingMediaEventTab) {
			putValuesToMediapoolsEventsTable(scheduleDialog.getCurrentScheduleName());
		} else if (scheduleDialog.showingCommandEventTab) {
			putValuesToCommandEventsTable(scheduleDialog.getCurrentScheduleName());
		} else if (scheduleDialog.showingNewdayEventTab) {
			putValuesToNewdayEventsTable(scheduleDialog.getCurrentScheduleName());
		} else if (scheduleDialog.showingMigrationEventTabs) {
			putValuesToMigrationTaskTable(scheduleDialog.getCurrentScheduleName());
			putValuesToMigrationEventsTable(scheduleDialog.getCurrentScheduleName());
		}
		// The term carries the final current name; for scheduleProp this is the new name, not the
		// one the Schedule holds.
		scheduleDialog.getTerm().setSchedule(scheduleDialog.getCurrentScheduleName());
		
	}

	/**
	 * Stores the schedule under its current (old) name. If new_name differs, it renames by
	 * copying: it inserts the row under the new name, moves every event table and terms from the
	 * old name to the new one, then deletes the old row. If the insert under the new name fails,
	 * nothing is moved and false is returned. Otherwise the result is the AND of all steps, and
	 * every later step runs even after an earlier one fails.
	 */
	private boolean updateScheduleTable() {
		getSchedule().setOriginalName(getSchedule().getName());
		getSchedule().setUpdate(true);
		boolean result = getDataAccess().storeSchedule(getSchedule());
     
		Object data = scheduleDialog.new_name;
		// Without a new name, only the store above runs and its result is returned.
		if (data != null && data.hashCode() != 0) {
			String sNew = data.toString();
			String sOld = getSchedule().getName();
			// Fall1: Name bleibt erhalten -> nichts besonderes
			// Fall2: Name wird geändert -> kopiere Schedule

			if (!sNew.equals(sOld)) {
				getSchedule().setName(sNew);
				// The row under the new name must exist before the event tables and terms are
				// pointed at it. On failure the Schedule gets its old name back and its insert
				// flag cleared.
				if (!insertScheduleTable()) {
					getSchedule().setName(sOld);
					getSchedule().setInsert(false);
					return false;
				}

				boolean res = getDataAccess().updateSchedule("task_events", sOld, sNew);
				result = result && res;
				res = getDataAccess().updateSchedule("restore_events", sOld, sNew);
				result = result && res;
				res = getDataAccess().updateSchedule("mediapools_events", sOld, sNew);
				result = result && res;
				res = getDataAccess().updateSchedule("command_events", sOld, sNew);
				result = result && res;
				res = getDataAccess().updateSchedule("newday_events", sOld, sNew);
				result = result && res;
				res = getDataAccess().updateSchedule("migration_events", sOld, sNew);
				result = result && res;
				res = getDataAccess().updateSchedule("terms", sOld, sNew);
				result = result && res;

				// delete the schedule with the old name
				getSchedule().setName(sOld);

				// Flags are reset to delete only, because insertScheduleTable left insert set and
				// the first store left update set.
				getSchedule().setInsert(false);
				getSchedule().setUpdate(false);
				getSchedule().setDelete(true);

				res = getDataAccess().storeSchedule(getSchedule());
				result = result && res;
			}
		}
		return result;
	}

	/**
	 * Stores the Schedule as a new row under its current name, with the original name set to the
	 * same value, and returns the store result. The insert flag stays set on the Schedule
	 * afterwards.
	 */
	private boolean insertScheduleTable() {

		getSchedule().setOriginalName(getSchedule().getName());
		getSchedule().setInsert(true);

		// bei Bedarf: Zeile anlegen
		boolean result = getDataAccess().storeSchedule(getSchedule());

		return result;
	}

	/**
	 * Updates the task event under its own id and recomputes the next run on the dialog. It then
	 * stores the term: insert is tried first, and if that store reports failure the same term is
	 * stored again as an update. The result is true only if the event store and the last term
	 * store both succeed.
	 */
	private boolean updateTaskEventsTable() {

		getTaskEvent().setOriginalId(getTaskEvent().getId());
		getTaskEvent().setUpdate(true);
		boolean result1 = getDataAccess().storeTaskEvent(getTaskEvent());

		// Runs before the term store so that the stored term holds the fresh next run.
		this.calculateNextExec();

		// insert the term, update it if the insert fails
		getTerm().setOriginalId(getTerm().getId());
		getTerm().setInsert(true);
		boolean result2 = getDataAccess().storeTerm(getTerm());

		if (!result2) {
			getTerm().setInsert(false);
			getTerm().setUpdate(true);
			result2 = getDataAccess().storeTerm(getTerm());
		}

		return result1 && result2;
	}

	/**
	 * Gives the task event and its term the same new id (highest term id plus one) and copies
	 * drive and interface from the dialog. If getMediapoolsEvent returns a row for that id, false
	 * is returned and nothing is stored. The term type is set before the next run is computed, and
	 * the term store falls back from insert to update.
	 */
	private boolean insertTaskEventsTable() {

		String id = getMaxIDString();
		getTaskEvent().setId(id);
		getTerm().setId(id);

		getTaskEvent().setDriveNum(scheduleDialog.getDrive());
		getTaskEvent().setIName(scheduleDialog.getInterface());

		MediapoolsEvent duplicate = getDataAccess().getMediapoolsEvent(id);
		if (duplicate != null)
			return false;   // schon vorhanden
		// Zeile anlegen
		getTaskEvent().setOriginalId(getTaskEvent().getId());
		getTaskEvent().setInsert(true);
		boolean result1 = getDataAccess().storeTaskEvent(getTaskEvent());

		getTerm().setId(id);
		getTerm().setType("B");  // Backup
		this.calculateNextExec();

		// insert the term, update it if the insert fails
		getTerm().setOriginalId(id);
		getTerm().setInsert(true);
		boolean result2 = getDataAccess().storeTerm(getTerm());

		if (!result2) {
			getTerm().setInsert(false);
			getTerm().setUpdate(true);
			result2 = getDataAccess().storeTerm(getTerm());
		}

		return result1 && result2;
	}

	/**
	 * Like the task event path, the term is inserted first and updated if the insert fails.
	 */
	private boolean updateRestoreEventsTable() {

		getRestoreEvent().setOriginalId(getRestoreEvent().getId());
		getRestoreEvent().setUpdate(true);
		boolean result1 = getDataAccess().storeRestoreEvent(getRestoreEvent());

		this.calculateNextExec();

		getTerm().setOriginalId(getTerm().getId());
		getTerm().setInsert(true);
		boolean result2 = getDataAccess().storeTerm(getTerm());

		if (!result2) {
			getTerm().setInsert(false);
			getTerm().setUpdate(true);
			result2 = getDataAccess().storeTerm(getTerm());
		}

		return result1 && result2;
	}

	/**
	 * Uses the same id scheme as the task insert, but the duplicate check looks up a restore
	 * event. Dialog types starting with migration give term type C and all others R. Unlike the
	 * update path, the term is only inserted, with no update fallback.
	 */
	private boolean insertRestoreEventsTable() {

		String id = getMaxIDString();
		getRestoreEvent().setId(id);
		getTerm().setId(id);

		getRestoreEvent().setDriveNum(scheduleDialog.getDrive());
		getRestoreEvent().setIName(scheduleDialog.getInterface());

		RestoreEvent duplicate = getDataAccess().getRestoreEvent(id);
		if (duplicate != null)
			return false;   // schon vorhanden
		// Zeile anlegen
		getRestoreEvent().setOriginalId(getRestoreEvent().getId());
		getRestoreEvent().setInsert(true);
		boolean result1 = getDataAccess().storeRestoreEvent(getRestoreEvent());
		getTerm().setId(id);
		if (getDialogType().startsWith("migration")) {
		    getTerm().setType("C");  // Migration
		} else {
		    getTerm().setType("R");  // Restore
		}
		this.calculateNextExec();

		getTerm().setOriginalId(id);
		getTerm().setInsert(true);
		boolean result2 = getDataAccess().storeTerm(getTerm());

		return result1 && result2;
	}

	/**
	 * Updates the media event and stores its term as an update only, without the insert attempt
	 * used for task and restore events. Both stores must succeed.
	 */
	private boolean updateMediapoolsEventsTable() {

		getMediapoolsEvent().setOriginalId(getMediapoolsEvent().getId());
		getMediapoolsEvent().setUpdate(true);
		boolean result1 = getDataAccess().storeMediapoolsEvent(getMediapoolsEvent());

		this.calculateNextExec();

		// update versuchen
		getTerm().setOriginalId(getTerm().getId());
		getTerm().setUpdate(true);
		boolean result2 = getDataAccess().storeTerm(getTerm());

		return result1 && result2;
	}

	/**
	 * New id shared by the media event and its term, a duplicate check on media events, then the
	 * event and a term of type M are inserted. Here the event's original id is not set before its
	 * store, while the term's is.
	 */
	private boolean insertMediapoolsEventsTable() {

		String id = getMaxIDString();
		getMediapoolsEvent().setId(id);
		getTerm().setId(id);

		MediapoolsEvent duplicate = getDataAccess().getMediapoolsEvent(id);
		if (duplicate != null)
			return false;   // schon vorhanden
		// Zeile anlegen
		getMediapoolsEvent().setInsert(true);
		boolean result1 = getDataAccess().storeMediapoolsEvent(getMediapoolsEvent());

		getTerm().setId(id);
		getTerm().setType("M");  // Media
		this.calculateNextExec();

		getTerm().setOriginalId(getTerm().getId());
		getTerm().setInsert(true);
		boolean result2 = getDataAccess().storeTerm(getTerm());

		return result1 && result2;
	}

	/**
	 * Updates the command event and stores its term as an update only; both stores must succeed.
	 */
	private boolean updateCommandEventsTable() {

		getCommandEvent().setOriginalId(getCommandEvent().getId());
		getCommandEvent().setUpdate(true);
		boolean result1 = getDataAccess().storeCommandEvent(getCommandEvent());
		this.calculateNextExec();

		// update versuchen
		getTerm().setOriginalId(getTerm().getId());
		getTerm().setUpdate(true);
		boolean result2 = getDataAccess().storeTerm(getTerm());

		return result1 && result2;
	}

	/**
	 * The dialog's Command type is set to X before the duplicate check, so that change stays even
	 * when false is returned. Otherwise the command event and its X term are inserted under the
	 * shared new id.
	 */
	private boolean insertCommandEventsTable() {

		String id = getMaxIDString();
		getCommandEvent().setId(id);
		getTerm().setId(id);
		getCommand().setType("X");

		CommandEvent duplicate = getDataAccess().getCommandEvent(id);
		if (duplicate != null)
			return false;    // schon vorhanden
		// Zeile anlegen
		getCommandEvent().setOriginalId(getCommandEvent().getId());
		getCommandEvent().setInsert(true);
		boolean result1 = getDataAccess().storeCommandEvent(getCommandEvent());

		getTerm().setId(id);
		getTerm().setType("X");  // Command Term
		this.calculateNextExec();

		getTerm().setOriginalId(id);
		getTerm().setInsert(true);
		boolean result2 = getDataAccess().storeTerm(getTerm());

		return result1 && result2;
	}

	/**
	 * Only when the task data is marked changed does it copy the task panel into the task data and
	 * update the task. When nothing changed or the update succeeded, the changed flag and the
	 * panel indicator are reset. changeBase ignores the return value.
	 */
	private boolean updateMigrationTaskTable() {

		// do nothing if the data values have not been changed
		boolean success = true;
		if (getMigrationTaskData().isChanged()) {
			// get the mask values into the migration data objects
			getMigrationMethods().fillMigrationTaskFromMask(getMigrationTaskPanel(), getMigrationTaskData());

			MigrationTask migrationTask = getMigrationTaskData().getMigrationTask();
			success = getMigrationTaskData().updateMigrationTask(migrationTask);
		}
		if (success) {
		    getMigrationTaskData().setChanged(false);
		    getMigrationTaskPanel().resetIndicator();
		}
		return true;
	}

	/**
	 * Stores the migration event as an update only when its data is marked changed; unchanged data
	 * counts as success. The term is not stored on this path.
	 */
	private boolean updateMigrationEventsTable() {
		// do nothing if the data values have not been changed
		boolean success = true;
		if (getMigrationEventData().isChanged()) {

			getMigrationEventData().getMigrationEvent().setOriginalId(
					getMigrationEventData().getMigrationEvent().getId());
			getMigrationEventData().getMigrationEvent().setUpdate(true);

			MigrationEvent migrationEvent = getMigrationEventData().getMigrationEvent();
			success = getMigrationTaskData().updateMigrationEvent(migrationEvent);
		}
		if (success) {
		    getMigrationEventData().setChanged(false);
		    getMigrationEventPanel().resetIndicator();
		}
		return success;
	}

	/**
	 * Gives the event and term the shared new id and returns false if a migration event already
	 * has it. It inserts the event through the event data, and only after that succeeds stores the
	 * term with type C. Unlike the other insert paths, the next run is computed only when the term
	 * has none yet.
	 */
	private boolean insertMigrationEventsTable() {

		String id = getMaxIDString();
		getMigrationEventData().getMigrationEvent().setId(id);
		getTerm().setId(id);

		MigrationEvent duplicate = getDataAccess().getMigrationEvent(id);
		if (duplicate != null)
			return false; // schon vorhanden
		// Zeile anlegen
		getMigrationEventData().getMigrationEvent().setOriginalId(getMigrationEventData().getMigrationEvent().getId());
		getMigrationEventData().getMigrationEvent().setInsert(true);

		MigrationEvent migrationEvent = getMigrationEventData().getMigrationEvent();
		boolean success = getMigrationEventData().insertMigrationEvent(migrationEvent);
		if (success) {
		    getMigrationTaskData().setChanged(false);
		    getMigrationTaskPanel().resetIndicator();

		    getTerm().setType("C"); // Migrations-Term
		    String nextExec = getTerm().getNextExec();
		    if (nextExec == null || nextExec.trim().length() == 0) {
			calculateNextExec();
		    }

		    // Zeile anlegen
		    getTerm().setOriginalId(id);
		    getTerm().setInsert(true);
		    success = getDataAccess().storeTerm(getTerm());
		}
		return success;
	}

	/**
	 * Updates the newday event and stores its term as an update only; both stores must succeed.
	 */
	private boolean updateNewdayEventsTable() {

		getNewdayEvent().setUpdate(true);
		boolean result1 = getDataAccess().storeNewdayEvent(getNewdayEvent());

		this.calculateNextExec();

		// update versuchen
		getTerm().setOriginalId(getTerm().getId());
		getTerm().setUpdate(true);
		boolean result2 = getDataAccess().storeTerm(getTerm());

		return result1 && result2;
	}

	/**
	 * New id shared by the newday event and its term, a duplicate check on newday events, then the
	 * event and a term of type N are inserted.
	 */
	private boolean insertNewdayEventsTable() {

		String id = getMaxIDString();
		getNewdayEvent().setId(id);
		getTerm().setId(id);

		NewdayEvent duplicate = getDataAccess().getNewdayEvent(id);
		if (duplicate != null)
			return false;     // schon vorhanden
		// Zeile anlegen
		getNewdayEvent().setInsert(true);
		boolean result1 = getDataAccess().storeNewdayEvent(getNewdayEvent());

		getTerm().setId(id);
		getTerm().setType("N");  // Newday Term
		this.calculateNextExec();

		getTerm().setOriginalId(id);
		getTerm().setInsert(true);
		boolean result2 = getDataAccess().storeTerm(getTerm());

		return result1 && result2;
	}

	/**
	 * Next id as text, e.g. a highest term id of 41 gives "42". Every insert path uses it for both
	 * the event and its term, so the two are matched by id.
	 */
	private String getMaxIDString() {
		int id = getMaxID() + 1;
		return new Integer(id).toString();
	}

	/**
	 * Highest id in terms. putValuesToTables also uses it, without adding one, as the suffix of
	 * migration schedule names.
	 */
	private int getMaxID() {
		return getDataAccess().getMaxIdFromTerms();
	}

	/**
	 * Maps the selected timing tab to Schedule fields. The once tab gives cyc flag 0 and every
	 * other tab 1. The tab sets the period base: DAY, HOU or MIN from the daily radio buttons,
	 * WEE, MON, YEA, or USR with count 1. The matching adjuster value becomes the count. Fields
	 * that only other tabs write keep whatever they held before.
	 */
	private void putValuesToScheduleTable() {

		if (getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getOncePanel()) { // wann
			getSchedule().setCycFlag("0"); // Niemals
		} else {
			getSchedule().setCycFlag("1"); // Wiederholend
		}
		if (getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getDailyPanel()) { // täglich
			if (getBaseTabbedPane().getDailyPanel().getDailyDaysRB().isSelected()) {
				getSchedule().setPBase("DAY");
				String s = getBaseTabbedPane().getDailyPanel().getDailyDaysAdjuster().getValue().toString();
				getSchedule().setPCount(s);
			} else if (getBaseTabbedPane().getDailyPanel().getDailyHoursRB().isSelected()) {
				getSchedule().setPBase("HOU");
				String s = getBaseTabbedPane().getDailyPanel().getDailyHoursAdjuster().getValue().toString();
				getSchedule().setPCount(s);
			} else if (getBaseTabbedPane().getDailyPanel().getDailyMinutesRB().isSelected()) {
				getSchedule().setPBase("MIN");
				String s = getBaseTabbedPane().getDailyPanel().getDailyMinutesAdjuster().getValue().toString();
				getSchedule().setPCount(s);
			}
		} else if (getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getWeeklyPanel()) { // wöchentlich
			getSchedule().setPBase("WEE");
			String s = getBaseTabbedPane().getWeeklyPanel().getWeeklyAdjuster().getValue().toString();
			getSchedule().setPCount(s);
			// Each weekday box becomes "1" when ticked and "0" otherwise, in the order Mo, Di, Mi,
			// Do, Fr, Sa, So of the box names.
			if (getBaseTabbedPane().getWeeklyPanel().getWeeklyMoCB().isSelected()) {
				getSchedule().setMo("1");
			} else {
				getSchedule().setMo("0");
			}
			if (getBaseTabbedPane().getWeeklyPanel().getWeeklyDiCB().isSelected()) {
				getSchedule().setTu("1");
			} else {
				getSchedule().setTu("0");
			}
			if (getBaseTabbedPane().getWeeklyPanel().getWeeklyMiCB().isSelected()) {
				getSchedule().setWe("1");
			} else {
				getSchedule().setWe("0");
			}
			if (getBaseTabbedPane().getWeeklyPanel().getWeeklyDoCB().isSelected()) {
				getSchedule().setTh("1");
			} else {
				getSchedule().setTh("0");
			}
			if (getBaseTabbedPane().getWeeklyPanel().getWeeklyFrCB().isSelected()) {
				getSchedule().setFr("1");
			} else {
				getSchedule().setFr("0");
			}
			if (getBaseTabbedPane().getWeeklyPanel().getWeeklySaCB().isSelected()) {
				getSchedule().setSa("1");
			} else {
				getSchedule().setSa("0");
			}
			if (getBaseTabbedPane().getWeeklyPanel().getWeeklySoCB().isSelected()) {
				getSchedule().setSu("1");
			} else {
				getSchedule().setSu("0");
			}
		} else if (getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getMonthlyPanel()) { // monatlich
			getSchedule().setPBase("MON");
			// With the day radio, abs flag 1 and the day adjuster's value are stored. With the
			// other radio, a week-of-month index and weekday are stored and abs flag is 0.
			if (getBaseTabbedPane().getMonthlyPanel().getMonthlyTagRB().isSelected()) {
				getSchedule().setAbsFlag("1");
				String s1 = getBaseTabbedPane().getMonthlyPanel().getMonthlyTagAdjuster().getValue().toString();
				getSchedule().setDayOfMth(s1);
				String s2 = getBaseTabbedPane().getMonthlyPanel().getMonthlyMonateAdjuster().getValue().toString();
				getSchedule().setPCount(s2);
			} else if (getBaseTabbedPane().getMonthlyPanel().getMonthlyMonatRB().isSelected()) {
				// Combo index 0 to 3 is stored as 1 to 4 and index 4 as -1, e.g. index 2 gives "3"
				// and index 4 gives "-1".
				int i = getBaseTabbedPane().getMonthlyPanel().getMonthlyAmErstenZweitenCB().getSelectedIndex();
				if (i == 4) {
					i = -1;
				} else {
					i += 1;
				}
				String s0 = new Integer(i).toString();
				getSchedule().setWkOfMth(s0);
				getSchedule().setAbsFlag("0");
				String sDayOfWeek = ScheduleMethods.convertDay((String) getBaseTabbedPane().getMonthlyPanel()
						.getMonthlyAmWochentagCB().getSelectedItem());
				getSchedule().setDayOfWk(sDayOfWeek);
				String s1 = getBaseTabbedPane().getMonthlyPanel().getMonthlyAmMonateAdjuster().getValue().toString();
				getSchedule().setPCount(s1);
				// The day offset is written only when the dialog supports it; otherwise the
				// Schedule keeps its earlier offset.
				if (scheduleDialog.isDayOffset()) {
					String s2 = getBaseTabbedPane().getMonthlyPanel().getMonthlyRelOffsetAdjuster().getValue().toString();
					getSchedule().setDayOffset(s2);
				}
			}
		} else if (getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getYearlyPanel()) { // jährlich
			getSchedule().setPBase("YEA");
			if (getBaseTabbedPane().getYearlyPanel().getYearlyAbsRB().isSelected()) {
				getSchedule().setAbsFlag("1");
				String s1 = getBaseTabbedPane().getYearlyPanel().getYearlyAbsErstenZweitenAdjuster().getValue().toString();
				getSchedule().setDayOfMth(s1);
				// The month combo index is zero-based, so index 0 is stored as "1" and index 5 as
				// "6".
				String s2 = new Integer(getBaseTabbedPane().getYearlyPanel().getYearlyAbsMonatCB().getSelectedIndex() + 1).toString();
				getSchedule().setMthOfYea(s2);
				String s3 = getBaseTabbedPane().getYearlyPanel().getYearlyAbsJahreAdjuster().getValue().toString();
				getSchedule().setPCount(s3);
			} else {
				// Same index mapping as in the monthly tab: 0 to 3 become 1 to 4, and 4 becomes
				// -1.
				int i = getBaseTabbedPane().getYearlyPanel().getYearlyRelErstenZweitenCB().getSelectedIndex();
				if (i == 4) {
					i = -1;
				} else {
					i += 1;
				}
				getSchedule().setAbsFlag("0");
				String s0 = new Integer(i).toString();
				getSchedule().setWkOfMth(s0);
				String s1 = (String) getBaseTabbedPane().getYearlyPanel().getYearlyRelWochentagCB().getSelectedItem();
				getSchedule().setDayOfWk(ScheduleMethods.convertDay(s1));
				String s2 = new Integer(getBaseTabbedPane().getYearlyPanel().getYearlyRelMonatCB().getSelectedIndex() + 1).toString();
				getSchedule().setMthOfYea(s2);
				String s3 = getBaseTabbedPane().getYearlyPanel().getYearlyRelJahreAdjuster().getValue().toString();
				getSchedule().setPCount(s3);
				if (scheduleDialog.isDayOffset()) {
					String s4 = getBaseTabbedPane().getYearlyPanel().getYearlyRelOffsetAdjuster().getValue().toString();
					getSchedule().setDayOffset(s4);
				}
			}
		} else if (getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getUserDefPanel()) {
			getSchedule().setPBase("USR");
			getSchedule().setPCount("1");
		}
		// With execution on, the start time comes from the start spinner. The duration is built as
		// hours:minutes with minutes padded to two digits, e.g. 2 h 5 min gives "2:05" and 12 h 30
		// min gives "12:30"; hours are not padded. With execution off, start time and duration are
		// left as they were.
		if (getSchedulePanel().getYesRB().isSelected()) {
			getSchedule().setExec("1");
			String sStart = ScheduleMethods.getSpinnerValue((Date) getSchedulePanel().getStartAdjuster().getValue());
			getSchedule().setStartTime(sStart);
			int durationHours = ScheduleCalculator.getSpinnerHours((Date) getSchedulePanel().getDurationAdjuster().getValue());
			int durationMinutes = ScheduleCalculator.getSpinnerMinutes((Date) getSchedulePanel().getDurationAdjuster()
					.getValue());
			String possibleZero = "";
			if (durationMinutes < 10)
				possibleZero = "0";
			String sDuration = String.valueOf(durationHours) + ":" + possibleZero + String.valueOf(durationMinutes);
			getSchedule().setDuration(sDuration);
		} else {
			getSchedule().setExec("0");
		}
		// An abs flag that is still null or empty, as after a tab that never sets it, is forced to
		// "0".
		String str = getSchedule().getAbsFlag();
		if (str == null) {
			getSchedule().setAbsFlag("0");
		} else if (str.equals("")) {
			getSchedule().setAbsFlag("0");
		}
		
		new FormatedDate();
		Date startDate = getSchedulePanel().getBeginDateComboBox().getDate();
		// Without a begin date the method stops here, and both the start and end dates on the
		// Schedule keep their old values.
		if (startDate == null)
			return;
		getSchedule().setStartDate(DateUtils.dateToTableFormat(startDate));
		// A ticked end checkbox needs a date that converts; if either is missing, the method
		// returns and the old end date stays. Without the checkbox, the literal text "null" is
		// stored as the end date.
		if (getSchedulePanel().getUseEndCheckBox().isSelected()) {
			if (getSchedulePanel().getEndDateComboBox().getDate() == null)
				return;
			String endDate = DateUtils.dateToTableFormat(getSchedulePanel().getEndDateComboBox().getDate());
			if (endDate == null)
				return;
			getSchedule().setEndDate(endDate);
		} else {
			getSchedule().setEndDate("null");
		}
	}

	/**
	 * Copies the task tab into the task event: schedule name, priority, owner, backup type, media
	 * pool, label, drive and interface. The suppress value is set only when the suppress column is
	 * in use.
	 */
	private void putValuesToTaskEventsTable(String currSchedule) {

		getTaskEvent().setSchedule(currSchedule);
		getTaskEvent().setPriority(getTaskEventPanel().getTaskLevelAdjuster().getValue().toString());
		if (scheduleDialog.isUsingSuppressColumn()) {
			getTaskEvent().setSuppress(scheduleDialog.getSuppress());
		}
		getTaskEvent().setOwner(Globals.getClipped("user"));

		String fdiTyp = "";
		// The combo text maps to one letter; "INC " is matched with its trailing space. Any other
		// text skips setFdiType, so the event keeps its earlier type. An on/off choice of hot or
		// cold appends H or C, e.g. FULL with hot gives "FH".
		String s = (String) getTaskEventPanel().getTaskfdicCB().getSelectedItem();
		if (s.equals("FULL")) {
			fdiTyp = "F";
		} else if (s.equals("DIFF")) {
			fdiTyp = "D";
		} else if (s.equals("INC ")) {
			fdiTyp = "I";
		} else if (s.equals("COPY")) {
			fdiTyp = "C";
		}
		if (!fdiTyp.equals("")){
			if (getTaskEventPanel().getOnoffCB().getSelectedItem() != null) {
				String onoff = getTaskEventPanel().getOnoffCB().getSelectedItem().toString();
				if (onoff.equals("hot")) {
					fdiTyp += "H";
				} else if (onoff.equals("cold")) {
					fdiTyp += "C";
				}
			}
			getTaskEvent().setFdiType(fdiTyp);
		}

		// With no media pool selected, the first entry of the combo is used.
		String m = (String) getTaskEventPanel().getTaskMedienPoolCB().getSelectedItem();
		if (m != null && m != "") {
			getTaskEvent().setMediaPool(m);
		} else {
			getTaskEvent().setMediaPool((String) getTaskEventPanel().getTaskMedienPoolCB().getItemAt(0));
		}

		String l = (String) getTaskEventPanel().getLabelCB().getSelectedItem();
		if (l != null && l != "") {
			getTaskEvent().setLabel(l);
		} else {
			getTaskEvent().setLabel("");
		}

		getTaskEvent().setDriveNum(scheduleDialog.getDrive());
		getTaskEvent().setIName(scheduleDialog.getInterface());

		// The group flag and object depend on the dialog type. For a new term on an existing
		// schedule, only group flag 0 is set and the tree selection is logged. For taskNewAuftrag
		// the selected tree icon picks task (0) or task group (1), and the selected item becomes
		// the object. For taskNew the radio button picks the task or the group combo. Other types
		// leave both fields as they were.
		if (getDialogType().equals("newTermForSchedu")) {	// New Term for an existing schedule

			sesamLogger.debug("putValuesToTables() selectedIconName=" + getSelectedIconName());

			getTaskEvent().setGrpFlag("0");

			String itemName = getTreePanel().getSelectedNodeString();
			String iconValue = getTreePanel().getSelectionPathNode().getIconValue();

            sesamLogger.debug("putValuesToTables() itemName=" + itemName);
            sesamLogger.debug("putValuesToTables() iconValue=" + iconValue);

		} else if (getDialogType().equals("taskNewAuftrag")) { // New Task
			if (getSelectedIconName().startsWith("task")) {
				getTaskEvent().setGrpFlag("0");
			} else if (getSelectedIconName().equals("tskgroup")) {
				getTaskEvent().setGrpFlag("1");
			}
			getTaskEvent().setObject(scheduleDialog.getSelectedItemName());
		} else if (getDialogType().equals("taskNew")) {
			if (getTaskEventPanel().getTaskAuftragRB().isSelected()) {
				getTaskEvent().setGrpFlag("0");
				getTaskEvent().setObject((String) getTaskEventPanel().getTaskAuftragCB().getSelectedItem());
			} else {
				getTaskEvent().setGrpFlag("1");
				getTaskEvent().setObject((String) getTaskEventPanel().getTaskAuftragsgruppeCB().getSelectedItem());
			}
		}
	}

	/**
	 * Copies the restore panel into the restore event. The priority is read from the task event
	 * panel's level adjuster, and the suppress, drive and interface values come from the dialog.
	 */
	private void putValuesToRestoreEventsTable(String currSchedule) {
		RestoreTaskEventPanel restorePanel = getRestoreTaskEventPanel();
		getRestoreEvent().setObject(restorePanel.getRestoreTaskname());
		getRestoreEvent().setSchedule(currSchedule);
		getRestoreEvent().setPriority(getTaskEventPanel().getTaskLevelAdjuster().getValue().toString());
		getRestoreEvent().setOwner(Globals.getClipped("user"));
		getRestoreEvent().setSuppress(scheduleDialog.getSuppress());
		getRestoreEvent().setDriveNum(scheduleDialog.getDrive());
		getRestoreEvent().setIName(scheduleDialog.getInterface());
		getRestoreEvent().setListmode(new String(""));
		getRestoreEvent().setAbsoluteFlag(restorePanel.getAbsoluteFlag());
		getRestoreEvent().setSavesetStart(restorePanel.getSavesetStart());
		getRestoreEvent().setSavesetEnd(restorePanel.getSavesetEnd());
		getRestoreEvent().setMinMax(restorePanel.getMinMax());
		getRestoreEvent().setDateStart(restorePanel.getSichtagStart());
		getRestoreEvent().setDateEnd(restorePanel.getSichtagEnd());
		getRestoreEvent().setState(restorePanel.getStatus());
		getRestoreEvent().setCfdiType(restorePanel.getCFDITtypes());
		// For migration events only take the mediapools of the migration task
		if (getDialogType().startsWith("migration")) {
			getRestoreEvent().setMediaPools(scheduleDialog.getTaskMediaPool());
		} else {
			getRestoreEvent().setMediaPools(restorePanel.getPools());
		}
		getRestoreEvent().setMediaTolerance(restorePanel.getToleranz());
		getRestoreEvent().setMediaPreference(restorePanel.getPreferenz());
	}

	/**
	 * Gathers the media tab values and hands them to MediaCommonMethods, which fills the media
	 * event. With the archive adjustment radio selected, the pool comes from the inventory panel,
	 * and slots, loader, init and check flags are passed as well. The media type is passed only
	 * when auto init is ticked and is null otherwise. Without that radio, the dialog's selected
	 * item name is passed instead.
	 */
	private void putValuesToMediapoolsEventsTable(String currSchedule) {
		
		String currPriority = getMediaEventPanel().getMediaLevelAdjuster().getValue().toString();
        boolean usingSuppressColumn = scheduleDialog.isUsingSuppressColumn();
        String dialogType = getDialogType();
        String mCount = getMediaEventPanel().getAnzahlAdjuster().getValue().toString();
        MediaEventPanel mediaEventPanel = getMediaEventPanel();
        StringComboBoxModel hiddenLabelCBModel = scheduleDialog.getHiddenLabelCBModel();
        
        MediaCommonMethods mediaCommonMethods = new MediaCommonMethods(getMediapoolsEvent());

		if (getMediaEventPanel().getRbArchivAdjustment().isSelected()) {
		    String selectedPool = (String) getMediaInventoryPanel().getCbMediapool().getSelectedItem();
		    String slots = getMediaEventPanel().getSlots();
		    String loader = getMediaEventPanel().getLoader();
		    String initFlags = getMediaEventPanel().getInitFlag();
		    String mediaTyp = null;
		    if (getMediaInventoryPanel().getCBAutoIni().isSelected()) {
			mediaTyp=(String)getMediaInventoryPanel().getMediaType().getSelectedItem();
		    } 
		    String checkFlag = getMediaEventPanel().getCheckFlag();
		    mediaCommonMethods.putArchivAdjustValuesToMediapoolsEventsTable(
			    currSchedule, currPriority, usingSuppressColumn,
			    dialogType, mCount, selectedPool,
			    mediaEventPanel, hiddenLabelCBModel,
			    slots, loader, initFlags, mediaTyp, checkFlag);
		} else {

			String currItemName = scheduleDialog.getSelectedItemName(); 
		    mediaCommonMethods.putValuesToMediapoolsEventsTable(
				    currSchedule, currPriority, usingSuppressColumn,
				    dialogType, mCount, currItemName,
				    mediaEventPanel, hiddenLabelCBModel);
			}


	}

    private MediaInventoryPanel getMediaInventoryPanel() {
	return getMediaEventPanel().getMediaInventoryPanel();
    }

    /**
     * Fills the command event and the dialog's Command only when the command, user, object and
     * client fields are all non-empty. Otherwise it shows a message and changes nothing, and
     * changeBase still goes on to store. The object text is filtered through StringControl and
     * also becomes the Command's name.
     */
    private void putValuesToCommandEventsTable(String currSchedule) {

		if (!getCmdEventPanel().getCmdCommand().getText().equals("") && !getCmdEventPanel().getCmdUser().getText().equals("")
				&& !getCmdEventPanel().getCmdObject().getText().equals("")
				&& !getCmdEventPanel().getCmdClient().getText().equals("")) {

			getCommandEvent().setSchedule(currSchedule);
			String str = StringControl.standardStringFilter(getCmdEventPanel().getCmdObject().getText());
			getCommandEvent().setObject(str);
			
			getCommandEvent().setPriority(getCmdEventPanel().getCmdLevelAdjuster().getValue().toString());

			if (scheduleDialog.isUsingSuppressColumn()) {
				if (getCmdEventPanel().getCmdSuppressCB().isSelected()){
					getCommandEvent().setSuppress("1");
				} else {
					getCommandEvent().setSuppress("0");
				}
			}

			getCommandEvent().setOwner(Globals.getClipped("user"));
			getCommandEvent().setHost(getCmdEventPanel().getCmdClient().getText());
			getCommandEvent().setUserName(getCmdEventPanel().getCmdUser().getText());
			getCommandEvent().setCommand(getCmdEventPanel().getCmdCommand().getText());
			// A missing Command is loaded by the event's object name, then its fields are
			// overwritten with the panel values.
			if (getCommand() == null) {
				setCommand(getDataAccess().getCommand(getCommandEvent().getObject()));
			}
			getCommand().setName(str);
			getCommand().setType(getCmdEventPanel().getCmdType().getText());
			getCommand().setHost(getCmdEventPanel().getCmdClient().getText());
			getCommand().setUserName(getCmdEventPanel().getCmdUser().getText());
			getCommand().setCommand(getCmdEventPanel().getCmdCommand().getText());
		}
		else {
			JXOptionPane.showMessageDialog(scheduleDialog, LocalStrings.getString("ScheduleDialog.Dialog_Please_select_a_command"),
					LocalStrings.getString("ScheduleDialog.Dialog_Command_event"), 1);
		}
	}

	/**
	 * Sets a fixed object name, the schedule, the priority and the owner. The suppress box is
	 * written as "1" or "0" only when the suppress column is in use.
	 */
	private void putValuesToNewdayEventsTable(String currSchedule) {

		getNewdayEvent().setSchedule(currSchedule);
		getNewdayEvent().setObject("SEP-SESAM");
		getNewdayEvent().setPriority(getNewdayEventPanel().getNewdayLevelAdjuster().getValue().toString());

		if (scheduleDialog.isUsingSuppressColumn()) {
			if (getNewdayEventPanel().getNewdaySuppressCB().isSelected()){
				getNewdayEvent().setSuppress("1");
			} else {
				getNewdayEvent().setSuppress("0");
			}
		}
		getNewdayEvent().setOwner(Globals.getClipped("user"));
	}


	
	/**
	 * Copies the task panel into the task data and validates it. When no task name is given yet a
	 * new task is inserted, otherwise the task is updated. Failed validation returns false and
	 * keeps the changed flag. After an insert or update, the changed flag and indicator are
	 * cleared whether or not it succeeded, so updateMigrationTaskTable later finds nothing to do.
	 */
	private boolean putValuesToMigrationTaskTable(String currSchedule) {

		// do nothing if the data values have not been changed
		if (! getMigrationTaskData().isChanged()) {
			return true;
		}
		
		boolean success = false;

		// get the mask values into the migration data objects
		getMigrationMethods().fillMigrationTaskFromMask(getMigrationTaskPanel(), getMigrationTaskData());

		// error if the mask values are not valid
		if (getMigrationMethods().validateTableValues(getMigrationTaskPanel(), getMigrationTaskData()) == false) {
			return false;
		}
		
		if (getMigrationTaskData().getGivenTaskName() == "") { // no task yet, so
																// insert
			success = doInsertMigrationTask();
		} else { // task already exists, so it must be changed and updated
			success = doUpdateMigrationTask();
		}
		
		if (success) {
			getMigrationTaskData().getMigrationTask().setOriginalName(getMigrationTaskData().getMigrationTask().getName());   // no longer new
		}
		// clear state
		getMigrationTaskData().setChanged(false);
        getMigrationTaskPanel().resetIndicator();
		
		return success;
	}

	/**
	 * Fills the migration event from the event panel only when its data is marked changed. The
	 * object is the task selected in the task panel's combo, or the task text field when nothing
	 * is selected.
	 */
	private boolean putValuesToMigrationEventsTable(String currSchedule) {
				
		// do nothing if the data values have not been changed
		if (! getMigrationEventData().isChanged()) {
			return true;
		}
		
		boolean success = false;

		getMigrationMethods().fillMigrationEventFromMask(getMigrationEventPanel(), getMigrationEventData());
		getMigrationEventData().getMigrationEvent().setSchedule(currSchedule);

		String object = (String) getMigrationTaskPanel().getComboBoxMigrationTaskNames().getSelectedItem();
		if (object == null) {
			object = getMigrationTaskPanel().getTextFieldMigrationTask().getText();
		}
		getMigrationEventData().getMigrationEvent().setObject(object);
		getMigrationEventData().getMigrationEvent().setPriority(getMigrationEventPanel().getLevelAdjuster().getValue().toString());
		if (scheduleDialog.isUsingSuppressColumn()) {
			if (getMigrationEventPanel().getSuppressCB().isSelected()){
				getMigrationEventData().getMigrationEvent().setSuppress("1");
			} else {
				getMigrationEventData().getMigrationEvent().setSuppress("0");
			}
		}
		getMigrationEventData().getMigrationEvent().setOwner(Globals.getClipped("user"));

		return success;
	}
	
	/**
	 * Inserts the task and, on success, adds a tree node for it under the selected node and
	 * selects it. When the selected node is itself a migration task, the new node goes under that
	 * node's parent as a sibling. The given task name is then set, so the next save takes the
	 * update path.
	 */
	private boolean doInsertMigrationTask() {

		boolean success = getMigrationTaskData().insertMigrationTask(getMigrationTaskData().getMigrationTask());
		String taskStr = getMigrationTaskData().getMigrationTask().getName();
		
		// set the inserted task in data
		if (success) {
			// insert the task into the tree structure
			if (getTreePanel() != null) {
				String taskStrFull  = taskStr;

				// insert the new node as sub to current node
				IconNode parent = getTreePanel().getSelectionPathNode();
				Object child = taskStrFull; 
				String icon =  "migrationtask";
				String value = taskStr;
				if (parent.getIconName() != null 
						&& parent.getIconName().equals("migrationtask") ) {
					// if we are at the existing task node, then name the new task as a sibling
					parent = (IconNode) parent.getParent();
				}
				IconNode newNode = getTreePanel().addObject(parent, child, icon, value);
				// select the inserted task node
				getTreePanel().setSelectionRowForNode(newNode);
			}
			getMigrationTaskData().setGivenTaskName(taskStr);
		}

		return success;
	}

	/**
	 * Updates the task with the given name as its original name, so a changed name renames the
	 * stored task. Only when that succeeds and the name changed is the current tree node renamed
	 * and the given name replaced. Without a tree panel, the given name stays the old one.
	 */
	private boolean doUpdateMigrationTask() {
		
		String oldTask = getMigrationTaskData().getGivenTaskName();
		
		getMigrationTaskData().getMigrationTask().setOriginalName(oldTask);
		boolean success = getMigrationTaskData().updateMigrationTask(getMigrationTaskData().getMigrationTask());

		if (success) {
			String newTask = getMigrationTaskData().getMigrationTask().getName();
			// update the selected task in the treepanel
			if (getTreePanel()!= null && ! oldTask.equals(newTask)) {
				getTreePanel().modifyCurrentNode(newTask, true);
				getMigrationTaskData().setGivenTaskName(newTask);
			}
		}
		return success;
	}
	
	/**
	 * Deletes for the first showing event tab, in the order task, restore, migration, media,
	 * command, newday: that event row, the term with the same id, and its calendar sheet entries
	 * by id. Without an event tab the whole schedule goes: its row, every event and term row
	 * naming it, and its user_scheds row. Each step runs even after a failure, and the result is
	 * the AND of all steps.
	 */
	boolean deleteBase() {
		sesamLogger.debug("ScheduleDialog.deleteBase()");
		boolean deleteInCalSheets = false;
		boolean result = true;
		String idValue = "";
		if (scheduleDialog.showingTaskEventTab) {
			idValue = getTaskEvent().getId();
			boolean res = getDataAccess().deleteRow("task_events", "id", idValue);
			result = result && res;
			res = getDataAccess().deleteRow("terms", "id", idValue);
			result = result && res;
			deleteInCalSheets = true;
		} else if (scheduleDialog.showingRestoreEventTab) {
			idValue = getRestoreEvent().getId();
			boolean res = getDataAccess().deleteRow("restore_events", "id", idValue);
			result = result && res;
			res = getDataAccess().deleteRow("terms", "id", idValue);
			result = result && res;
			deleteInCalSheets = true;
		} else if (scheduleDialog.showingMigrationEventTabs) {
			idValue = getMigrationEventData().getMigrationEvent().getId();
			boolean res = getDataAccess().deleteRow("migration_events", "id", idValue);
			result = result && res;
			res = getDataAccess().deleteRow("terms", "id", idValue);
			result = result && res;
			deleteInCalSheets = true;
		} else if (scheduleDialog.showingMediaEventTab) {
			idValue = getMediapoolsEvent().getId();
			boolean res = getDataAccess().deleteRow("mediapools_events", "id", idValue);
			result = result && res;
			res = getDataAccess().deleteRow("terms", "id", idValue);
			result = result && res;
			deleteInCalSheets = true;
		} else if (scheduleDialog.showingCommandEventTab) {
			idValue = getCommandEvent().getId();
			boolean res = getDataAccess().deleteRow("command_events", "id", idValue);
			result = result && res;
			res = getDataAccess().deleteRow("terms", "id", idValue);
			result = result && res;
			deleteInCalSheets = true;
		} else if (scheduleDialog.showingNewdayEventTab) {
			idValue = getNewdayEvent().getId();
			boolean res = getDataAccess().deleteRow("newday_events", "id", idValue);
			result = result && res;
			res = getDataAccess().deleteRow("terms", "id", idValue);
			result = result && res;
			deleteInCalSheets = true;
		} else {
			// only schedules
			boolean res = getDataAccess().deleteRow("schedules", "name", getCurrentSchedule());
			result = result && res;
			res = getDataAccess().deleteRow("task_events", "schedule", getCurrentSchedule());
			result = result && res;
			res = getDataAccess().deleteRow("restore_events", "schedule", getCurrentSchedule());
			result = result && res;
			res = getDataAccess().deleteRow("migration_events", "schedule", getCurrentSchedule());
			result = result && res;
			res = getDataAccess().deleteRow("mediapools_events", "schedule", getCurrentSchedule());
			result = result && res;
			res = getDataAccess().deleteRow("command_events", "schedule", getCurrentSchedule());
			result = result && res;
			res = getDataAccess().deleteRow("newday_events", "schedule", getCurrentSchedule());
			result = result && res;
			res = getDataAccess().deleteRow("terms", "schedule", getCurrentSchedule()); 
			result = result && res;
			res = getDataAccess().deleteRow("user_scheds", "name", getCurrentSchedule());
			result = result && res;
		}
		
		if (deleteInCalSheets) {
			boolean res = getDataAccess().deleteFromCalSheets(idValue);
			result = result && res;
		}
		// also remove the cal sheets of the current schedule
		boolean res = getDataAccess().deleteRow("cal_sheets", "schedule", getCurrentSchedule());
		result = result && res;
		
		return result;
	}
	
	
	
	// getter and setter

	private SchedulePanel getSchedulePanel() {
		return scheduleDialog.getSchedulePanel();
	}

	private BaseTabbedPane getBaseTabbedPane() {
		return scheduleDialog.getBaseTabbedPane();
	}

	private TaskEventPanel getTaskEventPanel() {
		return scheduleDialog.getTaskEventPanel();
	}

	private RestoreTaskEventPanel getRestoreTaskEventPanel() {
		return scheduleDialog.getRestoreTaskEventPanel();
	}

	private MediaEventPanel getMediaEventPanel() {
		return scheduleDialog.getMediaEventPanel();
	}

	private MigrationPanel getMigrationTaskPanel() {
		return scheduleDialog.getMigrationTaskPanel();
	}

	private MigrationPanel getMigrationEventPanel() {
		return scheduleDialog.getMigrationEventPanel();
	}

	private CmdEventPanel getCmdEventPanel() {
		return scheduleDialog.getCmdEventPanel();
	}

	private NewdayEventPanel getNewdayEventPanel() {
		return scheduleDialog.getNewdayEventPanel();
	}
	private TabTree getTreePanel() {
		return scheduleDialog.getTreePanel();
	}

	private Schedule getSchedule() {
		return scheduleDialog.getSchedule();
	}

	private TaskEvent getTaskEvent() {
		return scheduleDialog.getTaskEvent();
	}

	private RestoreEvent getRestoreEvent() {
		return scheduleDialog.getRestoreEvent();
	}

	private MediapoolsEvent getMediapoolsEvent() {
		return scheduleDialog.getMediapoolsEvent();
	}

	private NewdayEvent getNewdayEvent() {
		return scheduleDialog.getNewdayEvent();
	}

	private Command getCommand() {
		return scheduleDialog.getCommand();
	}

	private void setCommand(Command command) {
		scheduleDialog.setCommand(command);
	}

	private CommandEvent getCommandEvent() {
		return scheduleDialog.getCommandEvent();
	}

	private Term getTerm() {
		return scheduleDialog.getTerm();
	}

	private String getDialogType() {
		return scheduleDialog.getDialogType();
	}

	private String getSelectedIconName() {
		return scheduleDialog.getSelectedIconName();
	}

	private String getCurrentSchedule() {
		return scheduleDialog.getCurrentScheduleName();
	}

	/**
	 * Computes the next run on the dialog's term; the store paths call it before the term is
	 * stored.
	 */
	private void calculateNextExec() {
		scheduleDialog.calculateNextExec();
	}

	private ScheduleDataAccess getDataAccess() {
		return scheduleDialog.getDataAccess();
	}

	private MigrationData getMigrationTaskData() {
		return scheduleDialog.getMigrationTaskData();
	}

	private MigrationData getMigrationEventData() {
		return scheduleDialog.getMigrationEventData();
	}

	private MigrationMethods getMigrationMethods() {
		return scheduleDialog.getMigrationMethods();
	}
	private PropertyTable getPropertyTable() {
		return scheduleDialog.getMediaEventPanel().getPropertyPanel().getTable();
	}
	
}
