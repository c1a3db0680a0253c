/*
 * REST service "alertTypes" over the generic DAO, keyed by string, where create, update, persist
 * and remove each declare the permissions their REST method needs. persist lists both the create
 * and update permissions.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.AlertTypes;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;

@RestService(name = "alertTypes")
public interface AlertTypesDao extends IGenericDao<AlertTypes, String> {

	@Override
	@RestMethod(permissions = "COMMON_CREATE")
	AlertTypes create(AlertTypes alertType) throws ServiceException;

	@Override
	@RestMethod(permissions = "COMMON_UPDATE")
	AlertTypes update(AlertTypes alertType) throws ServiceException;

	@Override
	@RestMethod(permissions = { "COMMON_CREATE", "COMMON_UPDATE" })
	AlertTypes persist(AlertTypes alertType) throws ServiceException;

	@Override
	@RestMethod(permissions = "COMMON_DELETE")
	String remove(String id) throws ServiceException;

}
