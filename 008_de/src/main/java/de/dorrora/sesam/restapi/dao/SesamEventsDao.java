/*
 * Publishes event records as the "sesamEvents" service on the String-keyed generic DAO. remove,
 * keyed by a saveset and marked isGet, and persist, annotated with only COMMON_UPDATE, are
 * redeclared so that each carries its own annotation.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.SesamEvents;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

@RestService(name = "sesamEvents")
public interface SesamEventsDao extends IGenericDao<SesamEvents, String> {

	@Override
	@RestMethod(permissions = "COMMON_DELETE", isGet = true)
	String remove(String saveset) throws ServiceException;

	@Override
	@RestMethod(permissions = "COMMON_UPDATE")
	SesamEvents persist(SesamEvents entity) throws ServiceException;
}
