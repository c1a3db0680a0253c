/*
 * Publishes MediapoolRelations, keyed by String, as the mediapoolRelations service. It adds two
 * delete paths and a lookup by media pool.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.MediapoolRelations;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.List;

@RestService(name = "mediapoolRelations")
public interface MediapoolRelationsDao extends IGenericDao<MediapoolRelations, String> {
	/**
	 * removeByName takes a String parameter named id, while removeByObject takes a whole entity.
	 * Both return a String and need COMMON_DELETE.
	 */
	@RestMethod(permissions = { "COMMON_DELETE" })
	String removeByName(String id) throws ServiceException;
	
	@RestMethod(isGet = true, permissions = { "COMMON_READ" })
	List<MediapoolRelations> getByMediapool(String mediapool) throws ServiceException;
	
	@RestMethod(permissions = { "COMMON_DELETE" })
	String removeByObject(MediapoolRelations mediapoolRelations) throws ServiceException;
}
