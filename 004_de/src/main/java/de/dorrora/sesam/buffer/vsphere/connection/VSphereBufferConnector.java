/*
 * Opens, renews and closes connections to a VMware vSphere server in two stages: a SOAP login that
 * builds a ServiceInstance, then an optional vAPI session whose handles are stored on the same
 * VSphereBufferConnection. connect and reconnect hold a per-connection lock and run each login
 * stage as a callable through the base class's execute, so failures go through the base class.
 * exceptionWithoutRetry, isConnectionLostEvent and doGetMessage sort and describe the errors
 * raised along the way. The vAPI stage runs only after the legacy stage reports the connection
 * alive and the connection reports vAPI support. disconnect closes services, then the vAPI
 * session, then the legacy instance, and finally marks the state DISCONNECTED.
 */
package de.dorrora.sesam.buffer.vsphere.connection;

import com.sun.xml.ws.client.ClientTransportException;
import com.sun.xml.ws.fault.ServerSOAPFaultException;
import com.vmware.cis.Session;
import com.vmware.vapi.bindings.StubConfiguration;
import com.vmware.vapi.bindings.StubFactory;
import com.vmware.vapi.cis.authn.ProtocolFactory;
import com.vmware.vapi.cis.authn.SecurityContextFactory;
import com.vmware.vapi.client.exception.ClientException;
import com.vmware.vapi.client.exception.ConnectionException;
import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.protocol.HttpConfiguration;
import com.vmware.vapi.protocol.HttpConfiguration.SslConfiguration;
import com.vmware.vapi.security.SessionSecurityContext;
import com.vmware.vapi.std.LocalizableMessage;
import com.vmware.vapi.std.errors.Unauthenticated;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.mo.ServiceInstance;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferCallable;
import de.dorrora.sesam.buffer.core.connection.AbstractBufferConnector;
import de.dorrora.sesam.buffer.core.connection.DefaultBufferConnectionSettings;
import de.dorrora.sesam.buffer.core.connection.DefaultBufferConnectionState;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionState.State;
import de.dorrora.sesam.buffer.core.interfaces.factory.IBufferServiceFactory;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;

import java.net.ConnectException;
import java.net.URL;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Connector for vSphere servers; the connection objects it returns are VSphereBufferConnection
 * instances that carry both the legacy and the vAPI handles.
 */
public class VSphereBufferConnector extends AbstractBufferConnector {
	public VSphereBufferConnector() {
		super();
		
		// Connector-wide default settings; connect instead passes each connectable's own settings
		// to its login callables.
		setSettings(new DefaultBufferConnectionSettings());
	}

	@Override
	public String getId() {
		// The canonical class name serves as the id, so a subclass reports its own id without
		// overriding this.
		return getClass().getCanonicalName();
	}

	@Override
	protected boolean exceptionWithoutRetry(final Object e) {
		// Do not retry VMware VIM 25 or SOAP errors
		boolean retVal = super.exceptionWithoutRetry(e);
		
		if (! retVal) {
			// A null input gives a null name, which matches none of the prefix tests below, so
			// only the base result counts.
			final String exceptionName = (e != null && e.getClass() != null ? e.getClass().getCanonicalName() : null);
			
			// Matching on the class name covers fault classes from several VMware and JAX-WS
			// packages without importing each one. Example: com.vmware.vim25.InvalidLoginFaultMsg
			// starts with "com.vmware." and ends with "InvalidLoginFaultMsg", so it is not
			// retried; java.net.ConnectException fails the prefix test.
			if ((Strings.CS.startsWithAny(exceptionName,
					"com.vmware.", "com.sun.xml.ws.fault.")) &&
					(Strings.CS.endsWithAny(exceptionName,
							"InvalidLogin", "InvalidLoginFaultMsg") ||
					Strings.CS.endsWithAny(exceptionName,
							"NotFound", "NotFoundFaultMsg") ||
					Strings.CS.endsWithAny(exceptionName,
							"InvalidArgument", "InvalidArgumentFaultMsg") ||
					Strings.CS.endsWithAny(exceptionName,
							"InvalidProperty", "InvalidPropertyFaultMsg") ||
					Strings.CS.endsWithAny(exceptionName,
							"Unauthorized") ||
					Strings.CS.endsWithAny(exceptionName,
							"SOAPFaultException"))) {
				retVal = true;
			} else if (e instanceof ClientException && ! (e instanceof ConnectionException)) {
				// Any other vAPI client error is final; ConnectionException, the connection-level
				// failure, stays retryable.
				retVal = true;
			}
		}
		
		return retVal;
	}
	
