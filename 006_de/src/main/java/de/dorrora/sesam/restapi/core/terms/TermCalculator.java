/*
 * Computes the next run time of a schedule (a Schedules object) from its repeat base, repeat
 * count, start date and time, optional end-time window and optional sub-daily repeat. nextExec
 * fills in defaults and then sends WEEKLY schedules to doCalculateWeekly and every other base to
 * doCalculate. doCalculate handles absolute and relative monthly and yearly dates, with
 * calculateDate finding the nth weekday-type day of a month. It passes simple periodic bases to
 * calculateDaily, which may hand over to calculateSubDaily, and then applies calculateWithEndTime.
 * nextCalendarExec instead picks the next time from a list of calendar events. Several helpers
 * change the Schedules or GregorianCalendar they receive instead of copying it.
 */
package de.dorrora.sesam.restapi.core.terms;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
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

/**
 * Holds no instance state; every method is static, and callers must expect the schedule and any
 * calendar they pass in to be changed.
 */
public class TermCalculator {

	private static ContextLogger logger = new ContextLogger(TermCalculator.class);

	/**
	 * Returns null when a weekly schedule has no weekday selected, or when the start date is
	 * missing for the other bases.
	 */
	public static Date nextExec(Schedules schedule, Calendar calendar) {
		assert (schedule != null);
		assert (calendar != null);
		Date next = null;
		// Must run before the pBase test, because a null base becomes ONCE here and a null pCount
		// becomes 1, which the calculators unbox.
		checkDefaultValues(schedule);
		if (ScheduleType.WEEKLY == schedule.getpBase()) {
			next = doCalculateWeekly(schedule, calendar);
		} else {
			next = doCalculate(schedule, calendar);
		}
		return next;
	}

	/**
	 * Returns null for a null or empty list or a missing start date, and the invalid date from
	 * HumanDate when no event in the list gives a later run. Events are scanned in list order, and
	 * the first one that yields a time wins.
	 */
	public static Date nextCalendarExec(Schedules schedule, Calendar calendar, List<CalendarEvents> list) {
		if (list == null || list.isEmpty()) {
			return null;
		}
		final String method = "nextCalendarExec";
		logger.start(method, schedule, list);
		checkDefaultValues(schedule);
		Date calExec = null;
		if(schedule.getStartDate() == null) {
			logger.error(method, LogGroup.ABORT, ErrorMessages.INVALID_VALUE, "startDate");
			return null;
		}
		GregorianCalendar cBegin = new GregorianCalendar();
		cBegin.setTime(HumanDate.getDateTime(schedule.getStartDate(), schedule.getStartTime()));
		GregorianCalendar cExec = (GregorianCalendar) cBegin.clone();
		// Only cur is used from here on: it holds the current wall-clock time, not the calendar
		// argument, with seconds cleared so that now compares at minute resolution.
		GregorianCalendar cur = (GregorianCalendar) cExec.clone();
		cur.setTime(new Date());
		cur.set(Calendar.SECOND, 0);

		if (list != null) {
			for (final CalendarEvents event : list) {
				// Events that end on or before the schedule's start date can never produce a run.
				if (!event.getDateEnd().after(schedule.getStartDate())) {
					continue;
				} else {
					// Before the event has begun, the run is the event start itself.
					if (cur.getTime().before(event.getDateStart())) {	// cur before start
						calExec = event.getDateStart();
						break;
					} else if (cur.getTime().before(event.getDateEnd())) {	// cur between start and end
						Calendar cEvent = new GregorianCalendar();
						// Formatting with a fixed 00:00:00 pattern and parsing it back gives today
						// at midnight; if parsing fails, cEvent keeps the current time instead.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
						// set today time to 0
						String nowDate = sdf.format(cur.getTime());
						Date date = null;
						try {
							date = sdf.parse(nowDate);
						} catch (ParseException e) {
							// fall back to the current time below
						}
						cEvent.setTime(date != null ? date : cur.getTime());

						int hour = event.getDateStart().getHours();
						int minute = event.getDateStart().getMinutes();
						int second = event.getDateStart().getSeconds();
						// Puts the event's daily start time onto today's date, so an event
						// spanning several days fires at the same clock time each day.
						cEvent.set(Calendar.HOUR, hour);
						cEvent.set(Calendar.MINUTE, minute);
						cEvent.set(Calendar.SECOND, second);
						if (cur.getTime().before(cEvent.getTime())) {	// cur before event time of today
							calExec = cEvent.getTime();
							break;
						} else if (cur.getTime().after(cEvent.getTime())) { // cur after event time of today
							cEvent.add(Calendar.DATE, 1);
							// Tomorrow's slot is only used while it still lies before the event's
							// end.
							if (cEvent.getTime().before(event.getDateEnd())) {
								calExec = cEvent.getTime();
								break;
							}
						}
					}
				}
			}
		}
		if (calExec == null) {
			calExec = HumanDate.getInvalidDate();
		}
		return calExec;
	}

