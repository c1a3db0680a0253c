/*
 * Implements the migration event service as a Spring bean. Most operations pass straight through
 * to MigrationEventsDao. Some add logic here: deleting by name or id scans all events to resolve
 * the key first. Building the dependency tree pulls the task, schedule and media pools from other
 * DAOs via DaoAccessor. Finding the events for a backup task joins migration tasks to events by
 * name.
 */
package de.dorrora.sesam.restapi.v2.migrationevents;

import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.MigrateDto;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.filter.MigrationEventsFilter;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationEventsDao;
import de.dorrora.sesam.restapi.dao.MigrationTasksDaoServer;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service
public class MigrationEventsServiceImpl implements MigrationEventsServiceServer {

	/**
	 * Every CRUD, search and start call is handed to this DAO unchanged, so their null and
	 * not-found behaviour is the DAO's.
	 */
	private final MigrationEventsDao dao;
	/**
	 * Gives access to other DAOs (migration tasks, schedules, media pools), used only when
	 * building dependencies.
	 */
	private final DaoAccessor daoAccessor;

	public MigrationEventsServiceImpl(final MigrationEventsDao dao, final DaoAccessor daoAccessor) {
		this.dao = dao;
		this.daoAccessor = daoAccessor;
	}

	@Override
	public Long pkFromString(final String id) throws ServiceException {
		return dao.pkFromString(id);
	}

	@Override
	public Class<MigrationEvents> getEntityClass() {
		return MigrationEvents.class;
	}

	@Override
	public MigrationEvents get(final Long pk) throws ServiceException {
		return dao.get(pk);
	}

	@Override
	public List<MigrationEvents> getAll() throws ServiceException {
		return dao.getAll();
	}

	@Override
	public List<MigrationEvents> find(final MigrationEventsFilter filter) throws ServiceException {
		return dao.filter(filter);
	}

	@Override
	public MigrationEvents create(final MigrationEvents entity) throws ServiceException {
		return dao.create(entity);

	}

	@Override
	public MigrationEvents update(final MigrationEvents entity) throws ServiceException {
		return dao.modify(entity);
	}

	@Override
	public MigrationEvents persist(final MigrationEvents entity) throws ServiceException {
		return dao.persist(entity);
	}

	@Override
	public Long delete(final Long pk) throws ServiceException {
		return dao.remove(pk);
	}

	@Override
	public Long deleteByEntity(final MigrationEvents entity) throws ServiceException {
		return dao.deleteByEntity(entity);
	}

	@Override
	public Boolean deleteBySchedule(final String name) throws ServiceException {
		return dao.removeBySchedule(name);
	}

	@Override
	public MigrationEvents start(final MigrationEvents event) throws ServiceException {
		return dao.createStart(event);
	}

	@Override
	public MigrationEvents startMigrate(final MigrateDto dto) throws ServiceException {
		return dao.startMigrate(dto);
	}

	@Override
	public Long deleteByNameOrId(final String nameOrId) throws ServiceException {
		// Matching is case-sensitive against both the name and the decimal form of the id. "42"
		// therefore matches an event named "42" or one whose id is 42. With several matches,
		// findAny picks one arbitrarily and only that one is deleted.
		final Optional<MigrationEvents> optional = getAll().stream()
			.filter(event -> Strings.CS.equals(nameOrId, event.getName())
			|| Strings.CS.equals(nameOrId, String.valueOf(event.getId()))).findAny();
		// Both a missing match and a delete that returns null surface as the same
		// ObjectNotFoundException carrying the caller's original string.
		if (optional.isEmpty()) {
			throw new ObjectNotFoundException("migrationevents", nameOrId);
		}
		Long migEventId = optional.get().getId();
		Long ret = delete(migEventId);
		if (ret == null) {
			throw new ObjectNotFoundException("migrationevents", nameOrId);
		}
		return ret;
	}

	@Override
	public List<DependenciesDto> getDependencies(final Long id) throws ServiceException {
		assert id!=null;
		// The public entry point always builds the full tree, with children.
		return getDependencies(id, true);
	}

