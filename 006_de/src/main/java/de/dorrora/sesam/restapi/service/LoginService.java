/*
 * Authenticates REST logins and decides which GUI role a user gets. doAuthentication tries an
 * admin login without credentials first (when skipRights is set, or for local full access from a
 * local address), then the database login, then Active Directory. It stores the resulting session
 * in SessionHandler and returns its id. determineUsersRole checks admin, then operator, then
 * restore permission against the client's resolved host names and the given client name. The
 * static param must be set through setParam before doAuthentication or the static accessors run,
 * because they read its fields directly.
 */
package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.gui.common.ClientRole;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.RestletMessages;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.gui.server.ExtendedRemotePermission;
import de.dorrora.sesam.gui.server.GUIServerParam;
import de.dorrora.sesam.gui.server.RemotePermission;
import de.dorrora.sesam.restapi.authentication.ActiveDirectoryCredentialsLogin;
import de.dorrora.sesam.restapi.authentication.DatabaseCredentialsLogin;
import de.dorrora.sesam.model.dto.SEPAuthentication;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.authentication.SessionHandler;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.ContextLoggable;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.xbill.DNS.Address;

@Service
public class LoginService implements ContextLoggable {

	/**
	 * Static and shared by all instances; its only assignment in this class is in setParam.
	 */
	private static GUIServerParam param;
	private ContextLogger logger = new ContextLogger(LoginService.class, SesamComponent.RESTAPI);

	@Autowired
	private ActiveDirectoryCredentialsLogin adCredentialLogin;
	@Autowired
	private DatabaseCredentialsLogin dbCredentialLogin;

	/**
	 * Filled once at class load with loopback literals plus every address of every network
	 * interface. Both IPv6 loopback spellings are listed because the login check compares strings
	 * exactly. If interface enumeration fails, only the three loopback entries remain.
	 */
	static final List<String> localIps = new ArrayList<>();

