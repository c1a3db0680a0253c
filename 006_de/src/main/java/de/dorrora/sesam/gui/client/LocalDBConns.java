package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.brand.SepVersion;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogContext;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.common.security.CertificateUtils;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.access.ConnectionState;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.gui.client.cache.ClientsCache;
import de.dorrora.sesam.gui.client.cache.MediaPoolCache;
import de.dorrora.sesam.gui.client.cache.OperSystemsCache;
import de.dorrora.sesam.gui.client.defaults.SystemSettings;
import de.dorrora.sesam.gui.client.defaults.UserSettings;
import de.dorrora.sesam.gui.client.logon.AuthenticationCredentialsDialog;
import de.dorrora.sesam.gui.client.logon.GuiRestSession;
import de.dorrora.sesam.gui.client.logon.MfaVerificationCodeDialog;
import de.dorrora.sesam.gui.client.permission.PasswordConfirmDialog;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.auth.SessionType;
import de.dorrora.sesam.model.auth.dto.LoginDto;
import de.dorrora.sesam.model.auth.dto.LoginResponseDto;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.dto.ServerInfoDto;
import de.dorrora.sesam.model.dto.SessionDto;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.core.mfa.MfaTokenHolder;
import de.dorrora.sesam.restapi.v2.acls.model.DefaultAclProvider;
import de.dorrora.swing.JXOptionPane;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.rmi.UnknownHostException;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * The Class LocalDBConns handles a connection to a local application server
 *
 */
public final class LocalDBConns implements IEntity<String> {

	/** The state. */
	@Getter
	private ConnectionState state = ConnectionState.NOT_INITIALIZED;

	/** The session. */
	@Getter
	private final GuiRestSession session;

	/** The info. */
	@Getter
	private ServerInfoDto info;

	/** The access. */
	@Getter
	private final RMIDataAccess access;

	/** The logger. */
	private final static ContextLogger logger = new ContextLogger(LocalDBConns.class);

	/** The user settings. */
	@Getter
	private UserSettings userSettings;

	/** The system settings. */
	@Getter
	private SystemSettings systemSettings;

	/** The timezone. */
	private TimeZone timezone;

	/** The reconnect timer. */
	private final Timer reconnectTimer = new Timer();

	/** The reconnect db timer. */
	private final Timer reconnectDbTimer = new Timer();

	/** The connection lost dialog. */
	@Setter
	private JDialog connectionLostDialog;

	/** The db connection lost dialog. */
	@Setter
	private JDialog dbConnectionLostDialog;

	/** The db connection lost. */
	private boolean dbConnectionLost;

	/** The last login username. */
	private String lastLoginUsername;

	/** The server name. */
	private String serverName;

	/** The server port. */
	private final int serverPort;

	/** The certificate file. */
	private final String certificateFile;

	/** The allow password change. */
	private Boolean allowPasswordChange = true;

	/** The client cache, see getClientsCache. */
	private ClientsCache clientsCache;

	/** The media pool cache, see getMediaPoolCache. */
	private MediaPoolCache mediaPoolCache;

	/** The operating system cache, see getOperSystemsCache. */
	private OperSystemsCache operSystemsCache;

	/** The single password change. */
	private Boolean singlePasswordChange = false;

	/** The cache handler. */
	@Getter
	private final CacheUpdateHandlerClient cacheHandler;

