/*
 * REST service contract for client-location relations keyed by the composite
 * ClientLocationRelationsKey. Each RestMethod annotation lists the permissions its method carries.
 * Lookups and bulk removals take a Long id, and some are flagged isGet.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.ClientLocationRelations;
import de.dorrora.sesam.model.ClientLocationRelationsKey;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ClientLocationRelationsFilter;

import java.util.List;

@RestService(name="clientLocationRelations")
public interface ClientLocationRelationsDao extends IGenericDao<ClientLocationRelations, ClientLocationRelationsKey> {
	
	/**
	 * Overrides the inherited remove only to attach ADMIN_DELETE; it is not flagged isGet.
	 */
	@Override
	@RestMethod(permissions = { "ADMIN_DELETE" })
	ClientLocationRelationsKey remove(final ClientLocationRelationsKey key) throws ServiceException;
	
	/**
	 * This lookup and getByClient both take a Long id, carry COMMON_READ and are flagged isGet.
	 */
	@RestMethod(isGet = true, permissions = { "COMMON_READ" })
	List<ClientLocationRelations> getByLocation(final Long id) throws ServiceException;
	
	@RestMethod(isGet = true, permissions = { "COMMON_READ" })
	List<ClientLocationRelations> getByClient(final Long id) throws ServiceException;

	/**
	 * This removal and removeByClient carry ADMIN_DELETE, are flagged isGet unlike remove, and
	 * return a Boolean rather than a key.
	 */
	@RestMethod(isGet = true, permissions = { "ADMIN_DELETE" })
	Boolean removeByLocation(final Long id) throws ServiceException;

	@RestMethod(isGet = true, permissions = { "ADMIN_DELETE" })
	Boolean removeByClient(final Long id) throws ServiceException;
	
	/**
	 * Not flagged isGet, unlike the two lookups, although it also carries only COMMON_READ.
	 */
	@RestMethod(permissions = { "COMMON_READ" })
	List<ClientLocationRelations> filter(final ClientLocationRelationsFilter filter) throws ServiceException;
	
}
