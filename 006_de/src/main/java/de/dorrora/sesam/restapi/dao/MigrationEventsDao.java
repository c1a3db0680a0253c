/*
 * REST contract for migration events under the service name migrationEvents, keyed by Long. modify
 * needs ADMIN_UPDATE, removals ADMIN_DELETE and lookups COMMON_READ, while createStart and
 * startMigrate need ADMIN_EXECUTE.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.dto.MigrateDto;
import de.dorrora.sesam.model.dto.TermMigrationEventDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MigrationEventsFilter;

import java.util.Date;
import java.util.List;

@RestService(name = "migrationEvents")
public interface MigrationEventsDao extends IGenericDao<MigrationEvents, Long> {

    /**
     * Separate from the inherited update, modify is flagged isGet = false and needs ADMIN_UPDATE.
     */
    @RestMethod(isGet = false, permissions = { "ADMIN_UPDATE" })
    MigrationEvents modify(MigrationEvents migra) throws ServiceException;

    @RestMethod(isGet = false, permissions = { "ADMIN_EXECUTE" })
    MigrationEvents createStart(MigrationEvents migra) throws ServiceException;

    @RestMethod(isGet = false, permissions = { "COMMON_READ" })
    List<MigrationEvents> filter(MigrationEventsFilter filter) throws ServiceException;

    @Override
    @RestMethod(isGet = true, permissions = { "ADMIN_DELETE" })
    Long remove(Long id) throws ServiceException;

    /**
     * Deletes by schedule name as a String, whereas remove takes the Long id. Both are flagged
     * isGet = true and report different result types.
     */
    @RestMethod(isGet = true, permissions = { "ADMIN_DELETE" })
    Boolean removeBySchedule(String scheduleName) throws ServiceException;

    /**
     * Returns TermMigrationEventDto items for a given term date rather than MigrationEvents
     * entities.
     */
    @RestMethod(isGet = false, permissions = { "COMMON_READ" })
    List<TermMigrationEventDto> getByTerm(Date term) throws ServiceException;

    /**
     * Starts a migration from a MigrateDto and returns a MigrationEvents. Like createStart, it
     * needs ADMIN_EXECUTE.
     */
    @RestMethod(isGet = false, permissions = { "ADMIN_EXECUTE" })
    MigrationEvents startMigrate(MigrateDto dto) throws ServiceException;

}
