/*
 * Registers the "syntaxes" service on IReadableRestService instead of the generic DAO, keyed by
 * the composite SyntaxesKey. It adds a per-client listing and countVSS, and every method declared
 * here is tagged COMMON_READ.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Syntaxes;
import de.dorrora.sesam.model.SyntaxesKey;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.restapi.core.interfaces.IReadableRestService;

import java.util.List;

@RestService(name = "syntaxes")
public interface SyntaxesDao extends IReadableRestService<Syntaxes, SyntaxesKey> {

	@Override
	@RestMethod(permissions = "COMMON_READ")
	Syntaxes get(SyntaxesKey entityKey) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ", isGet = true)
	List<Syntaxes> getByClient(String clientName) throws ServiceException;

	/**
	 * Like getByClient, it takes the client by name and is marked isGet.
	 */
	@RestMethod(permissions = "COMMON_READ", isGet = true)
	Integer countVSS(String clientName) throws ServiceException;

}
