/*
 * Keeps the schedule dialog in step with its tabbed pane: on each tab change it re-applies the
 * monthly or yearly mode for the tab now shown, rebuilds the user-defined schedule table when that
 * feature is on, then recalculates the next run and button states.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.common.SesamLogger;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BaseTabbedPaneChangeListener implements ChangeListener {

	private ScheduleDialog scheduleDialog = null;

	@SuppressWarnings("unused")
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * The dialog must be non-null and must already hold its tabbed pane, because the constructor
	 * registers this listener on that pane at once.
	 */
	public BaseTabbedPaneChangeListener(ScheduleDialog scheduleDialog) {
		this.scheduleDialog = scheduleDialog;
		customInit();
	}

	private void customInit() {
		getBaseTabbedPane().addChangeListener(this);
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		Object objectSource = e.getSource();
		// The identity check ignores change events from any other component this listener might be
		// attached to.
		if (objectSource == getBaseTabbedPane()) {
			pBaseTabbedPane_stateChanged(e);
		}
	}

	private void pBaseTabbedPane_stateChanged(ChangeEvent e) {
		if (getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getMonthlyPanel()) {
			boolean monthlyTagSeleced = getBaseTabbedPane().getMonthlyPanel().getMonthlyTagRB().isSelected();
			getBaseTabbedPane().switchMonthly(monthlyTagSeleced, scheduleDialog.isDayOffset());
		} else if (getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getYearlyPanel()) {
			boolean yearlyAbsSelected = getBaseTabbedPane().getYearlyPanel().getYearlyAbsRB().isSelected();
			getBaseTabbedPane().switchYearly(yearlyAbsSelected, scheduleDialog.isDayOffset());
		}

		// Any open user-defined dialog is closed and dropped, then recreated. The null check below
		// therefore always passes, so each tab change starts from a fresh instance.
		if (scheduleDialog._useUserDefScheduDialog) {
			if (scheduleDialog.userDefScheduDialog != null) {
				scheduleDialog.userDefScheduDialog.vCloseTable();
				scheduleDialog.userDefScheduDialog = null;
			}
			if (scheduleDialog.userDefScheduDialog == null) {
				scheduleDialog.userDefScheduDialog = new UserDefScheduDialog(scheduleDialog);
			}
			// The fresh instance is built on every tab change but is shown only when the
			// user-defined tab is the selected one.
			if (getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getUserDefPanel()) {
				if (scheduleDialog.userDefScheduDialog != null) {
					scheduleDialog.userDefScheduDialog.vShow(scheduleDialog.getCurrentScheduleName());
				}
			}
		}
		// This runs after every tab change, whichever tab is selected.
		scheduleDialog.calculateNextExec();
		scheduleDialog.setButtons();
	}

	private BaseTabbedPane getBaseTabbedPane() {
		return scheduleDialog.getBaseTabbedPane();
	}
}
