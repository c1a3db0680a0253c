/*
 * Reads and deletes calendar sheet entries by day, event or schedule, and resolves the schedule
 * reference during validation. Dates are reduced to day strings by one shared formatter and
 * widened to the whole day, from " 00:00" to " 23:59", before the mapper range query. Results are
 * then sorted by start time in memory. Removal by event deletes only entries starting now or
 * later, while removal by schedule deletes every matching entry.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.CalSheets;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.CalSheetsMapper;
import de.dorrora.sesam.restapi.mapper.SchedulesMapper;
import de.dorrora.sesam.restapi.mapper.TasksMapper;
import de.dorrora.sesam.restapi.mapper.example.CalSheetsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("calSheetsDao")
@RestDao(alias = "calSheets")
public class CalSheetsDao extends GenericStringDao<CalSheets, CalSheetsExample> {

	/** The Constant calSheetDateFormat. */
	private static final SimpleDateFormat calSheetDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * `SimpleDateFormat` keeps mutable state and is not thread-safe. Every use of the shared
	 * instance therefore goes through this method, which locks on it.
	 */
	private static String formatCalSheetDate(Date date) {
		synchronized (calSheetDateFormat) {
			return calSheetDateFormat.format(date);
		}
	}

	/** The cal sheets mapper. */
	private CalSheetsMapper calSheetsMapper;

	/** The schedules mapper. */
	@Autowired
	private SchedulesMapper schedulesMapper;

	/** The tasks mapper. */
	@Autowired
	private TasksMapper tasksMapper;

	/**
	 * Sets the cal sheets mapper.
	 *
	 * @param mapper
	 *            the new cal sheets mapper
	 */
	@Autowired
	public void setCalSheetsMapper(CalSheetsMapper mapper) {
		this.calSheetsMapper = mapper;
		super.setMapper(mapper, CalSheetsExample.class);
	}

	/**
	 * Count.
	 *
	 * @return the int
	 */
	@RestMethod(description = "count the currently available entities")
	public int count() {
		return calSheetsMapper.countByExample(null);
	}

	/**
	 * Gets the from day.
	 *
	 * @param start
	 *            the start
	 * @return the from day
	 */
	public List<CalSheets> getFromDay(Date start) {
		String datePart = formatCalSheetDate(start);
		// The day string gets " 00:00" and " 23:59" appended, so the query covers that one day by
		// its start value.
		List<CalSheets> result = calSheetsMapper.selectByStartDateOriginal(datePart + " 00:00", datePart + " 23:59");
		// Orders by start time. When either start is null, the comparator returns 1 regardless of
		// argument order.
		Collections.sort(result, new Comparator<CalSheets>() {

			@Override
			public int compare(CalSheets o1, CalSheets o2) {
				if (o1.getStart() != null && o2.getStart() != null) {
					return o1.getStart().compareTo(o2.getStart());
				}
				return 1;
			}
		});
		return result;
	}

	/**
	 * Gets the from to date.
	 *
	 * @param start
	 *            the start
	 * @param end
	 *            the end
	 * @return the from to date
	 */
	public List<CalSheets> getFromToDate(Date start, Date end) {
		String dateStartPart = null;
		String dateEndPart = null;
		if (start != null) {
			dateStartPart = formatCalSheetDate(start);
		}
		if (end != null) {
			dateEndPart = formatCalSheetDate(end);
		}
		String currentDay = formatCalSheetDate(new Date());
		List<CalSheets> result = null;
		// The choice depends on the start. With both dates, the range runs from the start day to
		// the end day. With only a start, it runs to the end of the current day. With no start, no
		// query runs and null is returned, even if an end was given.
		if (dateStartPart != null && dateEndPart != null) {
			result = calSheetsMapper.selectByStartDateOriginal(dateStartPart + " 00:00", dateEndPart + " 23:59");
		} else if (dateStartPart != null && dateEndPart == null) {
			result = calSheetsMapper.selectByStartDateOriginal(dateStartPart + " 00:00", currentDay + " 23:59");
		}
		// Callers get null rather than an empty list when no query ran, so they must handle null.
		if (result == null) {
			return result;
		}
		Collections.sort(result, new Comparator<CalSheets>() {

			@Override
			public int compare(CalSheets o1, CalSheets o2) {
				if (o1.getStart() != null && o2.getStart() != null) {
					return o1.getStart().compareTo(o2.getStart());
				}
				return 1;
			}
		});
		return result;
	}

	/**
	 * Removes the by id.
	 *
	 * @param evId
	 *            the ev id
	 * @return the integer
	 */
	@RestMethod(description = "Remove future calsheets based on events")
	public Integer removeById(Long evId) {
		// Deletes the event's entries whose start is at or after the current time. Earlier entries
		// remain.
		Example<CalSheetsExample> example = new Example<CalSheetsExample>(CalSheetsExample.class);
		CalSheetsExample crit = example.createCriteria();
		crit.andEvIdEqualTo(evId);
		crit.andStartGreaterThanOrEqualTo(new Date());
		return calSheetsMapper.deleteByExample(example);
	}

	/**
	 * Removes the by schedule.
	 *
	 * @param schedule
	 *            the schedule
	 * @return the integer
	 */
	@RestMethod(description = "Remove future calsheets based on events")
	public Integer removeBySchedule(String schedule) {
		// Unlike `removeById`, there is no time bound here, so entries of the schedule that
		// already started are deleted too.
		Example<CalSheetsExample> example = new Example<CalSheetsExample>(CalSheetsExample.class);
		example.createCriteria().andScheduleNameEqualTo(schedule);
		return calSheetsMapper.deleteByExample(example);
	}

	@Override
	void validate(CalSheets entry) throws ServiceException {
		// Only the schedule name from the request is used; the object is replaced by the stored
		// schedule. An unknown name throws `ObjectNotFoundException` for "calSheet.schedule"
		// before the base validation runs.
		if (entry.getSchedule() != null) {
			String scheduleName = entry.getSchedule().getName();
			entry.setSchedule(schedulesMapper.selectByPrimaryKey(scheduleName));
			if (entry.getSchedule() == null) {
				throw new ObjectNotFoundException("calSheet.schedule", scheduleName);
			}
		}
		super.validate(entry);
	}

}
