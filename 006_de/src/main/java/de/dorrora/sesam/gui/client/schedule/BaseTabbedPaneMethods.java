/*
 * Sets which controls of the schedule dialog and its tabbed pane are enabled, editable or visible.
 * A single static method reads the dialog's state: the lock checkbox, editability, dialog type,
 * commands view, the selected tab and several option checkboxes. It then writes enabled, editable
 * and visible flags onto the components and returns nothing. The tab-change listener calls it
 * after every tab switch, and the result depends on the checkbox states at the moment of the call.
 */
package de.dorrora.sesam.gui.client.schedule;

import org.apache.commons.lang3.Strings;

public class BaseTabbedPaneMethods {

	/**
	 *
	 * Legt fest, wann die einzelnen Komponenten nicht editierbar sein dürfen.
	 */
	public static void switchEditableObjects(ScheduleDialog scheduleDialog) {
		// These asserts only run with assertions enabled; otherwise a null fails with an exception
		// at its first use below.
		assert scheduleDialog != null;
		SchedulePanel schedulePanel = scheduleDialog.getSchedulePanel();
		assert schedulePanel != null;
		BaseTabbedPane baseTabbedPane = scheduleDialog.getBaseTabbedPane();
		assert baseTabbedPane != null;

		// modeNew is true for any dialog type whose name ends in "_NEW" (case-sensitive), except
		// SCHEDULE_NEW itself, which gives false.
		boolean enabled = !schedulePanel.getChckbxLocked().isSelected() && scheduleDialog.isEditable(),
				modeNew = !ScheduleDialogTypes.SCHEDULE_NEW.equals(scheduleDialog.getDialogType()) && Strings.CS.endsWith(scheduleDialog.getDialogType().name(), "_NEW"),
				commandsView = scheduleDialog.isCommandsView();
		// The lock checkbox depends only on editability, not on its own state, so a locked
		// schedule can still be unlocked.
		schedulePanel.getChckbxLocked().setEnabled(scheduleDialog.isEditable());
		schedulePanel.getScheduleCbLabel().setEnabled(enabled || commandsView);
		// The combo box stays enabled in commands view even when other controls are off, but
		// typing into it needs enabled, modeNew and no commands view.
		schedulePanel.getScheduleCB().setEnabled(enabled || commandsView);
		schedulePanel.getScheduleCB().setEditable(enabled && modeNew && !commandsView);
		schedulePanel.getScheduleTfLabel().setEnabled(enabled);
		// In modeNew the text field is off, so the combo box and the text field are never both
		// typeable.
		schedulePanel.getScheduleTextField().setEnabled(enabled && !modeNew);
		schedulePanel.getScheduleTextField().setEditable(enabled && !modeNew);
		// Each tab is identified by comparing its panel with the selected component using equals.
		boolean oncePanel = baseTabbedPane.getOncePanel().equals(baseTabbedPane.getSelectedComponent()),
				userDefPanel = baseTabbedPane.getUserDefPanel().equals(baseTabbedPane.getSelectedComponent());
		schedulePanel.getCBActivateDuration().setEnabled(enabled);
		schedulePanel.getStartLabel().setEnabled(enabled && !oncePanel);
		schedulePanel.getStartTimeAdjuster().setEnabled(enabled);
		// The duration adjuster follows its activation checkbox as it stands now, so a later
		// toggle of that box needs this method to run again.
		schedulePanel.getDurationAdjuster().setEnabled(enabled && schedulePanel.getCBActivateDuration().isSelected());
		schedulePanel.getBeginDateComboBox().setEnabled(enabled && !userDefPanel);
		schedulePanel.getUseEndCheckBox().setEnabled(enabled && !oncePanel && !userDefPanel);
		// The end date needs the use-end checkbox, enabled controls, and a tab other than once or
		// user-defined.
		schedulePanel.getEndDateComboBox().setEnabled(
				schedulePanel.getUseEndCheckBox().isSelected() && enabled && !oncePanel && !userDefPanel);
		schedulePanel.getUseLifeTimeCheckBox().setEnabled(enabled);
		schedulePanel.getLifeTimeAdjuster().setEnabled(schedulePanel.getUseLifeTimeCheckBox().isSelected() && enabled);
		schedulePanel.getLblResultingLifeTime().setEnabled(schedulePanel.getUseLifeTimeCheckBox().isSelected() && enabled);
		// The two lifetime labels are both enabled and made visible only when the lifetime
		// checkbox is selected and controls are enabled, and they are hidden otherwise.
		schedulePanel.getLblResultingLifeTime().setVisible(schedulePanel.getUseLifeTimeCheckBox().isSelected() && enabled);
		schedulePanel.getLblCalculateDateLifeEndTime().setEnabled(schedulePanel.getUseLifeTimeCheckBox().isSelected() && enabled);
		schedulePanel.getLblCalculateDateLifeEndTime().setVisible(schedulePanel.getUseLifeTimeCheckBox().isSelected() && enabled);
		schedulePanel.getCbActivateCycle().setEnabled(enabled);
		// The cycle controls are switched as a group through the panel rather than one by one.
		schedulePanel.setCycleEnabled(schedulePanel.getCbActivateCycle().isSelected() && enabled);
		if (schedulePanel.getChckbxLocked().isSelected()) {
			int selected = baseTabbedPane.getSelectedIndex();
			for (int i = 0; i < baseTabbedPane.getTabCount(); i++) {
				baseTabbedPane.setEnabledAt(i, i == selected && enabled);
			}
		} else {
			// When the schedule is unlocked, every tab follows the enabled flag.
			for (int i = 0; i < baseTabbedPane.getTabCount(); i++) {
				baseTabbedPane.setEnabledAt(i, enabled);
			}
		}
		// Anmerkungsfeld
		schedulePanel.getUserCommentLabel().setEnabled(enabled);
		// The comment field and the per-tab controls below follow enabled alone, whichever tab is
		// selected; the two offset adjusters are the only exceptions.
		schedulePanel.getTaUserComment().setEnabled(enabled);
		// Tab täglich
		baseTabbedPane.getDailyPanel().getDailyDaysAdjuster().setEnabled(enabled);
		baseTabbedPane.getDailyPanel().getDailyHoursAdjuster().setEnabled(enabled);
		baseTabbedPane.getDailyPanel().getDailyMinutesAdjuster().setEnabled(enabled);
		baseTabbedPane.getDailyPanel().getDailyDaysRB().setEnabled(enabled);
		baseTabbedPane.getDailyPanel().getDailyHoursRB().setEnabled(enabled);
		baseTabbedPane.getDailyPanel().getDailyMinutesRB().setEnabled(enabled);
		baseTabbedPane.getDailyPanel().getDailyDaysLabel().setEnabled(enabled);
		baseTabbedPane.getDailyPanel().getDailyHoursLabel().setEnabled(enabled);
		baseTabbedPane.getDailyPanel().getDailyMinutesLabel().setEnabled(enabled);

		// Tab wöchentlich
		baseTabbedPane.getWeeklyPanel().getWeeklyMoCB().setEnabled(enabled);
		baseTabbedPane.getWeeklyPanel().getWeeklyDiCB().setEnabled(enabled);
		baseTabbedPane.getWeeklyPanel().getWeeklyMiCB().setEnabled(enabled);
		baseTabbedPane.getWeeklyPanel().getWeeklyDoCB().setEnabled(enabled);
		baseTabbedPane.getWeeklyPanel().getWeeklyFrCB().setEnabled(enabled);
		baseTabbedPane.getWeeklyPanel().getWeeklySaCB().setEnabled(enabled);
		baseTabbedPane.getWeeklyPanel().getWeeklySoCB().setEnabled(enabled);
		baseTabbedPane.getWeeklyPanel().getWeeklyAdjuster().setEnabled(enabled);
		baseTabbedPane.getWeeklyPanel().getWeeklyEveryLabel().setEnabled(enabled);
		baseTabbedPane.getWeeklyPanel().getWeeklyWeekLabel().setEnabled(enabled);
		// Tab monatlich
		baseTabbedPane.getMonthlyPanel().getMonthlyTagRB().setEnabled(enabled);
		baseTabbedPane.getMonthlyPanel().getMonthlyTagAdjuster().setEnabled(enabled);
		baseTabbedPane.getMonthlyPanel().getDotLabel().setEnabled(enabled);
		baseTabbedPane.getMonthlyPanel().getMonthlyTagAlleLabel().setEnabled(enabled);
		baseTabbedPane.getMonthlyPanel().getMonthlyMonateAdjuster().setEnabled(enabled);
		baseTabbedPane.getMonthlyPanel().getMonthlyTagMonateLabel().setEnabled(enabled);
		baseTabbedPane.getMonthlyPanel().getMonthlyMonatRB().setEnabled(enabled);
		baseTabbedPane.getMonthlyPanel().getMonthlyAmErstenZweitenCB().setEnabled(enabled);
		baseTabbedPane.getMonthlyPanel().getMonthlyAmWochentagCB().setEnabled(enabled);
		baseTabbedPane.getMonthlyPanel().getMonthlyAmAlleLabel().setEnabled(enabled);
		baseTabbedPane.getMonthlyPanel().getMonthlyAmMonateAdjuster().setEnabled(enabled);
		baseTabbedPane.getMonthlyPanel().getMonthlyAmMonateLabel().setEnabled(enabled);
		baseTabbedPane.getMonthlyPanel().getMonthlyRelOffsetLabel().setEnabled(enabled);
		// The relative offset adjuster is changed only with day offset on or when disabling, so
		// with day offset off and controls enabled it keeps whatever state it already had.
		if (scheduleDialog.isDayOffset() || !enabled)
			baseTabbedPane.getMonthlyPanel().getMonthlyRelOffsetAdjuster().setEnabled(enabled);
		baseTabbedPane.getMonthlyPanel().getMonthlyRelOffsetTageLabel().setEnabled(enabled);
		// Tab jährlich
		baseTabbedPane.getYearlyPanel().getYearlyAbsRB().setEnabled(enabled);
		baseTabbedPane.getYearlyPanel().getYearlyRelRB().setEnabled(enabled);
		baseTabbedPane.getYearlyPanel().getYearlyAbsMonatCB().setEnabled(enabled);
		baseTabbedPane.getYearlyPanel().getYearlyAbsErstenZweitenAdjuster().setEnabled(enabled);
		baseTabbedPane.getYearlyPanel().getYearlyAbsJahreAdjuster().setEnabled(enabled);
		baseTabbedPane.getYearlyPanel().getYearlyRelErstenZweitenCB().setEnabled(enabled);
		baseTabbedPane.getYearlyPanel().getYearlyRelWochentagCB().setEnabled(enabled);
		baseTabbedPane.getYearlyPanel().getYearlyRelMonatCB().setEnabled(enabled);
		baseTabbedPane.getYearlyPanel().getYearlyRelJahreAdjuster().setEnabled(enabled);
		// With day offset off, the yearly offset adjuster is left unchanged whatever the value of
		// enabled.
		if (scheduleDialog.isDayOffset())
			baseTabbedPane.getYearlyPanel().getYearlyRelOffsetAdjuster().setEnabled(enabled);
		// Tab user_def
		baseTabbedPane.getUserDefPanel().getLblCalendarName().setEnabled(enabled);
		baseTabbedPane.getUserDefPanel().getCbCalendars().setEnabled(enabled);
		baseTabbedPane.getUserDefPanel().getBtnHelp().setEnabled(enabled);
		baseTabbedPane.getUserDefPanel().getBtnNew().setEnabled(enabled);
		baseTabbedPane.getUserDefPanel().getBtnChange().setEnabled(enabled);
		baseTabbedPane.getUserDefPanel().getBtnDelete().setEnabled(enabled);
		baseTabbedPane.getUserDefPanel().getBtnImport().setEnabled(enabled);
		baseTabbedPane.getUserDefPanel().getBtnExport().setEnabled(enabled);
	}
}
