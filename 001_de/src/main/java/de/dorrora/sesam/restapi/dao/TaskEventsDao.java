/*
 * Reads and writes task events, each of which binds either one task or a task group to a schedule
 * and a media pool. On reads, get replaces the stored task reference with the full task, or with
 * the task group when the group flag is set. persist first resolves every referenced object by its
 * key, failing on unknown keys. It then updates an existing id, or, when the id is null,
 * generateTaskEvent builds a new event: shared id, name, schedule if missing, term, defaults, then
 * insert. The immediateBackup overloads build immediate events and send them through persist.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.gui.server.communication.dto.FileRow;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.OnlineMode;
import de.dorrora.sesam.restapi.dao.filter.TaskEventsFilter;
import de.dorrora.sesam.restapi.dao.param.DirListParam;
import de.dorrora.sesam.restapi.dto.converter.CfdiType;
import de.dorrora.sesam.restapi.exception.IllegalParameterException;
import de.dorrora.sesam.restapi.exception.ObjectNotFoundException;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.mapper.ClientsMapper;
import de.dorrora.sesam.restapi.mapper.DataStoresMapper;
import de.dorrora.sesam.restapi.mapper.HwDrivesMapper;
import de.dorrora.sesam.restapi.mapper.MediaPoolsMapper;
import de.dorrora.sesam.restapi.mapper.SchedulesMapper;
import de.dorrora.sesam.restapi.mapper.TaskEventsMapper;
import de.dorrora.sesam.restapi.mapper.TaskGroupRelationsMapper;
import de.dorrora.sesam.restapi.mapper.TaskGroupsMapper;
import de.dorrora.sesam.restapi.mapper.TaskTypesMapper;
import de.dorrora.sesam.restapi.mapper.TasksMapper;
import de.dorrora.sesam.restapi.mapper.TermsMapper;
import de.dorrora.sesam.restapi.mapper.example.TaskEventsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Provide a REST communication interface to get and persist TaskEvents.
 * 
 */
@Service("taskEventsDao")
@RestDao(alias="taskEvents")
public class TaskEventsDao extends GenericLongDao<TaskEvents, TaskEventsExample> {

	/**
	 * Set by the injected setter, which also registers it with the base class; used directly for
	 * max-id, count and selective writes.
	 */
	private TaskEventsMapper taskEventsMapper;
	@Autowired
	private ClientsMapper clientsMapper;
	@Autowired
	private DataStoresMapper dataStoresMapper;
	@Autowired 
	private TasksMapper tasksMapper;
	@Autowired
	private TasksDao tasksDao;
	@Autowired
	private TaskGroupsMapper taskGroupsMapper;
	@Autowired
	private TaskGroupsDao taskGroupsDao;
	@Autowired
	private TaskGroupRelationsMapper taskGroupRelationsMapper; 
	@Autowired
	private TaskTypesMapper taskTypesMapper;
	@Autowired
	private SchedulesMapper schedulesMapper;
	@Autowired
	private TermsMapper termsMapper;
	@Autowired
	private MediaPoolsMapper mediaPoolsMapper;
	@Autowired
	private HwDrivesMapper hwDrivesMapper;
	@Autowired
	private SchedulesDao scheduleDao;
	@Autowired
	private TermsDao termsDao;
	@Autowired
	private TaskGroupRelationsDao taskGroupRelationsDao;
	/**
	 * Generated events are named from their id, e.g. id 42 becomes "plan_42".
	 */
	private final String NAME_PREFIX = "plan_";
	/**
	 * generateTaskGroup prepends this to a client name, e.g. client "srv1" gives group "tg-srv1".
	 */
	private final String TASK_GROUP_PREFIX = "tg-";
		
	@Autowired
	public void setTaskEventsMapper(TaskEventsMapper mapper) {
		this.taskEventsMapper = mapper;
		super.setMapper(taskEventsMapper, TaskEventsExample.class);
	}
	
