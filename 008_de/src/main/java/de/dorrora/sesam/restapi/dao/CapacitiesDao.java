/*
 * capacities service keyed by the composite CapacitiesKey: get and remove are redeclared with read
 * and delete permissions, remove returning a CapacitiesKey, filter takes a CapacitiesFilter, and
 * persist is tagged with both the create and the update permission.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Capacities;
import de.dorrora.sesam.model.CapacitiesKey;
import de.dorrora.sesam.restapi.core.filter.CapacitiesFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.List;

@RestService(name = "capacities")
public interface CapacitiesDao extends IGenericDao<Capacities, CapacitiesKey> {

	@Override
	@RestMethod(permissions = "COMMON_READ")
	Capacities get(CapacitiesKey capKey) throws ServiceException;

	@Override
	@RestMethod(permissions = "COMMON_DELETE")
	CapacitiesKey remove(CapacitiesKey capKey) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Capacities> filter(CapacitiesFilter filter) throws ServiceException;

	@RestMethod(permissions = { "COMMON_CREATE", "COMMON_UPDATE" })
	@Override
	Capacities persist(Capacities capacities) throws ServiceException;
}
