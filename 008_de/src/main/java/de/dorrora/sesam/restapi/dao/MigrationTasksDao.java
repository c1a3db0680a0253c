/*
 * Declares the REST service migrationTasks for migration tasks keyed by a String name. It adds to
 * the generic DAO lookups by drive or media pool, filtering, rename, reference lookup, plain and
 * forced removal, name generation and the clearing of drive references. Its annotations come from
 * model.annotations.rest, not from the restapi.v2 package that the migration event and result
 * interfaces import.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.dto.TaskReferenceDto;
import de.dorrora.sesam.restapi.core.filter.MigrationTaskFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.List;

@RestService(name = "migrationTasks")
public interface MigrationTasksDao extends IGenericDao<MigrationTasks, String> {

	@RestMethod(permissions = "COMMON_READ")
	List<MigrationTasks> selectBySourceDriveOrTargetDrive(Long drvId) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<MigrationTasks> filter(MigrationTaskFilter filter) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<MigrationTasks> selectBySourceMediaPoolOrTargetMediaPool(String mediapool) throws ServiceException;

	@RestMethod(permissions = "COMMON_UPDATE")
	Boolean rename(String oldName, String newName) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	TaskReferenceDto getReferences(String name) throws ServiceException;

	/**
	 * Re-declared to attach isGet and COMMON_DELETE; both the argument and the return value are
	 * String task names. forceRemove carries the same annotation.
	 */
	@Override
	@RestMethod(isGet = true, permissions = "COMMON_DELETE")
	String remove(String name) throws ServiceException;

	@RestMethod(isGet = true, permissions = "COMMON_DELETE")
	String forceRemove(String name) throws ServiceException;

	/**
	 * Tied to both COMMON_CREATE and COMMON_UPDATE; count arrives as a String, not a number.
	 */
	@RestMethod(permissions = { "COMMON_CREATE", "COMMON_UPDATE" })
	String generateName(MigrationTasks task, String count) throws ServiceException;

	/**
	 * Returns nothing and takes a Long partner id, whereas RestoreEventsDao's method of the same
	 * name returns a Boolean.
	 */
	@RestMethod(isGet = true, permissions = "COMMON_UPDATE")
	void resetDriveReferences(Long partnerId) throws ServiceException;
}
