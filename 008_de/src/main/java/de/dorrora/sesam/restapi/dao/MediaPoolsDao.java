/*
 * Publishes MediaPools, keyed by String, as the mediaPools service. Most lookups take either a
 * whole MediaPools object or a Long loader, drive or drive group id. Deletion is offered as remove
 * plus two forceRemove overloads.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.dto.MediapoolReferenceDto;
import de.dorrora.sesam.restapi.core.filter.MediaPoolsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.List;

@RestService(name = "mediaPools")
public interface MediaPoolsDao extends IGenericDao<MediaPools, String> {

	@RestMethod(permissions = { "COMMON_READ" })
	List<MediaPools> getByLoader(Long loaderId) throws ServiceException;

	/**
	 * Takes a MediaPools object as the search input and returns a single MediaPools rather than a
	 * list.
	 */
	@RestMethod(permissions = { "COMMON_READ" })
	MediaPools find(MediaPools pool) throws ServiceException;

	@RestMethod(permissions = { "COMMON_READ" })
	List<MediaPools> getDataStoreFree(Boolean free) throws ServiceException;

	@RestMethod(permissions = { "COMMON_READ" })
	MediapoolReferenceDto getReferences(MediaPools pool) throws ServiceException;

	@RestMethod(permissions = { "COMMON_READ" })
	Boolean isDataStoreMedia(MediaPools pool) throws ServiceException;

	@RestMethod(permissions = { "COMMON_READ" })
	List<MediaPools> filter(MediaPoolsFilter filter) throws ServiceException;

	@RestMethod(permissions = { "COMMON_READ" })
	List<MediaPools> getByDrive(Long driveId) throws ServiceException;

	@RestMethod(permissions = { "COMMON_READ" })
	List<MediaPools> getByDriveGroup(Long driveGroupId) throws ServiceException;

	/**
	 * This overload takes the String key and is flagged isGet. The one below takes a whole
	 * MediaPools and is not flagged. Overload resolution picks between them by argument type.
	 */
	@RestMethod(isGet = true, permissions = { "COMMON_DELETE" })
	String forceRemove(String id) throws ServiceException;

	@RestMethod(isGet = true, permissions = { "COMMON_DELETE" })
	@Override
	String remove(String id) throws ServiceException;
	
  @RestMethod(permissions = { "COMMON_DELETE" })
  String forceRemove(MediaPools pool) throws ServiceException;

}