	/**
	 * Returns null when the start date is missing. cBegin is the first allowed run. Each branch
	 * moves cExec forward until it is neither before cBegin nor before the given calendar time.
	 */
	private static Date doCalculate(Schedules schedule, Calendar calendar) {
		final String method = "doCalculate";
		logger.start(method, schedule, calendar);
		if(schedule.getStartDate() == null) {
			logger.error(method, LogGroup.ABORT, ErrorMessages.INVALID_VALUE, "startDate");
			return null;
		}
		Date nextExecDate;
		// A count below 1 is raised to 1, so the advancing loops below always move forward.
		int multiplyCount = schedule.getpCount().intValue();
		if (multiplyCount < 1) {
			multiplyCount = 1;
		}
		GregorianCalendar cBegin = new GregorianCalendar();
		cBegin.setTime(HumanDate.getDateTime(schedule.getStartDate(), schedule.getStartTime()));
		int dstOffsetBegin = cBegin.get(Calendar.DST_OFFSET);
		GregorianCalendar cExec = (GregorianCalendar) cBegin.clone();
		GregorianCalendar cur = (GregorianCalendar) calendar.clone();
		cur.set(Calendar.SECOND, 0);
		if (ScheduleType.MONTHLY.equals(schedule.getpBase())) {
			if (schedule.getAbsFlag()) {
				cExec.set(Calendar.DAY_OF_MONTH, schedule.getDayOfMth().intValue());
				// Resetting to day 1 before adding months keeps a short month from changing the
				// target day. For example, with dayOfMth 31 the sequence runs Jan 31, then Feb 1
				// clamped to Feb 28, then Mar 31.
				while (cBegin.after(cExec) || cur.after(cExec)) {
					cExec.set(Calendar.DAY_OF_MONTH, 1);
					cExec.add(Calendar.MONTH, multiplyCount);
					cExec.set(Calendar.DAY_OF_MONTH, Math.min(schedule.getDayOfMth().intValue(), cExec.getActualMaximum(Calendar.DAY_OF_MONTH)));
				}
			} else {	// relative
				int year = cExec.get(Calendar.YEAR);
				int month = cExec.get(Calendar.MONTH);

				DayOfWeek dayIndex =schedule.getDayOfWk();
				int iterationIndex = 0;
				// A week of month of -1 means the last occurrence. calculateDate treats any index
				// outside 0..3 as last.
				if(schedule.getWkOfMth().longValue() == -1){
					iterationIndex = 4;
				} else {
					iterationIndex = schedule.getWkOfMth().intValue() -1;
				}
				cExec = calculateDate(year, month,dayIndex,iterationIndex,schedule.getStartTime());
				while (cBegin.after(cExec) || cur.after(cExec)) {
					month += multiplyCount;
					// The month is kept 0-based. For example, month 10 plus 3 gives 13, which
					// becomes month 1 of the next year.
					if (month > 11) {
						int addYear = month/12;
						year += addYear;
						month = month % 12;
					}
					cExec = calculateDate(year, month,dayIndex,iterationIndex,schedule.getStartTime());
				}
				// The day offset is added after the search loop, so it is not part of the
				// before-now comparison.
				if(schedule.getDayOffset() != null) {
					cExec.add(Calendar.DAY_OF_MONTH, schedule.getDayOffset().intValue());
				}
			}
		} else if (ScheduleType.YEARLY.equals(schedule.getpBase())) {
			if (schedule.getAbsFlag()) {
				cExec.set(Calendar.DAY_OF_MONTH, schedule.getDayOfMth().intValue());
				// mthOfYea is 1-based, while Calendar months are 0-based.
				cExec.set(Calendar.MONTH, schedule.getMthOfYea().intValue()-1);
				while (cBegin.after(cExec) || cur.after(cExec)) {
					cExec.add(Calendar.YEAR, multiplyCount);
				}
			} else { // relative
				int year = cExec.get(Calendar.YEAR);
				int month = schedule.getMthOfYea().intValue()-1;

				DayOfWeek dayIndex =schedule.getDayOfWk();
				// Unlike the monthly case, -1 is not special-cased here; it becomes -2, which
				// calculateDate also treats as the last occurrence.
				int iterationIndex = schedule.getWkOfMth().intValue() -1;
				cExec = calculateDate(year, month,dayIndex,iterationIndex,schedule.getStartTime());
				while (cBegin.after(cExec) || cur.after(cExec)) {
					year += multiplyCount;
					cExec = calculateDate(year, month,dayIndex,iterationIndex,schedule.getStartTime());
				}
				if(schedule.getDayOffset() != null) {
					cExec.add(Calendar.DAY_OF_MONTH, schedule.getDayOffset().intValue());
				}
			}
		} else if (!ScheduleType.USER.equals(schedule.getpBase()) && !ScheduleType.ONCE.equals(schedule.getpBase())) {
			// calculateDaily changes cExec in place, so its return value is not needed here.
			calculateDaily(schedule, cExec, cur);
		}
		cExec = calculateWithEndTime(schedule, cExec);

		// compensate daylight saving shifts for hourly schedules
		if(ScheduleType.HOURLY.equals(schedule.getpBase())){
			int dstOffsetExec = cExec.get(Calendar.DST_OFFSET);
			if(dstOffsetBegin > dstOffsetExec){// start lies in daylight saving time, execution does not
				cExec.add(Calendar.MILLISECOND,dstOffsetBegin);
			} else if(dstOffsetBegin < dstOffsetExec){// execution lies in daylight saving time, start does not
				cExec.add(Calendar.MILLISECOND,dstOffsetExec * -1);
			}
		}
		nextExecDate = cExec.getTime();
		return nextExecDate;
	}

