/*
 * Serves the v2 REST operations for migrations and replications: reading migration results,
 * managing migration tasks, starting and cancelling runs, and listing what depends on a task. Each
 * operation fetches a DAO through getDaos().getService and leaves storage to it, so the class
 * keeps no state of its own between calls. Starting passes each request to doStart. That method
 * either reschedules a stored event, restarts from a stored result, or builds a new event around
 * an existing or newly generated task, then hands the event and its schedule parameters to
 * generateMigrationEvent. A ServiceException inside one start request is recorded in that
 * request's result and does not abort the batch.
 */
package de.dorrora.sesam.restapi.v2.migrations.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.filter.MigrationResultsFilter;
import de.dorrora.sesam.restapi.core.filter.MigrationTaskFilter;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationEventsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationResultsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationTasksDaoServer;
import de.dorrora.sesam.restapi.dao.ResultLblsDaoServer;
import de.dorrora.sesam.restapi.dao.TaskEventsDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractReadableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.migrations.MigrationsServiceServer;
import de.dorrora.sesam.restapi.v2.migrations.dto.StartMigrationDto;
import de.dorrora.sesam.restapi.v2.migrations.dto.StartMigrationResultDto;
import de.dorrora.sesam.restapi.v2.migrations.dto.UpdateMigrationTaskDto;
import de.dorrora.sesam.restapi.v2.migrations.filter.CancelMigrationFilter;
import de.dorrora.sesam.restapi.v2.restores.dto.DeleteTaskDto;
import de.dorrora.sesam.restapi.v2.schedules.SchedulesServiceServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service
public class MigrationsServiceImpl extends AbstractReadableRestServiceImpl<MigrationResults, String> implements MigrationsServiceServer {

	@Override
	public Class<MigrationResults> getEntityClass() {
		return MigrationResults.class;
	}

	@Override
	public String pkFromString(String id) throws ServiceException {
		// Key parsing is left to the results DAO, so the key format is decided there and not here.
		return getDaos().getService(MigrationResultsDaoServer.class).pkFromString(id);
	}

	@Override
	public MigrationResults get(String pk) throws ServiceException {
		return getDaos().getService(MigrationResultsDaoServer.class).get(pk);
	}

	@Override
	public List<MigrationResults> getAll() throws ServiceException {
		return getDaos().getService(MigrationResultsDaoServer.class).getAll();
	}

	@Override
	public java.util.List<MigrationResults> find(MigrationResultsFilter filter) throws ServiceException {
		return getDaos().getService(MigrationResultsDaoServer.class).filter(filter);
	}

	@Override
	public MigrationTasks getTask(String name) throws ServiceException {
		if (StringUtils.isBlank(name)) {
			return null;
		}
		MigrationTasks migrationTask = getDaos().getService(MigrationTasksDaoServer.class).get(name);
		if (migrationTask == null) {
			MigrationResults migrationResult = getDaos().getService(MigrationResultsDaoServer.class).get(name);
			if (migrationResult == null || getDaos().getService(MigrationTasksDaoServer.class).get(migrationResult.getMigrationTask()) == null) {
				throw new ObjectNotFoundException("MigrationTasks", name);
			}
			migrationTask = getDaos().getService(MigrationTasksDaoServer.class).get(migrationResult.getMigrationTask());
		}
		return migrationTask;
	}

	@Override
	public MigrationTasks createTask(final MigrationTasks migrationTask) throws ServiceException {
		// An unset end-of-life is stored as 0 before creation, and a value that is already set is
		// kept. The passed object itself is changed.
		if (migrationTask.getEol() == null) {
			migrationTask.setEol(0L);
		}
		return getDaos().getService(MigrationTasksDaoServer.class).create(migrationTask);
	}

