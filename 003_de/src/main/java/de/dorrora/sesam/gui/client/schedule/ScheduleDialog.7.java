package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.Table;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;
import java.util.Date;
import java.util.Enumeration;

/**
 * Dialog that copies its widget values into a Schedule, one event object and a Term, then stores
 * them. The showing*Tab flags choose which event kind is written, and doTableUpdate picks update
 * over insert for it.
 */
public class ScheduleDialog extends UpdateableJDialog {
	private String selectedIconName;
	private String selectedItemName;

	private String dialogType;

	private String GETOLDEST = LocalStrings.getString("ScheduleDialog._acc_GETOLDEST");

	private boolean doScheduleTableUpdate = false;
	private boolean doTableUpdate;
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

	TabTree treePanel;

	private boolean useOffsetColumn = false;
	private boolean useSuppressColumn = false;
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Fills mediapoolsEvent from the widgets. Empty choices are stored as the literal text "null",
	 * not as Java null.
	 */
	private void putValuesToMediapoolsEventsTable(String currSchedule) {
		mediapoolsEvent.setSchedule(currSchedule);
		mediapoolsEvent.setPriority(getMediaLevel());
		// The suppress value is only set when the suppress column is in use; otherwise whatever
		// the event already held is kept.
		if (useSuppressColumn) {
			if (getMediaSuppressCB().isSelected()) {
				mediapoolsEvent.setSuppress("1");
			} else {
				mediapoolsEvent.setSuppress("0");
			}
		}
		mediapoolsEvent.setOwner(Globals.getClipped("user"));

		// A null or single-space drive selection means no single drive: group flag "1" and drive
		// "null". Any other entry gives group flag "0" and that drive.
		String sDrive = (String) getLaufwerkCB().getSelectedItem();
		if (sDrive == null) {
			mediapoolsEvent.setGrpFlag("1");
			mediapoolsEvent.setDrive("null");
		} else if (sDrive.compareTo(" ") == 0) {
			mediapoolsEvent.setGrpFlag("1");
			mediapoolsEvent.setDrive("null");
		} else {
			mediapoolsEvent.setGrpFlag("0");
			mediapoolsEvent.setDrive(sDrive);
		}
		mediapoolsEvent.setMCount(getAnzahl());

		String s = (String) getBandlabelCB().getSelectedItem();
		if (s != null) {
			// The GETOLDEST entry is stored as "null". A null selection leaves the label
			// untouched.
			if (s.equals(GETOLDEST)) {
				mediapoolsEvent.setLabel("null");
			} else {
				mediapoolsEvent.setLabel(s);
			}
		}

		s = (String) getErsatzlabelCB().getSelectedItem();
		if (s != null) {
			if (s.equals(GETOLDEST)) {
				mediapoolsEvent.setEmergency("null");
			} else {
				mediapoolsEvent.setEmergency(s);
			}
		}

		// A dialog opened on a media pool node uses that node's name; otherwise the pool comes
		// from the combo box.
		if (dialogType.equals("mediapoolsNewComponent")) {
			mediapoolsEvent.setObject(selectedItemName);
		} else {
			mediapoolsEvent.setObject((String) getMedienPoolCB().getSelectedItem());
		}
	}