	/**
	 * Instantiates a new local db conns.
	 *
	 * @param serverName
	 *            the server address
	 * @param port
	 *            the server port
	 * @param certificateFile
	 *            the certificate file
	 * @param splash
	 *            the splash screen
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private LocalDBConns(final String serverName, final int port, final String certificateFile, final SepSplash splash)
			throws IOException, ServiceException {
		super();

		assert serverName != null;

		final String method = "LocalDBConns";
		logger.start(method, serverName, port);

		this.serverName = serverName;
		this.serverPort = port;
		this.certificateFile = certificateFile;

		this.session = new GuiRestSession(this, serverName, port);
		assert this.session != null;
		// Without an HTTP client nothing can reach the server. Construction stops here, before the
		// cache handler and data access are created.
		if (this.session.getHttpClient() == null) {
			throw new IOException(
					"Unable to connect to " + serverName + ":" + port + ". Failed to create HTTP client instance.");
		}
		cacheHandler = new CacheUpdateHandlerClient(this);
		this.access = new RMIDataAccess(this);
		// The server info also supplies the session id and time zone used below. Null info makes
		// construction fail with an IOException.
		this.info = this.access.getInfo(SepVersion.getId(), SepVersion.getGitId(), SepVersion.getDateString(), splash,
				false);
		if (this.info != null) {
			try {
				GuiVersionCheck guiVersionCheck = new GuiVersionCheck(this.info.getId());
				if (guiVersionCheck != null && guiVersionCheck.isServerVersionTooOld()) {
					logger.warn(method, LogGroup.ERROR, I18n.get("RemoteServerDialog.CommentServerNotCompatible"),
							serverName, this.info.getId());
				}
			} catch (Exception e) {

			}
		} else {
			throw new IOException("Unable to connect to " + serverName + ":" + port);
		}
		this.session.setId(this.info.getSessionId());
		try {
			if (this.info.getTimeZone() != null) {
				timezone = TimeZone.getTimeZone(this.info.getTimeZone());
				logger.info(method, "Setting timezone: {0}", this.info.getTimeZone());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This falls back to the JVM default when the server sends no time zone. An unknown zone
		// id yields GMT from TimeZone.getTimeZone, not null.
		if (timezone == null) {
			timezone = TimeZone.getDefault();
		}
	}

	/**
	 * Instantiates a connection to the server and port without a certificate (the form of the
	 * older log-in and tools); the caller registers it.
	 */
	public LocalDBConns(final String serverName, final int port) throws ClassNotFoundException,
			java.io.FileNotFoundException, IOException, java.sql.SQLException,
			de.dorrora.sesam.gui.common.AuthoriseException, ServiceException {
		this(serverName, port, null, null);
	}

	/**
	 * Initialize this instance.
	 */
	public final void initialize() {
		final String method = "initialize";
		// This runs only from NOT_INITIALIZED. destroy() resets the state, so initialize can run
		// again after it.
		if (this.state != ConnectionState.NOT_INITIALIZED) {
			return;
		}
		this.state = ConnectionState.CONNECTING;
		try {
			// First login attempt might be done using a client certificate
			login(LocalGuiSettings.get().getUser(), null, this.certificateFile);
			if (this.session.isLoggedIn()) {
				this.lastLoginUsername = LocalGuiSettings.get().getUser();
				return;
			}
		} catch (ServiceException e) {
			logger.error(method, LogGroup.SECURITY, new SimpleMessage("Unable to login to server {0} using {1}: {2}"),
					getServerName(), LocalGuiSettings.get().getUser(), e.getMessage());
		}
		// This is reached when login threw or left the session not logged in. The interactive
		// login() must follow.
		this.state = ConnectionState.NEED_LOGIN;
		if (isLoginRequired())
			logger.info(method, "Server requires authentication.");
	}

	/**
	 * After successful login, activate this instance.
	 *
	 * @param username
	 *            the username
	 */
	private void activateConnection(final String username) {
		assert StringUtils.isNotBlank(username);
		try {
			SessionDto ses = this.access.getAuthService().getSession();
			if (ses != null) {
				this.session.setRoles(ses.getRoles());
			}
		} catch (ServiceException e) {
			ExceptionHandler.handleException(e);
		}
		// Settings objects are created on the first activation only. Later logins and reconnects
		// keep them.
		if (this.systemSettings == null) {
			this.systemSettings = new SystemSettings(this);
		}
		if (this.userSettings == null) {
			this.userSettings = new UserSettings(this, username);
		}
		this.state = ConnectionState.CONNECTED;
		cacheHandler.start();
		DefaultAclProvider.initialize(systemSettings.getIsWhiteList());
	}

