/*
 * defaults service keyed by the composite DefaultsKey: get and remove are redeclared with read and
 * delete permissions, getByUser lists entries for a user name, save is tagged with both create and
 * update, and filter takes a DefaultsFilter.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.restapi.core.filter.DefaultsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.List;

@RestService(name = "defaults")
public interface DefaultsDao extends IGenericDao<Defaults, DefaultsKey> {

	@RestMethod(permissions = "COMMON_READ")
	@Override
	Defaults get(DefaultsKey key) throws ServiceException;

	@RestMethod(permissions = "COMMON_DELETE")
	@Override
	DefaultsKey remove(DefaultsKey key) throws ServiceException;

	@RestMethod(isGet = false, permissions = "COMMON_READ")
	List<Defaults> getByUser(String user) throws ServiceException;

	@RestMethod(permissions = { "COMMON_CREATE", "COMMON_UPDATE" })
	Defaults save(Defaults def) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Defaults> filter(DefaultsFilter filter) throws ServiceException;

}