	/**
	 * Fills restoreEvent from the restore panel. Listmode is always set to the empty string.
	 */
	private void putValuesToRestoreEventsTable(String currSchedule) {

		RestoreTaskEventPanel p = getRestoreTaskEventPanel();

		restoreEvent.setObject(p.getRestoreTaskname());

		restoreEvent.setSchedule(currSchedule);
		restoreEvent.setPriority(getTaskLevel());
		restoreEvent.setOwner(Globals.getClipped("user"));

		restoreEvent.setSuppress(getSuppress());
		restoreEvent.setDriveNum(getDrive());
		restoreEvent.setIName(getInterface());
		restoreEvent.setListmode(new String(""));

		restoreEvent.setAbsoluteFlag(p.getAbsoluteFlag());
		restoreEvent.setSavesetStart(p.getSavesetStart());
		restoreEvent.setSavesetEnd(p.getSavesetEnd());
		restoreEvent.setMinMax(p.getMinMax());
		restoreEvent.setDateStart(p.getSichtagStart());
		restoreEvent.setDateEnd(p.getSichtagEnd());
		restoreEvent.setState(p.getStatus());
		restoreEvent.setCfdiType(p.getCFDITtypes());

		// Migration dialogs take the pools from the task media pool widget instead of the restore
		// panel.
		if (dialogType.startsWith("migration")) {
			restoreEvent.setMediaPools(getTaskMediaPool());
		} else {
			restoreEvent.setMediaPools(p.getPools());
		}
		restoreEvent.setMediaTolerance(p.getToleranz());
		restoreEvent.setMediaPreference(p.getPreferenz());

	}

	/**
	 * Fills taskEvent. How the object and group flag are set depends on dialogType.
	 */
	private void putValuesToTaskEventsTable(String currSchedule) {
		taskEvent.setSchedule(currSchedule);
		taskEvent.setPriority(getTaskLevel());
		if (useSuppressColumn) {
			taskEvent.setSuppress(getSuppress());
		}
		taskEvent.setOwner(Globals.getClipped("user"));

		// The type is one letter, plus "H" for online or "C" for offline, so "FULL" with online
		// gives "FH". "INC " has a trailing space. An unlisted type leaves the stored type
		// unchanged.
		String s = (String) getTaskfdicCB().getSelectedItem();
		String fdiTyp = "";
		if (s.equals("FULL")) {
			fdiTyp = "F";
		} else if (s.equals("DIFF")) {
			fdiTyp = "D";
		} else if (s.equals("INC ")) {
			fdiTyp = "I";
		} else if (s.equals("COPY")) {
			fdiTyp = "C";
		}

		if (!fdiTyp.equals("")) {
			if (getOnoffCB().getSelectedItem() != null) {
				String onoff = getOnoffCB().getSelectedItem().toString();
				if (onoff.equals("online")) {
					fdiTyp += "H";
				} else if (onoff.equals("offline")) {
					fdiTyp += "C";
				}
			}
			taskEvent.setFdiTyp(fdiTyp);
		}

		// With no usable selection, the first pool in the list is used.
		String m = (String) getTaskMedienPoolCB().getSelectedItem();
		if (m != null && m != "") {
			taskEvent.setMediaPool(m);
		} else {
			taskEvent.setMediaPool((String) getTaskMedienPoolCB().getItemAt(0));
		}

		String l = (String) getLabelCB().getSelectedItem();
		if (l != null && l != "") {
			taskEvent.setLabel(l);
		} else {
			taskEvent.setLabel("");
		}

		taskEvent.setDriveNum(getDrive());
		taskEvent.setIName(getInterface());

		// For this dialog type only the group flag is set. The tree selection is logged, and the
		// object is not changed here.
		if (dialogType.equals("newTermForSchedu")) {
			sesamLogger.debug("putValuesToTables() selectedIconName=" + selectedIconName);
			taskEvent.setGrpFlag("0");
			String itemName = treePanel.getSelectedNodeString();
			String iconValue = treePanel.getSelectionPathNode().getIconValue();
			sesamLogger.debug("putValuesToTables() itemName=" + itemName);
			sesamLogger.debug("putValuesToTables() iconValue=" + iconValue);
		} else if (dialogType.equals("taskNewAuftrag")) {
			// "task" gives group flag "0" and "tskgroup" gives "1". Any other icon name leaves the
			// flag unchanged.
			if (selectedIconName.equals("task")) {
				taskEvent.setGrpFlag("0");
			} else if (selectedIconName.equals("tskgroup")) {
				taskEvent.setGrpFlag("1");
			}
			taskEvent.setObject(selectedItemName);
		} else if (dialogType.equals("taskNew")) {
			if (getTaskAuftragRB().isSelected()) {
				taskEvent.setGrpFlag("0");
				taskEvent.setObject((String) getTaskAuftragCB().getSelectedItem());
			} else {
				taskEvent.setGrpFlag("1");
				taskEvent.setObject((String) getTaskAuftragsgruppeCB().getSelectedItem());
			}
		}
	}

