/*
 * Declares the data-access contract for UserAllowedHosts records keyed by Long, inheriting the
 * generic operations and publishing them through RestDao metadata.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.UserAllowedHosts;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

/**
 * Only read, create and update permissions are set here; delete rights come from the overridden
 * remove below.
 */
@RestDao(
        alias = "userAllowedHosts",
        description = "Manage all user allowed hosts relations",
        permissionsRead = "COMMON_READ",
        permissionsCreate = "COMMON_CREATE",
        permissionsUpdate = "COMMON_UPDATE"
)
public interface UserAllowedHostsDao extends IGenericDao<UserAllowedHosts, Long> {

    /**
     * Redeclared only to attach REST metadata requiring COMMON_DELETE; the signature matches the
     * inherited method.
     */
    @Override
    @RestMethod(
            description = "remove user allowed hosts relation",
            permissions = { "COMMON_DELETE" }
    )
    Long remove(Long key) throws ServiceException;
}
