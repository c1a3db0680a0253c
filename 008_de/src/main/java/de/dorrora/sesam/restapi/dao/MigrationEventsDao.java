/*
 * Declares the REST service migrationEvents for migration events keyed by Long. It adds to the
 * generic DAO calls that update and start events, filter them, read them by a date term, and
 * delete them singly or by schedule. Each @RestMethod ties its call to a permission. start,
 * createStart and startMigrate all carry COMMON_EXECUTE.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.dto.MigrateDto;
import de.dorrora.sesam.model.dto.TermMigrationEventDto;
import de.dorrora.sesam.restapi.dao.filter.MigrationEventsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;

import java.util.Date;
import java.util.List;

/**
 * MigrationEvents persistence interface:
 * <ul>
 * <li>full CRUD support, see {@link IGenericDao}</li>
 * </ul>
 *
 */
@RestService(name = "migrationEvents")
public interface MigrationEventsDao extends IGenericDao<MigrationEvents, Long> {

	/**
	 * Update call tied to COMMON_UPDATE; it takes a whole MigrationEvents object and returns one.
	 */
	@RestMethod(permissions = "COMMON_UPDATE")
	MigrationEvents modify(MigrationEvents intervalEvent) throws ServiceException;

	/**
	 * Returns the started MigrationEvents
	 *
	 * @return the started MigrationEvents
	 * @throws ServiceException
	 */
	@RestMethod(permissions = "COMMON_EXECUTE")
	MigrationEvents start(Long taskId, Date date, Long sourceDriveId, Long targetDriveId) throws ServiceException;

	/**
	 * Takes a whole MigrationEvents object instead of the separate task, date and drive ids that
	 * start takes.
	 */
	@RestMethod(permissions = "COMMON_EXECUTE")
    MigrationEvents createStart(MigrationEvents migrationEvent) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<MigrationEvents> filter(MigrationEventsFilter filter) throws ServiceException;
	
	/**
	 * Re-declared from IGenericDao to attach REST metadata: it is marked isGet and tied to
	 * COMMON_DELETE, and it returns a Long like the key type.
	 */
	@Override
	@RestMethod(isGet = true, permissions = "COMMON_DELETE")
	Long remove(Long pk) throws ServiceException;

	/**
	 * Takes the schedule as a String and returns a Boolean, under the same COMMON_DELETE
	 * permission as remove.
	 */
	@RestMethod(isGet = true, permissions = "COMMON_DELETE")
	Boolean removeBySchedule(String lsSchedule) throws ServiceException;

	/**
	 * Read MigrationEvents by term, SoD
	 *
	 * @param lngDate
	 * @return TermMigrationEventDto listed
	 * @throws ServiceException
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<TermMigrationEventDto> getByTerm(Date lngDate) throws ServiceException;

	/**
	 * Bundles its inputs in a MigrateDto rather than passing the separate arguments used by start.
	 */
	@RestMethod(permissions = "COMMON_EXECUTE")
	MigrationEvents startMigrate(MigrateDto migrateDto) throws ServiceException;

}