	@Override
	protected boolean isConnectionLostEvent(final Throwable e) {
		// Unauthenticated is counted here, so a rejected vAPI session is treated as a lost
		// connection.
		if (e instanceof Unauthenticated ||
			e instanceof ClientException ||
			e instanceof ConnectionException ||
			e instanceof UnknownHostException ||
			e instanceof ConnectException) {
				return true;
		} else if (e instanceof BufferException && e.getCause() instanceof RemoteException) {
			return isConnectionLostEvent(e.getCause());
		} else if (e instanceof RuntimeException && e.getCause() instanceof RemoteException) {
			return isConnectionLostEvent(e.getCause());
		} else if (e instanceof ClientTransportException && e.getCause() != null) {
			// A transport exception with no cause falls through to the base class instead of being
			// unwrapped.
			return isConnectionLostEvent(e.getCause());
		} else if (e instanceof RemoteException && e.getCause() != null) {
			return isConnectionLostEvent(e.getCause());
		}
		
		// Anything not recognised here is left to the base class's rules.
		return super.isConnectionLostEvent(e);
	}

	@Override
	protected String doGetMessage(final Throwable e) {
		if (e instanceof final com.vmware.vapi.std.errors.Error error) {
			final StringBuilder sb = new StringBuilder(error.getClass().getSimpleName());
			sb.append(" (");
			sb.append(error.getClass().getPackage().getName());
			sb.append("): ");
			
			final StringBuilder cause = new StringBuilder();
			final List<LocalizableMessage> messages = error.getMessages();
			
			if (messages != null && !messages.isEmpty()) {
				for (final LocalizableMessage m : messages) {
					if (StringUtils.isNotBlank(m.getDefaultMessage())) {
						// The separator is added only once something has been written, so the
						// result never starts with "; ".
						if (StringUtils.isNotBlank(cause.toString())) {
							cause.append("; ");
						}
						cause.append(m.getDefaultMessage());
					}
				}
			}
			
			if (StringUtils.isBlank(cause.toString())) {
				cause.append("Unknown cause.");
			}
			
			sb.append(cause);
			
			return sb.toString();
		} else if (e instanceof BufferException && e.getCause() instanceof RemoteException) {
			return doGetMessage(e.getCause());
		} else if (e instanceof RuntimeException && e.getCause() instanceof RemoteException) {
			return doGetMessage(e.getCause());
		} else if (e instanceof RemoteException && e.getCause() != null) {
			// Unlike the branches above, this returns the cause's raw message without formatting
			// it further.
			return e.getCause().getMessage();
		} else if (e instanceof InvalidPropertyFaultMsg && ((InvalidPropertyFaultMsg) e).getFaultInfo() != null) {
			// For an invalid property, the name of the offending property from the fault info is
			// more useful than the generic fault text.
			return "InvalidProperty: " + ((InvalidPropertyFaultMsg) e).getFaultInfo().getName();
		} else if (e instanceof ServerSOAPFaultException) {
			return e.getMessage();
		}
		
		return super.doGetMessage(e);
	}
	
