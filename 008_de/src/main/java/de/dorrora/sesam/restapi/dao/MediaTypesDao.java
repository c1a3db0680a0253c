/*
 * Publishes MediaTypes, keyed by String, as the mediaTypes service. It adds isGet lookups by
 * loader, media pool and drive, plus removeIfAlone.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.List;

@RestService(name = "mediaTypes")
public interface MediaTypesDao extends IGenericDao<MediaTypes, String> {
	@RestMethod(isGet = true, permissions = { "COMMON_READ" })
	List<MediaTypes> getByLoader(Long loaderId) throws ServiceException;

	@RestMethod(isGet = true, permissions = { "COMMON_READ" })
	List<MediaTypes> getByMediaPool(String mpId) throws ServiceException;

	/**
	 * Takes the media type as a String, matching the entity's key type, and returns a Boolean.
	 */
	@RestMethod(isGet = true, permissions = { "COMMON_DELETE" })
	Boolean removeIfAlone(String mediaType) throws ServiceException;

	@RestMethod(isGet = true, permissions = { "COMMON_READ" })
	List<MediaTypes> getByDrive(Long drive) throws ServiceException;
}
