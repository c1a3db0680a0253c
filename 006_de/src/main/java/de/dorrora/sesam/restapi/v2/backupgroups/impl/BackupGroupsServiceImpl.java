/*
 * Serves backup groups by handing most calls to the task-group DAO taken from getDaos(). When a
 * group is created or updated with task names, those tasks are then attached through addTasks.
 * addTasks first checks each name against the tasks DAO and throws ObjectNotFoundException for the
 * first unknown one. updateTasks replaces a group's membership by removing all tasks now in the
 * group and then adding the requested ones. getDependencies returns a one-entry list: the group,
 * with one child per task event attached to it and that event's schedule when it can be loaded.
 */
package de.dorrora.sesam.restapi.v2.backupgroups.impl;

import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.filter.TaskGroupsFilter;
import de.dorrora.sesam.restapi.dao.TaskEventsDaoServer;
import de.dorrora.sesam.restapi.dao.TaskGroupsDaoServer;
import de.dorrora.sesam.restapi.dao.TasksDaoServer;
import de.dorrora.sesam.restapi.v2.backupgroups.BackupGroupsServiceServer;
import de.dorrora.sesam.restapi.v2.backupgroups.dto.ModifyTaskGroupDto;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.schedules.SchedulesServiceServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class BackupGroupsServiceImpl extends AbstractRestServiceImpl implements BackupGroupsServiceServer {

	@Override
	public String pkFromString(String id) throws ServiceException {
		return getDaos().getService(TaskGroupsDaoServer.class).pkFromString(id);
	}

	@Override
	public Class<TaskGroups> getEntityClass() {
		return TaskGroups.class;
	}


	@Override
	public List<TaskGroups> getAll() throws ServiceException {
		return getDaos().getService(TaskGroupsDaoServer.class).getAll();
	}

	@Override
	public TaskGroups get(String pk) throws ServiceException {
		return getDaos().getService(TaskGroupsDaoServer.class).get(pk);
	}

	@Override
	public List<TaskGroups> find(TaskGroupsFilter filter) throws ServiceException {
		return getDaos().getService(TaskGroupsDaoServer.class).filter(filter);
	}

	@Override
	public Integer count(TaskGroupsFilter filter) throws ServiceException {
		return getDaos().getService(TaskGroupsDaoServer.class).count(filter);
	}


	@Override
    public List<DependenciesDto> getDependencies(String groupName) throws ServiceException {
        // Checked only when assertions are enabled; otherwise an empty name goes on to the
        // two-argument overload.
        assert StringUtils.isNotEmpty(groupName);

        // Delegates as a root request.
        return this.getDependencies(groupName, true);
    }

    @Override
    public List<Tasks> getTasksForGroup(String groupName) throws ServiceException {
        List<Tasks> tasks = null;

        // A null or blank name skips the DAO and yields an empty list.
        if (StringUtils.isNotBlank(groupName)) {
            tasks = getDaos().getService(TasksDaoServer.class).getByGroup(groupName);
        }

        // A null or empty DAO result becomes an empty list, so getTaskNamesOfAllTasksOfGroup can
        // stream it without a null check.
        return CollectionUtils.isNotEmpty(tasks) ? tasks : Collections.emptyList();
    }

    @Override
    public TaskGroups create(TaskGroups taskGroup) throws ServiceException {
		// The group is created first, and membership is added in a second step using the request
		// entity's name, task names and start order rather than the returned group.
		TaskGroups createdGroup = getDaos().getService(TaskGroupsDaoServer.class).create(taskGroup);
        // Skipped when the DAO returns null or the entity lists no tasks; an unknown task name
        // makes addTasks throw after the group has already been created.
        if (createdGroup != null && taskGroup != null && ArrayUtils.isNotEmpty(taskGroup.getTasks())) {
            ModifyTaskGroupDto modifyTaskGroupDto = ModifyTaskGroupDto.builder()
                    .withTaskNames(taskGroup.getTasks())
                    .withStartOrder(taskGroup.getStartOrder())
                    .build();
            addTasks(taskGroup.getName(), modifyTaskGroupDto);
        }

        return createdGroup;
    }


	@Override
	public TaskGroups update(TaskGroups entity) throws ServiceException {
		TaskGroups updatedGroup = getDaos().getService(TaskGroupsDaoServer.class).update(entity);
        // Same two-step pattern as create: the group is updated, then the listed tasks are passed
        // to addTasks, which adds them rather than replacing the current ones.
        if (updatedGroup != null && entity != null && ArrayUtils.isNotEmpty(entity.getTasks())) {
            ModifyTaskGroupDto modifyTaskGroupDto = ModifyTaskGroupDto.builder()
                    .withTaskNames(entity.getTasks())
                    .withStartOrder(entity.getStartOrder())
                    .build();
            addTasks(entity.getName(), modifyTaskGroupDto);
        }

        return updatedGroup;
	}

	@Override
	public TaskGroups persist(TaskGroups entity) throws ServiceException {
		return getDaos().getService(TaskGroupsDaoServer.class).persist(entity);
	}

	@Override
	public String delete(String groupName) throws ServiceException {
		return getDaos().getService(TaskGroupsDaoServer.class).remove(groupName);
	}

	@Override
	public String deleteByEntity(TaskGroups entity) throws ServiceException {
		return getDaos().getService(TaskGroupsDaoServer.class).deleteByEntity(entity);
	}

    @Override
    public String deleteForced(String groupName) throws ServiceException {
		return getDaos().getService(TaskGroupsDaoServer.class).forceRemove(groupName);
	}

	@Override
    public Boolean addTasks(String name, ModifyTaskGroupDto modifyTaskGroupDto) throws ServiceException {
        // Validation runs before the DAO call, so a request naming a missing task throws before
        // the DAO is asked to add anything.
        checkIfAllTasksInListExist(modifyTaskGroupDto != null ? modifyTaskGroupDto.getTaskNames() : null);

        return getDaos().getService(TaskGroupsDaoServer.class)
                .addTasks(name,
                        modifyTaskGroupDto != null ? modifyTaskGroupDto.getTaskNames() : null,
                        modifyTaskGroupDto != null ? modifyTaskGroupDto.getStartOrder() : null
                );
    }

    @Override
    public Boolean removeTasks(String name, ModifyTaskGroupDto modifyTaskGroupDto) throws ServiceException {
        checkIfAllTasksInListExist(modifyTaskGroupDto != null ? modifyTaskGroupDto.getTaskNames() : null);

        // Only the names are forwarded; a startOrder in the DTO has no effect on removal.
        return getDaos().getService(TaskGroupsDaoServer.class)
                .removeTasks(name,
                        modifyTaskGroupDto != null ? modifyTaskGroupDto.getTaskNames() : null
                );
    }

    @Override
    public Boolean updateTasks(String name, ModifyTaskGroupDto modifyTaskGroupDto) throws ServiceException {
        // Validating first throws for a missing requested task before the removal below has run.
        checkIfAllTasksInListExist(modifyTaskGroupDto != null ? modifyTaskGroupDto.getTaskNames() : null);

        // Collects the names of every task currently in the group so that all of them are removed.
        ModifyTaskGroupDto deleteTasksFromGroupDto = ModifyTaskGroupDto.builder()
                .withTaskNames(getTaskNamesOfAllTasksOfGroup(name))
                .build();
        // The removal result is discarded; the return value comes only from the addTasks call
        // below.
        removeTasks(name, deleteTasksFromGroupDto);

        return addTasks(name, modifyTaskGroupDto);
    }

    /**
     * Looks each name up in the tasks DAO and throws ObjectNotFoundException for the first one not
     * found; otherwise returns true, so the boolean carries no further information.
     */
    private boolean checkIfAllTasksInListExist(String[] taskNames) throws ServiceException {
        for (String taskName: taskNames) {
            Tasks task = getDaos().getService(TasksDaoServer.class).get(taskName);
            if (task == null) {
                throw new ObjectNotFoundException("task", taskName);
            }
        }
        return true;
    }

    /**
     * Maps the group's tasks to their names; an unknown or blank group name gives an empty array.
     */
    private String[] getTaskNamesOfAllTasksOfGroup(String groupName) throws ServiceException {
        List<Tasks> tasks = getTasksForGroup(groupName);
        return tasks.stream().map(Tasks::getName).toArray(String[]::new);
    }

	@Override
	public String deleteByNameOrId(String nameOrId) throws ServiceException {
		// A blank result from the DAO remove call is taken to mean nothing was deleted and is
		// reported as not found.
		String ret = delete(nameOrId);
		if (StringUtils.isBlank(ret)) {
			throw new ObjectNotFoundException("taskGroups", nameOrId);
		}
		return ret;
	}

    @Override
    public List<DependenciesDto> getDependencies(String groupName, Boolean isRoot) throws ServiceException {
        assert StringUtils.isNotEmpty(groupName);

        // The group is looked up by name; it becomes the only entry of the returned list, and its
        // events become its children.
        TaskGroups taskGroup = get(groupName);
        List<TaskEvents> taskGroupEvents = getDaos().getService(TaskEventsDaoServer.class).getTaskEventsForTaskGroups(taskGroup);

        ArrayList<DependenciesDto> ret = new ArrayList<>();

        if (taskGroup == null) {
            throw new ObjectNotFoundException("task group", groupName);
        }

        DependenciesDto dto = DependenciesDto.builder()
            .withPk(taskGroup.getPK())
            .withLabel(StringUtils.isNotBlank(taskGroup.getName()) ? taskGroup.getName() : taskGroup.getPK())
            .withType("BackupGroup")
            .build();

        if (CollectionUtils.isNotEmpty(taskGroupEvents)) {
            taskGroupEvents.forEach(event -> {
                // Each event child uses its PK as a string, the same name-or-PK label fallback,
                // and getFdiType() as its subtype.
                dto.getDependencies().add(DependenciesDto.builder()
                    .withPk(event.getPK().toString())
                    .withLabel(StringUtils.isNotBlank(event.getName()) ? event.getName() : event.getPK().toString())
                    .withType("BackupGroupEvent")
                    .withSubType(event.getFdiType().toString())
                    .withSchedule(getScheduleForEvent(event.getScheduleName()))
                    .build());
            });
        }

        ret.add(dto);

        return ret;
	}

	/**
	 * Loads a schedule through the schedules service; a ServiceException is swallowed and null is
	 * returned, so the event is listed without a schedule.
	 */
	private Schedules getScheduleForEvent(final String scheduleName) {

		try {
			Schedules schedule = getDaos().getService(SchedulesServiceServer.class).get(scheduleName);
			return schedule;
		} catch (ServiceException exception) {
		}
		return null;
	}
}