	@Override
	public MigrationTasks updateTask(final UpdateMigrationTaskDto dto) throws ServiceException {
		// Returns null when the dto or its task is missing. A blank new name does a plain update;
		// any other value goes to updateRename with the new name.
		return dto == null || dto.getMigrationTask() == null ?
				null :
				StringUtils.isBlank(dto.getNewMigrationTaskName()) ?
						getDaos().getService(MigrationTasksDaoServer.class).update(dto.getMigrationTask()) :
						getDaos().getService(MigrationTasksDaoServer.class).updateRename(dto.getMigrationTask(), dto.getNewMigrationTaskName());
	}

	@Override
	public String deleteTask(String taskName, DeleteTaskDto deleteTaskDto) throws ServiceException {
		// Only an explicit TRUE forceRemove takes the forced path. A null dto or a null or false
		// flag uses the ordinary delete. deleteByNameOrId reads a blank return value as not found.
		if (deleteTaskDto != null && Boolean.TRUE.equals(deleteTaskDto.getForceRemove())) {
			return getDaos().getService(MigrationTasksDaoServer.class).forceRemove(taskName);
		} else {
			return getDaos().getService(MigrationTasksDaoServer.class).delete(taskName);
		}
	}

	@Override
	public List<MigrationTasks> findTasks(final MigrationTaskFilter filter) throws ServiceException {
		// A null filter lists every task instead of being passed to the DAO's filter.
		if (filter == null) {
			return getDaos().getService(MigrationTasksDaoServer.class).getAll();
		}
		return getDaos().getService(MigrationTasksDaoServer.class).filter(filter);
	}

	@Override
	public Integer count(final MigrationResultsFilter filter) throws ServiceException {
		return getDaos().getService(MigrationResultsDaoServer.class).count(filter);
	}

	@Override
	public String generateTaskName(MigrationTasks task, String count) throws ServiceException {
		return getDaos().getService(MigrationTasksDaoServer.class).generateName(task, count);
	}

	@Override
	public Integer countTasks(MigrationTaskFilter filter) throws ServiceException {
		return getDaos().getService(MigrationTasksDaoServer.class).count(filter);
	}

	@Override
	public List<StartMigrationResultDto> start(List<StartMigrationDto> dtos) throws ServiceException {
		Optional<List<StartMigrationDto>> op = Optional.of(dtos);
		List<StartMigrationResultDto> resultDtos = new ArrayList<>();
		for (StartMigrationDto startDto : op.get()) {
			if (startDto != null) {
				resultDtos.add(doStart(startDto));
			}
		}
		return resultDtos;
	}