	/**
	 * Logs under the name doCalculate. Without an end time, cExec is returned unchanged.
	 */
	private static GregorianCalendar calculateWithEndTime(Schedules schedule, GregorianCalendar cExec) {
		final String method = "doCalculate";
		Date nextExecDate = cExec.getTime();
		logger.success(method, nextExecDate);
		if (schedule.getEndTime() != null) {
			// calculate the end of execution and compare if the next execution date is too far behind
			GregorianCalendar cEnd = new GregorianCalendar();
			// The window end is HumanDate.getDateTime of the run date and the schedule start time,
			// plus endTime minutes. For example, 08:00 with endTime 600 ends at 18:00, so a run at
			// 19:00 is moved.
			cEnd.setTime(HumanDate.getDateTime(cExec.getTime(), schedule.getStartTime()));
			cEnd.add(Calendar.MINUTE, schedule.getEndTime().intValue());
			if (nextExecDate.after(cEnd.getTime())) {
				// schedule the execution moved to next DAY
				cEnd = new GregorianCalendar();
				cEnd.setTime(HumanDate.getDateTime(cExec.getTime(), schedule.getStartTime()));
				// Adding 24 hours is elapsed time rather than a calendar day, so across a DST
				// switch the clock time shifts by the offset.
				cEnd.add(Calendar.HOUR, 24);
				cExec = cEnd;
			}
		}
		return cExec;
	}