	/**
	 * Writes the chosen recurrence tab into schedule. Only the Once tab is non-cyclic (cycFlag
	 * "0").
	 */
	private void putValuesToScheduleTable() {
		if (getBaseTabbedPane().getSelectedComponent() == getOncePanel()) {
			schedule.setCycFlag("0");
		} else {
			schedule.setCycFlag("1");
		}

		if (getBaseTabbedPane().getSelectedComponent() == getDailyPanel()) {
			if (getDailyDaysRB().isSelected()) {
				schedule.setPBase("DAY");
				String s = getDailyDaysAdjuster().getValue().toString();
				schedule.setPCount(s);
			} else if (getDailyHoursRB().isSelected()) {
				schedule.setPBase("HOU");
				String s = getDailyHoursAdjuster().getValue().toString();
				schedule.setPCount(s);
			} else if (getDailyMinutesRB().isSelected()) {
				schedule.setPBase("MIN");
				String s = getDailyMinutesAdjuster().getValue().toString();
				schedule.setPCount(s);
			}
		} else if (getBaseTabbedPane().getSelectedComponent() == getWeeklyPanel()) {
			schedule.setPBase("WEE");
			String s = getWeeklyAdjuster().getValue().toString();
			schedule.setPCount(s);
			if (getWeeklyMoCB().isSelected()) {
				schedule.setMo("1");
			} else {
				schedule.setMo("0");
			}
			if (getWeeklyDiCB().isSelected()) {
				schedule.setTu("1");
			} else {
				schedule.setTu("0");
			}
			if (getWeeklyMiCB().isSelected()) {
				schedule.setWe("1");
			} else {
				schedule.setWe("0");
			}
			if (getWeeklyDoCB().isSelected()) {
				schedule.setTh("1");
			} else {
				schedule.setTh("0");
			}
			if (getWeeklyFrCB().isSelected()) {
				schedule.setFr("1");
			} else {
				schedule.setFr("0");
			}
			if (getWeeklySaCB().isSelected()) {
				schedule.setSa("1");
			} else {
				schedule.setSa("0");
			}
			if (getWeeklySoCB().isSelected()) {
				schedule.setSu("1");
			} else {
				schedule.setSu("0");
			}
		} else if (getBaseTabbedPane().getSelectedComponent() == getMonthlyPanel()) {
			schedule.setPBase("MON");
			if (getMonthlyTagRB().isSelected()) {
				schedule.setAbsFlag("1");
				String s1 = getMonthlyTagAdjuster().getValue().toString();
				schedule.setDayOfMth(s1);
				String s2 = getMonthlyMonateAdjuster().getValue().toString();
				schedule.setPCount(s2);
			} else if (getMonthlyMonatRB().isSelected()) {
				// Combo indexes 0 to 3 are stored as weeks 1 to 4, and index 4 is stored as -1.
				// For example, index 2 gives "3".
				int i = getMonthlyAmErstenZweitenCB().getSelectedIndex();
				if (i == 4) {
					i = -1;
				} else {
					i++;
				}
				String s0 = new Integer(i).toString();
				schedule.setWkOfMth(s0);
				schedule.setAbsFlag("0");
				String sDayOfWeek = convertDay((String) getMonthlyAmWochentagCB().getSelectedItem());
				schedule.setDayOfWk(sDayOfWeek);
				String s1 = getMonthlyAmMonateAdjuster().getValue().toString();
				schedule.setPCount(s1);
				if (useOffsetColumn) {
					String s2 = getMonthlyRelOffsetAdjuster().getValue().toString();
					schedule.setDayOffset(s2);
				}
			}
		} else if (getBaseTabbedPane().getSelectedComponent() == getYearlyPanel()) {
			schedule.setPBase("YEA");
			if (getYearlyAbsRB().isSelected()) {
				schedule.setAbsFlag("1");
				String s1 = getYearlyAbsErstenZweitenAdjuster().getValue().toString();
				schedule.setDayOfMth(s1);
				// The month index is zero-based, so January at index 0 is stored as "1".
				String s2 = new Integer(getYearlyAbsMonatCB().getSelectedIndex() + 1).toString();
				schedule.setMthOfYea(s2);
				String s3 = getYearlyAbsJahreAdjuster().getValue().toString();
				schedule.setPCount(s3);
			} else {
				// Same week mapping as the monthly tab: indexes 0 to 3 become 1 to 4, and index 4
				// becomes -1.
				int i = getYearlyRelErstenZweitenCB().getSelectedIndex();
				if (i == 4) {
					i = -1;
				} else {
					i++;
				}
				schedule.setAbsFlag("0");
				String s0 = new Integer(i).toString();
				schedule.setWkOfMth(s0);
				String s1 = (String) getYearlyRelWochentagCB().getSelectedItem();
				schedule.setDayOfWk(convertDay(s1));
				String s2 = new Integer(getYearlyRelMonatCB().getSelectedIndex() + 1).toString();
				schedule.setMthOfYea(s2);
				String s3 = getYearlyRelJahreAdjuster().getValue().toString();
				schedule.setPCount(s3);
				if (useOffsetColumn) {
					String s4 = getYearlyRelOffsetAdjuster().getValue().toString();
					schedule.setDayOffset(s4);
				}
			}
		} else if (getBaseTabbedPane().getSelectedComponent() == getUserDefPanel()) {
			schedule.setPBase("USR");
			schedule.setPCount("1");
		}

		// Start time and duration are only written when execution is enabled.
		if (getYesRB().isSelected()) {
			schedule.setExec("1");

			String sStart = getSpinnerValue((Date) getStartAdjuster().getValue());
			schedule.setStartTime(sStart);
			String sDuration = getSpinnerValue((Date) getDurationAdjuster().getValue());
			schedule.setDuration(sDuration);
		} else {
			schedule.setExec("0");
		}
		// Tabs that never set absFlag (once, daily, weekly, user-defined) get "0" if it is null or
		// empty.
		String str = schedule.getAbsFlag();
		if (str == null) {
			schedule.setAbsFlag("0");
		} else if (str.equals(""))
			schedule.setAbsFlag("0");

		FormatedDate fd = new FormatedDate();

		String startDate = fd.toTableFormat(getBeginTextField().getText());
		schedule.setStartDate(startDate);

		if (getUseEndCheckBox().isSelected()) {
			String endDate = fd.toTableFormat(getEndTextField().getText());
			schedule.setEndDate(endDate);
		} else {
			// Without an end date, the literal "null" is stored.
			schedule.setEndDate("null");
		}
	}

