/*
 * Declares authentication of a login DTO, returning a string or throwing AuthenticationException
 * on failure.
 */
package de.dorrora.sesam.restapi.v2.login;

import de.dorrora.sesam.model.auth.dto.LoginDto;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;

public interface LoginService {

    public String authenticate(LoginDto login, boolean create) throws AuthenticationException;

}
