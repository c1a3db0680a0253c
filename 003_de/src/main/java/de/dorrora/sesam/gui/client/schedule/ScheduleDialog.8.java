package de.dorrora.sesam.gui.client.schedule;
import de.dorrora.sesam.gui.client.CommandsDialog;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Locale;

public class ScheduleDialog extends UpdateableJDialog {
	private String memSchedule = "";
	private String sTitle;
	private String dialogType;

	private boolean doScheduleTableUpdate = false;
	private boolean showingTaskEventTab = false;

	private boolean showingRestoreEventTab = false;

	private boolean showingMediaEventTab = false;

	private boolean showingCommandEventTab = false;

	private boolean showingNewdayEventTab = false;

	private Schedule schedule = null;
	private TaskEvent taskEvent = null;
	private RestoreEvent restoreEvent = null;
	private MediapoolsEvent mediapoolsEvent = null;
	private CommandEvent commandEvent = null;
	private NewdayEvent newdayEvent = null;
	private Term term = null;

	Frame parent;
	TabTree treePanel;
	public LocalDBConns dbConnection;
	private boolean isNewlyCalculated = false;

	private String new_name = "";

	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	private CmdEventPanel cmdEventPanel;

	/**
	 * The restore event and its term share one id, taken as the largest term id plus one. If a
	 * restore event with that id already exists, nothing is stored and false is returned.
	 */
	private boolean insertRestoreEventsTable() {
		boolean result1 = false;
		boolean result2 = false;
		String id = getMaxIDString();
		restoreEvent.setId(id);
		term.setId(id);

		restoreEvent.setDriveNum(getDrive());
		restoreEvent.setIName(getInterface());

		RestoreEvent duplicate = getDataAccess().getRestoreEvent(id);
		if (duplicate != null) {
			return false;
		}
		restoreEvent.setOriginalId(restoreEvent.getId());
		restoreEvent.setInsert(true);

		result1 = getDataAccess().storeRestoreEvent(restoreEvent);

		term.setId(id);
		// Every dialog type starting with "migration" stores its term as type "C". All others
		// store it as "R".
		if (dialogType.startsWith("migration")) {
			term.setType("C");
		} else {
			term.setType("R");
		}
		// Runs after the type is set and before the term is stored.
		calculateNextExec();
		term.setOriginalId(id);
		term.setInsert(true);
		result2 = getDataAccess().storeTerm(term);

		return result1 && result2;
	}

	private boolean updateRestoreEventsTable() {
		boolean result1 = false;
		boolean result2 = false;

		restoreEvent.setOriginalId(restoreEvent.getId());
		restoreEvent.setUpdate(true);
		result1 = getDataAccess().storeRestoreEvent(restoreEvent);

		calculateNextExec();

		term.setOriginalId(term.getId());
		term.setInsert(true);

		result2 = getDataAccess().storeTerm(term);

		return result1 && result2;
	}

	private boolean insertScheduleTable() {
		boolean result = false;
		schedule.setOriginalName(schedule.getName());
		schedule.setInsert(true);
		result = getDataAccess().storeSchedule(schedule);
		return result;
	}

	/**
	 * Stores the current fields under the existing name first. A rename is then done as
	 * insert-new, repoint, delete-old, rather than by changing the key in place.
	 */
	private boolean updateScheduleTable() {
		boolean result = false;
		schedule.setOriginalName(schedule.getName());
		schedule.setUpdate(true);
		result = getDataAccess().storeSchedule(schedule);

		if ((new_name != null) && (new_name.hashCode() != 0)) {
			String sNew = new_name.toString();
			String sOld = schedule.getName();
			if (!sNew.equals(sOld)) {
				// Den neuen Namen in schedule eintragen und anschließend
				// die Tabelleneinträge in den Unterauftragstabellen anpassen.
				// Zuletzt wieder den ursprünglichen Namen wegtragen.
				//
				schedule.setName(sNew);
				// The row under the new name is stored before any child table is repointed to it.
				// The old row is removed only after every child table points at the new name.
				insertScheduleTable();

				// Die Unterauftragsteile anpassen
				//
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
				res = getDataAccess().updateSchedule("terms", sOld, sNew);
				result = result && res;

				// Zurück auf alten Namen
				//
				schedule.setName(sOld);
				schedule.setInsert(false);
				schedule.setUpdate(false);
				schedule.setDelete(true);
				res = getDataAccess().storeSchedule(schedule);
				result = result && res;
			}
		}
		return result;
	}

