/*
 * Spring service for restore events: most methods pass straight through to the injected
 * RestoreEventsDao, while a few combine data. deleteByNameOrId scans getAll and then calls delete.
 * getDependencies builds a one-node dependency tree whose children are looked up through
 * DaoAccessor. getRestoreEventsForBackupTask links events to a backup task through the restore
 * tasks whose parent task is that backup task. The only state is the two final collaborators set
 * in the constructor.
 */
package de.dorrora.sesam.restapi.v2.restorevents.impl;

import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.filter.RestoreEventsFilter;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreEventsDao;
import de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;
import de.dorrora.sesam.restapi.v2.restoreevents.RestoreEventsServiceServer;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service
public class RestoreEventsServiceImpl implements RestoreEventsServiceServer {

    private final RestoreEventsDao dao;
    private final DaoAccessor daoAccessor;

    /**
     * Constructor injection; both collaborators are final and are never reassigned.
     */
    public RestoreEventsServiceImpl(final RestoreEventsDao dao, final DaoAccessor daoAccessor) {
        this.dao = dao;
        this.daoAccessor = daoAccessor;
    }

    @Override
    public Long pkFromString(final String id) throws ServiceException {
        return dao.pkFromString(id);
    }

    @Override
    public Class<RestoreEvents> getEntityClass() {
        return RestoreEvents.class;
    }

    @Override
    public RestoreEvents get(final Long pk) throws ServiceException {
        return dao.get(pk);
    }

    @Override
    public List<RestoreEvents> getAll() throws ServiceException {
        return dao.getAll();
    }

    /**
     * Returns null instead of throwing when the DAO finds no event, unlike deleteByNameOrId, which
     * throws ObjectNotFoundException.
     */
    @Override
    public Long resolveEventToId(final String idOrName) throws ServiceException {
        RestoreEvents event = dao.find(idOrName);
        return event != null ? event.getId() : null;
    }

    @Override
    public List<RestoreEvents> find(final RestoreEventsFilter filter) throws ServiceException {
        return dao.filter(filter);
    }

    @Override
    public RestoreEvents create(final RestoreEvents entity) throws ServiceException {
        return dao.create(entity);
    }

    @Override
    public RestoreEvents update(final RestoreEvents entity) throws ServiceException {
        return dao.update(entity);
    }

    @Override
    public RestoreEvents persist(final RestoreEvents entity) throws ServiceException {
        return dao.persist(entity);
    }

    @Override
    public Long delete(final Long id) throws ServiceException {
        return dao.delete(id);
    }

    @Override
    public Long deleteByEntity(final RestoreEvents entity) throws ServiceException {
        return dao.deleteByEntity(entity);
    }

    /**
     * Returns the DAO's removeBySchedule result unchanged; the schedule is identified by name.
     */
    @Override
    public Boolean deleteBySchedule(final String name) throws ServiceException {
        return dao.removeBySchedule(name);
    }

    @Override
    public Long deleteByNameOrId(final String nameOrId) throws ServiceException {
        // Case-sensitive match on either the name or the id in decimal form, so "12" matches an
        // event named "12" as well as the event with id 12. If several events match, findAny does
        // not fix which of them is deleted.
        Optional<RestoreEvents> optional = getAll().stream().filter(e -> Strings.CS.equals(nameOrId, e.getName())
                || Strings.CS.equals(nameOrId, String.valueOf(e.getId()))).findAny();
        if (optional.isEmpty())
            throw new ObjectNotFoundException("restoreEvents", nameOrId);
        Long eventId = optional.get().getId();
        return delete(eventId);
    }

    @Override
    public List<DependenciesDto> getDependencies(final Long id) throws ServiceException {
        assert id != null;
        // The single-argument form always treats the event as the root, so its restore task, media
        // pool and schedule are looked up.
        return getDependencies(id, true);
    }

