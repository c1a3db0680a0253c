/*
 * Spring service bean named allEventsDao that exposes AllEvents with long ids through the generic
 * DAO for reading and filtering, while create and update always throw. For access control it maps
 * an event's object, sub-task, pool and schedule names to parent objects tagged with the simple
 * class name of the matching DAO. Filtering builds on the inherited SQL builder:
 * postProcessFilterQuery appends AND conditions for group flag, scheduled state and event types.
 * For type conditions, addVariants expands each requested flag into the string forms matched
 * against the type column. validate fills defaults for the immediate flag, priority and group flag
 * before the base checks run.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.AllEvents;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.dto.ClientReferenceDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.model.type.AllEventType;
import de.dorrora.sesam.model.type.GroupMode;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.events.filter.AllEventsFilter;
import de.dorrora.sesam.restapi.dao.AllEventsDaoServer;
import de.dorrora.sesam.restapi.dao.CommandsDao;
import de.dorrora.sesam.restapi.dao.GenericLongDao;
import de.dorrora.sesam.restapi.dao.MediaPoolsDao;
import de.dorrora.sesam.restapi.dao.MigrationTasksDao;
import de.dorrora.sesam.restapi.dao.RestoreTasksDao;
import de.dorrora.sesam.restapi.dao.SchedulesDao;
import de.dorrora.sesam.restapi.dao.TaskGroupsDao;
import de.dorrora.sesam.restapi.dao.TasksDao;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.AllEventsMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service("allEventsDao")
public class AllEventsDaoImpl extends GenericLongDao<AllEvents, AllEventsMapper> implements AllEventsDaoServer {

    @Override
    public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(U entity) throws ServiceException {
        if (entity instanceof AllEvents event) {
            List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();
            if (event != null) {
                if (StringUtils.isNotBlank(event.getObject())) {
                    String origin = null;
                    AllEventFlag type = event.getType();
                    // A null flag or a flag with no type counts as NONE and hits default, so no
                    // parent is added for the object; for example, a TASK event with object
                    // backup1 yields the parent (backup1, TasksDao).
                    switch (type != null && type.getType() != null ? type.getType() : AllEventType.NONE) {
                        case COMMAND:
                            origin = CommandsDao.class.getSimpleName();
                            break;
                        case MIGRATION:
                            origin = MigrationTasksDao.class.getSimpleName();
                            break;
                        case RESTORE:
                            origin = RestoreTasksDao.class.getSimpleName();
                            break;
                        case TASK:
                            origin = TasksDao.class.getSimpleName();
                            break;
                        case TASKGROUP:
                            origin = TaskGroupsDao.class.getSimpleName();
                            break;
                        default:
                            break;
                    }
                    if (StringUtils.isNotBlank(origin)) {
                        parents.add(new IAclEnabledDao.ParentObject(event.getObject(), origin));
                    }
                }
                if (StringUtils.isNotBlank(event.getSubTaskName())) {
                    parents.add(new IAclEnabledDao.ParentObject(event.getSubTaskName(), TasksDao.class.getSimpleName()));
                }
                if (StringUtils.isNotBlank(event.getPoolName())) {
                    parents.add(new IAclEnabledDao.ParentObject(event.getPoolName(), MediaPoolsDao.class.getSimpleName()));
                }
                if (StringUtils.isNotBlank(event.getScheduleName())) {
                    parents.add(new IAclEnabledDao.ParentObject(event.getScheduleName(), SchedulesDao.class.getSimpleName()));
                }
            }
            // Gives null, not an empty list, when no parent name was found; any entity that is not
            // an AllEvents also gets null.
            return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
        }
        return null;
    }

    @Override
    public List<String> getParentOrigins() {
        // Fixed list of six origin names, independent of the entity.
        return Arrays.asList("MediaPools", "Schedules", "TaskGroups", "Tasks", "Clients", "Locations");
    }

    @Override
    public ClientReferenceDto getReferences(Long id) throws ServiceException {
        ClientReferenceDto references = new ClientReferenceDto();
        // The event is loaded only to confirm it exists; a null result raises
        // ObjectNotFoundException.
        AllEvents event = get(id);
        if (event == null) {
            throw new ObjectNotFoundException("AllEvents", id);
        }
        if (references.isReferenced()) {
            return references;
        }
        return null;
    }


    @Override
    public List<AllEvents> filter(AllEventsFilter filter) throws ServiceException {
        return super.filter(filter);
    }

    @Override
    protected List<String> getColumnNamesForRegexSearch() {
        // Four columns supplied to the inherited regex search.
        return List.of("object", "task", "schedule", "media");
    }

    @Override
    protected void postProcessFilterQuery(AbstractFilter bfilter, DynamicSqlPropertiesProvider provider) {
        assert provider != null;
        // Base conditions are added first; everything below is appended to the same where clause
        // with AND.
        super.postProcessFilterQuery(bfilter, provider);
        if (bfilter instanceof AllEventsFilter filter) {
            if (Boolean.TRUE.equals(filter.getGrpFlag())) {
                // Group-enabled rows are stored as '1', 't', 'y' or an empty string; a false or
                // null grpFlag adds no condition, so grouped and ungrouped rows both match.
                provider.getWhereClause().andCondition("(grp_flag in ('1', 't', 'y') OR grp_flag = '')");
            }
            // Scheduled is three-state: null adds nothing, false keeps rows whose schedule is null
            // or empty, true keeps rows with a non-empty schedule.
            if (Boolean.FALSE.equals(filter.getScheduled())) {
                provider.getWhereClause().andCondition("(schedule IS NULL or schedule = '')");
            }
            if (Boolean.TRUE.equals(filter.getScheduled())) {
                provider.getWhereClause().andCondition("(schedule IS NOT NULL and schedule <> '')");
            }
            // All requested flags are expanded into one value list, so the result is a single IN
            // condition on type.
            if (ArrayUtils.isNotEmpty(filter.getType())) {
                List<String> values = new ArrayList<>();
                for (AllEventFlag flag : filter.getType()) {
                    addVariants(values, flag);
                }
                provider.getWhereClause().andIn("type", values);
            }
        }
    }

    // Collects the stored type values that match the given flag, temporarily modifying the flag to render them
    private void addVariants(List<String> values, AllEventFlag flag) {
        assert values != null;
        assert flag != null;
        // A flag without a type but with a group mode adds one value per non-NONE type under that
        // mode; a flag with neither a type nor a group mode adds no value.
        if (flag.getType() == null || flag.getType() == AllEventType.NONE) {
            if (flag.getGroupMode() != null) {
                for (AllEventType f : AllEventType.values()) {
                    if (f != AllEventType.NONE) {
                        flag.setType(f);
                        values.add(flag.toString());
                    }
                }
            }
        } else {
            if (flag.getType() == AllEventType.TASK) {
                // TASK also matches the four single-letter codes C, F, D and I.
                values.addAll(Stream.of("C","F","D","I").toList());
            }
            values.add(flag.toString());
            // With no group mode set, both the plain form and the ENABLED form are added, and the
            // mode is then put back to null; for example, a TASK flag without a mode yields C, F,
            // D, I, its plain form and its ENABLED form, six values in all.
            if (flag.getGroupMode() == null) {
                flag.setGroupMode(GroupMode.ENABLED);
                values.add(flag.toString());
                flag.setGroupMode(null);
            }
        }
    }
    @Override
    protected void validate(AllEvents entry) throws ServiceException {
        assert entry != null;
        // The immediate flag is defaulted before the priority because the priority depends on it:
        // a missing immediate flag becomes false, which gives priority 1, while an immediate event
        // gets 0.
        if (entry.getImmediateFlag() == null) {
            entry.setImmediateFlag(Boolean.FALSE);
        }
        if (entry.getPriority() == null) {
            entry.setPriority(Boolean.TRUE.equals(entry.getImmediateFlag()) ? 0L : 1L);
        }
        if (entry.getGrpFlag() == null) {
            entry.setGrpFlag(Boolean.FALSE);
        }
        // Defaults are set before the base validation, so those checks see filled values.
        super.validate(entry);
    }

    @Override
    public AllEvents create(AllEvents event) throws ServiceException {
        // AllEvents cannot be created or updated through this DAO; both calls always throw
        // OperationNotPossibleException.
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, "AllEvents", "create");
    }

    @Override
    public AllEvents update(AllEvents event) throws ServiceException {
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, "AllEvents", "update");
    }
}