	@Override
	public TaskEvents get(Long id) {
		TaskEvents entity = super.get(id);
		// Group events keep the group's name in the task reference, so that name is looked up as a
		// task group. Afterwards exactly one of task and taskGroup is set.
		if (entity != null && entity.getTask() != null && entity.getTask().getName() != null) {
			if (entity.getGrpFlag()) {
				entity.setTaskGroup(taskGroupsDao.get(entity.getTask().getName()));
				entity.setTask(null);
			}
			else {
				entity.setTaskGroup(null);
				entity.setTask(tasksDao.get(entity.getTask().getName()));
			}
		}
		
		return entity;
	}
	@Override
	@Transactional
	public TaskEvents persist(TaskEvents taskEvent) throws ServiceException {
		// At least one target is required; this exception comes from java.security and is
		// unchecked.
		if (taskEvent.getTask() == null && taskEvent.getTaskGroup() == null) {
			throw new InvalidParameterException("either taskEvent.task or taskEvent.taskGroup must be set");
		}
		// The task is resolved only when it carries a name. The other references below are
		// resolved whenever they are present, and each unknown key throws ObjectNotFoundException
		// naming the field and the key.
		if (taskEvent.getTask() != null && taskEvent.getTask().getName() != null) {
			String taskName = taskEvent.getTask().getName();
			taskEvent.setTask(tasksMapper.selectByPrimaryKey(taskName));
			if (taskEvent.getTask() == null) {
				throw new ObjectNotFoundException("taskEvent.task", taskName);
			}
		}
		if (taskEvent.getTaskGroup() != null) {
			String grpName = taskEvent.getTaskGroup().getName();
			taskEvent.setTaskGroup(taskGroupsMapper.selectByPrimaryKey(grpName));
			if (taskEvent.getTaskGroup() == null) {
				throw new ObjectNotFoundException("taskEvent.taskGroup", grpName);
			}
		}
		if (taskEvent.getSchedule() != null) {
			String scheduleName = taskEvent.getSchedule().getName();
			taskEvent.setSchedule(schedulesMapper.selectByPrimaryKey(scheduleName));
			if (taskEvent.getSchedule() == null) {
				throw new ObjectNotFoundException("taskEvent.schedule", scheduleName);
			}
		}
		if (taskEvent.getMediaPool() != null) {
			String mpName = taskEvent.getMediaPool().getName();
			taskEvent.setMediaPool(mediaPoolsMapper.selectByPrimaryKey(mpName));
			if (taskEvent.getMediaPool() == null) {
				throw new ObjectNotFoundException("taskEvent.mediaPool", mpName);
			}
		}
		if (taskEvent.getDrive() != null) {
			Long driveId = taskEvent.getDrive().getId();
			taskEvent.setDrive(hwDrivesMapper.selectByPrimaryKey(driveId));
			if (taskEvent.getDrive() == null) {
				throw new ObjectNotFoundException("taskEvent.drive", driveId);
			}
		}
		if (taskEvent.getIface() != null) {
			String iName = taskEvent.getIface().getName();
			// The interface is looked up among those of the resolved drive's client, so it relies
			// on the drive having been resolved just above.
			taskEvent.setIface(clientsMapper.selectInterface(taskEvent.getDrive().getClient(), iName));
			if (taskEvent.getIface() == null) {
				throw new ObjectNotFoundException("taskEvent.iface", iName);
			}
		}
		if (taskEvent.getDataMover() != null) {
			Long dataMoverId = taskEvent.getDataMover().getId();
			taskEvent.setDataMover(clientsMapper.selectByPrimaryKey(dataMoverId));
			if (taskEvent.getDataMover() == null) {
				throw new ObjectNotFoundException("taskEvent.dataMover", dataMoverId);
			}
		}
		
		// A non-null id means an update, and a row with that id must already exist.
		if (taskEvent.getId() != null) {
			// update entity
			if (this.get(taskEvent.getId()) == null) {
				throw new ObjectNotFoundException("taskEvent", taskEvent.getId().toString());
			}
			// Validation runs only after all references have been replaced by stored records.
			validate(taskEvent);
				
			if (taskEvent.getGrpFlag() != null) {
				if (taskEvent.getGrpFlag()) {
					taskEvent.setTaskGroup(taskEvent.getTaskGroup());
				}
				else {
					taskEvent.setTask(taskEvent.getTask());
				}
			}
			// The selective update writes only the fields that are set on the event.
			taskEventsMapper.updateByPrimaryKeySelective(taskEvent);
		} else {
			// generate entity
			generateTaskEvent(taskEvent);
		}
		return taskEvent;
	}

