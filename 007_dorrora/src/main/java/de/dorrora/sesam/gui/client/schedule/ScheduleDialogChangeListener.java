/*
 * Attaches a change listener to twelve adjusters: three daily, one weekly, three monthly and three
 * yearly on the tabbed pane, plus start and duration on the schedule panel. Each listener logs its
 * event and calls calculateNextExec on the dialog, but only once the dialog's
 * _isFillDialogFinished flag is set. The class is a registrar rather than a ChangeListener itself.
 * Its constructor must run after the dialog has built these panels.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.common.SesamLogger;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ScheduleDialogChangeListener {

	// **************************************************************
	// Members ******************************************************
	// **************************************************************

	private ScheduleDialog scheduleDialog = null;
	/**
	 * Shared by all the anonymous listeners below, which reach it through the enclosing instance.
	 */
	private final SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	// **************************************************************
	// Constructors *************************************************
	// **************************************************************

	public ScheduleDialogChangeListener(ScheduleDialog scheduleDialog) {
		this.scheduleDialog = scheduleDialog;
		customInit();
	}

	private void customInit() {
		addChangeControlListeners();
	}

	/**
	 * Recalculates the next execution whenever one of the schedule adjusters
	 * changes after the dialog has been filled.
	 */
	private void addChangeControlListeners() {
		// The three daily adjusters (days, hours, minutes) each trigger the same guarded
		// recalculation.
		getBaseTabbedPane().getDailyPanel().getDailyDaysAdjuster().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.dailyDaysAdjuster_stateChanged()");
				// The flag is read when the event fires, not at registration. Values set while the
				// dialog is still being filled therefore cause no recalculation, and only later
				// user changes do.
				if (scheduleDialog._isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		getBaseTabbedPane().getDailyPanel().getDailyHoursAdjuster().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.dailyHoursAdjuster_stateChanged()");
				if (scheduleDialog._isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		getBaseTabbedPane().getDailyPanel().getDailyMinutesAdjuster().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.dailyMinutesAdjuster_stateChanged()");
				if (scheduleDialog._isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		// The weekly tab has a single adjuster.
		getBaseTabbedPane().getWeeklyPanel().getWeeklyAdjuster().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.weeklyAdjuster_stateChanged()");
				if (scheduleDialog._isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		// The three monthly adjusters follow the same pattern; the flag guard is repeated in each
		// listener.
		getBaseTabbedPane().getMonthlyPanel().getMonthlyTagAdjuster().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.monthlyTagAdjuster_stateChanged()");
				if (scheduleDialog._isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		getBaseTabbedPane().getMonthlyPanel().getMonthlyMonateAdjuster().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.monthlyMonateAdjuster_stateChanged()");
				if (scheduleDialog._isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		getBaseTabbedPane().getMonthlyPanel().getMonthlyAmMonateAdjuster().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.monthlyAmMonateAdjuster_stateChanged()");
				if (scheduleDialog._isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		// The three yearly adjusters follow the same pattern.
		getBaseTabbedPane().getYearlyPanel().getYearlyAbsErstenZweitenAdjuster().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				// Logs at info level, unlike the other listeners, so this event still appears when
				// debug output is off.
				sesamLogger.info("ScheduleDialog.yearlyAbsErstenZweitenAdjuster_stateChanged()");
				if (scheduleDialog._isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		getBaseTabbedPane().getYearlyPanel().getYearlyAbsJahreAdjuster().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.yearlyAbsJahreAdjuster_stateChanged()");
				if (scheduleDialog._isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		getBaseTabbedPane().getYearlyPanel().getYearlyRelJahreAdjuster().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.yearlyRelJahreAdjuster_stateChanged()");
				if (scheduleDialog._isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		// Start and duration come from the schedule panel rather than the tabbed pane, but they
		// feed the same next-execution calculation.
		getSchedulePanel().getStartAdjuster().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.startAdjuster_stateChanged()");
				if (scheduleDialog._isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		// Changing the duration recalculates the next execution just like the other adjusters.
		getSchedulePanel().getDurationAdjuster().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.durationAdjuster_stateChanged()");
				if (scheduleDialog._isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
	}
	
	/**
	 * Both getters look the panel up through the dialog on each call instead of caching it.
	 */
	private SchedulePanel getSchedulePanel() {
		return scheduleDialog.getSchedulePanel();
	}
	
	private BaseTabbedPane getBaseTabbedPane() {
		return scheduleDialog.getBaseTabbedPane();
	}

}