	/**
	 * Handles one request in one of three branches: a given event id, a restart flag, or neither.
	 * The input is echoed in the result in every outcome, and the reference id is set only when an
	 * event was generated.
	 */
	private StartMigrationResultDto doStart(StartMigrationDto inputDto) throws ServiceException {
		assert (inputDto != null);
		StartMigrationResultDto resultDto = new StartMigrationResultDto();
		// The dto is converted to an event here. The first branch merges it with the stored event,
		// and the other two branches keep filling it.
		MigrationEvents event = inputDto.toMigrationEvent();
		MigrationEvents generatedEvent = null;
		try {
			// Cases:
			// - Event exists (update) or new
			// - Add new Event (with grouped)
			// - Initiate restart action
			if (inputDto.getEventId() != null) {
				// update an existing event
				MigrationEvents originalEvent = getDaos().getService(MigrationEventsDaoServer.class).get(inputDto.getEventId());
				// A missing stored event is raised here and caught below, so the request ends as a
				// failure result.
				if (originalEvent == null) {
					throw new ObjectNotFoundException("MigrationEvents", inputDto.getEventId());
				}
				// The flag is set on event before ModelUtils.updateProperties combines it with the
				// stored event, and it is the stored event that is passed to
				// generateMigrationEvent.
				event.setImmediateFlag(Boolean.TRUE);
				ModelUtils.updateProperties(originalEvent, event);
				// Schedule parameters come from the stored event. Duration is replaced only when
				// the request gives one, while the start date is always replaced with the
				// requested start or the current time.
				EventsScheduleParamDto scheduleDto = getDaos().getService(MigrationEventsDaoServer.class).getScheduleParams(originalEvent);
				assert (scheduleDto != null);
				if (inputDto.getDuration() != null) {
					scheduleDto.setDuration(inputDto.getDuration());
				}
				scheduleDto.setStartDate(inputDto.getStartTime() == null ? new Date() : inputDto.getStartTime());
				event.setImmediateFlag(Boolean.TRUE);
				generatedEvent = getDaos().getService(MigrationEventsDaoServer.class).generateMigrationEvent(originalEvent, scheduleDto, inputDto.getPriority());
				resultDto.setSuccess(true);
			} else if (Boolean.TRUE.equals(inputDto.getIsRestart())) {
				// Initiate restart
				if(StringUtils.isAllBlank(inputDto.getResultId())) {
					// A restart needs the id of the result to restart, and a blank id fails the
					// request.
					throw new InvalidValueException("resultId");
				}
				MigrationResults migrationResult = Optional.ofNullable(getDaos().getService(MigrationResultsDaoServer.class).get(inputDto.getResultId()))
						.orElseThrow(() -> new ObjectNotFoundException("migration result", inputDto.getResultId()));
				// A missing task is replaced by an empty MigrationTasks. Its blank name then makes
				// the check below build a temporary task from the result.
				MigrationTasks migrationTask = Optional.ofNullable(getDaos().getService(MigrationTasksDaoServer.class).get(migrationResult.getMigrationTask())).orElse(new MigrationTasks());
				Results results = getDaos().getService(MigrationEventsDaoServer.class).resolveResultsFromSaveset(migrationResult.getSaveset());
				// A temporary task is built when the task name is blank or no stored task has that
				// name.
				if (migrationTask == null || StringUtils.isBlank(migrationTask.getName()) || getDaos().getService(MigrationTasksDaoServer.class).get(migrationTask.getName()) == null) {
					migrationTask = prepareTemporaryMigrationTask(migrationTask, migrationResult);
				}
				event.setTargetPool(migrationResult.getTargetPool());
				// Uses the resolved result's saveset id, or its name when that id is blank. The
				// saveset stays null when the result's saveset cannot be resolved.
				event.setSaveset(results != null ? StringUtils.isNotBlank(results.getSavesetId()) ? results.getSavesetId() : results.getName() : null);
				event.setMigrationTask(migrationTask.getName());
				// The result's name becomes the reference with type RESTART, which links the new
				// event to the run being restarted.
				event.setReferenceId(migrationResult.getName());
				event.setReferenceType(ReferenceType.RESTART);
				// Unlike the new-event branch, the lifetime is passed through as given and is not
				// compared with the end time. Only the start and end dates are set; the time
				// fields stay null.
				EventsScheduleParamDto eventDto = new EventsScheduleParamDto();
				eventDto.setStartDate(inputDto.getStartTime() == null ? new Date() : inputDto.getStartTime());
				eventDto.setStartTime(null);
				eventDto.setEndDate(inputDto.getEndTime() != null ? inputDto.getEndTime() : null);
				eventDto.setEndTime(null);
				event.setImmediateFlag(Boolean.TRUE);
				eventDto.setDuration(inputDto.getDuration());
				eventDto.setLifeTime(inputDto.getLifetime());
				generatedEvent = getDaos().getService(MigrationEventsDaoServer.class).generateMigrationEvent(event, eventDto, inputDto.getPriority());
				resultDto.setSuccess(Boolean.TRUE);
			} else {
				// New event: pick or generate a migration task from dto
				MigrationTasks migrationTask = new MigrationTasks();
				if (inputDto.getEol() != null) {
					migrationTask.setEol(inputDto.getEol());
				}
				if (inputDto.getReplicationType() != null) {
					migrationTask.setReplicationType(inputDto.getReplicationType());
				}
				if (StringUtils.isNotBlank(inputDto.getOptions()) && StringUtils.isBlank(migrationTask.getOptions())) {
					migrationTask.setOptions(inputDto.getOptions());
				}
				if (StringUtils.isNotBlank(inputDto.getMigrationTask())) {
					// getTask accepts either a task name or a migration result name.
					migrationTask = getTask(inputDto.getMigrationTask());
					if (migrationTask == null) {
						throw new ObjectNotFoundException("migration task", inputDto.getMigrationTask());
					}
				} else if (StringUtils.isNotBlank(inputDto.getSaveset())) {
					// SAVESET - resolve the backup result and source drive
					String originalName = inputDto.getSaveset();
					Results result = getDaos().getService(MigrationEventsDaoServer.class).resolveResultsFromSaveset(originalName);
					if (inputDto.getSourceDrive() == null) {
						// The source drive is looked up from the saveset and source pool only when
						// the request names none. A drive given in the request is applied further
						// down.
						migrationTask.setSourceDrive(getDaos().getService(ResultLblsDaoServer.class).getSourceDriveBySaveset(originalName, inputDto.getSourcePool()));
					}
					if (inputDto.getTargetDrive() == null && migrationTask.getReplicationType() != null && migrationTask.getReplicationType().isAnyReplication()) {
						// A replication type needs a target drive. This check runs before the
						// saveset check, so a missing target drive is reported first.
						throw new InvalidValueException("target drive");
					}
					if (result == null) {
						throw new ObjectNotFoundException("Saveset", originalName);
					}
					if (result != null) {
						migrationTask.setSaveset(result.getName());
					}
				}
				// These overrides apply whether the task was fetched or built here, so drives
				// given in the request win over stored or looked-up ones on this object.
				if (inputDto.getSourceDrive() != null) {
					migrationTask.setSourceDrive(inputDto.getSourceDrive());
				}
				if (inputDto.getTargetDrive() != null) {
					migrationTask.setTargetDrive(inputDto.getTargetDrive());
				}
				if (StringUtils.isNotBlank(inputDto.getSourcePool())) {
					// Pools are resolved by name, and an unknown name fails the request. The
					// stored pool's name replaces the text that was given.
					MediaPools sourcePool = getDaos().getService(MediaPoolsDaoServer.class).getByName(new MediaPools(inputDto.getSourcePool()), "sourcePool");
					if (sourcePool == null) {
						throw new InvalidValueException("source pool");
					}
					migrationTask.setSourcePool(sourcePool.getName());
				}
				if (StringUtils.isNotBlank(inputDto.getTargetPool())) {
					MediaPools targetPool = getDaos().getService(MediaPoolsDaoServer.class).getByName(new MediaPools(inputDto.getTargetPool()), "targetPool");
					if (targetPool == null) {
						throw new InvalidValueException("target pool");
					}
					migrationTask.setTargetPool(targetPool.getName());
				}

				// A task is generated when it has no name or nothing is stored under that name.
				// Replication types get the prefix R- and all others MIG-, followed by the remote
				// unique id with @ turned into _. For example, the id abc@host gives MIG-abc_host.
				if (StringUtils.isBlank(migrationTask.getName()) || getDaos().getService(MigrationTasksDaoServer.class).get(migrationTask.getName()) == null) {
					String uniqueId = getDaos().getRemoteAccess().getUniqueId().replace("@", "_");
					migrationTask.setName(migrationTask.getReplicationType().isAnyReplication() ? "R-" + uniqueId : "MIG-" + uniqueId);
					migrationTask.setDateStart(new RelativeDate("-99999"));
					if (migrationTask.getEol() == null) {
						// Applies only when the request gave no eol. It is -1 when the type name
						// equals the literal compared here, and 7 otherwise.
						migrationTask.setEol(Strings.CS.equals(migrationTask.getReplicationType().getName(), "SEP Migration") ? -1L : 7L);
					}
					migrationTask.setBackupState(StateType.INFO);
					migrationTask.setMakeStamp(new java.util.Date());
					// A saveset that resolves to a result is replaced by that result's name.
					if (StringUtils.isNotBlank(migrationTask.getSaveset())) {
						Results r = getDaos().getService(MigrationEventsDaoServer.class).resolveResultsFromSaveset(migrationTask.getSaveset());
						if (r != null && StringUtils.isNotBlank(r.getName())) {
							migrationTask.setSaveset(r.getName());
						}
					}

					// The task returned from the DAO fill is the one whose name goes on the event.
					migrationTask = getDaos().getService(MigrationEventsDaoServer.class).fillMigratonTaskFromResults(migrationTask);
				}
				// Options equal to the task's own are cleared, so the event carries only options
				// that differ. The comparison is case-sensitive, and two nulls count as equal.
				if (Strings.CS.equals(event.getOptions(), migrationTask.getOptions())) {
					event.setOptions(null);
				}
				event.setMigrationTask(migrationTask.getName());
				// A task group given without the flag still sets grpflag, but the branch below
				// then stores the single task and not the group. For example, taskGroup "G" with
				// grpFlag null gives grpflag TRUE and task set from the request.
				if (Boolean.TRUE.equals(inputDto.getGrpFlag()) || StringUtils.isNotBlank(inputDto.getTaskGroup())) {
					event.setGrpflag(Boolean.TRUE);
				}
				// Decide whether a task group or a single backup task is
				// requested
				if (Boolean.TRUE.equals(inputDto.getGrpFlag())) {
					event.setTaskGroup(inputDto.getTaskGroup());
				} else {
					event.setTask(inputDto.getTask());
				}
				// Falls back to the task's submit flag when the request does not give one.
				event.setSubmitFlag(inputDto.getSubmitFlag() != null ? inputDto.getSubmitFlag() : migrationTask.getSubmitFlag());
				if (StringUtils.isNotBlank(inputDto.getTargetPool())) {
					// This second target pool lookup uses get rather than getByName, and a miss
					// reports the media pool field name.
					MediaPools targetPool = Optional.ofNullable(getDaos().getService(MediaPoolsDaoServer.class).get(inputDto.getTargetPool())).orElseThrow(
							() -> new ObjectNotFoundException("taskEvents.media_pool_name", inputDto.getTargetPool()));
					event.setTargetPool(targetPool.getName());
				}
				// Generate an immediate event from input dto
				EventsScheduleParamDto eventDto = new EventsScheduleParamDto();
				eventDto.setStartDate(inputDto.getStartTime() == null ? new Date() : inputDto.getStartTime());
				event.setImmediateFlag(Boolean.TRUE);
				eventDto.setDuration(inputDto.getDuration());
				// The lifetime is the smaller of the given lifetime and the minute difference from
				// start (or now) to end time. If only one of them is present, that one is used.
				// For example, start 10:00 and end 12:00 give 120, so a lifetime of 60 stays 60
				// and a lifetime of 180 becomes 120.
				Long endTime = null;
				if (inputDto.getEndTime() != null) {
					// Minutes from the requested start, or from now, to the end time.
					endTime = HumanDate.calculateMinutesDifference(inputDto.getStartTime() != null ? inputDto.getStartTime() : new Date(), inputDto.getEndTime());
				}
				// When neither lifetime nor end time is given, this first branch sets a null
				// lifetime. When they are equal, the second branch uses endTime, which is the same
				// value.
				if (endTime == null || (inputDto.getLifetime() != null && inputDto.getLifetime() < endTime)) {
					eventDto.setLifeTime(inputDto.getLifetime());
				} else if (inputDto.getLifetime() == null || (endTime != null && endTime <= inputDto.getLifetime())) {
					eventDto.setLifeTime(endTime);
				}
				generatedEvent = getDaos().getService(MigrationEventsDaoServer.class).generateMigrationEvent(event, eventDto, inputDto.getPriority());
				resultDto.setSuccess(Boolean.TRUE);
			}
		} catch (ServiceException e) {
			resultDto.setSuccess(Boolean.FALSE);
			resultDto.setError(e.toError());
		}
		resultDto.setInputDto(inputDto);
		// No event is generated when an exception occurred, so failed results carry no reference
		// id.
		if (generatedEvent != null) {
			resultDto.setReferenceId(generatedEvent.getReferenceId());
		}
		return resultDto;

	}

