/*
 * Manages migration tasks: it resolves the pools, drives, task, task group, client and interface a
 * task refers to before the base validation runs. It also counts and renames tasks and reports
 * which task groups and migration events refer to a task. Both remove and forceRemove first delete
 * every migration event naming the task through the migration events DAO, then remove the task
 * itself.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.dto.TaskReferenceDto;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.dao.filter.MigrationEventsFilter;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.MigrationEventsMapper;
import de.dorrora.sesam.restapi.mapper.MigrationTasksMapper;
import de.dorrora.sesam.restapi.mapper.example.MigrationEventsExample;
import de.dorrora.sesam.restapi.mapper.example.MigrationTasksExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@SuppressWarnings("unused")
@Service(value = "migrationTasksDao")
@RestDao(alias = "migrationTasks")
public class MigrationTasksDao extends GenericStringDao<MigrationTasks, MigrationTasksExample> {

	/**
	 * Set through the setter so that the base class receives the same mapper.
	 */
	private MigrationTasksMapper migrationTasksMapper;
	@Autowired
	private DaoAccessor daos;
	@Autowired
	private MigrationEventsMapper migrationEventsMapper;

	/**
	 * @param migrationTasksMapper the migrationTasksMapper to set
	 */
	@Autowired
	public void setMigrationTasksMapper(MigrationTasksMapper migrationTasksMapper) {
		this.migrationTasksMapper = migrationTasksMapper;
		super.setMapper(migrationTasksMapper, MigrationTasksExample.class);
	}

	@Override
	void validate(MigrationTasks entry) throws ServiceException {
		if (entry.getSourcePool() != null) {
			entry.setSourcePool(daos.getMediaPoolsDao().get(entry.getSourcePool(), "sourcePool"));
		}
		if (entry.getTargetPool() != null) {
			entry.setTargetPool(daos.getMediaPoolsDao().get(entry.getTargetPool(), "targetPool"));
		}
		if (entry.getSourceDrive() != null) {
			Long sourceDriveId = entry.getSourceDrive().getId();
			entry.setSourceDrive(daos.getHwDrivesDao().get(sourceDriveId));
		}
		if (entry.getTargetDrive() != null) {
			Long targetDriveId = entry.getTargetDrive().getId();
			entry.setTargetDrive(daos.getHwDrivesDao().get(targetDriveId));
		}
		if (entry.getTask() != null) {
			String taskName = entry.getTask().getName();
			entry.setTask(daos.getTasksDao().get(taskName));
			if (entry.getTask() == null) {
				throw new ObjectNotFoundException("task", taskName);
			}
		}
		if (entry.getTaskGroup() != null) {
			String taskGroupName = entry.getTaskGroup().getName();
			entry.setTaskGroup(daos.getTaskGroupsDao().get(taskGroupName));
			if (entry.getTaskGroup() == null) {
				throw new ObjectNotFoundException("taskGroup", taskGroupName);
			}
		}
		if (entry.getClient() != null) {
			// A client id takes precedence; the name is used only when the id is null, and a
			// client with neither is left as given.
			if (entry.getClient().getId() != null) {
				Long id = entry.getClient().getId();
				entry.setClient(daos.getClientsDao().get(entry.getClient().getId()));
				if (entry.getClient() == null) {
					throw new ObjectNotFoundException("client", id);
				}
			} else if (entry.getClient().getName() != null) {
				String name = entry.getClient().getName();
				entry.setClient(daos.getClientsDao().getByName(entry.getClient().getName()));
				if (entry.getClient() == null) {
					throw new ObjectNotFoundException("client", name);
				}
			}
		}
		if (entry.getIface() != null) {
			String iName = entry.getIface().getName();
			entry.setIface(daos.getInterfaceService().get(iName));
			if (entry.getIface() == null) {
				throw new ObjectNotFoundException("iface", iName);
			}
		}
		super.validate(entry);
	}

	@RestMethod(description = "count the currently available entities")
	public int count() {
		return migrationTasksMapper.countByExample(null);
	}

	public List<MigrationTasks> selectBySourceDriveOrTargetDrive(Long driveNum) {
		// The drive number is matched against both the source drive and the target drive.
		return migrationTasksMapper.selectBySourceDriveOrTargetDrive(driveNum);
	}

	@RestMethod(description = "rename an existing task")
	public boolean rename(String original, String name) throws ServiceException {
		// Returns true regardless of how many rows the mapper changed.
		migrationTasksMapper.rename(original, name);
		return true;
	}

	@RestMethod(description = "find all dependencies to a given task")
	public TaskReferenceDto getReferences(@RestParam("name") String name) throws ServiceException {
		// Gathers the task groups containing the task and its migration events; returns null when
		// neither refers to the task.
		TaskReferenceDto dto = new TaskReferenceDto();
		dto.setTaskGroups(daos.getTaskGroupsDao().getByTask(name));
		MigrationEventsFilter tefilter = new MigrationEventsFilter();
		tefilter.setMigrationTask(name);
		// Caps the event listing at 15 entries.
		tefilter.maxResults = 15;
		dto.setMigrationEvents(daos.getMigrationEventsDao().filter(tefilter));
		if (!dto.isReferenced()) {
			return null;
		}
		return dto;
	}

	@Override
	@Transactional
	@RestMethod(isGet = true, description = "Remove an migrationtask")
	public boolean remove(String name) throws ServiceException {
		// Removal always cascades to the task's migration events.
		return forceRemove(name);
	}

	@Transactional
	@RestMethod(isGet = true, description = "Removing an migrationtask with its dependencies")
	public boolean forceRemove(String name) throws ServiceException {
		Example<MigrationEventsExample> migrationEventsExample = new Example<>(MigrationEventsExample.class);
		migrationEventsExample.createCriteria().andMigrationTaskNameEqualTo(name);
		List<MigrationEvents> migrationEventsList = migrationEventsMapper.selectByExample(migrationEventsExample);
		for (MigrationEvents migrationEvents : migrationEventsList) {
			// Each event is removed through its DAO, not deleted in bulk, so that DAO's own remove
			// logic runs for every event before the task row goes.
			daos.getMigrationEventsDao().remove(migrationEvents.getId());
		}
		return super.remove(name);
	}
}
