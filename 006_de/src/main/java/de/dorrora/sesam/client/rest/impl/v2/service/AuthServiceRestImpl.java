/*
 * Client for the "auth" service, covering login and logout, session queries, password reset, set
 * and check, and MFA e-mail resend. It also handles user policy allow and disallow, UAC
 * activation, registration mails and auth configuration. Each method with an argument sends its
 * single DTO, Credentials or string through callRestService. Each method without an argument goes
 * through a Get helper. Replies are decoded as the declared return type.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.client.rest.AbstractRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.auth.dto.LoginDto;
import de.dorrora.sesam.model.auth.dto.LoginResponseDto;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.dto.PolicyDataDto;
import de.dorrora.sesam.model.dto.SessionDto;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.auth.AuthService;
import de.dorrora.sesam.restapi.v2.auth.dto.ActivateUACDto;
import de.dorrora.sesam.restapi.v2.auth.dto.CheckPasswordDto;
import de.dorrora.sesam.restapi.v2.auth.dto.ConfigureAuthDto;
import de.dorrora.sesam.restapi.v2.auth.dto.ResetPasswordDto;
import de.dorrora.sesam.restapi.v2.auth.dto.SetPasswordDto;

import java.util.List;

public class AuthServiceRestImpl extends AbstractRestClient implements AuthService {

	public AuthServiceRestImpl(RMIDataAccess parent, RestSession session) {
		// Like AccessKeyApiServiceRestImpl and BrowserServiceRestImpl, it passes an extra true to
		// the base constructor. The clients built on the "server" and "mountService" names do not.
		super("auth", session, true);
	}

	@Override
	public SessionDto getSession() throws ServiceException {
		return callRestServiceGet("getSession", SessionDto.class);
	}

	@Override
	public LoginResponseDto login(final LoginDto params) throws ServiceException {
		// login is the only call here that uses the overload with two extra boolean flags, both
		// true, placed before the result class.
		return callRestService("login", true, true, LoginResponseDto.class, (Object)params);
	}

	@Override
	public Boolean logout() throws ServiceException {
		return callRestServiceGet("logout", Boolean.class);
	}

	/**
	 * The Java name getSessions maps to the remote name "sessions". Every other method in this
	 * class uses its own name as the operation name.
	 */
	@Override
	public List<SessionDto> getSessions() throws ServiceException {
		return callListRestServiceGet("sessions", SessionDto.class);
	}

	@Override
	public String testConnection(Credentials config) throws ServiceException {
		// Sends the Credentials object as is and returns the reply as a String.
		return callRestService("testConnection", String.class, (Object)config);
	}

	@Override
	public String resetPassword(final ResetPasswordDto dto) throws ServiceException {
		return callRestService("resetPassword", String.class, (Object)dto);
	}

	@Override
	public Boolean setPassword(final SetPasswordDto dto) throws ServiceException {
		return callRestService("setPassword", Boolean.class, (Object)dto);
	}

	@Override
	public Boolean checkPassword(final CheckPasswordDto dto) throws ServiceException {
		return callRestService("checkPassword", Boolean.class, (Object)dto);
	}

	@Override
	public LoginResponseDto resendMfaEmail(final LoginDto dto) throws ServiceException {
		// Takes the same LoginDto and returns the same LoginResponseDto as login. It goes through
		// the plain callRestService without the two flags.
		return callRestService("resendMfaEmail", LoginResponseDto.class, (Object)dto);
	}

	@Override
	public Boolean allowUser(final PolicyDataDto policyData) throws ServiceException {
		// allowUser and disallowUser send the same PolicyDataDto shape and differ only in the
		// operation name.
		return callRestService("allowUser", Boolean.class, (Object)policyData);
	}

	@Override
	public Boolean disallowUser(final PolicyDataDto policyData) throws ServiceException {
		return callRestService("disallowUser", Boolean.class, (Object)policyData);
	}

	@Override
	public Boolean activateUAC(final ActivateUACDto dto) throws ServiceException {
		return callRestService("activateUAC", Boolean.class, (Object)dto);
	}

	@Override
	public String getPolicy() throws ServiceException {
		// Takes no argument, so it uses the Get helper, and the policy comes back as a plain
		// String.
		return callRestServiceGet("getPolicy", String.class);
	}

	@Override
	public Boolean sendRegistration(final String subject) throws ServiceException {
		return callRestService("sendRegistration", Boolean.class, (Object)subject);
	}

	@Override
	public Boolean configure(final ConfigureAuthDto dto) throws ServiceException {
		return callRestService("configure", Boolean.class, (Object)dto);
	}

}
