/*
 * Manages newday events as a Spring DAO on top of the generic events DAO, adding defaults, checks,
 * filtering and term creation specific to this event type. The create and createStart methods
 * compute schedule parameters and pass them to generateNewdayEvent. That method checks the
 * schedule, sets the priority, runs validate, persists the event and then generates a term when a
 * schedule is named. A static block registers the entity cache and fixes the maximum name length
 * when the class loads. The remove method refuses deletions that would leave no event or that
 * target id 0.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.ParamsFix;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.dto.TermNewdayEventDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.NewdayEventsFilter;
import de.dorrora.sesam.restapi.dao.NewdayEventsDaoServer;
import de.dorrora.sesam.restapi.dao.ParamsFixDaoServer;
import de.dorrora.sesam.restapi.dao.SchedulesDao;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;
import de.dorrora.sesam.restapi.dao.TermsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.NewdayEventsMapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.sf.oval.constraint.Length;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service("newdayEventsDao")
public class NewdayEventsDaoImpl extends AbstractEventsDaoImpl<NewdayEvents, NewdayEventsMapper> implements NewdayEventsDaoServer {

    static {
        // The cache is registered under the "newday_events" key when the class loads, before any
        // instance handles a request.
        CacheFactory.add(NewdayEvents.class, new EntityCache(NewdayEventsDaoServer.class, "newday_events"));
    }

    /**
     * The length is read by reflection from the Length annotation on the entity's name field, so
     * the limit follows the model instead of a second constant.
     */
    public static final int MAX_EVENT_NAME_LENGTH;

    static {
        // Stays at 255 only when the field cannot be looked up or access is denied.
        int length = 255;
        try {
            Field f = NewdayEvents.class.getDeclaredField("name");
            Length l = f.getAnnotation(Length.class);
            length = l.max();
        } catch (NoSuchFieldException | SecurityException ignore) {
        }
        MAX_EVENT_NAME_LENGTH = length;
    }

    /**
     * Reports the owning schedule as the ACL parent. It returns null for other entity types or a
     * blank schedule name, and otherwise an unmodifiable one-element list.
     */
    @Override
    public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(final U entity) throws ServiceException {
        NewdayEvents event = null;
        if (entity instanceof NewdayEvents) {
            event = (NewdayEvents) entity;
        } else {
            return null;
        }
        List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();

        if (event != null && StringUtils.isNotBlank(event.getScheduleName())) {
            parents.add(new IAclEnabledDao.ParentObject(event.getScheduleName(), SchedulesDao.class.getSimpleName()));
        }
        return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
    }

    @Override
    public List<String> getParentOrigins() {
        return Collections.singletonList(Schedules.class.getSimpleName());
    }




    /**
     * Fills defaults before the base validation runs. Suppress defaults to false, and a missing
     * priority becomes 0 for immediate events and 1 otherwise.
     */
    @Override
    protected void validate(final NewdayEvents entry) throws ServiceException {
        assert entry != null;
        if (entry.getSuppress() == null) {
            entry.setSuppress(Boolean.FALSE);
        }
        if (entry.getPriority() == null) {
            // FIXME: define constants
            entry.setPriority(Boolean.TRUE.equals(entry.getImmediateFlag()) ? 0L : 1L);
        }
        // A suppressed event is raised to at least priority 2, so an immediate suppressed event
        // goes from 0 to 2 while a priority of 5 stays 5.
        if (Boolean.TRUE.equals(entry.getSuppress()) && entry.getPriority() != null && entry.getPriority() < 2) {
            // FIXME: define constants
            entry.setPriority(2L);
        }
        // A non-blank object must name an existing ParamsFix, otherwise ObjectNotFoundException is
        // thrown and the base validation is never reached.
        if (StringUtils.isNotBlank(entry.getObject())) {
            ParamsFix paramsFix = getDaos().getService(ParamsFixDaoServer.class).get(entry.getObject());
            if (paramsFix == null) {
                throw new ObjectNotFoundException("newdayEvent.paramsFix", entry.getObject());
            }
        }
        super.validate(entry);
    }

    /**
     * Extra conditions are added only when the filter is a NewdayEventsFilter whose hideInvisible
     * is true; any other filter keeps invisible rows. Rows with a NULL name or NULL visible still
     * pass. In LIKE the underscore matches any single character, so 'Immediate_%' needs at least
     * one character after the prefix.
     */
    @Override
    protected void postProcessFilterQuery(final AbstractFilter filter, final DynamicSqlPropertiesProvider provider) {
        super.postProcessFilterQuery(filter, provider);
        boolean includeInvisible = true;
        if (filter instanceof NewdayEventsFilter) {
            includeInvisible = !Boolean.TRUE.equals(((NewdayEventsFilter) filter).getHideInvisible());
        }
        if (!includeInvisible) {
            provider.getWhereClause().andCondition(
                    "(" + doPrefixColumn("name") + " IS NULL OR (" + doPrefixColumn("name") + " NOT LIKE 'Immediate_%' AND "
                            + doPrefixColumn("name") + " NOT LIKE 'Restart_%'))");
            provider.getWhereClause()
                    .andCondition("(" + doPrefixColumn("visible") + " IS NULL OR " + doPrefixColumn("visible") + " <> '0')");
        }
    }

    /**
     * Overwrites the caller's orderBy on the passed filter object, so results are always sorted by
     * name.
     */
    @Override
    public List<NewdayEvents> filter(final NewdayEventsFilter filter) throws ServiceException {
        filter.orderBy = "name";
        return super.filter(filter);
    }

    /**
     * The term id is used as the event id. Terms due at nextExec that have no matching event are
     * skipped, so the result can be shorter than the term list.
     */
    @Override
    public List<TermNewdayEventDto> getByTerm(final Date nextExec) throws ServiceException {
        List<Terms> terms = getDaos().getService(TermsDaoServer.class).getByNextExec(nextExec);
        List<TermNewdayEventDto> results = new ArrayList<>();
        for (Terms term : terms) {
            NewdayEvents event = get(term.getId());
            if (event == null) {
                continue;
            }
            TermNewdayEventDto dto = new TermNewdayEventDto();
            dto.setObject(event);
            dto.setTerm(term);
            results.add(dto);
        }
        return results;
    }

    @Override
    public NewdayEvents generateNewdayEvent(final NewdayEvents newdayEvent, final EventsScheduleParamDto dto, final Long prio)
            throws ServiceException {
        assert newdayEvent != null;
        String method = "generateNewdayEvent";
        getLogger().start(method, newdayEvent, dto, prio);
        NewdayEvents event = newdayEvent;
        // Immediate events are cloned so later changes such as exec, priority and id do not alter
        // the caller's object.
        if (Boolean.TRUE.equals(event.getImmediateFlag())) {
            // don't change submitted sched descriptor for later reuse
            event = JsonUtil.cloneModel(event);
            assert event != null;
        }

        if (event.getExec() == null) {
            event.setExec(true);
        }

        // Taken before the schedule check and validation so persistEvent knows whether the caller
        // supplied the id.
        boolean eventIdSet = event.getId() != null;

        // FIXME: call on update?
        checkScheduleOnGenerateEvent(event, dto);

        // FIXME: define constants
        if (prio == null) {
            if (event.getPriority() == null) {
                event.setPriority(Boolean.TRUE.equals(event.getImmediateFlag()) ? 0L : 1L);
            }
        } else {
            event.setPriority(prio);
        }

        try {
            validate(event);
        } catch (ServiceException e) {
            // When an immediate event fails validation, its schedule is deleted before the
            // exception is rethrown, but only if that schedule still exists.
            if (StringUtils.isNotBlank(event.getScheduleName()) && Boolean.TRUE.equals(event.getImmediateFlag())
                    && getDaos().getService(SchedulesDaoServer.class).get(event.getScheduleName()) != null) {
                getDaos().getService(SchedulesDaoServer.class).remove(event.getScheduleName());
            }
            throw e;
        }

        persistEvent(event, eventIdSet);

        // The term is created only after persisting, because generateTerm needs the event id.
        if (StringUtils.isNotBlank(event.getScheduleName())) {
            // Events always have a term
            EventType eventType = getTermsEventType();
            assert eventType != null;

            Terms term = getDaos().getService(TermsDaoServer.class).generateTerm(event.getId(), event.getScheduleName(), eventType,
                    Boolean.TRUE.equals(event.getImmediateFlag()));
            getLogger().debug(method, LogGroup.TRANSFER, "generated execute term " + term.getId());
        }

        getLogger().success(method);
        return event;
    }

    /**
     * Throws when no newday events exist at all. If events exist but none match, the result is an
     * empty list. The name comparison is case-sensitive, and an event with no schedule name
     * matches a schedule whose name is null.
     */
    @Override
    public List<NewdayEvents> getBySchedule(final Schedules schedule) throws ServiceException {
        assert schedule != null;
        ArrayList<NewdayEvents> ret = new ArrayList<>();
        List<NewdayEvents> newdayEvents = getAll();
        if (CollectionUtils.isEmpty(newdayEvents)) {
            throw new ObjectNotFoundException("newday event", newdayEvents);
        }

        newdayEvents.forEach(ne -> {
            if (Strings.CS.equals(ne.getScheduleName(), schedule.getName()))
                ret.add(ne);
        });
        return ret;
    }

    @Override
    protected EventType getTermsEventType() {
        return EventType.NEWDAY;
    }

    /**
     * Joins object and schedule name with an underscore, so object "P1" and schedule "daily" give
     * "P1_daily". If only one of them is non-blank it is used alone, and if both are blank the
     * result is null.
     */
    @Override
    protected String getBaseNameForEvent(final NewdayEvents event) {
        assert event != null;
        String baseName = null;
        if (StringUtils.isNotBlank(event.getObject())) {
            baseName = event.getObject();
        }
        if (StringUtils.isNotBlank(event.getScheduleName())) {
            if (StringUtils.isNotBlank(baseName)) {
                baseName = baseName + "_" + event.getScheduleName();
            } else {
                baseName = event.getScheduleName();
            }
        }

        return baseName;
    }

    @Override
    protected int getMaxEventNameLength() {
        return MAX_EVENT_NAME_LENGTH;
    }

    /**
     * A blank name skips the query and returns an empty list. Otherwise the match is exact
     * equality on the name column.
     */
    @Override
    protected List<NewdayEvents> getByName(final String name) throws ServiceException {
        List<NewdayEvents> events = null;
        if (StringUtils.isNotBlank(name)) {
            DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
            assert provider != null;
            provider.getWhereClause().andEqualTo("name", name);
            events = selectDynamic(provider);
        }
        return events != null ? events : Collections.emptyList();
    }


    /**
     * After generating the event, a daily-schedule run is requested through remote access for the
     * event's schedule, if one is named.
     */
    @Override
    public NewdayEvents create(final NewdayEvents event) throws ServiceException {
        assert event != null;
        NewdayEvents retVal = generateNewdayEvent(event, getScheduleParams(event), null);

        if (StringUtils.isNotBlank(event.getScheduleName())) {
            getDaos().getRemoteAccess().executeSMDailySchedule(false, event.getScheduleName(), null);
        }

        return retVal;
    }

    /**
     * Unlike create, this changes the caller's event before generation: it sets the immediate flag
     * and may fill in the object.
     */
    @Override
    public NewdayEvents createStart(final NewdayEvents event) throws ServiceException {
        assert event != null;
        // A preset id is refused, so this path always makes a new event.
        if (event.getId() != null) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.CONSTRAINT_DUPLICATE, "id");
        }
        event.setImmediateFlag(true);
        if (StringUtils.isNotBlank(event.getObject())
                && getDaos().getService(ParamsFixDaoServer.class).get(event.getObject()) == null) {
            throw new ObjectNotFoundException("ParamsFix", event.getObject());
        } else if (StringUtils.isBlank(event.getObject())) {
            // A blank object falls back to a fixed default ParamsFix entry, and an exception is
            // thrown if that entry is missing.
            ParamsFix defaultParamsFix = getDaos().getService(ParamsFixDaoServer.class).get("SEP-SESAM");
            if (defaultParamsFix == null) {
                throw new ObjectNotFoundException("ParamsFix", event.getObject());
            }
            event.setObject(defaultParamsFix.getName());
        }

        EventsScheduleParamDto dto = getScheduleParams(event);
        assert dto != null;
        return generateNewdayEvent(event, dto, null);
    }

    /**
     * Prevents the deletion of the last newday event and of the newday event with ID '0'.
     */
    @Override
    public Long remove(final Long id) throws ServiceException {
        assert id != null;
        // The count covers all events, so removal is refused whenever exactly one exists, even if
        // the given id belongs to no event.
        List<NewdayEvents> events = getAll();
        if ((events != null && events.size() == 1) || Long.valueOf(0L).equals(id)) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "remove newday event",
                    "Not allowed to delete the last newday event or the newday event with ID '0'.");
        }
        return super.remove(id);
    }

    // Exposes the super method publicly
    @Override
    public EventsScheduleParamDto getScheduleParams(final NewdayEvents event) {
        return super.getScheduleParams(event);
    }
}