	@Override
	public List<DependenciesDto> getDependencies(final Long id, final Boolean isRoot) throws ServiceException {
		assert id!=null;
		// The event is loaded through get, so it goes through the same DAO lookup as the REST get.
		final MigrationEvents migrationEvent=get(id);
		final ArrayList<DependenciesDto> ret=new ArrayList<>();
		if ( migrationEvent==null) {
			throw new ObjectNotFoundException("migrationevents", id);
		}
		// The root node's key is the event id. Its label falls back to the PK when the name is
		// blank.
		final DependenciesDto dto=DependenciesDto.builder().withPk(migrationEvent.getId().toString()).withLabel((StringUtils.isNotBlank(migrationEvent.getName())) ?  migrationEvent.getName() : String.valueOf(migrationEvent.getPK())).withType("MigrationEvent").build();
		MigrationTasks migrationTask = null;
		Schedules schedule = null;
		ArrayList<MediaPools> targetMediaPool = new ArrayList<>();
		ArrayList<MediaPools> sourceMediaPool = new ArrayList<>();
		// With isRoot false, nothing below is loaded, both pool lists stay empty and schedule and
		// task stay null. The result is then just the bare event node with no children.
		if(isRoot) {
			migrationTask=daoAccessor.getService(MigrationTasksDaoServer.class).get(migrationEvent.getMigrationTask());
			schedule = daoAccessor.getService(SchedulesDaoServer.class).get(migrationEvent.getScheduleName());
			if(migrationTask.getTargetDrive() != null) {
				targetMediaPool.addAll(daoAccessor.getService(MediaPoolsDaoServer.class).getByDrive(migrationTask.getTargetDrive()));
			}
			if(migrationTask.getSourceDrive() != null) {
				sourceMediaPool.addAll(daoAccessor.getService(MediaPoolsDaoServer.class).getByDrive(migrationTask.getSourceDrive()));
			}
		}

		// Child order in the result is fixed: target pools, then source pools, then the schedule,
		// then the task.
		if(CollectionUtils.isNotEmpty(targetMediaPool)) {
			targetMediaPool.forEach(tm -> {
				dto.getDependencies().add(DependenciesDto.builder().withPk(tm.getPK()).withLabel(StringUtils.isNotBlank(tm.getName()) ? tm.getName() : String.valueOf(tm.getPK())).withType("MediaPool").build());
			});
		}
		if(CollectionUtils.isNotEmpty(sourceMediaPool)) {
			sourceMediaPool.forEach(sm -> {
				// A source pool is skipped when a target pool has the same name (case-sensitive).
				// For example, target pools A and B with source pools B and C yield children A, B,
				// C.
				if(targetMediaPool.stream().noneMatch(tm -> Strings.CS.equals(tm.getName(), sm.getName()))) {
					dto.getDependencies().add(DependenciesDto.builder().withPk(sm.getPK()).withLabel(StringUtils.isNotBlank(sm.getName()) ? sm.getName() : String.valueOf(sm.getPK())).withType("MediaPool").build());
				}
			});
		}
		if(schedule != null) {
			dto.getDependencies().add(DependenciesDto.builder().withPk(schedule.getPK()).withLabel(StringUtils.isNotBlank(schedule.getName()) ? schedule.getName() : String.valueOf(schedule.getPK())).withType("Schedule").build());
		}
		if(migrationTask != null) {
			// A replication type named exactly "SEP Migration" produces type MigrationTask with no
			// subtype. Any other name produces ReplicationTask with that name as the subtype.
			dto.getDependencies().add(DependenciesDto.builder().withPk(migrationTask.getPK()).withLabel(StringUtils.isNotBlank(migrationTask.getName()) ? migrationTask.getName() : String.valueOf(migrationTask.getPK())).withType(Strings.CS.equals(migrationTask.getReplicationType().getName(), "SEP Migration") ? "MigrationTask" : "ReplicationTask").withSubType((Strings.CS.equals(migrationTask.getReplicationType().getName(),"SEP Migration")) ? null : migrationTask.getReplicationType().getName()).build());
		}

		// The list always holds exactly one element, the root node, with all other dependencies
		// nested inside it.
		ret.add(dto);
		return ret;
	}

	@Override
	public List<MigrationEvents> getMigrationEventForBackupTask(final Tasks task) throws ServiceException {
		assert task!=null;
		final ArrayList<MigrationEvents> migrationEvents=new ArrayList<>();
		final HashSet<String> migrationTasks=new HashSet<>();
		// Unlike getDependencies, this fetches the migration task DAO from the Spring context
		// rather than through daoAccessor.
		final List<MigrationTasks> migTasks=SpringUtils.getBean(MigrationTasksDaoServer.class).getAll();
		if (CollectionUtils.isNotEmpty(migTasks)) {
			// Collects the names of every migration task whose task field equals the backup task's
			// name. These names are then matched against each event's object label.
			migrationTasks.addAll(migTasks.stream().filter(t -> Strings.CS.equals(task.getName(), t.getTask())).map(MigrationTasks::getName).collect(Collectors.toSet()));
		}
		if (CollectionUtils.isNotEmpty(migrationTasks)) {
			final List<MigrationEvents> events=getAll();
			if (CollectionUtils.isNotEmpty(events)) {
				for (final MigrationEvents event : events) {
					// Events with a blank object label are skipped before the set lookup. Matching
					// is exact and case-sensitive.
					if (StringUtils.isNotBlank(event.getObjectLabel()) && migrationTasks.contains(event.getObjectLabel())) {
						migrationEvents.add(event);
					}
				}
			}
		}
		// Returns an empty list, never null, when no migration task refers to the backup task or
		// no event matches.
		return migrationEvents;
	}


}
