/*
 * Keeps the schedule dialog's next-execution time current by attaching a Swing change listener to
 * each period adjuster on the daily, weekly, monthly and yearly tabs, and to the start and
 * duration adjusters. Every listener logs its control and then calls back into the same dialog's
 * calculateNextExec. All the listeners share one guard, the dialog's _isFillDialogFinished flag,
 * so no recalculation happens until the dialog says its fill step is done. Construction wires
 * everything at once, so the dialog's panels must exist before this object is created.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.common.SesamLogger;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *         <p>
 *         control changelistener
 *         </p>
 */
public class ScheduleDialogChangeListener {

	/**
	 * The owning dialog, set once in the constructor; every listener below reads its flag and
	 * calls its recalculation.
	 */
	private ScheduleDialog scheduleDialog = null;
	private final SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Registration happens inside the constructor, so getBaseTabbedPane and getSchedulePanel must
	 * already return built panels here, or the first getter chain fails.
	 */
	public ScheduleDialogChangeListener(ScheduleDialog scheduleDialog) {
		this.scheduleDialog = scheduleDialog;
		customInit();
	}

	private void customInit() {
		addChangeControlListeners();
	}

	/**
	 * Recalculate the next Executiontime after every change of a control
	 */
	private void addChangeControlListeners() {
		// daily
		getBaseTabbedPane().getDailyPanel().getDailyDaysAdjuster().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.dailyDaysAdjuster_stateChanged()");
				// While the fill flag is false, a change, including one made by code setting the
				// adjuster's value, is only logged and no next execution time is computed.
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

		// weekly
		getBaseTabbedPane().getWeeklyPanel().getWeeklyAdjuster().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.weeklyAdjuster_stateChanged()");
				if (scheduleDialog._isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});

		// monthly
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

		// yearly
		getBaseTabbedPane().getYearlyPanel().getYearlyAbsErstenZweitenAdjuster()
				.addChangeListener(new ChangeListener() {

					@Override
					public void stateChanged(ChangeEvent e) {
						// Unlike the other listeners, this one logs at info level, so its message
						// shows up even when debug output is off.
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

		// The start and duration adjusters sit on the schedule panel rather than the tabbed pane,
		// yet feed the same recalculation as the period tabs.
		getSchedulePanel().getStartAdjuster().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.startAdjuster_stateChanged()");
				if (scheduleDialog._isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});

		getSchedulePanel().getDurationAdjuster().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.durationAdjuster_stateChanged()");
				if (scheduleDialog._isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});

		// This listener logs the same text as the monthly day adjuster above, so the log does not
		// tell the two controls apart.
		getBaseTabbedPane().getMonthlyPanel().getMonthlyRelOffsetAdjuster().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				sesamLogger.debug("ScheduleDialog.monthlyTagAdjuster_stateChanged()");
				if (scheduleDialog._isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});

	}

	/*************************************
	 * short cut methods to preserve code
	 *************************************/
	private SchedulePanel getSchedulePanel() {
		// Both helpers ask the dialog for the panel on every call rather than caching it, so they
		// always reflect the dialog's current panel.
		return scheduleDialog.getSchedulePanel();
	}

	private BaseTabbedPane getBaseTabbedPane() {
		return scheduleDialog.getBaseTabbedPane();
	}

}
