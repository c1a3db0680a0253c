/*
 * Provides calendar-sheet entries for scheduling views. It reads entries for one day or a date
 * range, limited to certain event types for restricted sessions and then passed through the
 * AclManager, and sorts them by start. Entries can be removed by event id (future ones only) or by
 * schedule. `callSepuler` starts a remote daily-schedule run for future dates and returns status
 * codes for past dates or today. `getParentObjects` maps an entry to its schedule and its task,
 * restore task or task group for ACL checks.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.CalSheets;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.dao.CalSheetsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.RestoreTasksDao;
import de.dorrora.sesam.restapi.dao.SchedulesDao;
import de.dorrora.sesam.restapi.dao.TaskGroupsDao;
import de.dorrora.sesam.restapi.dao.TasksDao;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.CalSheetsMapper;
import de.dorrora.sesam.restapi.util.typehandler.TimestampHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

@Service("calSheetsDao")
public class CalSheetsDaoImpl extends GenericStringDao<CalSheets, CalSheetsMapper> implements CalSheetsDaoServer {

	/**
	 * Returns null when the entity is not a `CalSheets` or has neither a schedule nor a non-blank
	 * task name.
	 */
	@Override
	public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(final U entity) throws ServiceException {
		if (!(entity instanceof CalSheets)) {
			return null;
		}
		final CalSheets calSheet = (CalSheets) entity;
		final List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();
		if (calSheet != null) {
			if (calSheet.getSchedule() != null) {
				parents.add(new IAclEnabledDao.ParentObject(calSheet.getSchedule(), SchedulesDao.class.getSimpleName()));
			}
			if (StringUtils.isNotBlank(calSheet.getTaskname())) {
				// Only the text before the first space is used. For example, "job1 extra" becomes
				// the parent name "job1".
				String n = calSheet.getTaskname();
				final int idx = Strings.CS.indexOf(n, " ");
				if (idx != -1) {
					n = StringUtils.substring(n, 0, idx);
				}
				String origin = TasksDao.class.getSimpleName();
				final String evType = calSheet.getEventType() != null ? calSheet.getEventType().toString() : null;
				// The comparison ignores case. Event types R/r point to restore tasks, G/g to task
				// groups, and anything else, including null, to tasks.
				if (Strings.CI.equalsAny(evType, "R", "r")) {
					origin = RestoreTasksDao.class.getSimpleName();
				} else if (Strings.CI.equalsAny(evType, "G", "g")) {
					origin = TaskGroupsDao.class.getSimpleName();
				}
				parents.add(new IAclEnabledDao.ParentObject(n, origin));
			}
		}
		return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
	}

	@Override
	public List<String> getParentOrigins() {
		return Arrays.asList("Schedules", "TaskGroups", "Tasks", "Clients", "Locations");
	}

	@Override
	public List<CalSheets> getFromDay(final Date start) {
		List<String> evTypes = null;
		final SessionContext session = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
		if (session != null && session.isAuthenticated() && !session.isSkipRights() && !session.hasAnyRole("All")) {
			evTypes = Arrays.asList("B", "b", "G", "g", " ", "R", "r");
		}
		final DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert(provider != null);
		provider.setOrderByClause("start");
		// The range covers the whole calendar day of `start`, from its start of day to its end of
		// day.
		provider.getWhereClause().andBetween("start", new TimestampHandler.TimestampNoNanos(HumanDate.getStartOfDay(start).getTime()), new TimestampHandler.TimestampNoNanos(HumanDate.getEndOfDay(start).getTime()) );
		if (CollectionUtils.isNotEmpty(evTypes)) {
			provider.getWhereClause().andIn("ev_type", evTypes);
		}
		List<CalSheets> result = getMapper().selectDynamic(provider);
		if (!isBypassAcl()) {
			final String origin = getOrigin();
			assert(origin != null);
			final AclManager manager = AclManager.getInstance();
			try {
				// If ACL filtering throws, the result becomes an empty list instead of the error
				// being passed on.
				result = manager.filter(getSession(), result, origin);
			} catch (final ServiceException e) {
				result = new ArrayList<>();
			}
		}
		// Entries are ordered by start time. When either start is null the comparator returns 1,
		// so such pairs have no consistent order.
		Collections.sort(result, (o1,o2) -> {
			if (o1.getStart() != null && o2.getStart() != null) {
				return o1.getStart().compareTo(o2.getStart());
			} else {
				return 1;
			}
		});
		return result;
	}

	@Override
	public List<CalSheets> getFromToDate(final Date start, final Date end) {
		List<String> evTypes = null;
		final SessionContext session = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
		if (session != null && session.isAuthenticated() && !session.isSkipRights() && !session.hasAnyRole("All")) {
			evTypes = Arrays.asList("B", "b", "G", "g", " ", "R", "r");
		}
		final DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert(provider != null);
		provider.setOrderByClause("start");
		// The range runs from the start of the start day to the start of the end day, so entries
		// later on the end day fall outside it. A null end means the start of today.
		provider.getWhereClause().andBetween("start", new TimestampHandler.TimestampNoNanos(HumanDate.getStartOfDay(start).getTime()), new TimestampHandler.TimestampNoNanos(HumanDate.getStartOfDay(end!=null?end:new Date()).getTime()) );
		if (CollectionUtils.isNotEmpty(evTypes)) {
			provider.getWhereClause().andIn("ev_type", evTypes);
		}
		List<CalSheets> result = getMapper().selectDynamic(provider);
		if (!isBypassAcl()) {
			final String origin = getOrigin();
			assert(origin != null);
			final AclManager manager = AclManager.getInstance();
			try {
				result = manager.filter(getSession(), result, origin);
			} catch (final ServiceException e) {
				result = new ArrayList<>();
			}
		}
		// This null check guards the sort against a null result from the mapper or the ACL filter.
		if (result != null) {
			Collections.sort(result, (o1,o2) -> {
				if (o1.getStart() != null && o2.getStart() != null) {
					return o1.getStart().compareTo(o2.getStart());
				} else {
					return 1;
				}
			});
		}
		return result;
	}

	@Override
	public Integer removeById(final Long evId) {
		final DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert(provider != null);
		provider.getWhereClause().andEqualTo("ev_id", evId);
		provider.getWhereClause().andGreaterThanOrEqualTo("start", new TimestampHandler.TimestampNoNanos(System.currentTimeMillis()));
		return removeDynamic(provider);
	}

	@Override
	public Integer removeBySchedule(String schedule) {
		final DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert(provider != null);
		provider.getWhereClause().andEqualTo("schedule", schedule);
		return removeDynamic(provider);
	}

	@Override
	public String callSepuler(final Date date) throws ServiceException {
		/**
		 * check if the date > today
		 */
		String result = "";
		GregorianCalendar now = new GregorianCalendar();
		now = new GregorianCalendar();
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);
		// get input date
		GregorianCalendar start = new GregorianCalendar();
		start.setTime(date);
		final int startDay = start.get(GregorianCalendar.DAY_OF_MONTH);
		final int startMon = start.get(GregorianCalendar.MONTH)+1;
		final int startYear = start.get(GregorianCalendar.YEAR);
		// The day, month and year are copied onto a fresh calendar and the time is cleared, so
		// only the date part takes part in the comparison with `now`.
		start = new GregorianCalendar();
		if (startDay > 0) {
			start.set(Calendar.DAY_OF_MONTH, startDay);
		}
		if (startMon > 0) {
			start.set(Calendar.MONTH, startMon-1);
		}
		if (startYear > 0) {
			start.set(Calendar.YEAR, startYear);
		}
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		if (start.after(now)) {
			final ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMDailySchedule(true, "*", DateUtils.dateToDateOnlyStr(date));
			result = exeInfo != null ? exeInfo.getRetVal() : null;
			if (result != null) {
				result = result.replace("\n", "");
			}
			return result;
		} else if (start.before(now)) {
			return "-2";
		} else {
			return "-3";
		}
	}
}
