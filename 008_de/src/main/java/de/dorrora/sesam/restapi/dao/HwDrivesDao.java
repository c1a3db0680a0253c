/*
 * Publishes HwDrives, keyed by Long, as the hwDrives service. It uses the v2 RestMethod and
 * RestService annotations rather than the model ones imported by several sibling services. Besides
 * lookups by client, loader, group and pool, it offers batch persisting, type updates by group,
 * event listing, and drive actions through execute and cancel. Only execute and cancel need
 * COMMON_EXECUTE.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.dto.EventInfoDto;
import de.dorrora.sesam.model.type.DriveActionType;
import de.dorrora.sesam.restapi.dao.filter.HwDrivesFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;

import java.util.List;

@RestService(name = "hwDrives")
public interface HwDrivesDao extends IGenericDao<HwDrives, Long> {

  @RestMethod(isGet = true, permissions = { "COMMON_READ" })
  Long getCheckNextId(Long allowedGap) throws ServiceException;

  @RestMethod(permissions = { "COMMON_UPDATE" })
  Boolean updateTypeByGrpId(Long gId, String type) throws ServiceException;

  @RestMethod(permissions = { "COMMON_READ" })
  List<EventInfoDto> getEvents(Long driveId) throws ServiceException;

  @RestMethod(permissions = { "COMMON_READ" })
  List<HwDrives> getByClient(Long clientId) throws ServiceException;

  @RestMethod(permissions = { "COMMON_READ" })
  List<HwDrives> getByLoader(Long loadersId) throws ServiceException;

  @RestMethod(permissions = { "COMMON_READ" })
  List<HwDrives> getByGroup(Long groupId) throws ServiceException;
  
  /**
   * An overload beside the inherited filter(AbstractFilter), chosen at compile time by the
   * argument's static type. In this interface, only this overload carries an annotation.
   */
  @RestMethod(permissions = { "COMMON_READ" })
  List<HwDrives> filter(HwDrivesFilter filter) throws ServiceException;
  
  @RestMethod(permissions = { "COMMON_UPDATE" })
  List<HwDrives> persistMulti(List<HwDrives> drives) throws ServiceException;
  
  @Override
  @RestMethod(isGet = true, permissions = { "COMMON_DELETE" })
  Long remove(Long id) throws ServiceException;

  /**
   * withInterfaces is a primitive boolean, so it cannot be null, unlike the Boolean flags on other
   * services' forceRemove.
   */
  @RestMethod(permissions = { "COMMON_DELETE" })
  Long forceRemove(Long id, boolean withInterfaces) throws ServiceException;

  /**
   * Takes a String id, while getByGroup takes a Long.
   */
  @RestMethod(permissions = { "COMMON_READ" })
  List<HwDrives> selectByPool(String group_id) throws ServiceException;
  
  @RestMethod(permissions = { "COMMON_EXECUTE" })
  HwDrives execute(Long id, DriveActionType type) throws ServiceException;

  @RestMethod(isGet = true, permissions = { "COMMON_EXECUTE" })
  Boolean cancel(Long id) throws ServiceException;

  @RestMethod(isGet = true, permissions = { "COMMON_READ" })
  String getLabel(Long hwDrive) throws ServiceException;

  @RestMethod(permissions = { "COMMON_UPDATE" })
  Boolean configDrives() throws ServiceException;

}
