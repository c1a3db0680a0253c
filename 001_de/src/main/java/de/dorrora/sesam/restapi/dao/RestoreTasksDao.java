/*
 * Builds, stores and schedules restore tasks. generate derives an unsaved task from a backup
 * result, and persist resolves the client, derives a missing name, applies fixTask defaults,
 * validates and upserts by name. The persistAndExec variants then create a schedule, restore event
 * and term that share one id, so the task runs at the given start. The selectedFiles variants also
 * write the selection to "<sel dir><task name>.sel" through RemoteExec, after checking that the
 * path stays inside the selection directory.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.gui.client.wizard.RWStrings;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.server.RemoteExec;
import de.dorrora.sesam.gui.server.RemoteIni;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.model.type.RestoreMode;
import de.dorrora.sesam.model.type.RestoreTreeType;
import de.dorrora.sesam.model.type.RestoreType;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.dto.converter.PrePost;
import de.dorrora.sesam.restapi.exception.IllegalParameterException;
import de.dorrora.sesam.restapi.exception.ObjectNotFoundException;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.mapper.ClientsMapper;
import de.dorrora.sesam.restapi.mapper.RestoreTasksMapper;
import de.dorrora.sesam.restapi.mapper.example.RestoreTasksExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("restoreTasksDao")
@RestDao(alias = "restoreTasks")
public class RestoreTasksDao extends GenericStringDao<RestoreTasks, RestoreTasksExample> {
	private RestoreTasksMapper restoreTasksMapper;

	@Autowired
	private ClientsMapper clientsMapper;

	/**
	 * Prefix for the names of immediate-run schedules, read from the localized wizard strings. A
	 * numeric id is appended to it.
	 */
	private final String immediateScheduleName = RWStrings.getString("RestoreWizard.Sofort_637");

	@Autowired
	private ClientsDao clientsDao;

	@Autowired
	private ResultsDao resultsDao;

	@Autowired
	private TermsDao termsDao;

	@Autowired
	private TasksDao tasksDao;

	@Autowired
	private RestoreEventsDao restoreEventsDao;

	@Autowired
	private SchedulesDao schedulesDao;

	/**
	 * Writes the selection files. It can be replaced through setRemoteExec.
	 */
	private RemoteExec remoteExec = new RemoteExec();

	@Autowired
	public void setRestoreTasksMapper(RestoreTasksMapper restoreTasksMapper) {
		this.restoreTasksMapper = restoreTasksMapper;
		super.setMapper(restoreTasksMapper);
	}

	@Override
	@Transactional
	public RestoreTasks persist(RestoreTasks restoreTask) throws ServiceException {
		if (restoreTask.getClient() != null) {
			// A client is required. The client id is checked with the mapper first, and a missing
			// row throws before anything else runs.
			Long clientId = restoreTask.getClient().getId();
			restoreTask.setClient(clientsMapper.selectByPrimaryKey(clientId));
			if (restoreTask.getClient() == null) {
				throw new ObjectNotFoundException("restoreTask.client", clientId);
			}
			// An empty name becomes "<task name>-<timestamp>", taken from the result's task, so a
			// result with a task must already be set.
			if (StringUtils.isEmpty(restoreTask.getName())) {
				StringBuffer sb = new StringBuffer();
				sb.append(restoreTask.getResult().getTask().getName());
				sb.append("-");
				sb.append(DateUtils.dateToFileNameStr(new Date()));
				restoreTask.setName(sb.toString());
			}
			// The client is loaded again through ClientsDao so that the task carries the object
			// that DAO builds.
			Clients client = clientsDao.get(restoreTask.getClient().getId());
			if (client == null) {
				throw new ObjectNotFoundException("Clients", restoreTask.getClient().getId());
			}
			restoreTask.setClient(client);
		} else {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "restoreTask.client");
		}

		// fixTask runs before validate, so its defaults are part of what gets validated. The row
		// is then updated or inserted by name, and makeStamp is set only on insert.
		fixTask(restoreTask);
		validate(restoreTask);
		RestoreTasks entity = restoreTasksMapper.selectByPrimaryKey(restoreTask.getName());
		if (entity != null) {
			restoreTasksMapper.updateByPrimaryKey(restoreTask);
		} else {
			restoreTask.setMakeStamp(new Date());
			restoreTasksMapper.insert(restoreTask);
		}
		return restoreTask;
	}

	@RestMethod(description = "Generate a new restore task object based on a result", isGet = false)
	public RestoreTasks generate(String resultName) throws ServiceException {
		// The task is built in memory only and not stored. It is named "<task name>-<timestamp>",
		// restores the result's source path and defaults to full recover, deep tree and overwrite
		// mode.
		Results result = resultsDao.get(resultName);
		if (result == null) {
			throw new ObjectNotFoundException("Result", resultName);
		}
		String timeStamp = DateUtils.dateToFileNameStr(new Date());
		Tasks task = tasksDao.get(result.getTask().getName());
		RestoreTasks restoreTask = new RestoreTasks();
		StringBuffer sb = new StringBuffer();
		sb.append(task.getName());
		sb.append("-");
		sb.append(timeStamp);
		restoreTask.setName(sb.toString());
		restoreTask.setResult(result);
		restoreTask.setOriginal(true);
		restoreTask.setClient(task.getClient());

		restoreTask.setTargetPath(result.getSource());
		restoreTask.setDumpFlag(false);
		restoreTask.setrPrepost(new PrePost());
		restoreTask.setType(RestoreType.FULL_RECOVER);
		restoreTask.setTreeType(RestoreTreeType.DEEP);
		restoreTask.setMode(RestoreMode.OVERWRITE);
		restoreTask.setUserName(task.getUserName());
		fixTask(restoreTask);

		return restoreTask;
	}

	private void fixTask(RestoreTasks restoreTask) throws ServiceException {
		Clients client = restoreTask.getClient();
		// The result and its task are reloaded by name, so the task must already point to an
		// existing result.
		Results result = resultsDao.get(restoreTask.getResult().getName());
		Tasks task = tasksDao.get(result.getTask().getName());

		// Restores of a full backup turn generation mode off.
		if (result.getFdiType().getFdi() == Cfdi.FULL) {
			restoreTask.setGenmode(false);
		}

		// A client marked as VM server always gets full recover, deep tree and overwrite mode,
		// overriding what the caller chose.
		if (client != null && Boolean.TRUE.equals(client.getIsVmServer())) {
			restoreTask.setType(RestoreType.FULL_RECOVER);
			restoreTask.setTreeType(RestoreTreeType.DEEP);
			restoreTask.setMode(RestoreMode.OVERWRITE);
		}

		// default the owner to the user running this process
		if (restoreTask.getUserName() == null) {
			restoreTask.setUserName(System.getProperty("user.name"));
		}
	}

	@SuppressWarnings("unused")
	private Terms createAndPersistEntriesForImmediateRestore(RestoreTasks restoreTask, Date date) throws ServiceException {

		// A null start date means run now.
		if (date == null) {
			date = new Date();
		}
		// One id is shared by the schedule name, the restore event and the term, linking the three
		// records.
		long id = calculateNextID();
		String scheduleName = immediateScheduleName + "_" + id;

		Schedules schedule = new Schedules();
		String clientName = restoreTask.getClient().getName();
		String taskName = restoreTask.getResult().getName();
		
		try {
			// If this throws DatatypeConfigurationException, the stack trace is printed and the
			// empty Schedules built above is still named and persisted.
			schedule = schedulesDao.generateImmediateSchedule(clientName, taskName);
		} catch (DatatypeConfigurationException e) {
			e.printStackTrace();
		}
		schedule.setName(scheduleName);
		schedulesDao.persist(schedule);

		RestoreEvents restoreEvent = new RestoreEvents();
		restoreEvent.setId(id);
		restoreEvent.setSchedule(schedule);
		restoreEvent.setRestoreTask(restoreTask);
		restoreEvent.setPriority(restoreEventsDao.getMaxPrio());
		restoreEvent.setOwner(System.getProperty("user.name"));
		restoreEventsDao.persist(restoreEvent);

		Terms term = new Terms();
		term.setEventType(EventType.RESTORE);
		term.setId(id);
		term.setSchedule(schedule);
		term.setNextExec(date);
		// The term's window closes six hours after its start. For example, a 10:00 start ends at
		// 16:00.
		Date nextEnd = DateUtils.addHoursToDate(date, 6);
		term.setNextEnd(nextEnd);
		termsDao.persist(term);

		return term;
	}

	private long calculateNextID() {
		// Takes the larger of the next term id and the next restore event id, then increases it
		// until no schedule with the derived name exists. For example, term 12 and event 15 give
		// 15, and if "<prefix>_15" exists the result is 16.
		long curId = termsDao.getNextId();
		long nextId = restoreEventsDao.getNextId();
		if (nextId > curId) {
			curId = nextId;
		}
		// check no schedule exists
		while (schedulesDao.get(immediateScheduleName + "_" + curId) != null) {
			curId++;
		}

		return curId;
	}

	@RestMethod(description = "count the currently available entities")
	public int count() {
		return restoreTasksMapper.countByExample(null);
	}

	public List<RestoreTasks> getAllOrderedByRTask() {
		// Selects every task with a non-null name, ordered by the r_task column.
		Example<RestoreTasksExample> example = new Example<>(RestoreTasksExample.class);
		example.createCriteria().andNameIsNotNull();
		example.setOrderByClause("r_task");
		return restoreTasksMapper.selectByExample(example);
	}

	/**
	 * Persist a restore task and implicit execute it implicitly at the given date
	 */
	@RestMethod(description = "Persist a restore task and implicit execute it implicitly at the given start date")
	public RestoreTasks persistAndExec(RestoreTasks restoreTask, Date start) throws ServiceException {
		// The task is stored before the schedule entries are created, so the restore event refers
		// to a stored task.
		persist(restoreTask);
		createAndPersistEntriesForImmediateRestore(restoreTask, start);
		return restoreTask;
	}

	/**
	 * Persists a restore task and saves the selected files
	 * @param restoreTask to persist {@link RestoreTasks}
	 * @param selectedFiles as String
	 * @return {@link RestoreTasks}
	 * @throws ServiceException the error
	 */
	public RestoreTasks persist(RestoreTasks restoreTask, String selectedFiles) throws ServiceException {

		// The task is persisted before the file is written. A rejected path or a failed write then
		// throws IllegalParameterException after that persist call.
		persist(restoreTask);
		if (!createSelFile(restoreTask, selectedFiles)) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "selectedFiles");
		}
		return restoreTask;
	}

	public RestoreTasks persistAndExec(RestoreTasks restoreTask, String selectedFiles, Date start) throws ServiceException {

		persist(restoreTask);
		if (!createSelFile(restoreTask, selectedFiles)) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "selectedFiles");
		}
		createAndPersistEntriesForImmediateRestore(restoreTask, start);
		return restoreTask;
	}

	private boolean createSelFile(RestoreTasks restoreTask, String selectedFiles) {
		// Returns false when the file name leaves the selection directory or when the remote write
		// fails.
		String selFileName = makeSelFileName(restoreTask.getName());
		if (!isInSelDir(selFileName)) {
			return false;
		}
		return remoteExec.writeFile(selFileName, selectedFiles, false);
	}

	private boolean isInSelDir(String selFileName) {
		try {
			// The base is the parent of the name built from an empty task name. With a sel dir of
			// "/var/sel/", a task named "../x" gives "/var/x.sel", which falls outside "/var/sel"
			// and is rejected. A path that cannot be parsed also yields false.
			Path base = Paths.get(makeSelFileName("")).toAbsolutePath().normalize().getParent();
			Path target = Paths.get(selFileName).toAbsolutePath().normalize();
			return base != null && target.startsWith(base) && !target.equals(base);
		} catch (InvalidPathException e) {
			return false;
		}
	}

	public void setRemoteExec(RemoteExec remoteExec) {
		this.remoteExec = remoteExec;
	}

	private String makeSelFileName(String r_task) {
		StringBuffer urlBuf = new StringBuffer();
		String selDir = "";
		RemoteIni remoteIni = RemoteIni.getInstance();
		// The directory is read from the "Pathes" section of RemoteIni on every call. Nothing adds
		// a separator, so it must already end with one.
		selDir = remoteIni.get("Pathes", "gv_rw_sel");
		urlBuf.append(selDir);
		urlBuf.append(r_task);
		urlBuf.append(".sel");
		return urlBuf.toString();
	}

}
