package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.DateMaker;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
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
import java.awt.Color;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import javax.swing.JOptionPane;

/**
 * Dialog for creating and editing schedules, their events and the calendar term. It also
 * calculates the next execution and the next end shown to the user.
 */
public class ScheduleDialog extends UpdateableJDialog {
	private String selectedItemName;
	private String dialogType;

	// Status, ob GUI gerade gefuellt wird oder nicht
	private boolean isFillDialogFinished;

	// Status, welche Laschen angezeigt werden
	private boolean showingTaskEventTab = false;
	private boolean showingRestoreEventTab = false;
	private boolean showingMediaEventTab = false;
	private boolean showingCommandEventTab = false;
	private boolean showingMigrationEventTab = false;
	private boolean showingNewdayEventTab = false;

	// Schedule to show
	private Schedule schedule = null;
	// Task event to show
	private TaskEvent taskEvent = null;
	// Restore event to show
	private RestoreEvent restoreEvent = null;
	// Mediapools event to show
	private MediapoolsEvent mediapoolsEvent = null;
	// Command event to show
	private CommandEvent commandEvent = null;
	// Command to show
	private Command command = null;
	// Migration event to show
	private MigrationEvent migrationEvent = null;
	// Newday event to show
	private NewdayEvent newdayEvent = null;
	// Copy of the modified migration task, which is used to write the
	// modification back into catalog
	public MigrationTask modifiedMigrationTask = null;

	// Calendar entry
	private Term term = null;

	private TabTree treePanel;
	private LocalDBConns dbConnection;

	// Indicates whether the Offset column should be used or not
	private boolean useOffsetColumn = false;
	private boolean useSuppressColumn = false;

	private UserDefScheduDialog gUDSD = null;
	private String new_name = "";

	private SesamLogger sesamLogger = null;

	{
		sesamLogger = SesamLogger.getInstanceForClient();
	}

	
	// ***********************************************************************
	// calendar calculation upon dialog modification
	// ***********************************************************************

