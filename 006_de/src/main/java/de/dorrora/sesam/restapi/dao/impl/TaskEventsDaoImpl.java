/*
 * Serves as the Spring data access service for task events, which schedule backups of a task or
 * task group onto a media pool. generateTaskEvent is the main write path: it fills defaults,
 * builds a backup id for immediate events, runs validate, persists the event and then creates an
 * execution term when a schedule name is present. validate resolves every referenced object (task
 * or group, media pool, drive, interface, data mover) and rejects combinations the media pool or
 * task type cannot handle. Read methods pass results through filterInconsistent, so events without
 * a task or group name never reach callers. Two static blocks register the entity cache and derive
 * the maximum event name length when the class loads.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.dto.TermTaskEventDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.CfdiType;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.core.filter.TaskEventsFilter;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.DriveGroupsDaoServer;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.InterfacesDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDao;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.ResultsDaoServer;
import de.dorrora.sesam.restapi.dao.SchedulesDao;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;
import de.dorrora.sesam.restapi.dao.TaskEventsDaoServer;
import de.dorrora.sesam.restapi.dao.TaskGroupsDao;
import de.dorrora.sesam.restapi.dao.TaskGroupsDaoServer;
import de.dorrora.sesam.restapi.dao.TasksDao;
import de.dorrora.sesam.restapi.dao.TasksDaoServer;
import de.dorrora.sesam.restapi.dao.TermsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.TaskEventsMapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.sf.oval.constraint.Length;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service("taskEventsDao")
public class TaskEventsDaoImpl extends AbstractEventsDaoImpl<TaskEvents, TaskEventsMapper>
		implements TaskEventsDaoServer {
	/**
	 * Read from the max of the Length annotation on the TaskEvents name field; it stays 255 when
	 * looking up the field throws NoSuchFieldException or SecurityException.
	 */
	public static final int MAX_EVENT_NAME_LENGTH;

	static {
		// Registers a cache for TaskEvents under the name task_events with CacheFactory once, at
		// class load, before any instance is used.
		CacheFactory.add(TaskEvents.class, new EntityCache(TaskEventsDaoServer.class, "task_events"));
	}

	static {
		int length = 255;
		try {
			Field f = TaskEvents.class.getDeclaredField("name");
			Length l = f.getAnnotation(Length.class);
			length = l.max();
		} catch (NoSuchFieldException | SecurityException e) {
			// ignore
		}
		MAX_EVENT_NAME_LENGTH = length;
	}

	@Override
	public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(final U entity)
			throws ServiceException {
		// Entities that are not TaskEvents yield null rather than an empty list.
		if (!(entity instanceof TaskEvents event)) {
			return null;
		}
		List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();
		if (event != null) {
			if (StringUtils.isNotBlank(event.getObject())) {
				// The object name becomes a parent typed as a task group when grpFlag is TRUE, and
				// as a task otherwise, including when grpFlag is null; parent types are identified
				// by the DAO interfaces' simple class names.
				parents.add(new IAclEnabledDao.ParentObject(event.getObject(),
						Boolean.TRUE.equals(event.getGrpFlag()) ? TaskGroupsDao.class.getSimpleName()
								: TasksDao.class.getSimpleName()));
			}
			if (StringUtils.isNotBlank(event.getMediaPool())) {
				parents.add(new IAclEnabledDao.ParentObject(event.getMediaPool(), MediaPoolsDao.class.getSimpleName()));
			}
			if (StringUtils.isNotBlank(event.getScheduleName())) {
				parents.add(new IAclEnabledDao.ParentObject(event.getScheduleName(), SchedulesDao.class.getSimpleName()));
			}
		}
		// Returns a read-only list, or null when the event names no object, media pool or
		// schedule.
		return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
	}

	@Override
	public List<String> getParentOrigins() {
		// Fixed list of origin names, independent of any particular event.
		return Arrays.asList("MediaPools", "Schedules", "TaskGroups", "Tasks", "Clients", "Locations");
	}

	@Override
	protected void validate(final TaskEvents entry) throws ServiceException {
		assert entry != null;
		// check task/group
		if ((entry.getGrpFlag() != null && Boolean.TRUE.equals(entry.getGrpFlag()))
				&& StringUtils.isBlank(entry.getObject())) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING,
					"taskEvents.taskgroup");
		}
		// A null or FALSE grpFlag means a single task, which also needs an object name; both
		// branches throw PARAMETER_MISSING and differ only in the reported field.
		if (!Boolean.TRUE.equals(entry.getGrpFlag()) && StringUtils.isBlank(entry.getObject())) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING,
					"taskEvents.task");
		}
		Tasks task = null;
		TaskGroups taskGroup = null;
		// Only single-task events resolve a Tasks object, so the NetApp pool check and the backup
		// level check further down are skipped for group events.
		if (!Boolean.TRUE.equals(entry.getGrpFlag()) && StringUtils.isNotBlank(entry.getObject())) {
			String taskName = entry.getObject();
			task = getDaos().getService(TasksDaoServer.class).get(taskName);
			if (task == null) {
				throw new ObjectNotFoundException("Backup task", taskName);
			}
		} else if (Boolean.TRUE.equals(entry.getGrpFlag()) && StringUtils.isNotBlank(entry.getObject())) {
			String grpName = entry.getObject();
			taskGroup = getDaos().getService(TaskGroupsDaoServer.class).get(grpName);
			if (taskGroup == null) {
				throw new ObjectNotFoundException("Backup group", grpName);
			}
		}
		//
		// Set defaults
		//
		if (entry.getFdiType() == null) {
			entry.setFdiType(new CfdiType(Cfdi.COPY));
		}
		if (entry.getGrpFlag() == null) {
			entry.setGrpFlag(Boolean.FALSE);
		}
		if (entry.getPriority() == null) {
			// Immediate events default to priority 0 and scheduled ones to 1; generateTaskEvent
			// uses the same rule.
			entry.setPriority(Boolean.TRUE.equals(entry.getImmediateFlag()) ? 0L : 1L);
		}
		if (entry.getSuppress() == null) {
			entry.setSuppress(Boolean.FALSE);
		}
		// Suppressed events get at least priority 2.
		if (Boolean.TRUE.equals(entry.getSuppress()) && entry.getPriority() != null && entry.getPriority() < 2) {
			// For example, a suppressed immediate event defaulted to priority 0 is raised to 2,
			// while priority 5 is left unchanged.
			entry.setPriority(2L);
		}
		// Check mediaPool
		MediaPools mediaPool = null;
		if (StringUtils.isNotBlank(entry.getMediaPool())) {
			// The second argument is the field label passed along with the lookup; the checks
			// below each test mediaPool for null before using it.
			mediaPool = getDaos().getService(MediaPoolsDaoServer.class).getByName(new MediaPools(entry.getMediaPool()),
					"taskEvent.mediaPool");
			// Clone and read pools are rejected outright because they cannot take backups.
			if (mediaPool != null && (MediaPoolType.CLONE.equals(mediaPool.getType())
					|| MediaPoolType.READ.equals(mediaPool.getType()))) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_CONTENT, "'media pool'",
						"The media pool '" + entry.getMediaPool() + "' is of type '"
								+ mediaPool.getType().getDisplayLabel() + "' and cannot be used for backups."
								+ " Please choose a different media pool.");
			}
			// NetApp snapshot pools accept only tasks whose type name matches the NET_APP backup
			// type; a task with a null type skips this check.
			if (mediaPool != null && MediaPoolType.SNAP_NETAPP.equals(mediaPool.getType()) && task != null
					&& task.getType() != null
					&& !BackupType.NET_APP.getTypeName().equals(task.getType().getName())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_CONTENT, "'media pool'",
						"The media pool '" + entry.getMediaPool() + "' is of type '"
								+ mediaPool.getType().getDisplayLabel() + "' and cannot be used for backups of type '"
								+ task.getType().getName() + "'." + " Please choose a different media pool.");
			}
			// also inactive media pools cannot be used
			if (mediaPool != null && Boolean.TRUE.equals(mediaPool.getInactive())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_CONTENT, "'media pool'",
						"The media pool '" + entry.getMediaPool() + "' is disabled and cannot be used for backups."
								+ " Please choose a different media pool.");
			}
		}
		// Check drives
		if (entry.getDriveNum() != null) {
			// The drive must exist and must have write or read-write access;
			// validateDriveHasAnyAccessMode performs the access mode check.
			HwDrives drive = getDaos().getService(HwDrivesDaoServer.class).get(entry.getDriveNum());
			if (drive == null) {
				throw new ObjectNotFoundException("Drive", entry.getDriveNum());
			}
			getDaos().getService(HwDrivesDaoServer.class)
					.validateDriveHasAnyAccessMode(drive, HwDriveAccessMode.WRITE, HwDriveAccessMode.READWRITE);
		}
		List<Long> driveNums = new ArrayList<>();
		// Collects the ids of the drives in the media pool's drive group; without a pool or drive
		// group the list stays empty.
		DriveGroups dg = (mediaPool != null && mediaPool.getDriveGroupId() != null)
				? getDaos().getService(DriveGroupsDaoServer.class).get(mediaPool.getDriveGroupId())
				: null;
		if (dg != null) {
			for (HwDrives d : dg.getDrives()) {
				driveNums.add(d.getId());
			}
		}
		// A given drive must belong to that group. Example: drive 3 with group drives {1, 2}
		// throws; with no drive group, any drive number throws and the message shows N/A.
		if (entry.getDriveNum() != null && !driveNums.contains(entry.getDriveNum())) {
			throw new InvalidValueException("drive '" + entry.getDriveNum() + "' in mediapool.drivegroup '"
					+ ((dg != null) ? dg.getName() : "N/A") + "'");
		}
		// Check interface
		if (StringUtils.isNotBlank(entry.getIfaceName())) {
			Interfaces iface = getDaos().getService(InterfacesDaoServer.class).get(entry.getIfaceName());
			if (iface == null) {
				throw new ObjectNotFoundException("interface", entry.getIfaceName());
			}
		}
		// Check dataMover
		if (StringUtils.isNotBlank(entry.getDataMover())
				&& !Strings.CS.equalsAny(entry.getDataMover(), "_RDS_", "_LOCAL_")) {
			Clients dm = getDaos().getService(ClientsDaoServer.class).getByName(entry.getDataMover());
			if (dm == null) {
				throw new ObjectNotFoundException("data mover", entry.getDataMover());
			}
		}
		// Check type fdi
		if (entry.getFdiType() == null || entry.getFdiType().getCfdi() == Cfdi.NONE) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "backup level");
		}
		// check CFDI if allowed
		if (task != null && task.getType() != null
				&& task.getType().getMissingCfdi().getSetCfdi().contains(entry.getFdiType().getCfdi())) {
			String clientMsg = (task.getClient() != null && StringUtils.isNotBlank(task.getClient().getName()))
					? ("' on client '" + task.getClient().getName() + "'.")
					: ("'.");
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_CONTENT, "backup level",
					"The backup level '" + entry.getFdiType().getCfdi() + "' is not allowed for backup type '"
							+ task.getType().getName() + clientMsg + " Please choose a different backup level.");
		}
		// nullify enforceFull and maxSinceFull for full or copy backups
		if ((entry.getFdiType() != null) && (Cfdi.FULL.equals(entry.getFdiType().getCfdi())
				|| Cfdi.COPY.equals(entry.getFdiType().getCfdi()))) {
			// Full and copy backups do not use the since-full counters, so both are cleared before
			// persisting.
			entry.setMaxSinceFull(null);
			entry.setEnforceFull(null);
		}
		// The base class validation runs last, so it sees the defaults set above.
		super.validate(entry);
	}

	@Override
	public TaskEvents create(TaskEvents event) throws ServiceException {
		assert event != null;
		// Schedule parameters are derived from the event itself; no priority override is passed
		// and restart is false, so a new immediate event references its own backup id as START.
		event = generateTaskEvent(event, getScheduleParams(event), null, false);
		// Execute daily scheduler for the event's schedule
		if (StringUtils.isNotBlank(event.getScheduleName())) {
			// Runs only after the event and its term exist, so the remote daily scheduler can pick
			// them up.
			getDaos().getRemoteAccess().executeSMDailySchedule(false, event.getScheduleName(), null);
		}
		return event;
	}

	@Override
	public TaskEvents generateTaskEvent(final TaskEvents taskEvent, final EventsScheduleParamDto dto, final Long prio,
			final boolean restart) throws ServiceException {
		// A null dto or prio is allowed; prio overrides the stored priority only when it is
		// non-null.
		assert taskEvent != null; // dto and prio may be null
		String method = "generateTaskEvent";
		getLogger().start(method, taskEvent, dto, prio, restart);
		//
		// First check mandatory values
		//
		TaskEvents event = taskEvent;
		// Only null is rejected here; a blank media pool name simply skips the pool checks in
		// validate.
		if (event.getMediaPool() == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING,
					"taskEvents.media_pool");
		}
		if (event.getFdiType() == null) {
			event.setFdiType(new CfdiType(Cfdi.COPY));
		}
		//
		// Second check if a schedule term has to be generated.
		//
		if (event.getImmediateFlag() == null) {
			// An event with no schedule is treated as immediate.
			event.setImmediateFlag(getSchedule(event) == null);
		}
		if (Boolean.TRUE.equals(event.getImmediateFlag())) {
			// Remember what the user has entered.
			event = JsonUtil.cloneModel(event);
			assert event != null;
		}
		if (event.getExec() == null) {
			event.setExec(Boolean.TRUE);
		}
		// Captured before schedule handling and validation, and passed to persistEvent to tell it
		// whether the caller supplied an id.
		boolean eventIdSet = event.getId() != null;
		// Set schedule
		checkScheduleOnGenerateEvent(event, dto);
		// Generate SSID
		String ssid = null;
		// The backup id is prefix + type + unique id: prefix B for BSR Windows tasks and S
		// otherwise; type G for groups or the Cfdi text otherwise. For example, a group event with
		// unique id 123 gets SG123.
		if (Boolean.TRUE.equals(event.getImmediateFlag())) {
			String typ;
			if (Boolean.TRUE.equals(event.getGrpFlag())) {
				typ = "G";
			} else {
				typ = event.getFdiType().getCfdi().toString();
			}
			ssid = getDaos().getRemoteAccess().getUniqueId();
			if (StringUtils.isBlank(ssid)) {
				// A blank unique id from the remote side aborts before any id is assigned.
				throw new ObjectNotFoundException("taskEvent.ssid", ssid);
			}
			String ssidPrefix = "S";
			// bare metal (BSR Windows) tasks get their own prefix
			if (!Boolean.TRUE.equals(event.getGrpFlag()) && StringUtils.isNotBlank(event.getObject())) {
				Tasks task = getDaos().getService(TasksDaoServer.class).get(event.getObject());
				if (task != null && task.getType() != null && BackupType.BSR_WINDOWS.equals(task.getType().getBackupType())) {
					ssidPrefix = "B";
				}
			}
			ssid = ssidPrefix + typ + ssid;
			event.setBackupId(ssid);
			// Set reference ssid and -type
			if (restart) {
				if (event.getReferenceType() == null) {
					event.setReferenceType(ReferenceType.RESTART);
				}
			} else {
				event.setReferenceSsid(ssid);
				event.setReferenceType(ReferenceType.START);
			}
		}
		if (prio == null) {
			if (event.getPriority() == null) {
				event.setPriority(Boolean.TRUE.equals(event.getImmediateFlag()) ? 0L : 1L);
			}
		} else {
			event.setPriority(prio);
		}
		if (event.getSuppress() == null) {
			event.setSuppress(false);
		}
		// fall back to a full backup if no backup level is set
		CfdiType fdiType = new CfdiType(Cfdi.FULL);
		// Since a null type became COPY at the start, this fallback replaces only a null or NONE
		// level with FULL, before validate could reject NONE.
		if ((event.getFdiType() == null)
				|| (event.getFdiType().getCfdi() == null || event.getFdiType().getCfdi() == Cfdi.NONE)) {
			event.setFdiType(fdiType);
		}
		try {
			validate(event);
		} catch (ServiceException e) {
			// When validation fails for an immediate event, its named schedule is removed if it
			// exists, and the original exception is rethrown.
			if (StringUtils.isNotBlank(event.getScheduleName()) && Boolean.TRUE.equals(event.getImmediateFlag())
					&& getDaos().getService(SchedulesDaoServer.class).get(event.getScheduleName()) != null) {
				getDaos().getService(SchedulesDaoServer.class).remove(event.getScheduleName());
			}
			throw e;
		}
		// Persisting must come before term generation because the term is keyed by the event id.
		persistEvent(event, eventIdSet);

		// Generate term
		if (StringUtils.isNotBlank(event.getScheduleName())) {
			EventType eventType = getTermsEventType();
			assert eventType != null;
			// The immediate flag is passed to the term generator along with the event id, schedule
			// name and BACKUP event type.
			Terms term = getDaos().getService(TermsDaoServer.class).generateTerm(event.getId(), event.getScheduleName(),
					eventType, Boolean.TRUE.equals(event.getImmediateFlag()));
			getLogger().debug(method, LogGroup.TRANSFER, "generated execute term " + term.getId());
		}
		return event;
	}

	@Override
	protected EventType getTermsEventType() {
		return EventType.BACKUP;
	}

	@Override
	protected String getBaseNameForEvent(final TaskEvents event) {
		assert event != null;
		// Event names are based on the task or group name held in object.
		return event.getObject();
	}

	@Override
	protected int getMaxEventNameLength() {
		// Returns the limit computed from the annotation when the class loaded.
		return MAX_EVENT_NAME_LENGTH;
	}

	@Override
	public List<TaskEvents> getByName(final String name) throws ServiceException {
		List<TaskEvents> events = null;
		// A blank name skips the query; the method returns an empty list instead of null.
		if (StringUtils.isNotBlank(name)) {
			DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
			assert provider != null;
			provider.getWhereClause().andEqualTo("name", name);
			events = selectDynamic(provider);
		}
		return events != null ? events : Collections.emptyList();
	}

	@Override
	public Boolean removeByGroup(final String groupName) {
		if (StringUtils.isBlank(groupName)) {
			return Boolean.FALSE;
		}
		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		// Matches only group events with this object name; the group flag is compared as the
		// string 1.
		provider.getWhereClause().andEqualTo("object", groupName).andEqualTo("grp_flag", "1");
		boolean success = getMapper().deleteDynamic(provider) > 0;
		if (success) {
			// The cache is flushed only when at least one row was deleted, and the return value
			// reports whether any were.
			flushCache();
		}
		return success;
	}

	@Override
	public List<TaskEvents> filter(final TaskEventsFilter filter) throws ServiceException {
		// Both filter overloads drop inconsistent entries after the base class filtering.
		return filterInconsistent(super.filter(filter));
	}

	@Override
	public List<TaskEvents> filter(final AbstractFilter filter) throws ServiceException {
		return filterInconsistent(super.filter(filter));
	}

	/**
	 * Builds a new list without events whose object name is blank, logging a warning labeled task
	 * group or task according to grpFlag.
	 */
	private List<TaskEvents> filterInconsistent(final List<TaskEvents> entries) {
		assert entries != null;
		String method = "filterInconsistent";
		List<TaskEvents> result = new ArrayList<>();
		for (TaskEvents event : entries) {
			if (Boolean.TRUE.equals(event.getGrpFlag()) && StringUtils.isBlank(event.getObject())) {
				getLogger().warn(method, LogGroup.WARN, ErrorMessages.INVALID_CONSISTENCY, "Task events", event.getId(),
						"task group");
			} else if (!Boolean.TRUE.equals(event.getGrpFlag()) && StringUtils.isBlank(event.getObject())) {
				getLogger().warn(method, LogGroup.WARN, ErrorMessages.INVALID_CONSISTENCY, "Task events", event.getId(),
						"task");
			} else {
				result.add(event);
			}
		}
		return result;
	}

	@Override
	public List<TermTaskEventDto> getByTerm(final Date nextExec) throws ServiceException {
		// Looks up each term due at nextExec and pairs it with the event whose id equals the term
		// id, matching generateTerm being called with the event id.
		List<Terms> terms = getDaos().getService(TermsDaoServer.class).getByNextExec(nextExec);
		List<TermTaskEventDto> results = new ArrayList<>();
		for (Terms term : terms) {
			TaskEvents event = get(term.getId());
			// Terms with no matching event are skipped.
			if (event == null) {
				continue;
			}
			TermTaskEventDto dto = new TermTaskEventDto();
			dto.setObject(event);
			dto.setTerm(term);
			results.add(dto);
		}
		return results;
	}

	@Override
	public Boolean removeBySchedule(final String name) throws ServiceException {
		// Rejects null, empty and the literal string null; a name made only of spaces is passed
		// on.
		if (!StringUtils.isEmpty(name) && !"null".equals(name)) {
			// Terms are removed first; FALSE from the term removal becomes a not-found error
			// before any event is touched.
			Boolean anyEventRemoved = getDaos().getService(TermsDaoServer.class).removeBySchedule(name);
			if (Boolean.FALSE.equals(anyEventRemoved)) {
				throw new ObjectNotFoundException("schedule", name);
			}
			DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
			assert provider != null;
			provider.getWhereClause().andEqualTo("schedule", name);
			// True for any non-negative count, so a schedule with terms but no events still
			// returns true.
			return removeDynamic(provider) >= 0;
		} else {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "name");
		}
	}

	@Override
	public EventsScheduleParamDto getScheduleParams(final TaskEvents event) {
		return super.getScheduleParams(event);
	}

	@SuppressWarnings("exports")
	@Override
	public List<TaskEvents> getTaskEventForMediaPool(final MediaPools mediaPool) throws ServiceException {
		assert mediaPool != null;
		ArrayList<TaskEvents> tmp = new ArrayList<>();

		// Scans every event returned by getAll and keeps those whose media pool name matches
		// exactly, case included.
		List<TaskEvents> taskEvents = getAll();

		if (CollectionUtils.isNotEmpty(taskEvents)) {
			for (TaskEvents taskEvent : taskEvents) {
				if (Strings.CS.equals(mediaPool.getName(), taskEvent.getMediaPool())) {
					tmp.add(taskEvent);
				}
			}
		}
		return tmp;
	}

	@SuppressWarnings("exports")
	@Override
	public List<TaskEvents> getBySchedule(final Schedules schedule) throws ServiceException {
		assert schedule != null;
		// Stream.toList returns an unmodifiable list, unlike the ArrayLists returned by the
		// sibling lookups.
		return getAll().stream().filter(taskEvents -> Strings.CS.equals(taskEvents.getScheduleName(), schedule.getName()))
				.toList();
	}

	@SuppressWarnings("exports")
	@Override
	public List<TaskEvents> getTaskEventsForTasks(final Tasks task) throws ServiceException {
		assert task != null;
		ArrayList<TaskEvents> tmp = new ArrayList<>();

		List<TaskEvents> taskEvents = getAll();

		if (CollectionUtils.isNotEmpty(taskEvents)) {
			for (TaskEvents taskEvent : taskEvents) {
				// Matches on object name only, without checking grpFlag.
				if (Strings.CS.equals(taskEvent.getObject(), task.getName())) {
					tmp.add(taskEvent);
				}
			}
		}
		return tmp;
	}

	@SuppressWarnings("exports")
	@Override
	public List<TaskEvents> getTaskEventsForTaskGroups(final TaskGroups taskGroup) throws ServiceException {
		assert taskGroup != null;
		ArrayList<TaskEvents> returnValue = new ArrayList<>();

		List<TaskEvents> taskEvents = getAll();

		if (CollectionUtils.isNotEmpty(taskEvents)) {
			for (TaskEvents taskEvent : taskEvents) {
				// Matches on object name only, without checking grpFlag, as in the task lookup.
				if (Strings.CS.equals(taskEvent.getObject(), (taskGroup.getName()))) {
					returnValue.add(taskEvent);
				}
			}
		}
		return returnValue;
	}

	@SuppressWarnings("exports")
	@Override
	public List<TaskEvents> getTaskEventsForMigrationTask(final MigrationTasks migrationTask) throws ServiceException {
		assert migrationTask != null;
		ArrayList<TaskEvents> returnValue = new ArrayList<>();

		List<TaskEvents> taskEvents = getAll();

		if (CollectionUtils.isNotEmpty(taskEvents)) {
			for (TaskEvents taskEvent : taskEvents) {
				// Compares the event's migration task name to the given task's name,
				// case-sensitively.
				if (Strings.CS.equals(taskEvent.getMigrationTask(), migrationTask.getName())) {
					returnValue.add(taskEvent);
				}
			}
		}
		return returnValue;
	}

	@Override
	public List<TaskEvents> getAll() throws ServiceException {
		// Every lookup here that scans getAll works only on consistent events.
		return filterInconsistent(super.getAll());
	}

	@Override
	public Boolean resetInterfaceByClient(final Long clientId) {
		getMapper().resetInterfaceByClient(clientId);
		// Returns true regardless of how many rows the mapper changed.
		return true;
	}

	@Override
	public void resetDataMover(final String name) throws ServiceException {
		assert name != null;
		getMapper().resetDataMover(name);
	}

	@Override
	public void updateDataMover(final String oldName, final String newName) throws ServiceException {
		assert oldName != null;
		assert newName != null;
		getMapper().updateDataMover(oldName, newName);
	}

	@Override
	public List<TaskEvents> getByDataMover(final Clients client) throws ServiceException {
		// Returns null, not an empty list, when there is no client or its name is blank.
		if (client == null || StringUtils.isBlank(client.getName())) {
			return null;
		}
		List<TaskEvents> list = new ArrayList<>();
		for (TaskEvents candidate : getAll()) {
			if (StringUtils.isNotBlank(candidate.getDataMover())
					&& Strings.CS.equals(candidate.getDataMover(), client.getName())) {
				list.add(candidate);
			}
		}
		return list;
	}

	@Override
	public Boolean resetDriveReferences(final Long id) {
		// Runs three mapper resets with the same id and then returns true.
		this.getMapper().resetInterfaceByDrive(id);
		this.getMapper().resetInterfaceByInterface(id);
		this.getMapper().resetDrive(id);
		return true;
	}

	private List<Results> filterByTaskName(final String taskName, final Results result) throws ServiceException {
		// With a task name, results are filtered by both task name and result name; otherwise the
		// result is looked up by name alone and wrapped in a one-element list.
		if (StringUtils.isNotBlank(taskName)) {
			ResultsFilter filter = new ResultsFilter();
			filter.setTaskName(taskName);
			filter.setName(result.getName());
			return getDaos().getService(ResultsDaoServer.class).filter(filter);
		} else {
			return Collections.singletonList(getDaos().getService(ResultsDaoServer.class).get(result.getName()));
		}
	}

	@Override
	public void renameTask(final String original, final String newName) {
		// Renaming is delegated entirely to the mapper.
		this.getMapper().renameTask(original, newName);
	}

	@Override
	public void updateInterface(final String oldName, final String newName) throws ServiceException {
		assert StringUtils.isNotBlank(oldName);
		assert StringUtils.isNotBlank(newName);
		getMapper().updateInterface(oldName, newName);
		getMapper().updateSrvInterface(oldName, newName);
		// The cache is flushed after both mapper updates, so cached events reflect both renamed
		// columns.
		flushCache();
	}
}