	/**
	 * Turns the given task, possibly the empty placeholder, into a MIG- named task with eol -1,
	 * whatever its type. The task's saveset, or the result's saveset when the task has none, is
	 * replaced by the resolved result name when it resolves.
	 */
	private MigrationTasks prepareTemporaryMigrationTask(MigrationTasks migrationTask, MigrationResults migrationResult) throws ServiceException {
		String uniqueId = getDaos().getRemoteAccess().getUniqueId().replace("@", "_");
		migrationTask.setName("MIG-" + uniqueId);
		migrationTask.setDateStart(new RelativeDate("-99999"));
		migrationTask.setEol(-1L);
		migrationTask.setBackupState(StateType.INFO);
		migrationTask.setMakeStamp(new Date());
		String backupId = migrationTask.getSaveset() != null ? migrationTask.getSaveset() : migrationResult.getSaveset();
		if (StringUtils.isNotBlank(backupId)) {
			Results r = getDaos().getService(MigrationEventsDaoServer.class).resolveResultsFromSaveset(backupId);
			if (r != null && StringUtils.isNotBlank(r.getName())) {
				migrationTask.setSaveset(r.getName());
			}
		}
		// The pools always come from the migration result and overwrite any the task had.
		migrationTask.setSourcePool(migrationResult.getSourcePool());
		migrationTask.setTargetPool(migrationResult.getTargetPool());
		migrationTask = getDaos().getService(MigrationEventsDaoServer.class).fillMigratonTaskFromResults(migrationTask);
		return migrationTask;
	}

