/*
 * Serves the REST operations for restores: reading, filtering and counting restore results,
 * keeping restore task definitions, and starting or cancelling restores. Both createTask and
 * updateTask go through persistTask, which resolves the saveset with resolveResult, merges the
 * input onto the target task, works out the tree type, overwrite mode, transaction and
 * selection-file text, and stores the task through the restore task DAO. The start paths
 * (startTask for one task, start and doStart for batches) find or build a task, copy encryption
 * settings and virtual-machine target hints from the saveset, persist the task, then fetch
 * schedule parameters from the restore event DAO and generate an immediate restore event. Tasks
 * returned by getTask and findTasks first pass through prepareRestoreTaskForOutput, which fills
 * savesetId, restore options and selected files. All data access goes through the DaoAccessor held
 * by the base class.
 */
package de.dorrora.sesam.restapi.v2.restores.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.CryptFlagType;
import de.dorrora.sesam.model.type.RestoreOptions;
import de.dorrora.sesam.model.type.RestoreOverwriteMode;
import de.dorrora.sesam.model.type.RestoreTransaction;
import de.dorrora.sesam.model.type.RestoreTreeType;
import de.dorrora.sesam.model.type.RestoreType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.filter.RestoreTasksFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.core.filter.TaskTypesFilter;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.ParamsFixDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreEventsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreResultsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer;
import de.dorrora.sesam.restapi.dao.ResultLblsDaoServer;
import de.dorrora.sesam.restapi.dao.ResultsDao;
import de.dorrora.sesam.restapi.dao.ResultsDaoServer;
import de.dorrora.sesam.restapi.dao.TaskTypesDaoServer;
import de.dorrora.sesam.restapi.dao.TasksDaoServer;
import de.dorrora.sesam.restapi.mapper.v2.RestoreTasksServiceMapper;
import de.dorrora.sesam.restapi.v2.backupevents.BackupEventsServiceServer;
import de.dorrora.sesam.restapi.v2.base.AbstractReadableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.restoreevents.RestoreEventsServiceServer;
import de.dorrora.sesam.restapi.v2.restores.RestoresServiceServer;
import de.dorrora.sesam.restapi.v2.restores.dto.DeleteTaskDto;
import de.dorrora.sesam.restapi.v2.restores.dto.StartRestoreDto;
import de.dorrora.sesam.restapi.v2.restores.dto.StartRestoreResultDto;
import de.dorrora.sesam.restapi.v2.restores.filter.CancelRestoreFilter;
import de.dorrora.sesam.restapi.v2.restores.filter.RestoresFilter;
import de.dorrora.sesam.restapi.v2.schedules.SchedulesServiceServer;
import de.dorrora.sesam.restapi.v2.util.LisInfoUtils;

