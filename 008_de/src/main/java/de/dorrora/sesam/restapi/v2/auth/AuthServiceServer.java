package de.dorrora.sesam.restapi.v2.auth;

import de.dorrora.sesam.model.dto.SessionDto;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.auth.dto.LoginDto;
import de.dorrora.sesam.restapi.v2.base.ISepHttpRequest;

/**
 * Each method here mirrors login, logout or getSession from AuthService and also receives the
 * current ISepHttpRequest. Each keeps the same RestMethod settings as the method it mirrors.
 */
public interface AuthServiceServer extends AuthService {

	/**
	 * login
	 *
	 * @param loginDto
	 *            the username/password combination
	 * @param request
	 *            current http request
	 * @return the session ID.
	 */
	@RestMethod
	public String loginWithAdditionalParams(LoginDto loginDto, ISepHttpRequest request) throws ServiceException;

	/**
	 * logout
	 *
	 * @param request
	 *            current http request
	 * @return true if the logout has been successful
	 */
	@RestMethod(isGet = true)
	public Boolean logoutWithAdditionalParams(ISepHttpRequest request) throws ServiceException;

	/**
	 * Returns the current Session information.
	 *
	 * @param request
	 *            current http request
	 * @return the {@link SessionDto} containing the session information
	 */
	@RestMethod(isGet = true)
	public SessionDto getSessionWithAdditionalParams(ISepHttpRequest request) throws ServiceException;

}