	@Override
	public List<ResultLbls> getLabelsByMigrationTask(String taskname) throws ServiceException {
		// A blank name is caught only by this assert, which runs only when assertions are enabled.
		assert (StringUtils.isNotBlank(taskname));
		return getDaos().getService(ResultLblsDaoServer.class).getAllResultLblsByMigrationTask(taskname);
	}

	@Override
	public List<HwDrives> getDrives(String migrationId) throws ServiceException {
		assert (StringUtils.isNotBlank(migrationId));
		// Returns a two-element list with the source drive first and the target drive second. Both
		// are looked up by the ids on the result, and neither is checked for null.
		MigrationResults result = get(migrationId);
		if (result == null) {
			throw new ObjectNotFoundException("migration result", migrationId);
		}
		HwDrives sourceDrive = getDaos().getService(HwDrivesDaoServer.class).get(result.getSourceDrive());
		HwDrives targetDrive = getDaos().getService(HwDrivesDaoServer.class).get(result.getTargetDrive());
		return Arrays.asList(sourceDrive, targetDrive);
	}

	@Override
	public Boolean cancel(CancelMigrationFilter filter) throws ServiceException {
		if (filter == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "'filter'");
		}
		if (StringUtils.isBlank(filter.getMigrationId())) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "'migrationId'");
		}
		MigrationResults migrationResult = getDaos().getService(MigrationResultsDaoServer.class).get(filter.getMigrationId());
		if (migrationResult == null) {
			throw new ObjectNotFoundException("migration", filter.getMigrationId());
		}
		if (!StateType.ACTIVE.equals(migrationResult.getState()) && !StateType.IN_QUEUE.equals(migrationResult.getState())) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Migration or replication with ID '" + filter.getMigrationId()
					+ "' is neither running nor queued. Only running or queued migrations or replications can be cancelled.");
		}
		// The ACL check uses the DAO's origin and the current session context against the result.
		if (!getDaos().getService(MigrationResultsDaoServer.class).isBypassAcl()) {
			String origin = getDaos().getService(MigrationResultsDaoServer.class).getOrigin();
			assert (StringUtils.isNotBlank(origin));
			AclManager manager = AclManager.getInstance();
			if (!manager.canExecute(getSessionContext(), migrationResult, origin)) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE, migrationResult.getPK(), "DB:migration_results");
			}
		}
		// Apart from user and host, only the migration name is filled in; every other argument is
		// null or false.
		ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMBreak(false, getUserAndHost(), null, null, null, null, null, null, false, null, migrationResult.getName(), null, null,
				null);
		// A null result or exit code -99 is reported as a failed external process, and any other
		// exit code counts as success.
		if (exeInfo == null || exeInfo.getExitCode() == -99) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, "command not found");
		}
		return Boolean.TRUE;
	}

	@Override
	public String deleteByNameOrId(final String nameOrId) throws ServiceException {
		// Always uses the ordinary delete, never the forced one.
		String ret = deleteTask(nameOrId, null);
		if (StringUtils.isBlank(ret)) {
			throw new ObjectNotFoundException("migration", nameOrId);
		}
		return ret;
	}
	@Override
	public List<DependenciesDto> getTaskDependencies(final String name) throws ServiceException {
		// Delegates as the root of the dependency tree.
		assert StringUtils.isNotEmpty(name);
		return getTaskDependencies(name, Boolean.TRUE);
	}

	@Override
	public List<DependenciesDto> getTaskDependencies(final String name, final Boolean isRoot) throws ServiceException {
		assert StringUtils.isNotEmpty(name);
		MigrationTasks migrationTask = getTask(name);
		ArrayList<MigrationTasks> migrationTasks = new ArrayList<>();
		migrationTasks.add(migrationTask);
		List<MigrationEvents> migrationEvents = getDaos().getService(MigrationEventsDaoServer.class).getMigrationEventsForMigrationTasks(migrationTasks);
		List<TaskEvents> taskEvents = getDaos().getService(TaskEventsDaoServer.class).getTaskEventsForMigrationTask(migrationTask);
		ArrayList<DependenciesDto> ret = new ArrayList<>();
		if (migrationTask == null) {
			throw new ObjectNotFoundException("migration", name);
		}
		DependenciesDto dto = DependenciesDto.builder()
				.withPk(migrationTask.getPK())
				.withLabel(StringUtils.isNotBlank(migrationTask.getName()) ? migrationTask.getName() : String.valueOf(migrationTask.getPK()))
				.withSubType(Strings.CS.equals(migrationTask.getReplicationType().getName(), "SEP Migration") ? null : migrationTask.getReplicationType().getName())
				.withType(Strings.CS.equals(migrationTask.getReplicationType().getName(), "SEP Migration") ? "MigrationTask" : "ReplicationTask")
				.build();

		if (CollectionUtils.isNotEmpty(migrationEvents)) {
			// Events are typed by an object label starting with an uppercase R. A null label gives
			// MigrationEvent, because Strings.CS.startsWith returns false for null.
			migrationEvents.forEach(me -> dto.getDependencies().add(DependenciesDto.builder()
					.withPk(me.getPK().toString())
					.withLabel(StringUtils.isNotBlank(me.getName()) ? me.getName() : String.valueOf(me.getPK()))
					.withType(Strings.CS.startsWith(me.getObjectLabel(), "R") ? "ReplicationEvent" : "MigrationEvent")
					.withSchedule(getScheduleForEvent(me.getScheduleName()))
					.build()));
		}
		if (CollectionUtils.isNotEmpty(taskEvents)) {
			// Only backup events are marked as blocking deletion; migration events leave that flag
			// unset.
			taskEvents.forEach(te -> dto.getDependencies().add(DependenciesDto.builder()
					.withPk(te.getPK().toString())
					.withLabel(StringUtils.isNotBlank(te.getName()) ? te.getName() : String.valueOf(te.getPK()))
					.withType("BackupEvent")
					.withSubType(te.getFdiType().toString())
					.withSchedule(getScheduleForEvent(te.getScheduleName()))
					.withBlocksDelete(Boolean.TRUE)
					.build()));
		}
		ret.add(dto);
		return ret;
	}

	private Schedules getScheduleForEvent(final String scheduleName) {
		// Lookup errors are turned into null, so one missing schedule does not make the whole
		// dependency listing fail.
		try {
			Schedules schedule = getDaos().getService(SchedulesServiceServer.class).get(scheduleName);
			return schedule;
		} catch (ServiceException e) {
			return null;
		}
	}

}