	/**
	 * Advances the caller's cExec itself from the current moment, not from any calendar argument.
	 */
	public static GregorianCalendar nextSubExec(Schedules schedule, GregorianCalendar cExec){
		final GregorianCalendar cur = new GregorianCalendar();
		cur.setTime(new Date());
		checkDefaultValues(schedule);
		return calculateDaily(schedule, cExec, cur );
	}

	/**
	 * Steps cExec by pCount units of the base until it is no longer before cur, so the result is
	 * the first run at or after cur.
	 */
	private static GregorianCalendar calculateDaily(Schedules schedule, GregorianCalendar cExec, GregorianCalendar cur ) {

		int multiplyCount = schedule.getpCount().intValue();
		// A count of zero would never pass cur, so cExec is returned as it is.
		if(multiplyCount == 0){
			return cExec;
		}
		while (cur.after(cExec)) {
			switch (schedule.getpBase()) {
			case MONTHLY:
				cExec.add(Calendar.MONTH, multiplyCount);
				break;
			case WEEKLY:
				cExec.add(Calendar.WEEK_OF_YEAR, multiplyCount);
				break;
			case YEARLY:
				cExec.add(Calendar.YEAR, multiplyCount);
				break;
			case HOURLY:
				cExec.add(Calendar.HOUR_OF_DAY, multiplyCount);
				break;
			case MINS:
				cExec.add(Calendar.MINUTE, multiplyCount);
				break;
			case DAILY:
			default:
				cExec.add(Calendar.DAY_OF_YEAR, multiplyCount);
				break;
			}
		}
		// Only DAILY schedules apply the sub-daily step, which also changes cExec in place.
		if(ScheduleType.DAILY.equals(schedule.getpBase()) && schedule.getpSubBase() != null){
			calculateSubDaily(schedule, cExec, cur);
		}
		return cExec;
	}

	/**
	 * Steps within a day by pSubCount hours or minutes, then pulls the result back into the daily
	 * window. Non-zero counts require a non-null end time, because getEndTime is unboxed below.
	 */
	private static GregorianCalendar calculateSubDaily(Schedules schedule, GregorianCalendar cExec, GregorianCalendar cur) {
		final String method="calculateSubDaily";
		int multiplyCount = schedule.getpSubCount() == null ? 0 : schedule.getpSubCount().intValue();
		if(multiplyCount == 0){
			return cExec;
		}
		// Sub bases other than HOURLY and MINS leave the loop at once without moving cExec.
		advance: while (cur.after(cExec)) {
			switch (schedule.getpSubBase()) {
			case HOURLY:
				cExec.add(Calendar.HOUR_OF_DAY, multiplyCount);
				break;
			case MINS:
				cExec.add(Calendar.MINUTE, multiplyCount);
				break;
			case YEARLY:
			case MONTHLY:
			case WEEKLY:
			case DAILY:
			default:
				break advance;
			}
		}
		GregorianCalendar cStart = new GregorianCalendar();
		cStart.setTime(schedule.getStartTime());
		logger.debug(method, "gcStart: {0}", DateUtils.dateToDateTimeStr(cStart.getTime()));
		// cStartTime and cExecTime carry today's date, so only their clock times, taken from the
		// start time and from cExec, differ.
		GregorianCalendar cStartTime = new GregorianCalendar();
		cStartTime.set(Calendar.HOUR_OF_DAY, cStart.get(Calendar.HOUR_OF_DAY));
		cStartTime.set(Calendar.MINUTE, cStart.get(Calendar.MINUTE));
		cStartTime.set(Calendar.SECOND, cStart.get(Calendar.SECOND));
		logger.debug(method, "gcStartTime: {0}", DateUtils.dateToDateTimeStr(cStartTime.getTime()));
		GregorianCalendar cExecTime = new GregorianCalendar();
		cExecTime.set(Calendar.HOUR_OF_DAY, cExec.get(Calendar.HOUR_OF_DAY));
		cExecTime.set(Calendar.MINUTE, cExec.get(Calendar.MINUTE));
		cExecTime.set(Calendar.SECOND, cExec.get(Calendar.SECOND));
		logger.debug(method, "gcExecTime: {0}", DateUtils.dateToDateTimeStr(cExecTime.getTime()));
		GregorianCalendar cEnd = new GregorianCalendar();
		cEnd.setTime(HumanDate.getDateTime(cExec.getTime(), schedule.getStartTime()));
		cEnd.add(Calendar.MINUTE, schedule.getEndTime().intValue());
		logger.debug(method, "end: {0}", DateUtils.dateToDateTimeStr(cEnd.getTime()));

		// For example, with a start of 08:00 and a window ending at 18:00, a run at 20:00 is reset
		// to 08:00 and moved 24 hours ahead. A run at 06:00 is only reset to 08:00 on its own day.
		if( cExecTime.before(cStartTime) || cExecTime.after(cEnd)) {
			cExec.set(Calendar.HOUR_OF_DAY, cStart.get(Calendar.HOUR_OF_DAY));
			cExec.set(Calendar.MINUTE, cStart.get(Calendar.MINUTE));
			cExec.set(Calendar.SECOND, cStart.get(Calendar.SECOND));
			if ( cExecTime.after(cEnd)) {
				cExec.add(Calendar.HOUR,  24);
			}
		}
		logger.debug(method, "exec: {0}", DateUtils.dateToDateTimeStr(cExec.getTime()));

		return cExec;
	}