    @Override
    public List<DependenciesDto> getDependencies(final Long id, final Boolean isRoot) throws ServiceException {
        assert id != null;
        // The event is loaded before the null check, so an unknown id fails here with
        // ObjectNotFoundException rather than returning an empty list.
        RestoreEvents restoreEvent = get(id);
        List<DependenciesDto> ret = new ArrayList<>();
        if (restoreEvent == null)
            throw new ObjectNotFoundException("restoreEvent", id);
        // The label falls back to the primary key string when the name is blank, for example a
        // blank-named event with primary key 7 gets label "7"; each child below uses the same
        // rule.
        DependenciesDto dto = DependenciesDto.builder().withPk(restoreEvent.getId().toString())
                .withLabel(StringUtils.isNotBlank(restoreEvent.getName()) ? restoreEvent.getName()
                        : String.valueOf(restoreEvent.getPK()))
                .withType("RestoreEvent").build();

        RestoreTasks restoreTask = null;
        MediaPools mediaPool = null;
        Schedules schedule = null;
        // isRoot is unboxed here, so passing null throws NullPointerException; with false no
        // lookups happen and the node has no children.
        if (isRoot) {
            // The restore task must be fetched first because the media pool is read from it; if no
            // task is found, the media pool stays null and is left out.
            restoreTask = daoAccessor.getService(RestoreTasksDaoServer.class).get(restoreEvent.getRestoreTask());
            mediaPool = restoreTask != null
                    ? daoAccessor.getService(MediaPoolsDaoServer.class).get(restoreTask.getMediaPool())
                    : null;
            schedule = daoAccessor.getService(SchedulesDaoServer.class).get(restoreEvent.getScheduleName());
        }
        // Children are added in the order MediaPool, Schedule, RestoreTask, and any lookup that
        // returned null is skipped.
        if (mediaPool != null) {
            dto.getDependencies().add(DependenciesDto.builder().withPk(mediaPool.getPK())
                    .withLabel(StringUtils.isNotBlank(mediaPool.getName()) ? mediaPool.getName()
                            : String.valueOf(mediaPool.getPK()))
                    .withType("MediaPool").build());
        }
        if (schedule != null) {
            dto.getDependencies().add(DependenciesDto.builder().withPk(schedule.getPK())
                    .withLabel(StringUtils.isNotBlank(schedule.getName()) ? schedule.getName()
                            : String.valueOf(schedule.getPK()))
                    .withType("Schedule").build());
        }
        if (restoreTask != null) {
            dto.getDependencies().add(DependenciesDto.builder().withPk(restoreTask.getPK())
                    .withLabel(StringUtils.isNotBlank(restoreTask.getName()) ? restoreTask.getName()
                            : String.valueOf(restoreTask.getPK()))
                    .withType("RestoreTask").build());
        }
        // The result always holds exactly one node, the event itself, with its children nested
        // inside it.
        ret.add(dto);
        return ret;
    }

    @Override
    public List<RestoreEvents> getRestoreEventsForBackupTask(final Tasks task) throws ServiceException {
        assert task != null;
        List<RestoreEvents> restoreEvents = new ArrayList<>();
        Set<String> restoreTasks = new HashSet<>();
        // Prepare the restore tasks.
        List<RestoreTasks> restTasks = SpringUtils.getBean(RestoreTasksDaoServer.class).getAll();
        if (CollectionUtils.isNotEmpty(restTasks)) {
            // Strings.CS.equals is case-sensitive and treats two nulls as equal. For a backup task
            // "T1" and restore tasks R1 (parent T1) and R2 (parent T2), the set becomes {R1}.
            restoreTasks.addAll(restTasks.stream().filter(t -> Strings.CS.equals(task.getName(), t.getParentTask()))
                    .map(RestoreTasks::getName).collect(Collectors.toSet()));
        }
        // Find matching restore events.
        if (CollectionUtils.isNotEmpty(restoreTasks)) {
            List<RestoreEvents> events = getAll();
            if (CollectionUtils.isNotEmpty(events)) {
                for (RestoreEvents e : events) {
                    // An event matches when its object label names one of the collected restore
                    // tasks, so with {R1} only events labelled R1 are returned. Blank labels are
                    // skipped, and the result is an empty list, never null, when nothing matches.
                    if (StringUtils.isNotBlank(e.getObjectLabel()) && restoreTasks.contains(e.getObjectLabel())) {
                        restoreEvents.add(e);
                    }
                }
            }
        }
        return restoreEvents;
    }

}
