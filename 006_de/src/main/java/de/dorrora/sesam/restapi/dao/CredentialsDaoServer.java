/*
 * Server-side, cache-capable Credentials DAO with ACL support. It adds an unfiltered-looking
 * internal listing and a name lookup.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

public interface CredentialsDaoServer extends CredentialsDao, IAclEnabledDao, IServerDao<Credentials, Long>, ICachableServerDao<Credentials> {

    /**
     * Declares no parameters and returns every Credentials entry this method yields as a list.
     */
    List<Credentials> internalGetAll() throws ServiceException;

    Credentials getByName(String name) throws ServiceException;
}
