/*
 * Computes a term's next execution and next end time from a schedule record. doCalculate reads the
 * current time from a CajoTimeAccess time service. If the schedule's begin moment is later, it
 * moves to that moment. For the WEE, MON and YEA bases it then places the time on the next
 * matching day; for any other base it keeps that time unchanged. Hour and minute always come from
 * the time of day of the schedule's start date. The result is formatted by convertDate and
 * FormatedDate and stored as the term's next exec, and the schedule's duration is then added to
 * the same calendar to give its next end.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.client.DateMaker;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Term;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class ScheduleCalculator {

	/**
	 * Changes both arguments: term gets next exec and next end, and the schedule's day offset is
	 * rewritten to "00:00" when it is null or "0". Every numeric string it parses (day of month,
	 * month of year, week of month, day offset, duration parts) must hold an integer, or the
	 * method throws NumberFormatException.
	 */
	public static void doCalculate(Schedule schedule, Term term) {
        String serverName = (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
		// Only the time of day of the start date is used here: its hours, minutes and seconds
		// become the target time for every computed run.
		Date dStart = DateUtils.timeStampStrToDate(schedule.getStartDate());
        FormatedDate formatter = new FormatedDate();
		int startHours = dStart.getHours();
		int startMinutes = dStart.getMinutes();
        int startSeconds = dStart.getSeconds();

        //common information and objects
        GregorianCalendar exec = new GregorianCalendar();
        TimeService timeService = new CajoTimeAccess();
        String sCurrentDateTime = timeService.currentDateTime();
        exec = formatter.toGregorianCalendar(sCurrentDateTime);
		exec.set(Calendar.SECOND,0);
        GregorianCalendar begin = new GregorianCalendar();
        String sBegin = timeService.currentDateTime();
        begin = formatter.toGregorianCalendar(sBegin);
        // day, month, year and time of the begin calendar are taken from the schedule's start time
        Date d = new Date();
		// The schedule's start time field is parsed as a full date and time; if parsing fails the
		// exception is ignored and d keeps the local current time, so begin then equals the moment
		// of this call.
		try {
			d = DateUtils.varStrToDate(
			    schedule.getStartTime());
		} catch (ParseException e1) {
		}
        int beginDay = d.getDate();
        int beginMon = d.getMonth();
        int beginYea = d.getYear();
        begin.set(Calendar.DAY_OF_MONTH,beginDay);
        begin.set(Calendar.MONTH,beginMon);
        // Date.getYear counts from 1900, hence the addition; Date.getMonth is already zero-based
        // like Calendar.MONTH.
        begin.set(Calendar.YEAR,beginYea + 1900);
		int beginHour = d.getHours();
        int beginMin = d.getMinutes();
        int beginSec = d.getSeconds();
        begin.set(Calendar.HOUR_OF_DAY,beginHour);
		begin.set(Calendar.MINUTE,beginMin);
		begin.set(Calendar.SECOND,beginSec);

        //start from the schedule's begin if it lies after the current time
        if (begin.after(exec)) {
            exec.setTime(begin.getTime());
        }

        GregorianCalendar start = new GregorianCalendar();
        String sStart = timeService.currentDateTime();
        start = formatter.toGregorianCalendar(sStart);
        // start is exec's day with the start date's time of day; the weekly branch compares it
        // with exec to decide whether today's slot has already passed.
        start.setTime(exec.getTime());
		start.set(Calendar.HOUR_OF_DAY,startHours);
		start.set(Calendar.MINUTE,startMinutes);
		start.set(Calendar.SECOND,startSeconds);

        GregorianCalendar now = new GregorianCalendar();
        now = formatter.toGregorianCalendar(sCurrentDateTime);
		// now stays the current time to the minute, kept apart from exec because exec may have
		// been moved forward to begin.
		now.set(Calendar.SECOND,0);


		if (schedule.getPBase().matches("WEE")) {
			int baseDist[]={1,2,3,4,5,6,0};
			int dist[]={0,0,0,0,0,0,0};
			int sel[]={9,9,9,9,9,9,9};
			// dow runs from 0 for Sunday to 6 for Saturday, while dist and sel are indexed Monday
			// 0 to Sunday 6.
			int dow=exec.get(Calendar.DAY_OF_WEEK)-1;
			// Rotating baseDist right by dow makes dist[k] the number of days from exec's day to
			// weekday k. For example, on Wednesday (dow 3) three rotations give {5,6,0,1,2,3,4},
			// so Monday is 5 days ahead and Wednesday 0. rotateArray changes baseDist in place.
			if (dow==0) dist=baseDist;
			else if (dow==1) dist=rotateArray(baseDist,1);
			else if (dow==2) dist=rotateArray(baseDist,2);
			else if (dow==3) dist=rotateArray(baseDist,3);
			else if (dow==4) dist=rotateArray(baseDist,4);
			else if (dow==5) dist=rotateArray(baseDist,5);
			else if (dow==6) dist=rotateArray(baseDist,6);
			// When today's start time is already before exec, today's distance 0 cannot be used
			// and becomes 7, the same weekday next week.
			if (start.before(exec)) {
				//one last day should be shifted to next week
				for (int cnt=0;cnt<dist.length;cnt++) if (dist[cnt]==0) dist[cnt]=7;
			}

			// Unselected days keep 9, larger than any real distance from 0 to 7, so the minimum
			// picks the nearest selected weekday. With no day selected the minimum is 9 and exec
			// moves nine days ahead.
			if (schedule.getMo().matches("1")) sel[0]=dist[0];
			if (schedule.getTu().matches("1")) sel[1]=dist[1];
			if (schedule.getWe().matches("1")) sel[2]=dist[2];
			if (schedule.getTh().matches("1")) sel[3]=dist[3];
			if (schedule.getFr().matches("1")) sel[4]=dist[4];
			if (schedule.getSa().matches("1")) sel[5]=dist[5];
			if (schedule.getSu().matches("1")) sel[6]=dist[6];
			int i=999;
			//fetch lowest entry
			for (int cnt=0;cnt<sel.length;cnt++) if (sel[cnt]<i) i=sel[cnt];

			// Only hour and minute are reset; seconds keep exec's value, which is zero, or begin's
			// seconds when exec was moved to begin.
			exec.add(Calendar.DAY_OF_MONTH,i);
			exec.set(Calendar.HOUR_OF_DAY,startHours);
			exec.set(Calendar.MINUTE,startMinutes);
		}else if (schedule.getPBase().matches("MON")) {
			// An empty day of week means a fixed day of the month, set in exec's current month;
			// when that moment is before begin or now, it is pushed one month on.
			if (schedule.getDayOfWk().equals("")) {
				exec.set(Calendar.DAY_OF_MONTH,Integer.parseInt(schedule.getDayOfMth()));
				exec.set(Calendar.HOUR_OF_DAY,startHours);
				exec.set(Calendar.MINUTE,startMinutes);
                if (begin.after(exec) || now.after(exec)) {
                    exec.add(Calendar.MONTH,1);
                }
            } else {
				// Otherwise DateMaker.calculateDate picks the date from exec's year and month, the
				// week-of-month number and the 0 to 9 id that getWkOfMthId gives for the
				// day-of-week name.
				int year=exec.get(Calendar.YEAR);
				int month=exec.get(Calendar.MONTH);
				int dayIndex=Integer.parseInt(schedule.getWkOfMth());
                int iterationIndex= getWkOfMthId(schedule.getDayOfWk());
                DateMaker dm = new DateMaker();
                exec = dm.calculateDate(year,month,dayIndex,iterationIndex);
                exec.set(Calendar.HOUR_OF_DAY, startHours);
                exec.set(Calendar.MINUTE, startMinutes);

                if (begin.after(exec) || now.after(exec)) {
					//next iteration
                    exec = dm.calculateDate(year,month + 1,dayIndex,iterationIndex);
                    exec.set(Calendar.HOUR_OF_DAY, startHours);
                    exec.set(Calendar.MINUTE, startMinutes);
                }
				// The day offset, in whole days, is added after the month is chosen, so the
				// shifted date is not compared with begin or now again.
				exec.add(Calendar.DAY_OF_MONTH,Integer.parseInt(schedule.getDayOffset()));
			}
		}else if (schedule.getPBase().matches("YEA")) {
			if (schedule.getDayOfWk()==null || schedule.getDayOfWk().equals("")) {
				exec.set(Calendar.DAY_OF_MONTH,Integer.parseInt(schedule.getDayOfMth()));
				exec.set(Calendar.MONTH,Integer.parseInt(schedule.getMthOfYea()) - 1); //Calendar months are 0-11 whereas SEP is 1-12 !
				exec.set(Calendar.HOUR_OF_DAY,startHours);
				exec.set(Calendar.MINUTE,startMinutes);

                if (begin.after(exec) || now.after(exec)) {
                    exec.add(Calendar.YEAR,1);
                }
			} else {
				int year=exec.get(Calendar.YEAR);
				// Here the month comes from mthOfYea, converted from 1..12 to 0..11, instead of
				// from exec, and the retry moves to the next year.
				int month=Integer.parseInt(schedule.getMthOfYea()) - 1;
				int dayIndex=Integer.parseInt(schedule.getWkOfMth());
                int iterationIndex= getWkOfMthId(schedule.getDayOfWk());

                DateMaker dm= new DateMaker();
                exec = dm.calculateDate(year,month,dayIndex,iterationIndex);
		        exec.set(Calendar.HOUR_OF_DAY,startHours);
		        exec.set(Calendar.MINUTE,startMinutes);
                if (begin.after(exec) || now.after(exec)) {
					//next iteration
                    exec = dm.calculateDate(year + 1,month,dayIndex,iterationIndex);
                	exec.set(Calendar.HOUR_OF_DAY,startHours);
                    exec.set(Calendar.MINUTE,startMinutes);
                }
				exec.add(Calendar.DAY_OF_MONTH,Integer.parseInt(schedule.getDayOffset()));
            }
        }

        // Convert date to correct Sesam Date-Format and set it
        Integer min = new Integer(exec.get(Calendar.MINUTE));
		Integer hou = new Integer(exec.get(Calendar.HOUR_OF_DAY));
		Integer day = new Integer(exec.get(Calendar.DAY_OF_MONTH));
		Integer mon = new Integer(exec.get(Calendar.MONTH));
		Integer yea = new Integer(exec.get(Calendar.YEAR));
		// convertDate builds the string from Calendar fields, with the month still zero-based as
		// Calendar reports it; FormatedDate.toTermsDate converts that string and its result is
		// what the term receives.
		String converted = formatter.
                toTermsDate(convertDate(min, hou, day, mon, yea));
        boolean isValid = false;
        //check EndDate
        String endDate = schedule.getEndDate();
        // isValid ends true only when there is no end date, or when exec lies strictly before the
        // parsed end; for WEE schedules at least one day flag must also be "1".
        if (endDate != null) {
            GregorianCalendar end = new GregorianCalendar();
            String sEnd = timeService.currentDateTime();
            end = formatter.toGregorianCalendar(sEnd);
            d = new Date();
    		try {
    			// As with the begin time, a parse failure leaves d at the current local time, so
    			// end becomes the moment of this call.
    			d = DateUtils.varStrToDate(
    			    schedule.getEndDate());
    		} catch (ParseException e1) {
    		}
            int endDay = d.getDate();
            int endMon = d.getMonth();
            int endYea = d.getYear();
            end.set(Calendar.DAY_OF_MONTH,endDay);
            end.set(Calendar.MONTH,endMon);
            end.set(Calendar.YEAR,endYea + 1900);
    		int endHour = d.getHours();
            int endMin = d.getMinutes();
            int endSec = d.getSeconds();
            end.set(Calendar.HOUR_OF_DAY,endHour);
    		end.set(Calendar.MINUTE,endMin);
    		end.set(Calendar.SECOND,endSec);
            if (exec.before(end)) {
                // end date has not been reached yet
                isValid = true;
            }
        } else {
            isValid = true;
        }

        if (isValid && schedule.getPBase().matches("WEE")) {
            // check if there is at least one day set in WEE schedule
            isValid = schedule.getMo().matches("1") ||
                      schedule.getTu().matches("1") ||
                      schedule.getWe().matches("1") ||
                      schedule.getTh().matches("1") ||
                      schedule.getFr().matches("1") ||
                      schedule.getSa().matches("1") ||
                      schedule.getSu().matches("1");
        }

        System.out.println("doCalculate() getNextExecDate().setText()="+converted);
		term.setNextExec(converted);
        String dayOffset = schedule.getDayOffset();
        // The offset was already parsed above, so this rewrite changes only the schedule object
        // passed in.
        if (dayOffset == null || dayOffset.matches("0")) {
            schedule.setDayOffset(new String("00:00"));
        }

        d = convertDurationIntoDate(schedule.getDuration());
        // Duration must be "hours:minutes", and adding it to exec gives the next end; for example,
        // exec at 22:00 plus "2:30" rolls over to 00:30 on the following day.
        StringTokenizer durationTokens = new StringTokenizer(schedule.getDuration(), ":");
        startHours = Integer.parseInt(durationTokens.nextToken());
        startMinutes = Integer.parseInt(durationTokens.nextToken());
        exec.add(Calendar.HOUR_OF_DAY,startHours);
        exec.add(Calendar.MINUTE,startMinutes);

        min = new Integer(exec.get(Calendar.MINUTE));
		hou = new Integer(exec.get(Calendar.HOUR_OF_DAY));
		day = new Integer(exec.get(Calendar.DAY_OF_MONTH));
		mon = new Integer(exec.get(Calendar.MONTH));
		yea = new Integer(exec.get(Calendar.YEAR));
		converted = formatter.toTermsDate(convertDate(min, hou, day, mon, yea));
		System.out.println("doCalculate() converted next_end date: "+converted);
		term.setNextEnd(converted);

        SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
		sesamLogger.debug(
		        "doCalculate() converted next_end date: "+converted);
    }

        /**
         * Builds a Date for the current day with hours and minutes taken from an "H:M" string;
         * seconds and milliseconds stay those of the current time.
         */
        private static Date convertDurationIntoDate(String duration) {

	Date d = new Date();

            StringTokenizer st = new StringTokenizer(duration, ":");

	d.setHours(Integer.parseInt(st.nextToken()));

	d.setMinutes(Integer.parseInt(st.nextToken()));

	return d;

}

	/**
	 * Maps a day-of-week name to the id passed to DateMaker.calculateDate: day 0, weekday 1,
	 * weekendday 2, then mo to su as 3 to 9. The match is exact and case-sensitive, anything
	 * unrecognised gives 0, and a null name throws NullPointerException.
	 */
	private static int getWkOfMthId(String dayOfWk) {
		int result=0;
		if (dayOfWk.matches("day")) result=0;
		if (dayOfWk.matches("weekday")) result=1;
		if (dayOfWk.matches("weekendday")) result=2;
		if (dayOfWk.matches("mo")) result=3;
		if (dayOfWk.matches("tu")) result=4;
		if (dayOfWk.matches("we")) result=5;
		if (dayOfWk.matches("th")) result=6;
		if (dayOfWk.matches("fr")) result=7;
		if (dayOfWk.matches("sa")) result=8;
		if (dayOfWk.matches("su")) result=9;
		return result;
	}

	/**
	 * Rotates the array right by times positions in place and returns the same array. Each pass
	 * moves the last element to the front, so {1,2,3,4,5,6,0} with times 1 becomes
	 * {0,1,2,3,4,5,6}.
	 */
	private static int[] rotateArray(int dist[], int times) {
		for (int i=0;i<times;i++) {
			int last=dist[dist.length-1];
			for (int cnt=dist.length-1;cnt>0;cnt--) {
				dist[cnt]=dist[cnt-1];
			}
			dist[0]=last;
		}
		return dist;
	}

	private static String convertDate(Integer mins, Integer hours, Integer day,
			Integer month, Integer year) {
		//jede einstellige Zahl bekommt eine 0 vorangestellt (zb "8" -> "08")
		String sHours=hours.toString();
		// Each field below 10 gets one leading zero, so 8 becomes "08"; the year is not padded,
		// and a zero-based January month becomes "00".
		if (hours.intValue()<10) sHours=new StringBuffer().append("0").append(hours.toString()).toString();
		String sMins=mins.toString();
		if (mins.intValue()<10) sMins=new StringBuffer().append("0").append(mins.toString()).toString();
		String sMonth=month.toString();
		if (month.intValue()<10) sMonth=new StringBuffer().append("0").append(month.toString()).toString();
		String sDay=day.toString();
		if (day.intValue()<10) sDay=new StringBuffer().append("0").append(day.toString()).toString();

		// The result has the form year/month/day hours:minutes; for example, month 0, day 3, hour
		// 8 and minute 5 end in "/00/03 08:05".
		String retS=new StringBuffer().append(year.toString()).append("/").append(sMonth)
		.append("/").append(sDay).append(" ").append(sHours).append(":").append(sMins).toString();
		return retS;
	}

}
