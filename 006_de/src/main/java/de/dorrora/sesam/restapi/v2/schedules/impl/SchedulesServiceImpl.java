/*
 * Spring service for the REST operations on schedules. Most methods fetch SchedulesDaoServer from
 * getDaos() and pass the call straight to it. start, deleteByNameOrId, getDependencies and
 * importData add their own checks around those calls and turn some results into exceptions.
 * getDependencies builds a one-node tree that lists the schedule's migration, media, restore,
 * backup, newday and command events. Each event's own schedule is looked up again by name through
 * getScheduleForEvent.
 */
package de.dorrora.sesam.restapi.v2.schedules.impl;

import de.dorrora.sesam.model.AllEvents;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.MediaEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.events.filter.AllEventsFilter;
import de.dorrora.sesam.restapi.core.filter.SchedulesFilter;
import de.dorrora.sesam.restapi.dao.AllEventsDaoServer;
import de.dorrora.sesam.restapi.dao.CommandEventsDaoServer;
import de.dorrora.sesam.restapi.dao.MediaEventsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationEventsDaoServer;
import de.dorrora.sesam.restapi.dao.NewdayEventsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreEventsDaoServer;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;
import de.dorrora.sesam.restapi.dao.TaskEventsDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractWritableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.schedules.SchedulesServiceServer;
import de.dorrora.sesam.restapi.v2.schedules.dto.StartScheduleDto;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Schedules are keyed by a String primary key, which is the second type argument of the writable
 * base service.
 */
@Service
public class SchedulesServiceImpl extends AbstractWritableRestServiceImpl<Schedules, String> implements SchedulesServiceServer {

	@Override
	public Schedules create(final Schedules entity) throws ServiceException {
		return getDaos().getService(SchedulesDaoServer.class).create(entity);
	}

	@Override
	public Schedules update(final Schedules entity) throws ServiceException {
		return getDaos().getService(SchedulesDaoServer.class).update(entity);
	}

	@Override
	public String delete(final String pk) throws ServiceException {
		return getDaos().getService(SchedulesDaoServer.class).remove(pk);
	}

	@Override
	public String pkFromString(final String id) throws ServiceException {
		return getDaos().getService(SchedulesDaoServer.class).pkFromString(id);
	}

	@Override
	public Schedules get(final String pk) throws ServiceException {
		return getDaos().getService(SchedulesDaoServer.class).get(pk);
	}

	@Override
	public List<Schedules> getAll() throws ServiceException {
		return getDaos().getService(SchedulesDaoServer.class).getAll();
	}

	@Override
	public Class<Schedules> getEntityClass() {
		return Schedules.class;
	}

	@Override
	public List<Schedules> find(final SchedulesFilter filter) throws ServiceException {
		// A null filter is replaced by an empty SchedulesFilter, so the DAO is never given null;
		// count does the same.
		return getDaos().getService(SchedulesDaoServer.class).filter(filter != null ? filter : new SchedulesFilter());
	}

	@Override
	public RenameResponseDto rename(final String oldName, final String newName) throws ServiceException {
		return getDaos().getService(SchedulesDaoServer.class).rename(oldName, newName);
	}

	@Override
	public Boolean start(final StartScheduleDto dto) throws ServiceException {
		// The assert only runs when assertions are enabled; otherwise a null dto reaches
		// dto.getName().
		assert (dto != null);
		// startEvents is always passed Boolean.TRUE as its second argument. A false result becomes
		// an OBJECT_NOT_FOUND error, so this method either returns true or throws.
		if (!getDaos().getService(SchedulesDaoServer.class).startEvents(dto.getName(), Boolean.TRUE, dto.getStartTime(), dto.getPriority()))
			throw new CliCommonErrorException(CliCommonErrorException.CCEMessage.OBJECT_NOT_FOUND, "No events found for " + dto.getName());
		return true;
	}

	@Override
	public Integer count(final SchedulesFilter filter) throws ServiceException {
		return getDaos().getService(SchedulesDaoServer.class).count(filter != null ? filter : new SchedulesFilter());
	}