	private int getSpinnerHours(Date d) {
		int ss = d.getSeconds();
		int hh = d.getHours() + ss * 24;
		return hh;
	}

	private int getSpinnerMinutes(Date d) {
		int mm = d.getMinutes();
		return mm;
	}

	/**
	 * Formats as HH:MM with at least two digits per field. For example, 1 s, 2 h and 5 min give hh
	 * = 2 + 24 = 26, which is "26:05".
	 */
	private String getSpinnerValue(Date d) {
		// each second of the spinner value counts as 24 additional hours
		int ss = d.getSeconds();
		int hh = d.getHours() + ss * 24;
		int mm = d.getMinutes();
		StringBuffer sb = new StringBuffer();
		if (hh < 10)
			sb.append("0");
		sb.append(hh);
		sb.append(":");
		if (mm < 10)
			sb.append("0");
		sb.append(mm);
		return sb.toString();
	}

	/**
	 * Builds a count query over the non-empty columns of t, leaving out filterKey. A value of
	 * "null" becomes "IS null". Single quotes are doubled, so it's becomes 'it''s'.
	 */
	String setDynamicQuery(Table t, String tableName, String filterKey) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT count(*) FROM ");
		sb.append(tableName);
		sb.append(" WHERE ");
		Enumeration keys = t.col.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String val = (String) t.col.get(key);
			if (key != null && val != null && !key.equals("") && !val.equals("") && key.compareTo(filterKey) != 0) {
				sb.append(key);
				if (val.equals("null")) {
					sb.append(" IS null");
				} else {
					sb.append("='");
					sb.append(val.replace("'", "''"));
					sb.append("'");
				}
				sb.append(" AND ");
			}
		}
		String query = sb.toString();
		// drop the trailing " AND "
		query = query.substring(0, query.length() - 5);

		return query;
	}

	/**
	 * Widget values must be copied into the entities before anything is stored. The result reports
	 * only the last insert performed, so an event insert overrides the schedule insert result.
	 */
	boolean changeBase() {
		boolean isNewlyInserted = false;
		sesamLogger.debug("ScheduleDialog.changeBase() doScheduleTableUpdate=" + doScheduleTableUpdate + ", doTableUpdate=" + doTableUpdate);
		putValuesToTables();

		if (doScheduleTableUpdate) {
			updateScheduleTable();
		} else {
			isNewlyInserted = insertScheduleTable();
		}
		if (showingTaskEventTab) {
			if (doTableUpdate) {
				updateTaskEventsTable();
			} else {
				isNewlyInserted = insertTaskEventsTable();
			}
		}
		if (showingRestoreEventTab) {
			if (doTableUpdate) {
				updateRestoreEventsTable();
			} else {
				isNewlyInserted = insertRestoreEventsTable();
			}
		}
		if (showingMediaEventTab) {
			if (doTableUpdate) {
				updateMediapoolsEventsTable();
			} else {
				isNewlyInserted = insertMediapoolsEventsTable();
			}
		}
		if (showingCommandEventTab) {
			if (doTableUpdate) {
				updateCommandEventsTable();
			} else {
				isNewlyInserted = insertCommandEventsTable();
			}
		}
		if (showingNewdayEventTab) {
			if (doTableUpdate) {
				updateNewdayEventsTable();
			} else {
				isNewlyInserted = insertNewdayEventsTable();
			}
		}

		// The term is written after the event. Insert paths have already given it the new id, so
		// updateTerm is used. Otherwise the next-execution times are updated by schedule.
		sesamLogger.debug("update table terms");
		calculateNextExec();
		if (term.getId() != null && term.getId().length() != 0) {
			getDataAccess().updateTerm(term);
		} else {
			getDataAccess().updateTermsExec(term.getNextExec(), term.getNextEnd(), term.getSchedule());
		}
		return isNewlyInserted;
	}

	/**
	 * The event and its term share one new id. If an event with that id already exists, nothing is
	 * stored and false is returned, although term already carries the id.
	 */
	private boolean insertNewdayEventsTable() {
		String id = getMaxIDString();
		newdayEvent.setId(id);
		term.setId(id);
		NewdayEvent duplicate = getDataAccess().getNewdayEvent(id);
		if (duplicate != null) {
			return false;
		}
		newdayEvent.setInsert(true);
		boolean result1 = getDataAccess().storeNewdayEvent(newdayEvent);

		term.setId(id);
		term.setType("N");
		// The next execution must be calculated before the term is stored so the stored term holds
		// the new times.
		calculateNextExec();
		term.setOriginalId(id);
		term.setInsert(true);
		boolean result2 = getDataAccess().storeTerm(term);
		return result1 && result2;
	}

	private boolean updateNewdayEventsTable() {
		newdayEvent.setUpdate(true);
		boolean result1 = getDataAccess().storeNewdayEvent(newdayEvent);

		calculateNextExec();
		// originalId identifies the row to update, so it must match the current id.
		term.setOriginalId(term.getId());
		term.setUpdate(true);
		boolean result2 = getDataAccess().storeTerm(term);
		return result1 && result2;
	}

	/**
	 * Same as the newday insert, but the event and the term are typed "X".
	 */
	private boolean insertCommandEventsTable() {
		String id = getMaxIDString();
		commandEvent.setId(id);
		term.setId(id);
		commandEvent.setType("X");
		CommandEvent duplicate = getDataAccess().getCommandEvent(id);
		if (duplicate != null) {
			return false;
		}
		commandEvent.setOriginalId(commandEvent.getId());
		commandEvent.setInsert(true);

		boolean result1 = getDataAccess().storeCommandEvent(commandEvent);

		term.setId(id);
		term.setType("X");
		calculateNextExec();
		term.setOriginalId(id);
		term.setInsert(true);
		boolean result2 = getDataAccess().storeTerm(term);

		return result1 && result2;
	}

	private boolean updateCommandEventsTable() {
		commandEvent.setOriginalId(commandEvent.getId());
		commandEvent.setUpdate(true);
		boolean result1 = getDataAccess().storeCommandEvent(commandEvent);

		calculateNextExec();
		term.setOriginalId(term.getId());
		term.setUpdate(true);
		boolean result2 = getDataAccess().storeTerm(term);

		return result1 && result2;
	}

	/**
	 * Same insert sequence as the other event kinds, with term type "M".
	 */
	private boolean insertMediapoolsEventsTable() {
		String id = getMaxIDString();
		mediapoolsEvent.setId(id);
		term.setId(id);
		MediapoolsEvent duplicate = getDataAccess().getMediapoolsEvent(id);
		if (duplicate != null) {
			return false;
		}
		mediapoolsEvent.setInsert(true);
		boolean result1 = getDataAccess().storeMediapoolsEvent(mediapoolsEvent);

		term.setId(id);
		term.setType("M");
		calculateNextExec();
		term.setOriginalId(term.getId());
		term.setInsert(true);
		boolean result2 = getDataAccess().storeTerm(term);

		return result1 && result2;
	}

	private boolean updateMediapoolsEventsTable() {
		mediapoolsEvent.setOriginalId(mediapoolsEvent.getId());
		mediapoolsEvent.setUpdate(true);
		boolean result1 = getDataAccess().storeMediapoolsEvent(mediapoolsEvent);
		calculateNextExec();
		term.setOriginalId(term.getId());
		term.setUpdate(true);
		boolean result2 = getDataAccess().storeTerm(term);
		return result1 && result2;
	}

	/**
	 * Drive and interface are set again right before storing, and the term is typed "B".
	 */
	private boolean insertTaskEventsTable() {
		String id = getMaxIDString();
		taskEvent.setId(id);
		term.setId(id);
		taskEvent.setDriveNum(getDrive());
		taskEvent.setIName(getInterface());
		MediapoolsEvent duplicate = getDataAccess().getMediapoolsEvent(id);
		if (duplicate != null) {
			return false;
		}
		taskEvent.setOriginalId(taskEvent.getId());
		taskEvent.setInsert(true);
		boolean result1 = getDataAccess().storeTaskEvent(taskEvent);
		term.setId(id);
		term.setType("B");
		calculateNextExec();
		term.setOriginalId(id);
		term.setInsert(true);
		boolean result2 = getDataAccess().storeTerm(term);
		if (!result2) { // insert failed, retry as update
			term.setInsert(false);
			term.setUpdate(true);
			result2 = getDataAccess().storeTerm(term);
		}
		return result1 && result2;
	}

	/**
	 * The event is updated, but the term is first tried as an insert.
	 */
	private boolean updateTaskEventsTable() {
		taskEvent.setOriginalId(taskEvent.getId());
		taskEvent.setUpdate(true);
		boolean result1 = getDataAccess().storeTaskEvent(taskEvent);
		calculateNextExec();
		term.setOriginalId(term.getId());
		term.setInsert(true);
		boolean result2 = getDataAccess().storeTerm(term);
		if (!result2) { // insert failed, retry as update
			term.setInsert(false);
			term.setUpdate(true);
			result2 = getDataAccess().storeTerm(term);
		}
		return result1 && result2;
	}

}