import java.io.FileReader;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service
public final class RestoresServiceImpl
		extends AbstractReadableRestServiceImpl<RestoreResults, String>
		implements RestoresServiceServer {

	/**
	 * Used only by updateTask, to save the saveset reference that the caller sent along with the
	 * task.
	 */
	private final RestoreTasksServiceMapper		restoreTasksServiceMapper;

	public RestoresServiceImpl(final DaoAccessor daos, final RestoreTasksServiceMapper restoreTasksServiceMapper) {
		super(daos);
		assert restoreTasksServiceMapper != null;
		this.restoreTasksServiceMapper = restoreTasksServiceMapper;
	}

	@Override
	public String pkFromString(String id) throws ServiceException {
		return id;
	}

	@Override
	public RestoreResults get(String id) throws ServiceException {
		RestoresFilter filter = new RestoresFilter();
		filter.setLastRestoreState(true);
		return getDaos().getService(RestoreResultsDaoServer.class).get(id);
	}

	@Override
	public List<RestoreResults> getAll() throws ServiceException {
		return getDaos().getService(RestoreResultsDaoServer.class).getAll();
	}

	@Override
	public Class<RestoreResults> getEntityClass() {
		return RestoreResults.class;
	}

	@Override
	public RestoreTasks createTask(final RestoreTasks restore) throws ServiceException {
		assert restore != null;
		RestoreTasks restoreTask = new RestoreTasks();
		return persistTask(restore, restoreTask, false);
	}

	@Override
	public RestoreTasks updateTask(final RestoreTasks restore) throws ServiceException {
		assert restore != null;
		// Captured before the input's result can be replaced below, so the caller's own Results
		// object is still available after persisting.
		Results original = restore.getResult();
		RestoreTasks restoreTask = getDaos().getService(RestoreTasksDaoServer.class).get(restore.getName());
		if (restoreTask == null) {
			throw new ObjectNotFoundException("RestoreTasks", restore.getName());
		}
		// Without a saveset reference in the input, keep the saveset of the persisted task
		if (StringUtils.isBlank(restore.getSavesetId())
				&& (restore.getResult() == null || StringUtils.isBlank(restore.getResult().getName()))
		) {
			restore.setResult(restoreTask.getResult());
		}
		// isUpdate true lets persistTask fall back to the stored task's saveset instead of
		// throwing when none resolves.
		RestoreTasks persistedTask = persistTask(restore, restoreTask, true);
		// The caller's result is saved through the mapper only if it carries at least one of task,
		// cnt, sesamDate or name; an empty Results object is ignored.
		if (original != null
				&& (original.getTask() != null
				|| original.getCnt() != null
				|| original.getSesamDate() != null
				|| original.getName() != null)
		) {
			restoreTasksServiceMapper.saveResultForRestoreTask(restore.getName(), original);
		}
		// The returned object reports the caller's result, and takes its task value as its name
		// when that is non-blank, while the stored copy keeps the resolved saveset.
		if (original != null) {
			if (StringUtils.isNotBlank(original.getTask())) {
				persistedTask.setName(original.getTask());
			}
			persistedTask.setResult(original);
		}
		return persistedTask;
	}

	/**
	 * Shared by create, update and startTask. The saveset is resolved in priority order: source
	 * savesetId, source result name, target savesetId, target result name. For example, an update
	 * with no saveset in the input re-resolves the saveset already held by the stored target task.
	 * Later steps read targetTask, so all input fields are copied before the derived values are
	 * set.
	 */
	private RestoreTasks persistTask(final RestoreTasks sourceTask, final RestoreTasks targetTask,
			final boolean isUpdate
	) throws ServiceException {
		assert sourceTask != null;
		assert targetTask != null;

		/* Resolve the saveset */
		Results result = null;
		if (StringUtils.isNotBlank(sourceTask.getSavesetId())) {
			result = resolveResult(sourceTask.getSavesetId());
		} else if (sourceTask.getResult() != null && StringUtils.isNotBlank(sourceTask.getResult().getName())) {
			result = resolveResult(sourceTask.getResult().getName());
		} else if (StringUtils.isNotBlank(targetTask.getSavesetId())) {
			result = resolveResult(targetTask.getSavesetId());
		} else if (targetTask.getResult() != null && StringUtils.isNotBlank(targetTask.getResult().getName())) {
			result = resolveResult(targetTask.getResult().getName());
		}

		// On create a saveset is required; on update a missing one falls back to the result
		// already on the target.
		if (result == null && !isUpdate) {
			throw new ObjectNotFoundException("Results", null);
		}
		// Copies the input onto the target first, so the explicit settings below (result, paths,
		// tree type, overwrite, genmode, eol, type) take precedence over the plain copy.
		ModelUtils.updateProperties(targetTask, sourceTask);
		if (result != null) {
			targetTask.setResult(result);
		} else {
			result = targetTask.getResult();
		}
		// Holds on update only if the stored task already had a result.
		assert result != null;

		// Must follow setResult, because setPaths reads targetTask.getResult().getSource() when
		// restoring to the original location.
		setPaths(sourceTask, targetTask);

		if (sourceTask.getRestoreOptions() != null) {
			// Without restore options the tree type stays as copied; with them, true gives DEEP
			// and false gives FLAT.
			boolean keepOriginalTreeStructure = sourceTask.getRestoreOptions().isKeepOriginalTreeStructure();
			if (keepOriginalTreeStructure) {
				targetTask.setTreeType(RestoreTreeType.DEEP);
			} else {
				targetTask.setTreeType(RestoreTreeType.FLAT);
			}
		}

		/*
		 * Copy overwrite and rename first; a restore mode given in the restore options
		 * then maps onto the overwrite mode and rename flag.
		 */
		targetTask.setOverwrite(sourceTask.getOverwrite());
		targetTask.setRename(sourceTask.getRename());
		// A restore mode overrides the copied overwrite and rename values. For example,
		// NEW_VERSION becomes NO_OVERWRITE with rename TRUE, while OVERWRITE_NEWER keeps rename
		// FALSE. Any other mode is stored unchanged as the task mode, and the copied overwrite and
		// rename stay in place.
		if (sourceTask.getRestoreOptions() != null && sourceTask.getRestoreOptions().getRestoreMode() != null) {
			switch (sourceTask.getRestoreOptions().getRestoreMode()) {
				case OVERWRITE: {
					targetTask.setOverwrite(RestoreOverwriteMode.OVERWRITE);
					targetTask.setRename(Boolean.FALSE);
					break;
				}
				case OVERWRITE_NEWER: {
					targetTask.setOverwrite(RestoreOverwriteMode.OVERWRITE_NEWER);
					targetTask.setRename(Boolean.FALSE);
					break;
				}
				case OVERWRITE_OLDER: {
					targetTask.setOverwrite(RestoreOverwriteMode.OVERWRITE_OLDER);
					targetTask.setRename(Boolean.FALSE);
					break;
				}
				case NO_OVERWRITE: {
					targetTask.setOverwrite(RestoreOverwriteMode.NO_OVERWRITE);
					targetTask.setRename(Boolean.FALSE);
					break;
				}
				case NEW_VERSION: {
					targetTask.setOverwrite(RestoreOverwriteMode.NO_OVERWRITE);
					targetTask.setRename(Boolean.TRUE);
					break;
				}
				default: {
					targetTask.setMode(sourceTask.getRestoreOptions().getRestoreMode());
				}
			}
		}

		// The restore id links this task to an existing restore result. It is used to borrow that
		// result's task name and, after persisting, to write the task name back to it.
		String restoreId = null;
		if (sourceTask.getRestoreOptions() != null && StringUtils.isNotBlank(sourceTask.getRestoreOptions().getRestoreId())) {
			restoreId = sourceTask.getRestoreOptions().getRestoreId();
		}

		// A missing genmode defaults to TRUE.
		if (sourceTask.getGenmode() == null) {
			targetTask.setGenmode(Boolean.TRUE);
		} else {
			targetTask.setGenmode(sourceTask.getGenmode());
		}

		/* Build the selection file content from the selected files */
		StringBuilder sb = new StringBuilder();
		if (sourceTask.getSelectedFiles() != null) {
			for (LisInfo backupItem : sourceTask.getSelectedFiles()) {
				if (StringUtils.isNotBlank(backupItem.getRawData())) {
					sb.append(StringUtils.trim(backupItem.getRawData())).append("\n");
				} else if (StringUtils.isNotBlank(backupItem.getPath())) {
					// Fall back in case raw data is not set
					sb.append("\"")
							.append(Strings.CS.removeEnd(Strings.CS.removeStart(StringUtils.trim(backupItem.getPath()), "\""), "\""))
							.append("\"").append("\n");
				}
			}
		}

		// The end-of-life value comes from the input if given, else from the fixed restore
		// parameter, else -1.
		if (sourceTask.getEol() != null) {
			targetTask.setEol(sourceTask.getEol());
		} else {
			Long restoreTasksEol = getDaos().getService(ParamsFixDaoServer.class).getRestEol();
			targetTask.setEol(Objects.requireNonNullElse(restoreTasksEol, -1L));
		}

		// Without an explicit type, an empty selection means FULL and any selection line means
		// SELECTIVE, each with transaction NONE.
		RestoreOptions restoreType = sourceTask.getType();
		if (restoreType == null) {
			restoreType = new RestoreOptions(sb.isEmpty() ? RestoreType.FULL : RestoreType.SELECTIVE, RestoreTransaction.NONE);
		}
		assert restoreType != null;

		BackupType backupType = result.getBackupType();
		// getTaskTypeForBackupType returns null for a null backup type or when no task type
		// matches; in that case the type is never set on the target.
		TaskTypes taskType = getTaskTypeForBackupType(backupType, result.getClientId());
		if (taskType != null) {
			boolean restoreRecoverFlag = taskType.getRestoreRecover();
			// backupType is non-null here because a task type was found for it. If the recover
			// string contains "start" in any case, the transaction becomes ONLINE. Otherwise NONE
			// turns into RECOVER and any other transaction is kept. Examples: recover "autostart"
			// gives ONLINE; a null recover with NONE gives RECOVER.
			if (restoreRecoverFlag || backupType.isVirtual()) {
				restoreType.setTransaction(Strings.CI.contains(sourceTask.getRecover(), "start")
						? RestoreTransaction.ONLINE
						: RestoreTransaction.NONE.equals(restoreType.getTransaction())
						? RestoreTransaction.RECOVER
						: restoreType.getTransaction());
			}
			targetTask.setType(restoreType);
		}

		// Take the task name from the related restore result if none is set
		if (StringUtils.isBlank(targetTask.getName()) && StringUtils.isNotBlank(restoreId)) {
			RestoreResults restoreResult = getDaos().getService(RestoreResultsDaoServer.class).get(restoreId);
			if (restoreResult != null && StringUtils.isNotBlank(restoreResult.getTask())) {
				targetTask.setName(restoreResult.getTask());
			}
		}

		// The update flag travels on the entity, so the DAO can tell a new task from an existing
		// one.
		targetTask.setUpdate(isUpdate);
		// Stores the task together with the selection text built above; an empty string is passed
		// when nothing was selected.
		RestoreTasks task = getDaos().getService(RestoreTasksDaoServer.class).persistWithSelFile(targetTask, sb.toString());
		if (task != null && StringUtils.isNotBlank(task.getName())) {
			/* Also write back the task name to the related restore result. */
			if (StringUtils.isNotBlank(restoreId)) {
				// Re-reads the restore result and updates it only when its restoreTask differs
				// from the stored name, so no write happens when nothing changed.
				RestoreResults restoreResult = getDaos().getService(RestoreResultsDaoServer.class).get(restoreId);
				if (restoreResult != null && ! Strings.CS.equals(task.getName(), restoreResult.getRestoreTask())) {
					restoreResult.setRestoreTask(task.getName());
					getDaos().getService(RestoreResultsDaoServer.class).update(restoreResult);
				}
			}
		}
		return task;
	}

	@Override
	public RestoreTasks startTask(final StartRestoreDto startRestoreTaskDto) throws ServiceException {
		assert startRestoreTaskDto != null;

		/*
		 * A restore task might be given via job name or as an instance of type
		 * RestoreTasks. In either case, we must first resolve the RestoreTasks
		 * instance in our daos.
		 */
		RestoreTasks restoreTask = getDaos().getService(RestoreTasksDaoServer.class).get(startRestoreTaskDto.getName());
		if (restoreTask == null && startRestoreTaskDto.getRestoreTask() != null) {
			restoreTask = getDaos().getService(RestoreTasksDaoServer.class).get(startRestoreTaskDto.getRestoreTask().getName());
		}
		if (restoreTask == null && startRestoreTaskDto.getRestoreTask() == null) {
			throw new InvalidParameterException("task name is missing");
		}
		if (restoreTask == null) {
			restoreTask = startRestoreTaskDto.getRestoreTask();
		}
		assert restoreTask != null;

		startRestoreTaskDto.setPassword(checkEncryptPassword(startRestoreTaskDto.getPassword()));

		// Decrypt stuff
		Results result = restoreTask.getResult();
		// Applies only when the saveset is encrypted (flag other than NONE) and carries no key of
		// its own. The task then takes the saveset's crypt flag and the given password, and is
		// written back only if it already exists in the DAO.
		if (result != null && result.getCryptFlag() != null
				&& ! CryptFlagType.NONE.equals(result.getCryptFlag())
				&& StringUtils.isBlank(result.getCryptKey())
		) {
			boolean doUpdate = false;
			if ((result.getCryptFlag() == null && restoreTask.getCryptFlag() != null)
					|| (result.getCryptFlag() != null && !result.getCryptFlag().equals(restoreTask.getCryptFlag()))
			) {
				doUpdate = true;
				restoreTask.setCryptFlag(result.getCryptFlag());
			}
			if (! Strings.CS.equals(restoreTask.getCryptKey(), startRestoreTaskDto.getPassword())) {
				doUpdate = true;
				restoreTask.setCryptKey(startRestoreTaskDto.getPassword());
			}
			if (doUpdate && getDaos().getService(RestoreTasksDaoServer.class).get(restoreTask.getName()) != null) {
				getDaos().getService(RestoreTasksDaoServer.class).update(restoreTask);
			}
		} // Else leave as is - especially don't make it worse if the object is null here!

		// The input task, or the stored one when no task object was sent, is compared with the
		// resolved task via JSON. Any difference is merged through persistTask with isUpdate
		// false, which throws if no saveset resolves.
		RestoreTasks sourceTask = startRestoreTaskDto.getRestoreTask() != null
				? startRestoreTaskDto.getRestoreTask()
				: getDaos().getService(RestoreTasksDaoServer.class).get(startRestoreTaskDto.getName());
		if (sourceTask != null && restoreTask != null && ! Strings.CS.equals(JsonUtil.toString(sourceTask), JsonUtil.toString(restoreTask))) {
			persistTask(sourceTask, restoreTask, false);
		}
		// An immediate event for the task, referencing the given restore id. The DAO supplies
		// default schedule parameters; lifetime, duration and start time from the dto replace
		// those defaults when set.
		RestoreEvents restoreEvent = new RestoreEvents();
		restoreEvent.setRestoreTask(restoreTask.getName());
		restoreEvent.setReferenceId(startRestoreTaskDto.getRestoreId());
		restoreEvent.setImmediateFlag(true);
		EventsScheduleParamDto dto = getDaos().getService(RestoreEventsDaoServer.class).getScheduleParams(restoreEvent);
		if (startRestoreTaskDto.getLifetime() != null) {
			dto.setLifeTime(startRestoreTaskDto.getLifetime());
		}
		if (startRestoreTaskDto.getDuration() != null) {
			dto.setDuration(startRestoreTaskDto.getDuration());
		}
		if (startRestoreTaskDto.getStartTime() != null) {
			dto.setStartDate(startRestoreTaskDto.getStartTime());
		}
		assert dto != null;

		// Returns the task re-read under the generated event's task name, or null when no event
		// was generated.
		RestoreEvents generatedEvent = getDaos().getService(RestoreEventsDaoServer.class).generateRestoreEvent(restoreEvent, dto, null);
		return generatedEvent != null
				? getDaos().getService(RestoreTasksDaoServer.class).get(generatedEvent.getRestoreTask())
				: null;
	}

	@Override
	public List<StartRestoreResultDto> start(final List<StartRestoreDto> startRestoreDtoList) throws ServiceException {
		assert startRestoreDtoList != null;
		List<StartRestoreResultDto> resultDtos = new ArrayList<>();
		for (StartRestoreDto dto : startRestoreDtoList) {
			resultDtos.add(doStart(dto));
		}
		return resultDtos;
	}

	/**
	 * With a name, the name is tried as a restore task, then as a numeric event id, then as an
	 * event name. Without a name, a target path is required and the task comes from the restore
	 * result given by restoreId, or is built from the dto. The task is then merged with the dto,
	 * its saveset and encryption and VM settings are resolved, and it is persisted. An optional
	 * selection file is copied, and an immediate event is generated with a lifetime capped by the
	 * end time. Only ServiceException is caught and reported.
	 */
	public StartRestoreResultDto doStart(final StartRestoreDto startRestoreDto) {
		assert startRestoreDto != null;
		RestoreTasks restoreTask = null;
		StartRestoreResultDto resultDto = new StartRestoreResultDto();
		assert resultDto != null;
		Results result = null;
		RestoreResults restoreResult = null;

		RestoreEvents event = null;
		// An embedded task's name replaces the dto name, so a task object with a non-blank name
		// always takes the named branch.
		if (startRestoreDto.getRestoreTask() != null) {
			startRestoreDto.setName(startRestoreDto.getRestoreTask().getName());
		}

		startRestoreDto.setPassword(checkEncryptPassword(startRestoreDto.getPassword()));
		try {
			if (StringUtils.isNotBlank(startRestoreDto.getName())) {
				// The name is either a restore task name, an event ID or an event name
				restoreTask = getDaos().getService(RestoreTasksDaoServer.class).get(startRestoreDto.getName());
				if (restoreTask == null) {
					Long eventId = null;
					try {
						// For example, "42" looks up event 42 through the restore events service.
						// A name such as "nightly" fails to parse and is matched case-sensitively
						// against all restore event names, and the first match wins.
						eventId = Long.parseLong(startRestoreDto.getName());
					} catch (NumberFormatException e) {
						List<RestoreEvents> events = getDaos().getService(RestoreEventsDaoServer.class).getAll();
						if (CollectionUtils.isNotEmpty(events)) {
							event = events.stream()
									.filter(ev -> Strings.CS.equals(startRestoreDto.getName(), ev.getName()))
									.findFirst().orElse(null);
						}
					}
					if (eventId != null) {
						event = getDaos().getService(RestoreEventsServiceServer.class).get(eventId);
					}

					if (event == null) {
						throw new InvalidValueException("the given ID is neither a restore task name nor an event ID.");
					}
				}

				// When both a stored task and an input task exist, at least one of them must carry
				// a saveset; the input's properties are then copied onto the stored task.
				if (restoreTask != null && startRestoreDto.getRestoreTask() != null) {
					if (restoreTask.getResult() == null && startRestoreDto.getRestoreTask().getResult() == null) {
						throw new InvalidValueException("saveset ID is missing");
					}
					/* The input contains a restore task object. Forward changes. */
					ModelUtils.updateProperties(restoreTask, startRestoreDto.getRestoreTask());
				}
			} else {
				if (StringUtils.isBlank(startRestoreDto.getTargetPath())) {
					throw new InvalidValueException("the target path must not be empty");
				}
				// A restore id reuses the task that produced that restore result; a missing
				// result, or one without a task name, raises ObjectNotFoundException.
				if (startRestoreDto.getRestoreId() != null && restoreTask == null) {
					restoreResult = getDaos().getService(RestoreResultsDaoServer.class).get(startRestoreDto.getRestoreId());
					if (restoreResult == null || restoreResult.getRestoreTask() == null) {
						throw new ObjectNotFoundException("restore result", startRestoreDto.getRestoreId());
					}
					restoreTask = getDaos().getService(RestoreTasksDaoServer.class).get(restoreResult.getRestoreTask());
				}
				// No job given - create job, and abort on error
				if (startRestoreDto.getResult() != null && StringUtils.isNotBlank(startRestoreDto.getResult().getPK())) {
					result = resolveResult(startRestoreDto.getResult().getPK());
				}

				// A new task comes from the embedded object or from dto.toRestoreTask(); it takes
				// the dto's saveset when one was resolved, and DEEP when no tree type is set.
				if (restoreTask == null) {
					restoreTask = startRestoreDto.getRestoreTask() != null ? startRestoreDto.getRestoreTask() : startRestoreDto.toRestoreTask();
					if (result != null) {
						restoreTask.setResult(result);
					}
					if (restoreTask.getTreeType() == null) {
						restoreTask.setTreeType(RestoreTreeType.DEEP);
					}
				}
			}
			if (restoreTask != null) {
				// A task not yet stored receives every dto property plus the pre/post setting; a
				// stored task is updated through dto.updateRestoreTask instead.
				if (getDaos().getService(RestoreTasksDaoServer.class).get(restoreTask.getName()) == null) {
					ModelUtils.updateProperties(restoreTask, startRestoreDto);
					if (startRestoreDto.getPrePost() != null) {
						restoreTask.setrPrepost(startRestoreDto.getPrePost());
					}
				} else {
					startRestoreDto.updateRestoreTask(restoreTask);
				}
				// Checked again after merging, since a stored or embedded task may still lack a
				// target path.
				if (StringUtils.isBlank(restoreTask.getTargetPath())) {
					throw new InvalidValueException("the target path must not be empty");
				}

				Optional.ofNullable(startRestoreDto.getResult()).ifPresent(restoreTask::setResult);

				// The saveset is resolved by PK from the dto result first, then from the task's
				// result, then by name from the embedded task's result.
				if (result == null) {
					if (startRestoreDto.getResult() != null && StringUtils.isNotBlank(startRestoreDto.getResult().getPK())) {
						result = resolveResult(startRestoreDto.getResult().getPK());
					} else if (restoreTask.getResult() != null && StringUtils.isNotBlank(restoreTask.getResult().getPK())) {
						result = resolveResult(restoreTask.getResult().getPK());
					} else if (startRestoreDto.getRestoreTask() != null && startRestoreDto.getRestoreTask().getResult() != null) {
						result = resolveResult(startRestoreDto.getRestoreTask().getResult().getName());
					}
				}
				if (result != null) {
					// Decrypt stuff
					if (result.getCryptFlag() != null
							&& ! CryptFlagType.NONE.equals(result.getCryptFlag())
							&& StringUtils.isBlank(result.getCryptKey())
					) {
						boolean doUpdate = false;
						if ((result.getCryptFlag() == null && restoreTask.getCryptFlag() != null)
								|| (result.getCryptFlag() != null && ! result.getCryptFlag().equals(restoreTask.getCryptFlag()))) {
							doUpdate = true;
							restoreTask.setCryptFlag(result.getCryptFlag());
						}
						// A non-blank dto crypt key takes precedence over the password as the
						// task's crypt key.
						String p = StringUtils.isNotBlank(startRestoreDto.getCryptKey())
								? startRestoreDto.getCryptKey()
								: startRestoreDto.getPassword();
						if (! Strings.CS.equals(restoreTask.getCryptKey(), p)) {
							doUpdate = true;
							restoreTask.setCryptKey(p);
						}
						if (doUpdate && getDaos().getService(RestoreTasksDaoServer.class).get(restoreTask.getName()) != null) {
							getDaos().getService(RestoreTasksDaoServer.class).update(restoreTask);
						}
					}

					// For virtual backups other than HYPERV, a blank recover string gets a
					// default, with an extra segment for VM_WARE_VSPHERE. Target fields that are
					// still blank are then filled from the saveset's additional source info, or
					// its source, split on commas outside quotes and lists. For example,
					// "hostSystem=h1,datastore=d2" sets target server h1 and target store d2. The
					// value is the text after the last '=', and the key match ignores case.
					if (result.getBackupType() != null && result.getBackupType().isVirtual()) {
						if (StringUtils.isBlank(restoreTask.getRecover()) && ! BackupType.HYPERV.equals(result.getBackupType())) {
							// Set some default recover params here (not for HyperV)
							restoreTask.setRecover("rest.conf." + (BackupType.VM_WARE_VSPHERE.equals(result.getBackupType()) ? "nvup." : "") + "vmdk.data");
						}
						String sourceInfo = StringUtils.trim(StringUtils.isNotBlank(result.getAdditionalSourceInfo())
								? result.getAdditionalSourceInfo()
								: result.getSource());
						if (StringUtils.isNotBlank(sourceInfo)) {
							List<String> infos = TextUtils.splitByCommaNotInQuoteOrList(sourceInfo);
							if (CollectionUtils.isNotEmpty(infos)) {
								if (StringUtils.isBlank(restoreTask.getTargetServer())) {
									Optional<String> ts = infos.stream()
											.filter(s -> Strings.CI.startsWith(s, "hostSystem="))
											.map(s -> StringUtils.substringAfterLast(s, "=")).findFirst();
									if (ts.isPresent() && StringUtils.isNotBlank(ts.get())) {
										restoreTask.setTargetServer(ts.get());
									}
								}
								if (StringUtils.isBlank(restoreTask.getTargetResource())) {
									Optional<String> rp = infos.stream()
											.filter(s -> Strings.CS.startsWithAny(StringUtils.lowerCase(s), "resourcepool=", "vapp="))
											.map(s -> StringUtils.substringAfterLast(s, "=")).findFirst();
									if (rp.isPresent() && StringUtils.isNotBlank(rp.get())) {
										restoreTask.setTargetResource(rp.get());
									}
								}
								if (StringUtils.isBlank(restoreTask.getTargetStore())) {
									Optional<String> ds = infos.stream()
											.filter(s -> Strings.CI.startsWith(s, "datastore="))
											.map(s -> StringUtils.substringAfterLast(s, "=")).findFirst();
									if (ds.isPresent() && StringUtils.isNotBlank(ds.get())) {
										restoreTask.setTargetStore(ds.get());
									}
								}
							}
						}
					}
					restoreTask.setResult(result);
				}
				// With no resolved saveset, the default recover string is derived from the backup
				// task type that produced the task's result, again skipping HYPERV.
				if (StringUtils.isBlank(restoreTask.getRecover()) && result == null
						&& restoreTask.getResult() != null
						&& StringUtils.isNotBlank(restoreTask.getResult().getTask())
				) {
					Tasks task = getDaos().getService(TasksDaoServer.class).get(restoreTask.getResult().getTask());
					if (task != null && task.getType() != null && task.getType().getBackupType() != null
							&& task.getType().getBackupType().isVirtual()
							&& ! task.getType().getBackupType().equals(BackupType.HYPERV)) {
						// Set some default recover params here (not for HyperV)
						restoreTask.setRecover("rest.conf." + (BackupType.VM_WARE_VSPHERE.equals(task.getType().getBackupType()) ? "nvup." : "") + "vmdk.data");
					}
				}
				// With no resolved saveset, the flag is set TRUE. With a saveset, it is set only
				// when the dto gives a value, which is then used; for example, a saveset plus a
				// dto value of FALSE stores FALSE.
				if ((result == null || startRestoreDto.getUseLastSuccessfulBackup() != null) && restoreTask.getResult() != null) {
					restoreTask.getResult().setUselastSuccessfulBackup(result != null && startRestoreDto.getUseLastSuccessfulBackup() != null
							? startRestoreDto.getUseLastSuccessfulBackup()
							: Boolean.TRUE);
				}
				// After persisting, the in-memory task carries the resolved result, which is null
				// when none was resolved; the event below is built from this object.
				getDaos().getService(RestoreTasksDaoServer.class).persist(restoreTask);
				restoreTask.setResult(result);
			}
			String selFile = startRestoreDto.getSelFile();

			String content = null;
			if (!StringUtils.isEmpty(selFile)) {
				try {
					// the selection file is read from the selection folder (gv_rw_sel) only
					Path selDir = Paths.get(StringUtils.defaultString(SesamIni.getInstance().get("PATHES", "gv_rw_sel")) + "x").toAbsolutePath().normalize().getParent();
					Path selPath = selDir.resolve(selFile).normalize();
					if (!selPath.startsWith(selDir)) {
						throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_READABLE, "Unable to read selfile.");
					}
					FileReader reader = new FileReader(selPath.toFile());
					content = IOUtils.toString(reader);
					reader.close();
					// The file content is stored as the task's selection file through the DAO; any
					// read or path error becomes NOT_READABLE.
					getDaos().getService(RestoreTasksDaoServer.class).createSelFile(restoreTask.getName(), content);
				} catch (IOException | InvalidPathException e) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_READABLE, "Unable to read selfile.");
				}
			}
			// An event found by id or name is reused; otherwise one is built from the task. In
			// both cases the dto's properties are copied on and the event is marked immediate.
			if (event == null) {
				event = startRestoreDto.toRestoreEvent(restoreTask);
			}
			assert event != null;
			ModelUtils.updateProperties(event, startRestoreDto);

			event.setImmediateFlag(true);
			EventsScheduleParamDto eventDto = getDaos().getService(RestoreEventsDaoServer.class).getScheduleParams(event);

			assert eventDto != null;

			// The start date comes from the dto, else the schedule default; the duration comes
			// from the dto, else the event's own value.
			eventDto.setStartDate(startRestoreDto.getStartTime() != null
					? startRestoreDto.getStartTime()
					: eventDto.getStartDate());
			eventDto.setDuration(startRestoreDto.getDuration() != null
					? startRestoreDto.getDuration()
					: event.getDuration());
			// The end time becomes minutes from the start time, or from now, to the dto end time.
			// The smaller of that and the dto lifetime is used, or whichever one is given.
			// Example: lifetime 120 with an end 90 minutes away gives 90; lifetime 60 gives 60;
			// neither set gives null.
			Long endTime = null;
			if (startRestoreDto.getEndTime() != null) {
				endTime = HumanDate.calculateMinutesDifference(startRestoreDto.getStartTime() != null
						? startRestoreDto.getStartTime()
						: new Date(), startRestoreDto.getEndTime());
			}
			if (endTime == null || (startRestoreDto.getLifetime() != null && startRestoreDto.getLifetime() < endTime)) {
				eventDto.setLifeTime(startRestoreDto.getLifetime());
			} else if (startRestoreDto.getLifetime() == null || (endTime != null && endTime <= startRestoreDto.getLifetime())) {
				eventDto.setLifeTime(endTime);
			}
			RestoreEvents generatedEvent = getDaos().getService(RestoreEventsDaoServer.class).generateRestoreEvent(event, eventDto, null);
			resultDto.setInputDto(startRestoreDto);
			resultDto.setEventId(generatedEvent != null ? generatedEvent.getId() : null);
			resultDto.setSuccess(Boolean.TRUE);
			// The saveset id reported back is the generated event's reference id; both it and the
			// event id stay null when no event was generated.
			resultDto.setSavesetId(generatedEvent != null ? generatedEvent.getReferenceId() : null);
		} catch (ServiceException e) {
			resultDto.setSuccess(Boolean.FALSE);
			resultDto.setError(e.toError());
		}
		return resultDto;
	}

	/**
	 * A blank key gives null. The key is tried first as a result key. If that fails, a saveset
	 * label with exactly that name and a different backup id leads to the result under that backup
	 * id, stamped with the label's saveset id, pool and state. For example, key "S1" with a label
	 * S1 pointing to backup B7 returns result B7 carrying savesetId S1.
	 */
	private Results resolveResult(String pk) throws ServiceException {
		if (StringUtils.isBlank(pk)) {
			return null;
		}
		Results result = getDaos().getService(ResultsDaoServer.class).get(pk);
		if (result == null) {
			// Now we try a little further ...
			List<ResultLbls> lbls = getDaos().getService(ResultLblsDaoServer.class).getBySaveset(pk);
			if (CollectionUtils.isNotEmpty(lbls)) {
				Optional<ResultLbls> lbl = lbls.stream().filter(l -> Strings.CS.equals(l.getName(), pk)).findFirst();
				if (lbl.isPresent() && StringUtils.isNotBlank(lbl.get().getBackupId()) && !Strings.CS.equals(lbl.get().getBackupId(), pk)) {
					ResultLbls l = lbl.get();
					result = getDaos().getService(ResultsDaoServer.class).get(l.getBackupId());
					if (result != null) {
						result.setSavesetId(l.getName());
						result.setSavesetPool(l.getPool());
						result.setSavesetState(l.getSavesetState());
					}
				}
			}
		}
		return result;
	}

	@Override
	public RestoreTasks getTask(String name) throws ServiceException {
		if (StringUtils.isBlank(name)) {
			return null;
		}
		RestoreTasks restoreTask = getDaos().getService(RestoreTasksDaoServer.class).get(name);
		if (restoreTask == null) {
			RestoreResults results = getDaos().getService(RestoreResultsDaoServer.class).get(name);
			if (results == null || getDaos().getService(RestoreTasksDaoServer.class).get(results.getRestoreTask()) == null) {
				throw new ObjectNotFoundException("RestoreTasks", name);
			}
			restoreTask = getDaos().getService(RestoreTasksDaoServer.class).get(results.getRestoreTask());
		}
		prepareRestoreTaskForOutput(getDaos().getService(ResultsDaoServer.class), getDaos().getService(TasksDaoServer.class),
				getDaos().getService(RestoreTasksDaoServer.class), restoreTask);
		return restoreTask;
	}

	@Override
	public List<RestoreTasks> findTasks(RestoreTasksFilter filter) throws ServiceException {
		if (filter == null) {
			return prepareRestoreTasksForOutput(getDaos().getService(ResultsDaoServer.class), getDaos().getService(TasksDaoServer.class),
					getDaos().getService(RestoreTasksDaoServer.class),
					getDaos().getService(RestoreTasksDaoServer.class).getAll());
		}
		return prepareRestoreTasksForOutput(getDaos().getService(ResultsDaoServer.class), getDaos().getService(TasksDaoServer.class),
				getDaos().getService(RestoreTasksDaoServer.class),
				getDaos().getService(RestoreTasksDaoServer.class).filter(filter));
	}

	@Override
	public String deleteTask(String taskName, DeleteTaskDto dto) throws ServiceException {
		assert dto != null;
		if (Boolean.TRUE.equals(dto.getForceRemove())) {
			return getDaos().getService(RestoreTasksDaoServer.class).forceRemove(taskName);
		}
		return getDaos().getService(RestoreTasksDaoServer.class).remove(taskName);
	}

	@Override
	public List<RestoreResults> find(RestoresFilter filter) throws ServiceException {
		if (filter != null) {
			if (Strings.CS.equals(filter.orderBy, "startTime")) {
				filter.orderBy = "start_time";
			}
			if (filter.getBackupTypes() != null) {
				ResultsFilter resultsFilter = new ResultsFilter();
				resultsFilter.setBackupTypes(filter.getBackupTypes());
				List<Results> results = getDaos().getService(ResultsDaoServer.class).filter(resultsFilter);
				if (CollectionUtils.isEmpty(results)) {
					return new ArrayList<>();
				}
				Set<String> resultNames = new HashSet<>();
				for (Results result : results) {
					resultNames.add(result.getName());
				}
				filter.setSavesets(resultNames.toArray(new String[0]));
				filter.setBackupTypes(null);
			}
		}
		return getDaos().getService(RestoreResultsDaoServer.class).filter(filter);
	}

	@Override
	public Boolean cancel(CancelRestoreFilter filter) throws ServiceException {
		if (filter == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "'filter'");
		} else if (StringUtils.isBlank(filter.getRestoreId())) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "'restoreId'");
		}

		RestoreResults restoreResult = getDaos().getService(RestoreResultsDaoServer.class).get(filter.getRestoreId());
		if (restoreResult == null) {
			throw new ObjectNotFoundException("restore", filter.getRestoreId());
		} else if (!StateType.ACTIVE.equals(restoreResult.getState()) && !StateType.IN_QUEUE.equals(restoreResult.getState())) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH,
					"Restore with ID '" + filter.getRestoreId() + "' is neither running nor queued. Only running or queued " +
					"restores can be cancelled.");
		} else if (!getDaos().getService(RestoreResultsDaoServer.class).isBypassAcl()) {
			String origin = getDaos().getService(RestoreResultsDaoServer.class).getOrigin();
			assert StringUtils.isNotBlank(origin);
			AclManager manager = AclManager.getInstance();
			if (!manager.canExecute(getSessionContext(), restoreResult, origin)) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE,
						restoreResult.getPK(), "DB:restore_results");
			}
		}
		ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMBreak(false,
				getUserAndHost(), null, null, null, null, null, null, false,
				restoreResult.getName(), null, null, null, null);
		if (exeInfo == null || exeInfo.getExitCode() == -99) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, "command not found");
		}
		return Boolean.TRUE;
	}

	/**
	 * Prepares each task in place and returns the same list; null passes through unchanged.
	 */
	public static List<RestoreTasks> prepareRestoreTasksForOutput(final ResultsDao resultsDao,
			final TasksDaoServer tasksDaoServer, final RestoreTasksDaoServer restoreTasksDaoServer,
			final List<RestoreTasks> restoreTasks
	) throws ServiceException {
		if (restoreTasks != null) {
			for (RestoreTasks restoreTask : restoreTasks) {
				prepareRestoreTaskForOutput(resultsDao, tasksDaoServer, restoreTasksDaoServer, restoreTask);
			}
		}
		return restoreTasks;
	}

	/**
	 * Matches task types by the backup type's name, narrowed to the client when one is given, and
	 * returns the first match or null.
	 */
	private TaskTypes getTaskTypeForBackupType(final BackupType backupType, final Long clientId) throws ServiceException {
		if (backupType == null) {
			return null;
		}
		TaskTypesFilter filter = new TaskTypesFilter();
		filter.setName(backupType.getTypeName());
		if (clientId != null) {
			filter.setClientId(clientId);
		}
		List<TaskTypes> taskTypes = getDaos().getService(TaskTypesDaoServer.class).filter(filter);
		if (CollectionUtils.isNotEmpty(taskTypes)) {
			return taskTypes.get(0);
		}
		return null;
	}

	/**
	 * Requires a task with a non-null result, whose name is used both to look up the saveset and
	 * as savesetId. Each call creates fresh restore options. Restore-to-original is set when the
	 * backup task's source equals the target path; otherwise the target path is reported as the
	 * restore path. Selected files are read only for SELECTIVE tasks, else left as an empty list.
	 */
	private static void prepareRestoreTaskForOutput(final ResultsDao resultsDao, final TasksDaoServer tasksDaoServer,
			final RestoreTasksDaoServer restoreTasksDaoServer, final RestoreTasks restoreTask
	) throws ServiceException {
		assert resultsDao != null;
		assert tasksDaoServer != null;
		assert restoreTasksDaoServer != null;
		assert restoreTask != null;

		// Map old saveset name to id
		Results result = resultsDao.get(restoreTask.getResult().getName());
		restoreTask.setSavesetId(restoreTask.getResult().getName());

		// ... and client
		if (restoreTask.getClient() != null) {
			restoreTask.setClient(restoreTask.getClient());
		}

		// TODO: cache this form a session cache!
		restoreTask.setRestoreOptions(new de.dorrora.sesam.model.v2.RestoreOptions());
		if (result != null) {
			// ...and the task name i.e. resolve output options
			Tasks task = tasksDaoServer.get(result.getTask());
			if (task != null && Strings.CS.equals(task.getSource(), restoreTask.getTargetPath())) {
				restoreTask.getRestoreOptions().setRestoreToOriginalPath(true);
			} else {
				restoreTask.getRestoreOptions().setRestoreToOriginalPath(false);
				restoreTask.getRestoreOptions().setRestoreToPath(restoreTask.getTargetPath());
			}
		}
		restoreTask.getRestoreOptions().setKeepOriginalTreeStructure(RestoreTreeType.DEEP.equals(restoreTask.getTreeType()));
		if (restoreTask.getMode() != null) {
			restoreTask.getRestoreOptions().setRestoreMode(restoreTask.getMode());
		}

		String selFileContent = restoreTask.getType() != null
				&& RestoreType.SELECTIVE.equals(restoreTask.getType().getMode())
				/* selfile is read only if type is selective */
				? restoreTasksDaoServer.readSelFile(restoreTask.getName())
				: null;
		if (selFileContent != null) {
			restoreTask.setSelectedFiles(LisInfoUtils.mapLowLevelFormatToLisInfo(selFileContent));
		} else {
			restoreTask.setSelectedFiles(new ArrayList<>());
		}
	}

	/**
	 * A new non-blank target path that differs from the stored one replaces it and clears the
	 * original flag, while the same path leaves both untouched. A blank path restores to the
	 * original location: an empty string when the saveset source is "all" (any case), otherwise
	 * "/". If instead restoreToPath is requested, it must be non-null, and its backslashes become
	 * slashes, e.g. C:\restore becomes C:/restore.
	 */
	private void setPaths(final RestoreTasks sourceTask, final RestoreTasks targetTask) {
		if (StringUtils.isNotBlank(sourceTask.getTargetPath())
				&& ! Strings.CS.equals(sourceTask.getTargetPath(), targetTask.getTargetPath())
		) {
			targetTask.setTargetPath(sourceTask.getTargetPath());
			targetTask.setOriginal(Boolean.FALSE);
		} else if (StringUtils.isBlank(sourceTask.getTargetPath())) {
			/*
			 * If there is no target path and there are no restoreOptions or
			 * restoreOptions.isRestoreToOriginalPath is set, we restore to the
			 * original location. Otherwise we set the target path from "restoreToPath".
			 */
			boolean isRestoreToOriginalPath = sourceTask.getRestoreOptions() == null
					|| sourceTask.getRestoreOptions().isRestoreToOriginalPath();

			if (isRestoreToOriginalPath) {
				/*
				 * UNIX: special case all, use empty string
				 */
				if ("all".equalsIgnoreCase(targetTask.getResult().getSource())) {
					targetTask.setTargetPath("");
				} else {
					targetTask.setTargetPath("/");
				}
				targetTask.setOriginal(Boolean.TRUE);
			} else if (sourceTask.getRestoreOptions() != null) {
				String restoreToPath = sourceTask.getRestoreOptions().getRestoreToPath();
				restoreToPath = restoreToPath.replace('\\', '/'); // Normalize
				targetTask.setTargetPath(restoreToPath);
				targetTask.setOriginal(Boolean.FALSE);
			}
		}
	}

	@Override
	public Integer count(final RestoresFilter filter) throws ServiceException {
		return getDaos().getService(RestoreResultsDaoServer.class).count(filter);
	}

	@Override
	public Integer countTasks(RestoreTasksFilter filter) throws ServiceException {
		return getDaos().getService(RestoreTasksDaoServer.class).count(filter);
	}

	@Override
	public List<HwDrives> getDrives(String resultId) throws ServiceException {
		assert StringUtils.isNotBlank(resultId);
		RestoreResults result = get(resultId);
		if (result != null) {
			HwDrives drive = getDaos().getService(HwDrivesDaoServer.class).get(result.getDriveNum());
			return drive != null
					? List.of(drive)
					: null;
		}
		throw new ObjectNotFoundException("restore result", resultId);
	}

	@Override
	public String deleteByNameOrId(String nameOrId) throws ServiceException {
		return deleteTask(nameOrId, DeleteTaskDto.builder().withForceRemove(false).build());
	}

	@Override
	public List<DependenciesDto> getTaskDependencies(String name) throws ServiceException {
		assert StringUtils.isNotEmpty(name);
		return getTaskDependencies(name, true);
	}

	@Override
	public List<DependenciesDto> getTaskDependencies(String name, Boolean isRoot) throws ServiceException {
		assert StringUtils.isNotEmpty(name);
		RestoreTasks restoreTask = getTask(name);
		if (restoreTask == null) {
			throw new ObjectNotFoundException("restore task", name);
		}
		final List<DependenciesDto> ret = new ArrayList<>();
		List<RestoreTasks> restoreTasks = new ArrayList<>();
		List<TaskEvents> backupTaskEvents = new ArrayList<>();
		Tasks backupTask = new Tasks();
		restoreTasks.add(restoreTask);
		List<RestoreEvents> restoreEvents = getDaos().getService(RestoreEventsDaoServer.class).getRestoreEventsForRestoreTasks(restoreTasks);
		if (restoreTask.getResult().getTask() != null) {
			backupTask = getDaos().getService(TasksDaoServer.class).get(restoreTask.getResult().getTask());
		}
		if (backupTask != null) {
			backupTaskEvents.addAll(getDaos().getService(BackupEventsServiceServer.class).getBackupEventsForBackupTask(backupTask));
		}
		DependenciesDto dto = DependenciesDto.builder()
				.withPk(restoreTask.getPK())
				.withLabel(StringUtils.isNotBlank(restoreTask.getName()) ? restoreTask.getName() : String.valueOf(restoreTask.getPK()))
				.withType("RestoreTask")
				.build();
		if (CollectionUtils.isNotEmpty(restoreEvents)) {
			restoreEvents.forEach(re-> dto.getDependencies().add(DependenciesDto.builder()
					.withPk(re.getPK().toString())
					.withLabel(StringUtils.isNotBlank(re.getName()) ? re.getName() : String.valueOf(re.getPK()))
					.withType("RestoreEvent")
					.withSchedule(getScheduleForEvent(re.getScheduleName()))
					.build())
			);
		}
		if (CollectionUtils.isNotEmpty(backupTaskEvents)) {
			backupTaskEvents.forEach((t)-> dto.getDependencies().add(DependenciesDto.builder()
					.withPk(t.getPK().toString())
					.withLabel(StringUtils.isNotBlank(t.getName()) ? t.getName() : String.valueOf(t.getPK()))
					.withType("BackupEvent")
					.withSubType(t.getFdiType().toString())
					.withSchedule(getScheduleForEvent(t.getScheduleName()))
					.build())
			);
		}
		ret.add(dto);
		return ret;
	}

	/**
	 * Any ServiceException yields null, so one missing schedule leaves the dependency entry
	 * without a schedule instead of failing the whole listing.
	 */
	private Schedules getScheduleForEvent(final String scheduleName) {
		try {
			Schedules schedule = getDaos().getService(SchedulesServiceServer.class).get(scheduleName);
			return schedule;
		} catch (ServiceException e) {
			return null;
		}
	}
}
