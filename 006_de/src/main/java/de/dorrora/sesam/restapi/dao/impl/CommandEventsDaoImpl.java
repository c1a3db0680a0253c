/*
 * Stores command execution events and turns incoming requests into persisted events with their
 * schedule terms. Loading the class registers a cache entry and reads the allowed event name
 * length from the length constraint on the model's name field. create passes through
 * generateCommandEvent, which resolves the client, creates a missing command, fills in defaults
 * and priority, and then validates. For immediate events it also works on a JSON clone and
 * attaches an "X"-prefixed reference id. After that it persists the event and generates a term for
 * its schedule. Other methods read events by schedule, client, command, name or term time, and
 * remove events and their terms by schedule.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.dto.TermCommandEventDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.CommandType;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.CommandEventsFilter;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.CommandEventsDaoServer;
import de.dorrora.sesam.restapi.dao.CommandsDao;
import de.dorrora.sesam.restapi.dao.CommandsDaoServer;
import de.dorrora.sesam.restapi.dao.SchedulesDao;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;
import de.dorrora.sesam.restapi.dao.TermsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.CommandEventsMapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.sf.oval.constraint.Length;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

/**
 * Server implementation for the Command Events rest services
 */
@Service("commandEventsDao")
public class CommandEventsDaoImpl extends AbstractEventsDaoImpl<CommandEvents, CommandEventsMapper> implements CommandEventsDaoServer {
    
    /**
     * Set once in the static block; the superclass reads it through getMaxEventNameLength.
     */
    public static final int MAX_EVENT_NAME_LENGTH;
    
    static {
        CacheFactory.add(CommandEvents.class, new EntityCache(CommandEventsDaoServer.class, "command_events"));
        
        int length = 255;
        try {
            // The limit is the max of the Length constraint on the name field; if the field does
            // not exist, the default of 255 is kept.
            Field f = CommandEvents.class.getDeclaredField("name");
            Length l = f.getAnnotation(Length.class);
            length = l.max();
        } catch (NoSuchFieldException | SecurityException e) {
            /*do nothing*/
        }
        // Assigned once after the try block, so the final field always receives a value.
        MAX_EVENT_NAME_LENGTH = length;
    }
    
    /* (non-Javadoc)
     * @see de.dorrora.sesam.acl.IAclEnabledDao#getParentObjects(de.dorrora.sesam.model.core.interfaces.IEntity)
     */
    @Override
    public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(final U entity) throws ServiceException {
        // Any entity that is not a command event has no parents and yields null.
        if (!(entity instanceof CommandEvents)) {
            return null;
        }
        CommandEvents event = (CommandEvents) entity;
        List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();
        if (event != null) {
            if (event.getClientId() != null) {
                parents.add(new IAclEnabledDao.ParentObject(event.getClientId().toString(), ClientsDao.class.getSimpleName()));
            }
            if (StringUtils.isNotBlank(event.getCommand())) {
                parents.add(new IAclEnabledDao.ParentObject(event.getCommand(), CommandsDao.class.getSimpleName()));
            }
            if (StringUtils.isNotBlank(event.getScheduleName())) {
                parents.add(new IAclEnabledDao.ParentObject(event.getScheduleName(), SchedulesDao.class.getSimpleName()));
            }
        }
        // Parents are listed as client, then command, then schedule; an empty result becomes null,
        // and a non-empty one is returned unmodifiable.
        return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
    }
    
    @Override
    public List<String> getParentOrigins() {
        // The fixed origins are "Schedules", "Clients" and "Locations".
        return Arrays.asList(new String[] {
            "Schedules",
            "Clients",
            "Locations"
        });
    }
    
