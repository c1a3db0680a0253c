package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

/**
 * Task events keyed by Long, with ACL and caching. persist returns the entry with its new event_id
 * set, so callers should use the returned object.
 */
public interface TaskEventsDaoServer extends TaskEventsDao, IAclEnabledDao, IServerDao<TaskEvents, Long>, ICachableServerDao<TaskEvents> {

    /**
     * Supplies the next Long id for a task event.
     */
    Long getNextId();

    /**
     * @return TaskEvent including the new event_id
     */
    @Override
    TaskEvents persist(TaskEvents entry) throws ServiceException;

    /**
     * Renames a task inside the task events that refer to it. It declares no checked exception,
     * unlike most methods here.
     */
    void renameTask(String oldName, String newName);

    /**
     * Set the event_fails value back to 0 and reset the entry in the queue.
     *
     * @param globalName Global (queue) name of the event
     *
     * @throws ServiceException
     */
    void resetDataMover(String globalName) throws ServiceException;

    /**
     * Takes the same global queue name as resetDataMover and sets a new data mover name for that
     * event.
     */
    void updateDataMover(String globalName, String newName) throws ServiceException;

    /**
     * Looks events up by the data mover client, the reverse of updateDataMover.
     */
    List<TaskEvents> getByDataMover(Clients mover) throws ServiceException;

    List<TaskEvents> getByName(String groupName) throws ServiceException;

    /**
     * Returns a Boolean result instead of nothing and can throw ServiceException.
     */
    Boolean removeByGroup(String groupName) throws ServiceException;

    /**
     * Generate a task event from the given template event.
     * 
     * @param templateEvent
     * @return
     */
    TaskEvents generateTaskEvent(final TaskEvents templateEvent, final EventsScheduleParamDto scheduleParams,
			final Long taskEventId, final boolean setRestart)
            throws ServiceException;

	/**
	 * Sets the interface name of the event given by its name.
	 */
	void updateInterface(String eventName, String infName) throws ServiceException;

    /**
	 * Get the params of a task event which are required to generate a schedule.
	 * 
	 * @param event
	 * @return
	 */
	EventsScheduleParamDto getScheduleParams(TaskEvents event) throws ServiceException;

    /**
     * Get all task events that are associated to a specified media pool
     * @param mediaPool
     */
    List<TaskEvents> getTaskEventForMediaPool(final MediaPools mediaPool) throws ServiceException;

    /**
	 * Get all fully loaded task events using the given schedule.
	 * 
	 * @param schedule
	 * @return
	 * @throws ServiceException
	 */
    List<TaskEvents> getBySchedule(final Schedules schedule) throws ServiceException;

    /**
     * Get a list of task events for a task
     * 
     * @param task
     * @throws ServiceException
     */
    List<TaskEvents> getTaskEventsForTasks(final Tasks task) throws ServiceException;

    /**
     * Get a list of task events for a task group
     * 
     * @param taskGroups
     * @throws ServiceException
     */
    List<TaskEvents> getTaskEventsForTaskGroups(final TaskGroups taskGroups) throws ServiceException;

    /**
     * Get a list of task events for a migration task
     * 
     * @param migrationTask
     * @throws ServiceException
     */
    List<TaskEvents> getTaskEventsForMigrationTask(final MigrationTasks migrationTask) throws ServiceException;
}
