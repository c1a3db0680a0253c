/*
 * REST service "alerts" over the generic string-keyed DAO. It declares create, update, persist and
 * delete permissions for the inherited methods.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Alerts;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.AlertsFilter;

import java.util.List;

@RestService(name = "alerts")
public interface AlertsDao extends IGenericDao<Alerts, String> {

	@Override
	@RestMethod(permissions = "COMMON_CREATE")
	Alerts create(Alerts alerts) throws ServiceException;

	@Override
	@RestMethod(permissions = "COMMON_UPDATE")
	Alerts update(Alerts alerts) throws ServiceException;

	@Override
	@RestMethod(permissions = { "COMMON_CREATE", "COMMON_UPDATE" })
	Alerts persist(Alerts alerts) throws ServiceException;

	@Override
	@RestMethod(permissions = "COMMON_DELETE")
	String remove(String l) throws ServiceException;

	/**
	 * Adds a read-permission query that takes AlertsFilter.
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<Alerts> filter(AlertsFilter filter) throws ServiceException;

}
