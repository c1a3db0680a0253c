/*
 * Stores backup task events and starts them as backups, building on the generic long-keyed DAO.
 * Every creation path (create, the immediateBackup variants, start, createStart and
 * immediateRestart) ends in generateTaskEvent. That method assigns a remote unique id, resolves or
 * generates a schedule, fills defaults, validates, inserts the row and adds an execution term to
 * the schedule. Single and list reads pass each event through fixTaskGroup, which turns the stored
 * name into a task or a task group; list reads first drop rows that have no schedule. All other
 * DAOs are reached through the shared DaoAccessor.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.gui.server.RemoteAccessNew;
import de.dorrora.sesam.gui.server.communication.dto.FileRow;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.dto.ImmediateBackupDto;
import de.dorrora.sesam.model.dto.RestartDto;
import de.dorrora.sesam.model.dto.TermTaskEventDto;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.CfdiType;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.model.type.GroupMode;
import de.dorrora.sesam.model.type.OnlineMode;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.dao.filter.TaskEventsFilter;
import de.dorrora.sesam.restapi.dao.param.DirListParam;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.TaskEventsMapper;
import de.dorrora.sesam.restapi.mapper.example.TaskEventsExample;
import de.dorrora.sesam.restapi.mapper.example.TermsExample;
import de.dorrora.sesam.restapi.util.HumanDate;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.net.SocketException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("taskEventsDao")
@RestDao(alias = "taskEvents")
public class TaskEventsDao extends GenericLongDao<TaskEvents, TaskEventsExample> {

	private static final ContextLogger sesamLogger = new ContextLogger(TaskEventsDao.class, SesamComponent.DATA_ACCESS);

	private TaskEventsMapper taskEventsMapper;

	@Autowired
	private DaoAccessor daos;

	/**
	 * Supplies unique ids and server global variables; code in the same package can swap it
	 * through setRemoteAccess.
	 */
	private RemoteAccessNew remoteAccess = new RemoteAccessNew(true);

	@Autowired
	public void setTaskEventsMapper(TaskEventsMapper mapper) {
		// The mapper must also be handed to the superclass, because the inherited get, filter,
		// update and remove methods work through it.
		this.taskEventsMapper = mapper;
		super.setMapper(taskEventsMapper, TaskEventsExample.class);
	}

	@Override
	public TaskEvents get(Long id) throws ServiceException {
		// A null result from the superclass passes through unchanged, because fixTaskGroup returns
		// early on null.
		TaskEvents entity = super.get(id);
		fixTaskGroup(entity);
		return entity;
	}

	@Override
	void validate(TaskEvents entry) throws ServiceException {
		// The group flag decides which reference is mandatory: a named task group when it is set,
		// a named task otherwise.
		if (entry.getGrpFlag() && (entry.getTaskGroup() == null || entry.getTaskGroup().getName() == null)) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "taskEvents.taskgroup");
		} else if (!entry.getGrpFlag() && (entry.getTask() == null || entry.getTask().getName() == null)) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "taskEvents.task");
		}

		// check task or task group
		if (entry.getTask() != null && entry.getTask().getName() != null) {
			String taskName = entry.getTask().getName();
			entry.setTask(daos.getTasksDao().get(taskName));
			if (entry.getTask() == null) {
				throw new ObjectNotFoundException("taskEvent.task", taskName);
			}
		} else {
			String grpName = entry.getTaskGroup().getName();
			entry.setTaskGroup(daos.getTaskGroupsDao().get(grpName));
			if (entry.getTaskGroup() == null) {
				throw new ObjectNotFoundException("taskEvent.taskGroup", grpName);
			}
		}

		//check schedule
		if (entry.getSchedule() != null && entry.getSchedule().getName() != null) {
			String scheduleName = entry.getSchedule().getName();
			entry.setSchedule(daos.getSchedulesDao().get(scheduleName));
			if (entry.getSchedule() == null) {
				throw new ObjectNotFoundException("taskEvent.schedule", scheduleName);
			}
		}

		//check media_pool
		if (entry.getMediaPool() != null) {
			// The pool is replaced by whatever the lookup returns, with no not-found check at this
			// point.
			entry.setMediaPool(daos.getMediaPoolsDao().get(entry.getMediaPool(), "pool"));
		}

		//check drive
		if (entry.getDrive() != null && entry.getDrive().getId() != null) {
			Long driveId = entry.getDrive().getId();
			entry.setDrive(daos.getHwDrivesDao().get(driveId));
			if (entry.getDrive() == null) {
				throw new ObjectNotFoundException("taskEvent.drive", driveId);
			}
		}

		//check interface
		if (entry.getIface() != null && entry.getIface().getName() != null) {
			String iName = entry.getIface().getName();
			entry.setIface(daos.getInterfaceService().get(iName));
		}

		if (entry.getDataMover() != null && entry.getDataMover().getId() != null) {
			Long dataMoverId = entry.getDataMover().getId();
			entry.setDataMover(daos.getClientsDao().get(dataMoverId));
			if (entry.getDataMover() == null) {
				throw new ObjectNotFoundException("taskEvent.dataMover", dataMoverId);
			}
		}

		// This throws java.security.InvalidParameterException, which is unchecked, rather than one
		// of the service exceptions. super.validate runs last so that the base checks see the
		// resolved references.
		if (entry.getFdiType() == null || entry.getFdiType().getCfdi().equals(Cfdi.NONE)) {
			throw new InvalidParameterException("taskEvent.getFdiType");
		}

		super.validate(entry);
	}

	@Override
	@Transactional
	public TaskEvents create(TaskEvents entry) throws ServiceException {
		// No start, duration or priority is passed, and restart is false. The caller's schedule
		// decides whether a fresh immediate schedule is generated.
		generateTaskEvent(entry, null, null, null, false);
		return entry;
	}

	private TaskEvents generateTaskEvent(TaskEvents taskEvent, Date start, Long duration, Long prio, boolean restart) throws ServiceException {
		String method = "generateTaskEvent";
		sesamLogger.start(method, taskEvent, start, duration, prio, restart);

		// This check runs before an id is requested, so an event without a pool consumes no remote
		// id.
		if (taskEvent.getMediaPool() == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "taskEvents.media_pool");
		}

		if (taskEvent.getImmediateFlag() == null) {
			// With no schedule given, the event defaults to immediate.
			taskEvent.setImmediateFlag(taskEvent.getSchedule() == null);
		}

		//generateId
		Long id = remoteAccess.getUniqueLongId();
		taskEvent.setId(id);

		if (taskEvent.getExec() == null) {
			taskEvent.setExec(Boolean.TRUE);
		}


		Schedules schedule = taskEvent.getSchedule();

		// An explicit start forces a fresh schedule even when a named one is set. start() always
		// passes a non-null start, so it always gets its own schedule. The start date is taken
		// from DateUtils.getStartOfDay, and the start time keeps the full instant.
		if (schedule == null || schedule.getName() == null || start != null) {
			if (start == null) {
				start = new Date();
			}

			//createschedule
			schedule = daos.getSchedulesDao().generateImmediateSchedule(duration);
			SchedulesDao.fixName(schedule, id);
			schedule.setStartDate(DateUtils.getStartOfDay(start));
			schedule.setStartTime(start);
			schedule = daos.getSchedulesDao().persist(schedule);
		} else {
			// The caller's schedule is replaced by the stored one with the same name; an unknown
			// name fails here, before anything is inserted.
			Schedules curSchedule = daos.getSchedulesDao().get(schedule.getName());
			if (curSchedule == null) {
				throw new ObjectNotFoundException("schedules", schedule.getName());
			}
			schedule = curSchedule;
		}

		taskEvent.setSchedule(schedule);
		// The FULL/HOT default is applied before the ssid reads its type letter and before
		// validate, because validate throws when the fdi type is missing or NONE.
		CfdiType fdiType = new CfdiType(Cfdi.FULL, OnlineMode.HOT);
		if (taskEvent.getFdiType() == null || (taskEvent.getFdiType().getCfdi() == null || taskEvent.getFdiType().getCfdi() == Cfdi.NONE)) {
			taskEvent.setFdiType(fdiType);
		}

		String ssid = null;
		// By this point the flag cannot be null, because it was defaulted from the schedule above.
		// The type text is "G" for groups and otherwise the text of the Cfdi value.
		if (taskEvent.getImmediateFlag()) {
			String typ = null;
			if (taskEvent.getTaskGroup() != null) {
				typ = "G";
			} else {
				typ = taskEvent.getFdiType().getCfdi().toString();
			}

			ssid = remoteAccess.getUniqueId();
			if (ssid == null || ssid.length() == 0) {
				throw new ObjectNotFoundException("taskEvent.ssid", ssid);
			}

			// For a restart the caller's reference ssid is kept; immediateRestart sets it to the
			// result name. Otherwise the reference becomes "S" plus the type text plus the remote
			// id.
			if (restart) {
				taskEvent.setReferenceType(ReferenceType.RESTART);
			} else {
				ssid = "S" + typ + ssid;
				taskEvent.setReferenceSsid(ssid);
				taskEvent.setReferenceType(ReferenceType.START);
			}
		}

		// An explicit prio wins. Without one, an existing priority is kept, and 0 is used only
		// when none is set.
		if (prio == null) {
			if (taskEvent.getPriority() == null) {
				taskEvent.setPriority(0L);
			}
		} else {
			taskEvent.setPriority(prio);
		}

		if (taskEvent.getSuppress() == null) {
			taskEvent.setSuppress(false);
		}

		// Validation runs after the defaults and the schedule are in place, so it sees the final
		// values. A failure stops before the insert.
		validate(taskEvent);
		taskEventsMapper.insert(taskEvent);

		// The term's maximum duration is 360 unless a duration was passed. For example, start()
		// with a schedule duration of 120 uses 120.
		Long maxDuration = 360L;
		if (duration != null) {
			maxDuration = duration;
		}

		sesamLogger.debug(method, LogGroup.TRANSFER, "generate execute term");
		Terms term = daos.getTermsDao().generateTerm(taskEvent.getId(), schedule, maxDuration, EventType.BACKUP, taskEvent.getImmediateFlag());
		// The term is also appended to the schedule's in-memory execution list, so callers see it
		// on the returned event without reloading.
		List<Terms> executionList = schedule.getExecution();
		if (executionList == null) {
			executionList = new ArrayList<Terms>();
			schedule.setExecution(executionList);
		}
		executionList.add(term);

		return taskEvent;
	}

	@RestMethod(description = "count the currently available entities")
	public int count() {
		return taskEventsMapper.countByExample(null);
	}

	/**
	 * port from CommandRestlet.LIST_DIR, currently returns an empty list
	 */
	@RestMethod(description = "port from CommandRestlet.LIST_DIR")
	public List<FileRow> dirList(TaskEvents backupPlan, DirListParam param) {
		List<FileRow> result = new ArrayList<FileRow>();
		return result;

	}

	public TaskEvents immediateBackup(Tasks task, MediaPools mediaPool) throws ServiceException {
		TaskEvents taskEvent = new TaskEvents();
		// The name becomes "immediate-", the task name, "_" and the current milliseconds. For
		// example, task "daily" at 12345 ms gives "immediate-daily_12345".
		taskEvent.setName("immediate-" + task.getName() + "_" + System.currentTimeMillis());
		taskEvent.setTask(task);
		taskEvent.setMediaPool(mediaPool);
		taskEvent.setImmediateFlag(true);
		FileRow fileRow = new FileRow();
		// The single directory row holds the task's source as its full file name.
		String fullFileName = task.getSource();
		fileRow.setFullFileName(fullFileName);
		List<FileRow> directoryList = new ArrayList<>();
		directoryList.add(fileRow);
		taskEvent.setDirectoryList(directoryList);

		generateTaskEvent(taskEvent, null, null, null, false);
		return taskEvent;
	}

	@RestMethod(description = "Start an immediate backup")
	public TaskEvents immediateBackupDto(ImmediateBackupDto backup) throws ServiceException {
		TaskEvents taskEvent = new TaskEvents();

		if (backup.getTask() != null) {
			taskEvent.setTask(backup.getTask());
		}
		if (backup.getTaskGroup() != null) {
			taskEvent.setTaskGroup(backup.getTaskGroup());
		}
		taskEvent.setFdiType(backup.getBackupType());
		if (backup.getMediaPool() != null) {
			// The pool is resolved with find before generateTaskEvent runs, which rejects a null
			// pool.
			taskEvent.setMediaPool(daos.getMediaPoolsDao().find(backup.getMediaPool()));
		}
		taskEvent.setDrive(backup.getDrive());
		taskEvent.setIface(backup.getIface());
		taskEvent.setOwner(backup.getOwner());
		taskEvent.setSuppress(backup.getSuppress());
		taskEvent.setFollowUp(backup.getFollowUp());
		taskEvent.setImmediateFlag(true);
		// A start date in the DTO forces a fresh immediate schedule. A null backup type is
		// replaced by FULL/HOT inside generateTaskEvent.
		generateTaskEvent(taskEvent, backup.getStartDate(), backup.getDuration(), backup.getPriority(), false);

		return taskEvent;
	}

	public TaskEvents immediateBackup(TaskGroups taskGroup, MediaPools mediaPool) throws ServiceException {
		TaskEvents taskEvent = new TaskEvents();
		taskEvent.setName("immediate-" + taskGroup.getName() + "_" + System.currentTimeMillis());
		taskEvent.setTaskGroup(taskGroup);
		taskEvent.setMediaPool(mediaPool);
		taskEvent.setImmediateFlag(true);
		// The group flag makes validate require the task group instead of a task.
		taskEvent.setGrpFlag(true);
		generateTaskEvent(taskEvent, null, null, null, false);
		return taskEvent;
	}

	@RestMethod(description = "Start an immediate backup from exiting taskevent")
	public TaskEvents immediateBackup(TaskEvents taskEvents) throws ServiceException {
		// The event gets a new id, so it is inserted as an additional row; the existing one is
		// left as it was.
		taskEvents.setImmediateFlag(true);
		return generateTaskEvent(taskEvents, null, null, null, false);
	}

	@Override
	public Long selectMaxId() {
		Long retVal = null;
		// If the mapper throws a NullPointerException, the method returns null.
		try {
			retVal = taskEventsMapper.selectMaxId();
		} catch (NullPointerException e) {
			// do nothing
		}
		return retVal;
	}

	@RestMethod(description = "get the taskEvents filtered")
	public List<TaskEvents> filter(TaskEventsFilter filter) throws ServiceException {
		// Rows without a schedule are removed before the task or group lookups run.
		List<TaskEvents> results = filterInconsistent(super.filter(filter));
		for (TaskEvents event : results) {
			fixTaskGroup(event);
		}
		return results;
	}

	@RestMethod(description = "get the taskEvents by the next diven execution term")
	public List<TermTaskEventDto> getByTerm(Date nextExec) throws ServiceException {
		Example<TermsExample> termsexample = new Example<TermsExample>(TermsExample.class);
		TermsExample termscrit = termsexample.createCriteria();
		termscrit.andNextExecEqualTo(nextExec);
		List<Terms> terms = daos.getTermsDao().getByExample(termsexample);

		List<TermTaskEventDto> results = new ArrayList<TermTaskEventDto>();
		for (Terms term : terms) {
			// The term id is used as the task event id, because generateTaskEvent creates the term
			// with the event's id. Terms with no matching event are skipped.
			TaskEvents event = get(term.getId());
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
	@RestMethod(isGet = true, description = "Removing a taskevent")
	public boolean remove(Long id) throws ServiceException {
		// Terms and calendar sheets sharing the event id are removed before the event row.
		daos.getTermsDao().remove(id);
		daos.getCalSheetsDao().removeById(id);
		return super.remove(id);
	}

	@RestMethod(isGet = true, description = "Removing all taskevents, which belongs to schedule")
	public boolean removeBySchedule(String name) throws ServiceException {
		// A literal text "null" is rejected the same way as an empty name.
		if (StringUtils.isEmpty(name) || "null".equals(name)) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "name");
		}

		daos.getTermsDao().removeBySchedule(name);

		Example<TaskEventsExample> example = new Example<TaskEventsExample>(TaskEventsExample.class);
		TaskEventsExample crit = example.createCriteria();
		crit.andScheduleNameEqualTo(name);

		// The result is true for any non-negative delete count, including zero matches.
		return taskEventsMapper.deleteByExample(example) >= 0;
	}

	@RestMethod(description = "Start an event")
	public TaskEvents start(Long eventId, Date start, Long duration, Long prio) throws ServiceException {
		if (eventId == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "eventId");
		}

		TaskEvents event = get(eventId);
		if (event == null) {
			throw new ObjectNotFoundException("TaskEvents", eventId);
		}

		// A missing duration falls back to the stored schedule's duration. A missing start means
		// an immediate run at the current time.
		if (duration == null && event.getSchedule().getDuration() != null) {
			duration = event.getSchedule().getDuration();
		}
		if (start == null) {
			event.setImmediateFlag(true);
			start = new Date();
		}
		if (prio == null) {
			prio = 0L;
		}

		String name = null;
		// The new name uses the group name or the task name, depending on the group flag.
		if (event.getGrpFlag()) {
			name = event.getTaskGroup().getName();
		} else {
			name = event.getTask().getName();
		}
		event.setName("immediate-" + name + "_" + System.currentTimeMillis());
		// A fresh schedule and id are generated, so the stored event stays as it was and a started
		// copy is inserted.
		generateTaskEvent(event, start, duration, prio, false);
		return event;
	}

	@RestMethod(description = "Start an event (immediate)")
	public TaskEvents createStart(TaskEvents event) throws ServiceException {
		if (event.getImmediateFlag() == null) {
			event.setImmediateFlag(true);
		}

		// The event's own priority is passed as prio, so it is kept as given.
		return generateTaskEvent(event, null, null, event.getPriority(), false);
	}

	private void fixTaskGroup(TaskEvents entity) throws ServiceException {
		// Events without a task name are left untouched. The task field carries the stored name
		// for both tasks and groups.
		if (entity == null || entity.getTask() == null || entity.getTask().getName() == null) {
			return;
		}

		// With the group flag, the name is looked up as a task group and the task is cleared.
		// Otherwise the task is replaced by the stored task and the group is cleared.
		if (entity.getGrpFlag()) {
			entity.setTaskGroup(daos.getTaskGroupsDao().get(entity.getTask().getName()));
			entity.setTask(null);
		} else {
			entity.setTaskGroup(null);
			entity.setTask(daos.getTasksDao().get(entity.getTask().getName()));
		}
	}

	@Override
	public List<TaskEvents> getAll() throws ServiceException {
		List<TaskEvents> results = filterInconsistent(super.getAll());
		for (TaskEvents event : results) {
			fixTaskGroup(event);
		}

		return results;
	}

	public void resetInterfaceByClient(Long clientId) {
		taskEventsMapper.resetInterfaceByClient(clientId);
	}

	public void resetDriveReferences(Long id) {
		taskEventsMapper.resetInterfaceByDrive(id);
		taskEventsMapper.resetInterfaceByInterface(id);
	}

	void setRemoteAccess(RemoteAccessNew remoteAccess) {
		this.remoteAccess = remoteAccess;
	}

	@RestMethod(description = "Restart one ore more taskevent, which will be created by results")
	public Boolean immediateRestart(RestartDto restartDto) throws ServiceException {

		List<Results> results = null;
		// Cleanup restart date if depending of last restart option is checked
		try {
			// Either date flag replaces singleDay with the server's gv_date or gv_yesterday value,
			// parsed by HumanDate. A socket failure becomes OperationNotPossibleException.
			if (restartDto.isDateFlagToday()) {
				restartDto.setSingleDay(HumanDate.toDate(remoteAccess.executeSMGlbv(true, "gv_date").getRetVal()));
			} else if (restartDto.isDateFlagYesterday()) {
				restartDto.setSingleDay(HumanDate.toDate(remoteAccess.executeSMGlbv(true, "gv_yesterday").getRetVal()));
			}
		} catch (SocketException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
		}

		/* get results by name */
		StringBuilder resultsName = new StringBuilder();
		// Named results take precedence over the date. Unknown names are skipped, but they still
		// appear in the error text.
		if (restartDto.getResults() != null && !restartDto.getResults().isEmpty()) {
			results = new ArrayList<Results>();
			for (Results result : restartDto.getResults()) {
				resultsName.append(result.getName());
				resultsName.append(' ');
				Results entry = daos.getResultsDao().get(result.getName());
				if (entry != null) {
					results.add(entry);
				}
			}
			/* get results by date */
		} else if (restartDto.getSingleDay() != null) {
			resultsName.append("RESTARTABLE ");
			results = daos.getResultsDao().getRestartable(restartDto.getSingleDay(), null, null);
		}

		// The message lists the requested names, for example "r1 r2 ", or "RESTARTABLE " for a
		// date search.
		if (results == null || results.size() == 0) {
			throw new ObjectNotFoundException("results", resultsName.toString());
		}

		/* create schedule */
		Schedules schedule = daos.getSchedulesDao().generateRestartSchedule(restartDto.getStartDate(), restartDto.getDuration());
		// The schedule name is derived from the next task event id. If it is taken, the loop tries
		// base-1, base-2 and so on until it finds a name that is free; for example, "X" taken and
		// "X-1" free gives "X-1".
		Long id = daos.getTaskEventsDao().getNextId();
		SchedulesDao.fixName(schedule, id);
		String baseName = schedule.getName();
		for (int i = 0; ; i++) {
			if (i > 0) {
				schedule.setName(baseName + "-" + i);
			}
			if (daos.getSchedulesDao().get(schedule.getName()) == null) {
				schedule = daos.getSchedulesDao().create(schedule);
				break;
			}
		}

		// One restart event is created per result, and all of them share the one new schedule.
		// Because the schedule is named, generateTaskEvent reloads it instead of generating
		// another.
		for (Results entry : results) {
			TaskEvents taskEvents = new TaskEvents();
			taskEvents.setMediaPool(entry.getMediaPool());
			taskEvents.setIface(entry.getiFace());

			// Group-mode results are restarted as a task group built from the task's name.
			if (entry.getFdiType().getGroupMode() == GroupMode.ENABLED) {
				taskEvents.setTaskGroup(new TaskGroups(entry.getTask().getName()));
			} else {
				taskEvents.setTask(entry.getTask());
			}
			taskEvents.setReferenceSsid(entry.getName());
			taskEvents.setReferenceType(ReferenceType.RESTART);
			taskEvents.setImmediateFlag(true);
			taskEvents.setSchedule(schedule);
			taskEvents.setFdiType(entry.getFdiType().getCfdiType());
			// The DTO priority is used when set; with a null prio passed below, a null priority
			// becomes 0.
			taskEvents.setPriority(restartDto.getPriority());

			taskEvents = generateTaskEvent(taskEvents, null, null, null, true);
		}

		return true;
	}

	private List<TaskEvents> filterInconsistent(List<TaskEvents> entries) {
		String method = "filterInconsistent";
		List<TaskEvents> result = new ArrayList<TaskEvents>();
		// A null input yields an empty list. Each dropped row is logged with its id.
		if (entries != null) {
			for (TaskEvents cur : entries) {
				if (cur.getSchedule() == null) {
					sesamLogger.warn(method, LogGroup.MONITORING, ErrorMessages.INVALID_CONSISTENCY, "TaskEvents", cur.getId(), "Schedule");
				} else {
					result.add(cur);
				}
			}
		}
		return result;
	}

	@Override
	@Transactional
	public TaskEvents update(TaskEvents entry) throws ServiceException {
		// The original is loaded before super.update so that its schedule name can be compared
		// with the new one.
		TaskEvents original = get(entry.getId());
		if (original == null) {
			throw new ObjectNotFoundException("TaskEvents", entry.getId());
		}
		entry = super.update(entry);
		// Only a schedule change leads to a new execution term. A null immediate flag counts as
		// false here.
		if (!original.getSchedule().getName().equals(entry.getSchedule().getName())) {
			String scheduleName = entry.getSchedule().getName();
			entry.setSchedule(daos.getSchedulesDao().get(scheduleName));
			if (entry.getSchedule() == null) {
				throw new ObjectNotFoundException("Schedule", scheduleName);
			}
			daos.getTermsDao().generateTerm(entry.getId(), entry.getSchedule(), entry.getMaxDuration(), EventType.BACKUP, Boolean.TRUE.equals(entry.getImmediateFlag()));
		}

		return entry;
	}
}
