/*
 * credentials service keyed by Long, using the v2 annotations; it redeclares remove with the
 * delete permission and persist with only the update permission, adding no methods of its own.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;

@RestService(name = "credentials")
public interface CredentialsDao extends IGenericDao<Credentials, Long> {

	@RestMethod(permissions = "COMMON_DELETE", isGet = true)
	@Override
	Long remove(Long aLong) throws ServiceException;

	@RestMethod(permissions = "COMMON_UPDATE")
	@Override
	Credentials persist(Credentials entity) throws ServiceException;
}
