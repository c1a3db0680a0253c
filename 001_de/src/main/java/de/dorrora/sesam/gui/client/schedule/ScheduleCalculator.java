/*
 * Computes the next execution time and the expected finish time for the schedule edited in the
 * dialog. It writes both to the dialog's term and shows the next execution in the next-exec panel.
 * doCalculateWeekly marks the ticked weekdays in a character pattern and steps through week blocks
 * from the begin date. doCalculate branches on the selected tab for once, daily, monthly, yearly
 * and user-defined schedules. Both read the current time from the server through CajoTimeAccess,
 * check the optional end date, then add the duration spinner to get the finish time. Both compute
 * nothing while the dialog's _isFillDialogFinished flag is false, except that weekly with no day
 * ticked still shows "never".
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.DateMaker;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ScheduleCalculator {

    /**
     * All widgets, the term, the DB connection and the flags are reached through this dialog; the
     * private getters at the bottom look them up again on every call.
     */
    private ScheduleDialog     scheduleDialog = null;
    private final SesamLogger  sesamLogger    = SesamLogger.getInstanceForClient();

    public ScheduleCalculator(ScheduleDialog scheduleDialog) {
        this.scheduleDialog = scheduleDialog;
    }

    /**
     * A new array is built on each call, so '*' marks from one calculation never carry into the
     * next. Index 0 is padding, so indices 1 to 7 line up with Calendar.DAY_OF_WEEK (SUNDAY=1 …
     * SATURDAY=7), and the same week repeats at +7 and +14. Only '*' is ever tested, so every
     * other character just means "not selected".
     */
    private char[] initPattern() {
        char[] pattern = {'0','s','m','d','m','d','f','s','S','M','D','M','D','F','S','s','m','d','m','d','f','s','s','m'};
        return pattern;
    }

    /**
     * Builds the "yyyy/MM/dd HH:mm" string that FormatedDate.toTermsDate takes. Each part below 10
     * gets a leading zero, so minute 5 and hour 7 become "07:05" and month 3 becomes "03". The
     * month must already be 1-based; callers add 1 to Calendar.MONTH before calling.
     */
    private String convertDate (Integer mins, Integer hours, Integer day, Integer month, Integer year)
    {
        String sHours = hours.toString ();
        if (hours.intValue () < 10)
        {
            sHours = "0"+ hours.toString ();
        }
        String sMins  = mins.toString ();
        if (mins.intValue () < 10)
        {
            sMins = "0"+ mins.toString ();
        }
        String sMonth = month.toString ();
        if (month.intValue () < 10)
        {
            sMonth = "0"+ month.toString ();
        }

        String sDay = day.toString ();
        if (day.intValue () < 10)
        {
            sDay = "0" + day.toString ();
        }

        // Seconds are not part of the string, so any seconds on the calendar are dropped here.
        String retS = year.toString () +"/" + sMonth + "/" + sDay + " " + sHours + ":" + sMins;
        return retS;
    }

    /**
     * Reads a duration from a time-spinner Date. The hour field is added to 24 times the seconds
     * field, so the seconds field counts whole days. For example, hours 3 and seconds 1 give 27.
     */
    public static int getSpinnerHours (Date d)
    {
        int ss  = d.getSeconds ();
        int hh  = d.getHours ();
        hh      += ss * 24;
        return  hh;
    }

    /**
     * Returns only the minute field; together with getSpinnerHours this gives the offset that is
     * added to exec for the finish time.
     */
    public static int getSpinnerMinutes (Date d)
    {
        int mm  = d.getMinutes ();
        return mm;
    }

    /**
     * Rotates the array right in place, one step per round, and returns the same array. For
     * example, [1,2,3] with times=1 becomes [3,1,2]. With times=0 or an array of length 1, nothing
     * changes.
     */
    private int[] rotateArray (int[] dist, int times)
    {
        int last;
        for (int i=0; i < times; i++)
        {
            last = dist[dist.length -1];
            for (int cnt=dist.length-1; cnt > 0; cnt--)
            {
                dist[cnt] = dist[cnt-1];
            }
            // The element saved from the end moves to the front, which completes one right shift.
            dist[0] = last;
        }
        return dist;
    }//rotateArray

    /**
     * Sets the next execution and end for the weekly tab. A pattern array holds the ticked days,
     * and the loop moves forward in blocks of (adjuster × 7) days from the begin date until some
     * ticked day falls after the server's current time.
     */
    void doCalculateWeekly ()
    {
        boolean somethingSelected = false;
        char[] pattern = initPattern();
        // mark each selected weekday in three consecutive weeks of the pattern
        int i = -1;
        // Each checkbox maps to its Calendar.DAY_OF_WEEK number (Mo=2 … Sa=7, So=1). The same day
        // is marked in all three copied weeks, so a scan starting on any weekday still finds it
        // within seven positions.
        if ( getBaseTabbedPane().getWeeklyPanel().getWeeklyMoCB().isSelected() )
        {
            somethingSelected = true;
            i = 2;
            pattern[i]=pattern[7+i]=pattern[14+i]='*';
        }
        if ( getBaseTabbedPane().getWeeklyPanel().getWeeklyDiCB().isSelected() )
        {
            somethingSelected = true;
            i = 3;
            pattern[i]=pattern[7+i]=pattern[14+i]='*';
        }
        if ( getBaseTabbedPane().getWeeklyPanel().getWeeklyMiCB().isSelected() )
        {
            somethingSelected = true;
            i = 4;
            pattern[i]=pattern[7+i]=pattern[14+i]='*';
        }
        if ( getBaseTabbedPane().getWeeklyPanel().getWeeklyDoCB().isSelected() )
        {
            somethingSelected = true;
            i = 5;
            pattern[i]=pattern[7+i]=pattern[14+i]='*';
        }
        if ( getBaseTabbedPane().getWeeklyPanel().getWeeklyFrCB().isSelected() )
        {
            somethingSelected = true;
            i = 6;
            pattern[i]=pattern[7+i]=pattern[14+i]='*';
        }
        if ( getBaseTabbedPane().getWeeklyPanel().getWeeklySaCB().isSelected() )
        {
            somethingSelected = true;
            i = 7;
            pattern[i]=pattern[7+i]=pattern[14+i]='*';
        }
        if ( getBaseTabbedPane().getWeeklyPanel().getWeeklySoCB().isSelected() )
        {
            somethingSelected = true;
            i = 1;
            pattern[i]=pattern[7+i]=pattern[14+i]='*';
        }

        // no days selected => no execution
        if (!somethingSelected)
        {
            // This check comes before the _isFillDialogFinished guard, so an empty selection shows
            // "never" even while the dialog is still being filled.
            getNextExecPanel().getNextExecDate().setText(LocalStrings.getString("ScheduleDialog.Textfield_Never") );
            return;
        }


        // Until the dialog has finished filling, the widget values may be incomplete, so nothing
        // below is computed.
        if ( scheduleDialog._isFillDialogFinished )
        {
            FormatedDate fd = new FormatedDate();
        //1. get time
            Date dStart = (Date) getSchedulePanel().getStartAdjuster().getValue();
            int startHours   = dStart.getHours();
            int startMinutes = dStart.getMinutes();
            int startSeconds = dStart.getSeconds();

            GregorianCalendar begin= new GregorianCalendar();
            GregorianCalendar exec = new GregorianCalendar();
            int repeatOffset  = 0;

            // 2. get begin date
            Date d;
            // Abhngig vom aktuellen Schedule-Type
            d = getSchedulePanel().getBeginDateComboBox().getDate();
            // Without a begin date there is no base to step from, so the next-exec field and the
            // term keep their previous values.
            if ( d == null )
            {
                return;
            }
            int beginDay = d.getDate();
            int beginMon = d.getMonth();
            int beginYea = d.getYear();
            // Date.getYear counts from 1900 and Date.getMonth is 0-based like Calendar.MONTH, so
            // only the year needs an offset.
            begin.set(Calendar.YEAR,beginYea + 1900);
            begin.set(Calendar.MONTH,beginMon);
            begin.set(Calendar.DAY_OF_MONTH,beginDay);
            begin.set(Calendar.MINUTE,startMinutes);
            begin.set(Calendar.HOUR_OF_DAY,startHours);
            begin.set(Calendar.SECOND,startSeconds);

            // 3. get Current Date/Time
            GregorianCalendar now = new GregorianCalendar();
            // "Now" comes from the server through the dialog's DB connection, not from the local
            // clock, so client clock skew does not shift the result.
            TimeService fdate = new CajoTimeAccess( scheduleDialog.getDbConnection() );
            String sCurrentDateTime = fdate.currentDateTime();
            now = fd.toGregorianCalendar(sCurrentDateTime);
            // Seconds are cleared so that the after(now) comparison works at minute granularity,
            // matching the minute-only string written to the term.
            now.set (Calendar.SECOND,0);

            // 4. check weekday

            boolean found = false;
            // Pass k starts from begin + k × 7 × weekVal days. With an adjuster of 2, pass 0
            // searches the begin week, pass 1 the week 14 days later, and so on. The loop ends
            // only when a ticked day after now is found.
            while (!found) {
                // get weekly schedule adjusters - for each week in execution pattern
                Integer weekVal = (Integer)getBaseTabbedPane().getWeeklyPanel().getWeeklyAdjuster().getValue();

                // add adjuster value to basedate --> result is our new scheduled exec time
                int nDays = repeatOffset * 7 * weekVal.intValue();

                // exec is rebuilt from begin on every pass, so offsets tried in earlier passes
                // never build up.
                exec.set(Calendar.YEAR,begin.get(Calendar.YEAR));
                exec.set(Calendar.MONTH,begin.get(Calendar.MONTH));
                // This relies on GregorianCalendar being lenient by default: a day-of-month past
                // the month's end rolls forward, so day 28 + 14 becomes day 11 of the next month.
                exec.set(Calendar.DATE,begin.get(Calendar.DATE) + nDays);
                exec.set(Calendar.MINUTE,begin.get(Calendar.MINUTE));
                exec.set(Calendar.HOUR_OF_DAY,begin.get(Calendar.HOUR_OF_DAY));
                exec.set(Calendar.SECOND,begin.get(Calendar.SECOND));

                // choose next possible scheduled day
                int dayOfWeek = begin.get(Calendar.DAY_OF_WEEK);

                // This scans the seven positions starting at the begin weekday, up to index 13.
                // For example, if begin is a Wednesday (4) and only Monday is ticked, pattern[9]
                // matches, giving offset 5, which is the following Monday.
                for (int pos = dayOfWeek; pos < dayOfWeek + 7; pos++) {
                    if (pattern[pos] == '*') {
                        int patternOffset = pos - dayOfWeek;
                        // The offset moves exec from the block's first day to the ticked weekday.
                        exec.add(Calendar.DATE, patternOffset);
                        if (exec.after(now)) {
                            found = true;
                            break;
                        }
                        else {
                            // The offset is undone so that the next ticked position is measured
                            // from the block's first day again.
                            exec.add(Calendar.DATE, -patternOffset);
                        }
                    }
                }

                // If no ticked day in this block lies after now, the next pass tries the next
                // block of weekVal weeks.
                repeatOffset++;

            } //while not found

            Integer min = new Integer(exec.get (Calendar.MINUTE));
            Integer hou = new Integer(exec.get (Calendar.HOUR_OF_DAY));
            Integer day = new Integer(exec.get (Calendar.DAY_OF_MONTH));
            // Calendar.MONTH is 0-based; the +1 gives the 1-based month that convertDate formats.
            Integer mon = new Integer(exec.get (Calendar.MONTH)+1);
            Integer yea = new Integer(exec.get (Calendar.YEAR));
            // The same min/hou/day/mon/yea variables are reused later for the finish time.
            String converted = fd.toTermsDate( convertDate (min, hou, day, mon, yea) );

            // The term receives the next execution before the end-date check, so it is set even
            // when the panel ends up showing "never".
            if (converted != null && !converted.equals("") )
            {
                scheduleDialog.getTerm().setNextExec(converted);
            }
            getNextExecPanel().getNextExecDate().setForeground( SepColor.blue.darker());

            // 6a. check enddate
            boolean isValid = false;
            // An unticked end box means there is no end limit, so any found execution is shown.
            if (getSchedulePanel().getUseEndCheckBox().isSelected()) {
                GregorianCalendar end = new GregorianCalendar();
                String sEnd = fdate.currentDateTime();
                end = fd.toGregorianCalendar(sEnd);
                d = new Date();
                d = getSchedulePanel().getEndDateComboBox().getDate();
                int endDay = d.getDate();
                int endMon = d.getMonth();
                int endYea = d.getYear();
                end.set(Calendar.DATE,endDay);
                end.set(Calendar.MONTH,endMon);
                end.set(Calendar.YEAR,endYea + 1900);
                int endHour = 23;
                int endMin = 59;
                int endSec = 59;
                // The end is set to 23:59:59 of the chosen day, so executions on the end day
                // itself still count as before the end.
                end.set(Calendar.HOUR_OF_DAY,endHour);
                end.set(Calendar.MINUTE,endMin);
                end.set(Calendar.SECOND,endSec);
                if (exec.before(end)) {
                    isValid = true;
                }
            }
            else {
                isValid = true;
            }
            // The term string is parsed back into a Date and reformatted for display. If either
            // step throws, the exception is dropped and the field keeps its previous text.
            if (isValid) {
                try {
                    d = DateUtils.timeStampStrToDate(converted);
                    String s = DateUtils.dateToDateTimeStr(d);
                    getNextExecPanel().getNextExecDate().setText(s);
                } catch (Exception e) {
                }
            }
            else {
                getNextExecPanel().getNextExecDate().setText(LocalStrings.getString("ScheduleDialog.Textfield_Never"));
            }
        //8. Duration should be added to text field ("Fertig um")
            startHours   = getSpinnerHours((Date) getSchedulePanel().getDurationAdjuster().getValue());
            startMinutes = getSpinnerMinutes((Date) getSchedulePanel().getDurationAdjuster().getValue());
            // The duration is added to the execution time itself, so exec now holds the expected
            // finish.
            exec.add (Calendar.HOUR, startHours);
            exec.add (Calendar.MINUTE, startMinutes);

            min = new Integer(exec.get (Calendar.MINUTE));
            hou = new Integer(exec.get (Calendar.HOUR_OF_DAY));
            day = new Integer(exec.get (Calendar.DAY_OF_MONTH));
            mon = new Integer(exec.get (Calendar.MONTH)+1);
            yea = new Integer(exec.get (Calendar.YEAR));
            converted = fd.toTermsDate( convertDate (min, hou, day, mon, yea) );

            // Unlike the next-exec write, there is no null check here, so toTermsDate must return
            // a non-null string.
            if (!converted.equals("") ){
                scheduleDialog.getTerm().setNextEnd(converted);
            }
        }//if isFillDialogFinished
    }

    /**
     * Sets the next execution and end for every tab other than weekly's own stepping. exec starts
     * at the later of server-now and the begin date (including the begin date's time). Then the
     * branch for the selected tab moves it to the first matching slot. The result is written to
     * the term, checked against the end date, and extended by the duration.
     */
    void doCalculate ()
    {
        sesamLogger.debug("ScheduleDialog.doCalculate() isFillDialogFinished=" + scheduleDialog._isFillDialogFinished);
        if ( !scheduleDialog._isFillDialogFinished )
        {
            return;
        }

        FormatedDate fd = new FormatedDate();
    //1. get time
        Date dStart = (Date) getSchedulePanel().getStartAdjuster().getValue();
        int startHours   = dStart.getHours();
        int startMinutes = dStart.getMinutes();
        int startSeconds = dStart.getSeconds();

        GregorianCalendar exec = new GregorianCalendar();

        // 2. get current exec date
        TimeService fdate = new CajoTimeAccess( scheduleDialog.getDbConnection() );

        String sCurrentDateTime;
        sCurrentDateTime = fdate.currentDateTime();
        // exec starts at server time with seconds cleared; it is only the starting point that the
        // tab branches below adjust.
        exec = fd.toGregorianCalendar(sCurrentDateTime);
        exec.set (Calendar.SECOND,0);

        // 3. get begin date
        GregorianCalendar begin= new GregorianCalendar();
        String sBegin = fdate.currentDateTime();
        begin = fd.toGregorianCalendar(sBegin);
        Date d;
        // Abhngig vom aktuellen Schedule-Type
        d = new Date();
        // Here the begin date's own hour, minute and second are copied, unlike the weekly method,
        // which uses the start spinner's time.
        d = getSchedulePanel().getBeginDateComboBox().getDate();
        if ( d == null )
        {
        	return;
        }
        else
        {
	        int beginDay = d.getDate();
	        int beginMon = d.getMonth();
	        int beginYea = d.getYear();
	        begin.set(Calendar.DATE,beginDay);
	        begin.set(Calendar.MONTH,beginMon);
	        begin.set(Calendar.YEAR,beginYea + 1900);
	        int beginHour = d.getHours();
	        int beginMin = d.getMinutes();
	        int beginSec = d.getSeconds();
	        begin.set(Calendar.HOUR_OF_DAY,beginHour);
	        begin.set(Calendar.MINUTE,beginMin);
	        begin.set(Calendar.SECOND,beginSec);
	
	        //use maximum of both dates
	        if (begin.after(exec) )
	        {
	            exec.setTime( begin.getTime() );
	        }
        }

        GregorianCalendar start = new GregorianCalendar();
        String sStart = fdate.currentDateTime();
        start = fd.toGregorianCalendar(sStart);
        start.setTime(exec.getTime());
        start.set(Calendar.HOUR_OF_DAY,startHours);
        start.set(Calendar.MINUTE,startMinutes);
        start.set(Calendar.SECOND,startSeconds);

        // 4. get Current time/date
        GregorianCalendar now = new GregorianCalendar();
        now = fd.toGregorianCalendar(sCurrentDateTime);
        now.set(Calendar.SECOND,0);

        // 5. calculate
        if (getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getOncePanel()
        ||  getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getDailyPanel() )
        {
            // Once and daily place the run at the start time on exec's day. If that is before
            // begin or before now, they move it forward.
            exec.set(Calendar.HOUR_OF_DAY, startHours);
            exec.set(Calendar.MINUTE,startMinutes);
            exec.set(Calendar.SECOND,startSeconds);
            boolean beginAfterExec = begin.after(exec);
            boolean execBeforeNow  = exec.before(now);
            // For example, with now at 10:20 and a start of 08:00 on today's date, execBeforeNow
            // is true and the run is moved forward.
            if ( beginAfterExec || execBeforeNow )
            {
                if ( getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getOncePanel() )
                {
                    // With immediate start, a once-run time in the past is kept as it is and is
                    // not moved to tomorrow.
                    if ( !scheduleDialog.isImmediateStart() )
                    {
                     	exec.add(Calendar.DATE, 1); //morgen
                    }
                }
                else
                {
                    if(getBaseTabbedPane().getDailyPanel().getDailyDaysRB().isSelected())
                    {
                        // Day mode moves forward exactly one day. No day interval is read here.
                        exec.add (Calendar.DATE, 1);//tomorrow
                    }
                    if(getBaseTabbedPane().getDailyPanel().getDailyHoursRB().isSelected())
                    {
                        int interval = (Integer) getBaseTabbedPane().getDailyPanel().getDailyHoursAdjuster().getValue();
                        // Steps by the hour interval until exec is no longer before now. For
                        // example, from 08:00 with interval 1 and now at 10:20, it goes 09:00,
                        // 10:00, 11:00 and stops at 11:00. Only now is compared here, not begin.
                        while(  exec.before(now) )
                        {
                            exec.add(Calendar.HOUR, interval);
                        }
                    }
                    if(getBaseTabbedPane().getDailyPanel().getDailyMinutesRB().isSelected())
                    {
                        int interval = (Integer) getBaseTabbedPane().getDailyPanel().getDailyMinutesAdjuster().getValue();
                        while(exec.before(now) )
                        {
                            exec.add(Calendar.MINUTE, interval);
                        }
                    }
                }
            }
        }
        //  ************************* MONTHLY SCHEDULE *************************************
        else if (getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getMonthlyPanel())
        {
            // Day-of-month mode keeps exec's month and year and replaces only the day and the
            // time.
            if(getBaseTabbedPane().getMonthlyPanel().getMonthlyTagRB().isSelected())
            {
                //TODO: Set month and year
                exec.set(Calendar.DATE,
                        (Integer) getBaseTabbedPane().getMonthlyPanel().getMonthlyTagAdjuster().getValue());
                exec.set(Calendar.HOUR_OF_DAY,startHours);
                exec.set(Calendar.MINUTE,startMinutes);
                if (begin.after(exec) || now.after(exec)) {
                    // Calendar.add on MONTH keeps the day-of-month and clamps it to the new
                    // month's length when needed.
                    exec.add(Calendar.MONTH, 1); //add a month -> still day of month as beginning day
                }
            } else {
                int year = exec.get (Calendar.YEAR);
                int month = exec.get (Calendar.MONTH);
                int dayIndex = getBaseTabbedPane().getMonthlyPanel().getMonthlyAmWochentagCB ().getSelectedIndex ();
                int iterationIndex = getBaseTabbedPane().getMonthlyPanel().getMonthlyAmErstenZweitenCB ().getSelectedIndex ();
                DateMaker dm = new DateMaker ();
                // Weekday-in-month mode replaces exec with DateMaker's result for exec's year and
                // month and the two combo indexes. The start time is then applied on top.
                exec = dm.calculateDate(year, month, dayIndex, iterationIndex);
                exec.set (Calendar.HOUR_OF_DAY,startHours);
                exec.set (Calendar.MINUTE,startMinutes);

                if(begin.after(exec) || now.after(exec)){
                 // If the date already passed, it is recomputed for month+1 with the same year.
                 // The year stays as is, so the month value passed to DateMaker can be 12.
                 exec = dm.calculateDate (year, month+1, dayIndex, iterationIndex);
                 exec.set(Calendar.HOUR_OF_DAY,startHours);
                 exec.set(Calendar.MINUTE,startMinutes);
                }

                // The relative offset is added after the past check. That check compared the date
                // without the offset.
                if(scheduleDialog.isDayOffset())
                {
                    exec.add(Calendar.DATE,
                            (Integer) getBaseTabbedPane().getMonthlyPanel().getMonthlyRelOffsetAdjuster().getValue());
                }
            }
        }

        //  ************************* YEARLY SCHEDULE *************************************
        else if (getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getYearlyPanel())
        {
            //Prpaire new time
            if(getBaseTabbedPane().getYearlyPanel().getYearlyAbsRB().isSelected())
            {
                //TODO: Set year
                exec.set(Calendar.DATE,
                        (Integer) getBaseTabbedPane().getYearlyPanel().getYearlyAbsErstenZweitenAdjuster().getValue());
                // The combo index is used directly as Calendar.MONTH, so index 0 is January.
                exec.set(Calendar.MONTH, getBaseTabbedPane().getYearlyPanel().getYearlyAbsMonatCB().getSelectedIndex());
                exec.set(Calendar.HOUR_OF_DAY,startHours);
                exec.set(Calendar.MINUTE,startMinutes);
                // Adding one year keeps the chosen day and month, since both were already set.
                if (begin.after(exec) || now.after(exec)) {
                    exec.add(Calendar.YEAR, 1); //add a year -> still day of month as beginning day
                }
            } else if(getBaseTabbedPane().getYearlyPanel().getYearlyRelRB().isSelected()){
                int year = exec.get (Calendar.YEAR);
                int month = getBaseTabbedPane().getYearlyPanel().getYearlyRelMonatCB().getSelectedIndex ();
                int dayIndex = getBaseTabbedPane().getYearlyPanel().getYearlyRelWochentagCB ().getSelectedIndex ();
                int iterationIndex = getBaseTabbedPane().getYearlyPanel().getYearlyRelErstenZweitenCB().getSelectedIndex ();

                DateMaker dm = new DateMaker ();
                // Same scheme as monthly relative, but the month comes from the yearly combo and a
                // date that already passed moves to year+1.
                exec = dm.calculateDate(year, month, dayIndex, iterationIndex);
                exec.set (Calendar.HOUR_OF_DAY,startHours);
                exec.set (Calendar.MINUTE,startMinutes);
                if(begin.after(exec) || now.after(exec))
                {
                    exec = dm.calculateDate (year+1, month, dayIndex, iterationIndex);
                    exec.set(Calendar.HOUR_OF_DAY,startHours);
                    exec.set(Calendar.MINUTE,startMinutes);
                }

                if(scheduleDialog.isDayOffset())
                {
                    exec.add(Calendar.DATE,
                            (Integer) getBaseTabbedPane().getYearlyPanel().getYearlyRelOffsetAdjuster().getValue());
                }
            }
        }
        else if ( getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getUserDefPanel() ) {
             // The user-defined schedule is computed by userDefScheduDialog: vSetNextExec must run
             // first, and getNextExec then returns its result as a string. If the sub-dialog is
             // missing, the name is empty or the string is empty, exec stays at max(now, begin).
             if ( scheduleDialog.userDefScheduDialog != null && scheduleDialog.getCurrentScheduleName().length() > 0 ) {
                  // first set exec date by user schedule
                   scheduleDialog.userDefScheduDialog.vSetNextExec( scheduleDialog.getCurrentScheduleName() );

                   // turn date string into calendar
                   String nextExecConv = scheduleDialog.userDefScheduDialog.getNextExec( scheduleDialog.getCurrentScheduleName() );
                   if (nextExecConv.length() > 0 ) {
                      sesamLogger.debug("doCalculate() time get exec=" + nextExecConv);
                      exec = scheduleDialog.userDefScheduDialog.setGregorCal( nextExecConv );
                   }
             }
        }

        Integer min = new Integer(exec.get (Calendar.MINUTE));
        Integer hou = new Integer(exec.get (Calendar.HOUR_OF_DAY));
        Integer day = new Integer(exec.get (Calendar.DAY_OF_MONTH));
        Integer mon = new Integer(exec.get (Calendar.MONTH)+1);
        Integer yea = new Integer(exec.get (Calendar.YEAR));
        // Weekly has no branch in the chain above, so for the weekly tab this writes max(now,
        // begin) unchanged.
        String converted = fd.toTermsDate( convertDate (min, hou, day, mon, yea) );
        sesamLogger.debug("doCalculate() converted next_exec date: " + converted);
        if ( converted != null && !converted.equals("") )
        {
            scheduleDialog.getTerm().setNextExec(converted);
        }
        getNextExecPanel().getNextExecDate().setForeground( SepColor.blue.darker());

        // 6. now check enddate
        boolean isValid = false;
        if (getSchedulePanel().getUseEndCheckBox().isSelected())
        {
            GregorianCalendar end = new GregorianCalendar();
            String sEnd = fdate.currentDateTime();
            end = fd.toGregorianCalendar(sEnd);
            d = getSchedulePanel().getEndDateComboBox().getDate();
            // Returning here skips both the next-exec display and the finish-time write, although
            // the term's next execution was already set above.
            if ( d == null )
            {
            	return;
            }
            int endDay = d.getDate();
            int endMon = d.getMonth();
            int endYea = d.getYear();
            end.set(Calendar.DATE,endDay);
            end.set(Calendar.MONTH,endMon);
            end.set(Calendar.YEAR,endYea + 1900);
            int endHour = 23;
            int endMin = 59;
            int endSec = 59;
            end.set(Calendar.HOUR_OF_DAY,endHour);
            end.set(Calendar.MINUTE,endMin);
            end.set(Calendar.SECOND,endSec);
            if (exec.before(end))
            {
                isValid = true;
            }
        }
        else
        {
            // Without an end limit, the result is only held back by the weekly day check below.
            isValid = true;
        }

        // check if the weekly gets selected days
        if ( isValid && getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getWeeklyPanel() )
        {
            // On the weekly tab, at least one ticked day is needed, otherwise "never" is shown,
            // matching doCalculateWeekly.
            isValid = getBaseTabbedPane().getWeeklyPanel().getWeeklyMoCB().isSelected()
                ||    getBaseTabbedPane().getWeeklyPanel().getWeeklyDiCB().isSelected()
                ||    getBaseTabbedPane().getWeeklyPanel().getWeeklyMiCB().isSelected()
                ||    getBaseTabbedPane().getWeeklyPanel().getWeeklyDoCB().isSelected()
                ||    getBaseTabbedPane().getWeeklyPanel().getWeeklyFrCB().isSelected()
                ||    getBaseTabbedPane().getWeeklyPanel().getWeeklySaCB().isSelected()
                ||    getBaseTabbedPane().getWeeklyPanel().getWeeklySoCB().isSelected();
        }

        if (isValid)
        {
            sesamLogger.debug("doCalculate() getNextExecPanel().getNextExecDate().setText()="+converted);
            try {
                // Round-trips through the term string to get the display format; a parse failure
                // is printed and the field keeps its old text.
                d = DateUtils.timeStampStrToDate(converted);
                String s = DateUtils.dateToDateTimeStr(d);
                getNextExecPanel().getNextExecDate().setText(s);
            } catch (Exception e) {
              	e.printStackTrace();
            }
        }
        else
        {
            getNextExecPanel().getNextExecDate().setText( LocalStrings.getString("ScheduleDialog.Textfield_Never") );
        }

    //8. Duration should be added to field ("Fertig um")
        startHours  = getSpinnerHours((Date) getSchedulePanel().getDurationAdjuster().getValue());
        startMinutes= getSpinnerMinutes((Date) getSchedulePanel().getDurationAdjuster().getValue());
        // The duration is added to exec whether the result was valid or not, so the next end is
        // always written from the computed execution.
        exec.add (Calendar.HOUR, startHours);
        exec.add (Calendar.MINUTE, startMinutes);

        min = new Integer(exec.get (Calendar.MINUTE));
        hou = new Integer(exec.get (Calendar.HOUR_OF_DAY));
        day = new Integer(exec.get (Calendar.DAY_OF_MONTH));
        mon = new Integer(exec.get (Calendar.MONTH)+1);
        yea = new Integer(exec.get (Calendar.YEAR));
        converted = fd.toTermsDate( convertDate (min, hou, day, mon, yea) );
        sesamLogger.debug("doCalculate() converted next_end date: " + converted);
        if (!converted.equals("") )
        {
            scheduleDialog.getTerm().setNextEnd(converted);
        }
    }


    /**
     * These getters look the panels up through the dialog on every call, so they always return the
     * dialog's current instances.
     */
    private SchedulePanel getSchedulePanel()
	{
	    return scheduleDialog.getSchedulePanel();
	}


	private BaseTabbedPane getBaseTabbedPane()
	{
	    return scheduleDialog.getBaseTabbedPane();
	}


	private NextExecPanel getNextExecPanel()
	{
	    return scheduleDialog.getNextExecPanel();
	}

}