	/**
	 * Login.
	 *
	 * @param username
	 *            the username
	 * @param password
	 *            the password
	 * @param certificateFile
	 *            the certificate file
	 * @throws ServiceException
	 */
	private void login(final String username, final String password, final String certificateFile) throws ServiceException {
		assert StringUtils.isNotBlank(username);
		final String method = "login";
		// The password itself is never logged; five bullet characters are logged in its place.
		logger.start(method, username, StringUtils.repeat('\u2022', 5));
		// When the session already reports being logged in, no login request is sent. User,
		// password and certificate are only recorded on the session.
		if (this.session.isLoggedIn()) {
			LogContext.updateContext(this.session.getId(), username, "127.0.0.1");
			this.session.setUser(username);
			this.session.setPassword(password);
			this.session.setCertificateEncoded(getCertificateEncoded(certificateFile));
		} else {
			LoginDto dto = new LoginDto();
			dto.setUsername(username);
			dto.setSecret(getSecretEncoded(password));
			dto.setCertificateEncoded(getCertificateEncoded(certificateFile));
			dto.setType(SessionType.CLASSIC);
			LoginResponseDto responseDto = this.access.getAuthService().login(dto);
			if (responseDto != null)
				processResponseDto(responseDto, this.session, dto);
		}
		LogContext.updateContext(this.session.getId(), username, "127.0.0.1");
		logger.info(method, "Successful login: {0}", this.session.getId());
		// While singlePasswordChange is set, the session exists only to change an expired
		// password. Settings, the cache handler and ACL initialization are left untouched.
		if (!singlePasswordChange) {
			activateConnection(username);
		}
		logger.success(method);

	}

	/**
	 * Process response dto.
	 *
	 * @param responseDto
	 *            the response dto
	 * @param session
	 *            the session
	 * @param dto
	 *            LoginDto
	 * @throws ServiceException
	 */
	private void processResponseDto(final LoginResponseDto responseDto, final GuiRestSession session,
			final LoginDto dto) throws ServiceException {
		assert responseDto != null;
		assert session != null;
		assert dto != null;
		// A blank session id means the server expects a second factor. If the MFA key is blank as
		// well, no session field is set and the session stays not logged in. In single password
		// change mode the else branch is taken even with a blank id.
		if (StringUtils.isBlank(responseDto.getSessionId()) && !singlePasswordChange) {
			if (StringUtils.isNotBlank(responseDto.getMfaKey())) {
				if (this.connectionLostDialog != null) {
					this.connectionLostDialog.setVisible(false);
					this.connectionLostDialog = null;
				}
				MfaVerificationCodeDialog dialog = new MfaVerificationCodeDialog(responseDto, this);
				dialog.setModal(true);
				dialog.setVisible(true);
				// On cancel or an empty code, the state goes back to NEED_LOGIN and the MFA token
				// is discarded. The log context is dropped and the session is logged out before
				// the exception is thrown.
				if (StringUtils.isBlank(dialog.getVerificationCode()) || dialog.isCancelled()) {
					this.state = ConnectionState.NEED_LOGIN;
					MfaTokenHolder.cleanToken(responseDto.getMfaKey());
					LogContext.destroy();
					logout();
					throw new AuthenticationException(AuthenticationException.AuthMessage.TFA_CODE_INVALID,
							dto.getUsername());
				} else if (StringUtils.isBlank(dialog.getVerificationCode())) {
					MfaTokenHolder.cleanToken(responseDto.getMfaKey());
					LogContext.destroy();
					logout();
					throw new AuthenticationException(AuthenticationException.AuthMessage.TFA_CODE_INVALID,
							dto.getUsername());
				} else {
					// The second login request resends the same dto, now with the entered code and
					// the server's MFA key.
					dto.setVerificationCode(dialog.getVerificationCode());
					dto.setMfaKey(responseDto.getMfaKey());
					LoginResponseDto response = this.access.getAuthService().login(dto);
					if (StringUtils.isNotBlank(response.getSessionId())) {
						session.setId(response.getSessionId());
						session.setUser(dto.getUsername());
						// The password is kept encrypted on the session. reconnect() decrypts it
						// to log in again. It is null when no secret was sent.
						session.setPassword(StringUtils.isNotBlank(dto.getSecret())
								? EncryptUtils.getInstance().encrypt(dto.getSecret())
								: null);
						session.setCertificateEncoded(dto.getCertificateEncoded());
					} else {
						throw new AuthenticationException(AuthenticationException.AuthMessage.TFA_CODE_INVALID,
								dto.getUsername());
					}
				}
			}
		} else {
			session.setId(responseDto.getSessionId());
			session.setUser(dto.getUsername());
			session.setPassword(StringUtils.isNotBlank(dto.getSecret())
					? EncryptUtils.getInstance().encrypt(dto.getSecret())
					: null);
			session.setCertificateEncoded(dto.getCertificateEncoded());
		}
	}

