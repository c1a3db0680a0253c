/*
 * Declares the schedules REST service, with the permission each call needs on its RestMethod
 * annotation. Reads need COMMON_READ, changes need an ADMIN permission, and starting events needs
 * BACKUP_EXECUTE.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.model.dto.ScheduleReferenceDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.SchedulesFilter;

import java.util.Date;
import java.util.List;

@RestService(name = "schedules")
public interface SchedulesDao extends IGenericDao<Schedules, String> {

    /**
     * Name prefixes that mark generated schedule kinds (immediate, restart and delayed), shared by
     * implementations and callers as plain constants.
     */
    String IMMEDIATE_SCHEDULE_PREFIX = "Immediate_";
    String RESTART_SCHEDULE_PREFIX = "Restart_";
    String DELAYED_SCHEDULE_PREFIX = "Delayed_";

    @RestMethod(permissions = "ADMIN_DELETE")
    String removeWithEvents(Schedules target) throws ServiceException;

    /**
     * Overrides remove so that it is exposed as a GET request (isGet = true) while still requiring
     * ADMIN_DELETE.
     */
    @Override
    @RestMethod(isGet = true, permissions = "ADMIN_DELETE")
    String remove(String key) throws ServiceException;

    @RestMethod(permissions = "COMMON_READ")
    ScheduleReferenceDto getReferences(String name) throws ServiceException;

    @RestMethod(permissions = "COMMON_READ")
    Date getNextExec(String schedName, Date fromDate) throws ServiceException;

    @RestMethod(permissions = "COMMON_READ")
    List<Schedules> filter(SchedulesFilter filter) throws ServiceException;

    @RestMethod(permissions = "ADMIN_UPDATE")
    RenameResponseDto rename(String oldName, String newName) throws ServiceException;

    /**
     * startEvents is gated by BACKUP_EXECUTE rather than an ADMIN permission, so users who may run
     * backups can trigger events without schedule admin rights.
     */
    @RestMethod(permissions = "BACKUP_EXECUTE")
    Boolean startEvents(String schedule, Boolean startAll, Date startExecTime, Long taskEventId) throws ServiceException;

    @Override
    @RestMethod(permissions = "ADMIN_CREATE")
    Schedules create(Schedules value) throws ServiceException;

    @Override
    @RestMethod(permissions = "ADMIN_UPDATE")
    Schedules update(Schedules value) throws ServiceException;

    /**
     * persist can act as either create or update, so both ADMIN_CREATE and ADMIN_UPDATE are
     * listed.
     */
    @Override
    @RestMethod(permissions = {"ADMIN_CREATE", "ADMIN_UPDATE"})
    Schedules persist(Schedules value) throws ServiceException;

    @RestMethod(permissions = "ADMIN_DELETE")
    String forceRemove(String name, ForcedDeletableDto settings) throws ServiceException;
}
