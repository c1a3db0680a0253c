/*
 * Manages the rows that link tasks to task groups and hold each task's position in its group.
 * Incoming relations are checked by swapping their group and task stubs for the stored records,
 * and a missing order is filled from the group's current maximum. Create and update both act as
 * insert-or-update keyed on the relation's primary key. The add method links a group to several
 * tasks at once.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.TaskGroupRelationsKey;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.TaskGroupRelationsMapper;
import de.dorrora.sesam.restapi.mapper.TaskGroupsMapper;
import de.dorrora.sesam.restapi.mapper.TasksMapper;
import de.dorrora.sesam.restapi.mapper.example.TaskGroupRelationsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("taskGroupRelationsDao")
@RestDao(alias="taskGroupRelations")
public class TaskGroupRelationsDao extends GenericDao<TaskGroupRelations, TaskGroupRelationsKey, TaskGroupRelationsExample>{

	private TaskGroupRelationsMapper taskGroupRelationsMapper;

	/**
	 * @param taskGroupRelationsMapper the taskGroupRelationsMapper to set
	 */
	@Autowired
	public void setTaskGroupRelationsMapper(
			TaskGroupRelationsMapper taskGroupRelationsMapper) {
		// Keeps its own reference for the custom queries below and also hands the same mapper and
		// example type to the base class.
		this.taskGroupRelationsMapper = taskGroupRelationsMapper;
		super.setMapper(taskGroupRelationsMapper, TaskGroupRelationsExample.class);
	}

	@Autowired
	private TaskGroupsMapper taskGroupsMapper;
	@Autowired
	private TasksMapper tasksMapper;
	@Autowired
	private DaoAccessor daos;

	/**
	 * When a group or task is present, it is replaced by the record looked up by its name, so
	 * callers only need to send names. An unknown name raises ObjectNotFoundException carrying
	 * that name.
	 */
	@Override
	void validate(TaskGroupRelations entry) throws ServiceException{
		if (entry.getGroup() != null) {
			String grpName = entry.getGroup().getName();
			entry.setGroup(taskGroupsMapper.selectByPrimaryKey(grpName));
			if (entry.getGroup() == null) {
				throw new ObjectNotFoundException("group", grpName);
			}
		}

		if (entry.getTask() != null) {
			String taskName = entry.getTask().getName();
			entry.setTask(tasksMapper.selectByPrimaryKey(taskName));
			if (entry.getTask() == null) {
				throw new ObjectNotFoundException("task", taskName);
			}
		}
		
		// A null or negative order puts the task last: if the group's highest order is 4 the entry
		// gets 5, and a group with no relations gives 0 + 1 = 1. This step reads the group's name,
		// so it needs the group to be set.
		if((entry.getTaskOrder() == null) || (entry.getTaskOrder() < 0)){
			entry.setTaskOrder(selectMaxTaskOrder(entry.getGroup().getName()) + 1);
		}
		
		super.validate(entry);
	}

	@RestMethod(description = "count the currently available entities")
	public int count() {
		return taskGroupRelationsMapper.countByExample(null);
	}
	
	/**
	 * Returns the highest task order in the named group, or 0 when the mapper returns null or
	 * throws, because any exception is caught and the finally block substitutes 0.
	 */
	public Long selectMaxTaskOrder(String taskGroupName){
		Long retVal = null;
		try {
			retVal = taskGroupRelationsMapper.selectMaxTaskOrderByTaskGroup(taskGroupName);
		} catch (Exception e) {
		} finally {
			if(retVal==null){
				retVal = 0L;
			}
		}
		
		return retVal;
	}
	
	@RestMethod(description = "retrieve all tasks to a given task group",isGet=true)
	public List<TaskGroupRelations> selectTasksByTaskGroup(@RestParam(value="group") String taskGroupName) {

		return taskGroupRelationsMapper.selectTasksByTaskGroup(taskGroupName);
	}
	
	@RestMethod(description = "retrieve all tasks to a given task group")
	public List<TaskGroupRelations> selectTasksGroupsByTask(String taskName) {

		return taskGroupRelationsMapper.selectTaskGroupsByTask(taskName);
	}

	@Override
	public TaskGroupRelationsKey pkFromString(String key) {
		return null;
	}

	@Override
	public List<TaskGroupRelations> getAll() throws ServiceException {
		List<TaskGroupRelations> all = super.getAll();
		return all;
	}
	
	@RestMethod(description ="remove all taskgrouprelations by taskgroup", isGet=true)
	public Boolean removeByGroup(String name){
		// Deletes every relation whose group name matches, and returns true only if at least one
		// row was removed.
		Example<TaskGroupRelationsExample> example = new Example<TaskGroupRelationsExample>(TaskGroupRelationsExample.class);
		example.createCriteria().andGroupNameEqualTo(name);
		return taskGroupRelationsMapper.deleteByExample(example) > 0;
	}
	
	@RestMethod(description = "remove a taskgrouprelations by taskgroup and tasks")
	public Boolean removeByGroupAndTasks(String group, String[] tasks) {
		Example<TaskGroupRelationsExample> example = new Example<TaskGroupRelationsExample>(TaskGroupRelationsExample.class);
		TaskGroupRelationsExample crit = example.createCriteria();
		crit.andGroupNameEqualTo(group);
		// With a null task array the criteria hold only the group name, so every relation of that
		// group matches the delete.
		if (tasks != null) {
			ArrayList<String> taskList = new ArrayList<String>();
			CollectionUtils.addAll(taskList, tasks);
			crit.andTaskNameIn(taskList);
		}
		return taskGroupRelationsMapper.deleteByExample(example) >= 0;
	}

	public Integer getSloxInGrpCount(String grpName) throws ServiceException {
		return taskGroupRelationsMapper.getSloxInGrpCount(grpName);
	}
	
	/**
	 * Links the named tasks to a group and skips tasks the group already holds. A null group, null
	 * tasks or an empty array does nothing, and a missing start order counts from 0.
	 */
	@RestMethod(description="set taskgroup relations between group and tasks")
	public void add(String group, Long startOrder, String[] tasks) throws ServiceException {
		if ((group == null) || (tasks == null) || (tasks.length == 0)) {
			return;
		}
		if (startOrder == null) {
			startOrder = 0L;
		}
		TaskGroups tg = daos.getTaskGroupsDao().get(group);
		if (tg == null) {
			throw new ObjectNotFoundException("taskgroup", group);
		}
		List<Tasks> current = tg.getTasks();
		for (String t : tasks) {
			boolean found = false;
			for (int i = 0; i < current.size(); i++) {
				Tasks task = current.get(i);
				if (task.getName().equals(t)) {
					found = true;
					// Removing the match means a task name repeated in the array is matched only
					// once, so its second occurrence takes the create path.
					current.remove(i);
					break;
				}
			}
			if (!found) {
				Tasks taskEntity = daos.getTasksDao().get(t);
				if (taskEntity == null) {
					throw new ObjectNotFoundException("Task", t);
				}
				TaskGroupRelations rel = new TaskGroupRelations();
				rel.setGroup(new TaskGroups(group));
				rel.setTask(taskEntity);
				// Only new relations use up order numbers: with startOrder 10 and tasks a, b, c
				// where b is already linked, a gets 10 and c gets 11.
				rel.setTaskOrder(startOrder++);
				daos.getTaskGroupRelationsDao().create(rel);
			}
		}

	}

	@Override
	public TaskGroupRelations update(TaskGroupRelations entry) throws ServiceException {
			// Inserts when no row has this primary key and updates otherwise, so an update of an
			// unknown relation creates it; create below makes the same check.
			if (get(entry.getPK()) == null) {
				return super.create(entry);
			} else {
				return super.update(entry);
			}
	}

	@Override
	public TaskGroupRelations create(TaskGroupRelations entry) throws ServiceException {
		if (get(entry.getPK()) == null) {
			return super.create(entry);
		} else {
			return super.update(entry);
		}
	}
}
