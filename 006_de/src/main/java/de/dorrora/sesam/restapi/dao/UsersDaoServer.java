package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.type.UserOrigin;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.auth.dto.CheckPasswordDto;
import de.dorrora.sesam.restapi.v2.auth.dto.SetPasswordDto;

/**
 * Server side of UsersDao, keyed by Long, with ACL and caching.
 */
public interface UsersDaoServer extends UsersDao, IAclEnabledDao, IServerDao<Users, Long>, ICachableServerDao<Users> {

    /**
     * Login a user by name and password.
     *
     * @param name
     * @param password
     * @param clientCert
     * @return the logged in user
     *
     * @throws AuthenticationException
     */
    Users login(String name, String password, java.security.cert.Certificate clientCert) throws AuthenticationException;

    /**
     * Login a user with a given origin.
     *
     * @param name
     * @param password
     * @param origin
     * @param clientCert
     * @return
     * @throws AuthenticationException
     */
    Users login(String name, String password, String origin, java.security.cert.Certificate clientCert) throws AuthenticationException;

    /**
     * Takes the id as a String although the key type is Long. Like getByNameInternal, it declares
     * no checked exception.
     */
    Users getByIdInternal(final String id);

    /**
     * Get Users by name and if specified list of origins
     * 
     * @param name
     * @param userOrigins
     */
    Users getByNameInternal(String name, UserOrigin... userOrigins);

    /**
     * Verify an user certificate (compare with CA certificates)
     * 
     * @param user
     * @param certificate
     * @throws AuthenticationException
     */
    void verifyCertificate(Users user, java.security.cert.Certificate certificate) throws AuthenticationException;

    /**
     * setPassword and checkPassword exist only on this server interface, with no RestMethod
     * permissions declared here.
     */
    Boolean setPassword(SetPasswordDto target) throws ServiceException;

    Boolean checkPassword(CheckPasswordDto target) throws ServiceException;

}
