/*
 * Declares the read-only REST service operSystems, built on IReadableRestService with String keys.
 * It adds one filter query tied to COMMON_READ.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.restapi.core.filter.OperSystemsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.restapi.core.interfaces.IReadableRestService;

import java.util.List;

/**
 * OperSystems persistence interface
 * 
 */
@RestService(name = "operSystems")
public interface OperSystemsDao extends IReadableRestService<OperSystems, String> {
	
	/**
	 * Takes an OperSystemsFilter and returns the matching objects as a list.
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<OperSystems> filter(OperSystemsFilter filter) throws ServiceException;	
}
