/*
 * Stores and manages restore events, which are the runs of restore tasks, either started at once
 * or bound to a schedule, on top of the shared event logic of the base class. Entry points such as
 * restore, createStart and create build the schedule parameters and hand the event to
 * generateRestoreEvent. That method fills defaults, validates the event against its restore task,
 * drive, media pool, data mover and interface, persists it, and then generates a term when a
 * schedule is named. Other methods look events up or bulk-update their references through the
 * mapper when related clients, drives or interfaces change.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.dto.RestoreDto;
import de.dorrora.sesam.model.dto.TermRestoreEventDto;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.RestoreEventsFilter;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.InterfacesDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDao;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreEventsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreTasksDao;
import de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer;
import de.dorrora.sesam.restapi.dao.SchedulesDao;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;
import de.dorrora.sesam.restapi.dao.TermsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.RestoreEventsMapper;

import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.sf.oval.constraint.Length;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service("restoreEventsDao")
public class RestoreEventsDaoImpl extends AbstractEventsDaoImpl<RestoreEvents, RestoreEventsMapper> implements RestoreEventsDaoServer {

	static {
		// Registers the cache for this entity type under the "restore_events" table when the class
		// loads, so the caching layer knows about it before any instance is used.
		CacheFactory.add(RestoreEvents.class, new EntityCache(RestoreEventsDaoServer.class, "restore_events"));
	}
	public static final int MAX_EVENT_NAME_LENGTH;
	static {
		int length = 255;
		try {
			Field f = RestoreEvents.class.getDeclaredField("name");
			Length l = f.getAnnotation(Length.class);
			length = l.max();
		} catch (NoSuchFieldException | SecurityException e) {
		}
		MAX_EVENT_NAME_LENGTH = length;
	}

	@Override
	public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(final U entity) throws ServiceException {
		if(!(entity instanceof RestoreEvents)) {
			return null;
		}
		final RestoreEvents event = (RestoreEvents) entity;
		List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();
		if(event != null) {
			// restore task
			if(StringUtils.isNotBlank(event.getRestoreTask())) {
				parents.add(new IAclEnabledDao.ParentObject(event.getRestoreTask(), RestoreTasksDao.class.getSimpleName()));
			}
			// media pool
			if(StringUtils.isNotBlank(event.getMediaPool())) {
				parents.add(new IAclEnabledDao.ParentObject(event.getMediaPool(), MediaPoolsDao.class.getSimpleName()));
			}
			// schedule
			if(StringUtils.isNotBlank(event.getScheduleName())) {
				parents.add(new IAclEnabledDao.ParentObject(event.getScheduleName(), SchedulesDao.class.getSimpleName()));
			}
		}
		return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
	}

	@Override
	public List<String> getParentOrigins() {
		return Arrays.asList("MediaPools", "Schedules", "Clients", "Locations");
	}

	@Override
	protected void validate(final RestoreEvents entry) throws ServiceException {
		// Check Pre Requisites
		assert (entry != null);

		// set defaults for immediate flag and priority as needed
		if (entry.getImmediateFlag() == null) {
			entry.setImmediateFlag(Boolean.FALSE);
		}
		if (entry.getPriority() == null) {
			entry.setPriority(Boolean.TRUE.equals(entry.getImmediateFlag()) ? 0L : 1L);
		}
		// set default state if not set
		if (StringUtils.isBlank(entry.getState())) {
			entry.setState("0,1");
		}
		// priority must be at least 2 if it is suppressed
		if (Boolean.TRUE.equals(entry.getSuppress()) && entry.getPriority() != null
				&& entry.getPriority().longValue() < 2L) {
			entry.setPriority(2L);
		}

		// check restore task
		if (StringUtils.isNotBlank(entry.getRestoreTask())) {
			String restoreTaskName = entry.getRestoreTask();
			DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
			assert (provider != null);
			provider.getWhereClause().andEqualTo("r_task", restoreTaskName);
			// Checks the restore task by a count query on the r_task column instead of loading it,
			// so only its existence matters here.
			if (getDaos().getService(RestoreTasksDaoServer.class).countDynamic(provider) == 0) {
				throw new ObjectNotFoundException("restoreEvent.restoreTask", restoreTaskName);
			}
		}

		// check drive
		if (entry.getDriveNum() != null) {
			HwDrives drive = getDaos().getService(HwDrivesDaoServer.class).get(entry.getDriveNum());
			if (drive == null) {
				throw new ObjectNotFoundException("restoreEvent.drive", entry.getDriveNum());
			} else {
				// drive must have read or read/write access
				getDaos().getService(HwDrivesDaoServer.class).validateDriveHasAnyAccessMode(drive,
						HwDriveAccessMode.READ, HwDriveAccessMode.READWRITE);
			}
		}

		// check media pool
		if (StringUtils.isNotBlank(entry.getMediaPool())) {
			// The media pool is checked through getByName, which is passed the error key to report
			// under.
			getDaos().getService(MediaPoolsDaoServer.class).getByName(new MediaPools(entry.getMediaPool()),
					"restoreEvent.mediaPool");
		}

		// check data mover
		if (StringUtils.isNotBlank(entry.getDataMover()) && !Strings.CS.equalsAny(entry.getDataMover(), "_RDS_", "_LOCAL_")) {
			Clients dm = getDaos().getService(ClientsDaoServer.class).getByName(entry.getDataMover());
			if (dm == null) {
				throw new ObjectNotFoundException("restoreEvent.dataMover", entry.getDataMover());
			}
		}

		// check iface
		if (StringUtils.isNotBlank(entry.getIfaceName())) {
			Interfaces iface = getDaos().getService(InterfacesDaoServer.class).get(entry.getIfaceName());
			if (iface == null) {
				throw new ObjectNotFoundException("restoreEvent.iface", entry.getIfaceName());
			}
		}
		super.validate(entry);
	}

	@Override
	public RestoreEvents create(final RestoreEvents event) throws ServiceException {
		assert (event != null);

		EventsScheduleParamDto eventDto = getScheduleParams(event);
		if (event.getDateStart() != null) {
			eventDto.setStartDate(event.getDateStart().getActualDate());
		}
		if (event.getDuration() != null) {
			eventDto.setDuration(event.getDuration());
		}
		if (event.getLifeTime() != null) {
			eventDto.setLifeTime(event.getLifeTime());
		}
		RestoreEvents retVal = generateRestoreEvent(event, eventDto, null);
		if (StringUtils.isNotBlank(event.getScheduleName())) {
			getDaos().getRemoteAccess().executeSMDailySchedule(false, event.getScheduleName(), null);
		}
		return retVal;
	}

	/**
	 * Unlike create, this requires a caller-supplied id and skips generateRestoreEvent. The event
	 * is validated and stored through the base create, without exec defaults, reference id or term
	 * generation. A missing id raises PARAMETER_MISSING for "restoreEvent.id".
	 */
	public RestoreEvents insert(final RestoreEvents restoreEvent) throws ServiceException {
		assert (restoreEvent != null);
		if (restoreEvent.getId() != null) {
			validate(restoreEvent);
			super.create(restoreEvent);
			return restoreEvent;
		} else {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "restoreEvent.id");
		}
	}

	@Override
	public Long getMaxPrio() {
		Long prio = getMapper().getMaxPrio();
		// Floors the result at 1, so an empty table (null) or a stored maximum of 0 both give 1.
		if (prio == null || prio < 1) {
			prio = 1l;
		}
		return prio;
	}

	@Override
	public RestoreEvents find(final String id) throws ServiceException {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		RestoreEvents result = null;
		try {
			result = get(Long.parseLong(id));
		} catch (@SuppressWarnings("unused") NumberFormatException e) {
			// wrong format
		}
		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert (provider != null);
		provider.getWhereClause().andEqualTo("name", id);
		List<RestoreEvents> results = selectDynamic(provider);
		if (!results.isEmpty()) {
			return results.get(0);
		}
		provider = new DynamicSqlPropertiesProvider();
		assert (provider != null);
		provider.getWhereClause().andEqualTo("reference_id", id);
		results = selectDynamic(provider);
		if (!results.isEmpty()) {
			if (results.size() == 1) {
				return results.get(0);
			} else {
				result = results.get(0);
				for (RestoreEvents event : results) {
					if (Boolean.TRUE.equals(event.getExec()) && !Boolean.TRUE.equals(result.getExec())) {
						// prefer event with exec flag set
						result = event;
					} else if (Boolean.TRUE.equals(event.getExec()) == Boolean.TRUE.equals(result.getExec())
							&& event.getId() > result.getId()) {
						// use newer event
						result = event;
					}
				}
			}
		}
		return result;
	}

	@Override
	public List<RestoreEvents> filter(final RestoreEventsFilter filter) throws ServiceException {
		return super.filter(filter);
	}

	@Override
	public Boolean removeBySchedule(final String name) throws ServiceException {
		// Rejects the literal string "null" as well as empty input, since a missing path value can
		// arrive as that text.
		if (StringUtils.isEmpty(name) || "null".equals(name)) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "name");
		}
		// Terms of the schedule are removed before the events themselves. The result is true for
		// any non-negative count, including when nothing matched.
		getDaos().getService(TermsDaoServer.class).removeBySchedule(name);
		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		provider.getWhereClause().andEqualTo("schedule", name);
		return removeDynamic(provider).intValue() >= 0;
	}

	@Override
	public RestoreEvents generateRestoreEvent(final RestoreEvents restoreEvent, final EventsScheduleParamDto dto, final Long prio) throws ServiceException {
		assert restoreEvent != null;
		final String method = "generateRestoreEvent";
		getLogger().start(method, restoreEvent, dto, prio);
		RestoreEvents event = restoreEvent;
		if (Boolean.TRUE.equals(event.getImmediateFlag())) {
			// Immediate events are worked on as a clone, so the caller's object keeps its original
			// id and fields.
			event = JsonUtil.cloneModel(event);
			assert event != null;
		}
		if (event.getExec() == null) {
			event.setExec(true);
		}
		// Records whether the id was supplied before the schedule check runs, and passes that to
		// persistEvent afterwards.
		boolean eventIdSet = event.getId() != null;
		checkScheduleOnGenerateEvent(event, dto);
		if (prio == null) {
			if (event.getPriority() == null) {
				// set default only if still null
				event.setPriority(Boolean.TRUE.equals(event.getImmediateFlag()) ? 0L : 1L);
			}
		} else {
			event.setPriority(prio);
		}
		if(event.getSuppress() == null) {
			event.setSuppress(false);
		}
		if (StringUtils.isNotBlank(event.getRestoreTask())) {
			RestoreTasks rTask = getDaos().getService(RestoreTasksDaoServer.class).get(event.getRestoreTask());
			// An interface set on the event wins; only a blank one inherits the restore task's
			// interface.
			if (rTask != null && StringUtils.isBlank(event.getIfaceName())) {
				event.setIfaceName(rTask.getIfaceName());
			}
		}

		// Each immediate run gets a unique reference id from the remote side, unless one is
		// already present; find can later resolve the event by that id.
		if (Boolean.TRUE.equals(event.getImmediateFlag()) && StringUtils.isBlank(event.getReferenceId())) {
			// set unique run id for restore
			event.setReferenceId(getDaos().getRemoteAccess().getUniqueId());
		}

		try {
			// basic validation
			validate(event);
		} catch (ServiceException e) {
			// When validation fails for an immediate event, its schedule is removed if it still
			// exists, then the original exception is rethrown.
			if (StringUtils.isNotBlank(event.getScheduleName())) {
				if (Boolean.TRUE.equals(event.getImmediateFlag())
						&& getDaos().getService(SchedulesDaoServer.class).get(event.getScheduleName()) != null) {
					// remove the schedule of the immediate event if still present
					getDaos().getService(SchedulesDaoServer.class).remove(event.getScheduleName());
				}
			}
			throw e;
		}
		// The term is generated after persisting because it needs the id assigned to the event.
		persistEvent(event, eventIdSet);
		// generate term if schedule is given
		if (StringUtils.isNotBlank(event.getScheduleName())) {
			final EventType eventType = getTermsEventType();
			assert eventType != null;
			Terms term = getDaos().getService(TermsDaoServer.class).generateTerm(event.getId(), event.getScheduleName(),
					eventType, Boolean.TRUE.equals(event.getImmediateFlag()));
			getLogger().debug(method, LogGroup.TRANSFER, "generated execute term " + term.getId());
		}
		getLogger().success(method);
		return event;
	}

	@Override
	protected EventType getTermsEventType() {
		return EventType.RESTORE;
	}

	@Override
	protected String getBaseNameForEvent(final RestoreEvents event) {
		assert event != null;
		// Returns null when no restore task is set, in which case the base class supplies the
		// name.
		String baseName = null;
		if (StringUtils.isNotBlank(event.getRestoreTask())) {
			baseName = event.getRestoreTask();
		}
		return baseName;
	}

	@Override
	protected int getMaxEventNameLength() {
		return MAX_EVENT_NAME_LENGTH;
	}

	@Override
	protected List<RestoreEvents> getByName(final String name) throws ServiceException {
		List<RestoreEvents> events = null;
		if(StringUtils.isNotBlank(name)) {
			DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
			assert provider != null;
			provider.getWhereClause().andEqualTo("name", name);
			events = selectDynamic(provider);
		}
		return events != null ? events : Collections.emptyList();
	}

	@Override
	public List<TermRestoreEventDto> getByTerm(final Date nextExec) throws ServiceException {
		// Each term's id is used as the event id; terms whose event no longer exists are skipped.
		List<Terms> terms = getDaos().getService(TermsDaoServer.class).getByNextExec(nextExec);
		List<TermRestoreEventDto> results = new ArrayList<>();
		for(Terms term: terms) {
			RestoreEvents event = get(term.getId());
			if(event == null) {
				continue;
			}
			TermRestoreEventDto dto = new TermRestoreEventDto();
			dto.setObject(event);
			dto.setTerm(term);
			results.add(dto);
		}
		return results;
	}

	@Override
	public Boolean resetInterfaceByClient(final Long clientId) {
		getMapper().resetInterfaceByClient(clientId);
		return true;
	}

	@Override
	public void resetDataMover(final String name) throws ServiceException {
		assert (name != null);
		getMapper().resetDataMover(name);
	}

	@Override
	public void updateDataMover(final String oldName, final String newName) throws ServiceException {
		assert (oldName != null);
		assert (newName != null);
		getMapper().updateDataMover(oldName, newName);
	}

	@Override
	public List<RestoreEvents> getByDataMover(final Clients client) throws ServiceException {
		// Returns null, not an empty list, when the client or its name is missing. Otherwise it
		// scans every event in memory and compares the data mover case-sensitively.
		if (client == null || StringUtils.isBlank(client.getName())) {
			return null;
		}
		List<RestoreEvents> list = new ArrayList<>();
		for (RestoreEvents candidate : getAll()) {
			if (StringUtils.isNotBlank(candidate.getDataMover())
					&& Strings.CS.equals(candidate.getDataMover(), client.getName())) {
				list.add(candidate);
			}
		}
		return list;
	}

	@Override
	public Boolean resetDriveReferences(final Long id) {
		// The same id is passed to three mapper updates, so interface references by drive and by
		// interface are cleared along with the drive reference itself.
		getMapper().resetInterfaceByDrive(id);
		getMapper().resetInterfaceByInterface(id);
		getMapper().resetDrive(id);
		return true;
	}

	@Override
	public RestoreEvents restore(final RestoreDto dto) throws ServiceException {
		RestoreTasks restoreTasks = dto.toRestoreTasks();
		RestoreEvents restoreEvents = dto.toRestoreEvents();

		// apply the "use last successful backup" option to the result
		restoreTasks.getResult().setUselastSuccessfulBackup(dto.getUseLastSuccessfulBackup());

		// A target path with no original flag means restoring to a different location, so original
		// is set to false.
		if (StringUtils.isNotEmpty(restoreTasks.getTargetPath()) && restoreTasks.getOriginal() == null) {
			restoreTasks.setOriginal(false);
		}

		// With no end of life given, the "eol_restore_tasks" default of the "sesam" group is used,
		// or 0 when that default does not exist.
		if (restoreTasks.getEol() == null) {
			Defaults def = getDaos().getService(DefaultsDaoServer.class)
					.get(new DefaultsKey("eol_restore_tasks", "sesam"));
			if (def != null) {
				restoreTasks.setEol(Long.valueOf(def.getValue()));
			} else {
				restoreTasks.setEol(0L);
			}
		}

		restoreTasks = getDaos().getService(RestoreTasksDaoServer.class).create(restoreTasks);

		assert restoreTasks != null;
		// reuse restore task name
		restoreEvents.setRestoreTask(restoreTasks.getName());
		// create selfile for restore-task
		String selFile = dto.getSelFile();
		String content = null;
		if (!StringUtils.isEmpty(selFile)) {
			try {
				FileReader reader;
				// the selection file is read from the selection folder (gv_rw_sel) only
				Path selDir = Paths.get(StringUtils.defaultString(SesamIni.getInstance().get("PATHES", "gv_rw_sel")) + "x").toAbsolutePath().normalize().getParent();
				Path selPath = selDir.resolve(selFile).normalize();
				// After normalizing, a name such as "../other" lands outside the folder and is
				// rejected with the same NOT_READABLE error as a read failure.
				if (!selPath.startsWith(selDir)) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_READABLE,
							"Unable to read selfile.");
				}
				reader = new FileReader(selPath.toFile());
				content = IOUtils.toString(reader);
				reader.close();
				getDaos().getService(RestoreTasksDaoServer.class).createSelFile(restoreTasks.getName(), content);
			} catch (IOException | InvalidPathException e) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_READABLE,
						"Unable to read selfile.");
			}
		}

		// applying schedule to restoreEvents?
		if (dto.getSchedules() != null) {
			Schedules s = dto.getSchedules();
			if (StringUtils.isNotBlank(s.getName())) {
				restoreEvents.setScheduleName(s.getName());
			}
			// fill parameter if schedule is given
			EventsScheduleParamDto scheduleParamDto = new EventsScheduleParamDto();
			scheduleParamDto.fillFromSchedule(s);
			// Schedule parameters are attached only when the schedule actually yields some; the
			// schedule name is set separately and only when it is not blank.
			if (!scheduleParamDto.isEmpty()) {
				restoreEvents.setScheduleParams(scheduleParamDto);
			}
		}
		return createStart(restoreEvents);
	}

	@Override
	public RestoreEvents createStart(final RestoreEvents event) throws ServiceException {
		assert event != null;
		if (event.getId() != null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.CONSTRAINT_DUPLICATE, "id");
		}
		event.setImmediateFlag(true);
		if (StringUtils.isNotBlank(event.getRestoreTask())) {
			RestoreTasks restoreTasks = getDaos().getService(RestoreTasksDaoServer.class).get(event.getRestoreTask());
			if (restoreTasks == null) {
				throw new ObjectNotFoundException("RestoreTasks", event.getRestoreTask());
			}
		}
		EventsScheduleParamDto dto = getScheduleParams(event);
		assert (dto != null);
		return generateRestoreEvent(event, dto, null);
	}

	@Override
	public void updateInterface(final String oldName, final String newName) throws ServiceException {
		assert StringUtils.isNotBlank(oldName);
		assert StringUtils.isNotBlank(newName);
		getMapper().updateInterface(oldName, newName);
		getMapper().updateSrvInterface(oldName, newName);
		// Both the interface and the server interface columns are renamed, and the cache is
		// flushed so cached events do not keep the old name.
		flushCache();
	}

	@Override
	public EventsScheduleParamDto getScheduleParams(final RestoreEvents event) {
		return super.getScheduleParams(event);
	}

	@Override
	public List<RestoreEvents> getRestoreEventsForRestoreTasks(final List<RestoreTasks> restoreTasks) throws ServiceException {
		assert restoreTasks != null;
		ArrayList<RestoreEvents> tmp = new ArrayList<>();
		List<RestoreEvents> restoreEvents = getAll();
		if (CollectionUtils.isNotEmpty(restoreEvents)) {
			for (RestoreEvents restoreEvent : restoreEvents) {
				for (RestoreTasks restoreTask : restoreTasks) {
					if (Strings.CS.equals(restoreTask.getName(), restoreEvent.getRestoreTask())) {
						tmp.add(restoreEvent);
					}
				}
			}
		}
		return tmp;
	}

	@Override
	public List<RestoreEvents> getBySchedule(final Schedules schedule) throws ServiceException {
		assert schedule != null;
		// Matches schedule names case-sensitively over all events; Stream.toList returns an
		// unmodifiable list.
		return getAll().stream().filter(restoreEvents -> Strings.CS.equals(restoreEvents.getScheduleName(), schedule.getName())).toList();
	}
}