	@Override
	public IBufferConnection connect(final IBufferConnectable connectable) throws BufferException {
		// Assertions run only when enabled, so the explicit principle check below is the one that
		// always applies.
		assert (connectable != null);
		assert (StringUtils.isNotBlank(connectable.getServerName()));
		assert (connectable.getType() != null);
		
		final String method = "connect";
		
		if (StringUtils.isBlank(connectable.getPrinciple())) {
			throw new BufferException("Provided buffer connectable invalid. Missing principle name to use for connecting to the server.");
		}

		getLogger().info(method, "Connecting to VMware vSphere server ''{0}'' with user ''{1}''.",
			connectable.getServerName(), connectable.getPrinciple());

		// Build connection object
		final VSphereBufferConnection vsphereConnection = new VSphereBufferConnection(connectable, this);
		assert (vsphereConnection != null);
		
		// aquireLock sits inside the try, so the finally block calls releaseLock on every exit
		// path, including when taking the lock throws.
		try {
			// Wait for connection lock...
			aquireLock(vsphereConnection);
			
			// Connect to VIM API
			IBufferCallable<IBufferConnection> callable = new AbstractBufferCallable<>(
					method, connectable.getServerName(), true, connectable.getSettings()) {
				@Override
				public IBufferConnection call() throws Exception {
					// loginVim returns the same vsphereConnection, or wraps any failure in a
					// BufferException carrying the isConnectionLostEvent result.
					return loginVim(vsphereConnection);
				}
			};
			IBufferConnection connection = execute(callable, null);
			assert (connection != null);
		
			// Check legacy connection state...
			boolean alive = vsphereConnection.isLegacyConnectionAlive();
			
			// A login can finish without a live legacy instance; the vAPI stage is then skipped
			// and the connection is torn down below.
			if (alive) {
				// When vAPI is unsupported, doLoginVapi never runs, so the state is set to
				// CONNECTED directly in the branch that follows.
				if (vsphereConnection.isVapiSupported()) {
					// Prepare HTTP configuration for VAPI connectivity
					final HttpConfiguration httpConfig =  doCreateHttpConfiguration();
					assert (httpConfig != null);
					
					// Login to VAPI
					callable = new AbstractBufferCallable<>(method, connectable.getServerName(), true, connectable.getSettings()) {
						@Override
						public IBufferConnection call() throws Exception {
							return loginVapi(vsphereConnection, httpConfig);
						}
					};
					// loginVapi returns the same vsphereConnection object, so this reassignment
					// does not switch to a different connection.
					connection = execute(callable, null);
					assert (connection != null);
				} else if (connection.getState() instanceof DefaultBufferConnectionState) {
					// Fix connection state if VMware server does not support VAPI at all
					((DefaultBufferConnectionState) connection.getState()).setState(State.CONNECTED);
					((DefaultBufferConnectionState) connection.getState()).setConnectionLostTime(0);
				}
				
				getLogger().info(method, "Successfully connected to VMware vSphere server ''{0}''.",
					connection.getConnectable().getServerName());
			} else {
				final SimpleMessage msg = new SimpleMessage(
					"Failed to connect to VMware vSphere server ''{0}''. The VMware vSphere legacy service instance is not initialized.");
				// In a VADP context this failure is logged at info level rather than as an error;
				// in both cases the connection is torn down and null is returned.
				if (isVadpContext()) {
					getLogger().info(method, LogGroup.INFO, msg, connectable.getServerName());
				} else {
					getLogger().error(method, LogGroup.ERROR, msg, connectable.getServerName());
				}
				
				// Do disconnect session...
				disconnect(connection);
				// Callers receive null rather than a half-open connection.
				connection = null;
			}
			
			return connection;
		} finally {
			releaseLock(vsphereConnection);
		}
	}

	@Override
	public void disconnect(final IBufferConnection connection) throws BufferException {
		assert (connection != null);
		assert (connection.getConnectable() != null);
		
		final String method = "disconnect";
		
		try {
			aquireLock(connection);
			getLogger().info(method, "Disconnecting from VMware vSphere server ''{0}'' with user ''{1}''.",
				connection.getConnectable().getServerName(), connection.getConnectable().getPrinciple());
			
			// Disconnect services
			final IBufferServiceFactory sf = connection.getAdapter(IBufferServiceFactory.class);
			if (sf != null) {
				getLogger().info(method, "Disconnecting services from VMware vSphere server ''{0}''.",
					connection.getConnectable().getServerName());
				sf.disconnect();
			}
			
			// Logout VAPI session
			final Session session = connection.getAdapter(Session.class);
			if (session != null) {
				getLogger().info(method, "Destroying vAPI session at VMware vSphere server ''{0}''.",
					connection.getConnectable().getServerName());
				try {
					session.delete();
				} catch (final Throwable e) {
				}
			}
			
			// Logout legacy service instance
			final ServiceInstance si = connection.getAdapter(ServiceInstance.class);
			if (si != null) {
				getLogger().info(method, "Logging out legacy service instance [{0}] at VMware vSphere server ''{1}''.",
					si.getSessionStr(), connection.getConnectable().getServerName());
				try {
					si.logout();
				} catch (final Throwable e) {
				}
			}
			
			// The state is reset only for DefaultBufferConnectionState; other state types keep
			// their values.
			if (connection.getState() instanceof DefaultBufferConnectionState) {
				((DefaultBufferConnectionState) connection.getState()).setState(State.DISCONNECTED);
				((DefaultBufferConnectionState) connection.getState()).setConnectionLostTime(0);
			}
			getLogger().info(method, "Successfully disconnected from VMware vSphere server ''{0}''.",
				connection.getConnectable().getServerName());
		} finally {
			releaseLock(connection);
		}
	}

