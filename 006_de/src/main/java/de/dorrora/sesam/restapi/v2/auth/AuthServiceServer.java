/*
 * Extends AuthService with server-side variants of login, logout, getSession, getSessions and
 * resendMfaEmail that also receive the incoming ISepHttpRequest, keeping the same DTOs and return
 * types. These variants carry no Swagger annotations, and only the getSessions variant sets a
 * permission.
 */
package de.dorrora.sesam.restapi.v2.auth;

import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.auth.dto.LoginDto;
import de.dorrora.sesam.model.auth.dto.LoginResponseDto;
import de.dorrora.sesam.model.dto.SessionDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.ISepHttpRequest;

import java.util.List;

public interface AuthServiceServer extends AuthService {

    @RestMethod
    LoginResponseDto loginWithAdditionalParams (
            LoginDto loginDto,
            ISepHttpRequest request) throws ServiceException;

    @RestMethod(isGet = true)
    Boolean logoutWithAdditionalParams (ISepHttpRequest request) throws ServiceException;

    @RestMethod(isGet = true)
    SessionDto getSessionWithAdditionalParams (ISepHttpRequest request) throws ServiceException;

    /**
     * Repeats the SUPERUSER permission of getSessions, while the other variants leave permissions
     * unset.
     */
    @RestMethod(isGet = true, permissions = "SUPERUSER")
    List<SessionDto> getSessionsWithAdditionalParams (final ISepHttpRequest request) throws ServiceException;

    @RestMethod
    LoginResponseDto resendMfaEmailWithAdditionalParams (
            LoginDto loginDto,
            ISepHttpRequest request) throws ServiceException;
}
