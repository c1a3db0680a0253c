/*
 * Builds a left-side tab strip holding six schedule panels (once, daily, weekly, monthly, yearly
 * and user-defined) and opens it on the daily tab. Each panel is created on first request by its
 * getter, given a one-pixel line border in the look-and-feel separator color, and reused
 * afterwards, so the tab setup and the switch methods act on the same instances. The owning
 * schedule dialog is stored first, because the user-defined panel receives it when it is built.
 * switchYearly and switchMonthly enable either the absolute or the relative controls of their
 * panel and can disable both.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.common.text.I18n;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * baseTabbedPane für die einzelnen Tabs
 * 
 */
public class BaseTabbedPane extends JTabbedPane {

	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = -952537708405279158L;

	/** einmalige Zeitplanung */
	private OncePanel oncePanel = null;

	/** Tagesplanung */
	private DailyPanel dailyPanel = null;

	/** Wochenplanung */
	private WeeklyPanel weeklyPanel = null;

	/** Monatsplanung */
	private MonthlyPanel monthlyPanel = null;

	/** Jahresplanung */
	private YearlyPanel yearlyPanel = null;
	
	/** eigener Kalender */
	private UserDefPanel userDefPanel = null;

	/**
	 * These indices follow the order of the addTab calls in initialize (once 0 through
	 * user-defined 5) and stay correct only while that order is kept.
	 */
	public final int PANE_ONCE = 0;
	public final int PANE_DAILY = 1;
	public final int PANE_WEEKLY = 2;
	public final int PANE_MONTHLY = 3;
	public final int PANE_YEARLY = 4;
	public final int PANE_USER_DEFINED = 5;
	
	private ScheduleDialog scheduleDialog;

	public BaseTabbedPane(ScheduleDialog scheduleDialog) {
		// Must be assigned before initialize, because getUserDefPanel passes this field to the
		// UserDefPanel constructor; with the order swapped, that panel would be built with null.
		this.scheduleDialog = scheduleDialog;
		initialize();
		// After initialize the panel already exists, so the getter returns the same instance and
		// the dialog is handed to it a second time through its setter.
		this.getUserDefPanel().setScheduleDialog(scheduleDialog);
	}

	/**
	 * This method initializes this baseTabbedPane
	 * 
	 */
	private void initialize() {

		this.setTabPlacement(SwingConstants.LEFT);
		this.addTab(I18n.get("ScheduleDialog.Pane.Once"), null, getOncePanel(), null);
		this.addTab(I18n.get("ScheduleDialog.Pane.Daily"), null, getDailyPanel(), null);
		this.addTab(I18n.get("ScheduleDialog.Pane.Weekly"), null, getWeeklyPanel(), null);
		this.addTab(I18n.get("ScheduleDialog.Pane.Monthly"), null, getMonthlyPanel(), null);
		this.addTab(I18n.get("ScheduleDialog.Pane.Yearly"), null, getYearlyPanel(), null);
		this.addTab(I18n.get("ScheduleDialog.Pane.UserDefined"), null, getUserDefPanel(), null);

		// The dailyPanel field is non-null here because getDailyPanel ran during the addTab calls
		// above; it is the tab at index 1.
		this.setSelectedComponent(dailyPanel);
	}

	/**
	 * This method initializes oncePanel
	 * 
	 * @return de.dorrora.sesam.gui.client.schedule.OncePanel
	 */
	OncePanel getOncePanel() {
		// The null check makes creation happen once, so calling any getter repeatedly returns the
		// panel already placed in a tab instead of a new, detached one.
		if (oncePanel == null) {
			oncePanel = new OncePanel();
			oncePanel.setBorder(BorderFactory.createLineBorder(
					UIManager.getColor("Separator.foreground"), 1));
		}
		return oncePanel;
	}

	/**
	 * This method initializes dailyPanel
	 * 
	 * @return de.dorrora.sesam.gui.client.schedule.DailyPanel
	 */
	DailyPanel getDailyPanel() {
		if (dailyPanel == null) {
			dailyPanel = new DailyPanel();
			dailyPanel.setBorder(BorderFactory.createLineBorder(
					UIManager.getColor("Separator.foreground"), 1));
		}
		return dailyPanel;
	}

	/**
	 * This method initializes weeklyPanel
	 * 
	 * @return de.dorrora.sesam.gui.client.schedule.WeeklyPanel
	 */
	WeeklyPanel getWeeklyPanel() {
		if (weeklyPanel == null) {
			weeklyPanel = new WeeklyPanel();
			weeklyPanel.setBorder(BorderFactory.createLineBorder(UIManager
					.getColor("Separator.foreground"), 1));
		}
		return weeklyPanel;
	}