	/**
	 * Deletes only the entry for the tab being shown. An event and its term share one id, so both
	 * go by that id. On the schedule tab, every table is cleared by schedule name instead.
	 */
	private boolean deleteBase() {
		sesamLogger.debug("ScheduleDialog.deleteBase()");
		boolean deleteInCalSheets = false;
		boolean result = true;
		String idValue = "";

		if (showingTaskEventTab) {
			idValue = taskEvent.getId();
			boolean res = false;
			res = getDataAccess().deleteRow("task_events", "id", idValue);
			result = result && res;
			res = getDataAccess().deleteRow("terms", "id", idValue);
			result = result && res;
			deleteInCalSheets = true;
		} else if (showingRestoreEventTab) {
			idValue = restoreEvent.getId();
			boolean res = false;
			res = getDataAccess().deleteRow("restore_events", "id", idValue);
			result = result && res;
			res = getDataAccess().deleteRow("terms", "id", idValue);
			result = result && res;
			deleteInCalSheets = true;
		} else if (showingMediaEventTab) {
			idValue = mediapoolsEvent.getId();
			boolean res = false;
			res = getDataAccess().deleteRow("mediapools_events", "id", idValue);
			result = result && res;
			res = getDataAccess().deleteRow("terms", "id", idValue);
			result = result && res;
			deleteInCalSheets = true;
		} else if (showingCommandEventTab) {
			idValue = commandEvent.getId();
			boolean res = false;
			res = getDataAccess().deleteRow("command_events", "id", idValue);
			result = result && res;
			res = getDataAccess().deleteRow("terms", "id", idValue);
			result = result && res;
			deleteInCalSheets = true;
		} else if (showingNewdayEventTab) {
			idValue = newdayEvent.getId();
			boolean res = false;
			res = getDataAccess().deleteRow("newday_events", "id", idValue);
			result = result && res;
			res = getDataAccess().deleteRow("terms", "id", idValue);
			result = result && res;
			deleteInCalSheets = true;
		} else {
			// innerhalb Schedule Tab muss mit by attribute geloescht werden
			//
			boolean res = false;
			res = getDataAccess().deleteRow("schedules", "name", getCurrentSchedule());
			result = result && res;
			res = getDataAccess().deleteRow("task_events", "schedule", getCurrentSchedule());
			result = result && res;
			res = getDataAccess().deleteRow("restore_events", "schedule", getCurrentSchedule());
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

		// The calendar rows for the deleted id are only removed when a single event was deleted.
		if (deleteInCalSheets) {
			boolean res = getDataAccess().deleteFromCalSheets(idValue);
			result = result && res;
		}
		// This runs in every branch, so the calendar rows of the whole current schedule are
		// dropped even when only one event was deleted.
		boolean res = getDataAccess().deleteRow("cal_sheets", "schedule", getCurrentSchedule());
		result = result && res;

		return result;
	}

	// Wandelt lokalsprachen-spezifische Wochentage in spezifizierte Strings um.
	//
	String convertDay(String sDayOfWeek) {
		DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale.getDefault());
		// getWeekdays() is indexed from 1 (Sunday) to 7 (Saturday), and index 0 is unused. For
		// example, with an English default locale "Monday" becomes "mo". Input that matches
		// nothing is returned unchanged.
		String dayNames[] = dateFormatSymbols.getWeekdays();
		if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Day"))) {
			sDayOfWeek = "day";
		} else if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Weekday"))) {
			sDayOfWeek = "weekday";
		} else if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Weekend_day"))) {
			sDayOfWeek = "weekendday";
		} else if (sDayOfWeek.equals(dayNames[1])) {
			sDayOfWeek = "su";
		} else if (sDayOfWeek.equals(dayNames[2])) {
			sDayOfWeek = "mo";
		} else if (sDayOfWeek.equals(dayNames[3])) {
			sDayOfWeek = "tu";
		} else if (sDayOfWeek.equals(dayNames[4])) {
			sDayOfWeek = "we";
		} else if (sDayOfWeek.equals(dayNames[5])) {
			sDayOfWeek = "th";
		} else if (sDayOfWeek.equals(dayNames[6])) {
			sDayOfWeek = "fr";
		} else if (sDayOfWeek.equals(dayNames[7])) {
			sDayOfWeek = "sa";
		}
		return sDayOfWeek;
	}

	// Formatiert Datum und Zeit als yyyy/MM/dd HH:mm.
	//
	String convertDate(Integer mins, Integer hours, Integer day, Integer month, Integer year) {
		// Only values below 10 get a leading zero, and the year is never padded. For example, mins
		// 5, hours 9, day 3, month 7 give ".../07/03 09:05". A null argument throws.
		String sHours = hours.toString();
		if (hours.intValue() < 10) {
			sHours = "0" + hours.toString();
		}
		String sMins = mins.toString();
		if (mins.intValue() < 10) {
			sMins = "0" + mins.toString();
		}
		String sMonth = month.toString();
		if (month.intValue() < 10) {
			sMonth = "0" + month.toString();
		}
		String sDay = day.toString();
		if (day.intValue() < 10) {
			sDay = "0" + day.toString();
		}
		String retS = year.toString() + "/" + sMonth + "/" + sDay + " " + sHours + ":" + sMins;
		return retS;
	}

	// Liefert den Listenindex eines Tagesschlüssels; im Deutschen beginnt
	// die Woche mit Montag, sonst mit Sonntag.
	//
	int dayToIndex(String sDayOfWeek) {
		// Any key not listed falls back to 0, the same index as "day". The order must match how
		// the day list is filled for the current language: German puts "mo" at 3 and "su" at 9,
		// other languages put "su" at 3 and "sa" at 9.
		int dayIndex = 0; // Day
		String lang = Locale.getDefault().getLanguage();
		if (lang.equals(Locale.GERMAN.getLanguage())) {
			if (sDayOfWeek.equals("day")) {
				dayIndex = 0;
			} else if (sDayOfWeek.equals("weekday")) {
				dayIndex = 1;
			} else if (sDayOfWeek.equals("weekendday")) {
				dayIndex = 2;
			} else if (sDayOfWeek.equals("mo")) {
				dayIndex = 3;
			} else if (sDayOfWeek.equals("tu")) {
				dayIndex = 4;
			} else if (sDayOfWeek.equals("we")) {
				dayIndex = 5;
			} else if (sDayOfWeek.equals("th")) {
				dayIndex = 6;
			} else if (sDayOfWeek.equals("fr")) {
				dayIndex = 7;
			} else if (sDayOfWeek.equals("sa")) {
				dayIndex = 8;
			} else if (sDayOfWeek.equals("su")) {
				dayIndex = 9;
			}
		} else {
			if (sDayOfWeek.equals("day")) {
				dayIndex = 0;
			} else if (sDayOfWeek.equals("weekday")) {
				dayIndex = 1;
			} else if (sDayOfWeek.equals("weekendday")) {
				dayIndex = 2;
			} else if (sDayOfWeek.equals("su")) {
				dayIndex = 3;
			} else if (sDayOfWeek.equals("mo")) {
				dayIndex = 4;
			} else if (sDayOfWeek.equals("tu")) {
				dayIndex = 5;
			} else if (sDayOfWeek.equals("we")) {
				dayIndex = 6;
			} else if (sDayOfWeek.equals("th")) {
				dayIndex = 7;
			} else if (sDayOfWeek.equals("fr")) {
				dayIndex = 8;
			} else if (sDayOfWeek.equals("sa")) {
				dayIndex = 9;
			}
		}
		return dayIndex;
	}

	private String today() {
		// Zeit und Datum vom Server ermitteln.
		//
		TimeService fdate = new CajoTimeAccess(this.dbConnection);
		String currentDateTime = fdate.currentDateTime();

		return currentDateTime;
	}

	private void fillScheduleCB() {
		StringComboBoxModel model = new StringComboBoxModel();
		String[] names = getDataAccess().getNamesFromSchedules();
		// If there are no names, the model stays empty and nothing is selected.
		if (names != null) {
			model.setItems(names);
		}
		setScheduleCBModel(model);
		getScheduleCB().setModel(getScheduleCBModel());
		if (getScheduleCB().getItemCount() > 0) {
			getScheduleCB().setSelectedIndex(0);
		}
	}

	private String getMaxIDString() {
		// For example, a largest term id of 41 gives "42".
		int id = getMaxID() + 1;
		return new Integer(id).toString();
	}

	private int getMaxID() {
		return getDataAccess().getMaxIdFromTerms();
	}

	/**
	 * Rotates right in place, one step per pass, and returns the same array. For example, {1,2,3}
	 * rotated once gives {3,1,2}. If times is 0 or less, nothing changes. An empty array with
	 * times above 0 throws.
	 */
	private int[] rotateArray(int[] dist, int times) {
		for (int i = 0; i < times; i++) {
			int last = dist[dist.length - 1];
			for (int cnt = dist.length - 1; cnt > 0; cnt--) {
				dist[cnt] = dist[cnt - 1];
			}
			dist[0] = last;
		}
		return dist;
	}

	class CmdEventSymActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == cmdEventPanel.getButtonAuswahl()) {
				Auswahl_actionPerformed(event);
			}
		}
	}

	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			// Dispatches by the identity of the source component, so each button must be the same
			// instance the getter returns.
			if (object == ScheduleDialog.this.getOk()) {
				Ok_actionPerformed(event);
			} else if (object == ScheduleDialog.this.getApply()) {
				Apply_actionPerformed(event);
			} else if (object == ScheduleDialog.this.getDelete()) {
				Delete_actionPerformed(event);
			} else if (object == ScheduleDialog.this.getCancel()) {
				Cancel_actionPerformed(event);
			} else if (object == ScheduleDialog.this.getTaskAuftragRB()) {
				taskAuftragRB_actionPerformed(event);
			} else if (object == ScheduleDialog.this.getTaskAuftragsgruppeRB()) {
				taskAuftragsgruppeRB_actionPerformed(event);
			} else if (object == ScheduleDialog.this.getBeginButton()) {
				beginButton_actionPerformed(event);
			} else if (object == ScheduleDialog.this.getEndButton()) {
				endButton_actionPerformed(event);
			} else if (object == ScheduleDialog.this.getTaskMemButton()) {
				taskMemButton_actionPerformed(event);
			} else if (object == ScheduleDialog.this.getMediaMemButton()) {
				mediaMemButton_actionPerformed(event);
			}
		}
	}

	private void Ok_actionPerformed(ActionEvent event) {
		getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The dialog is only closed when applying succeeded. On failure it stays open with its
		// input.
		if (Apply_actionPerformed(event)) {
			doDisposeAction();
		}
		getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	};

	public void Auswahl_actionPerformed(ActionEvent event) {
		CommandsDialog dlg = new CommandsDialog(parent, this, dbConnection);

		dlg.show();
	}

	boolean Apply_actionPerformed(ActionEvent event) {
		sesamLogger.debug("ScheduleDialog.Apply_actionPerformed() mode: " + dialogType);
		getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		boolean success = false;
		boolean isNewlyInserted = false;

		// Prüfung der übergebenen Parameter
		//
		success = ApplyInputCheckForBeginEnd();
		if (success == false) {
			return false;
		}

		if (dialogType.equals("scheduleNew")) {
			success = ApplyInputCheckForScheduleNew();
			if (success == false) {
				return false;
			}
		} else if (dialogType.equals("commandNew")) {
			success = ApplyInputCheckForCommandNew();
			if (success == false) {
				return false;
			}
		} else if (dialogType.equals("newdayNew")) {
			success = ApplyInputCheckForNewdayNew();
			if (success == false) {
				return false;
			}
		} else if (dialogType.equals("scheduleProp")) {
			success = ApplyInputCheckForScheduleProp();
			if (success == false) {
				return false;
			}
		}

		if (dialogType.equals("taskNew")) {
			success = ApplyInputCheckForTaskNew();
			if (success == false) {
				return false;
			}
		}

		if (dialogType.equals("restoreNew")) {
			success = ApplyInputCheckForRestoreNew();
			if (success == false) {
				return false;
			}
		}

		if (dialogType.startsWith("migration")) {
			success = ApplyInputCheckForMigration();
			if (success == false) {
				return false;
			}
		}

		// Cleared before changeBase runs, so starting a migration does not update the schedule
		// table.
		if (dialogType.equals("migrationStart")) {
			doScheduleTableUpdate = false;
		}

		// Nun erst wird geändert.
		//
		isNewlyInserted = changeBase();

		// Die Treebearbeitung
		//
		ApplyUpdateTreePanel(isNewlyInserted);

		// Möglichkeit, dass der Schedule gewechselt wurde
		//
		if ((dialogType.equals("taskProp") || dialogType.equals("restoreProp")
				|| dialogType.equals("migrationProp") || dialogType.equals("mediapoolsProp")
				|| dialogType.equals("commandProp") || dialogType.equals("newdayProp"))
				&& (memSchedule.equals(getCurrentSchedule()) == false)) {
			IconNode newParentNode = treePanel.findNode(getCurrentSchedule());
			if (newParentNode != null) {
				treePanel.removeCurrentNode();
				addTreeObject(newParentNode);
			}
			treePanel.revalidate();
			treePanel.repaint();
		}

		isNewlyCalculated = false;
		// Any term left for the schedule counts as recalculated and triggers the daemon call
		// below.
		int cnt = getDataAccess().getCount("terms", "schedule", getCurrentSchedule());
		if (cnt > 0) {
			isNewlyCalculated = true;
		}

		// Daemon notification.
		//
		if (dialogType.equals("taskNew") || dialogType.equals("restoreNew")
				|| dialogType.equals("mediapoolsNew") || dialogType.equals("commandNew")
				|| dialogType.equals("newdayNew") || dialogType.equals("migrationStart")
				|| isNewlyCalculated) {
			sesamLogger.debug("Apply_actionPerformed() call SesamRemoteShell for "
					+ getCurrentSchedule());
			SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
			// Asks the server to rebuild the daily schedule for the current schedule after new
			// entries or changed terms.
			srs.makeCommandString("A", "dailySchedule", "", "", "", getCurrentSchedule(), "", "",
					"", "");
			srs.callRemoteShel();
		}

		// Zum Schluss kleines Fenster nur bei Migration.
		//
		if (dialogType.equals("migrationStart")) {
			TimedDialog timedDialog = new TimedDialog(sTitle, "",
					LocalStrings.getString("ScheduleDialog.Migration_started"), "", 1500);
			timedDialog.setModal(true);
			timedDialog.show();
		}

		getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	private void ApplyUpdateTreePanel(boolean isNewlyInserted) {
		// "New" must come after a prefix (e.g. "taskNew"), so a type that starts with "New" does
		// not match. A new entry only adds a node if the insert succeeded.
		if ((dialogType.indexOf("New") > 0) && isNewlyInserted) {
			addTreeObject();
			return;
		} else if (dialogType.equals("migrationStart")) {
			// TabTree wird beim Start einer Migration nicht aktualisiert.
			//
			return;
		}

		// Die Treebearbeitung
		//
		StringBuffer sb = new StringBuffer();

		// The label has the form prio text, priority, ") ", then the schedule for the
		// "...Auftrag"/"...Component" variants or the object otherwise.
		if (dialogType.equals("scheduleProp")) {
			sb.append(getCurrentSchedule());
		} else if (dialogType.startsWith("taskProp")) {
			sb.append(LocalStrings.getString("ScheduleDialog._Prio"));
			sb.append(taskEvent.getPriority());
			sb.append(") ");
			if (dialogType.equals("taskPropAuftrag")) {
				sb.append(taskEvent.getSchedule());
			} else if (dialogType.equals("taskProp")) {
				sb.append(taskEvent.getObject());
			}
		} else if (dialogType.startsWith("restoreProp")) {
			sb.append(LocalStrings.getString("ScheduleDialog._Prio"));
			sb.append(restoreEvent.getPriority());
			sb.append(") ");
			if (dialogType.equals("restorePropAuftrag")) {
				sb.append(restoreEvent.getSchedule());
			} else if (dialogType.equals("restoreProp")) {
				sb.append(restoreEvent.getObject());
			}
		} else if (dialogType.startsWith("migrationProp")) {
			sb.append(LocalStrings.getString("ScheduleDialog._Prio"));
			sb.append(restoreEvent.getPriority());
			sb.append(") ");
			if (dialogType.equals("migrationPropAuftrag")) {
				sb.append(restoreEvent.getSchedule());
			} else if (dialogType.equals("migrationProp")) {
				sb.append(restoreEvent.getObject());
			}
		} else if (dialogType.startsWith("mediapoolsProp")) {
			sb.append(LocalStrings.getString("ScheduleDialog._Prio"));
			sb.append(mediapoolsEvent.getPriority());
			sb.append(") ");
			if (dialogType.equals("mediapoolsPropComponent")) {
				sb.append(mediapoolsEvent.getSchedule());
			} else if (dialogType.equals("mediapoolsProp")) {
				sb.append(mediapoolsEvent.getObject());
			}
		} else if (dialogType.startsWith("commandProp")) {
			sb.append(LocalStrings.getString("ScheduleDialog._Prio"));
			sb.append(commandEvent.getPriority());
			sb.append(") ");
			sb.append(commandEvent.getObject());
		} else if (dialogType.startsWith("newdayProp")) {
			sb.append(LocalStrings.getString("ScheduleDialog._Prio"));
			sb.append(newdayEvent.getPriority());
			sb.append(") ");
			sb.append(newdayEvent.getObject());
		}

		String iconString;
		Object data = schedule.getExec();
		// Only an exec value of "1" (any case) shows the active icon. A null or any other value
		// shows it as switched off.
		if ((data != null) && (data.toString().equalsIgnoreCase("1"))) {
			iconString = "schedule";
		} else {
			iconString = "schedule_off";
		}
		treePanel.modifyCurrentNode(sb.toString(), iconString);
		return;
	}
}
