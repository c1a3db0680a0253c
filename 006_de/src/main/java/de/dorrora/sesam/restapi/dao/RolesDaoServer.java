package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.Roles;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.Map;
import java.util.Set;

/**
 * Roles keyed by Long. getAllMappedPermissions returns a map from Long to a set of Long ids and
 * requires the SERVER client side.
 */
public interface RolesDaoServer extends RolesDao, IAclEnabledDao,
        IServerDao<Roles, Long>, ICachableServerDao<Roles> {
    /**
     * att.Precondition: Must be called with client side set to SERVER
     */
    Map<Long, Set<Long>> getAllMappedPermissions() throws ServiceException;

}
