/*
 * Implements the servers REST contract as a Spring service that adds no logic of its own. Each
 * operation fetches the ServersDaoServer through the inherited getDaos(), forwards its argument
 * unchanged, returns the DAO's result and lets any ServiceException propagate.
 */
package de.dorrora.sesam.restapi.v2.servers.impl;

import de.dorrora.sesam.model.Servers;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.ServersDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractWritableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.servers.ServersServiceServer;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Implementation of the {@link ServersServiceServer} service.
 *
 */
@Service
public class ServersServiceImpl extends AbstractWritableRestServiceImpl<Servers, String> implements ServersServiceServer {

	@Override
	public Servers create(final Servers entity) throws ServiceException {
		return getDaos().getService(ServersDaoServer.class).create(entity);
	}

	@Override
	public Servers update(final Servers entity) throws ServiceException {
		return getDaos().getService(ServersDaoServer.class).update(entity);
	}

	@Override
	public String delete(final String name) throws ServiceException {
		// The interface's delete maps to the DAO's remove, and the returned String is whatever
		// remove reports.
		return getDaos().getService(ServersDaoServer.class).remove(name);
	}

	@Override
	public String pkFromString(final String name) throws ServiceException {
		// Turning a raw string into the key is left to the DAO, so the key parsing rules live
		// there and not in this class.
		return getDaos().getService(ServersDaoServer.class).pkFromString(name);
	}

	@Override
	public Class<Servers> getEntityClass() {
		return Servers.class;
	}

	@Override
	public List<Servers> getAll() throws ServiceException {
		return getDaos().getService(ServersDaoServer.class).getAll();
	}

	@Override
	public Servers get(String name) throws ServiceException {
		return getDaos().getService(ServersDaoServer.class).get(name);
	}

}