	private void doCalculate() {
		sesamLogger.debug("ScheduleDialog.doCalculate() isFillDialogFinished=" + isFillDialogFinished);
		// Skipped while the dialog is being filled, so values set during filling do not trigger a
		// calculation.
		if(isFillDialogFinished) {
			FormatedDate fd = new FormatedDate();
			// Start um welche Uhrzeit
			Date dStart = (Date) getStartAdjuster().getValue();
			int startHours = dStart.getHours();
			int startMinutes = dStart.getMinutes();
			int startSeconds = dStart.getSeconds();

			GregorianCalendar exec = new GregorianCalendar();
			TimeService fdate = new CajoTimeAccess(dbConnection);
			String sCurrentDateTime = fdate.currentDateTime();
			exec = fd.toGregorianCalendar(sCurrentDateTime);
			// Seconds are zeroed here and in now, so comparisons between the two work to the
			// minute.
			exec.set(Calendar.SECOND, 0);

			GregorianCalendar begin = new GregorianCalendar();
			String sBegin = fdate.currentDateTime();
			begin = fd.toGregorianCalendar(sBegin);
			Date d = new Date();

			// Date aus getBeginTextField herausholen
			d = getBeginTextField().getDate();
			// Without a begin date nothing is calculated and the term keeps its values.
			if(d == null)
				return;
			int beginDay = d.getDate();
			int beginMon = d.getMonth();
			int beginYea = d.getYear();
			begin.set(Calendar.DAY_OF_MONTH, beginDay);
			begin.set(Calendar.MONTH, beginMon);
			// Date.getYear() counts from 1900. Date.getMonth() is 0-based like Calendar.MONTH, so
			// it needs no shift.
			begin.set(Calendar.YEAR, beginYea + 1900);

			int beginHour = d.getHours();
			int beginMin = d.getMinutes();
			int beginSec = d.getSeconds();
			begin.set(Calendar.HOUR_OF_DAY, beginHour);
			begin.set(Calendar.MINUTE, beginMin);
			begin.set(Calendar.SECOND, beginSec);

			// From here on, exec is the later of the current time and the begin date, so no run is
			// computed before the begin date.
			if(begin.after(exec)) {
				exec.setTime(begin.getTime());
			}

			GregorianCalendar start = new GregorianCalendar();
			String sStart = fdate.currentDateTime();
			start = fd.toGregorianCalendar(sStart);
			// Only the time of day differs from exec. The weekly branch uses this to tell whether
			// today's start time is already over.
			start.setTime(exec.getTime());
			start.set(Calendar.HOUR_OF_DAY, startHours);
			start.set(Calendar.MINUTE, startMinutes);
			start.set(Calendar.SECOND, startSeconds);

			GregorianCalendar now = new GregorianCalendar();
			now = fd.toGregorianCalendar(sCurrentDateTime);
			now.set(Calendar.SECOND, 0);

			if(getBaseTabbedPane().getSelectedComponent() == getOncePanel()
					|| getBaseTabbedPane().getSelectedComponent() == getDailyPanel()) {
				exec.set(Calendar.HOUR_OF_DAY, startHours);
				exec.set(Calendar.MINUTE, startMinutes);
				exec.set(Calendar.SECOND, startSeconds);
				boolean beginAfterExec = begin.after(exec);
				boolean execBeforeNow = exec.before(now);

				// Once moves to the next day. Daily by hours or minutes steps forward until exec
				// is no longer before now, keeping the step raster of the start time. If only
				// begin is after exec, the hour and minute loops do not run.
				if(beginAfterExec || execBeforeNow) {
					if(getBaseTabbedPane().getSelectedComponent() == getOncePanel()) {
						exec.add(Calendar.DAY_OF_MONTH, 1);
					} else {
						if(getDailyDaysRB().isSelected()) {
							exec.add(Calendar.DAY_OF_MONTH, 1);
						}
						if(getDailyHoursRB().isSelected()) {
							while(exec.before(now)) {
								exec.add(Calendar.HOUR_OF_DAY, 1);
							}
						}
						if(getDailyMinutesRB().isSelected()) {
							while(exec.before(now)) {
								exec.add(Calendar.MINUTE, 1);
							}
						}
					}
				}

			} else if(getBaseTabbedPane().getSelectedComponent() == getWeeklyPanel()) {
				// Days ahead from a Sunday to each weekday, in Monday..Sunday order. 0 for Sunday
				// means "today". For other weekdays rotateArray shifts this table by dow.
				int[] dist0 = { 1, 2, 3, 4, 5, 6, 0 }; // Monday - Sunday
				int[] dist = { 0, 0, 0, 0, 0, 0, 0 };
				// 9 is larger than any real distance (0..7), so an unchecked day never wins the
				// minimum. With no day checked, i stays 9 and exec lands 9 days ahead, but that
				// result is shown as "Never" below.
				int[] sel = { 9, 9, 9, 9, 9, 9, 9 };
				int dow = exec.get(Calendar.DAY_OF_WEEK) - 1; // 0: Sunday; 1: Monday
				// ... 6: Saturday
				if(dow == 0) {
					dist = dist0;
				} else if(dow == 1) {
					dist = rotateArray(dist0, 1);
				} else if(dow == 2) {
					dist = rotateArray(dist0, 2);
				} else if(dow == 3) {
					dist = rotateArray(dist0, 3);
				} else if(dow == 4) {
					dist = rotateArray(dist0, 4);
				} else if(dow == 5) {
					dist = rotateArray(dist0, 5);
				} else if(dow == 6) {
					dist = rotateArray(dist0, 6);
				}

				// Falls die Zeit schon vorbei ist, fuer heute 7 setzen
				if(start.before(exec)) {
					for(int cnt = 0; cnt < dist.length; cnt++) {
						if(dist[cnt] == 0)
							dist[cnt] = 7;
					}
				}

				// Check the seven checkboxes for weekly and see which of them was checked
				if(getWeeklyMoCB().isSelected()) {
					sel[0] = dist[0]; // Monday
				}
				if(getWeeklyDiCB().isSelected()) {
					sel[1] = dist[1]; // Tuesday
				}
				if(getWeeklyMiCB().isSelected()) {
					sel[2] = dist[2]; // Wednesday
				}
				if(getWeeklyDoCB().isSelected()) {
					sel[3] = dist[3]; // Thursday
				}
				if(getWeeklyFrCB().isSelected()) {
					sel[4] = dist[4]; // Friday
				}
				if(getWeeklySaCB().isSelected()) {
					sel[5] = dist[5]; // Saturday
				}
				if(getWeeklySoCB().isSelected()) {
					sel[6] = dist[6]; // Sunday
				}

				// Look for the smallest number
				int i = 999;
				for(int cnt = 0; cnt < sel.length; cnt++) {
					if(sel[cnt] < i)
						i = sel[cnt];
				}
				// Example on a Sunday with Wednesday and Saturday checked: sel = {9,9,3,9,9,6,9},
				// so i = 3 and exec moves to Wednesday at the start time.
				exec.add(Calendar.DAY_OF_MONTH, i);
				exec.set(Calendar.HOUR_OF_DAY, startHours);
				exec.set(Calendar.MINUTE, startMinutes);

			} else if(getBaseTabbedPane().getSelectedComponent() == getMonthlyPanel()) {
				// Am festen Tag im Monat
				if(getMonthlyTagRB().isSelected()) {
					exec.set(Calendar.DAY_OF_MONTH, ((Integer) getMonthlyTagAdjuster().getValue()).intValue());
					exec.set(Calendar.HOUR_OF_DAY, startHours);
					exec.set(Calendar.MINUTE, startMinutes);

					// A fixed day that is already past, or before the begin date, moves to the
					// same day next month.
					if(begin.after(exec) || now.after(exec)) {
						exec.add(Calendar.MONTH, 1);
					}
					// Am n-ten Wochentag im Monat
				} else {
					int year = exec.get(Calendar.YEAR);
					int month = exec.get(Calendar.MONTH);
					int dayIndex = getMonthlyAmWochentagCB().getSelectedIndex();
					int iterationIndex = getMonthlyAmErstenZweitenCB().getSelectedIndex();

					DateMaker dm = new DateMaker();
					exec = dm.calculateDate(year, month, dayIndex, iterationIndex);
					exec.set(Calendar.HOUR_OF_DAY, startHours);
					exec.set(Calendar.MINUTE, startMinutes);

					// If the n-th weekday of this month is already past, the same rule is
					// recalculated for the following month.
					if(begin.after(exec) || now.after(exec)) {
						exec = dm.calculateDate(year, month + 1, dayIndex, iterationIndex);
						exec.set(Calendar.HOUR_OF_DAY, startHours);
						exec.set(Calendar.MINUTE, startMinutes);
					}
					// The offset in days is added after the month has been chosen.
					if(useOffsetColumn)
						exec.add(Calendar.DAY_OF_MONTH, (Integer) getMonthlyRelOffsetAdjuster().getValue());
				}
			} else if(getBaseTabbedPane().getSelectedComponent() == getYearlyPanel()) {
				// am festen Datum in einem Jahr
				if(getYearlyAbsRB().isSelected()) {
					exec.set(Calendar.DAY_OF_MONTH, ((Integer) getYearlyAbsErstenZweitenAdjuster().getValue())
							.intValue());
					exec.set(Calendar.MONTH, getYearlyAbsMonatCB().getSelectedIndex());
					exec.set(Calendar.HOUR_OF_DAY, startHours);
					exec.set(Calendar.MINUTE, startMinutes);

					// A fixed date that has passed moves to the same date next year.
					if(begin.after(exec) || now.after(exec)) {
						exec.add(Calendar.YEAR, 1);
					}
					// Am n-ten Wochentag im gewaehlten Monat
				} else if(getYearlyRelRB().isSelected()) {
					int year = exec.get(Calendar.YEAR);
					int month = getYearlyRelMonatCB().getSelectedIndex();
					int dayIndex = getYearlyRelWochentagCB().getSelectedIndex();
					int iterationIndex = getYearlyRelErstenZweitenCB().getSelectedIndex();

					DateMaker dm = new DateMaker();
					exec = dm.calculateDate(year, month, dayIndex, iterationIndex);
					exec.set(Calendar.HOUR_OF_DAY, startHours);
					exec.set(Calendar.MINUTE, startMinutes);

					if(begin.after(exec) || now.after(exec)) {
						exec = dm.calculateDate(year + 1, month, dayIndex, iterationIndex);
						exec.set(Calendar.HOUR_OF_DAY, startHours);
						exec.set(Calendar.MINUTE, startMinutes);
					}
					if(useOffsetColumn)
						exec.add(Calendar.DAY_OF_MONTH, (Integer) getYearlyRelOffsetAdjuster().getValue());
				}
			}
			// For user-defined schedules, the result comes from gUDSD. If it returns an empty
			// string, exec keeps the value computed above, which is the later of now and begin.
			if(getBaseTabbedPane().getSelectedComponent() == getUserDefPanel() && gUDSD != null
					&& getCurrentSchedule().length() > 0) {
				gUDSD.vSetNextExec(getCurrentSchedule());
				// now get that next exec
				String nextExecConv = gUDSD.getNextExec(getCurrentSchedule());
				if(nextExecConv.length() > 0) {
					sesamLogger.debug("doCalculate() time get exec=" + nextExecConv);
					exec = gUDSD.setGregorCal(nextExecConv);
				}
			}
			// convert the calculated date in gregorian calendar data into a
			// date string in terms of conventions
			Integer min = new Integer(exec.get(Calendar.MINUTE));
			Integer hou = new Integer(exec.get(Calendar.HOUR_OF_DAY));
			Integer day = new Integer(exec.get(Calendar.DAY_OF_MONTH));
			// Calendar.MONTH is 0-based, so 1 is added for the terms date.
			Integer mon = new Integer(exec.get(Calendar.MONTH) + 1);
			Integer yea = new Integer(exec.get(Calendar.YEAR));
			String converted = fd.toTermsDate(convertDate(min, hou, day, mon, yea));
			sesamLogger.debug("doCalculate() converted next_exec date: " + converted);
			// next_exec is written whenever the conversion yields text, even if the schedule is
			// later shown as "Never". An empty or null result leaves the term's previous value.
			if(converted != null && !converted.equals(""))
				term.setNextExec(converted);

			getNextExecDate().setForeground(Color.blue.darker());
			boolean isValid = false;
			// Enddatum verwenden?
			if(getUseEndCheckBox().isSelected()) {
				GregorianCalendar end = new GregorianCalendar();
				String sEnd = fdate.currentDateTime();
				end = fd.toGregorianCalendar(sEnd);

				// Date aus getEndTextField herausholen
				d = getEndTextField().getDate();
				int endDay = d.getDate();
				int endMon = d.getMonth();
				int endYea = d.getYear();
				end.set(Calendar.DAY_OF_MONTH, endDay);
				end.set(Calendar.MONTH, endMon);
				end.set(Calendar.YEAR, endYea + 1900);

				// The end date counts as inclusive up to 23:59:59 of that day. exec must lie
				// strictly before this moment to be valid.
				int endHour = 23;
				int endMin = 59;
				int endSec = 59;
				end.set(Calendar.HOUR_OF_DAY, endHour);
				end.set(Calendar.MINUTE, endMin);
				end.set(Calendar.SECOND, endSec);

				if(exec.before(end)) {
					isValid = true;
				}
			} else {
				isValid = true;
			}

			// Woechentlich ist nur gueltig, wenn mindestens ein Wochentag ausgewaehlt ist
			if(isValid && getBaseTabbedPane().getSelectedComponent() == getWeeklyPanel()) {
				isValid = (getWeeklyMoCB().isSelected() || getWeeklyDiCB().isSelected()
						|| getWeeklyMiCB().isSelected() || getWeeklyDoCB().isSelected()
						|| getWeeklyFrCB().isSelected() || getWeeklySaCB().isSelected() || getWeeklySoCB()
						.isSelected());
			}
			if(isValid) {
				sesamLogger.debug("doCalculate() getNextExecDate().setText()=" + converted);
				try {
					d = DateUtils.timeStampStrToDate(converted);
					String s = DateUtils.dateToDateTimeStr(d);
					getNextExecDate().setText(s);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				getNextExecDate().setText(LocalStrings.getString("ScheduleDialog.Textfield_Never"));
			}

			// Berechne das next_end
			startHours = getSpinnerHours((Date) getDurationAdjuster().getValue());
			startMinutes = getSpinnerMinutes((Date) getDurationAdjuster().getValue());
			exec.add(Calendar.HOUR_OF_DAY, startHours);
			exec.add(Calendar.MINUTE, startMinutes);
			// convert the calculated date in gregorian calendar data into a
			// date string in terms of conventions
			min = new Integer(exec.get(Calendar.MINUTE));
			hou = new Integer(exec.get(Calendar.HOUR_OF_DAY));
			day = new Integer(exec.get(Calendar.DAY_OF_MONTH));
			mon = new Integer(exec.get(Calendar.MONTH) + 1);
			yea = new Integer(exec.get(Calendar.YEAR));
			converted = fd.toTermsDate(convertDate(min, hou, day, mon, yea));
			sesamLogger.debug("doCalculate() converted next_end date: " + converted);
			if(!converted.equals(""))
				term.setNextEnd(converted);
		}
	}

	// ***********************************************************************
	// Adds the tree element without transferring data
	// ***********************************************************************

	private void addTreeObject(IconNode fixParent) {
		IconNode parentNode = fixParent;
		String label = "";
		String type = "";
		String id = "";

		if(dialogType.equals("taskProp")) {
			label = LocalStrings.getString("ScheduleDialog._Prio_") + taskEvent.getPriority() + ") "
					+ taskEvent.getObject();
			type = "taskevent";
			id = taskEvent.getId();
		}
		if(dialogType.equals("mediapoolsProp")) {
			label = LocalStrings.getString("ScheduleDialog._Prio_") + mediapoolsEvent.getPriority() + ") "
					+ mediapoolsEvent.getObject();
			type = "mediaevent";
			id = mediapoolsEvent.getId();
		}
		if(dialogType.equals("commandProp")) {
			label = LocalStrings.getString("ScheduleDialog._Prio_") + commandEvent.getPriority() + ") "
					+ commandEvent.getObject();
			type = "commandevent";
			id = commandEvent.getId();
		}
		if(dialogType.equals("migrationProp")) {
			label = LocalStrings.getString("ScheduleDialog._Prio_") + migrationEvent.getPriority() + ") "
					+ migrationEvent.getObject();
			type = "migrationevent";
			id = migrationEvent.getId();
		}
		treePanel.addObject(parentNode, label, true, type, id);
	}

	// ***********************************************************************
	// Adds the tree element to the current node of the JTree and, for new
	// schedules, to the JComboBox
	// ***********************************************************************
	private void addTreeObject() {
		IconNode parentNode = null;
		String label = "";
		String type = "";
		String id = "";
		// 1)
		if(dialogType.equals("scheduleNew")) {
			parentNode = treePanel.getSelectionPathNode();
			label = schedule.getName();
			type = "schedule";
		}
		// 2)
		if(dialogType.equals("taskNewAuftrag")) {
			parentNode = treePanel.getSelectionPathNode();
			label = LocalStrings.getString("ScheduleDialog._Prio_") + taskEvent.getPriority() + ") "
					+ schedule.getName();
			type = "taskevent";
			id = taskEvent.getId();
		}
		// 3)
		if(dialogType.equals("taskNew")) {
			parentNode = treePanel.getSelectionPathNode();
			label = LocalStrings.getString("ScheduleDialog._Prio_") + taskEvent.getPriority() + ") "
					+ taskEvent.getObject();
			type = "taskevent";
			id = taskEvent.getId();
		}

		// 4)
		if(dialogType.equals("restoreNew")) {
			parentNode = treePanel.getSelectionPathNode();
			label = LocalStrings.getString("ScheduleDialog._Prio_") + restoreEvent.getPriority() + ") "
					+ restoreEvent.getObject();
			type = "restoreevent";
			id = restoreEvent.getId();
		}
		// 5)
		if(dialogType.equals("migrationNew")) {
			parentNode = treePanel.getSelectionPathNode();
			label = LocalStrings.getString("ScheduleDialog._Prio_") + migrationEvent.getPriority() + ") "
					+ migrationEvent.getObject();
			type = "migrationevent";
			id = migrationEvent.getId();
		}
		// 6)
		if(dialogType.equals("mediapoolsNew")) {
			parentNode = treePanel.getSelectionPathNode();
			label = LocalStrings.getString("ScheduleDialog._Prio_") + mediapoolsEvent.getPriority() + ") "
					+ mediapoolsEvent.getObject();
			type = "mediaevent";
			id = mediapoolsEvent.getId();
		}
		// 7)
		if(dialogType.equals("mediapoolsNewComponent")) {
			parentNode = treePanel.getSelectionPathNode();
			label = LocalStrings.getString("ScheduleDialog._Prio_") + mediapoolsEvent.getPriority() + ") "
					+ schedule.getName();
			type = "mediaevent";
			id = mediapoolsEvent.getId();
		}
		// 8)
		if(dialogType.equals("commandNew")) {
			parentNode = treePanel.getSelectionPathNode();
			label = LocalStrings.getString("ScheduleDialog._Prio_") + commandEvent.getPriority() + ") "
					+ commandEvent.getObject();
			type = "commandevent";
			id = commandEvent.getId();
		}
		// 9)
		if(dialogType.equals("newdayNew")) {
			parentNode = treePanel.getSelectionPathNode();
			label = LocalStrings.getString("ScheduleDialog._Prio_") + newdayEvent.getPriority() + ") "
					+ newdayEvent.getObject();
			type = "newdayevent";
			id = newdayEvent.getId();
		}

		// tree work
		treePanel.addObject(parentNode, label, type, id);
		// combo box work
		if(dialogType.equals("scheduleNew")) {
			getScheduleCBModel().addElement(label);
		}
	}

	// ***********************************************************************
	// Uebernimmt die Werte ins dataModel
	// ***********************************************************************

	private void putValuesToTables() {
		sesamLogger.debug("ScheduleDialog.putValuesToTables() getCurrentSchedule(): '" + getCurrentSchedule() + "'");
		// 1) Wenn Schedule neu ist, wird der Name aus dem Textfeld uebernommen

		if(dialogType.equals("scheduleNew")) {
			String str = StringControl.standardStringFilter(getScheduleTextField().getText());
			setCurrentSchedule(str);
		}
		if(dialogType.equals("migrationStart")) {
			// An immediate migration gets a generated name from the localized prefix plus the
			// value of getMaxIDString().
			setCurrentSchedule(LocalStrings.getString("SaveDialog._Immediate") + getMaxIDString());
		}

		// Must come after the name is chosen for scheduleNew and migrationStart, and before the
		// scheduleProp branch overrides it.
		schedule.setName(getCurrentSchedule());

		// 2) Bei Eigenschaften den neuen Namen merken, der Schedule behaelt den alten
		if(dialogType.equals("scheduleProp")) {
			String str = StringControl.standardStringFilter(getScheduleTextField().getText());
			setCurrentSchedule(str);
			new_name = getCurrentSchedule();
			schedule.setName(selectedItemName);
		}

		putValuesToScheduleTable();

		// Events der angezeigten Lasche uebernehmen
		if(showingTaskEventTab) {
			putValuesToTaskEventsTable(getCurrentSchedule());
		} else if(showingRestoreEventTab) {
			putValuesToRestoreEventsTable(getCurrentSchedule());
		} else if(showingMediaEventTab) {
			putValuesToMediapoolsEventsTable(getCurrentSchedule());
		} else if(showingCommandEventTab) {
			putValuesToCommandEventsTable(getCurrentSchedule());
		} else if(showingNewdayEventTab) {
			putValuesToNewdayEventsTable(getCurrentSchedule());
		} else if(showingMigrationEventTab) {
			putValuesToMigrationEventsTable(getCurrentSchedule());
		}
		term.setSchedule(getCurrentSchedule());
	}

	// Newday
	private void putValuesToNewdayEventsTable(String currSchedule) {
		newdayEvent.setSchedule(currSchedule);
		// The object is fixed for newday events.
		newdayEvent.setObject("SEP-SESAM"); // Nicht modifizierbar
		newdayEvent.setPriority(getNewdayLevel());
		// Without the suppress column, the suppress value of the event is left unchanged.
		if(useSuppressColumn) {
			if(getNewdaySuppressCB().isSelected()) {
				newdayEvent.setSuppress("1");
			} else
				newdayEvent.setSuppress("0");
		}
		newdayEvent.setOwner(Globals.getClipped("user")); // User, der das Event anlegt
	}

	// Migration
	private void putValuesToMigrationEventsTable(String currSchedule) {
		// A modified migration task, when present, takes precedence over the one currently in the
		// panel.
		if(modifiedMigrationTask == null) {
			transferMigrationTaskToEventValues(getMigrationTask());
		} else {
			transferMigrationTaskToEventValues(modifiedMigrationTask);
		}
		getMigrationEvent().setSchedule(currSchedule);
		getMigrationEvent().setPriority(getMigrationLevelAdjuster().getValue().toString());
		if(useSuppressColumn) {
			if(getMigrationEventPanel().getSuppressCB().isSelected()) {
				getMigrationEvent().setSuppress("1");
			} else
				getMigrationEvent().setSuppress("0");
		}
		getMigrationEvent().setOwner(Globals.getClipped("user")); // User, der das Event anlegt
	}

	// Command
	private void putValuesToCommandEventsTable(String currSchedule) {
		// All four command fields must be filled. Otherwise only a message is shown and neither
		// the event nor the command is changed.
		if(!getCmdCommand().getText().equals("") && !getCmdUser().getText().equals("")
				&& !getCmdObject().getText().equals("") && !getCmdClient().getText().equals("")) {
			commandEvent.setSchedule(currSchedule);
			String str = StringControl.standardStringFilter(getCmdObject().getText());
			commandEvent.setObject(str);
			commandEvent.setPriority(getCmdLevel());
			if(useSuppressColumn) {
				if(getCmdSuppressCB().isSelected()) {
					commandEvent.setSuppress("1");
				} else
					commandEvent.setSuppress("0");
			}
			commandEvent.setOwner(Globals.getClipped("user")); // User, der das Event anlegt
			// Die Daten des Commands werden gleich mit uebernommen

			if(command == null) {
				command = getDataAccess().getCommand(commandEvent.getObject());
			}
			command.setName(str);
			command.setType(getCmdType().getText());
			command.setHost(getCmdClient().getText());
			command.setUserName(getCmdUser().getText());
			command.setCommand(getCmdCommand().getText());
		} else {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("ScheduleDialog.Dialog_Please_select_a_command"),
					LocalStrings.getString("ScheduleDialog.Dialog_Command_event"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

}
