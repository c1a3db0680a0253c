/*
 * Declares the "licenses" REST service with one read call that returns license information as a
 * list of strings and one call that writes a license.
 */
package de.dorrora.sesam.restapi.v2.licenses;

import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.IRestService;

import java.util.List;

@RestService(name = "licenses")
public interface LicensesService extends IRestService {
	@RestMethod(permissions = "COMMON_READ", alias = "info", isGet = true)
	List<String> getLicense() throws ServiceException;

	/**
	 * Writing needs COMMON_UPDATE, unlike the read call.
	 */
	@RestMethod(permissions = "COMMON_UPDATE", alias = "write")
	Boolean writeLicense(String license) throws ServiceException;

}