	/**
	 * This method initializes monthlyPanel
	 * 
	 * @return de.dorrora.sesam.gui.client.schedule.MonthlyPanel
	 */
	MonthlyPanel getMonthlyPanel() {
		if (monthlyPanel == null) {
			monthlyPanel = new MonthlyPanel();
			monthlyPanel.setBorder(BorderFactory.createLineBorder(
					UIManager.getColor("Separator.foreground"), 1));
		}
		return monthlyPanel;
	}

	/**
	 * This method initializes yearlyPanel
	 * 
	 * @return de.dorrora.sesam.gui.client.schedule.YearlyPanel
	 */
	YearlyPanel getYearlyPanel() {
		if (yearlyPanel == null) {
			yearlyPanel = new YearlyPanel();
			yearlyPanel.setBorder(BorderFactory.createLineBorder(
					UIManager.getColor("Separator.foreground"), 1));
		}
		return yearlyPanel;
	}
	/**
	 * This method initializes userDefPanel
	 * 
	 * @return de.dorrora.sesam.gui.client.schedule.UserDefPanel
	 */
	public UserDefPanel getUserDefPanel() {
		if (userDefPanel == null) {
			// Unlike the other panels, this one needs the dialog in its constructor, so it reads
			// whatever scheduleDialog holds at first call.
			userDefPanel = new UserDefPanel(scheduleDialog);
			userDefPanel.setBorder(BorderFactory.createLineBorder(
					UIManager.getColor("Separator.foreground"), 1));
		}
		return userDefPanel;
	}

	/**
	 * switchYearly setzt die Spinner entsprechend der Jahres-Radiobuttons.
	 * 
	 * @param absChecked
	 *            boolean
	 * @param switchOn
	 *            boolean
	 * @param useDayOffset
	 *            boolean
	 */
	void switchYearly(boolean absChecked, boolean switchOn, boolean useDayOffset) {
		// The absolute controls get absChecked && switchOn and the relative ones get !absChecked
		// && switchOn. For example, absChecked true with switchOn true enables only the absolute
		// controls, while switchOn false disables both groups whatever absChecked says.
		getYearlyPanel().getYearlyAbsMonatCB().setEnabled(absChecked && switchOn);
		getYearlyPanel().getYearlyAbsErstenZweitenAdjuster().setEnabled(absChecked && switchOn);
		getYearlyPanel().getYearlyAbsJahreAdjuster().setEnabled(absChecked && switchOn);
		getYearlyPanel().getYearlyRelErstenZweitenCB().setEnabled(!absChecked && switchOn);
		getYearlyPanel().getYearlyRelWochentagCB().setEnabled(!absChecked && switchOn);
		getYearlyPanel().getYearlyRelMonatCB().setEnabled(!absChecked && switchOn);
		getYearlyPanel().getYearlyRelJahreAdjuster().setEnabled(!absChecked && switchOn);
		// When useDayOffset is false, the offset adjuster is left in whatever enabled state it
		// already had.
		if (useDayOffset) {
			getYearlyPanel().getYearlyRelOffsetAdjuster().setEnabled(!absChecked && switchOn);
		}
	}

	/**
	 * switchMonthly setzt die Spinner entsprechend der Monats-Radiobuttons.
	 * 
	 * @param tagChecked
	 *            boolean
	 * @param switchOn
	 *            boolean
	 * @param useDayOffset
	 *            boolean
	 */
	void switchMonthly(boolean tagChecked, boolean switchOn, boolean useDayOffset) {
		// Same pattern as the yearly case: the day-based adjusters follow tagChecked && switchOn
		// and the weekday-based controls follow !tagChecked && switchOn, so tagChecked false with
		// switchOn true enables only the second group.
		getMonthlyPanel().getMonthlyTagAdjuster().setEnabled(tagChecked && switchOn);
		getMonthlyPanel().getMonthlyMonateAdjuster().setEnabled(tagChecked && switchOn);

		getMonthlyPanel().getMonthlyAmErstenZweitenCB().setEnabled(!tagChecked && switchOn);
		getMonthlyPanel().getMonthlyAmWochentagCB().setEnabled(!tagChecked && switchOn);
		getMonthlyPanel().getMonthlyAmMonateAdjuster().setEnabled(!tagChecked && switchOn);
		// Without useDayOffset the relative offset adjuster keeps its previous enabled state.
		if (useDayOffset) {
			getMonthlyPanel().getMonthlyRelOffsetAdjuster().setEnabled(!tagChecked && switchOn);
		}
	}

	/**
	 * @param scheduleDialog the scheduleDialog to set
	 */
	public void setScheduleDialog(ScheduleDialog scheduleDialog) {
		// Replaces only this field; the user-defined panel, already built in the constructor, is
		// not given the new dialog here.
		this.scheduleDialog = scheduleDialog;
	}

}
