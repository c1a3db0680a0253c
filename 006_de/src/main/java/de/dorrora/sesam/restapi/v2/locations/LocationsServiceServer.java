/*
 * Adds a server-only operation to the location contract that creates locations from a
 * slash-separated path.
 */
package de.dorrora.sesam.restapi.v2.locations;

import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.rest.exceptions.ServiceException;

public interface LocationsServiceServer extends LocationsService {

	Locations createFromPath(String path) throws ServiceException;
}