	/**
	 * Gets the secret encoded.
	 *
	 * @param password
	 *            the password
	 * @return the secret encoded
	 */
	private String getSecretEncoded(final String password) {
		// URLEncoder turns spaces into '+', which are rewritten to "%20". For example "a b&c"
		// becomes "a%20b%26c". A blank or null password is returned unchanged.
		return StringUtils.isNotBlank(password) ? URLEncoder.encode(password, StandardCharsets.UTF_8).replaceAll("\\+", "%20") : password;
	}

	/**
	 * Gets the certificate encoded.
	 *
	 * @param certificateFile
	 *            the certificate file (pem format expected)
	 * @return the certificate encoded
	 */
	public String getCertificateEncoded(final String certificateFile) {
		// Null means no client certificate is sent.
		if (StringUtils.isBlank(certificateFile)) {
			return null;
		}
		String encoded = null;
		File f = new File(certificateFile);
		assert f != null;
		if (f.canRead()) {
			try {
				// The file is read with the platform default charset. The result stays null if the
				// file is unreadable, blank, holds no PEM block, or reading throws.
				String original = FileUtils.readFileToString(f, Charset.defaultCharset());
				if (StringUtils.isNotBlank(original)) {
					String pemString = CertificateUtils.extractPemString(original);
					if (StringUtils.isNotBlank(pemString)) {
						// A line length of 0 keeps the Base64 output on one line with no
						// separators inserted.
						Base64 b64 = new Base64(0);
						encoded = new String(b64.encode(pemString.getBytes(StandardCharsets.US_ASCII)));
					}
				}
			} catch (Exception e) {
			}
		}
		return encoded;
	}

	/**
	 * Logout.
	 */
	public void logout() throws ServiceException {
		final String method = "logout";
		if (this.session != null && StringUtils.isNotBlank(this.session.getId())) {
			MfaTokenHolder.cleanToken(this.session.getId());
		}
		if (this.session.isLoggedIn()) {
			logger.start(method, this.session.getUser(), "***");
			this.access.getAuthService().logout();
			this.session.setId(null);
			this.session.setUser(null);
			this.session.setCertificateEncoded(null);
			this.session.setRoles(null);
			logger.success(method);
		}
	}

