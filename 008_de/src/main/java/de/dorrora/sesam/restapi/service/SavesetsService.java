package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;

import java.util.Date;
import java.util.List;

/**
 * Registered as "savesets". Both methods give permissions as arrays: the tree listing needs
 * COMMON_READ, adjustEOL needs COMMON_UPDATE.
 */
@RestService(name = "savesets")
public interface SavesetsService extends IRestService {

	/**
	 * List the contents of the specified saveset in the JSON format
	 * @param name saveset name
	 * @param user commlineFileName
	 */
	@RestMethod(permissions = { "COMMON_READ" })
	String getSavesetTreeAsJSON(String name, String user) throws ServiceException;

	/**
	 * Adjust new line characters of given files
	 * @param file file names
	 */
	@RestMethod(permissions = { "COMMON_UPDATE" })
	String adjustEOL(List<String> files, String user, Date encoding, boolean win, boolean unix, boolean mac, String sourcePath, String temp) throws ServiceException;

}
