/*
 * Publishes Media, keyed by String, as the media service. It adds filtering, loader slot resets,
 * metadata removal, and initialization from a MediaDto.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.dto.MediaDto;
import de.dorrora.sesam.restapi.core.filter.MediaFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.List;

@RestService(name = "media")
public interface MediaDao extends IGenericDao<Media, String> {

	@RestMethod(permissions = { "COMMON_READ" })
	List<Media> filter(MediaFilter filter) throws ServiceException;

	@RestMethod(permissions = { "COMMON_UPDATE" })
	Boolean resetLoaderAndSlot(Long loaderId, Long slot) throws ServiceException;

	/**
	 * Both remove and forceRemove are flagged isGet. forceRemove adds a boxed initialize flag that
	 * may be null.
	 */
	@RestMethod(isGet = true, permissions = { "COMMON_DELETE" })
	@Override
	String remove(String id) throws ServiceException;

	@RestMethod(isGet = true, permissions = { "COMMON_DELETE" })
	String forceRemove(String id, Boolean initialize) throws ServiceException;

	/**
	 * Takes a name and a Long drive number rather than the String key used by remove.
	 */
	@RestMethod(permissions = { "COMMON_DELETE" })
	Boolean removeMetaData(String name, Long driveNum, Boolean initialize) throws ServiceException;

	@RestMethod(isGet = true, permissions = { "COMMON_READ" })
	@Override
	Media get(String id) throws ServiceException;

	/**
	 * Needs COMMON_CREATE and returns a Long, although the entity key is a String.
	 */
	@RestMethod(permissions = { "COMMON_CREATE" })
	Long initialize(MediaDto dto) throws ServiceException;

}
