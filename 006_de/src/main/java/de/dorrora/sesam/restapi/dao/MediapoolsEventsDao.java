/*
 * Manages media pool events: it resolves an event's references, stores the event and ties it to a
 * schedule and a generated term so that it runs. The public entry points start, createStart,
 * immediateMediaAction, init and create all lead into generateMediaPoolEvent. That method assigns
 * a new id, either reuses a named schedule or builds an immediate one, fills in defaults, inserts
 * or updates the row and asks the terms DAO for a term. Reads through filter and getAll drop
 * events that have no schedule. Removal deletes the event's terms and calendar sheets before the
 * event row.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.gui.server.RemoteAccessNew;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.dto.TermMediapoolEventDto;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.model.type.MediaAction;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.dao.filter.MediapoolsEventsFilter;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.HwLoadersMapper;
import de.dorrora.sesam.restapi.mapper.MediapoolsEventsMapper;
import de.dorrora.sesam.restapi.mapper.SchedulesMapper;
import de.dorrora.sesam.restapi.mapper.example.MediapoolsEventsExample;
import de.dorrora.sesam.restapi.mapper.example.TermsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@SuppressWarnings("unused")
@Service(value = "mediapoolsEventsDao")
@RestDao(alias = "mediapoolsEvents")
public class MediapoolsEventsDao extends GenericLongDao<MediapoolsEvents, MediapoolsEventsExample> {

	/**
	 * Used by filterInconsistent to warn about each event that is dropped for lacking a schedule.
	 */
	private final ContextLogger log = new ContextLogger(getClass(), SesamComponent.DATA_ACCESS);

	/**
	 * Injected through the setter rather than the field so that the generic base class is handed
	 * the same mapper.
	 */
	private MediapoolsEventsMapper mediapoolsEventsMapper;
	@Autowired
	private SchedulesMapper schedulesMapper;
	@Autowired
	private HwLoadersMapper hwLoadersMapper;
	@Autowired
	private DaoAccessor daos;

	/**
	 * Supplies the id of every generated event; setRemoteAccess can replace it.
	 */
	private RemoteAccessNew remoteAccess = new RemoteAccessNew(true);

	private final String NAME_PREFIX = "event_";

	/**
	 * @param mediapoolsEventsMapper the mediapoolsEventsMapper to set
	 */
	@Autowired
	public void setMediapoolsEventsMapper(MediapoolsEventsMapper mediapoolsEventsMapper) {
		this.mediapoolsEventsMapper = mediapoolsEventsMapper;
		// Registers the mapper with the base class, so inherited get, filter, update and remove
		// use this same mapper.
		super.setMapper(mediapoolsEventsMapper, MediapoolsEventsExample.class);
	}

	@Override
	void validate(MediapoolsEvents entry) throws ServiceException {
		if (entry.getPool() != null) {
			entry.setPool(daos.getMediaPoolsDao().get(entry.getPool(), "pool"));
		}
		if (entry.getSchedule() != null) {
			String scheduleName = entry.getSchedule().getName();
			entry.setSchedule(schedulesMapper.selectByPrimaryKey(scheduleName));
			if (entry.getSchedule() == null) {
				throw new ObjectNotFoundException("mediapoolsEvent.schedule", scheduleName);
			}
		}
		if (entry.getLoader() != null) {
			Long loaderId = entry.getLoader().getId();
			entry.setLoader(hwLoadersMapper.selectByPrimaryKey(loaderId));
			if (entry.getLoader() == null) {
				throw new ObjectNotFoundException("mediapoolsEvent.loader", loaderId);
			}
		}
		super.validate(entry);
	}

	/*
	 * Generates an event of this pool, persists it and creates its term
	 */
	private MediapoolsEvents generateMediaPoolEvent(MediapoolsEvents event, Date start, Long duration, Long prio) throws ServiceException {
		// The id is always overwritten with a new one, so the event handed in is stored under that
		// new id. For example, start() re-stores a loaded event this way instead of altering its
		// row.
		if (event.getPool() == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "pool");
		}
		Long id = remoteAccess.getUniqueLongId();
		event.setId(id);
		if (event.getExec() == null) {
			event.setExec(true);
		}
		Schedules schedule = event.getSchedule();
		// A new immediate schedule is built when no named schedule is given, when the immediate
		// flag is set, or when any start is passed. Because start() always passes a non-null
		// start, it always gets a fresh schedule even if the event names one.
		if (schedule == null || schedule.getName() == null || Boolean.TRUE.equals(event.getImmediateFlag()) || start != null) {
			schedule = daos.getSchedulesDao().generateImmediateSchedule(duration);
			if (start == null) {
				start = new Date();
			}
			// The start date holds only the day of the start, while the start time keeps the full
			// timestamp.
			schedule.setStartDate(DateUtils.getStartOfDay(start));
			schedule.setStartTime(start);
			// Names the new schedule from the event id before it is persisted.
			SchedulesDao.fixName(schedule, id);
			schedule = daos.getSchedulesDao().persist(schedule);
		} else {
			Schedules curSchedule = daos.getSchedulesDao().get(schedule.getName());
			if (curSchedule == null) {
				throw new ObjectNotFoundException("schedules", schedule.getName());
			}
			schedule = curSchedule;
		}
		event.setSchedule(schedule);
		// The event counts as a group event exactly when no drive is set.
		event.setGrpFlag(event.getDrive() == null);

		// A priority already on the event wins; prio is only a fallback, and 0 is used when both
		// are missing.
		if (event.getPriority() == null) {
			if (prio == null) {
				event.setPriority(0L);
			} else {
				event.setPriority(prio);

			}
		}
		if (event.getSuppress() == null) {
			event.setSuppress(false);
		}

		// persist the event
		validate(event);
		// Since the id was just replaced, the insert branch is taken unless a row with that id
		// already exists.
		MediapoolsEvents entity = mediapoolsEventsMapper.selectByPrimaryKey(event.getId());
		if (entity == null) {
			mediapoolsEventsMapper.insert(event);
		} else {
			mediapoolsEventsMapper.updateByPrimaryKeySelective(event);
		}

		// generate terms
		Terms term = daos.getTermsDao().generateTerm(event.getId(), event.getSchedule(), null, EventType.MEDIA, Boolean.TRUE.equals(event.getImmediateFlag()));

		// create (if needed) and attach the term to the schedule
		List<Terms> executionList = schedule.getExecution();
		// The term is also added to the in-memory schedule, so the returned event's schedule lists
		// it.
		if (executionList == null) {
			executionList = new ArrayList<Terms>();
			schedule.setExecution(executionList);
		}
		executionList.add(term);

		return event;
	}

	@RestMethod(description = "count the currently available entities")
	public int count() {
		// A null example applies no criteria, so every row is counted.
		return mediapoolsEventsMapper.countByExample(null);
	}

	@Override
	public Long selectMaxId() {
		Long retVal = null;
		// A NullPointerException from the mapper call yields null instead of an error.
		try {
			retVal = mediapoolsEventsMapper.selectMaxId();
		} catch (NullPointerException ex) {}
		return retVal;
	}

	@RestMethod(description = "get the mediapoolsEvents filtered")
	public List<MediapoolsEvents> filter(MediapoolsEventsFilter filter) throws ServiceException {
		return filterInconsistent(super.filter(filter));
	}

	@RestMethod(description = "Start an event")
	public MediapoolsEvents start(Long eventId, Date start, Long duration, Long prio) throws ServiceException {
		if (eventId == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "eventId");
		}
		MediapoolsEvents event = get(eventId);
		if (event == null) {
			throw new ObjectNotFoundException("MediapoolsEvents", eventId);
		}
		// Without an explicit duration, the event's current schedule supplies one.
		if (duration == null && event.getSchedule().getDuration() != null) {
			duration = event.getSchedule().getDuration();
		}
		if (start == null) {
			// A missing start means now and marks the event as immediate.
			start = new Date();
			event.setImmediateFlag(true);
		}
		if (prio == null) {
			prio = 0L;
		}
		return generateMediaPoolEvent(event, start, duration, prio);
	}

	@RestMethod(description = "Create and start an event")
	public MediapoolsEvents createStart(MediapoolsEvents event) throws ServiceException {
		return generateMediaPoolEvent(event, null, null, null);
	}

	@RestMethod(description = "Run media action immediately")
	public MediapoolsEvents immediateMediaAction(MediapoolsEvents event, Date start, Long duration, Long priority) throws ServiceException {
		// The immediate flag forces a fresh schedule even when the event names an existing one.
		event.setImmediateFlag(true);
		return generateMediaPoolEvent(event, start, duration, priority);
	}

	@Override
	@Transactional
	@RestMethod(isGet = true, description = "Removing a mediapoolsevents")
	public boolean remove(Long id) throws ServiceException {
		// Terms and calendar sheets keyed by the event id go first, all within the same
		// transaction as the row removal.
		daos.getTermsDao().remove(id);
		daos.getCalSheetsDao().removeById(id);
		return super.remove(id);
	}

	@RestMethod(isGet = true, description = "Removing all mediapoolevents, which belongs to schedule")
	public boolean removeBySchedule(String name) throws ServiceException {
		// The literal text "null" is rejected the same way as an empty name.
		if (StringUtils.isEmpty(name) || "null".equals(name)) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "name");
		}
		daos.getTermsDao().removeBySchedule(name);
		Example<MediapoolsEventsExample> example = new Example<>(MediapoolsEventsExample.class);
		MediapoolsEventsExample crit = example.createCriteria();
		crit.andScheduleNameEqualTo(name);
		// Any count of deleted rows, including zero, yields true.
		return mediapoolsEventsMapper.deleteByExample(example) >= 0;
	}

	@RestMethod(description = "get the event by the given execution term")
	public List<TermMediapoolEventDto> getByTerm(Date nextExec) throws ServiceException {
		// get the entries of the term filtered by the nextExec date
		Example<TermsExample> termsexample = new Example<>(TermsExample.class);
		TermsExample termscrit = termsexample.createCriteria();
		// Only terms whose next execution equals nextExec exactly are matched.
		termscrit.andNextExecEqualTo(nextExec);
		List<Terms> terms = daos.getTermsDao().getByExample(termsexample);

		List<TermMediapoolEventDto> results = new ArrayList<>();

		for (Terms term : terms) {
			// A term's id is used as the event id; terms without a matching event are skipped.
			MediapoolsEvents event = get(term.getId());
			if (event == null) {
				continue;
			}
			TermMediapoolEventDto dto = new TermMediapoolEventDto();
			dto.setObject(event);
			dto.setTerm(term);
			results.add(dto);
		}
		return results;
	}

	@Transactional
	@RestMethod(description = "Run mediapoolsevents with action init")
	public MediapoolsEvents init(MediapoolsEvents entry) throws ServiceException {
		entry.setImmediateFlag(true);
		entry.setAction(MediaAction.INITIALIZE);
		// A label, when present, resolves the media, and its pool replaces any pool given in the
		// entry.
		if (StringUtils.isNotBlank(entry.getLabel())) {
			Media media = daos.getMediaDao().get(entry.getLabel());
			entry.setPool(media.getPool());
		}
		return create(entry);
	}

	@Override
	public MediapoolsEvents create(MediapoolsEvents entry) throws ServiceException {
		// Creation always goes through generateMediaPoolEvent, so a new id and a schedule are
		// assigned.
		return generateMediaPoolEvent(entry, null, null, null);
	}

	/*
	 * Drops events without a schedule and logs a warning for each of them
	 */
	private List<MediapoolsEvents> filterInconsistent(List<MediapoolsEvents> entries) {
		String method = "filterInconsistent";
		List<MediapoolsEvents> result = new ArrayList<>();
		// A null input gives an empty list rather than null.
		if (entries != null) {
			for (MediapoolsEvents cur : entries) {
				if (cur.getSchedule() == null) {
					log.warn(method, LogGroup.MONITORING, ErrorMessages.INVALID_CONSISTENCY, "MediapoolsEvents", cur.getId(), "Schedule");
					continue;
				}
				result.add(cur);
			}
		}
		return result;
	}

	@Override
	public List<MediapoolsEvents> getAll() throws ServiceException {
		return filterInconsistent(super.getAll());
	}

	@Override
	@Transactional
	public MediapoolsEvents update(MediapoolsEvents entry) throws ServiceException {
		// The stored original is read before the update so that its schedule name can be compared
		// afterwards.
		MediapoolsEvents original = get(entry.getId());
		if (original == null) {
			throw new ObjectNotFoundException("TaskEvents", entry.getId());
		}
		entry = super.update(entry);
		// if the schedule is changed, load it and create a new term
		if (!original.getSchedule().getName().equals(entry.getSchedule().getName())) {
			String scheduleName = entry.getSchedule().getName();
			entry.setSchedule(daos.getSchedulesDao().get(scheduleName));
			if (entry.getSchedule() == null) {
				throw new ObjectNotFoundException("Schedule", scheduleName);
			}
			daos.getTermsDao().generateTerm(entry.getId(), entry.getSchedule(), null, EventType.MEDIA, Boolean.TRUE.equals(entry.getImmediateFlag()));
		}
		return entry;
	}

	/**
	 * Package-private hook for swapping in another source of ids.
	 */
	void setRemoteAccess(RemoteAccessNew remoteAccessNew) {
		this.remoteAccess = remoteAccessNew;
	}

}
