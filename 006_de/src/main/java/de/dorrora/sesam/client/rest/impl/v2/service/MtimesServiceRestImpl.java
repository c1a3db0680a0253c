/*
 * Reads mtimes records from the remote mtimes service, keyed by String. Only getAll and get are
 * defined here, and both pass fixed boolean flags to overloads of the inherited helpers.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.client.rest.v2.AbstractServiceRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.Mtimes;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.mtimes.MtimesService;

import java.util.List;

public class MtimesServiceRestImpl extends AbstractServiceRestClient<Mtimes, String> implements MtimesService {

	public MtimesServiceRestImpl(RMIDataAccess parent, RestSession session) {
		super("mtimes", session);
	}

	@Override
	public List<Mtimes> getAll() throws ServiceException {
		// Passes one true flag to the list helper's overload, where the other clients pass none.
		return callListRestService("getAll", true, Mtimes.class);
	}

	@Override
	public Mtimes get(String pk) throws ServiceException {
		// Passes the flags true and false, in that order, ahead of the result class and key.
		return callRestService("get", true, false, Mtimes.class, pk);
	}
}