	/**
	 * Returns the group named prefix plus client name, inserting it with a fixed comment when it
	 * is missing, so repeated calls reuse one group.
	 */
	private TaskGroups generateTaskGroup(String clientName) {
		TaskGroups taskGroup = taskGroupsMapper.selectByPrimaryKey(TASK_GROUP_PREFIX+clientName);
		if (taskGroup == null) {
			taskGroup = new TaskGroups();
			String taskGroupName = TASK_GROUP_PREFIX+clientName;
			taskGroup.setName(taskGroupName);
			taskGroup.setUsercomment("automatically generated by UI");
			taskGroupsMapper.insert(taskGroup);
		}
		return taskGroup;
	}

	private void generateTaskEvent(TaskEvents taskEvent)
			throws ServiceException {
		// Checked before any id is taken, so a rejected event consumes nothing.
		if (taskEvent.getMediaPool() == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "task_events.media_pool");
		}
		
		// next free id, shared by terms and task events
		
		Long termsMaxId = termsMapper.selectMaxId();
		// An empty table yields a null max, which is counted as 0.
		if (termsMaxId == null) {termsMaxId = 0L;}
		Long taskEventsMaxId = taskEventsMapper.selectMaxId();
		if (taskEventsMaxId == null) {taskEventsMaxId = 0L;}
		// e.g. terms max 10 and events max 7 give id 11; both tables empty give id 1.
		taskEvent.setId(Math.max(termsMaxId, taskEventsMaxId)+1);
		taskEvent.setName(NAME_PREFIX + String.valueOf(taskEvent.getId()));
		taskEvent.setExec(true);

		Schedules schedule = taskEvent.getSchedule();
		// Without a schedule, one is generated from the task's client name and task name. It is an
		// immediate schedule when the immediate flag is set and a weekly one otherwise. A group
		// event has no task, so the group's name stands in for both.
		if (schedule == null) {
		//define a schedule if none is given
			String clientName = taskEvent.getTask() != null ? taskEvent.getTask().getClient().getName() : taskEvent.getTaskGroup().getName();
			String taskName = taskEvent.getTask() != null ? taskEvent.getTask().getName() : taskEvent.getTaskGroup().getName();
			try {
				if (taskEvent.getImmediateFlag()) {
					schedule = scheduleDao.generateImmediateSchedule(clientName, taskName);
				} else {
					schedule = scheduleDao.generateWeeklySchedule(clientName, taskName);
				}
			} catch (DatatypeConfigurationException e) {
				e.printStackTrace();
			}
			// Stored on the event before the term is built, because generateTerm is passed
			// taskEvent.getSchedule().
			taskEvent.setSchedule(schedule);
		}
		Terms term = termsDao.generateTerm(taskEvent.getId(), taskEvent.getSchedule());
		// The schedule used here is either the given one or the generated one; its execution list
		// is created on first use and the new term is appended to it.
		List<Terms> executionList = schedule.getExecution();
		if (executionList == null) {
			executionList = new ArrayList<>();
			schedule.setExecution(executionList);
		}
		executionList.add(term);

//define the task or task group
		if (taskEvent.getGrpFlag() != null && taskEvent.getGrpFlag()) {
			taskEvent.setTaskGroup (taskEvent.getTaskGroup());
		}
		else {
			taskEvent.setTask(taskEvent.getTask());
			taskEvent.setGrpFlag(false);
		}

