/*
 * Manages command events and exposes them over REST. Every way of creating or starting an event
 * (create, start, createStart, immediateStart) ends in generateCommandEvent. That method makes
 * sure a command task exists, assigns a unique id, attaches either an existing schedule or a newly
 * persisted immediate one, inserts the row, and generates an execute term for it. Removal deletes
 * the event's terms and calendar sheet entries before the row itself. getAll hides events that
 * have no schedule.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.gui.server.RemoteAccessNew;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.dto.TermCommandEventDto;
import de.dorrora.sesam.model.type.CommandType;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.CommandEventsMapper;
import de.dorrora.sesam.restapi.mapper.CommandsMapper;
import de.dorrora.sesam.restapi.mapper.SchedulesMapper;
import de.dorrora.sesam.restapi.mapper.example.CommandEventsExample;
import de.dorrora.sesam.restapi.mapper.example.TermsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service("commandEventsDao")
@RestDao(
        alias="commandEvents")
public class CommandEventsDao extends GenericLongDao<CommandEvents, CommandEventsExample> {

    /**
     * Log entries from this class are tagged with the data access component.
     */
    private static final ContextLogger sesamLogger = new ContextLogger(CommandEventsDao.class, SesamComponent.DATA_ACCESS);

    private CommandEventsMapper commandEventsMapper;

    @Autowired
    private CommandsMapper commandsMapper;

    @Autowired
    private SchedulesMapper schedulesMapper;

    @Autowired
    private DaoAccessor daos;

    /**
     * Source of the unique event ids; the package-private setter at the end of the class can
     * replace it.
     */
    private RemoteAccessNew remoteAccess = new RemoteAccessNew(true);

    /**
     * Registers the mapper with the base class as well, so the inherited get, getAll, update and
     * remove use the same mapper as the custom queries here.
     */
    @Autowired
    public void setCommandEventsMapper(CommandEventsMapper commandEventsMapper) {
        this.commandEventsMapper = commandEventsMapper;
        super.setMapper(commandEventsMapper, CommandEventsExample.class);
    }

    /**
     * Create a command event for the next free id
     */
    @Override
    @Transactional
    public CommandEvents create(CommandEvents entry) throws ServiceException {
        // Passes no start, duration or priority. A named schedule is therefore used as stored,
        // unless the event is immediate. The priority falls back to 0 and the term duration to
        // 360.
        return generateCommandEvent(entry, null, null, null);
    }

    /**
     * Precondition: the entry needs a command task or a non-empty command. The id is assigned
     * before the schedule is chosen so that an immediate schedule can be named after it.
     */
    private CommandEvents generateCommandEvent(CommandEvents entry, Date start, Long duration, Long prio) throws ServiceException {
        final String method = "generateCommandEvent";
        sesamLogger.start(method, entry, start, duration, prio);
        // Without a task and without a command there is nothing to run, so the call is rejected
        // before any database change.
        if (entry.getCommandTask() == null && StringUtils.isEmpty(entry.getCommand())) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "commandTask");
        }
        if (entry.getCommandTask() != null) {
            // Looks up the task by name. An unknown task is filled in from the event and created.
            // A task with an empty name gets "cmd-" followed by the current milliseconds.
            String ct = entry.getCommandTask().getName();
            Commands ctask = daos.getCommandsDao().get(ct);
            if (ctask == null) {
                if (StringUtils.isEmpty(entry.getCommandTask().getName()))
                    entry.getCommandTask().setName("cmd-" + System.currentTimeMillis());
                if (StringUtils.isEmpty(entry.getCommandTask().getHost()))
                    entry.getCommandTask().setHost(entry.getHost());
                // The event's own command takes precedence; the task keeps its own command only
                // when the event has none.
                String command = entry.getCommand();
                if (command == null)
                    command = entry.getCommandTask().getCommand();
                entry.getCommandTask().setCommand(command);
                entry.getCommandTask().setOptions(entry.getOptions());
                entry.getCommandTask().setOwner(entry.getOwner());
                ctask = daos.getCommandsDao().create(entry.getCommandTask());
            }
            // Swaps in the stored task so that the steps below see persisted values rather than
            // the request's copy.
            entry.setCommandTask(ctask);
            // The copy also runs the other way: an event without a command inherits the task's
            // command.
            if (StringUtils.isEmpty(entry.getCommand())) {
                sesamLogger.debug(method,"Copy command from corresponding task");
                entry.setCommand(entry.getCommandTask().getCommand());
            }
        }
        Long id = remoteAccess.getUniqueLongId();
        entry.setId(id);
        // Every event generated here is marked executable and gets the EXECUTE type, whatever the
        // caller sent.
        entry.setExec(true);
        entry.setType(CommandType.EXECUTE);
        Schedules schedule = entry.getSchedule();
        // An unset immediate flag counts as not immediate. A named schedule or an
        // explicit start selects an existing schedule unless the event is immediate.
        if ((schedule != null && schedule.getName() != null  || start != null) && !Boolean.TRUE.equals(entry.getImmediateFlag())) {
            Schedules curSchedule = daos.getSchedulesDao().get(schedule.getName());
            if (curSchedule == null) {
                throw new ObjectNotFoundException("schedules", schedule.getName());
            }
            schedule = curSchedule;
        } else {
            // Immediate case: the schedule is built from the duration and starts now when no start
            // was given. Its start date is midnight of that day and its start time the exact
            // moment.
            sesamLogger.debug(method, LogGroup.TRANSFER, "generate immediate schedule");
            schedule = daos.getSchedulesDao().generateImmediateSchedule(duration);
            if (start == null)
                start = new Date();
            schedule.setStartDate(DateUtils.getStartOfDay(start));
            schedule.setStartTime(start);
            // Ties the schedule name to the new event id before persisting, so each immediate
            // event gets its own schedule.
            SchedulesDao.fixName(schedule, id);
            Schedules curSchedule = daos.getSchedulesDao().persist(schedule);
            sesamLogger.debug(method, "persisted schedule", curSchedule);
            schedule = curSchedule;
        }
        entry.setSchedule(schedule);
        // The term length defaults to 360 and is replaced by the duration argument when one is
        // passed.
        Long maxDuration = 360L;
        if (duration != null)
            maxDuration = duration;
        // An existing priority is kept. Otherwise the prio argument is used, and when that is null
        // too, 0.
        if (entry.getPriority() == null) {
            if (prio == null)
                entry.setPriority(0L);
            else
                entry.setPriority(prio);
        }
        if (entry.getSuppress() == null) {
            entry.setSuppress(false);
        }
        sesamLogger.debug(method, LogGroup.TRANSFER, "validate event");
        // Calls the base check directly, bypassing this class's override, which would reload the
        // schedule by name even though it was already resolved or persisted above.
        super.validate(entry);
        // The row must exist before the term is generated, because the term is keyed by the event
        // id.
        commandEventsMapper.insert(entry);
        sesamLogger.debug(method, LogGroup.TRANSFER, "generate execute term");
        Terms term = daos.getTermsDao().generateTerm(entry.getId(), entry.getSchedule(), maxDuration, EventType.EXECUTE, Boolean.TRUE.equals(entry.getImmediateFlag()));
        // The new term is also appended to the schedule's in-memory execution list, created if
        // absent, so the returned entry already carries it.
        List<Terms> executionList = schedule.getExecution();
        if (executionList == null) {
            executionList = new ArrayList<>();
            schedule.setExecution(executionList);
        }
        executionList.add(term);
        sesamLogger.success(method);
        return entry;
    }

    @RestMethod(description="count the currently available entities")
    public int count() {
        // A null example applies no criteria, so every row is counted.
        return commandEventsMapper.countByExample(null);
    }

    /**
     * Events are matched by host, which is compared with the client's name.
     */
    public List<CommandEvents> getByClient(Long clientId) throws ServiceException {
        Clients client = daos.getClientsDao().get(clientId);
        Example<CommandEventsExample> example = new Example<>(CommandEventsExample.class);
        CommandEventsExample criteria = example.createCriteria();
        criteria.andHostEqualTo(client.getName());
        return commandEventsMapper.selectByExample(example);
    }

    /**
     * Start an already defined command event
     */
    @RestMethod(description="Start an event")
    @Transactional
    public CommandEvents start(Long eventId, Date start, Long duration, Long prio) throws ServiceException  {
        if (eventId == null) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "eventId");
        }
        CommandEvents event = get(eventId);
        if (event == null) {
            throw new ObjectNotFoundException("TaskEvents", eventId);
        }
        if (duration == null && event.getSchedule().getDuration() != null)
            duration = event.getSchedule().getDuration();
        if (start == null) {
            start = new Date();
            event.setImmediateFlag(true);
        }
        if (prio == null)
            prio = 0L;
        // Recreates a command task that is no longer stored, using the task data held by the
        // event.
        if (event.getCommandTask() != null && daos.getCommandsDao().get(event.getCommandTask().getName()) == null)
            daos.getCommandsDao().create(event.getCommandTask());
        if (Boolean.TRUE.equals(event.getImmediateFlag())) {
            generateCommandEvent(event, start, duration, prio);
        } else {
            create(event);
        }
        return event;
    }

    /**
     * "Start" a new non existing command event
     */
    @RestMethod(description="Start an event")
    @Transactional
    public CommandEvents createStart(CommandEvents event) throws ServiceException {
        // As in start, a missing command task is recreated first.
        if (event.getCommandTask() != null && daos.getCommandsDao().get(event.getCommandTask().getName()) == null)
            daos.getCommandsDao().create(event.getCommandTask());
        // Unlike create, an event without an explicit immediate flag runs immediately here.
        if (event.getImmediateFlag() == null)
            event.setImmediateFlag(true);
        Date start = null;
        Long duration = null;
        // The schedule is replaced by the stored one with the same name. Its start date and
        // duration become the start and duration used when an immediate schedule is generated.
        if (event.getSchedule() != null) {
            String scheduleName = event.getSchedule().getName();
            event.setSchedule(daos.getSchedulesDao().get(scheduleName));
            if (event.getSchedule() == null) {
                throw new ObjectNotFoundException("schedule", scheduleName);
            }
            if (event.getSchedule().getStartDate() != null)
                start = event.getSchedule().getStartDate();
            if (event.getSchedule().getDuration() != null)
                duration = event.getSchedule().getDuration();
        }
        generateCommandEvent(event, start, duration, null);
        return event;
    }

    @RestMethod (description="Run commandevent immediately")
    public CommandEvents immediateStart(CommandEvents event, Date start, Long duration, Long priority) throws ServiceException {
        // Forcing the flag always takes the immediate branch, so a new schedule is created even
        // when the event names one.
        event.setImmediateFlag(true);
        return generateCommandEvent(event, start, duration, priority);
    }


    @RestMethod(
            isGet=true,
            description="Removing a commmandevent")
    @Override
    public boolean remove(Long id) throws ServiceException  {
        // Terms and calendar sheet entries share the event id and are deleted before the event
        // row.
        daos.getTermsDao().remove(id);
        daos.getCalSheetsDao().removeById(id);
        return super.remove(id);
    }

    @RestMethod(
            isGet = true,
            description = "Removing all commandevents, which belongs to schedule")
    public boolean removeBySchedule(String name) throws ServiceException {
        // The literal string "null" is rejected like an empty name, as a request parameter may
        // arrive that way.
        if (!StringUtils.isEmpty(name) && !"null".equals(name)) {
            // Terms of the schedule go first, then every event whose schedule name matches.
            daos.getTermsDao().removeBySchedule(name);
            Example<CommandEventsExample> example = new Example<>(CommandEventsExample.class);
            CommandEventsExample crit = example.createCriteria();
            crit.andScheduleNameEqualTo(name);
            return commandEventsMapper.deleteByExample(example) >= 0;
        }
        else {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "name");
        }
    }
    
    @RestMethod(
            description="get the event by the given execution term")
    public List<TermCommandEventDto> getByTerm(Date nextExec) throws ServiceException {
        // Finds terms whose next execution equals the given date exactly and pairs each with the
        // event of the same id. Terms without a matching event are skipped.
        Example<TermsExample> termsexample = new Example<>(TermsExample.class);
        TermsExample termscrit = termsexample.createCriteria();
        termscrit.andNextExecEqualTo(nextExec);
        List<Terms> terms = daos.getTermsDao().getByExample(termsexample);
        List<TermCommandEventDto> results = new ArrayList<>();
        for(Terms term : terms) {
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

    @Override
    void validate(CommandEvents entry) throws ServiceException {
        // Replaces the schedule reference with the stored schedule of the same name, so only
        // existing schedules can be linked. An entry without a schedule goes straight to the base
        // check.
        if (entry.getSchedule() != null) {
            String scheduleName = entry.getSchedule().getName();
            entry.setSchedule(daos.getSchedulesDao().get(scheduleName));
            if (entry.getSchedule() == null) {
                throw new ObjectNotFoundException("schedule", scheduleName);
            }
        }
        super.validate(entry);
    }

    /**
     * Drops events without a schedule and logs a monitoring warning for each one dropped; a null
     * list yields an empty list.
     */
    private List<CommandEvents> filterInconsistent(List<CommandEvents> entries) {
        final String method = "filterInconsistent";
        List<CommandEvents> result = new ArrayList<>();
        if (entries != null) {
            for (CommandEvents cur : entries) {
                if (cur.getSchedule() == null) {
                    sesamLogger.warn(method, LogGroup.MONITORING,
                            ErrorMessages.INVALID_CONSISTENCY, "CommandEvents", cur.getId(), "Schedule");
                    continue;
                }
                result.add(cur);
            }
        }
        return result;
    }

    @Override
    public List<CommandEvents> getAll() throws ServiceException {
        return filterInconsistent(super.getAll());
    }

    @Override
    @Transactional
    public CommandEvents update(CommandEvents entry) throws ServiceException {
        // The stored version is loaded before the update so the old and new schedule names can be
        // compared.
        CommandEvents original = get(entry.getId());
        if (original == null) {
            throw new ObjectNotFoundException("CommandEvents", entry.getId());
        }
        entry = super.update(entry);
        // Only a changed schedule name triggers a reload of the schedule and a new execute term.
        // That term uses the schedule's duration, or 360 when it has none.
        if (!original.getSchedule().getName().equals(entry.getSchedule().getName())) {
            String scheduleName = entry.getSchedule().getName();
            entry.setSchedule(daos.getSchedulesDao().get(scheduleName));
            if (entry.getSchedule() == null) {
                throw new ObjectNotFoundException("Schedule", scheduleName);
            }
            Long duration = entry.getSchedule().getDuration();
            Long maxDuration = 360L;
            if (duration != null)
                maxDuration = duration;
                daos.getTermsDao().generateTerm(entry.getId(), entry.getSchedule(), maxDuration, EventType.EXECUTE, Boolean.TRUE.equals(entry.getImmediateFlag()));
        }
        return entry;
    }

    /**
     * Package-private, so code in this package can supply a different id source.
     */
    void setRemoteAccess(RemoteAccessNew remoteAccess) {
        this.remoteAccess = remoteAccess;
    }

}
