/*
 * Loads a stored Schedules record into the schedule dialog's widgets so an existing schedule can
 * be shown and edited. initSchedulePanels picks the tab of the base tabbed pane that matches the
 * repeat type, fills its fields, then sets the optional sub-cycle on the schedule panel. The
 * public init methods for times, dates, lifetime, duration and exec each fill one part of the
 * schedule panel, and several of them also write the given value back into the Schedules object.
 * initExec sets the locked checkbox, and initLifeTime reads that checkbox to decide which of its
 * widgets are enabled. Every widget is reached through the dialog passed to the constructor.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.type.DayOfWeek;
import de.dorrora.sesam.model.type.ScheduleType;

import java.util.Date;

public class ScheduleInitializer {
    /**
     * Dialog that owns both the base tabbed pane and the schedule panel; every getter below goes
     * through it.
     */
    private ScheduleDialog scheduleDialog = null;

    public ScheduleInitializer(final ScheduleDialog scheduleDialog) {
        this.scheduleDialog = scheduleDialog;
    }

    /**
     * pBase must be non-null, because a switch on a null enum throws NullPointerException. pCount
     * is unboxed to a long for every branch except ONCE and USER, so a null count only works for
     * those two types.
     */
    public void initSchedulePanels(final Schedules schedule) {
        final Long pCount = schedule.getpCount();
        ScheduleType pBase = schedule.getpBase();
        switch (pBase) {
        case MINS:
            initMinutePanel(pCount);
            break;
        case HOURLY:
            initHourPanel(pCount);
            break;
        case DAILY:
            initDayPanel(pCount);
            break;
        case WEEKLY:
            initWeeklyPanel(pCount, schedule);
            break;
        case MONTHLY:
            initMonthlyPanel(pCount, schedule);
            break;
        case YEARLY:
            initYearlyPanel(pCount, schedule);
            break;
        case ONCE:
            initOncePanel();
            break;
        case USER:
            initUserDefPanel(schedule);
            break;
        default:
            break;
        }
        final ScheduleType pSubBase = schedule.getpSubBase();        
        // A missing sub-count is read as 0, so the sub-cycle adjuster gets a defined value.
        final Long pSubCount = (schedule.getpSubCount() == null) ? 0L : schedule.getpSubCount();
        // The sub-cycle checkbox and the enabled state follow only whether a sub-base exists. The
        // end-time check runs after that state is set.
        scheduleDialog.getSchedulePanel().getCbActivateCycle().setSelected(pSubBase != null);
        scheduleDialog.getSchedulePanel().setCycleEnabled(pSubBase != null);
        scheduleDialog.getSchedulePanel().checkEndTimeAdjusterValue();
        if (pSubBase != null) {
            // Only minute and hour sub-cycles move a radio button and an adjuster. Other sub-base
            // types keep just the checkbox and enabled state set above.
            switch (pSubBase) {
            case MINS:
                scheduleDialog.getSchedulePanel().getSubMinutesRB().setSelected(true);
                scheduleDialog.getSchedulePanel().getSubMinutesAdjuster().setValue(pSubCount.intValue());
                break;
            case HOURLY:
                scheduleDialog.getSchedulePanel().getSubHoursRB().setSelected(true);
                scheduleDialog.getSchedulePanel().getSubHoursAdjuster().setValue(pSubCount.intValue());
                break;
            default:
                break;
            }
        }
    }

    private void initOncePanel() {
        getBaseTabbedPane().setSelectedComponent(getBaseTabbedPane().getOncePanel());
    }

    /**
     * Day, hour and minute schedules all share the daily tab and differ only in which radio button
     * and adjuster get the count. Only the day variant shows the end-of-lifetime spinner.
     */
    private void initDayPanel(final long count) {
        getBaseTabbedPane().getDailyPanel().getDailyDaysRB().setSelected(true);
        getBaseTabbedPane().setSelectedComponent(getBaseTabbedPane().getDailyPanel());
        getBaseTabbedPane().getDailyPanel().getDailyDaysRB().setSelected(true);
        getBaseTabbedPane().getDailyPanel().getDailyDaysAdjuster().setValue((int) count);
        scheduleDialog.showSpinnerEndLifeTime(true);
    }

    /**
     * The days button is selected before the tab is shown and the hours button after it. The count
     * is cast from long to int, so the stored value has to fit in an int.
     */
    private void initHourPanel(final long count) {
        getBaseTabbedPane().getDailyPanel().getDailyDaysRB().setSelected(true);
        getBaseTabbedPane().setSelectedComponent(getBaseTabbedPane().getDailyPanel());
        getBaseTabbedPane().getDailyPanel().getDailyHoursRB().setSelected(true);
        getBaseTabbedPane().getDailyPanel().getDailyHoursAdjuster().setValue((int) count);
    }

    private void initMinutePanel(final long count) {
        getBaseTabbedPane().getDailyPanel().getDailyDaysRB().setSelected(true);
        getBaseTabbedPane().setSelectedComponent(getBaseTabbedPane().getDailyPanel());
        getBaseTabbedPane().getDailyPanel().getDailyMinutesRB().setSelected(true);
        getBaseTabbedPane().getDailyPanel().getDailyMinutesAdjuster().setValue((int) count);
    }

    /**
     * The seven weekday checkboxes are copied one to one from the Mo to Su flags of the schedule.
     * The count is the week interval.
     */
    private void initWeeklyPanel(final long count, final Schedules schedule) {
        getBaseTabbedPane().setSelectedComponent(getBaseTabbedPane().getWeeklyPanel());
        getBaseTabbedPane().getWeeklyPanel().getWeeklyAdjuster().setValue((int) count);
        getBaseTabbedPane().getWeeklyPanel().getWeeklyMoCB().setSelected(schedule.getMo());
        getBaseTabbedPane().getWeeklyPanel().getWeeklyDiCB().setSelected(schedule.getTu());
        getBaseTabbedPane().getWeeklyPanel().getWeeklyMiCB().setSelected(schedule.getWe());
        getBaseTabbedPane().getWeeklyPanel().getWeeklyDoCB().setSelected(schedule.getTh());
        getBaseTabbedPane().getWeeklyPanel().getWeeklyFrCB().setSelected(schedule.getFr());
        getBaseTabbedPane().getWeeklyPanel().getWeeklySaCB().setSelected(schedule.getSa());
        getBaseTabbedPane().getWeeklyPanel().getWeeklySoCB().setSelected(schedule.getSu());
        scheduleDialog.showSpinnerEndLifeTime(true);
    }

    /**
     * Both combos and the day radio button are reset first, so any field the stored schedule
     * leaves null shows index 0. A null absFlag counts as false and leads to the relative form.
     */
    private void initMonthlyPanel(final long count, final Schedules schedule) {
        getBaseTabbedPane().getMonthlyPanel().getMonthlyAmErstenZweitenCB().setSelectedIndex(0);
        getBaseTabbedPane().getMonthlyPanel().getMonthlyAmWochentagCB().setSelectedIndex(0);
        getBaseTabbedPane().getMonthlyPanel().getMonthlyTagRB().setSelected(true);
        getBaseTabbedPane().setSelectedComponent(getBaseTabbedPane().getMonthlyPanel());
        if (Boolean.TRUE.equals(schedule.getAbsFlag())) {
            initMonthlyAbsPanel(count, schedule);
        } else {
            initMonthlyRelPanel(count, schedule);
        }
    }

    private void initMonthlyAbsPanel(final long count, final Schedules schedule) {
        getBaseTabbedPane().getMonthlyPanel().getMonthlyTagRB().setSelected(true);
        // A null day of month leaves the day adjuster at its current value, while the month
        // interval is always written.
        Long s = schedule.getDayOfMth();
        if (s != null) {
            getBaseTabbedPane().getMonthlyPanel().getMonthlyTagAdjuster().setValue(s.intValue());
        }
        getBaseTabbedPane().getMonthlyPanel().getMonthlyMonateAdjuster().setValue((int) count);
    }

    private void initMonthlyRelPanel(final long count, final Schedules schedule) {
        getBaseTabbedPane().getMonthlyPanel().getMonthlyMonatRB().setSelected(true);
        Long w = schedule.getWkOfMth();
        if (w != null) {
            // A week of month of -1 is turned into 5 before the one-based value becomes a combo
            // index. For example, 2 gives index 1 and -1 gives index 4.
            if (w == -1) {
                w = 5L;
            }
            getBaseTabbedPane().getMonthlyPanel().getMonthlyAmErstenZweitenCB().setSelectedIndex((int) (w - 1));
        }
        DayOfWeek dow = schedule.getDayOfWk();
        if (dow != null) {
            // The combo index comes straight from the DayOfWeek's own index, with no offset
            // applied.
            getBaseTabbedPane().getMonthlyPanel().getMonthlyAmWochentagCB().setSelectedIndex(dow.getIndex());
        }
        getBaseTabbedPane().getMonthlyPanel().getMonthlyAmMonateAdjuster().setValue((int) count);
        // The offset adjuster is filled only when the dialog has day offsets turned on. A null
        // offset is shown as 0.
        if (scheduleDialog.isDayOffset()) {
            Long i = schedule.getDayOffset();
            if (i == null) {
                i = 0L;
            }
            getBaseTabbedPane().getMonthlyPanel().getMonthlyRelOffsetAdjuster().setValue(i.intValue());
        }

    }

    /**
     * All four yearly combos and the absolute radio button are reset before branching. This way,
     * null fields in either form show their first entry.
     */
    private void initYearlyPanel(final long count, final Schedules schedule) {
        getBaseTabbedPane().getYearlyPanel().getYearlyRelErstenZweitenCB().setSelectedIndex(0);
        getBaseTabbedPane().getYearlyPanel().getYearlyRelWochentagCB().setSelectedIndex(0);
        getBaseTabbedPane().getYearlyPanel().getYearlyAbsMonatCB().setSelectedIndex(0);
        getBaseTabbedPane().getYearlyPanel().getYearlyRelMonatCB().setSelectedIndex(0);
        getBaseTabbedPane().getYearlyPanel().getYearlyAbsRB().setSelected(true);
        getBaseTabbedPane().setSelectedComponent(getBaseTabbedPane().getYearlyPanel());
        if (Boolean.TRUE.equals(schedule.getAbsFlag())) {
            initYearlyAbsPanel(count, schedule);
        } else {
            initYearlyRelPanel(count, schedule);
        }
    }

    /**
     * The day of month goes into the absolute day adjuster. The one-based month is turned into a
     * combo index, so month 3 becomes index 2.
     */
    private void initYearlyAbsPanel(final long count, final Schedules schedule) {
        getBaseTabbedPane().getYearlyPanel().getYearlyAbsRB().setSelected(true);
        Long s = schedule.getDayOfMth();
        if (s != null) {
            getBaseTabbedPane().getYearlyPanel().getYearlyAbsErstenZweitenAdjuster().setValue(s.intValue());
        }
        s = schedule.getMthOfYea();
        if (s != null) {
            getBaseTabbedPane().getYearlyPanel().getYearlyAbsMonatCB().setSelectedIndex((int) (s - 1L));
        }
        getBaseTabbedPane().getYearlyPanel().getYearlyAbsJahreAdjuster().setValue((int) count);
    }

    /**
     * Same week-of-month mapping as the monthly relative form, with -1 shown as index 4. After
     * that come the weekday, the month (one-based value minus 1), the year interval and, when
     * enabled, the day offset, where null counts as 0.
     */
    private void initYearlyRelPanel(final long count, final Schedules schedule) {
        getBaseTabbedPane().getYearlyPanel().getYearlyRelRB().setSelected(true);
        Long s = schedule.getWkOfMth();
        if (s != null) {
            if (s == -1) {
                s = 5L;
            }
            getBaseTabbedPane().getYearlyPanel().getYearlyRelErstenZweitenCB().setSelectedIndex((int) (s - 1L));
        }

        DayOfWeek dow = schedule.getDayOfWk();
        if (dow != null) {
            getBaseTabbedPane().getYearlyPanel().getYearlyRelWochentagCB().setSelectedIndex(dow.getIndex());
        }
        s = schedule.getMthOfYea();
        if (s != null) {
            getBaseTabbedPane().getYearlyPanel().getYearlyRelMonatCB().setSelectedIndex((int) (s - 1L));
        }
        getBaseTabbedPane().getYearlyPanel().getYearlyRelJahreAdjuster().setValue((int) count);

        if (scheduleDialog.isDayOffset()) {
            s = schedule.getDayOffset();
            if (s == null) {
                s = 0L;
            }
            getBaseTabbedPane().getYearlyPanel().getYearlyRelOffsetAdjuster().setValue(s.intValue());
        }
    }

    /**
     * User-defined schedules only switch to their tab. The schedule argument is not read here.
     */
    private void initUserDefPanel(final Schedules schedule) {
        getBaseTabbedPane().setSelectedComponent(getBaseTabbedPane().getUserDefPanel());
    }

    /**
     * A null date leaves both the schedule and the start-time adjuster unchanged. Otherwise the
     * converted time is stored in the schedule and then shown from the schedule's value.
     */
    public void initStartTime(final Schedules schedule, final Date date) {
        if (date != null) {
            schedule.setStartTime(HumanDate.getTime(date));
            getSchedulePanel().getStartTimeAdjuster().setValue(schedule.getStartTime());
        }
    }

    /**
     * endTime is in minutes. Without it the end-time widgets are disabled, the adjuster shows 24 *
     * 60 = 1440 minutes, and the schedule's end time is left untouched. The adjuster check runs in
     * both cases, after the new value is in place.
     */
    public void initEndTime(final Schedules schedule, final Long endTime) {
        getSchedulePanel().enableEndTime(endTime != null);
        if (endTime != null) {
            schedule.setEndTime(endTime);
            Date dStart = HumanDate.getTimeByMinutes(endTime);
            getSchedulePanel().getEndTimeAdjuster().setValue(dStart);
        } else {
            getSchedulePanel().getEndTimeAdjuster().setValue(HumanDate.getTimeByMinutes(24 * 60L));
        }
        getSchedulePanel().checkEndTimeAdjusterValue();
    }

    /**
     * lifeTime is in minutes. The assertions fire only when assertions are enabled, and the
     * connection is read only when lifeTime is null.
     */
    public void initLifeTime(final LocalDBConns connection, final Schedules schedule, final Long lifeTime) {
        assert connection != null;
        assert schedule != null;
        final boolean b = (lifeTime != null);
        getSchedulePanel().setEnableLifeTime(b);
        getSchedulePanel().getUseLifeTimeCheckBox().setSelected(b);
        if (b) {
            schedule.setLifeTime(lifeTime);
            Date dStart = HumanDate.getTimeByMinutes(lifeTime);
            getSchedulePanel().getLifeTimeAdjuster().setValue(dStart);
            // The adjuster and both labels are enabled only while the locked checkbox is clear, so
            // they reflect whatever initExec last selected there.
            getSchedulePanel().getLifeTimeAdjuster().setEnabled(!scheduleDialog.getSchedulePanel().getChckbxLocked().isSelected());
            getSchedulePanel().getLblResultingLifeTime().setVisible(true);
            getSchedulePanel().getLblResultingLifeTime().setEnabled(!scheduleDialog.getSchedulePanel().getChckbxLocked().isSelected());
            getSchedulePanel().getLblCalculateDateLifeEndTime().setVisible(true);
            getSchedulePanel().getLblCalculateDateLifeEndTime().setEnabled(!scheduleDialog.getSchedulePanel().getChckbxLocked().isSelected());
        } else {
            Date eTime = null;
            // With no lifetime the adjuster still shows a value, either the stored default or 4 *
            // 24 * 60 = 5760 minutes. The adjuster and labels stay disabled and hidden, and the
            // schedule is not changed.
            final Long lValue = DefaultsAccess.getScheduleLifeTime(connection);
            if (lValue != null) {
                eTime = HumanDate.getTimeByMinutes(lValue);
            }else{
                eTime = HumanDate.getTimeByMinutes(4 * 24 * 60L);
            }
            getSchedulePanel().getLifeTimeAdjuster().setValue(eTime);
            getSchedulePanel().getLifeTimeAdjuster().setEnabled(false);
            getSchedulePanel().getLblResultingLifeTime().setEnabled(false);
            getSchedulePanel().getLblResultingLifeTime().setVisible(false);
            getSchedulePanel().getLblCalculateDateLifeEndTime().setEnabled(false);
            getSchedulePanel().getLblCalculateDateLifeEndTime().setVisible(false);
        }
    }

    /**
     * The duration checkbox and the enabled state of its adjuster follow whether a duration is
     * given. Only a given duration, in minutes, is written to the schedule.
     */
    public void initDuration(final RMIDataAccess access, final Schedules schedule, final Long duration) {
        assert access != null;
        assert schedule != null;

        getSchedulePanel().getCBActivateDuration().setSelected(duration != null);
        getSchedulePanel().getDurationAdjuster().setEnabled(duration != null);
        getSchedulePanel().getDurationAdjuster().setEnabled(duration != null);

        if (duration != null) {
            schedule.setDuration(duration);
            Date dDur = HumanDate.getTimeByMinutes(duration);
            getSchedulePanel().getDurationAdjuster().setValue(dDur);
        } else {
            // Without a duration the adjuster shows the default from the system settings. If there
            // is none, it shows a Date one hour before the epoch, and the schedule stays
            // unchanged.
            Date dur = access.getSystemSettings().getDefaultDuration();
            if (dur != null) {
                getSchedulePanel().getDurationAdjuster().setValue(HumanDate.getTime(dur));
            } else {
                getSchedulePanel().getDurationAdjuster().setValue(new Date(-60 * 60 * 1000L));
            }
        }
    }

    
    /**
     * A null flag is handled like false, which locks the schedule and disables the start-time and
     * duration adjusters.
     */
    public void initExec(final Boolean b) {
        if (b != null && b.equals(true)) {
            getSchedulePanel().getChckbxLocked().setSelected(false);
            // In the commands view both adjusters stay disabled even when unlocked. The duration
            // adjuster is also enabled only while its checkbox is both visible and selected.
            getSchedulePanel().getStartTimeAdjuster().setEnabled(!scheduleDialog.isCommandsView());
            if (getSchedulePanel().getCBActivateDuration().isVisible() && getSchedulePanel().getCBActivateDuration().isSelected()) {
                getSchedulePanel().getDurationAdjuster().setEnabled(!scheduleDialog.isCommandsView());
            } else {            
                getSchedulePanel().getDurationAdjuster().setEnabled(false);
            }
        } else {
            getSchedulePanel().getChckbxLocked().setSelected(true);
            getSchedulePanel().getStartTimeAdjuster().setEnabled(false);
            getSchedulePanel().getDurationAdjuster().setEnabled(false);
        }
    }
    

    /**
     * A null date leaves the start date and the begin-date combo as they are.
     */
    public void initStartDate(final Schedules schedule, final Date date) {
        if (date != null) {
            schedule.setStartDate(date);
            getSchedulePanel().getBeginDateComboBox().setDate(schedule.getStartDate());
        }
    }

    public void initEndDate(final Schedules schedule, final Date date) {
        final boolean endDateExists = (date != null);
        if (endDateExists) {
            schedule.setEndDate(date);
            // The end combo's minimum is set from the begin date before the end date is written,
            // and the begin combo's maximum is then set from the end date. This keeps the two
            // dates ordered.
            getSchedulePanel().getEndDateComboBox().setMinDate(getSchedulePanel().getBeginDateComboBox().getCalendar());
            getSchedulePanel().getEndDateComboBox().setDate(schedule.getEndDate());
            getSchedulePanel().getBeginDateComboBox().setMaxDate(getSchedulePanel().getEndDateComboBox().getCalendar());
        } else {
            // Without an end date the end combo mirrors the begin date but is disabled, and the
            // use-end checkbox is cleared.
            getSchedulePanel().getEndDateComboBox().setDate(getSchedulePanel().getBeginDateComboBox().getDate());
        }
        getSchedulePanel().getEndDateComboBox().setEnabled(endDateExists);
        getSchedulePanel().getUseEndCheckBox().setSelected(endDateExists);
    }

    /**
     * Looked up through the dialog on each call rather than cached, so changes to the dialog's
     * panels are picked up.
     */
    private BaseTabbedPane getBaseTabbedPane() {
        return scheduleDialog.getBaseTabbedPane();
    }

    private SchedulePanel getSchedulePanel() {
        return scheduleDialog.getSchedulePanel();
    }

}
