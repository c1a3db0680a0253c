/*
 * Server-side ACL DAO contract that also removes a given ACL user from the stored ACLs.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.AclUser;
import de.dorrora.sesam.model.Acls;
import de.dorrora.sesam.rest.exceptions.ServiceException;

public interface AclsDaoServer extends AclsDao, IAclEnabledDao, IServerDao<Acls, Long>, ICachableServerDao<Acls> {
    void removeFromAcls(AclUser aclUser) throws ServiceException;
}