    @Override
    protected void validate(final CommandEvents entry) throws ServiceException {
        assert entry != null;
        
        // Defaults are filled in before the required-field check, so the entry is changed even
        // when validation then fails.
        if (entry.getType() == null) {
            entry.setType(CommandType.EXECUTE);
        }
        if (entry.getImmediateFlag() == null) {
            entry.setImmediateFlag(Boolean.FALSE);
        }
        if (entry.getPriority()==null) {
            // With no priority given, an immediate event gets 0 and any other event gets 1.
            entry.setPriority(Boolean.TRUE.equals(entry.getImmediateFlag()) ? 0L : 1L);
        }
        if (entry.getSuppress()==null) {
            entry.setSuppress(Boolean.FALSE);
        }
        // A suppressed event is raised to at least priority 2. For example, a suppressed immediate
        // event defaults to 0 and ends at 2, while a priority of 5 is kept.
        if (Boolean.TRUE.equals(entry.getSuppress())) {
            if(entry.getPriority() != null && entry.getPriority() < 2) {
                entry.setPriority(2L);
            }
        }
        // A blank owner or the placeholder "-" is replaced by the user name when one exists;
        // otherwise the owner ends up as "-".
        if ((StringUtils.isBlank(entry.getOwner()) || Strings.CS.equals(entry.getOwner(), "-")) && StringUtils.isNotBlank(entry.getUserName())) {
            entry.setOwner(entry.getUserName());
        }
        if (StringUtils.isBlank(entry.getOwner())) {
            entry.setOwner("-");
        }
        // A client id is required; generateCommandEvent tries to resolve it from host names before
        // it gets here.
        if (entry.getClientId() == null) {
            throw new InvalidValueException("clientId");
        }
        // When no object is given, the command name is used, which the command_name/object queries
        // below rely on.
        if (StringUtils.isBlank(entry.getObject()) && !StringUtils.isBlank(entry.getCommandName())) {
            entry.setObject(entry.getCommandName());
        }
        
        super.validate(entry);
    }
    
