package de.dorrora.sesam.restapi.v2.auth;

import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.dto.SessionDto;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.auth.dto.LoginDto;
import de.dorrora.sesam.restapi.v2.base.IRestService;

import java.util.List;

/**
 * Restservice Interface for Authentication tasks.
 *
 */
@RestService(name = "auth")
public interface AuthService extends IRestService {

	/**
	 * login
	 *
	 * @param credentials
	 *            the username/password combination
	 * @return the session ID.
	 */
	@RestMethod
	public String login(LoginDto credentials) throws ServiceException;

	/**
	 * logout
	 *
	 * @return true if the logout has been successful
	 */
	@RestMethod(isGet = true)
	public Boolean logout() throws ServiceException;

	/**
	 * Returns the current Session information.
	 *
	 * @return the {@link SessionDto} containing the session information
	 */
	@RestMethod(isGet = true)
	public SessionDto getSession() throws ServiceException;

	/**
	 * Returns all sessions
	 *
	 * @return the {@link SessionDto}s containing the sessions information
	 */
	@RestMethod(isGet = true)
	public List<SessionDto> getSessions() throws ServiceException;

	/**
	 * Unlike the other methods here, this one requires a permission, SUPERUSER. It also takes
	 * model Credentials instead of a LoginDto, so the request body has a different shape from
	 * login.
	 */
	@RestMethod(permissions = "SUPERUSER")
	public String testConnection(Credentials credential) throws ServiceException;

}
