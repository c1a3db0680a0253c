/*
 * Shared DAO logic for event entities that refer to a schedule by name. It resolves that schedule
 * and merges its timing into schedule parameters. For immediately executed events it generates a
 * one-off schedule, and it gives events unique ids and names. On update and remove it keeps terms,
 * calendar sheets and daily schedules in step. Subclasses supply the base name, the maximum name
 * length, lookup by name and the term event type. checkScheduleOnGenerateEvent prepares an event
 * before persistEvent stores it, while validate fills in or de-duplicates names before the generic
 * checks.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.model.core.interfaces.IEventsEntity;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.EventsFilter;
import de.dorrora.sesam.restapi.dao.CalSheetsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericLongDao;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;
import de.dorrora.sesam.restapi.dao.TermsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.GenericMapper;
import de.dorrora.sesam.restapi.v2.events.EventsServiceServer;

import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.transaction.annotation.Transactional;

public abstract class AbstractEventsDaoImpl<T extends IEventsEntity, M extends GenericMapper<T, Long>>
		extends GenericLongDao<T, M> {

	/**
	 * Serialises finding a free schedule name and persisting that schedule, so concurrent
	 * immediate events in this DAO cannot claim the same schedule key.
	 */
	private final ReentrantLock generateScheduleLock = new ReentrantLock();
	/**
	 * Guards the exists check and the following create or update in persistEvent against
	 * concurrent callers on this instance.
	 */
	private final ReentrantLock persistEventLock = new ReentrantLock();

	/**
	 * Looks the schedule up by event id through the events service first, then by the schedule
	 * name stored on the event. Lookup failures are swallowed, so the result is null when neither
	 * way finds one.
	 */
	protected Schedules getSchedule(final T event) {
		assert event != null;
		Schedules schedule = null;
		if (event.getId() != null) {
			try {
				schedule = getDaos().getService(EventsServiceServer.class).getScheduleForEvent(event.getId());
			} catch (final ServiceException e) {
				// schedule not found is possible
			}
		}
		// fall-back: check if schedule name contained in event refers to valid schedule
		if (schedule == null && StringUtils.isNotBlank(event.getScheduleName())) {
			try {
				schedule = getDaos().getService(SchedulesDaoServer.class).get(event.getScheduleName());
			} catch (final ServiceException e) {
				// schedule not found is possible
			}
		}
		return schedule;
	}

	/**
	 * Fills schedule parameters from the resolved schedule's duration, lifetime, start and end,
	 * then merges the event's own parameters over them through ModelUtils. Without a schedule only
	 * the event's parameters count.
	 */
	public EventsScheduleParamDto getScheduleParams(final T event) {
		assert event != null;

		final EventsScheduleParamDto dto = new EventsScheduleParamDto();

		final Schedules schedule = getSchedule(event);
		if (schedule != null) {
			dto.setDuration(schedule.getDuration());
			dto.setLifeTime(schedule.getLifeTime());
			dto.setStartDate(HumanDate.getDateTime(schedule.getStartDate(), schedule.getStartTime()));
			// Start time is cleared because the start date above already carries the combined date
			// and time.
			dto.setStartTime(null);
			dto.setEndDate(schedule.getEndDate());
			dto.setEndTime(schedule.getEndTime());
		}

		// all non-empty values from the scheduleParams have higher priority!
		if (event.getScheduleParams() != null && !event.getScheduleParams().isEmpty())
			ModelUtils.updateProperties(dto, event.getScheduleParams());

		return dto;
	}

	/**
	 * Prepares an event before it is persisted. An immediate event needs execute permission, loses
	 * its id and name, and gets a freshly persisted schedule built from the parameters. Otherwise
	 * a named schedule must exist and may get its lifetime updated; with no schedule named, exec
	 * and immediate are switched off. A null dto counts as empty parameters.
	 */
	protected void checkScheduleOnGenerateEvent(final T event, final EventsScheduleParamDto dto)
			throws ServiceException {
		assert event != null;
		final String method = "checkScheduleOnGenerateEvent";
		Schedules schedule = getSchedule(event);
		final EventsScheduleParamDto scheduleParams = dto != null ? dto : new EventsScheduleParamDto();
		if (Boolean.TRUE.equals(event.getImmediateFlag())) {
			if (!isBypassAcl()) {
				final String origin = getOrigin();
				assert origin != null;
				final AclManager manager = AclManager.getInstance();
				if (!manager.canExecute(getSession(), event, origin)) {
					// The error names the table as "DB:" plus the cache's table name when one is
					// known, else the origin.
					String table = origin;
					final EntityCache<Long, T> cache = cache();
					if (cache != null && StringUtils.isNotBlank(cache.getTableName())) {
						table = "DB:" + cache.getTableName();
					}
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE,
							event.getPK(), table);
				}
			}

			getLogger().debug(method, LogGroup.TRANSFER, "generate immediate schedule");
			
			// Clearing id and name makes the steps at the end assign a fresh unique id and a
			// generated Immediate_ or Delayed_ name.
			event.setId(null);
			event.setName(null);
			
			schedule = getDaos().getService(SchedulesDaoServer.class)
					.generateImmediateSchedule(scheduleParams.getDuration());
			// Example: a start one hour ahead marks the schedule Delayed_ and visible, while a
			// missing start means now.
			Date start = HumanDate.getDateTime(scheduleParams.getStartDate(), scheduleParams.getStartTime());
			if (start == null) {
				start = new Date();
			} else if (start.getTime() > System.currentTimeMillis()) {
				// for future schedules (start time is in the future), we
				// will add the prefix 'Delayed_' for the name and set
				// visible='1'

				schedule.setName("Delayed_");
				schedule.setVisible(Boolean.TRUE);
			}
			schedule.setStartDate(HumanDate.getStartOfDay(start));
			schedule.setStartTime(start);
			schedule.setEndTime(scheduleParams.getEndTime());

			try {
				// 1 + Math.random() * 5 lies in [1, 6) and is truncated, giving a pause of 1 to 5
				// ms that spreads out concurrent callers before they take the lock.
				final long millis = Double.valueOf(1 + Math.random() * 5).longValue();
				// TODO shouldn't this blocking be removed / improved as well?
				if (millis > 0)
					try {
						Thread.sleep(millis);
					} catch (final InterruptedException ignored) {
					}
				generateScheduleLock.lock();

				// if no name is set, we will generate a name like
				// <event_name>-<random number>
				final String origScheduleName = schedule.getName();
				// fixName gets the original name and a fresh unique id. The loop resets the name
				// and retries every 2 ms until no existing schedule has the resulting key.
				SchedulesDaoImpl.fixName(schedule, DateUtils.getUniqueId());
				while (getDaos().getService(SchedulesDaoServer.class).get(schedule.getPK()) != null) {
					try {
						Thread.sleep(2);
					} catch (final InterruptedException ignored) {
					}
					schedule.setName(origScheduleName);
					SchedulesDaoImpl.fixName(schedule, DateUtils.getUniqueId());
				}
				schedule.setLifeTime(scheduleParams.getLifeTime());

				// Persisting while still holding the lock makes the free-name check and the insert
				// one step among callers of this DAO.
				schedule = getDaos().getService(SchedulesDaoServer.class).persist(schedule);
				getLogger().debug(method, "persisted schedule {0}", schedule.getName());
			} finally {
				generateScheduleLock.unlock();
			}

			// The event now refers to the new schedule by its final name.
			event.setScheduleName(schedule.getName());
		} else {
			// A schedule name that resolves to nothing is rejected instead of being dropped.
			if (schedule == null && StringUtils.isNotBlank(event.getScheduleName())) {
				throw new ObjectNotFoundException(event.getClass().getSimpleName() + ".schedule",
						event.getScheduleName());
			} else if (schedule != null) {
				if (scheduleParams.getLifeTime() != null) {
					// we will check whether we only need to set the
					// life time
					schedule.setLifeTime(scheduleParams.getLifeTime());

					schedule = getDaos().getService(SchedulesDaoServer.class).persist(schedule);
				}
			} else {
				// here, we know that no schedule name was provided!
				schedule = null;
				event.setExec(Boolean.FALSE);
				event.setImmediateFlag(Boolean.FALSE);
			}
		}
		// Non-immediate events that have a schedule get the same execute-permission check that
		// immediate events had before their schedule was generated.
		if (schedule != null && !Boolean.TRUE.equals(event.getImmediateFlag())) {
			if (!isBypassAcl()) {
				final String origin = getOrigin();
				assert origin != null;
				final AclManager manager = AclManager.getInstance();
				if (!manager.canExecute(getSession(), event, origin)) {
					String table = origin;
					final EntityCache<Long, T> cache = cache();
					if (cache != null && StringUtils.isNotBlank(cache.getTableName())) {
						table = "DB:" + cache.getTableName();
					}
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE,
							event.getPK(), table);
				}
			}
		}

		// DateUtils.getUniqueId supplies the id when none is set, including after the immediate
		// branch cleared it.
		if (event.getId() == null)
			event.setId(DateUtils.getUniqueId());

		if (StringUtils.isBlank(event.getName()))
			event.setName(generateNameForEvent(event,
					schedule != null && Strings.CS.startsWith(schedule.getName(), "Delayed_")));
	}

	/**
	 * Builds the name from an optional Immediate_ or Delayed_ prefix, the subclass base name (or
	 * the class simple name without a trailing s), a dash, and the event id or a fresh unique id.
	 * It then trims the result to the allowed length. Example: class Events, no base name,
	 * immediate, id 42 gives Immediate_Event-42.
	 */
	private String generateNameForEvent(final T event, final boolean delayed) throws ServiceException {
		assert event != null;
		String baseName = getBaseNameForEvent(event);
		if (StringUtils.isBlank(baseName))
			baseName = Strings.CS.removeEnd(event.getClass().getSimpleName(), "s");
		assert StringUtils.isNotBlank(baseName);

		final StringBuilder name = new StringBuilder(baseName);
		if (Boolean.TRUE.equals(event.getImmediateFlag())) {
			// for delayed immediately executed events
			name.insert(0, delayed ? "Delayed_" : "Immediate_");
		}
		Long uniqueId = event.getId() != null ? event.getId() : null;
		if (uniqueId == null)
			uniqueId = DateUtils.getUniqueId();
		assert uniqueId != null;
		name.append("-");
		name.append(uniqueId);
		return cutName(name.toString());
	}

	protected abstract String getBaseNameForEvent(T event) throws ServiceException;

	/**
	 * Only names longer than getMaxEventNameLength change: they are cut and suffixed with _ and a
	 * counter, raised until getByName finds no event. A failed lookup counts as free. Example:
	 * with max 10, Immediate_Event-42 first becomes Immediat_0, then Immediat_1 if that is taken.
	 */
	private String cutName(String name) {
		if (StringUtils.length(name) < 0 || StringUtils.length(name) > getMaxEventNameLength()) {
			boolean exist = true;
			Integer count = 0;
			int cutLength = 2;
			while (exist) {
				name = name.substring(0, getMaxEventNameLength() - cutLength) + "_" + count;

				List<T> events = null;
				try {
					events = getByName(name);
				} catch (final ServiceException e) {
					// entry not found...
				}

				if (events != null && !events.isEmpty()) {
					// <name>_<number>
					// cutLength = 1 (for "_") + length (<number>)
					if (count == null) {
						count = 0;
					} else {
						count++;
					}
					// Example: at count 10 the suffix _10 needs 3 characters, so one more
					// character of the base is cut and the length stays at the maximum.
					cutLength = String.valueOf(count).length() + 1;
				} else {
					exist = false;
				}
			}
		}
		return name;
	}

	protected abstract int getMaxEventNameLength();

	/**
	 * Inserts the event when no row has its id and updates it otherwise. When the id is taken and
	 * the caller did not set it deliberately, the event gets new unique ids and regenerated names,
	 * 5 ms apart, until the id is free; it is then created.
	 */
	protected void persistEvent(final T event, final boolean eventIdSet) throws ServiceException {
		assert event != null;
		try {
			persistEventLock.lock();
			boolean eventExists = get(event.getId()) != null;
			if (eventExists && !eventIdSet) {
				// Regenerated names keep the Delayed_ prefix whenever the event's schedule name
				// starts with it.
				final boolean delayed = Strings.CS.startsWith(event.getScheduleName(), "Delayed_");
				// an entity with this ID already exist!
				// show no mercy, generate a new unique ID and a new name 
				while(eventExists) {
					try {
						Thread.sleep(5);
					} catch (final InterruptedException e) {
						// ignore
					}
					event.setId(DateUtils.getUniqueId());
					event.setName(generateNameForEvent(event, delayed));
					eventExists = get(event.getId()) != null;
				}
				
			}
			if (!eventExists) {
				super.create(event);
			} else {
				super.update(event);
			}
		} finally {
			persistEventLock.unlock();
		}
	}

	protected abstract List<T> getByName(String name) throws ServiceException;

	/**
	 * Terms and calendar sheets go first. The entry is read before super.remove so its schedule
	 * name is still available for the executeSMDailySchedule call on remote access.
	 */
	@Override
	@Transactional
	public Long remove(final Long id) throws ServiceException {
		assert id != null;
		// first, remove terms  & cal-sheets, ...
		getDaos().getService(TermsDaoServer.class).remove(id);
		getDaos().getService(CalSheetsDaoServer.class).removeById(id);

		// removed from daily schedules
		final T entry = get(id);
		if (entry != null && StringUtils.isNotBlank(entry.getScheduleName())) {
			getDaos().getRemoteAccess().executeSMDailySchedule(false, entry.getScheduleName(), null);
		}
		return super.remove(id);
	}

	/**
	 * Requires an existing row, stores the entry, and acts on a changed schedule name. A new name
	 * generates a term with the subclass event type and the immediate flag; a cleared name removes
	 * terms and calendar sheets. Any remaining schedule name then triggers executeSMDailySchedule
	 * for that schedule.
	 */
	@Override
	@Transactional
	public T update(T entry) throws ServiceException {
		assert entry != null;
		final T original = get(entry.getId());
		if (original == null) {
			throw new ObjectNotFoundException(entry.getClass().getSimpleName(), entry.getId());
		}
		entry = super.update(entry);

		final String originalSchedule = original.getScheduleName();
		final String schedule = entry.getScheduleName();
		// Strings.CS.equals is null-safe, so a change from null to a name, or back, counts as
		// changed.
		final boolean changed = !Strings.CS.equals(originalSchedule, schedule);

		if (changed) {
			if (StringUtils.isNotBlank(entry.getScheduleName())) {
				if (schedule == null) {
					throw new ObjectNotFoundException(entry.getClass().getSimpleName() + ".schedule",
							entry.getScheduleName());
				}
				final EventType eventType = getTermsEventType();
				assert eventType != null;
				// delete old term, if it exists (schedule_name not null)
				// create new term
				// new term: ID: id,
				// NAME: !id!_SYSTEMNAME_LOCALHOST, (Normalerweise rc,
				// similar: Restartgruppen)
				// EXEC: 1;
				// SCHEDULE_NAME: scheduleName
				getDaos().getService(TermsDaoServer.class).generateTerm(entry.getId(), entry.getScheduleName(),
						eventType, Boolean.TRUE.equals(entry.getImmediateFlag()));
			} else {
				// delete old term, if it exists (schedule_name not null)
				getDaos().getService(TermsDaoServer.class).remove(entry.getId());
				getDaos().getService(CalSheetsDaoServer.class).removeById(entry.getId());
			}
		}
		if (StringUtils.isNotBlank(entry.getScheduleName())) {
			getDaos().getRemoteAccess().executeSMDailySchedule(false, entry.getScheduleName(), null);
		}

		return entry;
	}

	protected abstract EventType getTermsEventType();

	/**
	 * Only an EventsFilter with hideInvisible true narrows the query. It then excludes rows named
	 * Immediate_ or Restart_ and rows whose visible column is '0', while NULL names and NULL
	 * visible values stay included.
	 */
	@Override
	protected void postProcessFilterQuery(final AbstractFilter filter, final DynamicSqlPropertiesProvider provider) {
		super.postProcessFilterQuery(filter, provider);
		boolean includeInvisible = true;
		if (filter instanceof EventsFilter) {
			includeInvisible = !Boolean.TRUE.equals(((EventsFilter) filter).getHideInvisible());
		}
		if (!includeInvisible) {
			provider.getWhereClause().andCondition("(" + doPrefixColumn("name") + " IS NULL OR ("
					+ doPrefixColumn("name") + " NOT LIKE 'Immediate_%' AND " + doPrefixColumn("name")
					+ " NOT LIKE 'Restart_%'))");
			provider.getWhereClause().andCondition(
					"(" + doPrefixColumn("visible") + " IS NULL OR " + doPrefixColumn("visible") + " <> '0')");
		}
	}

	/**
	 * Generates a missing name. For an entry with no row yet, it renames while getByName finds a
	 * duplicate, for at most 22 attempts, and then fails with DUPLICATE_NAME if the name is still
	 * taken. It also rejects schedule names that resolve to no schedule and clears exec when no
	 * schedule name is given.
	 */
	@Override
	protected void validate(final T entry) throws ServiceException {
		assert entry != null;

		if (StringUtils.isBlank(entry.getName())) {
			entry.setName(generateNameForEvent(entry, Strings.CS.startsWith(entry.getScheduleName(), "Delayed_")));
		}

		if (StringUtils.isBlank(entry.getName())) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING,
					entry.getClass().getSimpleName() + ".name");
		}

		final T original = get(entry.getId());
		if (original == null) {
			// entry to be created
			List<T> entries = getByName(entry.getName());
			if (!CollectionUtils.isEmpty(entries)) {
				final String originalName = entry.getName();
				int maxRetries = 20;
				// entry with same name already exists ...
				do {
					// generate new unique name for this entry
					// in case the name already contains the "date" part, we
					// will remove it
					if (entry.getName().matches(".*-[0-9]{17}")) { // "yyyyMMddHHmmssSSS".length() = 17)
						final String name = StringUtils.substring(entry.getName(), 0,
								StringUtils.length(entry.getName()) - 17);
						entry.setName(name + DateUtils.getUniqueId());
					} else {
						entry.setName(cutName(entry.getName() + "-" + DateUtils.getUniqueId()));
					}
				} while (!CollectionUtils.isEmpty(getByName(entry.getName())) && (maxRetries--) >= 0);
				if (maxRetries < 0 && !CollectionUtils.isEmpty(getByName(entry.getName()))) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DUPLICATE_NAME,
							"event", originalName);
				}
			}
		}
		if (StringUtils.isNotBlank(entry.getScheduleName()) && getSchedule(entry) == null) {
			throw new ObjectNotFoundException(entry.getClass().getSimpleName() + ".schedule", entry.getScheduleName());
		}
		// Exec stays true only when a schedule name is present.
		if (StringUtils.isBlank(entry.getScheduleName()) && Boolean.TRUE.equals(entry.getExec())) {
			entry.setExec(Boolean.FALSE);
		}
		super.validate(entry);
	}

}
