/*
 * Manages restore tasks keyed by name. Before the generic persist, validate resolves each task's
 * result, client and drive to stored objects, generates a unique name when none is given, and
 * applies fixTask. Selection files listing the files to restore are written through RemoteExec.
 * Immediate runs create a schedule, a restore event and a term that share one id from
 * RemoteAccessNew. Reads go through fill, which swaps partial client and result references for
 * stored ones. All other DAOs come from the injected DaoAccessor.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.server.RemoteAccessNew;
import de.dorrora.sesam.gui.server.RemoteExec;
import de.dorrora.sesam.gui.server.RemoteIni;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.dto.ImmediateRestoreDto;
import de.dorrora.sesam.model.dto.TaskReferenceDto;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.RestoreMode;
import de.dorrora.sesam.model.type.RestoreModeType;
import de.dorrora.sesam.model.type.RestoreOptions;
import de.dorrora.sesam.model.type.RestoreTransaction;
import de.dorrora.sesam.model.type.RestoreTreeType;
import de.dorrora.sesam.model.type.RestoreType;
import de.dorrora.sesam.model.type.ResultFdiType;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.dao.filter.BaseFilter;
import de.dorrora.sesam.restapi.dao.filter.RestoreEventsFilter;
import de.dorrora.sesam.restapi.dao.filter.RestoreTasksFilter;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectInUseException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.RestoreTasksMapper;
import de.dorrora.sesam.restapi.mapper.example.RestoreEventsExample;
import de.dorrora.sesam.restapi.mapper.example.RestoreTasksExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Dao implementation for restore task handling<br>
 * extend GenericStringDao, because name is the primary key field<br>
 */
@Service("restoreTasksDao")
@RestDao(alias="restoreTasks")
public class RestoreTasksDao extends GenericStringDao<RestoreTasks, RestoreTasksExample> {

	/**
	 * Set by the setter, which also registers it with the generic base class.
	 */
	private RestoreTasksMapper restoreTasksMapper;
	/**
	 * Supplies every collaborating DAO; validate and createImmediate even reach this DAO through
	 * it, so those lookups pass through the overridden get.
	 */
	@Autowired
	private DaoAccessor daos;
	
	
	/**
	 * Source of the id shared by the schedule, event and term of an immediate restore; it can be
	 * replaced through setRemoteAccess.
	 */
	private RemoteAccessNew		remoteAccess	= new RemoteAccessNew(true);
	
	/**
	 * Writes the .sel selection files; it can be replaced through setRemoteExec.
	 */
	private RemoteExec          remoteExec      = new RemoteExec(true);
	
	@Autowired
	public void setRestoreTasksMapper(RestoreTasksMapper restoreTasksMapper) {
		this.restoreTasksMapper = restoreTasksMapper;
		super.setMapper(this.restoreTasksMapper, RestoreTasksExample.class);
	}

