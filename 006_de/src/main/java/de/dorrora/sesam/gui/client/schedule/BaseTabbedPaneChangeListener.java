/*
 * Keeps the schedule dialog in step with whichever tab of its base tabbed pane is selected. The
 * constructor stores the dialog and at once registers itself on the dialog's tabbed pane, so the
 * dialog must already hold that pane when the listener is built. Each change from that pane is
 * handled by checking the selected panel: this decides whether the end-of-lifetime spinner is
 * shown and lets the monthly and yearly panels switch their sub-modes. The handler then reapplies
 * editability, recalculates the next execution and refreshes the buttons, in that order.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.common.date.HumanDate;

import java.util.Date;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>BaseTabbedPaneChangeListener class.</p>
 *
 */
public class BaseTabbedPaneChangeListener implements ChangeListener {

	private ScheduleDialog scheduleDialog;

	/**
	 * <p>Constructor for BaseTabbedPaneChangeListener.</p>
	 *
	 * @param scheduleDialog a {@link de.dorrora.sesam.gui.client.schedule.ScheduleDialog} object.
	 */
	public BaseTabbedPaneChangeListener(final ScheduleDialog scheduleDialog) {
		this.scheduleDialog = scheduleDialog;
		// The field must be assigned first, because registration reaches the pane through the
		// dialog.
		customInit();
	}

	private void customInit() {
		getBaseTabbedPane().addChangeListener(this);
	}

	/** {@inheritDoc} */
	@Override
	public void stateChanged(final ChangeEvent event) {
		Object object = event.getSource();
		// The pane is compared by identity, so change events from any other source are ignored.
		if (object == getBaseTabbedPane())
			pBaseTabbedPane_stateChanged(event);
	}

	// ===> Aktionsmethoden <======================================================

	private void pBaseTabbedPane_stateChanged(final ChangeEvent event) {
		// Controls count as enabled only when the lock checkbox is clear and the dialog is
		// editable; b is reused for each branch's radio-button state.
		boolean enabled = !scheduleDialog.getSchedulePanel().getChckbxLocked().isSelected() && scheduleDialog.isEditable(),
				b;
		if (getBaseTabbedPane().getDailyPanel().equals(getBaseTabbedPane().getSelectedComponent())) {
			// On the daily tab the spinner is shown only when the days option is chosen; for
			// example, choosing the hours option hides it.
			b = getBaseTabbedPane().getDailyPanel().getDailyDaysRB().isSelected();
			scheduleDialog.showSpinnerEndLifeTime(b);
		} else if (getBaseTabbedPane().getWeeklyPanel().equals(getBaseTabbedPane().getSelectedComponent())) {
			scheduleDialog.showSpinnerEndLifeTime(true);
		} else if (getBaseTabbedPane().getMonthlyPanel().equals(getBaseTabbedPane().getSelectedComponent())) {
			b = getBaseTabbedPane().getMonthlyPanel().getMonthlyTagRB().isSelected();
			getBaseTabbedPane().switchMonthly(b, enabled, scheduleDialog.isDayOffset());
			scheduleDialog.showSpinnerEndLifeTime(true);
		} else if (getBaseTabbedPane().getYearlyPanel().equals(getBaseTabbedPane().getSelectedComponent())) {
			b = getBaseTabbedPane().getYearlyPanel().getYearlyAbsRB().isSelected();
			getBaseTabbedPane().switchYearly(b, enabled, scheduleDialog.isDayOffset());
			scheduleDialog.showSpinnerEndLifeTime(true);
		} else if (getBaseTabbedPane().getUserDefPanel().equals(getBaseTabbedPane().getSelectedComponent())) {
			// Only a new schedule gets its start time cut back to the start of the day; an
			// existing schedule keeps its stored time.
			if (ScheduleDialogTypes.SCHEDULE_NEW.equals(scheduleDialog.getDialogType())) {
				scheduleDialog.getSchedulePanel().getStartTimeAdjuster().setValue(
						HumanDate.getStartOfDay((Date) scheduleDialog.getSchedulePanel().getStartTimeAdjuster().getValue()));
			}
			scheduleDialog.showSpinnerEndLifeTime(true);
		} else if (getBaseTabbedPane().getOncePanel().equals(getBaseTabbedPane().getSelectedComponent())) {
			scheduleDialog.showSpinnerEndLifeTime(true);
		} else {
			// Any selected component that matches none of the known panels hides the spinner.
			scheduleDialog.showSpinnerEndLifeTime(false);
		}
		// Editability is updated first so that the next-execution calculation and the button
		// states see the new control states.
		BaseTabbedPaneMethods.switchEditableObjects(scheduleDialog);
		scheduleDialog.calculateNextExec();
		scheduleDialog.setButtons();
	}

	// ===> Getters and Setters <-----------------------------------------------

	private BaseTabbedPane getBaseTabbedPane() {
		return scheduleDialog.getBaseTabbedPane();
	}

}