	/**
	 * Get the server connection for hostname.
	 * @param host
	 *            the host
	 * @param port
	 *            the port
	 * @param certificateFile
	 *            the certificateFile
	 * @param splash
	 *            the splash
	 * @return the local db
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static LocalDBConns get(final String host, final int port, final String certificateFile, final SepSplash splash)
			throws IOException, ServiceException {
		// There is one connection per host. When the host already has one, the port and
		// certificate of this call are ignored.
		LocalDBConns conn = ServerConnectionManager.getConnection(host);
		if (conn == null) {
			conn = new LocalDBConns(host, port, certificateFile, splash);
			ServerConnectionManager.insertConnection(host, conn);
		}
		return conn;
	}

	/**
	 * (Re-)-Login this instance
	 *
	 * @return false
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public boolean login() throws IOException, ServiceException {
		final String method = "login";
		// Every path of this method returns false.
		if (this.state == ConnectionState.CONNECTED) {
			return false;
		}

		String username;
		// After a forced password change, allowPasswordChange is false and the user who changed it
		// is reused.
		if (!allowPasswordChange) {
			username = this.lastLoginUsername;
		} else {
			username = LocalGuiSettings.get().getUser();
		}
		// The name is cleared so a failed attempt leaves no stale value. It is set again just
		// before the login call.
		this.lastLoginUsername = null;
		String password = null;
		String certificateFile = this.certificateFile;
		// When authentication is required and the configured user equals the OS account name, the
		// name last entered in the credentials dialog is preferred.
		if (isLoginRequired() && Strings.CS.equals(username, System.getProperty("user.name"))) {
			String name = AuthenticationCredentialsDialog.getLastEnteredUsername();
			if (StringUtils.isNotBlank(name)) {
				username = name;
			}
		}
		if (StringUtils.isBlank(certificateFile)) {
			certificateFile = AuthenticationCredentialsDialog.getLastEnteredCertificateFile();
		}
		try {
			AuthenticationCredentialsDialog dlg = new AuthenticationCredentialsDialog(this, username, password,
					certificateFile);
			dlg.setVisible(true);
			username = dlg.getUsername();
			password = dlg.getPassword();
			certificateFile = dlg.getCertificateFile();
			if (dlg.isCancelled()) {
				logger.info(method, I18n.get("LocalDBConns.Text.LoginCancelled"), username);
				// Cancelling the credentials dialog ends the application with status 0.
				System.exit(0);
			}
			this.lastLoginUsername = username;
			this.singlePasswordChange = false;
			login(username, password, certificateFile);
		} catch (ServiceException e) {
			logger.error(method, LogGroup.SECURITY, new SimpleMessage(I18n.get("LocalDBConns.Text.UnableToLogin")),
					username, e.getMessage());
			// For an expired password the user can exit with status 1 or set a new password. Any
			// other error, or a repeat after the password change, is rethrown.
			if (Strings.CS.equals(e.getKey(), "password.expired") && allowPasswordChange) {
				String[] buttons = { I18n.get("Button.Exit"), I18n.get("PasswordConfirmDialog.Label.New") };
				int option = JXOptionPane.showOptionDialog(null,
						I18n.get("PasswordDialog.Label.NewPassword", username),
						I18n.get("Frame.Message.SesamStart"), JOptionPane.DEFAULT_OPTION,
						JOptionPane.WARNING_MESSAGE, null, buttons, buttons[1]);
				if (option == 0) {
					System.exit(1);
				} else {
					this.singlePasswordChange = true;
					// The value at index 1 of the exception data is passed as the password for a
					// temporary login in single password change mode, so activateConnection is
					// skipped. After the dialog it logs out, turns off further password changes
					// and calls login() again from NEED_LOGIN. That second call reuses the user
					// name stored at the assignment above instead of the configured user.
					login(username, e.data[1].toString(), certificateFile);
					PasswordConfirmDialog dlg = new PasswordConfirmDialog(null, this.access.getServerConnection(),
							username);
					dlg.setVisible(true);
					logout();
					this.allowPasswordChange = false;
					this.state = ConnectionState.NEED_LOGIN;
					return login();
				}
			}
			throw e;
		}
		// login has succeeded client is logged in
		assert this.session.isLoggedIn();
		logger.info(method, I18n.get("LocalDBConns.Text.LoginSucceeded"), username, this.session.getId());
		this.state = ConnectionState.CONNECTED;
		if (LocalGuiSettings.get().getMainFrame() != null)
			LocalGuiSettings.get().getMainFrame().updateTitle();
		return false;
	}

	/**
	 * Checks if is login required.
	 *
	 * @return true, if is login required
	 */
	public boolean isLoginRequired() {
		return this.info.isRequireAuth();
	}

	/**
	 * Checks if is connection lost.
	 *
	 * @return true, if is connection lost
	 */
	public boolean isConnectionLost() {
		// The connection counts as lost when either the database flag is set or the whole instance
		// is SUSPENDED.
		return this.dbConnectionLost || ConnectionState.SUSPENDED.equals(this.state);
	}

	/**
	 * Try reconnecting to database.
	 */
	private void reconnectDb() {
		boolean reschedule = true;
		try {
			ResultsFilter filter = new ResultsFilter();
			// This is a probe query limited to one row. Only a non-empty result counts as the
			// database being back.
			filter.maxResults = 1;
			List<Results> results = getAccess().getResultsDao().filter(filter);
			if (CollectionUtils.isNotEmpty(results)) {
				if (this.dbConnectionLostDialog != null) {
					this.dbConnectionLostDialog.setVisible(false);
					this.dbConnectionLostDialog = null;
				}
				this.dbConnectionLost = false;
				this.state = ConnectionState.CONNECTED;
				if (LocalGuiSettings.get().getMainFrame() != null) {
					LocalGuiSettings.get().getMainFrame().updateTitle();
				}
				cacheHandler.resume();
				getCacheHandler().signalConnectionStateChange(this, ConnectionState.CONNECTED);
				reschedule = false;
			}

		} catch (ServiceException e) {

		}
		// Each attempt schedules the next one 5000 ms later until a probe succeeds.
		if (reschedule) {
			TimerTask t = new TimerTask() {
				@Override
				public void run() {
					reconnectDb();
				}
			};
			this.reconnectDbTimer.schedule(t, 5000);
		}
	}

