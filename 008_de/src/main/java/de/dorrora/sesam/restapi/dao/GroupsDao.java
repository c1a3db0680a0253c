/*
 * Publishes Groups, keyed by Long, as the groups service. Lookups return either the Groups entity
 * or, through getDetails, persistGroup and modify, a GroupsDto. Membership changes take a whole
 * Groups object, in addUsersToGroup and removeUserGroupRelations. Every method here needs exactly
 * one of COMMON_READ, COMMON_UPDATE or COMMON_DELETE.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.ExternalGroups;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.dto.GroupsDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.List;

@RestService(name = "groups")
public interface GroupsDao extends IGenericDao<Groups, Long> {

  @RestMethod(permissions = { "COMMON_READ" })
  public Groups getByName(String name) throws ServiceException;

  /**
   * Takes a String, while getByName also takes a String and get takes a Long id.
   */
  @RestMethod(permissions = { "COMMON_READ" })
  public Groups getByNameOrId(String nameOrId) throws ServiceException;

  @RestMethod(permissions = { "COMMON_UPDATE" })
  public void addUsersToGroup(Groups group) throws ServiceException;

  @RestMethod(permissions = { "COMMON_UPDATE" })
  public Long removeUserGroupRelations(Groups group) throws ServiceException;
  
  @RestMethod(permissions = { "COMMON_UPDATE" })
  public GroupsDto persistGroup(GroupsDto group) throws ServiceException;

  @Override
  @RestMethod(permissions = { "COMMON_READ" })
  public Groups get(Long id) throws ServiceException;
  
  @RestMethod(permissions = { "COMMON_READ" })
  public GroupsDto getDetails(Long id) throws ServiceException;

  @RestMethod(permissions = { "COMMON_READ" })
  public List<Groups> getGroupsByUser(Users user) throws ServiceException;
  
  @RestMethod(permissions = { "COMMON_READ" })
  public List<Groups> getGroupsByExternalGroup(ExternalGroups extGroup)
      throws ServiceException;

  /**
   * remove is flagged isGet here and requires COMMON_DELETE.
   */
  @Override
  @RestMethod(isGet = true, permissions = { "COMMON_DELETE" })
  public Long remove(Long id) throws ServiceException;
  
  @RestMethod(permissions = { "COMMON_UPDATE" })
  public GroupsDto modify(GroupsDto group) throws ServiceException;
}
