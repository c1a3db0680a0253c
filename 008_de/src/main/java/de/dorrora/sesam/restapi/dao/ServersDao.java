/*
 * Publishes server records as the "servers" service on the String-keyed generic DAO. It redeclares
 * remove (keyed by server name, marked isGet, COMMON_DELETE) and persist (COMMON_CREATE and
 * COMMON_UPDATE) to attach their annotations.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Servers;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

@RestService(name = "servers")
public interface ServersDao extends IGenericDao<Servers, String> {

	@Override
	@RestMethod(permissions = "COMMON_DELETE", isGet = true)
	String remove(final String serverName) throws ServiceException;

	@Override
	@RestMethod(permissions = { "COMMON_CREATE", "COMMON_UPDATE" })
	Servers persist(Servers entity) throws ServiceException;
}