	static {
		localIps.add("127.0.0.1");
		localIps.add("::1");
		localIps.add("0:0:0:0:0:0:0:1");
		try {
			Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
			while (e.hasMoreElements()) {
				NetworkInterface n = e.nextElement();
				Enumeration<InetAddress> ee = n.getInetAddresses();
				while (ee.hasMoreElements()) {
					InetAddress i = ee.nextElement();
					localIps.add(i.getHostAddress());
				}
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Check whether the user will get admin rights. If skipRights is true, then
	 * he will be admin. If he isn't the admin and SesamDB is available, then
	 * check credentials locally. If this fails, check active directory (if
	 * configured).
	 */
	public String doAuthentication(SEPAuthentication auth) throws AuthenticationException {
		String METHOD = "doAuthentication";
		SessionContext session = null;
		// no password or skipRights: try to log in as admin without credentials
		if (auth.password == null || param.skipRights) {
			// skipRights grants admin whatever the password or IP. Local full access applies only
			// when no password was sent and auth.ip matches a local address string exactly.
			if (param.skipRights) {
				session = dbCredentialLogin.forceCreateAndAuthenticateAdmin(auth);
			} else if (param.localfullAccess) {
				// test if request comes from localhost
				for (String ip : localIps) {
					if (ip.equals(auth.ip)) {
						try {
							session = dbCredentialLogin.forceCreateAndAuthenticateAdmin(auth);
						} catch (AuthenticationException aue) {
							// If the local admin login fails, the exception is rethrown only when
							// Active Directory is off; otherwise the later steps still get a
							// chance.
							if (!adCredentialLogin.isEnabled()) {
								throw aue;
							}
						}
					}
				}
			}
		}
		//we do not have a session, then if database was already set up, we have to take a look into database
		if (session == null && dbCredentialLogin.isEnabled()) {
			try {
				session = dbCredentialLogin.createAndAuthenticateUser(auth);
			} catch (AuthenticationException aue) {
				if (!adCredentialLogin.isEnabled()) {
					throw aue;
				}
			}
		}
		if (session == null && adCredentialLogin.isEnabled()) {
			// Exceptions from Active Directory are not caught, so they reach the caller directly.
			session = adCredentialLogin.createAndAuthenticateUser(auth);
		}
		// Reached, for example, when both the database and Active Directory are disabled and no
		// admin path applied.
		if(session==null) {
			logger.warn(METHOD,LogGroup.ABORT, AuthenticationException.AuthMessage.CREDENTIALS_INVALID);
			throw new AuthenticationException(AuthenticationException.AuthMessage.CREDENTIALS_INVALID);
		}
		String sessionId = SessionHandler.put(session);
		// The password field of the login message is always the fixed mask, never the real
		// password.
		logger.info(METHOD, LogGroup.SECURITY, RestletMessages.LOGIN, "****", auth.name, auth.ip);
		return sessionId;
	}

	/**
	 * @return the skipRights
	 */
	public static boolean isSkipRights() {
		return param.skipRights;
	}

	public static boolean isLocalFullAccess() {
		return param.localfullAccess;
	}

	@RestMethod(description="determine the user for the gui")
   	public ClientRole determineUsersRole(String client, String clientIP, String guiUser) throws ServiceException {
        String method="determineUsersRole";
        logger.start(method, client,clientIP,guiUser);

		String clientNameRetValue = client;
		String localHostName = null;
		String canonicalHostName = null;
		boolean isAdmin = false;
		boolean isOperator = false;
		boolean isRestoreUser = false;
		try {
			// check client
			InetAddress clientAddress = Address.getByAddress(clientIP);
			localHostName = clientAddress.getHostName();
			canonicalHostName = clientAddress.getCanonicalHostName();

		} catch (UnknownHostException e) {
			logger.debug(method,
					"try to get clientname and client ip with old mechanims");
			InetAddress addr = null;
			try {
				addr = InetAddress.getLocalHost();
			} catch (UnknownHostException e1) {
				logger.error(method, e1);
			}
			localHostName = addr.getHostName();
			canonicalHostName = addr.getCanonicalHostName();

		}

		ExtendedRemotePermission perm = new ExtendedRemotePermission();
		String available = perm.isAvailable();
		// When the extended permission check reports null, the operator check of RemotePermission
		// alone decides isAdmin, and the client name stays as given.
		if (available == null) {
			// fallback old method
			RemotePermission oldperm = new RemotePermission();
			logger.debug(method, available);
			isAdmin = oldperm.isOperator(guiUser);
		} else {
			logger.debug(method, available);

			// first try
			clientNameRetValue = localHostName;
			// Each attempt also checks the raw client name, so a permission stored under the name
			// the caller passed still matches when reverse lookup returns another name.
			isAdmin = perm.isAdmin(guiUser, clientNameRetValue)
					|| perm.isAdmin(guiUser, client);
			if (!isAdmin) {
				try {
					// second try
					clientNameRetValue = canonicalHostName;
					logger.debug(method,
							"set GUI client hostname to: " + clientNameRetValue);
					isAdmin = perm.isAdmin(guiUser, clientNameRetValue)
							|| perm.isAdmin(guiUser, client);
				} catch (Exception e) {
					logger.error(method, e);
				}
			}
			String isOperatorMessage = null;
			String isAdminMessage = null;
			String isRestoreUserMessage = null;
			if (isAdmin) {
				isAdminMessage = "User '" + guiUser + "' on GUI client '"
						+ clientNameRetValue + "' is admin.";
			} else {
				isAdminMessage = "User '" + guiUser + "' on GUI client '"
						+ clientNameRetValue + "' is no admin.";
				// request if the user is operator
				// first try
				clientNameRetValue = localHostName;
				// The operator check restarts with the short host name before trying the canonical
				// one, so the name returned reflects the check that decided the result.
				isOperator = perm.isOperator(guiUser, clientNameRetValue)
						|| perm.isOperator(guiUser, client);

				if (!isOperator) {
					// second try
					clientNameRetValue = canonicalHostName;
					logger.debug(method,
							"set GUI Client hostname to: " + clientNameRetValue);
					isOperator = perm.isOperator(guiUser, clientNameRetValue)
							|| perm.isOperator(guiUser, client);
				}

				isOperatorMessage = "User '" + guiUser
						+ "' on GUI client '"
						+ clientNameRetValue;
				if (isOperator) {
					isOperatorMessage += "' is operator.";
				} else {
					isOperatorMessage += "' is no operator.";
					// request if the user is restore user
					clientNameRetValue = localHostName;
					isRestoreUser = perm.isRestoreAllowed(guiUser,
							clientNameRetValue)
							|| perm.isRestoreAllowed(guiUser, client);
					if (!isRestoreUser) {
						clientNameRetValue = canonicalHostName;
						logger.info(method, LogGroup.SECURITY, new SimpleMessage(
								"set GUI Client hostname to: "
										+ clientNameRetValue));
						isRestoreUser = perm.isRestoreAllowed(guiUser,
								clientNameRetValue)
								|| perm.isRestoreAllowed(guiUser, client);

					}

					isRestoreUserMessage = "User '" + guiUser
							+ "' on GUI client '"
							+ clientNameRetValue;
					// The exception is thrown before the summary messages below are logged, so a
					// refused user produces none of them.
					if (!isRestoreUser) {
						isRestoreUserMessage += "' has no permission.";
						throw new AuthenticationException(AuthenticationException.AuthMessage.CREDENTIALS_INVALID);
					} else {
						isRestoreUserMessage += "' has restore permission.";
					}
				}
			}
			logger.info(method,  LogGroup.SECURITY, new SimpleMessage(isAdminMessage));
			// The operator and restore messages are logged only for non-admins, because they are
			// built only on that path.
			if (!isAdmin) {
				if (isOperatorMessage != null) {
					logger.info(method,  LogGroup.SECURITY, new SimpleMessage(isOperatorMessage));
				}
				if (isRestoreUserMessage != null) {
					logger.info(method, LogGroup.SECURITY, new SimpleMessage(isRestoreUserMessage));
				}
			}

		}
        ClientRole clientRole = new ClientRole();
        clientRole.setClientName(clientNameRetValue);
        // roles: 0 = admin, 1 = operator, 2 = restore user
        if (isAdmin) {
            clientRole.setRole(0);
        } else if (isOperator) {
            clientRole.setRole(1);
        } else if (isRestoreUser) {
            clientRole.setRole(2);
        }
    	return clientRole;
    }
    
	@Override
	public ContextLogger logger() {
		return logger;
	}

	/**
	 * Sets the parameters shared by every instance; skipRights, localfullAccess and
	 * doAuthentication read them through this static field.
	 */
	public static void setParam(GUIServerParam sparam) {
		LoginService.param = sparam;
	}
}