	/**
	 * Steps one day at a time until Monday through Friday, forward or backward, so it moves at
	 * most two days.
	 */
	private static GregorianCalendar moveToNextWeekday(GregorianCalendar c, boolean up) {
		while ((c.get(Calendar.DAY_OF_WEEK) < Calendar.MONDAY) || (c.get(Calendar.DAY_OF_WEEK) > Calendar.FRIDAY)) {
			if (up) {
				c.add(Calendar.DAY_OF_MONTH, 1);
			} else {
				c.add(Calendar.DAY_OF_MONTH, -1);
			}
		}
		return c;
	}

	/**
	 * Stops on Saturday or Sunday; from a weekday it moves at most five days.
	 */
	private static GregorianCalendar moveToNextWeekendday(GregorianCalendar c, boolean up) {
		while ((c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) && (c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)) {
			if (up) {
				c.add(Calendar.DAY_OF_MONTH, 1);
			} else {
				c.add(Calendar.DAY_OF_MONTH, -1);
			}
		}
		return c;
	}

	/**
	 * day must be a Calendar DAY_OF_WEEK value from 1 to 7, otherwise the loop never ends.
	 */
	private static GregorianCalendar moveToNext(int day, GregorianCalendar c, boolean up) {
		while (c.get(Calendar.DAY_OF_WEEK) != day) {
			if (up) {
				c.add(Calendar.DAY_OF_MONTH, 1);
			} else {
				c.add(Calendar.DAY_OF_MONTH, -1);
			}
		}
		return c;
	}