		// New events get fixed defaults: priority 0, not suppressed, full backup in hot online
		// mode, and for a task event the first interface listed for the task's client. A group
		// event has no task and so gets no interface.
		taskEvent.setPriority(0L);
		taskEvent.setSuppress(false);
		CfdiType fdiType = new CfdiType(Cfdi.FULL,OnlineMode.HOT);
		taskEvent.setFdiType(fdiType);
		if (taskEvent.getTask() != null) {
			List<Interfaces> interfacesList = clientsMapper.selectInterfacesByClient(taskEvent.getTask().getClient());
			taskEvent.setIface(interfacesList.get(0));
		}
		
		// Validation follows the defaults, so the generated fields are checked as well.
		validate(taskEvent);		
			
		// The id was just computed as one past both maxima, so normally the row is inserted; it is
		// updated only if a row with that id already exists.
		TaskEvents entity = taskEventsMapper.selectByPrimaryKey(taskEvent.getId());
		if (entity == null) {
			taskEventsMapper.insertSelective(taskEvent);
		} else {
			taskEventsMapper.updateByPrimaryKeySelective(taskEvent);
		}	
	}
	
	@RestMethod(description="count the currently available entities")
	public int count() {
		// A null example counts all task events.
		return taskEventsMapper.countByExample(null);
	}
	
	@RestMethod(description="port from CommandRestlet.LIST_DIR")
	public List<FileRow> dirList(TaskEvents backupPlan, DirListParam param) {
		List<FileRow> result = new ArrayList<>();
		return result;
	}
	
	/**
	 * persist sees no id here, so generateTaskEvent assigns the id, the plan_ name, an immediate
	 * schedule (none is set) and the defaults.
	 */
	public TaskEvents immediateBackup(Tasks task, MediaPools mediaPool) throws ServiceException 
	{
		TaskEvents taskEvent = new TaskEvents();
		taskEvent.setName("immediate-" + task.getName() +"_" + System.currentTimeMillis());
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
		this.persist(taskEvent);
		
		return taskEvent;
	}

	public TaskEvents immediateBackup(TaskGroups taskGroup, MediaPools mediaPool) throws ServiceException 
	{
		TaskEvents taskEvent = new TaskEvents();
		taskEvent.setName("immediate-" + taskGroup.getName() +"_" + System.currentTimeMillis());
		taskEvent.setTaskGroup(taskGroup);
		taskEvent.setMediaPool(mediaPool);
		taskEvent.setImmediateFlag(true);
		// With the group flag set and no task, the generated schedule uses the group name as both
		// the client name and the task name.
		taskEvent.setGrpFlag(true);
		this.persist(taskEvent);
		
		return taskEvent;
	}

	
	
	/**
	 * Generate a TaskGroupRelation entity, which connects the TaskGrp to the 
	 * Task of the TaskEvent.
	 */
	private TaskGroupRelations generateTaskGroupRelation(TaskEvents taskEvent) throws ServiceException
	{
		TaskGroupRelations taskGroupRelation = new TaskGroupRelations();
		taskGroupRelation.setGroup(taskEvent.getTaskGroup());
		taskGroupRelation.setTask(taskEvent.getTask());
		// The relation gets order 0, and the object returned by the relations DAO is used in place
		// of the one built here.
		taskGroupRelation.setTaskOrder(0L);
		taskGroupRelation = taskGroupRelationsDao.persist(taskGroupRelation);
		return taskGroupRelation;
	}
	
	 public Long selectMaxPrio()
	 {
		return taskEventsMapper.selectMaxPrio();
	 }

	 public Long selectMaxId()
	 {
		// A NullPointerException thrown from the mapper call is swallowed, so callers must handle
		// a null result.
		Long retVal = null;
		try
	  	{
			retVal = taskEventsMapper.selectMaxId();
	  	} 
	  	catch (NullPointerException nue){}
		return retVal;
	 }
	 
	@RestMethod(description="get the taskEvents filtered")
	public List<TaskEvents> filter(TaskEventsFilter filter) throws ServiceException 
	{
		// Delegates to the base filter; the annotation exposes it as the REST list operation.
		return super.filter(filter);
	}
}
