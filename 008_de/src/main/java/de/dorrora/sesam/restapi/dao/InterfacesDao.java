/*
 * Publishes Interfaces entities, keyed by String, under the service name interface. Lookups go by
 * drive, media pool, drive group or client. Rows can be removed one at a time, by client, or by
 * task event.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.List;

@RestService(name = "interface")
public interface InterfacesDao extends IGenericDao<Interfaces, String> {

  /**
   * getByDrive and getByClient take whole HwDrives and Clients objects, while the other lookups
   * take ids.
   */
  @RestMethod(permissions = { "COMMON_READ" })
  List<Interfaces> getByDrive(HwDrives drive) 
      throws ServiceException;

  @RestMethod(isGet = true, permissions = { "COMMON_READ" })
  List<Interfaces> getByMediaPool(String mediaPoolId)
      throws ServiceException;

  @RestMethod(isGet = true, permissions = { "COMMON_READ" })
  List<Interfaces> getByDriveGroup(String driveGroupId) throws ServiceException;

  @Override
  @RestMethod(permissions = { "COMMON_UPDATE" })
  Interfaces persist(Interfaces entity) throws ServiceException;
  
  @Override
  @RestMethod(isGet = true, permissions = { "COMMON_DELETE" })
  String remove(String id) throws ServiceException;
	  
  /**
   * Takes a Long client id, whereas getByClient takes a Clients object. It returns a Boolean
   * rather than a removed key.
   */
  @RestMethod(isGet = true, permissions = { "COMMON_DELETE" })
  Boolean removeByClient(Long clientId) throws ServiceException;

  @RestMethod(permissions = { "COMMON_READ" })
  List<Interfaces> getByClient(Clients client) throws ServiceException;
  
  @RestMethod(permissions = { "COMMON_DELETE" })
  Boolean removeByTaskEvent(Long taskEventId) throws ServiceException;
}