    @Override
    public CommandEvents create(final CommandEvents event) throws ServiceException {
        assert event != null;
        
        // Called with no explicit priority, so the event's own or default priority applies. When a
        // schedule name is set, the daily schedule run is triggered remotely after generation.
        CommandEvents retVal = generateCommandEvent(event, getScheduleParams(event), null);
        if (StringUtils.isNotBlank(event.getScheduleName())) {
            getDaos().getRemoteAccess().executeSMDailySchedule(false, event.getScheduleName(), null);
        }
        return retVal;
    }
    
    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.CommandEventsDaoServer#generateCommandEvent(de.dorrora.sesam.model.CommandEvents, de.dorrora.sesam.model.core.dto.EventsScheduleParamDto, java.lang.Long)
     */
    @Override
    public CommandEvents generateCommandEvent(final CommandEvents commandEvent,
            final EventsScheduleParamDto dto, final Long prio) throws ServiceException {
        assert commandEvent != null;
        String method = "generateCommandEvent";
        getLogger().start(method, commandEvent, dto, prio);
        
        final CommandEvents event;
        if (Boolean.TRUE.equals(commandEvent.getImmediateFlag())) {
            // An immediate event is cloned through JSON, so the caller's object stays unchanged
            // and the returned event is a different instance; other events are changed in place.
            event = JsonUtil.cloneModel(commandEvent);
            assert event != null;
        } else {
            event = commandEvent;
        }
        if (StringUtils.isBlank(event.getCommandName())) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "commandName");
        }
        // The command may not exist yet; if it does not, it is created further below from the
        // event's fields.
        Commands command = getDaos().getService(CommandsDaoServer.class).get(event.getCommandName());
        // The client is looked up by the event's host first, then by the command's host. If
        // neither matches a client, clientId stays null and validate rejects the event.
        if (event.getClientId() == null) {
            if (StringUtils.isNotBlank(event.getHost())) {
                Clients client = getDaos().getService(ClientsDaoServer.class).getByName(event.getHost());
                if (client != null) {
                    event.setClientId(client.getId());
                }
            }
            if (event.getClientId() == null && command != null && StringUtils.isNotBlank(command.getHost())) {
                Clients client = getDaos().getService(ClientsDaoServer.class).getByName(command.getHost());
                if (client != null) {
                    event.setClientId(client.getId());
                }
            }
        }
        // A missing command is built from the event; its owner falls back to the JVM's user.name
        // property when the event has no owner.
        if (command == null) {
            command = new Commands();
            command.setCommand(event.getCommand());
            command.setHost(event.getHost());
            command.setName(event.getCommandName());
            command.setOptions(event.getOptions());
            command.setOwner(StringUtils.isNotBlank(event.getOwner()) ? event.getOwner() : System.getProperty("user.name"));
            command.setUserName(event.getUserName());
            if (event.getType() != null) {
                command.setType(event.getType());
            }
            command = getDaos().getService(CommandsDaoServer.class).create(command);
            assert command != null;
        }
        if (StringUtils.isBlank(event.getUserName())) {
            event.setUserName(command.getUserName());
        }
        if (event.getExec() == null) {
            event.setExec(true);
        }
        // The type is always forced to EXECUTE, whatever the caller passed or validate defaulted.
        event.setType(CommandType.EXECUTE);
        // Records whether the caller supplied an id before the schedule check runs; persistEvent
        // uses this flag.
        boolean eventIdSet = event.getId() != null;
        checkScheduleOnGenerateEvent(event, dto);
        if (Boolean.TRUE.equals(event.getImmediateFlag())) {
            String ssid = getDaos().getRemoteAccess().getUniqueId();
            if (StringUtils.isBlank(ssid)) {
                throw new ObjectNotFoundException("taskEvent.ssid", ssid);
            }
            // Immediate events get a fresh unique id from the remote side, prefixed with "X", as a
            // START reference.
            ssid = "X" + ssid;
            event.setReferenceSsid(ssid);
            event.setReferenceType(ReferenceType.START);
        }
        // An explicit prio overrides the event's own value. Otherwise an existing priority is
        // kept, or 0/1 is chosen from the immediate flag, and validate may still raise it to 2 for
        // suppressed events.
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
            // If validation fails for an immediate event with a schedule, that schedule is deleted
            // when it exists, and the original exception is rethrown.
            if (StringUtils.isNotBlank(event.getScheduleName()) && Boolean.TRUE.equals(event.getImmediateFlag())
                    && getDaos().getService(SchedulesDaoServer.class).get(event.getScheduleName()) != null) {
                getDaos().getService(SchedulesDaoServer.class).remove(event.getScheduleName());
            }
            throw e;
        }
        // The event is persisted only after validation succeeds.
        persistEvent(event, eventIdSet);
        if (StringUtils.isNotBlank(event.getScheduleName())) {
            EventType eventType = getTermsEventType();
            assert eventType != null;
            // The term links the new event id to its schedule with the EXECUTE type and the
            // immediate flag.
            Terms term = getDaos().getService(TermsDaoServer.class).generateTerm(event.getId(), event.getScheduleName(), eventType, Boolean.TRUE.equals(event.getImmediateFlag()));
            getLogger().debug(method, LogGroup.TRANSFER, "generate execute term " + term.getId());
        }
        getLogger().success(method);
        return event;
    }
    
    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.CommandEventsDaoServer#getBySchedule(de.dorrora.sesam.model.Schedules)
     */
    @Override
    public List<CommandEvents> getBySchedule(final Schedules schedule) throws ServiceException {
        assert schedule != null;
        
        List<CommandEvents> ret = new ArrayList<>();
        // All events are loaded and matched in memory on a case-sensitive schedule name. A
        // schedule with a null name matches events that have no schedule name.
        List<CommandEvents> tmp = getAll();
        
        tmp.forEach(t -> {
            if (Strings.CS.equals(t.getScheduleName(), schedule.getName())) {
                ret.add(t);
            }
        });
        
        return ret;
    }
    
    @Override
    protected EventType getTermsEventType() {
        // Terms generated for command events use the EXECUTE type.
        return EventType.EXECUTE;
    }
    
    @Override
    protected String getBaseNameForEvent(final CommandEvents event) {
        assert event != null;
        
        // The superclass derives event names from the command name.
        return event.getCommandName();
    }
    
    @Override
    protected int getMaxEventNameLength() {
        return MAX_EVENT_NAME_LENGTH;
    }
    
    @Override
    protected List<CommandEvents> getByName(final String name) throws ServiceException {
        List<CommandEvents> events = null;
        if (StringUtils.isNotBlank(name)) {
            DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
            assert provider != null;
            provider.getWhereClause().andEqualTo("name", name);
            events = selectDynamic(provider);
        }
        // A blank name, or a null result from the query, becomes an empty immutable list.
        return events != null ? events : Collections.emptyList();
    }
    
    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.CommandEventsDaoServer#getByClient(java.lang.Long)
     */
    @Override
    public List<CommandEvents> getByClient(final Long clientId) throws ServiceException {
        // The where clause uses the id taken from the loaded client record.
        Clients client = getDaos().getService(ClientsDaoServer.class).get(clientId);
        DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
        assert provider != null;
        provider.getWhereClause().andEqualTo("client_id", client.getId());
        return selectDynamic(provider);
    }
    
    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.CommandEventsDaoServer#getByCommand(java.lang.String)
     */
    @Override
    public List<CommandEvents> getByCommand(final String command) throws ServiceException {
        if (StringUtils.isBlank(command)) {
            return Collections.emptyList();
        }
        DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
        assert provider != null;
        // quotes are doubled so the value stays inside the SQL string literal
        String value = StringUtils.replace(StringUtils.trim(command), "'", "''");
        // Matches events whose command_name equals the trimmed value, or events without a
        // command_name whose object equals it.
        provider.getWhereClause().andCondition("(command_name='" + value + "' OR (command_name IS NULL and object='" + value + "'))");
        return selectDynamic(provider);
    }
    
    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.CommandEventsDaoServer#filter(de.dorrora.sesam.restapi.core.filter.CommandEventsFilter)
     */
    @Override
    public List<CommandEvents> filter(final CommandEventsFilter filter) throws ServiceException {
        return super.filter(filter);
    }
    
    @Override
    protected void postProcessFilterQuery(final AbstractFilter filter, DynamicSqlPropertiesProvider provider) {
        // Base filter conditions come first; the object filter then adds the same
        // command_name/object condition used by getByCommand.
        super.postProcessFilterQuery(filter, provider);
        if (filter instanceof CommandEventsFilter) {
            CommandEventsFilter f = (CommandEventsFilter) filter;
            if (StringUtils.isNotBlank(f.getObject())) {
                // quotes are doubled so the value stays inside the SQL string literal
                String value = StringUtils.replace(StringUtils.trim(f.getObject()), "'", "''");
                provider.getWhereClause().andCondition("(command_name='" + value + "' OR (command_name IS NULL and object='" + value + "'))");
            }
        }
    }
    
    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.CommandEventsDaoServer#getScheduleParams(de.dorrora.sesam.model.CommandEvents)
     */
    @Override
    public EventsScheduleParamDto getScheduleParams(CommandEvents event) {
        return super.getScheduleParams(event);
    }
    
    /* (non-Javadoc)
     * @see de.dorrora.sesam.restapi.dao.CommandEventsDaoServer#removeBySchedule(java.lang.String)
     */
    @Override
    public Boolean removeBySchedule(final String name) throws ServiceException {
        // An empty name or the literal text "null" is rejected; a name made only of spaces is not.
        if (StringUtils.isEmpty(name) || "null".equals(name)) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "name");
        }
        // Terms for the schedule are removed before the events themselves.
        getDaos().getService(TermsDaoServer.class).removeBySchedule(name);
        DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
        assert provider != null;
        provider.getWhereClause().andEqualTo("schedule", name);
        // The result is true whenever the delete completes, even when no rows matched.
        return removeDynamic(provider) >= 0;
    }
    
    @Override
    public List<TermCommandEventDto> getByTerm(final Date nextExec) throws ServiceException {
        // Each term's id is used as the event id; terms with no matching event are skipped.
        List<Terms> terms = getDaos().getService(TermsDaoServer.class).getByNextExec(nextExec);
        List<TermCommandEventDto> results = new ArrayList<>();
        for (Terms term : terms) {
            CommandEvents event = get(term.getId());
            if (event == null) {
                continue;
            }
            TermCommandEventDto dto = new TermCommandEventDto();
            dto.setObject(event);
            dto.setTerm(term);
            results.add(dto);
        }
        return results;
    }

}