	@Override
	void validate(RestoreTasks entry) throws ServiceException {
		// If no task with this name is stored, the unnamed result stays and is resolved by find
		// below.
		if(entry.getResult()!=null && entry.getResult().getName()==null && entry.getName()!=null) {
			//we got a result and only it's id
			RestoreTasks rTasks = daos.getRestoreTasksDao().get(entry.getName());
			if(rTasks!=null) {
				entry.setResult(rTasks.getResult());
			}
		}
		if(entry.getResult()!=null) {
			// The result is replaced by its stored version. The client is taken from the result
			// only when the task has none, and the drive is taken from the result's drive when the
			// task has none.
			entry.setResult(daos.getResultsDao().find(entry.getResult()));
			if(entry.getClient()==null && entry.getResult().getClient()!=null) {
				entry.setClient(daos.getClientsDao().get(entry.getResult().getClient().getId()));
			}
			
			if(entry.getDrive()==null) {
				Long driveNumber = entry.getResult().getDrive().getId();
				entry.setDrive(daos.getHwDrivesDao().get(driveNumber));
			}
		}

		// The client is looked up by id first, and by name only when the id is null; a miss on
		// either throws ObjectNotFoundException. A client with neither id nor name is kept as
		// given.
		if(entry.getClient()!=null) {
			if(entry.getClient().getId()!=null) {
				Long clientId = entry.getClient().getId();
				entry.setClient(daos.getClientsDao().get(clientId));
				if(entry.getClient()==null) {
					throw new ObjectNotFoundException("task.client", clientId);
				}
			} else if(entry.getClient().getName()!=null) {
				String clientName = entry.getClient().getName();
				entry.setClient(daos.getClientsDao().getByName(clientName));
				if(entry.getClient()==null) {
					throw new ObjectNotFoundException("task.client", clientName);
				}
			}
			
			// A drive is required once a client is present; without one, the else branch throws
			// PARAMETER_MISSING for "drive".
			if(entry.getDrive()!=null) {
				Long driveNumberId = entry.getDrive().getId();
				entry.setDrive(daos.getHwDrivesDao().get(driveNumberId));
				if(entry.getDrive()==null) {
					throw new ObjectNotFoundException("drive", driveNumberId);
				}
				
				// Builds the name as task name + "-" + timestamp + "-counter" (the counter part is
				// left out while it is 0), capped at 49 characters by cutting the task name. For a
				// 20-character postfix the task name is cut to 29 characters. The counter rises
				// until get finds no task with that name. The timestamp is recomputed on each
				// pass, and the cut task name is kept for later passes.
				if(StringUtils.isEmpty(entry.getName())) {
					String taskName = entry.getResult().getTask().getName();
					final int MAX_LEN = 49;
					int counter = 0;
					for(;;) {
						String postfix = "-"+DateUtils.dateToFileNameStr(new Date())+(counter!=0 ? "-"+counter : "");
						if((taskName.length() + postfix.length()) > MAX_LEN) {
							taskName = taskName.substring(0, MAX_LEN-postfix.length());
						}
						if(this.get(taskName+postfix)==null) {
							entry.setName(taskName+postfix);
							break;
						} else {
							counter++;
						}
					}
					
					
				}
				if(entry.getMakeStamp()==null) {
					entry.setMakeStamp(new Date());
				}
				// The client is reloaded by id even after the lookup above; a name lookup has set
				// the id, so this also works for clients given by name.
				Clients client = daos.getClientsDao().get(entry.getClient().getId());
				if(client==null) {
					throw new ObjectNotFoundException("Clients", entry.getClient().getId());
				}
				entry.setClient(client);
				
			} else {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "drive");
			}
			
			// fixTask runs before the generic validation, so derived fields such as genmode and
			// userName are already set when it checks the entry.
			this.fixTask(entry);
			
			super.validate(entry);
		} else {
			// A task without a client is rejected, even when a result was supplied.
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "client");
		}
	}
	
	/**
	 * Builds a task that is not yet stored: its name is the task name + "-" + timestamp, with no
	 * length cap or uniqueness check, unlike validate. It restores fully with a deep tree in
	 * overwrite mode to the result's source path. The caller must persist it.
	 * ObjectNotFoundException is thrown when the result name is unknown.
	 */
	@RestMethod(description = "Generate a new restore task object based on a result", isGet=false)
	public RestoreTasks generate(String resultName) throws ServiceException {

		Results result = daos.getResultsDao().get(resultName);

		if (result == null) {
			throw new ObjectNotFoundException("Result", resultName);
		}
		
		String timeStamp = DateUtils.dateToFileNameStr(new Date());

		// The backup task of the result supplies the client, the name prefix and the user name.
		Tasks task = this.daos.getTasksDao().get(result.getTask().getName());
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
		restoreTask.setType(new RestoreOptions(RestoreType.FULL, RestoreTransaction.RECOVER));
		restoreTask.setTreeType(RestoreTreeType.DEEP);
		restoreTask.setMode(new RestoreModeType(RestoreMode.OVERWRITE));
		restoreTask.setUserName(task.getUserName());
		
		this.fixTask(restoreTask);

		return restoreTask;
	}

	/**
	 * Reloads the result by name. A FULL result turns genmode off. A VM-server client forces full
	 * recover, deep tree and overwrite, replacing whatever the caller set. A missing user name
	 * defaults to the JVM's user.name.
	 */
	private void fixTask(RestoreTasks restoreTask) throws ServiceException {
		Clients client = restoreTask.getClient();
		//FIXME has the get to be called, can't the result be retrieved from the task?
		Results result = daos.getResultsDao().get(restoreTask.getResult().getName());
		
		if(result.getFdiType().getType() == ResultFdiType.FULL) {
			restoreTask.setGenmode(false);
		}

		if(client!=null && Boolean.TRUE.equals(client.getIsVmServer())) {
			restoreTask.setType(new RestoreOptions(RestoreType.FULL, RestoreTransaction.RECOVER));
			restoreTask.setTreeType(RestoreTreeType.DEEP);
			restoreTask.setMode(new RestoreModeType(RestoreMode.OVERWRITE));
		}

		if (restoreTask.getUserName() == null) {
			restoreTask.setUserName(System.getProperty("user.name"));
		}

	}

	/**
	 * A null date means now. One unique id serves as the schedule name suffix, the event id and
	 * the term id. The term window runs from date to date plus 6 hours, so a 10:00 start ends at
	 * 16:00. The event gets the highest priority the restore events DAO reports.
	 */
	private Terms createAndPersistEntriesForImmediateRestore(RestoreTasks restoreTask, Date date) throws ServiceException {
		if (date == null) {
			date = new Date();
		}

		Long id = remoteAccess.getUniqueLongId();

		Schedules schedule = new Schedules();
		schedule = daos.getSchedulesDao().generateImmediateSchedule(null);
		// Appending the id makes the schedule name unique for each call.
		schedule.setName(schedule.getName() + id);
		daos.getSchedulesDao().create(schedule);

		RestoreEvents restoreEvent = new RestoreEvents();
		restoreEvent.setId(id);
		restoreEvent.setSchedule(schedule);
		restoreEvent.setRestoreTask(restoreTask);
		restoreEvent.setPriority(daos.getRestoreEventsDao().getMaxPrio());
		restoreEvent.setOwner(System.getProperty("user.name"));
		daos.getRestoreEventsDao().persist(restoreEvent);

		Terms term = new Terms();
		term.setEventType(EventType.RESTORE);
		term.setId(id);
		term.setSchedule(schedule);
		term.setNextExec(date);
		Date nextEnd = DateUtils.addHoursToDate(date, 6);
		term.setNextEnd(nextEnd);
		daos.getTermsDao().create(term);
		
		// The term is added to the schedule's in-memory execution list after it is stored, so the
		// returned object graph reflects it.
		restoreEvent.getSchedule().getExecution().add(term);
		
		return term;
	}

	/**
	 * 
	 * @return count available entries
	 */
	@RestMethod(description = "count the currently available entities")
	public int count() {
		// A null example has no criteria, so all restore tasks are counted.
		return this.restoreTasksMapper.countByExample(null);
	}
	
	
	/**
	 * Skips rows without a name and sorts by the r_task column.
	 */
	public List<RestoreTasks> getAllOrderedByRTask() {
		Example<RestoreTasksExample> example = new Example<RestoreTasksExample>(RestoreTasksExample.class);
		example.createCriteria().andNameIsNotNull();
		example.setOrderByClause("r_task");
		return this.restoreTasksMapper.selectByExample(example);
	}
	
	
	/**
	 * persist runs validate first, so the name may be generated before scheduling. A null start is
	 * replaced by the current time.
	 */
	@RestMethod(description = "Persist a restore task and implicit execute it implicitly at the given start date")
	public RestoreTasks persistAndExec(RestoreTasks restoreTask, Date start) throws ServiceException {
		persist(restoreTask);
		createAndPersistEntriesForImmediateRestore(restoreTask, start);
		return restoreTask;
	}

	public RestoreTasks persist(RestoreTasks restoreTask, String selectedFiles) throws ServiceException {
		persist(restoreTask);
		createSelFile(restoreTask, selectedFiles);
		return restoreTask;
	}

	public RestoreTasks persistAndExec(RestoreTasks restoreTask, String selectedFiles, Date start) throws ServiceException {
		persist(restoreTask);
		createSelFile(restoreTask, selectedFiles);
		createAndPersistEntriesForImmediateRestore(restoreTask, start);
		return restoreTask;
	}

	public void setRemoteExec(RemoteExec remoteExec) {
		this.remoteExec = remoteExec;
	}
	
	/**
	 * Names containing '/' or '\\' are refused with false, so the file cannot land outside the
	 * selection directory. Otherwise the selection text is written to the path from
	 * makeSelFileName.
	 */
	public boolean createSelFile(RestoreTasks restoreTask, String selectedFiles) {
		if (!isPlainFileName(restoreTask.getName())) {
			return false;
		}
		return remoteExec.writeFile(makeSelFileName(restoreTask.getName()), selectedFiles, false);
	}
	
	/**
	 * A null name counts as plain.
	 */
	private boolean isPlainFileName(String name) {
		return name == null || (name.indexOf('/') < 0 && name.indexOf('\\') < 0);
	}
	
	/**
	 * The directory comes from the PATHES/gv_rw_sel entry and is joined directly to the name, so
	 * the configured value needs its own trailing separator: "<dir>/" + "t1" gives "<dir>/t1.sel".
	 */
	private String makeSelFileName(String name) {
	    StringBuffer urlBuf = new StringBuffer();
	    String selDir = "";
	    RemoteIni remoteIni = RemoteIni.getInstance();
	    selDir = remoteIni.get("PATHES", "gv_rw_sel");
	    urlBuf.append(selDir);
	    urlBuf.append(name);
	    urlBuf.append(".sel");
	    return urlBuf.toString();
	}
	
	/**
	 * Rename a restore task
	 */
	public Boolean rename(String original, String name) {
		this.restoreTasksMapper.rename(original, name);
		return true;
	}
	
	
	/**
	 * With rtask true, only top-level tasks match (r_task not '*' and no parent_task). With false,
	 * only tasks with a parent match. With null, no condition is added. The base post-processing
	 * runs after these criteria are added.
	 */
	@Override
	protected void postProcessFilterQuery(BaseFilter filter, Example<RestoreTasksExample> example, RestoreTasksExample criteria) {
		
		if(filter instanceof RestoreTasksFilter) {
			RestoreTasksFilter cfilter = (RestoreTasksFilter)filter;
			if(cfilter.getRtask()!=null) {
				if(cfilter.getRtask()) {
					criteria.addCustomCriterion("r_task != '*' AND parent_task is null");
				} else {
					criteria.andParentTaskIsNotNull();
				}
			}
		}
		
		
		super.postProcessFilterQuery(filter, example, criteria);
	}

	@RestMethod(description="get the tasks filtered")
	public List<RestoreTasks> filter(RestoreTasksFilter filter) throws ServiceException {
		// Each task is enriched through fill so clients see full client and result objects.
		List<RestoreTasks> result = super.filter(filter);
		for (RestoreTasks entity : result) {
			this.fill(entity);
		}

		return result;
	}

	@Override
	@Transactional
	@RestMethod(isGet=true, description="Removing a restore task")
	public boolean remove(String name) throws ServiceException {
		return super.remove(name);
	}

	/**
	 * The restore result comes before the task is persisted, the selection file after it. A schedule,
	 * event and term are created only when isStart is set; they share one id and a 6-hour window.
	 * Otherwise only the task is stored.
	 */
	@Transactional
	@RestMethod(description = "Immediate start of a restore, normally triggered by the restore wizard")
	public RestoreTasks immediateStart(ImmediateRestoreDto event) throws ServiceException {
		//insert restore results on the fly
		RestoreResults restoreResult = event.getRestoreResult();
		if (restoreResult != null) {
			daos.getRestoreResultsDao().persist(restoreResult);
		}
		
		RestoreEvents restoreEvent = event.getRestoreEvent();

		String selectedFiles = event.getSelectedFiles();
		// persist validates the task and may generate its name; the selection file and the event
		// both use the returned task.
		RestoreTasks restoreTask = persist(restoreEvent.getRestoreTask());
		if (!org.apache.commons.lang.StringUtils.isEmpty(selectedFiles)) {
			createSelFile(restoreTask, selectedFiles);
		}
		Date date = new Date();
		Date nextEnd = DateUtils.addHoursToDate(date, 6);

		// The id is drawn even when isStart is false, in which case it goes unused.
		Long id = remoteAccess.getUniqueLongId();

		Schedules schedule = new Schedules();
		if (event.isStart()) {
			schedule = daos.getSchedulesDao().generateImmediateSchedule(null);
			schedule.setName(schedule.getName() + id);
			// The stored schedule returned by persist is kept, so both the event and the term
			// refer to it.
			schedule = daos.getSchedulesDao().persist(schedule);
			restoreEvent.setSchedule(schedule);
		}

		if (event.isStart()) {
			restoreEvent.setId(id);
			restoreEvent.setRestoreTask(restoreTask);
			restoreEvent.setImmediateFlag(true);
			// date and nextEnd are computed once, so the event and the term share exactly the same
			// 6-hour window.
			restoreEvent.setDateStart(new RelativeDate(date));
			restoreEvent.setDateEnd(new RelativeDate(nextEnd));
			restoreEvent.setExec(true);
			restoreEvent.setName("event_" + String.valueOf(id));

			daos.getRestoreEventsDao().insert(restoreEvent);
		}

		if (event.isStart()) {
			Terms term = new Terms();
			term.setEventType(EventType.RESTORE);
			term.setId(id);
			term.setSchedule(schedule);
			term.setNextExec(date);
			term.setNextEnd(nextEnd);

			daos.getTermsDao().create(term);
		}

		return restoreTask;
	}
	
	@Transactional
	@RestMethod(description = "Insert restoretask with restoreresult with sel file creation")
	public RestoreTasks insertRestoreTaskWithResults(ImmediateRestoreDto event) throws ServiceException {
		RestoreResults restoreResult = event.getRestoreResult();
		if (restoreResult != null) {
			daos.getRestoreResultsDao().persist(restoreResult);
		}
		
		RestoreEvents restoreEvent = event.getRestoreEvent();
		String selectedFiles = event.getSelectedFiles();
		RestoreTasks restoreTask = persist(restoreEvent.getRestoreTask());
		if (!org.apache.commons.lang.StringUtils.isEmpty(selectedFiles)) {
			createSelFile(restoreTask, selectedFiles);
		}
			
		return restoreTask;
	}
	
	@Transactional
	@RestMethod(description = "Immediate start of a restoretask")
	public RestoreEvents createImmediate(RestoreTasks restoreTasks) throws ServiceException {
		if(daos.getRestoreTasksDao().get(restoreTasks.getName())!=null) {
			throw new ObjectInUseException("restoretasks", restoreTasks.getName());
		}
		
		RestoreEvents restoreEvents = new RestoreEvents();
		restoreTasks = daos.getRestoreTasksDao().create(restoreTasks);
		restoreEvents.setRestoreTask(restoreTasks);
		
		restoreEvents = daos.getRestoreEventsDao().createStart(restoreEvents);
		
		return restoreEvents;
	}
	
	/**
	 * A client with an id is replaced by its stored version when one is found; a client without an
	 * id is cleared to null. A result is replaced only if a stored one with that name exists;
	 * otherwise the partial reference stays.
	 */
	private void fill(RestoreTasks entity) throws ServiceException {
		if(entity!=null) {
			//pull Client, if necessary
			if(entity.getClient()!=null && entity.getClient().getId()!=null) {
				Clients client = this.daos.getClientsDao().get(entity.getClient().getId());
				if(client!=null) {
					entity.setClient(client);
				}
			} else {
				entity.setClient(null);
			}
			
			//pull result, if available
			if(entity.getResult()!=null) {
				Results cur = this.daos.getResultsDao().get(entity.getResult().getName());
				if(cur!=null) {
					entity.setResult(cur);
				}
			}
		}
	}

	@Override
	public RestoreTasks get(String id) throws ServiceException {
		// A missing task stays null, since fill does nothing for null.
		RestoreTasks entity = super.get(id);
		this.fill(entity);
		return entity;
	}
	
	@RestMethod(isGet=true, description = "Remove a restoretask with all dependencies")
	@Transactional
	public boolean forceRemove(RestoreTasks restoreTask) throws ServiceException {
		if(restoreTask==null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.OBJECT_IS_NULL, "task");
		}
		
		if(restoreTask.getName()==null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.OBJECT_IS_NULL, "task.name");
		}
		
		//remove task from events list
		Example<RestoreEventsExample> taskEventsExample = new Example<RestoreEventsExample>(RestoreEventsExample.class);
		taskEventsExample.createCriteria().andRestoreTaskNameEqualTo(restoreTask.getName());
		List<RestoreEvents> taskEventsList = daos.getRestoreEventsDao().getByExample(taskEventsExample);
		for (RestoreEvents taskEvents : taskEventsList) {
			daos.getRestoreEventsDao().remove(taskEvents);
		}
		
		return super.remove(restoreTask.getName());
		
	};
	
	
	public void resetDataMover(String name) {
		this.restoreTasksMapper.resetDataMover(name);
	}
	
	/**
	 * Checks for the same name + ".sel" file under gv_rw_sel that createSelFile writes, but
	 * without its plain-name check.
	 */
	public boolean checkSelectionFile(String name) {
		String fileName = name + ".sel";
		return daos.getInfoService().checkFile("gv_rw_sel", fileName);
	}
	
	@de.dorrora.sesam.restapi.util.RestMethod(description = "find all dependencies to a given restoretask")
	public TaskReferenceDto getReferences(@RestParam("name") String name) throws ServiceException {
		TaskReferenceDto dto = new TaskReferenceDto();
		RestoreEventsFilter tefilter = new RestoreEventsFilter();
		tefilter.setTask(name);
		tefilter.maxResults = 15;
		dto.setRestoreEvents(this.daos.getRestoreEventsDao().filter(tefilter));
		
		if(!dto.isReferenced()) {
			dto = null;
		}
		return dto;
	}
	
	void setRemoteAccess(RemoteAccessNew remoteAccess) {
		this.remoteAccess = remoteAccess;
	}
	
}