	/**
	 * month is 0-based. An iterationIndex of 0 to 3 selects the first to fourth occurrence, and
	 * any other value selects the last. The clock time is copied from currentTime.
	 */
	public static GregorianCalendar calculateDate(int year, int month, DayOfWeek dayIndex, int iterationIndex, Date currentTime) {

		GregorianCalendar c = new GregorianCalendar();
		// Starts at the first of the month at midnight, which each case below moves from.
		c.set(year, month, 1, 0, 0, 0);
		switch (dayIndex) {
		case DAY: {
			if ((iterationIndex < 4) && (iterationIndex >= 0)) {
				c.set(Calendar.DAY_OF_MONTH, iterationIndex + 1);
			} else {
				// Moving to the next month and back one day gives the month's last day.
				c.add(Calendar.MONTH, 1);
				c.add(Calendar.DAY_OF_MONTH, -1);
			}
			break;
		}
		case WEEKDAY: {
			if ((iterationIndex < 4) && (iterationIndex >= 0)) {
				moveToNextWeekday(c, true);
				int repeat = 1;
				// For example, in a month starting on a Saturday with index 1, the first weekday
				// is Monday the 3rd and one more step gives Tuesday the 4th.
				while (repeat <= iterationIndex) {
					c.add(Calendar.DAY_OF_MONTH, 1);
					moveToNextWeekday(c, true);
					repeat++;
				}
			} else {
				c.add(Calendar.MONTH, 1);
				c.add(Calendar.DAY_OF_MONTH, -1);
				moveToNextWeekday(c, false);
			}
			break;
		}
		case WEEKENDDAY: {
			if ((iterationIndex < 4) && (iterationIndex >= 0)) {
				moveToNextWeekendday(c, true);
				int repeat = 0;
				while (repeat < iterationIndex) {
					c.add(Calendar.DAY_OF_MONTH, 1);
					moveToNextWeekendday(c, true);
					repeat++;
				}
			} else {
				c.add(Calendar.MONTH, 1);
				c.add(Calendar.DAY_OF_MONTH, -1);
				moveToNextWeekendday(c, false);
			}
			break;
		}
		default: {
			// Subtracting 2 must turn getIndex into a Calendar DAY_OF_WEEK value, so getIndex has
			// to lie between 3 and 9.
			int dayOfWeek = dayIndex.getIndex();
			dayOfWeek -= 2;
			if ((iterationIndex < 4) && (iterationIndex >= 0)) {
				moveToNext(dayOfWeek, c, true);
				// The first occurrence falls within days 1 to 7, so at most 21 added days stay
				// inside the month.
				int offset = iterationIndex * 7;
				c.add(Calendar.DAY_OF_MONTH, offset);
			} else {
				c.add(Calendar.MONTH, 1);
				c.add(Calendar.DAY_OF_MONTH, -1);
				moveToNext(dayOfWeek, c, false);
			}
			break;
  		}
		}
		// The clock time is taken from currentTime, which callers pass as the schedule start time.
		GregorianCalendar ctime = new GregorianCalendar();
		ctime.setTime(currentTime);
		c.set(Calendar.HOUR_OF_DAY, ctime.get(Calendar.HOUR_OF_DAY));
		c.set(Calendar.MINUTE, ctime.get(Calendar.MINUTE));
		c.set(Calendar.SECOND, ctime.get(Calendar.SECOND));
		return c;
	}

