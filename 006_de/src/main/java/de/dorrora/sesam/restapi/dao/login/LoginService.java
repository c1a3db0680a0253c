package de.dorrora.sesam.restapi.dao.login;

import de.dorrora.sesam.model.auth.dto.LoginDto;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;

/**
 * Contract for turning login data into a session id; the caller chooses whether the login is
 * recorded as an event.
 */
public interface LoginService {

  /**
   * Authenticates the given login data and returns the session id.
   *
   * @param loginData User name and password.
   * @param addEvent whether a login event is added
   * @return session id
   * @throws AuthenticationException if the authentication fails
   */
  String authenticate(LoginDto loginData, boolean addEvent) throws AuthenticationException;

}
