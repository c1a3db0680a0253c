package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.ParamsFix;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;

/**
 * A {@link IGenericDao} interface
 * 
 */

@RestService(name = "paramsFix")
public interface ParamsFixDao extends IGenericDao<ParamsFix, String> {

	/**
	 * Redeclared so persist carries the permission given here.
	 */
	@Override
	@RestMethod(permissions = "COMMON_READ")
	ParamsFix persist(ParamsFix value) throws ServiceException;

	/**
	 * Returns a single ParamsFix without taking a key.
	 */
	@RestMethod(permissions = "COMMON_READ")
	ParamsFix getFirst() throws ServiceException;

	/**
	 * The Long read here by GET is written back through updateRestEol.
	 */
	@RestMethod(isGet = true, permissions = "COMMON_READ")
	Long getRestEol() throws ServiceException;

	@RestMethod(permissions = "COMMON_UPDATE")
	Boolean updateRestEol(Long lngParamsfixRestEol) throws ServiceException;
}
