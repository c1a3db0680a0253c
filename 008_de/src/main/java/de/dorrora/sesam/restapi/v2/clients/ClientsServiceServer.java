/*
 * Extends the client contract with a lookup by location id and restore flag, declared without a
 * RestMethod annotation.
 */
package de.dorrora.sesam.restapi.v2.clients;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.restapi.exception.ServiceException;

import java.util.List;

public interface ClientsServiceServer extends ClientsService {

    List<Clients> getByLocation(Long locationId, boolean isRestore) throws ServiceException;
}
