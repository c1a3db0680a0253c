/*
 * Declares the "locations" REST service, whose records are keyed by a plain Long ID rather than a
 * key class. It offers filtered search, create, update, delete by ID and a lookup from name to ID.
 */
package de.dorrora.sesam.restapi.v2.locations;

import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.restapi.dao.filter.LocationsFilter;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.ISearchableRestService;
import de.dorrora.sesam.restapi.v2.base.IWritableRestService;

import java.util.List;

/**
 * Service interface for Locations.
 **/
@RestService(name = "locations")
public interface LocationsService extends IWritableRestService<Locations, Long>, ISearchableRestService<Locations, Long, LocationsFilter> {

	/**
	 * Both read calls, this search and resolveLocationToId, require COMMON_READ.
	 */
	@RestMethod(permissions = "COMMON_READ")
	@Override
	List<Locations> find(LocationsFilter filter) throws ServiceException;

	@RestMethod(permissions = "COMMON_CREATE")
	@Override
	Locations create(Locations location) throws ServiceException;

	/**
	 * Takes the Long ID and returns a Long, matching the key type given to both base interfaces.
	 */
	@RestMethod(permissions = "COMMON_DELETE")
	@Override
	Long delete(Long id) throws ServiceException;

	@RestMethod(permissions = "COMMON_UPDATE")
	@Override
	Locations update(Locations location) throws ServiceException;

	/**
	 * Resolves location name to its ID.
	 */
	@RestMethod(permissions = "COMMON_READ")
	Long resolveLocationToId(String location) throws ServiceException;

}