	/**
	 * Calculates the next execution of a weekly schedule based on the selected weekdays.
	 */
	private static Date doCalculateWeekly(Schedules schedule, Calendar calendar) {
		// Starts from the first selected weekday on or after the start date, searches the first
		// week, and then jumps ahead in multiples of pCount weeks counted from that day.
		if(!schedule.isWeekDaySelected()){
			return null;
		}
		int nWeeks = 0;
		boolean stop = false;
		GregorianCalendar dStart = new GregorianCalendar();
		dStart.setTime(schedule.getStartTime());
		int startHours = dStart.get(Calendar.HOUR_OF_DAY);
		int startMinutes = dStart.get(Calendar.MINUTE);
		int startSeconds = dStart.get(Calendar.SECOND);
		GregorianCalendar begin = (GregorianCalendar) calendar.clone();
		GregorianCalendar now = (GregorianCalendar) calendar.clone();
		now.set(Calendar.SECOND, 0);
		// begin keeps the calendar's settings but is set to the start date with the start clock
		// time.
		begin.setTime(HumanDate.getDate(schedule.getStartDate()));
		begin.set(Calendar.MINUTE, startMinutes);
		begin.set(Calendar.HOUR_OF_DAY, startHours);
		begin.set(Calendar.SECOND, startSeconds);
		// Stops on the first selected weekday within seven days.
		for (int i = 0; i < 7; i++) {					// add initial 7 days search only
			if (isValidDay(schedule, begin)) {
				break;
			} else {
				begin.add(Calendar.DAY_OF_YEAR, 1);
			}
		}
		GregorianCalendar exec = (GregorianCalendar) begin.clone();
		exec.set(Calendar.MINUTE, startMinutes);
		exec.set(Calendar.HOUR_OF_DAY, startHours);
		exec.set(Calendar.SECOND, startSeconds);
		for (int i = 0; i < 7; i++) {
			// Returns the first selected day in the first week whose time is not before now,
			// compared to the second.
			if ((after(exec, now) || exec.equals(now)) && isValidDay(schedule, exec)) {
				return exec.getTime();
			} else {
				// On the first day only, a sub-daily schedule may still run later that same day. A
				// result that has moved to a later weekday means the day's runs are over.
				if(i == 0 && schedule.getpSubBase() != null) {
					GregorianCalendar gc = (GregorianCalendar) exec.clone();
					gc = calculateSubDaily(schedule, gc, now);
					if(gc.get(Calendar.DAY_OF_WEEK) > exec.get(Calendar.DAY_OF_WEEK)) {
						exec.add(Calendar.DAY_OF_YEAR, 1);
					} else {
						exec = gc;
						// The adopted minute also sets the minute of any later weekly run below.
						startMinutes = exec.get(Calendar.MINUTE);
						if(schedule.getEndTime() != null) {
							gc = calculateWithEndTime(schedule, gc);
							if(gc.get(Calendar.DAY_OF_WEEK) > exec.get(Calendar.DAY_OF_WEEK)) {
								exec.add(Calendar.DAY_OF_YEAR, 1);
								stop = false;
							} else {
								exec = gc;
								return exec.getTime();
							}
						} else {
							exec.add(Calendar.DAY_OF_YEAR, 1);
						}
					}
				} else {
					exec.add(Calendar.DAY_OF_YEAR, 1);
				}
			}
		}
		// nWeeks always counts from begin. For example, pCount 2 tries begin plus 2 weeks, then
		// plus 4. The loop ends only when isValidDay matches some day.
		do {
			nWeeks += Math.max(1, schedule.getpCount().intValue());
			exec.setTime(begin.getTime());
			exec.add(GregorianCalendar.WEEK_OF_YEAR, nWeeks);
			for (int i = 0; i < 7; i++) {
				if((after(exec, now) || exec.equals(now)) && isValidDay(schedule, exec)) {
					exec.set(Calendar.MINUTE, startMinutes);
					exec.set(Calendar.HOUR_OF_DAY, startHours);
					exec.set(Calendar.SECOND, startSeconds);
					stop = true;
					break;
				} else {
					exec.add(Calendar.DAY_OF_YEAR, 1);
				}
			}
		} while (!stop);
		return exec.getTime();
	}

	/**
	 * Compares year, day of year, hour, minute and second in that order, ignoring milliseconds;
	 * equal values give false.
	 */
	private static boolean after(GregorianCalendar a, GregorianCalendar b) {
		int[] tests = new int[] { Calendar.YEAR, Calendar.DAY_OF_YEAR, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND };
		for (int field : tests) {
			if (a.get(field) < b.get(field)) {
				return false;
			} else if (a.get(field) > b.get(field)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A flag that is null or false counts as not selected.
	 */
	private static boolean isValidDay(Schedules schedule, GregorianCalendar calendar) {
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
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

	/**
	 * Null-safe, and it writes the defaults into the given schedule, so callers see them
	 * afterwards.
	 */
	private static void checkDefaultValues(Schedules schedule) {
		if(schedule != null) {
			if(schedule.getpCount() == null) {
				schedule.setpCount(1L);
			}
			if(schedule.getpSubCount() == null) {
				schedule.setpSubCount(0L);
			}
			if(schedule.getpBase() == null) {
				schedule.setpBase(ScheduleType.ONCE);
			}
		}
	}

}