	@Override
	public void reconnect(final IBufferConnection connection) throws BufferException {
		assert (connection != null);
		assert (connection.getConnectable() != null);
		assert (connection.getState() != null);
		
		final String method = "reconnect";
		
		try {
			aquireLock(connection);
			
			if (State.CONNECTED.equals(connection.getState().getState())) {
				return;
			} else if (! ( connection instanceof VSphereBufferConnection )) {
				return;
			}
			
			getLogger().info(method, "Reconnecting to VMware vSphere server ''{0}'' with user ''{1}''.",
				connection.getConnectable().getServerName(), connection.getConnectable().getPrinciple());
			
			// Try to reconnect...
			IBufferCallable<Void> callable = new AbstractBufferCallable<>(method, connection) {
				@Override
				public Void call() throws Exception {
					// reloginVim reuses the existing ServiceInstance when the legacy connection
					// still reports alive, and creates a new one otherwise.
					reloginVim((VSphereBufferConnection) connection);
					return null;
				}
			};
			execute(callable, null);
			
			// Check legacy connection state...
			boolean alive = ((VSphereBufferConnection) connection).isLegacyConnectionAlive();
			
			if (alive) {
				if (((VSphereBufferConnection) connection).isVapiSupported()) {
					// Re-login to VAPI
					callable = new AbstractBufferCallable<>(method, connection) {
						@Override
						public Void call() throws Exception {
							// reloginVapi reuses the stub factory that loginVapi set up during
							// connect; it only opens a new session.
							reloginVapi((VSphereBufferConnection) connection);
							return null;
						}
					};
					execute(callable, null);
				} else if (connection.getState() instanceof DefaultBufferConnectionState) {
					// Fix connection state if VMware server does not support VAPI at all
					((DefaultBufferConnectionState) connection.getState()).setState(State.CONNECTED);
					((DefaultBufferConnectionState) connection.getState()).setConnectionLostTime(0);
				}
				
				getLogger().info(method, "Successfully reconnected to VMware vSphere server ''{0}''.",
					connection.getConnectable().getServerName());
			} else {
				final SimpleMessage msg = new SimpleMessage(
						"Failed to connect to VMware vSphere server ''{0}''. The VMware vSphere legacy service instance is not initialized.");
				if (isVadpContext()) {
					getLogger().info(method, LogGroup.INFO, msg, connection.getConnectable().getServerName());
				} else {
					getLogger().error(method, LogGroup.ERROR, msg, connection.getConnectable().getServerName());
				}
			}
		} finally {
			releaseLock(connection);
		}
	}

	/**
	 * A blank or null decrypted secret is replaced by "", which satisfies doLoginVim's non-null
	 * precondition. The error message gets the exception's class name as a prefix, e.g.
	 * "java.net.UnknownHostException: " followed by its message.
	 */
	private IBufferConnection loginVim(final VSphereBufferConnection connection) throws BufferException {
		assert (connection != null);
		assert (connection.getConnectable() != null);
		assert (StringUtils.isNotBlank(connection.getConnectable().getServerName()));
		assert (StringUtils.isNotBlank(connection.getConnectable().getPrinciple()));

		try {
			// Get principle secret
			final String secret = decryptSecret(connection.getConnectable().getSecret());
			doLoginVim(connection, connection.getConnectable().getPrinciple(), StringUtils.isNotBlank(secret) ? secret : "");
			
			return connection;
		} catch (final Throwable e) {
			throw new BufferException(e.getClass().getCanonicalName() + ": " + e.getMessage(), e, isConnectionLostEvent(e));
		}
	}

