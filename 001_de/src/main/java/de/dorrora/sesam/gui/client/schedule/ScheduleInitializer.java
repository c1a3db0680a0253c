/*
 * Fills the controls of a schedule editing dialog from a Schedule record. initSchedulePanels reads
 * the period count and base code, turns a missing base into "USR", and passes control to one panel
 * initializer. That initializer selects the matching tab and sets its radio buttons, combo boxes
 * and spinners; the monthly and yearly cases split on the absolute flag. The public init methods
 * fill the shared schedule panel for start time, duration, execution flag and dates, and write the
 * given strings back into the Schedule. Every control is reached through the ScheduleDialog given
 * to the constructor, and initEndDate reads the begin date control, so it belongs after
 * initStartDate.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Schedule;

import java.util.Date;
import java.util.Locale;

public class ScheduleInitializer {

	private ScheduleDialog scheduleDialog = null;
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * The dialog is the only source of the tabbed pane, the schedule panel and the user-defined
	 * schedule dialog that the methods below change.
	 */
	public ScheduleInitializer(ScheduleDialog scheduleDialog) {
		this.scheduleDialog = scheduleDialog;
	}
	
	/**
	 * Writes the normalised base back into the schedule before dispatching. A base code that
	 * matches none of the branches leaves every panel unchanged, and "USR" does something only
	 * when the dialog's user-defined flag is set.
	 */
	public void initSchedulePanels(Schedule schedule) {

		int pCount = 0;
		try {
			// Integer.parseInt throws NumberFormatException for null as well as for non-numeric
			// text, so either case leaves the count at 0.
			pCount = Integer.parseInt(schedule.getPCount());
		}
		catch (NumberFormatException e) {

		}
		String pBase = schedule.getPBase();
		// A base that is missing or holds the literal text "null" is treated as user-defined.
		if (pBase == null || pBase.equals("null")) {
			pBase = "USR";
		}
		schedule.setPBase(pBase);

		if (pBase.equals("DAY")) {
			// Tägliche Schedules initialisieren
			initDayPanel(pCount);
		}
		else if (pBase.equals("HOU")) {
			// Stündliche Schedules initialisieren
			initHourPanel(pCount);
		}
		else if (pBase.equals("MIN")) {
			// Minütliche Schedules initialisieren
			initMinutePanel(pCount);
		}
		else if (pBase.equals("WEE")) {
			// Wöchentliche Schedules initialisieren
			initWeeklyPanel(pCount, schedule);
		}
		else if (pBase.equals("MON")) {
			// Monatliche Schedules initialisieren
			initMonthlyPanel(pCount, schedule);
		}
		else if (pBase.equals("YEA")) {
			// Jährliche Schedules initialisieren
			initYearlyPanel(pCount, schedule);
		}
		else if (pBase.equals("USR") && scheduleDialog._useUserDefScheduDialog) {
			// Ben. Def. Schedules initialisieren
			initUserDefPanel();
		}
	}
	
	/**
	 * Initialisiert das DayPanel
	 */
	private void initDayPanel(int count) {
		// Hourly and minutely schedules share the daily tab. The days radio button is selected
		// before the tab is shown, and the methods for hours and minutes then move the selection
		// to their own button.
		getBaseTabbedPane().getDailyPanel().getDailyDaysRB().setSelected(true);
		getBaseTabbedPane().setSelectedComponent(getBaseTabbedPane().getDailyPanel());
		getBaseTabbedPane().getDailyPanel().getDailyDaysRB().setSelected(true);
		getBaseTabbedPane().getDailyPanel().getDailyDaysAdjuster().setValue(new Integer(count));
	}

	/**
	 * Initialisiert das HourPanel
	 */
	private void initHourPanel(int count) {
		// Same sequence as initDayPanel, except the count goes to the hours spinner after the
		// hours button is selected.
		getBaseTabbedPane().getDailyPanel().getDailyDaysRB().setSelected(true);
		getBaseTabbedPane().setSelectedComponent(getBaseTabbedPane().getDailyPanel());
		getBaseTabbedPane().getDailyPanel().getDailyHoursRB().setSelected(true);
		getBaseTabbedPane().getDailyPanel().getDailyHoursAdjuster().setValue(new Integer(count));
	}

	/**
	 * Initialisiert den MinutePanel
	 */
	private void initMinutePanel(int count) {
		getBaseTabbedPane().getDailyPanel().getDailyDaysRB().setSelected(true);
		getBaseTabbedPane().setSelectedComponent(getBaseTabbedPane().getDailyPanel());
		getBaseTabbedPane().getDailyPanel().getDailyMinutesRB().setSelected(true);
		getBaseTabbedPane().getDailyPanel().getDailyMinutesAdjuster().setValue(new Integer(count));
	}

	/**
	 * Initialisiert das WeeklyPanel
	 */
	private void initWeeklyPanel(int count, Schedule schedule) {

		// Clears all seven day checkboxes before setting only those whose flag is "1", so days
		// from an earlier schedule do not stay checked. The English getters Mo to Su map in order
		// to the checkboxes Mo, Di, Mi, Do, Fr, Sa, So.
		getBaseTabbedPane().getWeeklyPanel().getWeeklyMoCB().setSelected(false);
		getBaseTabbedPane().getWeeklyPanel().getWeeklyDiCB().setSelected(false);
		getBaseTabbedPane().getWeeklyPanel().getWeeklyMiCB().setSelected(false);
		getBaseTabbedPane().getWeeklyPanel().getWeeklyDoCB().setSelected(false);
		getBaseTabbedPane().getWeeklyPanel().getWeeklyFrCB().setSelected(false);
		getBaseTabbedPane().getWeeklyPanel().getWeeklySaCB().setSelected(false);
		getBaseTabbedPane().getWeeklyPanel().getWeeklySoCB().setSelected(false);

		getBaseTabbedPane().setSelectedComponent(getBaseTabbedPane().getWeeklyPanel());

		getBaseTabbedPane().getWeeklyPanel().getWeeklyAdjuster().setValue(new Integer(count));

		
		if (schedule.getMo().equals("1"))
			getBaseTabbedPane().getWeeklyPanel().getWeeklyMoCB().setSelected(true);
		if (schedule.getTu().equals("1"))
			getBaseTabbedPane().getWeeklyPanel().getWeeklyDiCB().setSelected(true);
		if (schedule.getWe().equals("1"))
			getBaseTabbedPane().getWeeklyPanel().getWeeklyMiCB().setSelected(true);
		if (schedule.getTh().equals("1"))
			getBaseTabbedPane().getWeeklyPanel().getWeeklyDoCB().setSelected(true);
		if (schedule.getFr().equals("1"))
			getBaseTabbedPane().getWeeklyPanel().getWeeklyFrCB().setSelected(true);
		if (schedule.getSa().equals("1"))
			getBaseTabbedPane().getWeeklyPanel().getWeeklySaCB().setSelected(true);
		if (schedule.getSu().equals("1"))
			getBaseTabbedPane().getWeeklyPanel().getWeeklySoCB().setSelected(true);
	}

	/**
	 * Initialisiert das MonthlyPanel
	 */
	private void initMonthlyPanel(int count, Schedule schedule) {
		// Resets both combo boxes to index 0 and selects the day button before the branch. Any
		// field the chosen branch does not set then shows its first entry instead of a value left
		// over from before.
		getBaseTabbedPane().getMonthlyPanel().getMonthlyAmErstenZweitenCB().setSelectedIndex(0);
		getBaseTabbedPane().getMonthlyPanel().getMonthlyAmWochentagCB().setSelectedIndex(0);
		getBaseTabbedPane().getMonthlyPanel().getMonthlyTagRB().setSelected(true);
		getBaseTabbedPane().setSelectedComponent(getBaseTabbedPane().getMonthlyPanel());

		// Only the exact text "1" means absolute. A null flag falls through to the relative form.
		if ("1".equals(schedule.getAbsFlag())) {
			initMonthlyAbsPanel(count, schedule);
		}
		else {
			initMonthlyRelPanel(count, schedule);
		}

	}

	/**
	 * Initialisiert das MonthlyPanel für monatliche absolute Schedules
	 */
	private void initMonthlyAbsPanel(int count, Schedule schedule) {
		getBaseTabbedPane().getMonthlyPanel().getMonthlyTagRB().setSelected(true);

		String s = schedule.getDayOfMth();

		// With no day of month, the day spinner keeps its current value, while the count still
		// sets the month interval.
		if (s != null) {
			Integer i = new Integer(s);
			getBaseTabbedPane().getMonthlyPanel().getMonthlyTagAdjuster().setValue(i);
		}

		getBaseTabbedPane().getMonthlyPanel().getMonthlyMonateAdjuster().setValue(new Integer(count));
	}

	/**
	 * Initialisiert das MonthlyPanel für monatliche relative Schedules
	 */
	private void initMonthlyRelPanel(int count, Schedule schedule) {
		getBaseTabbedPane().getMonthlyPanel().getMonthlyMonatRB().setSelected(true);

		String s = schedule.getWkOfMth();
		if (s != null) {
			Integer in = new Integer(s);
			int i = in.intValue();
			// The stored week of month is 1-based, and -1 maps to 5. Example: "2" selects index 1,
			// and "-1" selects index 4, the fifth entry.
			if (i == -1) {
				i = 5;
			}
			getBaseTabbedPane().getMonthlyPanel().getMonthlyAmErstenZweitenCB().setSelectedIndex(i-1);
		}

		s = schedule.getDayOfWk();
		if (s != null) {
			int i = dayToIndex(s);
			getBaseTabbedPane().getMonthlyPanel().getMonthlyAmWochentagCB().setSelectedIndex(i);
		}
		getBaseTabbedPane().getMonthlyPanel().getMonthlyAmMonateAdjuster().setValue(new Integer(count));

		// The offset spinner is filled only when the dialog reports day offset support. A null or
		// unparsable offset becomes 0.
		if (scheduleDialog.isDayOffset()) {
			s = schedule.getDayOffset();
			int i = 0;
			try {
				i = Integer.parseInt(s);
			}
			catch (NumberFormatException e) {
			}
			getBaseTabbedPane().getMonthlyPanel().getMonthlyRelOffsetAdjuster().setValue(new Integer(i));
		}
	}

	/**
	 * Liefert den Index des Schedule-Tages
	 * 
	 * @param sDayOfWeek
	 * @return Index des Schedule-Tages in der Wochentag-Auswahl
	 */
	private int dayToIndex(String sDayOfWeek) {

		// A code that matches nothing returns 0, the "day" entry.
		int dayIndex = 0;

		String lang = Locale.getDefault().getLanguage();

		// In a German locale the week in the combo starts on Monday, giving mo=3 up to su=9. In
		// any other locale Sunday comes first, giving su=3 up to sa=9. For example, "su" yields 9
		// in German and 3 otherwise. The three group entries day, weekday and weekendday are 0 to
		// 2 in both.
		if (lang.equals(Locale.GERMAN.getLanguage())) {
			if (sDayOfWeek.equals("day"))
				dayIndex = 0;
			else if (sDayOfWeek.equals("weekday"))
				dayIndex = 1;
			else if (sDayOfWeek.equals("weekendday"))
				dayIndex = 2;
			else if (sDayOfWeek.equals("mo"))
				dayIndex = 3;
			else if (sDayOfWeek.equals("tu"))
				dayIndex = 4;
			else if (sDayOfWeek.equals("we"))
				dayIndex = 5;
			else if (sDayOfWeek.equals("th"))
				dayIndex = 6;
			else if (sDayOfWeek.equals("fr"))
				dayIndex = 7;
			else if (sDayOfWeek.equals("sa"))
				dayIndex = 8;
			else if (sDayOfWeek.equals("su"))
				dayIndex = 9;
		}
		else {
			if (sDayOfWeek.equals("day"))
				dayIndex = 0;
			else if (sDayOfWeek.equals("weekday"))
				dayIndex = 1;
			else if (sDayOfWeek.equals("weekendday"))
				dayIndex = 2;
			else if (sDayOfWeek.equals("su"))
				dayIndex = 3;
			else if (sDayOfWeek.equals("mo"))
				dayIndex = 4;
			else if (sDayOfWeek.equals("tu"))
				dayIndex = 5;
			else if (sDayOfWeek.equals("we"))
				dayIndex = 6;
			else if (sDayOfWeek.equals("th"))
				dayIndex = 7;
			else if (sDayOfWeek.equals("fr"))
				dayIndex = 8;
			else if (sDayOfWeek.equals("sa"))
				dayIndex = 9;

		}

		return dayIndex;
	}

	/**
	 * Initialisiert das YearlyPanel
	 */
	private void initYearlyPanel(int count, Schedule schedule) {
		// Resets all four combo boxes and selects the absolute button before showing the yearly
		// tab, in the same way as the monthly reset.
		getBaseTabbedPane().getYearlyPanel().getYearlyRelErstenZweitenCB().setSelectedIndex(0);
		getBaseTabbedPane().getYearlyPanel().getYearlyRelWochentagCB().setSelectedIndex(0);
		getBaseTabbedPane().getYearlyPanel().getYearlyAbsMonatCB().setSelectedIndex(0);
		getBaseTabbedPane().getYearlyPanel().getYearlyRelMonatCB().setSelectedIndex(0);
		getBaseTabbedPane().getYearlyPanel().getYearlyAbsRB().setSelected(true);
		getBaseTabbedPane().setSelectedComponent(getBaseTabbedPane().getYearlyPanel());

		String s = schedule.getAbsFlag();
		// Like the monthly case, only "1" selects the absolute form, and a null flag selects the
		// relative one.
		if (s != null && s.equals("1")) {
			initYearlyAbsPanel(count, schedule);
		}
		else {
			initYearlyRelPanel(count, schedule);
		}
	}

	/**
	 * Initialisiert das YearlyPanel für jährliche absolute Schedules
	 */
	private void initYearlyAbsPanel(int count, Schedule schedule) {
		getBaseTabbedPane().getYearlyPanel().getYearlyAbsRB().setSelected(true);

		String s = schedule.getDayOfMth();
		if (s != null) {
			Integer i = new Integer(s);
			getBaseTabbedPane().getYearlyPanel().getYearlyAbsErstenZweitenAdjuster().setValue(i);
		}

		s = schedule.getMthOfYea();
		if (s != null) {
			int i = new Integer(s).intValue();
			// The stored month is 1-based while the combo index is 0-based. Example: "3" selects
			// index 2.
			getBaseTabbedPane().getYearlyPanel().getYearlyAbsMonatCB().setSelectedIndex(i - 1);
		}

		getBaseTabbedPane().getYearlyPanel().getYearlyAbsJahreAdjuster().setValue(new Integer(count));
	}

	/**
	 * Initialisiert das YearlyPanel für jährliche relative Schedules
	 */
	private void initYearlyRelPanel(int count, Schedule schedule) {
		getBaseTabbedPane().getYearlyPanel().getYearlyRelRB().setSelected(true);

		String s = schedule.getWkOfMth();
		if (s != null) {
			Integer in = new Integer(s);
			int i = in.intValue();
			// Same mapping as the monthly relative case: -1 becomes 5, so index 4 is selected.
			if (i == -1) {
				i = 5;
			}
			getBaseTabbedPane().getYearlyPanel().getYearlyRelErstenZweitenCB().setSelectedIndex(i-1);
		}

		s = schedule.getDayOfWk();
		if (s != null) {
			int i = dayToIndex(s);
			getBaseTabbedPane().getYearlyPanel().getYearlyRelWochentagCB().setSelectedIndex(i);
		}

		s = schedule.getMthOfYea();
		if (s != null) {
			Integer i = new Integer(s);
			getBaseTabbedPane().getYearlyPanel().getYearlyRelMonatCB().setSelectedIndex(i.intValue() - 1);
		}

		getBaseTabbedPane().getYearlyPanel().getYearlyRelJahreAdjuster().setValue(new Integer(count));

		// As in the monthly case, the offset is set only when the dialog supports it, and it
		// defaults to 0 when missing or unparsable.
		if (scheduleDialog.isDayOffset()) {
			s = schedule.getDayOffset();
			int i = 0;
			try {
				i = Integer.parseInt(s);
			}
			catch (NumberFormatException e) {
			}
			getBaseTabbedPane().getYearlyPanel().getYearlyRelOffsetAdjuster().setValue(new Integer(i));
		}

	}

	/**
	 * Initialisiert das UserDefPanel
	 */
	private void initUserDefPanel() {
		getBaseTabbedPane().setSelectedComponent(getBaseTabbedPane().getUserDefPanel());

		// Any user-defined dialog that is already open is closed and discarded. The next null
		// check therefore always holds, so a new dialog is built and shown for the current
		// schedule name on every call.
		if (scheduleDialog.userDefScheduDialog != null) {
			scheduleDialog.userDefScheduDialog.vCloseTable();
			scheduleDialog.userDefScheduDialog = null;
		}

		if (scheduleDialog.userDefScheduDialog == null) {
			scheduleDialog.userDefScheduDialog = new UserDefScheduDialog(scheduleDialog);
		}
		scheduleDialog.userDefScheduDialog.vShow(scheduleDialog.getCurrentScheduleName());
	}

	/**
	 * Initialisiert die Startzeit des Schedules
	 */
	public void initStartTime(Schedule schedule, String startTime) {
		if (startTime != null) {
			schedule.setStartTime(startTime);
			// setSpinnerValue accepts "HH:MM" or "DD HH:MM" and moves hours above 23 into days,
			// which it stores in the seconds field. Example: "26:30" gives 02:30 with seconds set
			// to 1.
			Date dStart =  ScheduleMethods.setSpinnerValue(startTime);
			getSchedulePanel().getStartAdjuster().setValue(dStart);
		}
	}
	
	/**
	 * Initialisiert die Dauer des Schedules
	 */
	public void initDuration(Schedule schedule, String duration) {
		// As with the start time, a null duration leaves both the schedule and the spinner
		// unchanged.
		if (duration != null) {
			schedule.setDuration(duration);
			Date dDur = ScheduleMethods.setSpinnerValue(duration);
			getSchedulePanel().getDurationAdjuster().setValue(dDur);
		}

	}
	
	public void initExec(String exec) {		

		// Only "1" selects Yes and enables the start and duration spinners. Null or any other
		// value selects No and disables them.
		if (exec != null && exec.equals("1")) {
			getSchedulePanel().getYesRB().setSelected(true);
			getSchedulePanel().getStartAdjuster().setEnabled(true);
			getSchedulePanel().getDurationAdjuster().setEnabled(true);
		}
		else {
			getSchedulePanel().getNoRB().setSelected(true);
			getSchedulePanel().getStartAdjuster().setEnabled(false);
			getSchedulePanel().getDurationAdjuster().setEnabled(false);
		}
	}
	
	public void initStartDate(Schedule schedule, String startDate) {

		if (startDate != null) {
			
			schedule.setStartDate(startDate);
			
			Date d = DateUtils.timeStampStrToDate(startDate);
			startDate = DateUtils.dateToDateTimeStr(d);
			
			// The begin date set here is later read by initEndDate for its bounds and its fallback
			// value.
			getSchedulePanel().getBeginDateComboBox().setDate(d);
		}	
	}
	
	public void initEndDate(Schedule schedule, String endDate) {
		
		boolean endDateExists = endDate != null;
		
		if (endDateExists) {
			schedule.setEndDate(endDate);
			Date d = DateUtils.timeStampStrToDate(endDate);
			getSchedulePanel().getEndDateComboBox().setDate(d);
			// Keeps the range consistent in both directions: the end date cannot fall before the
			// begin date, and the begin date cannot move past the end date.
			getSchedulePanel().getEndDateComboBox().setMinDate(getSchedulePanel().getBeginDateComboBox().getCalendar());
			getSchedulePanel().getBeginDateComboBox().setMaxDate(getSchedulePanel().getEndDateComboBox().getCalendar());
		}
		else {
			// Endedatum auf das Beginndatum setzen
			getSchedulePanel().getEndDateComboBox().setDate(getSchedulePanel().getBeginDateComboBox().getDate());
		}
		
		// The end date combo is editable, and the use-end checkbox is ticked, only when an end
		// date was given. Without one, the combo shows the begin date but stays disabled.
		getSchedulePanel().getEndDateComboBox().setEnabled(endDateExists);	
		getSchedulePanel().getUseEndCheckBox().setSelected(endDateExists);	
	}

	/**
	 * Fetches the pane from the dialog on each call instead of keeping a reference.
	 */
	private BaseTabbedPane getBaseTabbedPane() {
		return scheduleDialog.getBaseTabbedPane();
	}
	
	private SchedulePanel getSchedulePanel() {
		return scheduleDialog.getSchedulePanel();
	}
}