	@Override
	public List<AllEvents> events(String id) throws ServiceException {
		// Only the schedule criterion is set, so every event kind tied to this schedule id comes
		// back through the all-events DAO.
		AllEventsFilter filter = new AllEventsFilter();
		filter.setSchedule(id);
		return getDaos().getService(AllEventsDaoServer.class).filter(filter);
	}

	@Override
	public String deleteByNameOrId(String nameOrId) throws ServiceException {
		// The DAO's remove result is the deleted key; a null, empty or whitespace result is
		// reported as the schedule not being found.
		String ret = delete(nameOrId);
		if (StringUtils.isBlank(ret))
			throw new ObjectNotFoundException("schedules", nameOrId);
		return ret;
	}

	@Override
	public String deleteForced(final String idOrName, final ForcedDeletableDto dto) throws ServiceException {
		return getDaos().getService(SchedulesDaoServer.class).forceRemove(idOrName, dto);
	}

	@Override
	public List<DependenciesDto> getDependencies(String name) throws ServiceException {
		assert (StringUtils.isNotEmpty(name));
		// Delegates with isRoot true; the two-argument overload shown does not read isRoot.
		return getDependencies(name, true);
	}

	@Override
	public List<DependenciesDto> getDependencies(String name, Boolean isRoot) throws ServiceException {
		assert (StringUtils.isNotEmpty(name));
		// The schedule is resolved first, so an unknown name fails before any event DAO is
		// queried.
		Schedules schedule = get(name);
		ArrayList<DependenciesDto> ret = new ArrayList<>();
		if (schedule == null)
			throw new ObjectNotFoundException("schedules", name);
		// The root node's label falls back to the primary key when the name is blank; child nodes
		// use the same rule.
		DependenciesDto dto = DependenciesDto.builder()
				.withPk(schedule.getPK())
				.withLabel(StringUtils.isNotBlank(schedule.getName()) ? schedule.getName() : String.valueOf(schedule.getPK()))
				.withType("Schedule")
				.build();

		// All six event lookups run before any list is turned into child nodes, and each kind is
		// added as its own block.
		List<MigrationEvents> migrationEvents = getDaos().getService(MigrationEventsDaoServer.class).getBySchedule(schedule);
		List<RestoreEvents> restoreEvents = getDaos().getService(RestoreEventsDaoServer.class).getBySchedule(schedule);
		List<TaskEvents> taskEvents = getDaos().getService(TaskEventsDaoServer.class).getBySchedule(schedule);
		List<NewdayEvents> newdayEvent = getDaos().getService(NewdayEventsDaoServer.class).getBySchedule(schedule);
		List<CommandEvents> commandEvent = getDaos().getService(CommandEventsDaoServer.class).getBySchedule(schedule);
		List<MediaEvents> mediaEvents = getDaos().getService(MediaEventsDaoServer.class).getBySchedule(schedule);
		// Each migration event becomes a child with its key as a string and its schedule resolved
		// again by name, one lookup per event.
		if (CollectionUtils.isNotEmpty(migrationEvents)) {
			migrationEvents.forEach(migEv -> dto.getDependencies()
					.add(DependenciesDto.builder()
							.withPk(migEv.getPK().toString())
							.withLabel(StringUtils.isNotBlank(migEv.getName()) ? migEv.getName() : String.valueOf(migEv.getPK()))
							.withType("MigrationEvent")
							.withSchedule(getScheduleForEvent(migEv.getScheduleName()))
							.build()));
		}

		if (CollectionUtils.isNotEmpty(mediaEvents)) {
			mediaEvents.forEach(medEv -> dto.getDependencies()
					.add(DependenciesDto.builder()
							.withPk(medEv.getPK().toString())
							.withLabel(StringUtils.isNotBlank(medEv.getName()) ? medEv.getName() : String.valueOf(medEv.getPK()))
							.withType("MediaEvent")
							.withSchedule(getScheduleForEvent(medEv.getScheduleName()))
							.build()));
		}

		if (CollectionUtils.isNotEmpty(restoreEvents)) {
			restoreEvents.forEach(event -> {
				dto.getDependencies()
						.add(DependenciesDto.builder()
								.withPk(event.getPK().toString())
								.withLabel(StringUtils.isNotBlank(event.getName()) ? event.getName() : String.valueOf(event.getPK()))
								.withType("RestoreEvent")
								.withSchedule(getScheduleForEvent(event.getScheduleName()))
								.build());
			});
		}

		if (CollectionUtils.isNotEmpty(taskEvents)) {
			// Backup (task) events are the only kind that also carries a subtype, taken from
			// getFdiType().
			taskEvents.forEach(taskEvent -> dto.getDependencies()
					.add(DependenciesDto.builder()
							.withPk(taskEvent.getPK().toString())
							.withLabel(StringUtils.isNotBlank(taskEvent.getName()) ? taskEvent.getName() : String.valueOf(taskEvent.getPK()))
							.withType("BackupEvent")
							.withSubType(taskEvent.getFdiType().toString())
							.withSchedule(getScheduleForEvent(taskEvent.getScheduleName()))
							.build()));
		}

		// Newday and command events take their label from getObject() and their key from getId()
		// rather than getPK().
		if (CollectionUtils.isNotEmpty(newdayEvent)) {
			newdayEvent.forEach(ne -> dto.getDependencies()
					.add(DependenciesDto.builder()
							.withLabel(StringUtils.isNotBlank(ne.getObject()) ? ne.getObject() : String.valueOf(ne.getPK()))
							.withPk(ne.getId().toString())
							.withType("NewdayEvent")
							.withSchedule(getScheduleForEvent(ne.getScheduleName()))
							.withBlocksDelete(newdayEvent.size() == 1 ? Boolean.TRUE : Boolean.FALSE)
							.build()));

		}

		if (CollectionUtils.isNotEmpty(commandEvent)) {
			commandEvent.forEach(c -> dto.getDependencies()
					.add(DependenciesDto.builder()
							.withLabel(StringUtils.isNotBlank(c.getObject()) ? c.getObject() : String.valueOf(c.getPK()))
							.withPk(c.getId().toString())
							.withType("CommandEvent")
							.withSchedule(getScheduleForEvent(c.getScheduleName()))
							.build()));

		}
		// The result always holds exactly one element, the root node, with all events nested in
		// its dependency list.
		ret.add(dto);
		return ret;
	}

