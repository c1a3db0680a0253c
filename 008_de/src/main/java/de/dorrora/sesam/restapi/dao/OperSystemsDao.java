package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.restapi.dao.filter.OperSystemsFilter;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.IReadableRestService;

import java.util.List;

/**
 * OperSystems persistence interface
 * 
 */
@RestService(name = "operSystems")
public interface OperSystemsDao extends IReadableRestService<OperSystems, String> {
	
	/**
	 * Read-only service keyed by String; filter is its only method beyond the readable base
	 * contract.
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<OperSystems> filter(OperSystemsFilter filter) throws ServiceException;	
}
