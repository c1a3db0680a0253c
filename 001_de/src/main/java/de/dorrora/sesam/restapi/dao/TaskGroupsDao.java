/*
 * Manages task groups keyed by name. persist checks that every listed task exists, validates the
 * group and then inserts it or replaces the stored row. getTree loads the groups and fills each
 * one's task list from the group-relation table, one query per group. count returns the number of
 * stored groups.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.exception.ObjectNotFoundException;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.mapper.TaskGroupRelationsMapper;
import de.dorrora.sesam.restapi.mapper.TaskGroupsMapper;
import de.dorrora.sesam.restapi.mapper.TasksMapper;
import de.dorrora.sesam.restapi.mapper.example.TaskGroupsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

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
	
	/**
	 * Set by the injected setter, which also registers it with the generic base used by the
	 * inherited operations.
	 */
	private TaskGroupsMapper taskGroupsMapper;
	@Autowired
	private TaskGroupRelationsMapper taskGroupRelationsMapper;
	@Autowired
	private TasksMapper tasksMapper;
	
	@Autowired
	public void setTaskGroupsMapper(TaskGroupsMapper taskGroupsMapper) {
		this.taskGroupsMapper = taskGroupsMapper;
		super.setMapper(taskGroupsMapper);
	}
	
	@Override
	@Transactional
	public TaskGroups persist(TaskGroups taskGroup) throws ServiceException {
		// Each listed task is only checked for existence by name. The looked-up record is assigned
		// to the loop variable, so the group's list keeps the tasks as they were given.
		if (taskGroup.getTasks() != null) {
			List<Tasks> tasks = taskGroup.getTasks();
			for (Tasks task : tasks) {
				String taskName = task.getName();
				task = tasksMapper.selectByPrimaryKey(taskName);
				if (task == null) {
					throw new ObjectNotFoundException("taskGroup.task", taskName);
				}
			}
		}
		validate(taskGroup);
		// This is an upsert by name: a new name inserts a row, and an existing name updates the
		// stored row.
		TaskGroups entity = taskGroupsMapper.selectByPrimaryKey(taskGroup.getName());
		if (entity == null) {
			taskGroupsMapper.insert(taskGroup);
		} else {
			taskGroupsMapper.updateByPrimaryKey(taskGroup);
		}
		return taskGroup;		
	}	

	@RestMethod(description="count the currently available entities")
	public int count() {
		// A null example counts all groups.
		return taskGroupsMapper.countByExample(null);
	}
	
	@RestMethod(isGet=true, description="get the task groups with their assigned tasks")
	public List<TaskGroups> getTree() throws ServiceException 
	{
		Example<TaskGroupsExample> example = new Example<>(TaskGroupsExample.class);
        example.createCriteria().getAllCriteria();
		List<TaskGroups> root = taskGroupsMapper.selectByExample(example);
		Set<String> nameSet = new HashSet<>();
		for (TaskGroups tg : root)
		{
			// The name set ensures each group name gets its task list filled only once; later rows
			// with the same name are returned without their tasks being set.
			if (nameSet.contains(tg.getName()))
				continue;
			
			nameSet.add(tg.getName());

			// The task order is the order of the relations the mapper returns.
			List<TaskGroupRelations> tgRelations = taskGroupRelationsMapper.selectTasksByTaskGroup(tg.getName());
			List<Tasks> taskList = new ArrayList<>();
			for (TaskGroupRelations tgRelation : tgRelations)
			{
				taskList.add(tgRelation.getTask());
			}
			tg.setTasks(taskList);
		}
		return root;
	}	

}
