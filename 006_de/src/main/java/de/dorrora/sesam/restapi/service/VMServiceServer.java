/*
 * Adds to VMService one method, bufferVSphereServer, which takes a client and may fail with a
 * ServiceException.
 */
package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.rest.exceptions.ServiceException;

public interface VMServiceServer extends VMService {

	void bufferVSphereServer(Clients client) throws ServiceException;

}
