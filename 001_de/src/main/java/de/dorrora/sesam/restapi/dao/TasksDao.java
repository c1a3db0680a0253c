/*
 * Serves task records to the REST layer: lookups by client, backup and restore results, a
 * drive-state query, an immediate-backup trigger and removal, mostly built as example criteria
 * queries on injected mappers. persist swaps the task's type, client and data mover references for
 * the stored rows and fails if any is missing. It then validates and updates or inserts depending
 * on whether a row with the task's name already exists. Removal has two levels: remove refuses
 * while group relations or task events still name the task, and forceRemove deletes those rows,
 * the terms keyed by the same event ids and finally the task. The tasks mapper arrives through
 * setTasksMapper so the generic base class works on the same instance.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.server.communication.DriveSTSFilter;
import de.dorrora.sesam.gui.server.communication.QueueManagerObj;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.exception.IllegalParameterException;
import de.dorrora.sesam.restapi.exception.ObjectNotFoundException;
import de.dorrora.sesam.restapi.exception.OperationNotPossibleException;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.mapper.ClientsMapper;
import de.dorrora.sesam.restapi.mapper.DataStoresMapper;
import de.dorrora.sesam.restapi.mapper.DriveGroupsMapper;
import de.dorrora.sesam.restapi.mapper.HwDrivesMapper;
import de.dorrora.sesam.restapi.mapper.MediaPoolsMapper;
import de.dorrora.sesam.restapi.mapper.RestoreResultsMapper;
import de.dorrora.sesam.restapi.mapper.ResultsMapper;
import de.dorrora.sesam.restapi.mapper.TaskEventsMapper;
import de.dorrora.sesam.restapi.mapper.TaskGroupRelationsMapper;
import de.dorrora.sesam.restapi.mapper.TaskTypesMapper;
import de.dorrora.sesam.restapi.mapper.TasksMapper;
import de.dorrora.sesam.restapi.mapper.TermsMapper;
import de.dorrora.sesam.restapi.mapper.example.RestoreResultsExample;
import de.dorrora.sesam.restapi.mapper.example.ResultsExample;
import de.dorrora.sesam.restapi.mapper.example.TaskEventsExample;
import de.dorrora.sesam.restapi.mapper.example.TaskGroupRelationsExample;
import de.dorrora.sesam.restapi.mapper.example.TasksExample;
import de.dorrora.sesam.restapi.mapper.example.TermsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("tasksDao")
@RestDao(alias = "tasks")
public class TasksDao extends GenericStringDao<Tasks, TasksExample> {

    /**
     * Injected through setTasksMapper rather than on the field, so that the same mapper is also
     * handed to the base class.
     */
    private TasksMapper tasksMapper;
    @Autowired
    private DataStoresMapper dataStoresMapper;
    @Autowired
    private HwDrivesMapper hwDrivesMapper;
    @Autowired
    private MediaPoolsMapper mediaPoolsMapper;
    @SuppressWarnings("unused")
    @Autowired
    private DriveGroupsMapper driveGroupsMapper;
    @Autowired
    private RestoreResultsMapper restoreResultsMapper;
    @Autowired
    private TaskEventsDao taskEventsDao;
    @Autowired
    private ResultsMapper resultsMapper;
    @Autowired
    private TaskTypesMapper taskTypesMapper;
    @Autowired
    private ClientsMapper clientsMapper;
    @Autowired
    private TaskGroupRelationsMapper taskGroupRelationsMapper;	
    @Autowired
    private TermsMapper termsMapper;
    @Autowired
    private TaskEventsMapper taskEventsMapper;

    /**
     * Both assignments are needed: this class uses tasksMapper directly, while the inherited
     * generic operations use the mapper passed to setMapper.
     */
    @Autowired
    public void setTasksMapper(final TasksMapper tasksMapper) {
        this.tasksMapper = tasksMapper;
        super.setMapper(tasksMapper);
    }

    @Override
    @Transactional
    public Tasks persist(final Tasks task) throws ServiceException {
        // The incoming references may carry only their keys, so each one is reloaded by key and
        // the reference on the task is overwritten; a key with no row raises
        // ObjectNotFoundException naming the field and the key.
        if ( task.getType() != null ){
            final String typeName = task.getType().getName();
            task.setType(taskTypesMapper.selectByPrimaryKey(typeName));
            if (task.getType() == null) {
                throw new ObjectNotFoundException("task.type", typeName);
            }
        }
        if (task.getClient() != null) {
            final Long clientId = task.getClient().getId();
            task.setClient(clientsMapper.selectByPrimaryKey(clientId));
            if (task.getClient() == null) {
                throw new ObjectNotFoundException("task.client", clientId);
            }
        }
        if (task.getDataMover() != null) {
            final Long dataMoverId = task.getDataMover().getId();
            task.setDataMover(clientsMapper.selectByPrimaryKey(dataMoverId));
            if (task.getDataMover() == null) {
                throw new ObjectNotFoundException("task.dataMover", dataMoverId);
            }
        }
        validate(task);
        // Update-or-insert is decided by the name alone: a task whose name has no row is inserted
        // as a new task rather than renaming an existing one.
        final Tasks entity = tasksMapper.selectByPrimaryKey(task.getName());
        if (entity != null) {
            tasksMapper.updateByPrimaryKey(task);
        } else {
            tasksMapper.insert(task);
        }
        // Returns the caller's object with the resolved type, client and data mover, not a row
        // read back after the write.
        return task;
    }

    @RestMethod(description = "count the currently available entities")
    public int count() {
        // A null example places no criteria, so every task row is counted.
        return tasksMapper.countByExample(null);
    }

    @RestMethod(description = "get the tasks of a client.")
    public List<Tasks> findByClient(@RestParam("clientId") final Long clientId) throws ServiceException {
        final Example<TasksExample> example = new Example<TasksExample>(TasksExample.class);
        example.createCriteria().andClientIdEqualTo(clientId);
        return tasksMapper.selectByExample(example);
    }

    /**
     * Only the task's name is used for the match, so the passed task needs no other fields filled
     * in.
     */
    @RestMethod(isGet = true, description = "Will return the restore results for a given task")
    public List<RestoreResults> restoreResults(@RestParam("taskId") final Tasks task) {
        final Example<RestoreResultsExample> example = new Example<>(RestoreResultsExample.class);
        example.createCriteria().andTaskNameEqualTo(task.getName());
        return restoreResultsMapper.selectByExample(example);
    }

    /**
     * Same pattern as restoreResults, but against the backup results table.
     */
    @RestMethod(isGet = true, description = "find all backup results for a given task")
    public List<Results> results(final Tasks task) {
        final Example<ResultsExample> example = new Example<>(ResultsExample.class);
        example.createCriteria().andTaskNameEqualTo(task.getName());
        return resultsMapper.selectByExample(example);
    }

    @RestMethod(isGet = true, description = "get the drive state of the task")
    public QueueManagerObj checkDriveState(final Tasks task) {
        final ExeInfo retVal = runCheckDriveStateCommand(task.getName());
        final String value = retVal.getRetVal();
        final DriveSTSFilter driveSTSFilter = new DriveSTSFilter(value, task.getName());
        return driveSTSFilter.getObject();
    }

    @RestMethod(description = "start an immediate backup of the given task on the given datastore")
    @Transactional
    public void immediateBackup(final Tasks task, final Long driveId) throws ServiceException {
        // driveId names a hardware drive; the not-found error reports it under the key
        // "dataStore".
        final HwDrives drive = hwDrivesMapper.selectByPrimaryKey(driveId);
        if (drive == null) {
            throw new ObjectNotFoundException("dataStore", driveId);
        }
        // The media pool is found through the drive's group, so the backup goes to the pool
        // assigned to that group; the scheduling itself is left to taskEventsDao.
        final MediaPools mediaPool = mediaPoolsMapper.selectByDriveGroup(drive.getGroup().getId());
        if (mediaPool == null) {
            throw new ObjectNotFoundException("mediaPool", drive.getGroup());
        }
        taskEventsDao.immediateBackup(task, mediaPool);
    }

    private ExeInfo runCheckDriveStateCommand(final String taskName) {
        final ExeInfo retVal = null;
        // TODO: Implement method runCheckDriveStateCommand
        return retVal;
    }

    public List<Tasks> selectUnstartedTasks() {
        // retVal stays null when the mapper call throws a NullPointerException, so callers must
        // allow for a null list.
        List<Tasks> retVal = null;
        try {
            retVal = tasksMapper.selectUnstartedTasks();
        } catch (final NullPointerException ex) {
            // TODO: What should happen if selectUnstartedTasks returns no objects?
        }
        return retVal;
    }

    /**
     * Returns true on the first kind of reference found: group relations are counted first, and
     * task events are counted only when there are none. Terms are not checked here.
     */
    private boolean hasDependencies(Tasks tasks) {
		Example<TaskGroupRelationsExample> taskGroupRelationsExample = new Example<>(TaskGroupRelationsExample.class);
		TaskGroupRelationsExample taskCriteria = taskGroupRelationsExample.createCriteria();
		taskCriteria.andTaskNameEqualTo(tasks.getName());
		if (taskGroupRelationsMapper.countByExample(taskGroupRelationsExample) > 0) {
			return true;
		}
		Example<TaskEventsExample> taskEventsExample = new Example<>(TaskEventsExample.class);
		TaskEventsExample taskEventsCriteriaCriteria = taskEventsExample.createCriteria();
		taskEventsCriteriaCriteria.andTaskNameEqualTo(tasks.getName());
		if (taskEventsMapper.countByExample(taskEventsExample) > 0) {
			return true;
		}
		return false;
    }

	@Override
	@RestMethod(description = "remove a client")
	@Transactional
	public void remove(Tasks tasks) throws ServiceException {
		// The null checks run before hasDependencies, which needs the task's name for both
		// queries.
		if (tasks == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.OBJECT_IS_NULL, "task");
		}
		if (tasks.getName() == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.OBJECT_IS_NULL, "tasks.name");
		}
		if (hasDependencies(tasks)) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXISTING_DEPENDENCY);
		}
		// Reached only when nothing refers to the task, so forceRemove has nothing but the task
		// row itself to delete.
		forceRemove(tasks);
	}

	@Override
	@RestMethod(description = "remove a client")
	@Transactional
	public void remove(String name) throws ServiceException {
		// Loads the task by name and delegates, so the same null checks and dependency refusal
		// apply as for the object form.
		Tasks tasks = get(name);
		remove(tasks);
	}

	@RestMethod(description = "Remove a client with all dependencies")
	public void forceRemove(Tasks tasks) throws ServiceException {
		if (tasks == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.OBJECT_IS_NULL, "task");
		}
		if (tasks.getName() == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.OBJECT_IS_NULL, "task.name");
		}
		// Remove the task group relations
		Example<TaskGroupRelationsExample> taskGroupRelationsExample = new Example<>(TaskGroupRelationsExample.class);
		TaskGroupRelationsExample taskCriteria = taskGroupRelationsExample.createCriteria();
		taskCriteria.andTaskNameEqualTo(tasks.getName());
		// Relations are read first and then deleted one at a time by their primary keys.
		List<TaskGroupRelations> taskGroupRelationsList = taskGroupRelationsMapper.selectByExample(taskGroupRelationsExample);
		for (TaskGroupRelations taskGroupRelations : taskGroupRelationsList) {
			taskGroupRelationsMapper.deleteByPrimaryKey(taskGroupRelations.getPK());
		}
		// Remove the task events
		Example<TaskEventsExample> taskEventsExample = new Example<>(TaskEventsExample.class);
		TaskEventsExample taskEventsCriteria = taskEventsExample.createCriteria();
		taskEventsCriteria.andTaskNameEqualTo(tasks.getName());
		// The list of events is kept after the deletes because the terms loop below reuses their
		// ids.
		List<TaskEvents> taskEventsList = taskEventsMapper.selectByExample(taskEventsExample);
		for (TaskEvents taskEvents : taskEventsList) {
			taskEventsMapper.deleteByPrimaryKey(taskEvents.getId());
		}
		// Remove the terms (a term has the id of its task event)
		for (TaskEvents taskEvents : taskEventsList) {
			termsMapper.deleteByPrimaryKey(taskEvents.getId());
		}
		// The task row goes last, after every relation and event row that names it.
		tasksMapper.deleteByPrimaryKey(tasks.getName());
	}


}
