/*
 * Wires the schedule-timing adjusters of a ScheduleDialog so that a change recomputes the next
 * execution time. The constructor registers one anonymous ChangeListener per adjuster, reaching
 * the controls through the dialog's base tabbed pane (daily, weekly, monthly and yearly panels)
 * and its schedule panel. Each listener logs the event and calls calculateNextExec on the dialog
 * only while its isFillDialogFinished flag is true. The two sub-interval adjusters also select
 * their matching radio button before recalculating.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The registered listeners stay attached to the adjusters after construction, so a second instance
 * for the same dialog would run every recalculation twice per change.
 */
public class ScheduleDialogChangeListener {

	/**
	 * Each listener reads the flag through this reference when its event fires, so it sees the
	 * flag's current value, not the value at registration.
	 */
	private ScheduleDialog scheduleDialog = null;
	private ContextLogger logger = new ContextLogger(getClass(), SesamComponent.CLIENT);
	
	/**
	 * The dialog must have built its tabbed pane and schedule panel before this runs, since
	 * registration dereferences every panel and adjuster here; a null one throws out of the
	 * constructor.
	 */
	public ScheduleDialogChangeListener(ScheduleDialog scheduleDialog) {
		this.scheduleDialog = scheduleDialog;
		customInit();
	}

	private void customInit() {
		addChangeControlListeners();
	}

	private void addChangeControlListeners() {
		// Declared final so the anonymous listeners can capture it, which tags their later log
		// entries with this method's name.
		final String method = "addChangeControlListeners";
		
		getBaseTabbedPane().getDailyPanel().getDailyDaysAdjuster().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				logger.debug(method, "ScheduleDialog.dailyDaysAdjuster_stateChanged()");
				// Changes made while the flag is false are dropped, not queued, so nothing here
				// recalculates for them once the flag turns true.
				if (scheduleDialog.isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		getBaseTabbedPane().getDailyPanel().getDailyHoursAdjuster().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				logger.debug(method, "ScheduleDialog.dailyHoursAdjuster_stateChanged()");
				if (scheduleDialog.isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		getBaseTabbedPane().getDailyPanel().getDailyMinutesAdjuster().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				logger.debug(method, "ScheduleDialog.dailyMinutesAdjuster_stateChanged()");
				if (scheduleDialog.isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		// Every adjuster triggers a recalculation whether or not its panel's tab is the one
		// selected.
		getBaseTabbedPane().getWeeklyPanel().getWeeklyAdjuster().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				logger.debug(method, "ScheduleDialog.weeklyAdjuster_stateChanged()");
				if (scheduleDialog.isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		getBaseTabbedPane().getMonthlyPanel().getMonthlyTagAdjuster().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				logger.debug(method, "ScheduleDialog.monthlyTagAdjuster_stateChanged()");
				if (scheduleDialog.isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		getBaseTabbedPane().getMonthlyPanel().getMonthlyMonateAdjuster().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				logger.debug(method, "ScheduleDialog.monthlyMonateAdjuster_stateChanged()");
				if (scheduleDialog.isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		getBaseTabbedPane().getMonthlyPanel().getMonthlyAmMonateAdjuster().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				logger.debug(method, "ScheduleDialog.monthlyAmMonateAdjuster_stateChanged()");
				if (scheduleDialog.isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		getBaseTabbedPane().getYearlyPanel().getYearlyAbsErstenZweitenAdjuster().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				logger.info(method, "ScheduleDialog.yearlyAbsErstenZweitenAdjuster_stateChanged()");
				if (scheduleDialog.isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		getBaseTabbedPane().getYearlyPanel().getYearlyAbsJahreAdjuster().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				logger.debug(method, "ScheduleDialog.yearlyAbsJahreAdjuster_stateChanged()");
				if (scheduleDialog.isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		getBaseTabbedPane().getYearlyPanel().getYearlyRelJahreAdjuster().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				logger.debug(method, "ScheduleDialog.yearlyRelJahreAdjuster_stateChanged()");
				if (scheduleDialog.isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		getBaseTabbedPane().getYearlyPanel().getYearlyRelOffsetAdjuster().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				logger.debug(method, "ScheduleDialog.yearlyRelOffsetAdjuster_stateChanged()");
				if (scheduleDialog.isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		// Start time, duration and end time feed the same guarded recalculation as the recurrence
		// adjusters.
		getSchedulePanel().getStartTimeAdjuster().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				logger.debug(method, "ScheduleDialog.startAdjuster_stateChanged()");
				if (scheduleDialog.isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		getSchedulePanel().getDurationAdjuster().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				logger.debug(method, "ScheduleDialog.durationAdjuster_stateChanged()");
				if (scheduleDialog.isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		getSchedulePanel().getEndTimeAdjuster().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				logger.debug(method, "ScheduleDialog.endTimeAdjuster_stateChanged()");
				if (scheduleDialog.isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		getSchedulePanel().getSubHoursAdjuster().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				logger.debug(method, "ScheduleDialog.endTimeAdjuster_stateChanged()");
				if (scheduleDialog.isFillDialogFinished) {
					// Selecting the radio button first means any state calculateNextExec reads
					// from it already reflects hours; being inside the guard, filling the dialog
					// does not override the radio selection it loads.
					scheduleDialog.getSchedulePanel().getSubHoursRB().setSelected(true);
					scheduleDialog.calculateNextExec();
				}
			}
		});
		getSchedulePanel().getSubMinutesAdjuster().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				logger.debug(method, "ScheduleDialog.endTimeAdjuster_stateChanged()");
				if (scheduleDialog.isFillDialogFinished) {
					// Same as for hours: the minutes radio button is selected before the
					// recalculation, and only after filling has finished.
					scheduleDialog.getSchedulePanel().getSubMinutesRB().setSelected(true);
					scheduleDialog.calculateNextExec();
				}
			}
		});
		getSchedulePanel().getLifeTimeAdjuster().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				logger.debug(method, "ScheduleDialog.durationAdjuster_stateChanged()");
				if (scheduleDialog.isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
		// Each listener works independently, so registering this one last has no effect on the
		// order of results.
		getBaseTabbedPane().getMonthlyPanel().getMonthlyRelOffsetAdjuster().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				logger.debug(method, "ScheduleDialog.monthlyTagAdjuster_stateChanged()");
				if (scheduleDialog.isFillDialogFinished) {
					scheduleDialog.calculateNextExec();
				}
			}
		});
	}
	private SchedulePanel getSchedulePanel() {
		return scheduleDialog.getSchedulePanel();
	}

	private BaseTabbedPane getBaseTabbedPane() {
		return scheduleDialog.getBaseTabbedPane();
	}
}
