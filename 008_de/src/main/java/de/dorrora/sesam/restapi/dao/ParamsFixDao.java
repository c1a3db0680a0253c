/*
 * Declares the REST service paramsFix over the generic DAO with String keys. It adds a read call
 * and an update call for a Long value through getRestEol and updateRestEol.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.ParamsFix;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

/**
 * A {@link IGenericDao} interface
 * 
 */

@RestService(name = "paramsFix")
public interface ParamsFixDao extends IGenericDao<ParamsFix, String> {

	/**
	 * Re-declared so the inherited persist carries COMMON_UPDATE on the REST service.
	 */
	@Override
	@RestMethod(permissions = "COMMON_UPDATE")
	ParamsFix persist(ParamsFix value) throws ServiceException;

	@RestMethod(isGet = true, permissions = "COMMON_READ")
	Long getRestEol() throws ServiceException;

	/**
	 * Takes the new value as a Long and reports the outcome as a Boolean.
	 */
	@RestMethod(permissions = "COMMON_UPDATE")
	Boolean updateRestEol(Long lngParamsfixRestEol) throws ServiceException;
}
