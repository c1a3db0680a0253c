/*
 * Tabbed pane with six left-hand tabs, one per schedule type panel, in once, daily, weekly,
 * monthly, yearly, user-defined order. The constructor first adds the panels with empty titles,
 * then selects the daily tab and sets localized titles by index. The panel getters create each
 * panel lazily and cache it, so the tabs and later callers share the same instances. switchYearly
 * and switchMonthly flip which controls on the yearly and monthly panels are enabled.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JTabbedPane;

public class BaseTabbedPane extends JTabbedPane {
    private static final long serialVersionUID = 1L;
    private OncePanel oncePanel = null;
    private DailyPanel dailyPanel = null;
    private WeeklyPanel weeklyPanel = null;
    private MonthlyPanel monthlyPanel = null;
    private YearlyPanel yearlyPanel = null;
    private UserDefPanel userDefPanel = null;

    /**
     * These constants are tab indexes and hold only while the addTab calls below keep this order.
     */
    public final static int PANE_ONCE = 0;
    public final static int PANE_DAILY = 1;
    public final static int PANE_WEEKLY = 2;
    public final static int PANE_MONTHLY = 3;
    public final static int PANE_YEARLY = 4;
    public final static int PANE_USER_DEFINED = 5;

    public BaseTabbedPane() {
        super();
        initialize();
        customInit();
    }

    private void initialize() {
        this.setTabPlacement(JTabbedPane.LEFT);
        this.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        this.setBounds(new Rectangle(7, 61, 540, 143));
        // Tabs are added without titles; customInit sets them, which has to happen after the tabs
        // exist because setTitleAt needs a valid index.
        this.addTab(null, null, getOncePanel(), null);
        this.addTab(null, null, getDailyPanel(), null);
        this.addTab(null, null, getWeeklyPanel(), null);
        this.addTab(null, null, getMonthlyPanel(), null);
        this.addTab(null, null, getYearlyPanel(), null);
        this.addTab(null, null, getUserDefPanel(), null);
    }

    private void customInit() {
        // dailyPanel is already set because initialize called getDailyPanel, so both calls select
        // the same tab.
        this.setSelectedComponent(dailyPanel);
        this.setSelectedIndex(PANE_DAILY);
        // The literal indexes 0 to 5 follow the same order as the PANE_ constants and the addTab
        // calls.
        this.setTitleAt(0, LocalStrings.getString("ScheduleDialog.Pane_Once"));
        this.setTitleAt(1, LocalStrings.getString("ScheduleDialog.Pane_Daily"));
        this.setTitleAt(2, LocalStrings.getString("ScheduleDialog.Pane_Weekly"));
        this.setTitleAt(3, LocalStrings.getString("ScheduleDialog.Pane_Monthly"));
        this.setTitleAt(4, LocalStrings.getString("ScheduleDialog.Pane_yearly"));
        this.setTitleAt(5, LocalStrings.getString("ScheduleDialog.Pane_User_defined"));
    }

    /**
     * Lazy creation means the first call, from initialize, builds the panel and every later call
     * returns that one instance.
     */
    OncePanel getOncePanel() {
        if (oncePanel == null) {
            oncePanel = new OncePanel();
        }
        return oncePanel;
    }

    DailyPanel getDailyPanel() {
        if (dailyPanel == null) {
            dailyPanel = new DailyPanel();
        }
        return dailyPanel;
    }

    WeeklyPanel getWeeklyPanel() {
        if (weeklyPanel == null) {
            weeklyPanel = new WeeklyPanel();
        }
        return weeklyPanel;
    }

    MonthlyPanel getMonthlyPanel() {
        if (monthlyPanel == null) {
            monthlyPanel = new MonthlyPanel();
        }
        return monthlyPanel;
    }

    YearlyPanel getYearlyPanel() {
        if (yearlyPanel == null) {
            yearlyPanel = new YearlyPanel();
        }
        return yearlyPanel;
    }

    UserDefPanel getUserDefPanel() {
        if (userDefPanel == null) {
            userDefPanel = new UserDefPanel();
        }
        return userDefPanel;
    }

    /**
     * status true enables the three absolute controls and disables the relative ones; false does
     * the reverse. The offset adjuster is changed only when useOffsetColumn is true and keeps its
     * state otherwise. Example: switchYearly(false, true) disables month, ordinal and years of the
     * absolute group and enables the four relative controls plus the offset.
     */
    void switchYearly(boolean status, boolean useOffsetColumn) {
        // true: absolut, false: relativ
        this.getYearlyPanel().getYearlyAbsMonatCB().setEnabled(status);
        this.getYearlyPanel().getYearlyAbsErstenZweitenAdjuster().setEnabled(status);
        this.getYearlyPanel().getYearlyAbsJahreAdjuster().setEnabled(status);

        this.getYearlyPanel().getYearlyRelErstenZweitenCB().setEnabled(!status);
        this.getYearlyPanel().getYearlyRelWochentagCB().setEnabled(!status);
        this.getYearlyPanel().getYearlyRelMonatCB().setEnabled(!status);
        this.getYearlyPanel().getYearlyRelJahreAdjuster().setEnabled(!status);
        if (useOffsetColumn) {
            this.getYearlyPanel().getYearlyRelOffsetAdjuster().setEnabled(!status);
        }
    }
    /**
     * Same switch for the monthly panel: switchMonthly(true, false) enables the day and months
     * adjusters, disables the three relative controls and leaves the offset adjuster untouched.
     */
    void switchMonthly(boolean status, boolean useOffsetColumn) {
        // true: absolut, false: relativ
        this.getMonthlyPanel().getMonthlyTagAdjuster().setEnabled(status);
        this.getMonthlyPanel().getMonthlyMonateAdjuster().setEnabled(status);

        this.getMonthlyPanel().getMonthlyAmErstenZweitenCB().setEnabled(!status);
        this.getMonthlyPanel().getMonthlyAmWochentagCB().setEnabled(!status);
        this.getMonthlyPanel().getMonthlyAmMonateAdjuster().setEnabled(!status);

        if (useOffsetColumn) {
            this.getMonthlyPanel().getMonthlyRelOffsetAdjuster().setEnabled(!status);
        }
    }
}
