/*
 * Implements the backup event service, passing most calls straight to the TaskEventsDao.
 * Dependency listing loads the event and, for a root request, looks up its media pool, schedule
 * and task through DaoAccessor, nesting them as child nodes. Name-or-id deletion and per-task
 * listing both scan the full getAll result in memory and compare strings case-sensitively.
 */
package de.dorrora.sesam.restapi.v2.backupevents.impl;

import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.filter.TaskEventsFilter;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;
import de.dorrora.sesam.restapi.dao.TaskEventsDao;
import de.dorrora.sesam.restapi.dao.TasksDaoServer;
import de.dorrora.sesam.restapi.v2.backupevents.BackupEventsServiceServer;
import de.dorrora.sesam.restapi.v2.calendar.impl.CalendarServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service
public class BackupEventsServiceImpl implements BackupEventsServiceServer {

	/**
	 * Backing store for every TaskEvents read and write in this class, including the full scans
	 * behind getAll.
	 */
	private final TaskEventsDao dao;
	private final CalendarServiceImpl calendarServiceImpl;
	/**
	 * Resolves the DAOs for media pools, schedules and tasks when dependency nodes are built.
	 */
	private final DaoAccessor daoAccessor;

	/**
	 * Constructor with injected parts.
	 * 
	 * @param dao
	 * @param calendarServiceImpl
	 * @param daoAccessor
	 */
	public BackupEventsServiceImpl(final TaskEventsDao dao, final CalendarServiceImpl calendarServiceImpl,
			final DaoAccessor daoAccessor) {
		this.dao = dao;
		this.calendarServiceImpl = calendarServiceImpl;
		this.daoAccessor = daoAccessor;
	}

	@Override
	public TaskEvents get(final Long pk) throws ServiceException {
		return dao.get(pk);
	}

	@Override
	public List<TaskEvents> find(final TaskEventsFilter filter) throws ServiceException {
		return dao.filter(filter);
	}

	@Override
	public TaskEvents create(final TaskEvents entity) throws ServiceException {
        return dao.create(entity);
	}

	@Override
	public TaskEvents update(final TaskEvents entity) throws ServiceException {
        return dao.update(entity);
	}

	@Override
	public Boolean deleteBySchedule(final String scheduleName) throws ServiceException {
		return dao.removeBySchedule(scheduleName);
	}

	@Override
	public List<DependenciesDto> getDependencies(final Long id) throws ServiceException {
		// The assert only runs with assertions enabled; the one-argument form always requests a
		// root lookup, so API callers get the event together with its media pool, schedule and
		// task.
		assert id != null;
		return getDependencies(id, Boolean.TRUE);
	}

	@Override
	public Long pkFromString(final String id) throws ServiceException {
		return dao.pkFromString(id);
	}

	@Override
	public List<TaskEvents> getAll() throws ServiceException {
		return dao.getAll();
	}

	@Override
	public Class<TaskEvents> getEntityClass() {
		return TaskEvents.class;
	}

	@Override
	public TaskEvents persist(TaskEvents entity) throws ServiceException {
		return dao.persist(entity);
	}

	@Override
	public Long delete(Long pk) throws ServiceException {
		return dao.delete(pk);
	}

	@Override
	public Long deleteByEntity(TaskEvents entity) throws ServiceException {
		return dao.deleteByEntity(entity);
	}

	@Override
	public Long deleteByNameOrId(String nameOrId) throws ServiceException {
		// Matches either the event name or the decimal form of its id, both case-sensitively, so
		// "42" finds the event with id 42 or one named 42; if several match, findAny does not fix
		// which one is deleted.
		Optional<TaskEvents> optional = getAll().stream()
				.filter(event -> Strings.CS.equals(nameOrId, event.getName())
						|| Strings.CS.equals(nameOrId, String.valueOf(event.getId())))
				.findAny();

		if (optional.isEmpty()) {
			throw new ObjectNotFoundException("task event", nameOrId);
		}
		// Deletion always goes through the primary key, whichever field matched, and the value
		// reported by delete is passed back unchanged.
		Long taskEventId = optional.get().getId();
		return delete(taskEventId);
	}

	@Override
	public List<DependenciesDto> getDependencies(final Long id, final Boolean isRoot) throws ServiceException {
		assert id != null;

		TaskEvents taskEvent = get(id);
		ArrayList<DependenciesDto> ret = new ArrayList<>();

		// A missing event ends the call with ObjectNotFoundException instead of an empty list.
		if (taskEvent == null) {
			throw new ObjectNotFoundException("task event", id);
		}

		// The event node falls back to its id as label when the name is blank, so an unnamed event
		// with id 7 is labelled "7".
		DependenciesDto dto = DependenciesDto.builder()
				.withPk(taskEvent.getId().toString())
				.withLabel(StringUtils.isNotBlank(taskEvent.getName()) ? taskEvent.getName() : taskEvent.getId().toString())
				.withType("TaskEvent")
				.build();

		MediaPools mediaPool = null;
		Schedules schedule = null;
		Tasks task = null;

		// Only a root request looks up related objects; otherwise the result is the bare event
		// node with no children. isRoot is unboxed here, so it must not be null.
		if (isRoot) {
			mediaPool = daoAccessor.getService(MediaPoolsDaoServer.class).get(taskEvent.getMediaPool());
			schedule = daoAccessor.getService(SchedulesDaoServer.class).get(taskEvent.getScheduleName());
			task = daoAccessor.getService(TasksDaoServer.class).get(taskEvent.getObject());
		}
		// Each related object is added only if its lookup found it, so a missing pool, schedule or
		// task just drops that child; each label falls back to the PK when the name is blank.
		if (mediaPool != null) {
			dto.getDependencies().add(DependenciesDto.builder()
					.withPk(mediaPool.getPK())
					.withLabel(StringUtils.isNotBlank(mediaPool.getName()) ? mediaPool.getName() : mediaPool.getPK())
					.withType("MediaPool")
					.build());
		}
		if (schedule != null) {
			dto.getDependencies().add(DependenciesDto.builder()
					.withPk(schedule.getPK())
					.withLabel(StringUtils.isNotBlank(schedule.getName()) ? schedule.getName() : schedule.getPK())
					.withType("Schedule")
					.build());
		}
		if (task != null) {
			dto.getDependencies().add(DependenciesDto.builder()
					.withPk(task.getPK())
					.withLabel(StringUtils.isNotBlank(task.getName()) ? task.getName() : task.getPK())
					.withType("Backup")
					.build());
		}

		ret.add(dto);

		return ret;
	}

	@Override
	public List<TaskEvents> getBackupEventsForBackupTask(final Tasks task) throws ServiceException {
		assert task != null;

		List<TaskEvents> taskEvents = new ArrayList<>();

		// Reads every event and keeps those whose object field equals the task name, compared
		// case-sensitively; with no events or no match the returned list is empty, never null.
		if(CollectionUtils.isNotEmpty(getAll())) {
			for(TaskEvents taskEvent : getAll()) {
				if(Strings.CS.equals(taskEvent.getObject(), task.getName())) {
					taskEvents.add(taskEvent);
				}
			}
		}
		return taskEvents;
	}
}