	/**
	 * Suspend db.
	 */
	public void suspendDb() {
		// The cache is paused and the title updated before listeners are told. The first probe
		// runs after 5000 ms.
		this.dbConnectionLost = true;
		this.state = ConnectionState.SUSPENDED;
		cacheHandler.pause();
		if (LocalGuiSettings.get().getMainFrame() != null) {
			LocalGuiSettings.get().getMainFrame().updateTitle();
		}
		cacheHandler.signalConnectionStateChange(this, this.state);
		TimerTask t = new TimerTask() {
			@Override
			public void run() {
				reconnectDb();
			}
		};
		this.reconnectDbTimer.schedule(t, 5000);
	}

	/**
	 * Try to reconnect this instance. This method is called by a timer task.
	 */
	private void reconnect() {
		final String method = "reconnect";
		boolean reschedule = true;
		boolean authSchemaChanged = false;
		try {
			ServerInfoDto infoDto = this.access.getInfo(SepVersion.getId(), SepVersion.getGitId(),
					SepVersion.getDateString(), null, true);
			if (infoDto != null) {
				if (!authSchemaChanged) {
					// A change is detected when the server's authentication requirement differs
					// from the previously stored info.
					authSchemaChanged = (this.info != null && this.info.isRequireAuth() != infoDto.isRequireAuth());
				}
				this.info = infoDto;
				this.session.setId(this.info.getSessionId());
				if (authSchemaChanged) {
					// Authentication is no longer required, so the session switches to the
					// configured local user with no password.
					if (!this.info.isRequireAuth()) {
						this.session.setUser(LocalGuiSettings.get().getUser());
						this.session.setPassword(null);
						this.session.setCertificateEncoded(getCertificateEncoded(this.certificateFile));
					} else {
						if (this.connectionLostDialog != null) {
							this.connectionLostDialog.setVisible(false);
							this.connectionLostDialog = null;
						}
						String certificateFile = this.certificateFile;
						if (StringUtils.isBlank(certificateFile)) {
							certificateFile = AuthenticationCredentialsDialog.getLastEnteredCertificateFile();
						}
						// Authentication is now required, so the dialog is prefilled with the
						// stored user and decrypted password.
						AuthenticationCredentialsDialog dlg = new AuthenticationCredentialsDialog(this,
								this.session.getUser(), EncryptUtils.getInstance().decrypt(this.session.getPassword()),
								certificateFile);
						dlg.setVisible(true);
						this.session.setUser(dlg.getUsername());
						this.session.setPassword(EncryptUtils.getInstance().encrypt(dlg.getPassword()));
						this.session.setCertificateEncoded(getCertificateEncoded(dlg.getCertificateFile()));
						// Cancelling ends the application with status 5. The dialog values have
						// already been written to the session.
						if (dlg.isCancelled()) {
							reschedule = false;
							logger.info(method,
									"Exit UI with error code '5' from authentication attempt after loosing connection to server");
							System.exit(5);
						}
					}
				}
				// Logging in with the stored credentials may open the MFA dialog through
				// processResponseDto.
				if (!this.session.isLoggedIn()) {
					LoginDto dto = new LoginDto();
					dto.setUsername(this.session.getUser());
					dto.setSecret(EncryptUtils.getInstance().decrypt(this.session.getPassword()));
					dto.setCertificateEncoded(this.session.getCertificateEncoded());
					dto.setType(SessionType.CLASSIC);
					LoginResponseDto responseDto = this.access.getAuthService().login(dto);
					if (responseDto != null)
						processResponseDto(responseDto, this.session, dto);
				}
				// Roles and session id are refreshed from the server session, the GUI is updated
				// and the cache resumed. The return skips rescheduling.
				if (this.session.isLoggedIn()) {
					authSchemaChanged = false;
					SessionDto ses = this.access.getAuthService().getSession();
					if (ses != null) {
						this.session.setRoles(ses.getRoles());
						this.session.setId(ses.getId());
					}
					if (this.connectionLostDialog != null) {
						this.connectionLostDialog.setVisible(false);
						this.connectionLostDialog = null;
					}
					logger.info(method, I18n.get("LocalDBConns.Text.ReconnectSucceeded", getServerName(),
							I18n.get("LocalDBConns.Text.LoginSucceeded", this.session.getUser(), this.session.getId())));
					LogContext.updateContext(this.session.getId(), this.session.getUser(), "127.0.0.1");
					this.state = ConnectionState.CONNECTED;
					if (LocalGuiSettings.get().getMainFrame() != null) {
						FrameImpl mainFrame = LocalGuiSettings.get().getMainFrame();
						mainFrame.updateTitle();
						mainFrame.UpdateGUI_actionPerformed(null, this.access.getServerConnection(), false);
					}
					cacheHandler.resume();
					cacheHandler.signalConnectionStateChange(this, this.state);
					return;
				}
				// The server answered but login did not succeed, so retries stop. Exceptions and
				// null info keep retrying every 5000 ms.
				reschedule = false;
			}
		} catch (ServiceException | UnknownHostException e) {

		}
		if (reschedule) {
			TimerTask t = new TimerTask() {
				@Override
				public void run() {
					reconnect();
				}
			};
			this.reconnectTimer.schedule(t, 5000);
		}
	}