	/**
	 * Any ServiceException from the lookup is swallowed and null is returned, so an event whose
	 * schedule cannot be read still appears, only with no schedule attached.
	 */
	private Schedules getScheduleForEvent(final String scheduleName) {
		try {
			Schedules schedule = getDaos().getService(SchedulesServiceServer.class).get(scheduleName);
			return schedule;
		} catch (ServiceException e) {
		}
		return null;
	}

	@Override
	public List<Schedules> importData(final List<Schedules> entities) throws ServiceException {
		// Import runs in two passes: every entry is checked before any is created. A duplicate key
		// therefore aborts the call before the first create.
		List<Schedules> validated = new ArrayList<>(entities.size());
		List<Schedules> result = new ArrayList<>(entities.size());
		Schedules s = null;
		for (Schedules schedule : entities) {
			try {
				// A blank key skips the existence check; that entry goes on to be created.
				if (StringUtils.isNotBlank(schedule.getPK()))
					s = get(schedule.getPK());
				if (s != null)
					throw new IllegalParameterException(IllegalParameterException.IPEMessage.CONSTRAINT_DUPLICATE, "ID: " + schedule.getPK());
				// ObjectNotFoundException from get means no existing schedule has this key, so the
				// entry is accepted. The catch clause covers exactly that case.
				validated.add(schedule);
			} catch (ObjectNotFoundException ex) {
				// object doesnot exist. add to create
				validated.add(schedule);
			}
		}
		// create the remaining schedules
		for (Schedules schedule : validated) {
			// Schedules are created in input order, and the returned list holds what create
			// returned for each.
			result.add(create(schedule));
		}
		return result;
	}

}
