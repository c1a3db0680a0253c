/*
 * Server-side access to the hosts allowed for each user, keyed by Long. It adds lookup and bulk
 * removal by user id alongside ACL, cache and generic Long DAO support.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.UserAllowedHosts;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

public interface UserAllowedHostsDaoServer extends UserAllowedHostsDao, IAclEnabledDao, IServerDao<UserAllowedHosts, Long>, ICachableServerDao<UserAllowedHosts>, IGenericLongDao {
    @Override
    UserAllowedHosts persist(UserAllowedHosts entry) throws ServiceException;

    /**
     * Declares no exception, unlike getByUser.
     */
    void removeByUser(Long userId);

    List<UserAllowedHosts> getByUser(Long userId) throws ServiceException;

}
