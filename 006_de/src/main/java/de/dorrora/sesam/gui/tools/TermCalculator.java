package de.dorrora.sesam.gui.tools;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.type.DayOfWeek;
import de.dorrora.sesam.model.type.ScheduleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class TermCalculator {

	private static ContextLogger logger = new ContextLogger(TermCalculator.class, SesamComponent.CLIENT);

	/**
	 * Returns the Date when the job will be executed the next time
	 *
	 * @param schedule
	 * @param dToGetAsTerm the date based on Schedules are calculated
	 *
	 * @return the date from the next execution
	 */
	public static Date nextExec(Schedules schedule, GregorianCalendar dToGetAsTerm) {

		Date next = null;

		// Weekly schedules use the weekday flags; every other base goes through doCalculate.
		if (schedule.getpBase() == ScheduleType.WEEKLY) {
			next = doCalculateWeekly(schedule, dToGetAsTerm);
		} else {
			next = doCalculate(schedule, dToGetAsTerm);
		}

		return next;
	}

	/**
	 * Returns the next date covered by one of the given calendar events.<br>
	 * Only events ending after the start date of the schedule are considered.
	 * If no such event lies ahead, a far future date is returned.
	 *
	 * @param schedule a valid schedule
	 * @param dToGetAsTerm
	 * @param events a valid list of calendar events
	 * @return the next start date or <code>null</code> if not valid
	 */
	public static Date nextCalendarExec(Schedules schedule, GregorianCalendar dToGetAsTerm, List<CalendarEvents> events) {
		// Null or empty event lists return null before anything is logged.
		if(events == null || events.isEmpty()) {
			return null;
		}
		String method = "nextCalendarExec";
		logger.start(method, schedule, events);
		if(schedule.getStartDate() == null) {
			logger.error(method, LogGroup.ABORT, ErrorMessages.INVALID_VALUE, "startDate");
			return null;
		}
		@SuppressWarnings("unused")
		int pCount = schedule.getpCount().intValue();
		if(pCount < 1)
			pCount = 1;

		GregorianCalendar begin = new GregorianCalendar();
		begin.setTime(DateUtils.getDateTime(schedule.getStartDate(), schedule.getStartTime()));
		GregorianCalendar exec = (GregorianCalendar)begin.clone();
		GregorianCalendar now =  (GregorianCalendar)exec.clone();
		now.setTime(new Date());
		now.set(Calendar.SECOND, 0);

		Date calDate = null;

		if(events != null) {
			for (CalendarEvents event : events) {
				// Events ending on or before the schedule's start date are skipped. The first
				// remaining event in list order that has not ended decides the result, so the list
				// order matters.
				if(!event.getDateEnd().after(schedule.getStartDate())) {
					continue;
				}
				// An event still ahead yields its start day at the schedule's start time.
				if(now.getTime().before(event.getDateStart())) {
					GregorianCalendar gc = new GregorianCalendar();
					gc.setTime(event.getDateStart());
					gc.set(GregorianCalendar.HOUR_OF_DAY, begin.getTime().getHours());
					gc.set(GregorianCalendar.MINUTE, begin.get(GregorianCalendar.MINUTE));
					gc.set(GregorianCalendar.SECOND, begin.get(GregorianCalendar.SECOND));
					calDate = gc.getTime();
					break;
				} else if(now.getTime().before(event.getDateEnd())) {
					calDate = now.getTime();
					break;
				}
			}
		}
		// With no event ahead, midnight of 31/12/3000 in the default time zone is returned.
		// Pattern and literal are fixed, so the parse does not fail.
		if(calDate == null) {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			try {
				calDate = sdf.parse("31/12/3000");
			} catch (ParseException e) {
				// don't care...
			}
		}
		return calDate;
	}

	private static Date doCalculate(Schedules schedule, GregorianCalendar dToGetAsTerm) {
		String method = "doCalculate";
		logger.start(method, schedule, dToGetAsTerm);
		if(schedule.getStartDate() == null) {
			logger.error(method, LogGroup.ABORT, ErrorMessages.INVALID_VALUE, "startDate");
			return null;
		}
		// A pCount below 1 is treated as 1 so the interval loops below always advance.
		int pCount = schedule.getpCount().intValue();
		if(pCount < 1)
			pCount = 1;

		GregorianCalendar begin = new GregorianCalendar();
		begin.setTime(DateUtils.getDateTime(schedule.getStartDate(), schedule.getStartTime()));
		GregorianCalendar exec = (GregorianCalendar)begin.clone();
		// Cloned so the caller's calendar is not modified.
		GregorianCalendar now =  (GregorianCalendar)dToGetAsTerm.clone();
		now.set(Calendar.SECOND, 0);

		if (schedule.getpBase() == ScheduleType.MONTHLY) {

			if (schedule.getAbsFlag()) {
				// day of month is set absolute
				// next call date is now or next pcount-interval day of month
				exec.set(Calendar.DAY_OF_MONTH, schedule.getDayOfMth().intValue());
				// Steps whole pCount-month intervals until exec is neither before the schedule
				// start nor before now.
				while ((begin.after(exec) || now.after(exec)))
					exec.add(Calendar.MONTH, pCount);

				// remember the next date

				exec = calculateWithEndTime(schedule, exec);

				return exec.getTime();

			}

			// day of month is set relative
			// next call date is now or next pcount-interval day
			int year = exec.get(Calendar.YEAR);
			int month = exec.get(Calendar.MONTH);
			DayOfWeek dayIndex = schedule.getDayOfWk();
			int iterationIndex = 0;
			// A week of month of -1 selects the last occurrence; calculateDate treats any index
			// outside 0..3 as "last", and 4 is used for that.
			if(schedule.getWkOfMth() == -1)
				iterationIndex = 4;
			else
				iterationIndex = schedule.getWkOfMth().intValue() - 1;

			// calculate the first date of the month
			exec = calculateDate(year,month,dayIndex,iterationIndex,schedule.getStartTime());


			while ((begin.after(exec) || now.after(exec))) {
					// add next p-base interval to the month counter
					month += pCount;

					// evaluate the effective year and month
					if(month > 11){
						year += month / 12;
						month %= 12;
					}

					// calculate the next date
					exec = calculateDate(year,month,dayIndex,iterationIndex,schedule.getStartTime());
			}

			// The offset is added after the search, so the shifted date is not compared with begin
			// or now again.
			if(schedule.getDayOffset() != null)
				exec.add(GregorianCalendar.DAY_OF_MONTH, schedule.getDayOffset().intValue());

		} else if (schedule.getpBase() ==  ScheduleType.YEARLY) {

			if (schedule.getAbsFlag()) {
				// day is set absolute
				// next call date is now or next pcount-interval day of month
				exec.set(Calendar.DAY_OF_MONTH, schedule.getDayOfMth().intValue());
				exec.set(Calendar.MONTH, schedule.getMthOfYea().intValue() - 1);
				while ((begin.after(exec) || now.after(exec)))
					exec.add(Calendar.YEAR, pCount);

				// remember the next date
				exec = calculateWithEndTime(schedule, exec);

				return exec.getTime();

			}
			// day of month is set relative
			// next call date is now or next pcount-interval day
			int year = exec.get(Calendar.YEAR);
			// The schedule's month of year is 1-based, Calendar months are 0-based.
			int month = schedule.getMthOfYea().intValue()-1;
			DayOfWeek dayIndex = schedule.getDayOfWk();
			int iterationIndex = schedule.getWkOfMth().intValue()-1;

			// calculate the first date of the month
			exec = calculateDate(year,month,dayIndex,iterationIndex,schedule.getStartTime());

			// set next reference day of the year
			while ((begin.after(exec) || now.after(exec))) {
					// add next p-base interval to the year counter
					year += pCount;

					// calculate the next date
					exec = calculateDate(year,month,dayIndex,iterationIndex,schedule.getStartTime());
			}

			if(schedule.getDayOffset() != null)
				exec.add(GregorianCalendar.DAY_OF_MONTH, schedule.getDayOffset().intValue());

		}
		else if(schedule.getpBase() == ScheduleType.USER) {
			// user specified dates, not handled here ....
		}
		else {
			// schedule is set relative to a fix point in time
			// next call date is now or next pcount-interval day

			calculateDaily(schedule, exec, now);

		}
		exec = calculateWithEndTime(schedule, exec);

		return exec.getTime();
	}

	/**
	 * The end time is a window length in minutes after the start time on exec's day. Past that
	 * window, a new calendar 24 hours later at the start time is returned; otherwise exec itself.
	 * Start 22:00, end time 60, exec 23:30: the window closes at 23:00, so the result is 22:00 the
	 * next day.
	 */
	private static GregorianCalendar calculateWithEndTime(Schedules schedule, GregorianCalendar exec) {
		String method = "calculateWithEndTime";
		Date nextExecDate = exec.getTime();
		logger.success(method, nextExecDate);
		if(schedule.getEndTime() != null){
			GregorianCalendar end = new GregorianCalendar();
			end.setTime(DateUtils.getDateTime(exec.getTime(), schedule.getStartTime()));
			end.add(GregorianCalendar.MINUTE, schedule.getEndTime().intValue());
			if(nextExecDate.after(end.getTime())) {
				GregorianCalendar nextDay = new GregorianCalendar();
				nextDay.setTime(DateUtils.getDateTime(exec.getTime(), schedule.getStartTime()));
				nextDay.add(GregorianCalendar.HOUR, 24);
				return nextDay;
			}
			else {
				return exec;
			}
		}
		return exec;
	}

	/**
	 * Advances the given calendar in place, measured from the current time rather than from a term
	 * date.
	 */
	public static GregorianCalendar nextSubExec(Schedules schedule, GregorianCalendar exec) {
		GregorianCalendar now =  new GregorianCalendar();
		now.setTime(new Date());
		return calculateDaily(schedule, exec, now);
	}

	/**
	 * Advances exec in place by the schedule's base interval until it is not before now, and
	 * returns the same instance.
	 */
	private static GregorianCalendar calculateDaily(Schedules schedule, GregorianCalendar exec, GregorianCalendar now) {
		int pCount = schedule.getpCount().intValue();
		// A zero interval would never move exec past now, so the loop below would not end; exec is
		// returned unchanged instead.
		if(pCount == 0) return exec;
		while (now.after(exec)) {
			switch (schedule.getpBase()) {
			case YEARLY :
				exec.add(Calendar.YEAR, pCount);
			   break;
			case MONTHLY:
				exec.add(Calendar.MONTH, pCount);
				break;
			case WEEKLY	:
				exec.add(Calendar.WEEK_OF_YEAR, pCount);
				break;
			case DAILY :
				// Do subexec calc here
				if(schedule.getpSubBase() != null && schedule.getpSubCount() != null && schedule.getpSubCount().intValue() != 0) {
					calculateSubDaily(schedule, exec, now);
				}
				else {
					exec.add(Calendar.DAY_OF_YEAR, pCount);
				}
				break;
			case HOURLY :
				exec.add(Calendar.HOUR_OF_DAY, pCount);
			break;
			case MINS	:
				exec.add(Calendar.MINUTE, pCount);
			break;
			default:
				exec.add(Calendar.DAY_OF_YEAR, pCount);

			}
		}
		return exec;
	}

	private static GregorianCalendar calculateSubDaily(Schedules schedule,
			GregorianCalendar exec, GregorianCalendar now) {
		int pSubCount = schedule.getpSubCount() == null ? 0 : schedule.getpSubCount().intValue();
		if(pSubCount == 0) return exec;

		while (now.after(exec)) {
			switch (schedule.getpSubBase()) {
			case HOURLY	:
				// add hours
				exec.add(Calendar.HOUR_OF_DAY, pSubCount);
			break;
			case MINS	:
				exec.add(Calendar.MINUTE, pSubCount);
			break;
			default:
				break;
			}
		}
		// not earlier than the start time of the schedule on that day
		GregorianCalendar gcStart = new GregorianCalendar();
		gcStart.setTime(schedule.getStartTime());
		GregorianCalendar gcStartTime = new GregorianCalendar();
		gcStartTime.set(Calendar.HOUR_OF_DAY, gcStart.get(Calendar.HOUR_OF_DAY));
		gcStartTime.set(Calendar.MINUTE, gcStart.get(Calendar.MINUTE));
		gcStartTime.set(Calendar.SECOND, gcStart.get(Calendar.SECOND));
		GregorianCalendar gcExecTime = new GregorianCalendar();
		gcExecTime.set(Calendar.HOUR_OF_DAY, exec.get(Calendar.HOUR_OF_DAY));
		gcExecTime.set(Calendar.MINUTE, exec.get(Calendar.MINUTE));
		gcExecTime.set(Calendar.SECOND, exec.get(Calendar.SECOND));
		if(gcExecTime.before(gcStartTime)) {
			exec.set(Calendar.HOUR_OF_DAY, gcStart.get(Calendar.HOUR_OF_DAY));
			exec.set(Calendar.MINUTE, gcStart.get(Calendar.MINUTE));
			exec.set(Calendar.SECOND, gcStart.get(Calendar.SECOND));
		}
		return exec;
	}

	/**
	 * Returns the given GregorianCalendar moved to the next weekday depending
	 * the boolean switch
	 *
	 * @param nextExec
	 * @return
	 */
	private static GregorianCalendar moveToNextWeekday(GregorianCalendar nextExec, boolean forward) {
		while(true){
			// Calendar numbers Sunday 1, Monday 2 through Saturday 7, so "below Monday" is Sunday
			// and "above Friday" is Saturday. Moves at most two days and changes the passed
			// calendar.
			if(nextExec.get(GregorianCalendar.DAY_OF_WEEK) < GregorianCalendar.MONDAY) {
				// Sonntag
			} else if(nextExec.get(GregorianCalendar.DAY_OF_WEEK) > GregorianCalendar.FRIDAY) {
				// Samstag
			} else
				break;

			if (forward) {
				nextExec.add(GregorianCalendar.DAY_OF_MONTH,1);
			}
			else {
				nextExec.add(GregorianCalendar.DAY_OF_MONTH,-1);
			}
		}
		return nextExec;
	}

	/**
	 * Returns the given GregorianCalendar moved to the next weekendday depending
	 * the boolean switch
	 *
	 * @param nextExec
	 * @return
	 */
	private static GregorianCalendar moveToNextWeekendday(GregorianCalendar nextExec, boolean forward) {
		// Changes the passed calendar; every week has a weekend day, so at most five steps are
		// taken.
		while(true) {
			if(nextExec.get(GregorianCalendar.DAY_OF_WEEK) == GregorianCalendar.SATURDAY) {
				// Samstag
				break;
			}
			if(nextExec.get(GregorianCalendar.DAY_OF_WEEK) == GregorianCalendar.SUNDAY) {
				// Sonntag
				break;
			}
			if (forward) {
				nextExec.add(GregorianCalendar.DAY_OF_MONTH,1);
			}
			else {
				nextExec.add(GregorianCalendar.DAY_OF_MONTH,-1);
			}
		}
		return nextExec;
	}

	/**
	 * Returns the given GregorianCalendar moved to the next value (is weekday) depending
	 * the boolean switch.
	 * @param weekday the day of week the GregorianCalendar should be moved to
	 * @param nextExec
	 * @return
	 */
	private static GregorianCalendar moveToNext(int weekday, GregorianCalendar nextExec, boolean forward) {
		// Loops until the weekday matches, so the value must be a Calendar.DAY_OF_WEEK value from
		// 1 to 7.
		while (nextExec.get(GregorianCalendar.DAY_OF_WEEK) != weekday) {
			if (forward) {
				nextExec.add(GregorianCalendar.DAY_OF_MONTH, 1);
			}
			else {
				nextExec.add(GregorianCalendar.DAY_OF_MONTH, -1);
			}
		}
		return nextExec;
	}


	/**
	 * Calculates the date in a month of a given year based of a day of a week or based on
	 * the last, third, second and first Weekday/Weekendday
	 * @param year
	 * @param month
	 * @param dayIndex
	 * @param iterationIndex
	 * @return
	 */
	static GregorianCalendar calculateDate(int year, int month, DayOfWeek dayIndex,
			int iterationIndex, Date time) {
		GregorianCalendar nextExec = new GregorianCalendar();
		nextExec.set(year, month, 1, 0, 0, 0);
		switch (dayIndex) {
		case DAY :
			// a defined day occurrence
			// iterationIndex 0..3 selects the 1st to 4th day
			if(iterationIndex < 4 && iterationIndex >= 0)
				nextExec.set(GregorianCalendar.DAY_OF_MONTH, iterationIndex + 1);
			else { // Last day is requested
				// The first of the next month minus one day gives the last day of this month,
				// including February in leap years.
				nextExec.add(GregorianCalendar.MONTH, 1);
				nextExec.add(GregorianCalendar.DAY_OF_MONTH,-1);
			}
			break;
		case WEEKDAY :
			// iterationIndex 0..3 selects the 1st to 4th weekday
			if(iterationIndex < 4 && iterationIndex >= 0) {
				moveToNextWeekday(nextExec, true);

				// A month starting on a Saturday has Monday the 3rd as first weekday;
				// iterationIndex 2 steps on to Wednesday the 5th.
				for (int repeat = 1; repeat <= iterationIndex; repeat++) {
					nextExec.add(GregorianCalendar.DAY_OF_MONTH,1);
					moveToNextWeekday(nextExec, true);
				} }
			else { // Last working day is requested
				nextExec.add(GregorianCalendar.MONTH, 1);
				nextExec.add(GregorianCalendar.DAY_OF_MONTH,-1);
				moveToNextWeekday(nextExec, false);
			}
			break;
		case WEEKENDDAY :
			// iterationIndex 0..3 selects the 1st to 4th weekend day
			if(iterationIndex < 4 && iterationIndex >= 0) {
				moveToNextWeekendday(nextExec, true);

				// A month starting on a Friday has Saturday the 2nd as first weekend day;
				// iterationIndex 1 gives Sunday the 3rd and 2 gives Saturday the 9th.
				for (int repeat = 0; repeat < iterationIndex; repeat++) {
					nextExec.add(GregorianCalendar.DAY_OF_MONTH,1);
					moveToNextWeekendday(nextExec, true);
				} }
			else { // Last weekend day is requested
				nextExec.add(GregorianCalendar.MONTH, 1);
				nextExec.add(GregorianCalendar.DAY_OF_MONTH,-1);
				moveToNextWeekendday(nextExec, false);
			}
			break;
		default:
			// A concrete weekday in a special month
			int dayOfWeek = dayIndex.getIndex();
			dayOfWeek = dayOfWeek - 2;
			if(iterationIndex < 4 && iterationIndex >= 0) {
				moveToNext(dayOfWeek, nextExec, true);
				nextExec.add(Calendar.DAY_OF_MONTH, iterationIndex * 7);
			} else { // Last occurrence of the weekday is requested
				nextExec.add(GregorianCalendar.MONTH, 1);
				nextExec.add(GregorianCalendar.DAY_OF_MONTH,-1);
				moveToNext(dayOfWeek, nextExec, false);
			}
		}
		// The found day takes its time of day from the given start time.
		GregorianCalendar ctime = new GregorianCalendar();
		ctime.setTime(time);
		nextExec.set(Calendar.HOUR_OF_DAY, ctime.get(Calendar.HOUR_OF_DAY));
		nextExec.set(Calendar.MINUTE, ctime.get(Calendar.MINUTE));
		nextExec.set(Calendar.SECOND, ctime.get(Calendar.SECOND));
		return nextExec;
	}

	/**
	 * Returns the date when the job will be executed the next time
	 * @param schedule
	 * @param dToGetAsTerm
	 * @return the date from the next execution
	 */
	private static Date doCalculateWeekly(Schedules schedule, GregorianCalendar dToGetAsTerm) {

		// No specified Weekday? -> nothing will be done
		if(!schedule.isWeekDaySelected())
			return null;

		// Start date and time
		GregorianCalendar dStart = new GregorianCalendar();
		dStart.setTime(schedule.getStartTime());
		int startHours = dStart.get(Calendar.HOUR_OF_DAY);
		int startMinutes = dStart.get(Calendar.MINUTE);
		int startSeconds = dStart.get(Calendar.SECOND);

		// Cloned so the caller's calendar is not modified.
		GregorianCalendar begin = (GregorianCalendar)dToGetAsTerm.clone();
		GregorianCalendar now = (GregorianCalendar)dToGetAsTerm.clone();
		now.set(Calendar.SECOND, 0);

		// Starting date of the schedule
		begin.setTime(DateUtils.getDate(schedule.getStartDate()));

		// Start time of the schedule
		begin.set(Calendar.MINUTE, startMinutes);
		begin.set(Calendar.HOUR_OF_DAY, startHours);
		begin.set(Calendar.SECOND, startSeconds);

		// move forward to the first selected weekday, at most one week
		for (int i=0; i<7; i++) {
			if (isValidDay(schedule, begin))
				break;
			else
				begin.add(GregorianCalendar.DAY_OF_YEAR, 1);
		}

		// Start doing calculation
		GregorianCalendar exec = (GregorianCalendar)begin.clone();
		exec.set(Calendar.MINUTE, startMinutes);
		exec.set(Calendar.HOUR_OF_DAY, startHours);
		exec.set(Calendar.SECOND, startSeconds);

		boolean stop = false;

		// Scans the seven days from begin for the first selected day not before now.
		for (int i=0; i<7; i++) {
			// The equals check covers the exact-instant case, which after() alone reports as
			// false.
			if ((after(exec, now) || exec.equals(now)) && isValidDay(schedule, exec)) {
				return exec.getTime();
			}
			// Beim ersten Tag wegen der möglichen Mehrfachausführung eine Sonderbehandlung
			else if (i == 0 && schedule.getpSubBase() != null) {
				GregorianCalendar gc = (GregorianCalendar)exec.clone();
				gc = calculateSubDaily(schedule, gc, now);
				if (gc.get(Calendar.DAY_OF_WEEK) > exec.get(Calendar.DAY_OF_WEEK)) {
					exec.add(GregorianCalendar.DAY_OF_YEAR,  1);
					continue;					
				}
				exec = gc;
				startMinutes = exec.get(Calendar.MINUTE);
				if(schedule.getEndTime() != null) {
					gc = calculateWithEndTime(schedule, gc);
					// calculateWithEndTime returns a new calendar when the window is exceeded, so
					// a later day of week here means the run slipped to the following day.
					if(gc.get(Calendar.DAY_OF_WEEK) > exec.get(Calendar.DAY_OF_WEEK)) {
						exec.add(GregorianCalendar.DAY_OF_YEAR,  1);
						stop = false;
						continue;
					}
					exec = gc;
					return exec.getTime();
				}
			}
			exec.add(GregorianCalendar.DAY_OF_YEAR,  1);
		}
		// Later weeks are tried pCount weeks apart, each counted from begin, until a selected day
		// not before now is found.
		int nWeeks = 0;
		// No matching day in the first week, try the following week intervals
		do {
			nWeeks += Math.max(1, schedule.getpCount().intValue());
			// Each interval restarts from begin, so the day steps of the previous pass do not add
			// up.
			exec.setTime(begin.getTime());
			exec.add(GregorianCalendar.WEEK_OF_YEAR, nWeeks);
			for (int i=0; i<7; i++) {
				if ((after(exec, now) || exec.equals(now)) && isValidDay(schedule, exec)) {
					// Execution time now fits the fix item hour and minute
					exec.set(Calendar.MINUTE, startMinutes);
					exec.set(Calendar.HOUR_OF_DAY, startHours);
					exec.set(Calendar.SECOND, startSeconds);
					stop = true;
					break;
				}
				else {
					exec.add(GregorianCalendar.DAY_OF_YEAR,  1);
				}
			}
		} while (!stop);

		return exec.getTime();

	}

	/**
	 * Compares field by field from year down to second, so milliseconds are ignored and two
	 * calendars within the same second count as not after.
	 */
	private static boolean after(GregorianCalendar first, GregorianCalendar second) {

		int[] testFields = new int[]{Calendar.YEAR, Calendar.DAY_OF_YEAR, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND };

		for (int field : testFields) {
			if (first.get(field) < second.get(field)) {
				return false;
			} else if (first.get(field) > second.get(field)) {
				return true;
			} else {
				// continue with next field
			}
		}

		return false;

	}

	/**
	 * Only an explicit TRUE selects a day; null counts as not selected.
	 */
	private static boolean isValidDay(Schedules schedule, GregorianCalendar cal) {
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.MONDAY:
			return Boolean.TRUE.equals(schedule.getMo());

		case Calendar.TUESDAY:
			return Boolean.TRUE.equals(schedule.getTu());

		case Calendar.WEDNESDAY:
			return Boolean.TRUE.equals(schedule.getWe());

		case Calendar.THURSDAY:
			return Boolean.TRUE.equals(schedule.getTh());

		case Calendar.FRIDAY:
			return Boolean.TRUE.equals(schedule.getFr());

		case Calendar.SATURDAY:
			return Boolean.TRUE.equals(schedule.getSa());

		case Calendar.SUNDAY:
			return Boolean.TRUE.equals(schedule.getSu());

		}
		return false;
	}

}
