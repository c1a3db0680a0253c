/*
 * Stores task groups and keeps their task membership in step with the relation table. Reading a
 * group through get fills its task list from the stored relations. Create and update save the
 * group, then rebuild its relations from the task list the caller sent. Removal deletes the
 * relations before the group, and the writing methods are marked @Transactional so their steps
 * commit or roll back together.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.TaskGroupReferenceDto;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.dao.filter.TaskEventsFilter;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.TaskGroupRelationsMapper;
import de.dorrora.sesam.restapi.mapper.TaskGroupsMapper;
import de.dorrora.sesam.restapi.mapper.TasksMapper;
import de.dorrora.sesam.restapi.mapper.example.TaskGroupRelationsExample;
import de.dorrora.sesam.restapi.mapper.example.TaskGroupsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("taskGroupsDao")
@RestDao(alias="taskGroups")
public class TaskGroupsDao extends GenericStringDao<TaskGroups, TaskGroupsExample> {
	private TaskGroupsMapper taskGroupsMapper;
	/**
	 * @param taskGroupsMapper the taskGroupsMapper to set
	 */
	@Autowired
	public void setTaskGroupsMapper(TaskGroupsMapper taskGroupsMapper) {
		// Keeps its own reference for the queries below and hands the same mapper and example type
		// to the base class.
		this.taskGroupsMapper = taskGroupsMapper;
		super.setMapper(taskGroupsMapper, TaskGroupsExample.class);
	}
	@Autowired
	private TaskGroupRelationsMapper taskGroupRelationsMapper;
	@Autowired
	private TasksMapper tasksMapper;

	@Autowired
	private DaoAccessor daos;

	@Override
	void validate(TaskGroups entry) throws ServiceException{
		// Checks through the tasks DAO that each named task exists and raises
		// ObjectNotFoundException for field taskGroup.task on the first missing one; a null task
		// list skips the check.
		if(entry.getTasks() != null){
			List<Tasks> tasks = entry.getTasks();
			for (Tasks task : tasks) {
				String taskName = task.getName();
				task = daos.getTasksDao().get(taskName);
				if(task == null){
					throw new ObjectNotFoundException("taskGroup.task", taskName );
				}
			}
		}
		
		super.validate(entry);
	}
	
	@RestMethod(description = "count the currently available entities")
	public int count() {
		return taskGroupsMapper.countByExample(null);
	}

	/**
	 * Finds a task's groups by querying relations with that task name and collecting one group per
	 * relation. A null result from the mapper is passed back as null.
	 */
	public List<TaskGroups> getByTask(String task) throws ServiceException {
		Example<TaskGroupRelationsExample> taskGroupRelationsExample = new Example<TaskGroupRelationsExample>(TaskGroupRelationsExample.class);
		TaskGroupRelationsExample taskCriteria = taskGroupRelationsExample.createCriteria();
		taskCriteria.andTaskNameEqualTo(task);
		List<TaskGroupRelations> rels = taskGroupRelationsMapper.selectByExample(taskGroupRelationsExample);
		if (rels == null) {
			return null;
		}
		List<TaskGroups> result = new ArrayList<>();
		for (TaskGroupRelations rel : rels) {
			result.add(rel.getGroup());
		}
		return result;
	}
	
	@RestMethod(description = "find all dependencies to a given task")
	public TaskGroupReferenceDto getReferences(@RestParam(value = "name") String name) throws ServiceException {
		TaskGroupReferenceDto dto = new TaskGroupReferenceDto();
		TaskGroups group = get(name);
		if (group == null) {
			return null;
		}
		List<Tasks> tasks = new ArrayList<>();
		List<TaskEvents> taskEvents = new ArrayList<>();
		for (TaskGroupRelations rel: daos.getTaskGroupRelationsDao().selectTasksByTaskGroup(name)) {
			tasks.add(rel.getTask());
			TaskEventsFilter tefilter = new TaskEventsFilter();
			tefilter.setTask(rel.getTask().getName());
			tefilter.maxResults = 15;
			taskEvents.addAll(daos.getTaskEventsDao().filter(tefilter));
		}
		dto.setTasks(tasks);
		dto.setTaskEvents(taskEvents);

		
		
		if (!dto.isReferenced()) {
			return null;
		}
		return dto;
	}

	
	@RestMethod(isGet=true, description="get the task groups with their assigned tasks")
	public List<TaskGroups> getTree() throws ServiceException{
		Example<TaskGroupsExample> example = new Example<TaskGroupsExample>(TaskGroupsExample.class);
		example.createCriteria().getAllCriteria();

		List<TaskGroups> taskGroups = taskGroupsMapper.selectByExample(example);
		Set<String> nameSet = new HashSet<String>();		
		for (TaskGroups taskGroup : taskGroups) {
			// When the query returns several rows with the same name, only the first gets its
			// tasks filled; later rows are returned as loaded.
			if(nameSet.contains(taskGroup.getName())){
				continue;
			}
			nameSet.add(taskGroup.getName());		
			
			List<TaskGroupRelations> tgRelations = taskGroupRelationsMapper.selectTasksByTaskGroup(taskGroup.getName());
			List<Tasks> taskList = new ArrayList<Tasks>();
			for(TaskGroupRelations tgRelation : tgRelations){
				if(tgRelation.getTask()!=null){
					taskList.add(tgRelation.getTask());
				}
			}
			taskGroup.setTasks(taskList);
		}
		
		
		return taskGroups;
	}

	@Transactional
	@Override
	@RestMethod(isGet=true, description="Removing a taskgroup")
	public boolean remove(String name) throws ServiceException {
		// Relations are removed first so none refer to a deleted group; under the transaction, a
		// failure while removing the group also undoes this delete.
		daos.getTaskGroupRelationsDao().removeByGroup(name);
		return super.remove(name);
	}

	@Override
	public TaskGroups get(String id) throws ServiceException {
		TaskGroups taskGroup = super.get(id);
		if (taskGroup == null) {
			return null;
		}
		List<TaskGroupRelations> tgRelations = taskGroupRelationsMapper.selectTasksByTaskGroup(taskGroup.getName());
		List<Tasks> taskList = new ArrayList<Tasks>();
		// A null relation list from the mapper gives the group an empty task list instead of
		// failing.
		if (tgRelations != null) {
			for (TaskGroupRelations tgRelation : tgRelations) {
				if(tgRelation.getTask()!=null){
					taskList.add(tgRelation.getTask());
				}
			}
		}
		taskGroup.setTasks(taskList);
		return taskGroup;
	}

	@Transactional
	@Override
	public TaskGroups update(TaskGroups entry) throws ServiceException {
		// The caller's task list is read before the base call, because entry is then replaced by
		// the base result and the relations are built from this saved list.
		List<Tasks> tasks = entry.getTasks();
		entry = super.update(entry);
		// A null result from the base skips the relation rebuild and is returned as is.
		if (entry == null) {
			return null;
		}
		updateTaskRelation(entry, tasks);
		return entry;
	}

	@Transactional
	@Override
	public TaskGroups create(TaskGroups entry) throws ServiceException {
		List<Tasks> tasks = entry.getTasks();
		entry = super.create(entry);
		if (entry == null) {
			return null;
		}
		updateTaskRelation(entry, tasks);
		return entry;
	}

	/**
	 * Replaces all of the group's relations with the given list: it deletes them by group name,
	 * then creates one per task numbered 0, 1, 2 in list order. A null list leaves existing
	 * relations alone, while an empty list removes them all.
	 */
	private void updateTaskRelation(TaskGroups entry, List<Tasks> tasks) throws ServiceException {
		if (tasks == null) {
			return;
		}
		daos.getTaskGroupRelationsDao().removeByGroup(entry.getName());
		long order = 0;
		for (Tasks t : tasks) {
			TaskGroupRelations rel = new TaskGroupRelations();
			rel.setGroup(entry);
			rel.setTask(t);
			rel.setTaskOrder(order++);
			daos.getTaskGroupRelationsDao().create(rel);
		}
	}
}
