/*
 * Server-side groups DAO keyed by Long that adds ACL checks and mtime caching to GroupsDao. It
 * also offers lookups by external groups and by role id, plus a persistUsers call taking a group
 * id and a user id.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.ExternalGroups;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.Collection;
import java.util.List;

public interface GroupsDaoServer extends GroupsDao, IAclEnabledDao, IServerDao<Groups, Long>, ICachableServerDao<Groups> {

    /**
     * Query groups assigned to one or more {@link ExternalGroups}.
     */
    List<Groups> getGroupsByExternalGroup(Collection<ExternalGroups> extGroups) throws ServiceException;

    List<Groups> getByRole(Long roleId) throws ServiceException;

    void persistUsers(Long groupId, Long userId) throws ServiceException;

}