	/**
	 * Same as loginVim, except the error message has no class-name prefix and nothing is returned.
	 */
	private void reloginVim(final VSphereBufferConnection connection) throws BufferException {
		assert (connection != null);
		try {
			final IBufferConnectable connectable = connection.getConnectable(); assert (connectable != null);
			assert (StringUtils.isNotBlank(connectable.getPrinciple()));
			
			// Get principle secret
			final String secret = decryptSecret(connectable.getSecret());
			doLoginVim(connection, connectable.getPrinciple(), StringUtils.isNotBlank(secret) ? secret : "");
		} catch (final Throwable e) {
			throw new BufferException(e.getMessage(), e, isConnectionLostEvent(e));
		}
	}
	
	private void doLoginVim(final VSphereBufferConnection connection, final String principle, final String secret) throws Exception {
		assert (connection != null);
		assert (connection.getConnectable() != null);
		assert (StringUtils.isNotBlank(principle));
		assert (secret != null);

		final String method = "doLoginVim";
		
		if (! connection.isLegacyConnectionAlive()) {
			getLogger().debug(method, "Initializing legacy service instance for VMware vSphere server ''{0}'' with user ''{1}''.",
				connection.getConnectable().getServerName(), principle);

			connection.setServiceInstance(new ServiceInstance(
					new URL("https://" + connection.getConnectable().getServerName() + "/sdk/"),
					principle, secret));
			assert (connection.getServiceInstance() != null);
			assert (connection.getServiceInstance().getAdapter(VimPortType.class) != null);
			assert (StringUtils.isNotBlank(connection.getServiceInstance().getSessionStr()));
			
			getLogger().info(method, "Successfully initialized legacy service instance [{0}] at VMware vSphere server ''{1}''.", 
				connection.getServiceInstance().getSessionStr(), connection.getConnectable().getServerName());
		}
		assert (connection.getServiceInstance().getRootFolder() != null);
		
		// About info is reread on every login, including relogins, so it matches the current
		// session.
		connection.setAboutInfo(connection.getServiceInstance().getAboutInfo());
		assert (connection.getAboutInfo() != null);

		getLogger().debug(method, "[{0}] VMware vSphere server information:", 
			connection.getConnectable().getServerName());
		getLogger().debug(method, "[{0}]     Version:   {1}", 
			connection.getConnectable().getServerName(),
			connection.getAboutInfo().getVersion());
		getLogger().debug(method, "[{0}]     API type:  {1}", 
			connection.getConnectable().getServerName(),
			connection.getAboutInfo().getApiType());
		getLogger().debug(method, "[{0}]     Platform:  {1}", 
			connection.getConnectable().getServerName(),
			connection.getAboutInfo().getOsType());
		getLogger().debug(method, "[{0}]     Build:     {1}", 
			connection.getConnectable().getServerName(),
			connection.getAboutInfo().getBuild());
		getLogger().debug(method, "[{0}]     UUID:      {1}", 
			connection.getConnectable().getServerName(),
			connection.getAboutInfo().getInstanceUuid());
		// This line only logs the vAPI support decision; connect and reconnect check
		// isVapiSupported again themselves.
		getLogger().debug(method, "VMware vSphere server '" + connection.getConnectable().getServerName() + "' " +
				(connection.isVapiSupported() ? "supports" : "does not support") + " the use of the VMware vSphere vAPI.");
	}

	/**
	 * final, so subclasses cannot change how the vAPI HTTP configuration is built; its only
	 * setting is the SSL configuration below.
	 */
	protected final HttpConfiguration doCreateHttpConfiguration() {
		final HttpConfiguration config = new HttpConfiguration.Builder()
			 .setSslConfiguration(doCreateSslConfiguration()).getConfig();

		return config;
	}

	protected final SslConfiguration doCreateSslConfiguration() {
		// The builder is used with no options set, so the SSL configuration holds the library's
		// defaults.
		final SslConfiguration sslConfig = new SslConfiguration.Builder().getConfig();

		return sslConfig;
	}

