/*
 * Contract for authenticating a login request, with a separate initialization step and a
 * permission-policy query.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.model.auth.dto.LoginDto;

public interface LoginService {
    public void initialize();

    /**
     * Failed authentication is reported through AuthenticationException.
     */
    String authenticate(LoginDto loginRequest, boolean forceAdmin) throws AuthenticationException;

    boolean isAllPermissionPolicySet();
}
