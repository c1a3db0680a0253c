/*
 * Declares the REST contract for migration tasks, which are keyed by a String name and filtered by
 * MigrationTaskFilter. It combines the writable, searchable and force-deletable core service
 * interfaces. It redeclares the operations that need explicit permissions, so each one carries its
 * own RestMethod annotation.
 */
package de.dorrora.sesam.restapi.v2.migrationtasks;

import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.MigrationTaskFilter;
import de.dorrora.sesam.restapi.core.interfaces.IForcedDeletableRestService;
import de.dorrora.sesam.restapi.core.interfaces.ISearchableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IWritableRestService;

import java.util.List;

/**
 * The name given here is the resource name the REST layer publishes this service under.
 */
@RestService(name = "migrationtasks")
public interface MigrationTasksService
		extends IWritableRestService<MigrationTasks, String>, ISearchableRestService<MigrationTasks, String, MigrationTaskFilter>,
		IForcedDeletableRestService<String> {

	/**
	 * Searching needs only the common read permission, while every write and delete below needs an
	 * admin permission.
	 */
	@RestMethod(permissions = "COMMON_READ")
	@Override
	List<MigrationTasks> find(MigrationTaskFilter filter) throws ServiceException;

	@RestMethod(permissions = "ADMIN_CREATE")
	@Override
	MigrationTasks create(MigrationTasks entity) throws ServiceException;

	@RestMethod(permissions = "ADMIN_UPDATE")
	@Override
	MigrationTasks update(MigrationTasks entity) throws ServiceException;

	@RestMethod(permissions = "ADMIN_DELETE")
	@Override
	String delete(String name) throws ServiceException;

	/**
	 * Deleting by entity uses the same admin permission as deleting by key.
	 */
	@RestMethod(permissions = "ADMIN_DELETE")
	@Override
	String deleteByEntity(MigrationTasks entity) throws ServiceException;

	/**
	 * Forced deletion carries no stricter permission than a plain delete.
	 */
	@RestMethod(permissions = "ADMIN_DELETE")
	@Override
	String deleteForced(String name, ForcedDeletableDto dto) throws ServiceException;
}