	/**
	 * Suspend this instance.
	 */
	public void suspend() {
		// The cache is paused and the first reconnect attempt runs after 5000 ms.
		this.state = ConnectionState.SUSPENDED;
		cacheHandler.pause();
		if (LocalGuiSettings.get().getMainFrame() != null) {
			LocalGuiSettings.get().getMainFrame().updateTitle();
		}
		cacheHandler.signalConnectionStateChange(this, this.state);
		TimerTask t = new TimerTask() {
			@Override
			public void run() {
				reconnect();
			}
		};
		this.reconnectTimer.schedule(t, 5000);
	}

	/**
	 * Destroy this instance.
	 */
	public void destroy() {
		this.state = ConnectionState.NOT_INITIALIZED;
		cacheHandler.destroy();
		// A cancelled java.util.Timer cannot schedule again, so suspend() after destroy() throws
		// IllegalStateException.
		this.reconnectTimer.cancel();
	}

	/**
	 * Activate this instance.
	 */
	public void activate() {
		// This sets the JVM-wide default, which changes date handling for all code relying on the
		// default zone.
		TimeZone.setDefault(this.timezone);
	}

	/**
	 * Gets the timezone.
	 *
	 * @return the timezone of this instance
	 */
	public TimeZone getTimeZone() {
		return this.timezone;
	}

	/**
	 * Gets the calendar using the timezone of this instance.
	 *
	 * @return the calendar
	 */
	public GregorianCalendar getCalendar() {
		return new GregorianCalendar(this.timezone);
	}

	/**
	 * Get the last username that was used to connect to the server.
	 *
	 * @return the last username that was used to connect to the server
	 */
	public final String getLastLoginUsername() {
		return this.lastLoginUsername;
	}

	/**
	 * Get the server name (ip address, host name, fqdn)
	 *
	 * @return the server name
	 */
	public final String getServerName() {
		return serverName;
	}

	/**
	 * Sets the server name (ip address, host name, fqdn)
	 *
	 * @param serverName
	 *            the new server name
	 */
	public final void setServerName(final String serverName) {
		// serverName is part of equals, hashCode and getPK, so changing it changes all three.
		assert serverName != null;
		this.serverName = serverName;
	}

	/**
	 * Get the server port.
	 *
	 * @return the server port.
	 */
	public final int getPort() {
		return serverPort;
	}

	/**
	 * Calls an action of a REST service object of this connection (e.g. "HwDrives"), as the
	 * asynchronous data access queues them.
	 */
	public <T> T callRestService(final String object, final String action, final Class<T> returnType,
			final Object... args) throws ServiceException {
		return new ObjectRestClient(object, session).call(action, returnType, args);
	}

	public <T> List<T> callListRestService(final String object, final String action, final Class<T> returnType,
			final Object... args) throws ServiceException {
		return new ObjectRestClient(object, session).callList(action, returnType, args);
	}

	public <T> T callRestServiceGet(final String object, final String action, final Class<T> returnType,
			final Object... args) throws ServiceException {
		return new ObjectRestClient(object, session).callGet(action, returnType, args);
	}

	public <T> List<T> callListRestServiceGet(final String object, final String action, final Class<T> returnType,
			final Object... args) throws ServiceException {
		return new ObjectRestClient(object, session).callListGet(action, returnType, args);
	}

	/**
	 * The REST client of one service object, named as the services are (first letter in lower case).
	 */
	private static final class ObjectRestClient extends de.dorrora.sesam.client.rest.AbstractRestClient {
		ObjectRestClient(final String object, final GuiRestSession session) {
			super(Character.toLowerCase(object.charAt(0)) + object.substring(1), session);
		}

		<T> T call(final String action, final Class<T> returnType, final Object... args) throws ServiceException {
			return callRestService(action, returnType, args);
		}

