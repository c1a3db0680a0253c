package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.Table;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.client.media.MediaActionConverter;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.models.StringComboBoxModel;
import java.util.Date;
import java.util.Enumeration;

/**
 * Dialog that copies its schedule and event tabs into Schedule, event and Term objects and stores
 * them through getDataAccess(). Absent values are written as the literal string "null", not as a
 * Java null.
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
	private boolean showingMigrationEventTab = false;
	private boolean showingNewdayEventTab = false;
	
	private Schedule schedule = null;
	private TaskEvent taskEvent = null;
	private RestoreEvent restoreEvent = null;
	private MediapoolsEvent mediapoolsEvent = null;
	private CommandEvent commandEvent = null;
	private Command command = null;
	private NewdayEvent newdayEvent = null;
	private Term term = null;
	
	private TabTree treePanel;
	
	private boolean useOffsetColumn = false;
	private boolean useSuppressColumn = false;
	
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	// Verdeckte Kopie des Label-ComboBoxModels, ueber den Index der Label-ComboBox angesprochen
	private StringComboBoxModel hiddenLabelCBModel = new StringComboBoxModel();
	
	
	
	/**
	 * Fills mediapoolsEvent from the media tab. Flags are strings "1"/"0", and missing drive,
	 * label or emergency values become the text "null".
	 */
	private void putValuesToMediapoolsEventsTable(String currSchedule) {
		
		// Die Schedule
		mediapoolsEvent.setSchedule(currSchedule);
		
		// Die Aktion
		mediapoolsEvent.setAction(MediaActionConverter
				.getSelectedRbAction(getMediaEventPanel()));
		
		// Die Prioritaet
		mediapoolsEvent.setPriority(getMediaLevel());
		
		// Die Unterdrueckung
		if (useSuppressColumn) {
			if (getMediaSuppressCB().isSelected()) {
				mediapoolsEvent.setSuppress("1");
			} else {
				mediapoolsEvent.setSuppress("0");
			}
		}
		
		// Der Owner
		mediapoolsEvent.setOwner(Globals.getClipped("user")); //$NON-NLS-1$
		
		// Auf welchem Laufwerk wird mounten und countern moeglich ist, hier wird der Laufwerkname eingetragen
		// Achtung! Ist das Laufwerk " " ,so wird dieser Wert weggelassen
		String sDrive = (String)getLaufwerkCB().getSelectedItem();
		// A missing drive and a drive of a single blank are both treated as a group: grpFlag "1"
		// and drive "null". Only a real drive name gives grpFlag "0".
		if (sDrive == null) { // Auch Gruppe?
			mediapoolsEvent.setGrpFlag("1");
			mediapoolsEvent.setDrive("null");
		} else {
			if (sDrive.compareTo(" ") == 0) { // Auch Gruppe.
				mediapoolsEvent.setGrpFlag("1");
				mediapoolsEvent.setDrive("null");
			} else{
				mediapoolsEvent.setGrpFlag("0");
				mediapoolsEvent.setDrive(sDrive);
			}
		}
		
		// Anzahl Volumes
		mediapoolsEvent.setMCount(getAnzahl());
		
		// Label
		String optionText = getOptionsField().getText().trim();
		// Free text in the options field takes priority over the label combo box.
		if (optionText.length() > 0) {
			mediapoolsEvent.setLabel(optionText);
		} else {
			// The hidden model is read at the visible combo box's selected index, so both models
			// must keep the same order and length.
			int selectedIndex = getBandlabelCB().getSelectedIndex();
			String s = (String)hiddenLabelCBModel.getElementAt(selectedIndex);
			if (s==null || s.length()==0) {
				mediapoolsEvent.setLabel("null");
			} else {
				// The localized GETOLDEST entry is stored as "null", the same as an empty label.
				if (s.equals(GETOLDEST)) {
					mediapoolsEvent.setLabel("null");
				} else {
					mediapoolsEvent.setLabel(s);
				}
			}
		}
		
		// Ersatz Label
		String emergency = (String)getErsatzlabelCB().getSelectedItem();
		// If nothing is selected, the emergency label keeps whatever value the event already had.
		if (emergency != null) {
			if (emergency.equals(GETOLDEST)) {
				mediapoolsEvent.setEmergency("null");
			} else {
				mediapoolsEvent.setEmergency(emergency);
			}
		}
		
		// Medienpool, Object-Feld
		if (dialogType.equals("mediapoolsNewComponent")) {
			mediapoolsEvent.setObject(selectedItemName);
		} else {
			mediapoolsEvent.setObject((String)getMedienPoolCB().getSelectedItem());
		}
	}
	
	/**
	 * Fills restoreEvent from the restore panel. Migration dialogs take the media pools from the
	 * task pool combo box instead of the panel.
	 */
	private void putValuesToRestoreEventsTable(String currSchedule) {
		
		RestoreTaskEventPanel p = getRestoreTaskEventPanel();
		
		// Objektname
		restoreEvent.setObject(p.getRestoreTaskname());
		
		// Die Schedule
		restoreEvent.setSchedule(currSchedule);
		
		// Prioritaet
		restoreEvent.setPriority(getTaskLevel());
		
		// Der Owner
		restoreEvent.setOwner(Globals.getClipped("user")); //$NON-NLS-1$
		
		// Suppress
		restoreEvent.setSuppress(getSuppress());
		
		// Laufwerk
		restoreEvent.setDriveNum(getDrive());
		
		// Interface
		restoreEvent.setIName(getInterface());
		
		// No Parameter
		restoreEvent.setListmode(new String(""));
		
		// absolute
		restoreEvent.setAbsoluteFlag(p.getAbsoluteFlag());
		
		// savesets von
		restoreEvent.setSavesetStart(p.getSavesetStart());
		
		// Savesets bis
		restoreEvent.setSavesetEnd(p.getSavesetEnd());
		
		// jung/alt
		restoreEvent.setMinMax(p.getMinMax());
		
		// Sichtdatum von
		restoreEvent.setDateStart(p.getSichtagStart());
		
		// Sichtdatum bis
		restoreEvent.setDateEnd(p.getSichtagEnd());
		
		// Status
		restoreEvent.setState(p.getStatus());
		
		// CFDITtypes
		restoreEvent.setCfdiType(p.getCFDITtypes());
		
		// Mediapools
		if (dialogType.startsWith("migration")) {
			restoreEvent.setMediaPools(getTaskMediaPool());
		} else {
			restoreEvent.setMediaPools(p.getPools());
		}
		
		// Media tolerance
		restoreEvent.setMediaTolerance(p.getToleranz());
		
		// Media preference
		restoreEvent.setMediaPreference(p.getPreferenz());
		
	}
	
	private void putValuesToTaskEventsTable(String currSchedule) {
		
		// Die Schedule
		taskEvent.setSchedule(currSchedule);
		
		// Prioritaet
		taskEvent.setPriority(getTaskLevel());
		
		// Suppress
		if (useSuppressColumn) taskEvent.setSuppress(getSuppress());
		
		// Owner
		taskEvent.setOwner(Globals.getClipped("user")); //$NON-NLS-1$
		
		// Full-/Differential/Increment/Copy
		String s = (String)getTaskfdicCB().getSelectedItem();
		// The type letter stays empty for any item not listed here. Then setFdiTyp is skipped and
		// the old value is kept. "INC " must keep its trailing blank to match the list entry.
		String fdiTyp = "";
		if (s.equals("FULL")) { //$NON-NLS-1$
			fdiTyp = "F"; //$NON-NLS-1$
		} else if (s.equals("DIFF")){ //$NON-NLS-1$
			fdiTyp = "D"; //$NON-NLS-1$
		} else if (s.equals("INC ")){ //$NON-NLS-1$
			fdiTyp = "I"; //$NON-NLS-1$
		} else if (s.equals("COPY")){ //$NON-NLS-1$
			fdiTyp = "C"; //$NON-NLS-1$
		} 
		// Online/Onsite
		if (!fdiTyp.equals("")) { //$NON-NLS-1$
			// The suffix is H for online and C for offline, so FULL + online gives "FH" and DIFF +
			// offline gives "DC". Any other selection leaves just the single letter.
			if (getOnoffCB().getSelectedItem() != null) {
				String onoff = getOnoffCB().getSelectedItem().toString();
				if (onoff.equals("online")) { //$NON-NLS-1$
					fdiTyp = fdiTyp + "H"; //$NON-NLS-1$
				} else if (onoff.equals("offline")) { //$NON-NLS-1$
					fdiTyp = fdiTyp + "C"; //$NON-NLS-1$
				}
			}
			taskEvent.setFdiTyp(fdiTyp);
		}
		
		// Mediendpool
		String m = (String)getTaskMedienPoolCB().getSelectedItem();
		// With no pool selected, the first pool in the list is used.
		if (m != null && !m.equals("")) { //$NON-NLS-1$
			taskEvent.setMediaPool(m);
		} else {
			taskEvent.setMediaPool((String)getTaskMedienPoolCB().getItemAt(0));
		}
		
		// Band Label
		String l = (String)getLabelCB().getSelectedItem();
		if (l != null && l != "") { //$NON-NLS-1$
			taskEvent.setLabel(l);
		} else {
			taskEvent.setLabel("");
		}
		
		// Das Laufwerk
		taskEvent.setDriveNum(getDrive());
		// Das Interface
		taskEvent.setIName(getInterface());
		
		// For a new term, only the task flag is set here. The tree item and icon values are only
		// logged, and the object field is not changed.
		if (dialogType.equals("newTermForSchedu")) {
			sesamLogger.debug("putValuesToTables() selectedIconName=" + selectedIconName); //$NON-NLS-1$
			
			// Nur Tasks, keine Gruppen
			taskEvent.setGrpFlag("0");
			
			String itemName = treePanel.getSelectedNodeString();
			String iconValue = treePanel.getSelectionPathNode().getIconValue();
			sesamLogger.debug("putValuesToTables() itemName=" + itemName); //$NON-NLS-1$
			sesamLogger.debug("putValuesToTables() iconValue=" + iconValue); //$NON-NLS-1$
		} else if (dialogType.equals("taskNewAuftrag")) {
			// Auftragsgruppe?
			if (selectedIconName.startsWith("task")) {
				taskEvent.setGrpFlag("0");
			} else if (selectedIconName.equals("tskgroup")) {
				taskEvent.setGrpFlag("1");
			}
			
			// Der Objektname
			taskEvent.setObject(selectedItemName);
			
		} else if (dialogType.equals("taskNew")) {
			
			// grpFlag:
			if (getTaskAuftragRB().isSelected()) {
				taskEvent.setGrpFlag("0");
				taskEvent.setObject((String)getTaskAuftragCB().getSelectedItem());
			} else {
				taskEvent.setGrpFlag("1");
				taskEvent.setObject((String)getTaskAuftragsgruppeCB().getSelectedItem());
			}
			
		}
	}
	
	private void putValuesToScheduleTable() {
		
		// Einmalig oder Cyclisch
		if (getBaseTabbedPane().getSelectedComponent() == getOncePanel()) {
			schedule.setCycFlag("0");
		} else {
			schedule.setCycFlag("1");
		}
		
		// Wenn nur einmal ausgefuehrt wird braucht kein Base/Zaehler angegeben werden
		// Wenn cyclisch wird also nach Tag, monat... unterschieden
		if (getBaseTabbedPane().getSelectedComponent() == getDailyPanel()) {
			// Pbase und Count
			if (getDailyDaysRB().isSelected()) {
				schedule.setPBase("DAY"); //$NON-NLS-1$
				String s = getDailyDaysAdjuster().getValue().toString();
				schedule.setPCount(s);
			} else if (getDailyHoursRB().isSelected()) {
				schedule.setPBase("HOU"); //$NON-NLS-1$
				String s = getDailyHoursAdjuster().getValue().toString();
				schedule.setPCount(s);
			} else if (getDailyMinutesRB().isSelected()) {
				schedule.setPBase("MIN"); //$NON-NLS-1$
				String s = getDailyMinutesAdjuster().getValue().toString();
				schedule.setPCount(s);
			}
			
		} else if (getBaseTabbedPane().getSelectedComponent() == getWeeklyPanel()) {
			// Pbase und Count
			schedule.setPBase("WEE"); //$NON-NLS-1$
			String s = getWeeklyAdjuster().getValue().toString();
			schedule.setPCount(s);
			
			// Mo - So
			if (getWeeklyMoCB().isSelected()) {
				schedule.setMo("1"); //$NON-NLS-1$
			} else {
				schedule.setMo("0"); //$NON-NLS-1$
			}
			if (getWeeklyDiCB().isSelected()) {
				schedule.setTu("1"); //$NON-NLS-1$
			} else {
				schedule.setTu("0"); //$NON-NLS-1$
			}
			if (getWeeklyMiCB().isSelected()) {
				schedule.setWe("1"); //$NON-NLS-1$
			} else {
				schedule.setWe("0"); //$NON-NLS-1$
			}
			if (getWeeklyDoCB().isSelected()) {
				schedule.setTh("1"); //$NON-NLS-1$
			} else {
				schedule.setTh("0"); //$NON-NLS-1$
			}
			if (getWeeklyFrCB().isSelected()) {
				schedule.setFr("1"); //$NON-NLS-1$
			} else {
				schedule.setFr("0"); //$NON-NLS-1$
			}
			if (getWeeklySaCB().isSelected()) {
				schedule.setSa("1"); //$NON-NLS-1$
			} else {
				schedule.setSa("0"); //$NON-NLS-1$
			}
			if (getWeeklySoCB().isSelected()) {
				schedule.setSu("1"); //$NON-NLS-1$
			} else {
				schedule.setSu("0"); //$NON-NLS-1$
			}
			
		} else if (getBaseTabbedPane().getSelectedComponent() == getMonthlyPanel()) {
			// PBase
			schedule.setPBase("MON"); //$NON-NLS-1$
			
			// absolute/relative Monate
			if (getMonthlyTagRB().isSelected()) {
				// absolut Monate
				schedule.setAbsFlag("1"); //$NON-NLS-1$
				// Tag
				String s1 = getMonthlyTagAdjuster().getValue().toString();
				schedule.setDayOfMth(s1);
				// Monate
				String s2 = getMonthlyMonateAdjuster().getValue().toString();
				schedule.setPCount(s2);
			} else if (getMonthlyMonatRB().isSelected()) {
				// relative Monate
				
				// Die wievielte Woche?
				int i = getMonthlyAmErstenZweitenCB().getSelectedIndex();
				// Index 4 is "last" and is stored as -1. Other indexes become 1-based, so index 0
				// gives "1" and index 3 gives "4".
				if (i==4) {
					// Wenn 'letzte' ausgewaehlt wurde muss in der Datenbank
					// -1 stehen
					i = -1;
				} else {
					// Arrayindizies beginnen bei null, deswegen plus 1
					i++;
				}
				String s0 = (new Integer(i)).toString();
				schedule.setWkOfMth(s0);
				
				// Absolute Monate = nein
				schedule.setAbsFlag("0"); //$NON-NLS-1$
				
				// Wochentagname
				String sDayOfWeek = convertDay((String)getMonthlyAmWochentagCB().getSelectedItem());
				schedule.setDayOfWk(sDayOfWeek);
				
				// Monate
				String s1 = getMonthlyAmMonateAdjuster().getValue().toString();
				schedule.setPCount(s1);
				
				// Day Offset
				if (useOffsetColumn) {
					String s2 = getMonthlyRelOffsetAdjuster().getValue().toString();
					schedule.setDayOffset(s2);
				}
			}
		} else if (getBaseTabbedPane().getSelectedComponent() == getYearlyPanel()) {
			// PBase
			schedule.setPBase("YEA"); //$NON-NLS-1$
			
			if (getYearlyAbsRB().isSelected()) {
				// absolut Jahre
				schedule.setAbsFlag("1"); //$NON-NLS-1$
				// Tag
				String s1 = getYearlyAbsErstenZweitenAdjuster().getValue().toString();
				schedule.setDayOfMth(s1);
				// Monate
				String s2 = (new Integer(getYearlyAbsMonatCB().getSelectedIndex() + 1)).toString();
				schedule.setMthOfYea(s2);
				// Jahre
				String s3 = getYearlyAbsJahreAdjuster().getValue().toString();
				schedule.setPCount(s3);
			} else {
				// relative Jahre
				
				// Welche Woche?
				int i = getYearlyRelErstenZweitenCB().getSelectedIndex();
				// Same mapping as for monthly: index 4 becomes -1, every other index becomes index
				// + 1.
				if (i==4) {
					// Wenn 'letzte' ausgewaehlt wurde muss in der Datenbank
					// -1 stehen
					i = -1;
				} else {
					// Arrayindizies beginnen bei null, deswegen plus 1
					i++;
				}
				
				// Absolute Jahre = nein
				schedule.setAbsFlag("0"); //$NON-NLS-1$
				
				// Die wievielte Woche?
				String s0 = (new Integer(i)).toString();
				schedule.setWkOfMth(s0);
				
				// Welcher Wochentag?
				String s1 = (String)getYearlyRelWochentagCB().getSelectedItem();
				schedule.setDayOfWk(convertDay(s1));
				
				// Monate
				String s2 = (new Integer(getYearlyRelMonatCB().getSelectedIndex() + 1)).toString();
				schedule.setMthOfYea(s2);
				
				// Jahre
				String s3 = getYearlyRelJahreAdjuster().getValue().toString();
				schedule.setPCount(s3);
				
				// Day Offset
				if (useOffsetColumn) {
					String s4 = getYearlyRelOffsetAdjuster().getValue().toString();
					schedule.setDayOffset(s4);
				}
			}
		} else if (getBaseTabbedPane().getSelectedComponent() == getUserDefPanel()) {
			// PBase
			schedule.setPBase("USR"); //$NON-NLS-1$
			// User-defined schedules always get a count of 1.
			schedule.setPCount("1"); //$NON-NLS-1$
		}
		
		// Nur starten wenn Exec auf Ja steht.
		if (getYesRB().isSelected()) {
			schedule.setExec("1"); //$NON-NLS-1$
			String sStart = getSpinnerValue((Date)getStartAdjuster().getValue());
			schedule.setStartTime(sStart);
			int durationHours = ScheduleCalculator.getSpinnerHours((Date)getSchedulePanel().getDurationAdjuster().getValue());
			int durationMinutes = ScheduleCalculator.getSpinnerMinutes((Date)getSchedulePanel().getDurationAdjuster().getValue());
			String possibleZero = "";
			// Minutes are padded but hours are not, so 2 h 5 min gives "2:05" and 12 h 30 min
			// gives "12:30".
			if (durationMinutes < 10)
				possibleZero = "0";
			String sDuration = String.valueOf(durationHours) + ":" + possibleZero + String.valueOf(durationMinutes);
			schedule.setDuration(sDuration);
		} else {
			// With Exec off, start time and duration are not written and keep their previous
			// values.
			schedule.setExec("0"); //$NON-NLS-1$
		}
		
		// AbsFlag auf "0" setzen, falls kein Wert vorhanden
		String str = schedule.getAbsFlag();
		// Daily, weekly, once and user-defined schedules never set absFlag, so an empty or missing
		// value is defaulted to "0".
		if (str==null) {
			schedule.setAbsFlag("0");
		} else if (str.equals("")) {
			schedule.setAbsFlag("0");
		}
		
		// Startdatum
		new FormatedDate();
		Date startDate = getBeginTextField().getDate();
		
		// Without a start date, the method returns before start and end date are written, so both
		// keep their previous values.
		if (startDate == null)
		    return;
		
		schedule.setStartDate(DateUtils.dateToTableFormat(startDate));
		
		// Enddatum
		if (getUseEndCheckBox().isSelected()) {
			String endDate = DateUtils.dateToTableFormat(getEndTextField().getDate());
			// A null end date also returns early and keeps the old end date.
			if (endDate == null)
			    return;
			schedule.setEndDate(endDate);
		} else {
			// Without an end date the string "null" is stored, not an empty value.
			schedule.setEndDate("null");
		}
	}
	
	
	private int getSpinnerHours(Date d) {
		int ss = d.getSeconds();
		int hh = d.getHours();
		hh += ss*24;
		return hh;
	}
	
	private int getSpinnerMinutes(Date d) {
		int mm = d.getMinutes();
		return mm;
	}
	
	/**
	 * Formats the start time as zero-padded "HH:mm", for example 7:05 gives "07:05".
	 */
	private String getSpinnerValue(Date d) {
		int ss = d.getSeconds();
		int hh = d.getHours();
		int mm = d.getMinutes();
		
		StringBuffer sb = new StringBuffer();
		if (hh < 10) sb.append("0");
		sb.append(hh);
		sb.append(":");
		if (mm < 10) sb.append("0");
		sb.append(mm);
		
		return sb.toString();
	}
	
	
	
	
	/**
	 * Erstellt ein SQL-Statement, das die Zeilen der Tabelle zaehlt, deren
	 * Spalten mit den Werten des Events uebereinstimmen.
	 * 
	 * @param t		Table: Die Tabelle mit dem Event (z.B. commandTable) 
	 * @param tableName Tabellenname (z.B. 'command')
	 * @param filterKey Name der Spalte die von count() nicht beachtet werden soll
	 * @return Das SQL-Statement
	 */
	String setDynamicQuery(Table t, String tableName, String filterKey) {
		// Only columns whose key and value are both non-empty and whose key differs from filterKey
		// become conditions.
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT count(*) FROM ");
		sb.append(tableName);
		sb.append(" WHERE ");
		Enumeration keys = t.col.keys();
		while (keys.hasMoreElements()) {
			String key = (String)keys.nextElement();
			String val = (String)t.col.get(key);
			if (key != null && val != null) {
				if (!key.equals("") && !val.equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
					// Die Filterspalte soll ignoriert werden
					if (key.compareTo(filterKey) != 0) {
						sb.append(key);
						// The string "null" becomes an IS null test, matching how the put methods
						// mark missing values.
						if (val.equals("null")) { //$NON-NLS-1$
							sb.append(" IS null"); //$NON-NLS-1$
						} else {
							sb.append("='"); //$NON-NLS-1$
							// Hochkommas im Wert verdoppeln
							sb.append(val.replace("'", "''"));
							sb.append("'"); //$NON-NLS-1$
						}
						sb.append(" AND "); //$NON-NLS-1$
					}
				}
			}
		}
		String query = sb.toString();
		// Cutting the last five characters removes the trailing " AND ".
		query = query.substring(0, query.length()-5);
		
		return query;
	}
	
	/**
	 * Uebernimmt die Werte des Dialogs in die internen Tabellen und aktualisiert
	 * bzw. fuegt die Schedule und die Events der angezeigten Reiter ein
	 * (doScheduleTableUpdate, doTableUpdate). Anschliessend wird der Termin
	 * neu berechnet und gespeichert.
	 * 		
	 * @return	true bedeutet, dass ein inserted wurde, wenn geupdatet wird -> false
	 */
	boolean changeBase() {
		// Each insert overwrites this flag. The result is that of the last shown tab stored in
		// insert mode, or of the schedule insert when no event tab is shown.
		boolean isNewlyInserted = false;
		sesamLogger.debug("ScheduleDialog.changeBase() doScheduleTableUpdate=" //$NON-NLS-1$
				+ doScheduleTableUpdate + ", doTableUpdate=" + doTableUpdate); //$NON-NLS-1$
		
		// Alle Eintragungen die aktualisiert werden sollen
		// in den internen Tabellen setzen
		putValuesToTables();
		
		// Erst schedule durchfuehren
		if (doScheduleTableUpdate) {
			updateScheduleTable();
		} else { 
			isNewlyInserted = insertScheduleTable();
		}
		
		// Jetzt die einzelnen Events testen
		
		if (showingTaskEventTab) {
			// One doTableUpdate flag decides insert or update for every shown event tab.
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
		
		if (showingMigrationEventTab) {
			if (doTableUpdate) {
				updateMigrationEventsTable();
			} else {
				isNewlyInserted = insertMigrationEventsTable();
			}
		}
		
		if (showingNewdayEventTab) {
			if (doTableUpdate) {
				updateNewdayEventsTable();
			} else {
				isNewlyInserted = insertNewdayEventsTable();
			}
		}
		
		// Den Wert im Objekt jetzt neu berechnen
		sesamLogger.debug("update table terms");
		// Computes the next run from the stored values. It runs even if an insert above returned
		// false.
		calculateNextExec();
		// A term without an ID is updated only in its execution times, looked up by schedule. A
		// term with an ID is updated in full.
		if (term.getId()==null || term.getId().length()==0) {
			getDataAccess().updateTermsExec(term.getNextExec(), term.getNextEnd(), term.getSchedule());
		} else {
			getDataAccess().updateTerm(term);
		}
		
		return isNewlyInserted;
	}
	
	
	
	
	/**
	 * Inserts the newday event and a term of type "N" under the same ID. Returns false without
	 * storing anything if an event with that ID already exists.
	 */
	private boolean insertNewdayEventsTable() {
		// Die hoechste ID ermitteln
		String id = getMaxIDString();
		
		// Die neue ID die hoechste + 1
		newdayEvent.setId(id);
		
		// Die neue ID der Schedule mitgeben
		// -> Termin wird auf das NewdayEvent zeigen
		term.setId(id);
		
		// Vor dem einfuegen ueberpruefen, ob ein Event mit
		// dieser ID schon besteht
		NewdayEvent duplicate = getDataAccess().getNewdayEvent(id);
		// The term ID has already been set at this point, even when the method returns here.
		if (duplicate != null) {
			// EventID schon vorhanden
			return false;
		}
		
		newdayEvent.setInsert(true);
		
		// The event is stored even if storing the term fails afterwards. The result is then false,
		// but the event row remains.
		boolean result1 = getDataAccess().storeNewdayEvent(newdayEvent);
		
		// Einfuegen in Table terms
		term.setId(id);
		term.setType("N");
		calculateNextExec();
		term.setOriginalId(id);
		term.setInsert(true);
		
		
		boolean result2 = getDataAccess().storeTerm(term);
		
		if (result1 && result2) {
			return true;
		}
		return false;
	}
	
	/**
	 * Update path: originalId is set to the current term ID before storing the term. The result is
	 * true only if both stores succeed.
	 */
	private boolean updateNewdayEventsTable() {
		newdayEvent.setUpdate(true);
		
		boolean result1 = getDataAccess().storeNewdayEvent(newdayEvent);
		
		calculateNextExec();
		term.setOriginalId(term.getId());
		term.setUpdate(true);
		
		boolean result2 = getDataAccess().storeTerm(term);
		
		if (result1 && result2) {
			return true;
		}
		return false;
	}
	
	/**
	 * Erstellt den Eintrag in der Tabelle command und den
	 * dazugehoerigen Termin.
	 * 
	 * @return	true, wenn CommandEvent und Termin eingefuegt wurden;
	 * 			false, wenn die ID schon vergeben ist oder das Insert fehlschlug.
	 */
	private boolean insertCommandEventsTable() {
		// Die hoechste ID ermitteln
		String id = getMaxIDString();
		
		// Die neue ID die hoechste + 1
		commandEvent.setId(id);
		// Die neue ID der Schedule mitgeben
		// -> Termin wird auf das CommandEvent zeigen
		term.setId(id);
		
		// Type eintragen
		command.setType("X");
		
		// Vor dem einfuegen ueberpruefen ob ein Event mit dieser ID schon
		// besteht. Wenn true wird keine neue Zeile in die Terms eingetragen
		// -> false geht zurueck
		CommandEvent duplicate = getDataAccess().getCommandEvent(id);
		if (duplicate != null) {
			// Eintrag mit dieser ID in der Tabelle commands vorhanden
			return false;
		}
		
		// For commands, originalId is set before the insert as well as before updates.
		commandEvent.setOriginalId(commandEvent.getId());
		commandEvent.setInsert(true);
		
		boolean result1 = getDataAccess().storeCommandEvent(commandEvent);
		
		// Einfuegen in Table terms
		// Die neue ID der Schedule mitgeben
		// -> Termin wird auf das CommandEvent zeigen; siehe oben
		term.setId(id);
		term.setType("X");
		calculateNextExec();
		term.setOriginalId(id);
		term.setInsert(true);
		
		boolean result2 = getDataAccess().storeTerm(term);
		
		if (result1 && result2) {
			return true;
		}
		return false;
	}
	
	/**
	 * Fuegt ein neues Migration-Event in Event- und Termintabelle ein.
	 * @return true Nur wenn Migration-Eintrag erfolgreich war
	 */
	private boolean insertMigrationEventsTable() {
		// Die hoechste ID ermitteln
		String id = getMaxIDString();
		
		// Die neue ID die hoechste + 1
		getMigrationEvent().setId(id);
		// Die neue ID der Schedule mitgeben
		// -> Termin wird auf das MigrationEvent zeigen
		term.setId(id);
		
		// Vor dem einfuegen ueberpruefen ob ein Event mit dieser ID schon
		// besteht. Wenn true wird keine neue Zeile in die Terms eingetragen
		// -> false geht zurueck
		MigrationEvent duplicate = getDataAccess().getMigrationEvent(id);
		if (duplicate != null) {
			// Eintrag mit dieser ID bei den Migration-Events vorhanden
			return false;
		}
		
		getMigrationEvent().setOriginalId(getMigrationEvent().getId());
		getMigrationEvent().setInsert(true);
		
		boolean result1 = getDataAccess().insertMigrationEvent(getMigrationEvent());
		
		// Unlike the other inserts, the term is only stored when the migration event insert
		// succeeded. Migration terms have type "C".
		if (result1) {
			// Einfuegen in Table terms
			// -> Termin wird auf das MigrationEvent zeigen; siehe oben
			term.setType("C");
			calculateNextExec();
			term.setOriginalId(id);
			term.setInsert(true);
			
			return getDataAccess().storeTerm(term);
		}
		return false;
	}
	
	/**
	 * The update paths set originalId to the current ID before storing.
	 */
	private boolean updateCommandEventsTable() {
		commandEvent.setOriginalId(commandEvent.getId());
		commandEvent.setUpdate(true);
		
		boolean result1 = getDataAccess().storeCommandEvent(commandEvent);
		
		// Event
		calculateNextExec();
		term.setOriginalId(term.getId());
		term.setUpdate(true);
		
		boolean result2 = getDataAccess().storeTerm(term);
		
		if (result1 && result2) {
			return true;
		}
		return false;
	}
	
	private boolean updateMigrationEventsTable() {
		getMigrationEvent().setOriginalId(getMigrationEvent().getId());
		getMigrationEvent().setUpdate(true);
		boolean result1 = getDataAccess().updateMigrationEvent(getMigrationEvent());
		
		// Event
		calculateNextExec();
		term.setOriginalId(term.getId());
		term.setUpdate(true);
		boolean result2 = getDataAccess().storeTerm(term);
		
		if (result1 && result2) {
			return true;
		}
		return false;
	}
	
	/**
	 * Inserts the media event and a term of type "M" under the same ID. The event row remains even
	 * if storing the term fails.
	 */
	private boolean insertMediapoolsEventsTable() {
		// Die hoechste ID ermitteln
		String id = getMaxIDString();
		
		// Die neue ID die hoechste + 1
		mediapoolsEvent.setId(id);
		
		// Die neue ID der Schedule mitgeben
		// -> Termin wird auf das MediapoolEvent zeigen
		term.setId(id);
		
		// Vor dem einfuegen ueberpruefen ob ein Event mit dieser ID schon
		// besteht. Wenn true wird keine neue Zeile in die Terms eingetragen
		// und einfuegen wird ausgesetzt. -> false geht zurueck
		MediapoolsEvent duplicate = getDataAccess().getMediapoolsEvent(id);
		if (duplicate != null) {
			// Eintrag mit dieser ID in der Tabelle Mediapools vorhanden
			return false;
		}
		
		mediapoolsEvent.setInsert(true);
		
		boolean result1 = getDataAccess().storeMediapoolsEvent(mediapoolsEvent);
		
		// Einfuegen in Table terms
		// Die neue ID der Schedule mitgeben
		// -> Termin wird auf das MediapoolsEvent zeigen; siehe oben
		term.setId(id);
		term.setType("M");
		calculateNextExec();
		term.setOriginalId(term.getId());
		term.setInsert(true);
		
		boolean result2 = getDataAccess().storeTerm(term);
		
		if (result1 && result2) {
			return true;
		}
		return false;
	}
	
}
