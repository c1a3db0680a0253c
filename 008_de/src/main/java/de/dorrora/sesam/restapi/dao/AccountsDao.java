/*
 * Account operations keyed by String name; remove is redeclared to attach the delete permission,
 * and rename, tagged for update, takes old and new names and returns a Boolean.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

@RestService(name = "accounts")
public interface AccountsDao extends IGenericDao<Accounts, String> {

	@Override
	@RestMethod(permissions = "COMMON_DELETE")
	String remove(String name) throws ServiceException;

	@RestMethod(permissions = "COMMON_UPDATE")
	Boolean rename(String oldName, String newName) throws ServiceException;

}