	private IBufferConnection loginVapi(final VSphereBufferConnection connection, final HttpConfiguration httpConfig) throws BufferException {
		assert (connection != null);
		assert (connection.getConnectable() != null);
		assert (StringUtils.isNotBlank(connection.getConnectable().getServerName()));
		assert (StringUtils.isNotBlank(connection.getConnectable().getPrinciple()));
		assert (httpConfig != null);

		try {
			// Get principle secret
			final String secret = decryptSecret(connection.getConnectable().getSecret());

			connection.setProtocolFactory(new ProtocolFactory());
			assert (connection.getProtocolFactory() != null);
			
			connection.setProtocolConnection(connection.getProtocolFactory().getHttpConnection(
				"https://" + connection.getConnectable().getServerName()  + "/api/", null, httpConfig));
			assert (connection.getProtocolConnection() != null);
			assert (connection.getProtocolConnection().getApiProvider() != null);
			
			connection.setStubFactory(new StubFactory(connection.getProtocolConnection().getApiProvider()));
			assert (connection.getStubFactory() != null);
			
			// The same blank-to-empty secret rule as in the legacy login applies here.
			doLoginVapi(connection, connection.getConnectable().getPrinciple(), StringUtils.isNotBlank(secret) ? secret : "");
			return connection;
		} catch (final Throwable e) {
			// The wrapped error keeps the cause's own message, with no class-name prefix.
			throw new BufferException(e.getMessage(), e, isConnectionLostEvent(e));
		}
	}
	
	/**
	 * Only the session is recreated; the protocol connection and stub factory from the first
	 * loginVapi are kept.
	 */
	private void reloginVapi(final VSphereBufferConnection connection) throws BufferException {
		assert (connection != null);
		try {
			final IBufferConnectable connectable = connection.getConnectable(); assert (connectable != null);
			assert (StringUtils.isNotBlank(connectable.getPrinciple()));
			
			// Get principle secret
			final String secret = decryptSecret(connectable.getSecret());
			doLoginVapi(connection, connectable.getPrinciple(), StringUtils.isNotBlank(secret) ? secret : "");
		} catch (final Throwable e) {
			throw new BufferException(e.getMessage(), e, isConnectionLostEvent(e));
		}
	}
	
	/**
	 * Two-step login: a Session stub with a user/password security context creates a session, then
	 * the returned session id replaces the credentials in the stored StubConfiguration. The
	 * Session stub is then recreated from that configuration, so later calls authenticate with the
	 * session token.
	 */
	private void doLoginVapi(final VSphereBufferConnection connection, final String principle, final String secret) {
		assert (connection != null);
		assert (connection.getStubFactory() != null);
		assert (StringUtils.isNotBlank(principle));
		assert (secret != null);
	
		final String method = "doLoginVapi";
	
		getLogger().debug(method, "Initializing vAPI session instance for VMware vSphere server ''{0}'' with user ''{1}''.",
			connection.getConnectable().getServerName(), principle);
		
		// Get security context
		final ExecutionContext.SecurityContext securityContext = SecurityContextFactory.
			createUserPassSecurityContext(principle, secret.toCharArray());
		assert (securityContext != null);
		
		connection.setStubConfig(new StubConfiguration(securityContext));
		assert (connection.getStubConfig() != null);
		
		connection.setSession(connection.getStubFactory().createStub(Session.class, connection.getStubConfig()));
		assert (connection.getSession() != null);

		// Create new session
		final char[] sessionId = connection.getSession().create();
		assert (sessionId != null);
		
		// Build session security context
		final SessionSecurityContext sessionSecurityContext = new SessionSecurityContext(sessionId);
		// setSecurityContext changes the StubConfiguration stored on the connection, so stubs
		// created from getStubConfig from now on carry the session context.
		connection.getStubConfig().setSecurityContext(sessionSecurityContext);
		
		// Reinitialize session without basic authentication headers...
		connection.setSession(connection.getStubFactory().createStub(Session.class, connection.getStubConfig()));
		assert (connection.getSession() != null);
		
		// On the vAPI path the state becomes CONNECTED only here, after a session exists; the
		// VIM-only path sets it in connect and reconnect instead.
		connection.getState().setState(State.CONNECTED);
		connection.getState().setConnectionLostTime(0);
		getLogger().info(method, "Successfully initialized vAPI session instance at VMware vSphere server ''{0}''.",
			connection.getConnectable().getServerName());
	}

}
