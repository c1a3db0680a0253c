/*
 * Computes a schedule's next run and end and writes both into a Term as formatted strings.
 * doCalculate reads the current time from a server through a TimeService and takes the later of
 * that time and the user's start date and time. It then moves the date by the period base: "WEE"
 * picks the nearest selected weekday, "MON" and "YEA" pick a day of month or an n-th kind of day,
 * and any other base keeps the time as found. Finally it adds the "HH:MM" duration for the end.
 * The Schedule passed in is also changed: null fields become "", and the day offset may become
 * "00:00".
 */
package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.cli.CliMain;
import de.dorrora.sesam.gui.client.DateMaker;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Term;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * All members are static and share no state, so each doCalculate call stands alone and makes its
 * own server time calls.
 */
public class ScheduleCalculator
{

    /**
     * The calculation result is set to the provided Term object.
     */
    public static Term doCalculate(Schedule schedule, Term term) throws Exception
    {
        // A null connection makes the overload below build its time access from the command line's
        // GUI server and port.
        return doCalculate(schedule, term, null);
    }

    /**
     * The same on the clock of the server of <code>dbConnection</code>; without one, on the server
     * the command line names.
     */
    public static Term doCalculate(Schedule schedule, Term term, LocalDBConns dbConnection) throws Exception
    {

        // Turns null into "" first, so later equals("") checks read a missing day of week as the
        // day-of-month variant instead of throwing.
        removeNullFromSchedule(schedule);

        // ---------------------------------------------------------------------------------------
        // date that the user set as the start date value
        Date dStart = DateUtils.timeStampStrToDate(schedule.getStartDate());
        // start time of user
        String startTime = schedule.getStartTime();
        // The start time must hold at least two ':' separated integer tokens, hours then minutes,
        // or nextToken or parseInt throws.
        StringTokenizer st = new StringTokenizer(startTime, ":");
        // click hours
        int hour = Integer.parseInt(st.nextToken());
        // click minutes
        int minute = Integer.parseInt(st.nextToken());
        // Set value to Date object -> date same as user start date
        dStart.setHours(hour);
        dStart.setMinutes(minute);
        dStart.setSeconds(0);
        FormatedDate formatter = new FormatedDate();
        // the hour in Date object
        int startHours = dStart.getHours();
        // the minutes in Date object
        int startMinutes = dStart.getMinutes();
        // the seconds in Date object
        int startSeconds = dStart.getSeconds();
        // all this is from user start/endtime/date

        // ---------------------------------------------------------------------------------------
        // this is from server
        GregorianCalendar exec = new GregorianCalendar();
        // Both branches build a CajoTimeAccess, one from the connection and one from the command
        // line host and port, so every time read below goes to the same server.
        TimeService timeService = dbConnection == null ? new CajoTimeAccess(CliMain.getArgGUIServer(), CliMain.getArgPort())
                : new CajoTimeAccess(dbConnection);
        String sCurrentDateTime = timeService.currentDateTime();
        // Get the Date from server
        exec = formatter.toGregorianCalendar(sCurrentDateTime);
        // Set the seconds to zero
        exec.set(Calendar.SECOND, 0);

        // ---------------------------------------------------------------------------------------
        // this is from server
        GregorianCalendar begin = new GregorianCalendar();
        String sBegin = timeService.currentDateTime();
        // Get the Date from server
        begin = formatter.toGregorianCalendar(sBegin);
        // end of: This is from server

        // begin Date set by user
        Date d = new Date();
        // If the start time string does not parse as a full date, begin takes dStart, which is the
        // start date at the start time.
        try
        {
            // Set start date of user to a date object
            d = DateUtils.varStrToDate(schedule.getStartTime());
        }
        catch (ParseException e)
        {
            d = dStart;
        }
        int beginDay = d.getDate();
        int beginMon = d.getMonth();
        // returns the year since 1900
        int beginYea = d.getYear();

        // Only the date and time fields are overwritten, so begin keeps the calendar settings of
        // the server reading but holds the user's start moment.
        begin.set(Calendar.DAY_OF_MONTH, beginDay);
        begin.set(Calendar.MONTH, beginMon);
        // actually year -1900
        begin.set(Calendar.YEAR, beginYea + 1900);

        // Set click time
        int beginHour = d.getHours();
        int beginMin = d.getMinutes();
        int beginSec = d.getSeconds();
        begin.set(Calendar.HOUR_OF_DAY, beginHour);
        begin.set(Calendar.MINUTE, beginMin);
        begin.set(Calendar.SECOND, beginSec);

        // if the server time is before the user start date,
        // calculate from the user start date
        if (begin.after(exec))
        {
            // Example: the server reads day 10 at 09:00 and the user starts on day 12 at 08:00, so
            // exec moves to day 12 at 08:00 and every later step counts from there.
            exec.setTime(begin.getTime());
        }

        // beginn
        // this is from server
        GregorianCalendar start = new GregorianCalendar();
        String sStart = timeService.currentDateTime();
        // end of: This is from server
        start = formatter.toGregorianCalendar(sStart);
        // The server value read just above is replaced at once: start becomes exec's date with the
        // user's start hour and minute and zero seconds.
        start.setTime(exec.getTime());

        start.set(Calendar.HOUR_OF_DAY, startHours);
        start.set(Calendar.MINUTE, startMinutes);
        start.set(Calendar.SECOND, startSeconds);

        GregorianCalendar now = new GregorianCalendar();
        now = formatter.toGregorianCalendar(sCurrentDateTime);
        // end of: This is from server

        // seconds should always be 0
        now.set(Calendar.SECOND, 0);
        // An empty base matches none of "WEE", "MON" or "YEA", so exec stays at the server or
        // begin time with only its seconds cleared.
        if (schedule.getPBase() == null)
        {
            schedule.setPBase("");
        }
        // depends on the p_base
        if (schedule.getPBase().matches("WEE"))
        {
            // dist0 holds, in Monday to Sunday order, the days from a Sunday to each weekday:
            // Monday is 1 day away and Sunday 0.
            int dist0[] = { 1, 2, 3, 4, 5, 6, 0 };
            int dist[] = { 0, 0, 0, 0, 0, 0, 0 };
            int sel[] = { 9, 9, 9, 9, 9, 9, 9 };

            // Sunday gives 0 and Saturday gives 6; rotating dist0 right by that count moves the 0
            // onto today. Example: Wednesday is 3, and three rotations give {5,6,0,1,2,3,4}.
            int dow = exec.get(Calendar.DAY_OF_WEEK) - 1;

            if (dow == 0)
            {
                dist = dist0;
            }
            else if (dow == 1)
            {
                dist = rotateArray(dist0, 1);
            }
            else if (dow == 2)
            {
                dist = rotateArray(dist0, 2);
            }
            else if (dow == 3)
            {
                dist = rotateArray(dist0, 3);
            }
            else if (dow == 4)
            {
                dist = rotateArray(dist0, 4);
            }
            else if (dow == 5)
            {
                dist = rotateArray(dist0, 5);
            }
            else if (dow == 6)
            {
                dist = rotateArray(dist0, 6);
            }

            // If today's start time is already past, today's distance 0 becomes 7, so the run goes
            // to the same weekday next week.
            if (start.before(exec))
            {
                for (int cnt = 0; cnt < dist.length; cnt++)
                {
                    if (dist[cnt] == 0)
                    {
                        dist[cnt] = 7;
                    }
                }
            }

            // sel uses the same Monday to Sunday order, and 9 marks an unselected day; the
            // smallest entry left is the nearest selected day.
            if (schedule.getMo().matches("1"))
            {
                sel[0] = dist[0];
            }
            if (schedule.getTu().matches("1"))
            {
                sel[1] = dist[1];
            }
            if (schedule.getWe().matches("1"))
            {
                sel[2] = dist[2];
            }
            if (schedule.getTh().matches("1"))
            {
                sel[3] = dist[3];
            }
            if (schedule.getFr().matches("1"))
            {
                sel[4] = dist[4];
            }
            if (schedule.getSa().matches("1"))
            {
                sel[5] = dist[5];
            }
            if (schedule.getSu().matches("1"))
            {
                sel[6] = dist[6];
            }

            int minSelected = 999;
            for (int cnt = 0; cnt < sel.length; cnt++)
            {
                if (sel[cnt] < minSelected)
                {
                    minSelected = sel[cnt];
                }
            }
            // Example: on Wednesday with only Friday and Monday selected, sel holds 5 and 2, so
            // exec moves 2 days to Friday at the start time. With no day selected it moves 9 days.
            exec.add(Calendar.DAY_OF_MONTH, minSelected);
            exec.set(Calendar.HOUR_OF_DAY, startHours);
            exec.set(Calendar.MINUTE, startMinutes);

            // ---------------------------------------------------------- Monthly Schedule
        }
        else if (schedule.getPBase().matches("MON"))
        {
            // when day of week is a specific day of month
            if (schedule.getDayOfWk().equals(""))
            {
                // The day of month must be an integer string; it is set within exec's current
                // month.
                exec.set(Calendar.DAY_OF_MONTH, Integer.parseInt(schedule.getDayOfMth()));
                exec.set(Calendar.HOUR_OF_DAY, startHours);
                exec.set(Calendar.MINUTE, startMinutes);

                // Example: on day 20 with day of month 15, the 15th of this month has passed, so
                // exec moves one month ahead to the 15th of the next month.
                if (begin.after(exec) || now.after(exec))
                {
                    // add 1 month to today
                    exec.add(Calendar.MONTH, 1);
                }
            }
            else
            // end monthly with a specific day of month------------
            {
                int year = exec.get(Calendar.YEAR);
                int month = exec.get(Calendar.MONTH);
                // Takes the n-th from week of month and the kind of day from getWkOfMthId, and
                // hands both to DateMaker with exec's year and 0-based month.
                int dayIndex = Integer.parseInt(schedule.getWkOfMth()); // e.g. 3 -> third
                int iterationIndex = getWkOfMthId(schedule.getDayOfWk());
                DateMaker dm = new DateMaker();
                exec = dm.calculateDate(year, month, dayIndex, iterationIndex);
                exec.set(Calendar.HOUR_OF_DAY, startHours);
                exec.set(Calendar.MINUTE, startMinutes);
                if (begin.after(exec) || now.after(exec))
                {
                    // Passes month + 1, which can be 12 in December, so DateMaker gets the
                    // roll-over into the next year to handle.
                    exec = dm.calculateDate(year, month + 1, dayIndex, iterationIndex);
                    exec.set(Calendar.HOUR_OF_DAY, startHours);
                    exec.set(Calendar.MINUTE, startMinutes);
                }
                // The offset is a signed number of days added after the past check; parseInt
                // throws on the "" that removeNullFromSchedule leaves in place of null.
                exec.add(Calendar.DAY_OF_MONTH, Integer.parseInt(schedule.getDayOffset()));
            }

        }
        else if (schedule.getPBase().matches("YEA"))
        {
            // when day of week is a specific day of month
            if (schedule.getDayOfWk().equals(""))
            {
                exec.set(Calendar.DAY_OF_MONTH, Integer.parseInt(schedule.getDayOfMth()));
                // mth_of_yea is 1-based (1 is January), Calendar.MONTH is 0-based.
                exec.set(Calendar.MONTH, Integer.parseInt(schedule.getMthOfYea()) - 1);

                exec.set(Calendar.HOUR_OF_DAY, startHours);
                exec.set(Calendar.MINUTE, startMinutes);
                // Example: the date is the 15th of the 3rd month and now is in the 5th month, so
                // the run moves to the same day next year.
                if (begin.after(exec) || now.after(exec))
                {
                    exec.add(Calendar.YEAR, 1);
                }
            }
            else
            // end yearly with a specific day of month------------
            {
                int year = exec.get(Calendar.YEAR);
                // The 1-based month of year becomes Calendar's 0-based month, as in the
                // day-of-month branch above.
                int month = Integer.parseInt(schedule.getMthOfYea()) - 1;
                int dayIndex = Integer.parseInt(schedule.getWkOfMth()); // third?
                int iterationIndex = getWkOfMthId(schedule.getDayOfWk());
                DateMaker dm = new DateMaker();
                exec = dm.calculateDate(year, month, dayIndex, iterationIndex);
                exec.set(Calendar.HOUR_OF_DAY, startHours);
                exec.set(Calendar.MINUTE, startMinutes);
                if (begin.after(exec) || now.after(exec))
                {
                    // The same month is tried one year later when this year's match is before
                    // begin or now.
                    exec = dm.calculateDate(year + 1, month, dayIndex, iterationIndex);
                    exec.set(Calendar.HOUR_OF_DAY, startHours);
                    exec.set(Calendar.MINUTE, startMinutes);
                }
                exec.add(Calendar.DAY_OF_MONTH, Integer.parseInt(schedule.getDayOffset()));
            }
        }

        // --------------------------------------------------------------------
        // at this point we should have the next execution date

        Integer min = new Integer(exec.get(Calendar.MINUTE));
        Integer hou = new Integer(exec.get(Calendar.HOUR_OF_DAY));
        Integer day = new Integer(exec.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH counts from 0, so 1 is added to get the month number convertDate expects.
        Integer mon = new Integer(exec.get(Calendar.MONTH) + 1); // if not plus 1 wrong month
        Integer yea = new Integer(exec.get(Calendar.YEAR));
        // convertDate builds "yyyy/MM/dd HH:mm", and FormatedDate.toTermsDate reformats it before
        // it is stored as the next run.
        String converted = formatter.toTermsDate(convertDate(min, hou, day, mon, yea));
        boolean isValid = false;
        String endDate = schedule.getEndDate();
        if (endDate != null)
        {
            // exec > begin && exec > now && exec < end
            // ------------
            GregorianCalendar end = new GregorianCalendar();
            String sEnd = timeService.currentDateTime();
            end = formatter.toGregorianCalendar(sEnd);
            // ------------- user Date
            d = new Date();
            try
            {
                d = DateUtils.varStrToDate(schedule.getEndDate());
            }
            catch (ParseException e)
            {
                // ignore
            }
            int endDay = d.getDate();
            int endMon = d.getMonth();
            int endYea = d.getYear();

            end.set(Calendar.DAY_OF_MONTH, endDay);
            end.set(Calendar.MONTH, endMon);
            end.set(Calendar.YEAR, endYea + 1900);

            // ---------
            int endHour = d.getHours();
            int endMin = d.getMinutes();
            int endSec = d.getSeconds();
            end.set(Calendar.HOUR_OF_DAY, endHour);
            end.set(Calendar.MINUTE, endMin);
            end.set(Calendar.SECOND, endSec);
            // -----------
            if (exec.before(end))
            {
                isValid = true;
            }
        }
        else
        {
            // end date is null
            isValid = true;
        }
        if (isValid && schedule.getPBase().matches("WEE"))
        {
            isValid = schedule.getMo().matches("1") || schedule.getTu().matches("1")
                    || schedule.getWe().matches("1") || schedule.getTh().matches("1")
                    || schedule.getFr().matches("1") || schedule.getSa().matches("1")
                    || schedule.getSu().matches("1");
        }
        // The next run is written to the term before the duration is checked, so it is already set
        // on the term if the exception below is thrown.
        term.setNextExec(converted);
        String dayOffset = schedule.getDayOffset();
        // This runs after the offset has been used above, so the "00:00" value only shows in the
        // schedule the caller keeps.
        if (dayOffset == null || dayOffset.matches("0"))
        {
            schedule.setDayOffset(new String("00:00"));
        }
        // next_end
        if (schedule.getDuration() == null)
        {
            throw new Exception("schedule.getDuration = null");
        }
        d = convertDurationIntoDate(schedule.getDuration());
        StringTokenizer durationTokens = new StringTokenizer(schedule.getDuration(), ":");
        // startHours and startMinutes are reused here to hold the duration's hours and minutes;
        // the start time is no longer needed.
        startHours = Integer.parseInt(durationTokens.nextToken());
        startMinutes = Integer.parseInt(durationTokens.nextToken());
        // add the duration
        exec.add(Calendar.HOUR_OF_DAY, startHours);
        exec.add(Calendar.MINUTE, startMinutes);
        min = new Integer(exec.get(Calendar.MINUTE));
        hou = new Integer(exec.get(Calendar.HOUR_OF_DAY));
        day = new Integer(exec.get(Calendar.DAY_OF_MONTH));
        mon = new Integer(exec.get(Calendar.MONTH) + 1); // if not plus 1 wrong
                                                         // month
        yea = new Integer(exec.get(Calendar.YEAR));
        converted = formatter.toTermsDate(convertDate(min, hou, day, mon, yea));
        term.setNextEnd(converted);
        // Logs the end value without a file log; the returned term is the same object that was
        // passed in.
        SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
        sesamLogger.debug("doCalculate() converted next_end date: " + converted);
        return term;
    }

    /**
     * Only the fields that are parsed or compared later are replaced with "", and the caller's
     * schedule is changed in place.
     */
    private static void removeNullFromSchedule(Schedule schedule)
    {
        if (schedule.getDayOffset() == null)
        {
            schedule.setDayOffset("");
        }
        if (schedule.getDayOfMth() == null)
        {
            schedule.setDayOfMth("");
        }
        if (schedule.getDayOfWk() == null)
        {
            schedule.setDayOfWk("");
        }
        if (schedule.getMthOfYea() == null)
        {
            schedule.setMthOfYea("");
        }
        if (schedule.getWkOfMth() == null)
        {
            schedule.setWkOfMth("");
        }
    }

    /**
     * Returns today's date in local time with the duration's hours and minutes. The seconds stay
     * at the current clock value.
     */
    private static Date convertDurationIntoDate(String duration)
    {
        Date d = new Date();
        StringTokenizer st = new StringTokenizer(duration, ":");
        d.setHours(Integer.parseInt(st.nextToken()));
        d.setMinutes(Integer.parseInt(st.nextToken()));
        return d;
    }

    /**
     * returns an int suitable for "iterationIndex" in DateMaker.calculateDate. e.g. if dayOfWk is
     * su (sunday) => returns 9;
     * 
     * @param dayOfWk
     * @return The Iterator index
     */
    private static int getWkOfMthId(String dayOfWk)
    {
        // String.matches compares the whole string, so "day" does not match "weekday", and at most
        // one branch applies. An unknown value keeps 0, the same as "day".
        int result = 0;
        if (dayOfWk.matches("day"))
        {
            result = 0;
        }
        if (dayOfWk.matches("weekday"))
        {
            result = 1;
        }
        if (dayOfWk.matches("weekendday"))
        {
            result = 2;
        }
        if (dayOfWk.matches("mo"))
        {
            result = 3;
        }
        if (dayOfWk.matches("tu"))
        {
            result = 4;
        }
        if (dayOfWk.matches("we"))
        {
            result = 5;
        }
        if (dayOfWk.matches("th"))
        {
            result = 6;
        }
        if (dayOfWk.matches("fr"))
        {
            result = 7;
        }
        if (dayOfWk.matches("sa"))
        {
            result = 8;
        }
        if (dayOfWk.matches("su"))
        {
            result = 9;
        }
        return result;
    }

    /**
     * Rotates right in place and returns the same array, so the caller's dist0 is changed as well.
     * Example: {1,2,3,4,5,6,0} rotated once gives {0,1,2,3,4,5,6}.
     */
    private static int[] rotateArray(int dist[], int times)
    {
        for (int i = 0; i < times; i++)
        {
            int last = dist[dist.length - 1];
            for (int cnt = dist.length - 1; cnt > 0; cnt--)
            {
                dist[cnt] = dist[cnt - 1];
            }
            dist[0] = last;
        }
        return dist;
    }

    /**
     * Converts calendar like date to sesam date string
     */
    private static String convertDate(Integer mins, Integer hours, Integer day, Integer month,
            Integer year)
    {
        // Each field below 10 gets a leading zero: hours 9, minutes 5, month 7 and day 3 give
        // ".../07/03 09:05" after the unpadded year.
        String sHours = hours.toString();
        if (hours < 10)
        {
            sHours = "0" + hours.toString();
        }
        String sMins = mins.toString();
        if (mins < 10)
        {
            sMins = "0" + mins.toString();
        }
        String sMonth = month.toString();
        if (month < 10)
        {
            sMonth = "0" + month.toString();
        }
        String sDay = day.toString();
        if (day < 10)
        {
            sDay = "0" + day.toString();
        }
        String retS = year.toString() + "/" + sMonth + "/" + sDay + " " + sHours + ":" + sMins;
        return retS;
    }

}
