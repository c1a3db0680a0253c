/*
 * Declares a service contract tagged with the alias "savesets": two read operations return a
 * saveset tree, one as a SavesetTree and one as a string, and one update operation adjusts
 * end-of-life dates for a list of savesets; every method can throw ServiceException.
 */
package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.model.dto.SavesetTree;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;

import java.util.Date;
import java.util.List;

@RestDao(alias = "savesets")
public interface SavesetsService {
	@RestMethod(description = "get saveset tree", permissions = "COMMON_READ")
	public SavesetTree getSavesetTree(@RestParam("saveset") String saveset, @RestParam("mediaPool") String mediaPool, Long lastResultID) throws ServiceException;

	@RestMethod(description = "get saveset tree as JSON", permissions = "COMMON_READ")
	public String getSavesetTreeAsJSON(String saveset, String lastBackupId) throws ServiceException;

	/**
	 * Unlike the two tree reads, which require COMMON_READ, this method requires COMMON_UPDATE.
	 */
	@RestMethod(description = "adjust eol with sm_sesam", permissions = "COMMON_UPDATE")
	public String adjustEOL(List<String> savesets, String mediaPool, Date eol, boolean doNotSetEolOfDefrag, String host, String sesamURL) throws ServiceException;
}
