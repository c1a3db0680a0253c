package com.vmware.vim25.mo;

import com.vmware.vim25.AboutInfo;
import com.vmware.vim25.Capability;
import com.vmware.vim25.InvalidLocaleFaultMsg;
import com.vmware.vim25.InvalidLoginFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ProductComponentInfo;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.UserSession;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VimService;
import com.vmware.vim25.mo.connection.SSLContextFactory;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import jakarta.xml.soap.SOAPMessage;
import jakarta.xml.ws.Binding;
import jakarta.xml.ws.BindingProvider;
import jakarta.xml.ws.handler.Handler;
import jakarta.xml.ws.handler.MessageContext;
import jakarta.xml.ws.handler.soap.SOAPHandler;
import jakarta.xml.ws.handler.soap.SOAPMessageContext;

import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import lombok.Generated;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ServiceInstance extends ManagedObject implements IAdaptable {

	private class LoopbackAdaptable implements IAdaptable {

		/** {@inheritDoc} */
		@SuppressWarnings("unchecked")
		@Override
		public <T> T getAdapter(Class<T> clazz) {
			return (T) ServiceInstance.this.getAdapter(clazz);
		}

	}

	private static final ManagedObjectReference SERVICE_INSTANCE_MOR = new ManagedObjectReference();

	static {
		SERVICE_INSTANCE_MOR.setValue("ServiceInstance");
		SERVICE_INSTANCE_MOR.setType("ServiceInstance");
	}

	/**
	 * Connect to a managed server at URL = url, logging in with username = "username" and password = "password"
	 * 
	 * @param url
	 * @param username
	 * @param password
	 * @throws InvalidLocaleFaultMsg
	 * @throws InvalidLoginFaultMsg
	 * @throws RuntimeFaultFaultMsg
	 * @throws MalformedURLException
	 * @throws RemoteException
	 */
	public ServiceInstance(URL url, String username, String password)
			throws InvalidLocaleFaultMsg,
			InvalidLoginFaultMsg,
			RuntimeFaultFaultMsg,
			MalformedURLException,
			RemoteException {
		super(null, SERVICE_INSTANCE_MOR);
		connect(url, username, password, true, null);
	}

	/**
	 * Connect to a managed server at URL = url, logging in with username = "username" and password = "password"
	 * 
	 * @param url
	 * @param username
	 * @param password
	 * @param tm
	 * @throws InvalidLocaleFaultMsg
	 * @throws InvalidLoginFaultMsg
	 * @throws RuntimeFaultFaultMsg
	 * @throws MalformedURLException
	 * @throws RemoteException
	 */
	public ServiceInstance(URL url, String username, String password, TrustManager tm)
			throws InvalidLocaleFaultMsg,
			InvalidLoginFaultMsg,
			RuntimeFaultFaultMsg,
			MalformedURLException,
			RemoteException {
		super(null, SERVICE_INSTANCE_MOR);
		connect(url, username, password, false, tm);
	}

	private URL url;
	private UserSession userSession;
	private VimPortType vimPort;

	private ServiceContent serviceContent;

	private void connect(URL url, String username, String password, boolean ignoreCert, TrustManager tm)
			throws InvalidLocaleFaultMsg,
			InvalidLoginFaultMsg,
			RuntimeFaultFaultMsg,
			MalformedURLException,
			RemoteException {

		final String method = "connect";

		if (url == null || StringUtils.isBlank(username)) {
			throw new NullPointerException("None of url, username can be null.");
		}

		getLogger().start(method, username + " @ " + url);

		setConnectionProvider(new LoopbackAdaptable());

		TrustManager trustManager = tm;
		if (!ignoreCert && trustManager == null) {
			throw new NullPointerException("Trust manager cannot be null.");
		} else if (ignoreCert && trustManager != null) {
			getLogger().warn(method, "The option to ignore SSL certificates has " +
					"been set along with a provided trust manager. This is not a " +
					"valid scenario and the trust manager will be ignored.");
			trustManager = null;
		}

		SSLContext context = SSLContextFactory.getInstance().getContext(trustManager);
		assert context != null;

		/*
		 * setup the VMWare web-services VimPort instance
		 */
		VimService vimService = new VimService();
		assert vimService != null;

		vimPort = vimService.getVimPort();
		assert vimPort != null;

		if (vimPort instanceof BindingProvider) {
			final BindingProvider provider = (BindingProvider) vimPort;
			final Binding binding = provider.getBinding();
			assert binding != null;

			List<Handler> handlerChain = binding.getHandlerChain();
			if (CollectionUtils.isNotEmpty(handlerChain)) {
				handlerChain.add(new SOAPHandlerImpl(getLogger()));
			} else {
				handlerChain = Collections.singletonList(new SOAPHandlerImpl(getLogger()));
			}
			binding.setHandlerChain(handlerChain);
		}

		String serverUrl = url.toString();
		if (Strings.CS.endsWith(serverUrl, "/")) {
			serverUrl = StringUtils.substring(serverUrl, 0, StringUtils.length(serverUrl) - 1);
		}

		getLogger().trace(method, "Creating VMware web services client to server URL: {0}", serverUrl);
		getLogger().trace(method, "Ignore SSL certificates: {0}", ignoreCert);

		// store server url:
		this.url = new URL(serverUrl);
		assert this.url != null;

		if (vimPort instanceof BindingProvider) {
			final Map<String, Object> ctxt = ((BindingProvider) vimPort).getRequestContext();
			ctxt.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, serverUrl);
			ctxt.put(BindingProvider.SESSION_MAINTAIN_PROPERTY, true);
			// the context serves this port's connections only, not the JVM's default for every HTTPS connection
			ctxt.put("com.sun.xml.ws.transport.https.client.SSLSocketFactory", context.getSocketFactory());
		}

		// retrieve the service content and store it locally:
		serviceContent = vimPort.retrieveServiceContent(getMor());
		assert serviceContent != null;

		// perform the login...
		getLogger().trace(method, "Attempt to log in to remote server {0} with user {1}...", serverUrl, username);
		userSession = vimPort.login(serviceContent.getSessionManager(), username, password, null);
		assert userSession != null;
		getLogger().trace(method, "Successfully logged in to remote server {0}. Session ID is: {2}",
				serverUrl, username, getSessionStr());

		getLogger().success(method, username + " @ " + url);
	}

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAdapter(Class<T> clazz) {
		Object o = null;
		if (ServiceInstance.class.isAssignableFrom(clazz)) {
			o = this;
		} else if (UserSession.class.isAssignableFrom(clazz)) {
			o = userSession;
		} else if (VimPortType.class.isAssignableFrom(clazz)) {
			o = vimPort;
		}
		return (T) o;
	}

	/**
	 * @return the service content
	 */
	public final ServiceContent getServiceContent() {
		final String method = "getServiceContent";

		if (serviceContent == null) {
			try {
				// Retrieve the service content and store it locally:
				serviceContent = retrieveServiceContent();
			} catch (final Exception e) {
				getLogger().debug(method, "Exception caught trying to retrieve the service content.", e);
			}
		}

		return serviceContent;
	}

	public String getSessionStr() {
		return userSession != null ? userSession.getKey() : null;
	}

	/**
	 * logout the user
	 * 
	 * @throws RuntimeFaultFaultMsg
	 */
	public void logout() throws RuntimeFaultFaultMsg {

		final String method = "logout";

		assert url != null;
		assert userSession != null;

		getLogger().trace(method, "Attempt to log out from remote server {0} for " +
				"user {1} and session ID {2}...", url.toString(), userSession.getUserName(), getSessionStr());
		try {
			if (getSessionManager() != null) {
				getSessionManager().logout();
			}

			getLogger().trace(method, "Successfully logged out from remote server {0}.", url.toString());
		} finally {
			this.url = null;
			this.vimPort = null;
			this.userSession = null;
		}
	}

	/** {@inheritDoc} */
	@Override
	protected boolean isRetrieveObjectPropertyValid(ManagedObjectReference mor, String property) {
		return Strings.CS.equalsAny(property,
				"capability",
				"serverClock");
	}

	/**
	 * Get the capability property
	 * 
	 * @return Capability property
	 */
	public Capability getCapability() {
		return (Capability) getCurrentProperty("capability");
	}

	/**
	 * Get the serverClock property
	 * 
	 * @return Calendar object of current server clock property
	 */
	public Calendar getServerClock() {
		final Object o = getCurrentProperty("serverClock");
		return o instanceof XMLGregorianCalendar ? ((XMLGregorianCalendar) o).toGregorianCalendar() : null;
	}

	public XMLGregorianCalendar getCurrentTime() throws RuntimeFaultFaultMsg {
		return getVimService().currentTime(getMor());
	}

	public List<ProductComponentInfo> retrieveProductComponents() throws RuntimeFaultFaultMsg {
		assert getVimService() != null;
		assert getMor() != null;

		return getVimService().retrieveProductComponents(getMor());
	}

	public ServiceContent retrieveServiceContent() throws RuntimeFaultFaultMsg {
		assert getVimService() != null;
		assert getMor() != null;

		return getVimService().retrieveServiceContent(getMor());
	}

	public AboutInfo getAboutInfo() {
		return getServiceContent().getAbout();
	}

	public CustomFieldsManager getCustomFieldsManager() {
		return (CustomFieldsManager) MorUtil.createExactManagedObject(
				getConnectionProvider(), getServiceContent().getCustomFieldsManager());
	}

	public DatastoreNamespaceManager getDatastoreNamespaceManager() {
		return (DatastoreNamespaceManager) MorUtil.createExactManagedObject(
				getConnectionProvider(), getServiceContent().getDatastoreNamespaceManager());
	}

	public EventManager getEventManager() {
		return (EventManager) MorUtil.createExactManagedObject(
				getConnectionProvider(), getServiceContent().getEventManager());
	}

	public FileManager getFileManager() {
		return (FileManager) MorUtil.createExactManagedObject(
				getConnectionProvider(), getServiceContent().getFileManager());
	}

	public GuestOperationsManager getGuestOperationsManager() {
		return (GuestOperationsManager) MorUtil.createExactManagedObject(
				getConnectionProvider(), getServiceContent().getGuestOperationsManager());
	}

	public OvfManager getOvfManager() {
		return (OvfManager) MorUtil.createExactManagedObject(
				getConnectionProvider(), getServiceContent().getOvfManager());
	}

	public PropertyCollector getPropertyCollector() {
		return (PropertyCollector) MorUtil.createExactManagedObject(
				getConnectionProvider(), getServiceContent().getPropertyCollector());
	}

	public Folder getRootFolder() {
		return (Folder) MorUtil.createExactManagedObject(getConnectionProvider(), getServiceContent().getRootFolder());
	}

	public SessionManager getSessionManager() {
		return (SessionManager) MorUtil.createExactManagedObject(
				getConnectionProvider(), getServiceContent().getSessionManager());
	}

	public ViewManager getViewManager() {
		return (ViewManager) MorUtil.createExactManagedObject(getConnectionProvider(), getServiceContent().getViewManager());
	}

	public VirtualDiskManager getVirtualDiskManager() {
		return (VirtualDiskManager) MorUtil.createExactManagedObject(
				getConnectionProvider(), getServiceContent().getVirtualDiskManager());
	}

	/**
	 * @return the url
	 */
	@Generated
	public URL getUrl() {
		return url;
	}

	private static class SOAPHandlerImpl implements SOAPHandler<SOAPMessageContext> {

		private final ContextLogger logger;

		public SOAPHandlerImpl(ContextLogger logger) {
			this.logger = logger;
		}

		@Override
		public Set<QName> getHeaders() {
			return null;
		}

		@Override
		public boolean handleMessage(SOAPMessageContext smc) {
			logToSystemOut(logger, smc);
			return true;
		}

		@Override
		public boolean handleFault(SOAPMessageContext smc) {
			logToSystemOut(logger, smc);
			return true;
		}

		@Override
		public void close(MessageContext messageContext) {
		}

		private void logToSystemOut(final ContextLogger logger, SOAPMessageContext smc) {

			if (smc == null) {
				return;
			}

			final String method = "logToSystemOut";

			try {
				Boolean outboundProperty = (Boolean) smc.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY);
				if (smc.get(MessageContext.WSDL_OPERATION) instanceof QName &&
						Strings.CI.endsWith(((QName) smc.get(MessageContext.WSDL_OPERATION)).getLocalPart(),
								"RetrievePropertiesEx") &&
						!Boolean.TRUE.equals(outboundProperty)) {
					return;
				}
				SOAPMessage message = smc.getMessage();

				if (logger == null || !logger.isEnabled(SepLogLevel.TRACE)) {
					return;
				}

				if (Boolean.TRUE.equals(outboundProperty)) {
					logger.trace(method, "Outbound message:");
				} else {
					logger.trace(method, "Inbound message:");
				}

				if (message != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream(2000);
					message.writeTo(baos);
					logger.trace(method, baos.toString(StandardCharsets.UTF_8));
				}
			} catch (Exception e) {
				if (logger != null && logger.isEnabled(SepLogLevel.TRACE)) {
					logger.error(method, e);
				}
			}
		}
	}
}
