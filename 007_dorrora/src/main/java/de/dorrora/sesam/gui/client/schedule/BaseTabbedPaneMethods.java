/*
 * Enables or disables every schedule-input control of the dialog from one radio button, getNoRB.
 * When it is selected, the start, duration, end-date and date-combo controls and all daily,
 * weekly, monthly and yearly controls are turned off, and only the currently selected tab stays
 * enabled. When it is not selected, all of them are turned back on. The method keeps no state and
 * reads the panels from the dialog on each call, so it can be called again after any change to
 * that radio button.
 */
package de.dorrora.sesam.gui.client.schedule;

public class BaseTabbedPaneMethods {

	/**
	 * A single outer try wraps the whole update. If any getter or setter throws, the remaining
	 * controls are left unchanged and the error is dropped silently, while controls handled
	 * earlier keep their new state.
	 */
	public static void switchEditableObjects(ScheduleDialog scheduleDialog) {
		SchedulePanel schedulePanel = scheduleDialog.getSchedulePanel();
		BaseTabbedPane baseTabbedPane = scheduleDialog.getBaseTabbedPane();

        try {
            // Starttag
            schedulePanel.getStartAdjuster().setEnabled(!schedulePanel.getNoRB().isSelected());
            // Zeitintervall
            schedulePanel.getDurationAdjuster().setEnabled(!schedulePanel.getNoRB().isSelected());
            // Enddatum aktiviert
            schedulePanel.getUseEndCheckBox().setEnabled(!schedulePanel.getNoRB().isSelected());
            // Beginndatum
            schedulePanel.getBeginDateComboBox().setEnabled(!schedulePanel.getNoRB().isSelected());
            // Both date combos are made editable as well as enabled, so typing into them follows
            // the same rule as selecting from them.
            schedulePanel.getBeginDateComboBox().setEditable(!schedulePanel.getNoRB().isSelected());
            // Enddatum
            schedulePanel.getEndDateComboBox().setEnabled(!schedulePanel.getNoRB().isSelected());
            schedulePanel.getEndDateComboBox().setEditable(!schedulePanel.getNoRB().isSelected());
            // TabbedPane
            if (schedulePanel.getNoRB().isSelected()) {
                // nur den aktuellen Tab aktiv
                try {
                    // Every tab whose index differs from the selected one is disabled. With 4 tabs
                    // and index 2 selected, tabs 0, 1 and 3 are disabled and tab 2 stays enabled.
                    // An index matching no tab disables them all.
                    int anStellung = baseTabbedPane.getSelectedIndex();
                    // The tab loop has its own try, so a failure here does not stop the daily,
                    // weekly, monthly and yearly controls from being updated.
                    for (int i = 0; i < baseTabbedPane.getTabCount(); i++)
                        baseTabbedPane.setEnabledAt(i, (i == anStellung));
                } catch (Exception ex) {
                }
            } else {
                // alle Tabs aktiv
                try {
                    // Every tab is re-enabled, undoing the lock to one tab made in the other
                    // branch.
                    for (int i = 0; i < baseTabbedPane.getTabCount(); i++)
                        baseTabbedPane.setEnabledAt(i, true);
                } catch (Exception ex) {
                }
            }
            // Taeglich
            baseTabbedPane.getDailyPanel().getDailyDaysAdjuster().setEnabled(!schedulePanel.getNoRB().isSelected());
            // The daily adjusters and their radio buttons all follow the same negated getNoRB
            // state.
            baseTabbedPane.getDailyPanel().getDailyHoursAdjuster().setEnabled(!schedulePanel.getNoRB().isSelected());
            baseTabbedPane.getDailyPanel().getDailyMinutesAdjuster().setEnabled(!schedulePanel.getNoRB().isSelected());
            baseTabbedPane.getDailyPanel().getDailyDaysRB().setEnabled(!schedulePanel.getNoRB().isSelected());
            baseTabbedPane.getDailyPanel().getDailyHoursRB().setEnabled(!schedulePanel.getNoRB().isSelected());
            baseTabbedPane.getDailyPanel().getDailyMinutesRB().setEnabled(!schedulePanel.getNoRB().isSelected());

            // Woechentlich -- Wochentage
            baseTabbedPane.getWeeklyPanel().getWeeklyMoCB().setEnabled(!schedulePanel.getNoRB().isSelected());
            // All seven weekday check boxes are switched together, so none can stay active on its
            // own.
            baseTabbedPane.getWeeklyPanel().getWeeklyDiCB().setEnabled(!schedulePanel.getNoRB().isSelected());
            baseTabbedPane.getWeeklyPanel().getWeeklyMiCB().setEnabled(!schedulePanel.getNoRB().isSelected());
            baseTabbedPane.getWeeklyPanel().getWeeklyDoCB().setEnabled(!schedulePanel.getNoRB().isSelected());
            baseTabbedPane.getWeeklyPanel().getWeeklyFrCB().setEnabled(!schedulePanel.getNoRB().isSelected());
            baseTabbedPane.getWeeklyPanel().getWeeklySaCB().setEnabled(!schedulePanel.getNoRB().isSelected());
            baseTabbedPane.getWeeklyPanel().getWeeklySoCB().setEnabled(!schedulePanel.getNoRB().isSelected());
            // Woechentlich -- Wochen
            baseTabbedPane.getWeeklyPanel().getWeeklyAdjuster().setEnabled(!schedulePanel.getNoRB().isSelected());

            // Monatlich
            baseTabbedPane.getMonthlyPanel().getMonthlyTagRB().setEnabled(!schedulePanel.getNoRB().isSelected());
            baseTabbedPane.getMonthlyPanel().getMonthlyMonatRB().setEnabled(!schedulePanel.getNoRB().isSelected());
            baseTabbedPane.getMonthlyPanel().getMonthlyTagAdjuster().setEnabled(!schedulePanel.getNoRB().isSelected());
            // The monthly radio buttons, adjusters and day-of-week combos are handled as one
            // group, whichever monthly mode is currently chosen.
            baseTabbedPane.getMonthlyPanel().getMonthlyMonateAdjuster().setEnabled(!schedulePanel.getNoRB().isSelected());
            baseTabbedPane.getMonthlyPanel().getMonthlyAmErstenZweitenCB().setEnabled(!schedulePanel.getNoRB().isSelected());
            baseTabbedPane.getMonthlyPanel().getMonthlyAmWochentagCB().setEnabled(!schedulePanel.getNoRB().isSelected());
            baseTabbedPane.getMonthlyPanel().getMonthlyAmMonateAdjuster().setEnabled(!schedulePanel.getNoRB().isSelected());
            // The relative offset adjuster is touched only when day offsets are in use. Otherwise
            // its enabled state is left as it was.
            if (scheduleDialog.isDayOffset()) {
                baseTabbedPane.getMonthlyPanel().getMonthlyRelOffsetAdjuster().setEnabled(!schedulePanel.getNoRB().isSelected());
            }

            // Jaehrlich
            baseTabbedPane.getYearlyPanel().getYearlyAbsRB().setEnabled(!schedulePanel.getNoRB().isSelected());
            baseTabbedPane.getYearlyPanel().getYearlyRelRB().setEnabled(!schedulePanel.getNoRB().isSelected());
            baseTabbedPane.getYearlyPanel().getYearlyAbsMonatCB().setEnabled(!schedulePanel.getNoRB().isSelected());
            // The absolute and relative yearly controls are switched alike, regardless of which
            // yearly radio button is selected.
            baseTabbedPane.getYearlyPanel().getYearlyAbsErstenZweitenAdjuster().setEnabled(!schedulePanel.getNoRB().isSelected());
            baseTabbedPane.getYearlyPanel().getYearlyAbsJahreAdjuster().setEnabled(!schedulePanel.getNoRB().isSelected());
            baseTabbedPane.getYearlyPanel().getYearlyRelErstenZweitenCB().setEnabled(!schedulePanel.getNoRB().isSelected());
            baseTabbedPane.getYearlyPanel().getYearlyRelWochentagCB().setEnabled(!schedulePanel.getNoRB().isSelected());
            baseTabbedPane.getYearlyPanel().getYearlyRelMonatCB().setEnabled(!schedulePanel.getNoRB().isSelected());
            baseTabbedPane.getYearlyPanel().getYearlyRelJahreAdjuster().setEnabled(!schedulePanel.getNoRB().isSelected());
            // As in the monthly case, the yearly offset adjuster changes only when isDayOffset is
            // true.
            if (scheduleDialog.isDayOffset()) {
                baseTabbedPane.getYearlyPanel().getYearlyRelOffsetAdjuster().setEnabled(!schedulePanel.getNoRB().isSelected());
            }
	 	} catch (Exception e) {}
	}
}
