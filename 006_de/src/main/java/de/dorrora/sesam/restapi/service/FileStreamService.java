/*
 * Declares REST operations for reading a file on a given host. They cover line ranges, several
 * parts at once, and a two-step search where startSearch returns an id that getResults later takes
 * to fetch matches. Every method requires COMMON_READ.
 */
package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.model.dto.FileContentDto;
import de.dorrora.sesam.model.dto.FilePartRequestDto;
import de.dorrora.sesam.model.dto.SearchResultDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

@RestDao(description = "Allows to stream Log files")
public interface FileStreamService {

	@RestMethod(description = "get data from a file and its information", permissions = "COMMON_READ")
	FileContentDto getLines(String host, String fileName, long offset, int count) throws ServiceException;

	@RestMethod(description = "get multiple parts of a given file", permissions = "COMMON_READ")
	FileContentDto[] getParts(String host, String fileName, FilePartRequestDto[] parts) throws ServiceException;

	/**
	 * The returned String is the searchId to pass to getResults.
	 */
	@RestMethod(description = "start a search process on the server", permissions = "COMMON_READ")
	String startSearch(String host, String fileName, String pattern, long first, int count, int maxResults);

	@RestMethod(description = "retrieve search", permissions = "COMMON_READ")
	SearchResultDto getResults(String searchId);

}