		<T> List<T> callList(final String action, final Class<T> returnType, final Object... args) throws ServiceException {
			return callListRestService(action, returnType, args);
		}

		<T> T callGet(final String action, final Class<T> returnType, final Object... args) throws ServiceException {
			return callRestServiceGet(action, returnType, args);
		}

		<T> List<T> callListGet(final String action, final Class<T> returnType, final Object... args) throws ServiceException {
			return callListRestServiceGet(action, returnType, args);
		}
	}

	/**
	 * The client cache of this connection (created on first use).
	 */
	public synchronized ClientsCache getClientsCache() {
		if (clientsCache == null) {
			clientsCache = new ClientsCache(this);
		}
		return clientsCache;
	}

	/**
	 * The media pool cache of this connection (created on first use).
	 */
	public synchronized MediaPoolCache getMediaPoolCache() {
		if (mediaPoolCache == null) {
			mediaPoolCache = new MediaPoolCache(this);
		}
		return mediaPoolCache;
	}

	/**
	 * The operating system cache of this connection (created on first use).
	 */
	public synchronized OperSystemsCache getOperSystemsCache() {
		if (operSystemsCache == null) {
			operSystemsCache = new OperSystemsCache(this);
		}
		return operSystemsCache;
	}

	/**
	 * The server port under its older name (the port of the GUI server).
	 */
	public int getRmiPort() {
		return getPort();
	}

    /**
     * For example "host:11401".
     */
    public String getServerNameWithPort() {
        StringBuffer sb = new StringBuffer();
        sb.append(getServerName());
        sb.append(":");
        sb.append(getPort());
        return sb.toString();
    }

	/**
	 * JDBC connection to the server's database of the older client screens (003), which query
	 * the tables directly; opened on first use. The URL is read from -Dsesam.db.url, else it is
	 * jdbc:postgresql://&lt;server&gt;:11201/sesam_db, with the user and password of -Dsesam.db.user and
	 * -Dsesam.db.password (by default sesam).
	 */
	private java.sql.Connection dbConnection;

	/**
	 * One statement per number, so that callers holding a result set of one number may query
	 * with another.
	 */
	private final java.util.Map<Integer, java.sql.Statement> dbStatements = new java.util.HashMap<Integer, java.sql.Statement>();

	public java.sql.Statement getDBConnectionStatement() {
		return getDBConnectionStatement(1);
	}

	/**
	 * Gives the statement of this number, made on the connection when first asked for; null when
	 * the database cannot be reached (the cause is logged).
	 */
	public java.sql.Statement getDBConnectionStatement(final int number) {
		final String method = "getDBConnectionStatement";
		java.sql.Statement st = dbStatements.get(number);
		try {
			if (dbConnection == null || dbConnection.isClosed()) {
				String url = System.getProperty("sesam.db.url",
						"jdbc:postgresql://" + this.serverName + ":11201/sesam_db");
				dbConnection = java.sql.DriverManager.getConnection(url, System.getProperty("sesam.db.user", "sesam"),
						System.getProperty("sesam.db.password", "sesam"));
				dbStatements.clear();
				st = null;
			}
			if (st == null || st.isClosed()) {
				st = dbConnection.createStatement();
				dbStatements.put(number, st);
			}
		} catch (java.sql.SQLException e) {
			logger.error(method, e);
			return null;
		}
		return st;
	}

	@Override
	public String getPK() {
		// For example "srv" and 1234 give "srv:1234".
		return this.serverName + ":" + this.serverPort;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("serverName = " + this.serverName);
		sb.append(", serverPort = " + this.serverPort);
		sb.append(", state = " + this.state);
		sb.append(", info = " + this.info);
		return sb.toString();
	}

	@Override
	public final boolean equals(final Object obj) {
		// Instances are equal when their server names are both null or equal and their ports
		// match. hashCode uses the same two fields.
		if ((obj instanceof LocalDBConns)
				&& ((this.serverName == null && ((LocalDBConns) obj).serverName == null)
						|| (this.serverName != null && this.serverName.equals(((LocalDBConns) obj).serverName)))
				&& this.serverPort == ((LocalDBConns) obj).serverPort) {
			return true;
		}
		return super.equals(obj);
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.serverName == null) ? 0 : this.serverName.hashCode());
		result = prime * result + Integer.valueOf(this.serverPort).hashCode();
		return result;
	}

}
