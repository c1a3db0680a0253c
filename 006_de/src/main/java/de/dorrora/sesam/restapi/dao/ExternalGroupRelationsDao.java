/*
 * Declares a data access interface for external group relations, keyed by Long ids and built on
 * the generic DAO, whose annotations give it the alias "externalGroupRelations" and read, create
 * and update permission names.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.ExternalGroupRelations;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;

/**
 * Data Access Object for managing external group relations.
 * 
 */
@RestDao(alias = "externalGroupRelations", description = "Manage all external group relations", 
			permissionsRead = "COMMON_READ", permissionsCreate = "COMMON_CREATE", permissionsUpdate = "COMMON_UPDATE")
public interface ExternalGroupRelationsDao extends IGenericDao<ExternalGroupRelations, Long> {
	/**
	 * Delete permission is set here on the method, since the type-level annotation names none.
	 */
	@RestMethod(description = "remove external group relation", permissions = { "COMMON_DELETE" })
	Long remove(@RestParam("id") Long id) throws ServiceException;
}
