/*
 * Builds a tab pane with its tabs on the left and six schedule panels added in a fixed order:
 * once, daily, weekly, monthly, yearly and user-defined. Each panel is created lazily by a
 * package-private getter, so other code reaches the same instance that the tab shows. The
 * constructor must call initialize before customInit, because customInit titles the tabs by index
 * and selects one, and those tabs only exist once initialize has added them.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JTabbedPane;

public class BaseTabbedPane extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	/**
	 * Each panel field stays null until its getter first runs; initialize calls all six getters,
	 * so every field is non-null once the constructor returns.
	 */
	private OncePanel oncePanel = null;
    private DailyPanel dailyPanel = null;
    private WeeklyPanel weeklyPanel = null;
    private MonthlyPanel monthlyPanel = null;
    private YearlyPanel yearlyPanel = null;
    private UserDefPanel userDefPanel = null;

    /**
     * This method initializes the tabbed pane
     * 
     */
    public BaseTabbedPane() {
        super();
        initialize();
        customInit();
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize() {
        this.setTabPlacement(JTabbedPane.LEFT);
        this.setFont(new Font("Tahoma", Font.PLAIN, 11));
        this.setBounds(new Rectangle(7, 61, 540, 143));
        // Tabs are added with no title, and their order here fixes the indexes 0 to 5 that
        // customInit uses in setTitleAt, so a reorder here must be repeated there.
        this.addTab(null, null, getOncePanel(), null);
        this.addTab(null, null, getDailyPanel(), null);
        this.addTab(null, null, getWeeklyPanel(), null);
        this.addTab(null, null, getMonthlyPanel(), null);
        this.addTab(null, null, getYearlyPanel(), null);
        this.addTab(null, null, getUserDefPanel(), null);

    }

    private void customInit() {
        // Both calls pick the same tab, because the daily panel was added second and so sits at
        // index 1. dailyPanel is already set here since initialize ran first.
        this.setSelectedComponent(dailyPanel);
        this.setSelectedIndex(1);
        // Titles are set by position. An index outside 0 to 5 would throw
        // IndexOutOfBoundsException, so adding or removing a tab means updating these indexes.
        this.setTitleAt(0, LocalStrings.getString("ScheduleDialog.Pane_Once")); //$NON-NLS-1$
        this.setTitleAt(1, LocalStrings.getString("ScheduleDialog.Pane_Daily")); //$NON-NLS-1$
        this.setTitleAt(2, LocalStrings.getString("ScheduleDialog.Pane_Weekly")); //$NON-NLS-1$
        this.setTitleAt(3, LocalStrings.getString("ScheduleDialog.Pane_Monthly")); //$NON-NLS-1$
        this.setTitleAt(4, LocalStrings.getString("ScheduleDialog.Pane_yearly")); //$NON-NLS-1$
        this.setTitleAt(5, LocalStrings.getString("ScheduleDialog.Pane_User_defined")); //$NON-NLS-1$
    }

    /**
     * This method initializes oncePanel
     * 
     * @return schedule.OncePanel
     */
    OncePanel getOncePanel() {
        // Creates the panel only on the first call; each later call returns that same object, so
        // one panel is never added to the pane twice.
        if (oncePanel == null) {
            oncePanel = new OncePanel();
        }
        return oncePanel;
    }

    /**
     * This method initializes dailyPanel
     * 
     * @return schedule.DailyPanel
     */
    DailyPanel getDailyPanel() {
        if (dailyPanel == null) {
            dailyPanel = new DailyPanel();
        }
        return dailyPanel;
    }

    /**
     * This method initializes weeklyPanel
     * 
     * @return schedule.WeeklyPanel
     */
    WeeklyPanel getWeeklyPanel() {
        if (weeklyPanel == null) {
            weeklyPanel = new WeeklyPanel();
        }
        return weeklyPanel;
    }

    /**
     * This method initializes monthlyPanel
     * 
     * @return schedule.MonthlyPanel
     */
    MonthlyPanel getMonthlyPanel() {
        if (monthlyPanel == null) {
            monthlyPanel = new MonthlyPanel();
        }
        return monthlyPanel;
    }

    /**
     * This method initializes yearlyPanel
     * 
     * @return schedule.YearlyPanel
     */
    YearlyPanel getYearlyPanel() {
        if (yearlyPanel == null) {
            yearlyPanel = new YearlyPanel();
        }
        return yearlyPanel;
    }

    /**
     * This method initializes userDefPanel
     * 
     * @return schedule.UserDefPanel
     */
    UserDefPanel getUserDefPanel() {
        if (userDefPanel == null) {
            userDefPanel = new UserDefPanel();
        }
        return userDefPanel;
    }

}
