/*
 * Opens a logged-in SOAP session to a management web service through JAX-WS, then exposes the
 * service root's content and the manager objects built from it. Each constructor calls connect.
 * connect chooses the trust manager, builds an SSL context, adds a handler to the port's binding
 * and sets the endpoint, session and socket-factory entries on the request context. It then
 * fetches the service content and logs in. The port, session and URL fields are shared state:
 * getAdapter hands them out, and the loopback connection provider passes them on to the objects
 * created through MorUtil. logout clears them, so anything that needs the port must run before it.
 */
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

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import jakarta.xml.ws.Binding;
import jakarta.xml.ws.BindingProvider;
import jakarta.xml.ws.handler.Handler;
import jakarta.xml.ws.handler.MessageContext;
import jakarta.xml.ws.handler.soap.SOAPHandler;
import jakarta.xml.ws.handler.soap.SOAPMessageContext;

import java.net.MalformedURLException;
import java.net.URL;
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

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ServiceInstance extends ManagedObject implements IAdaptable {

	/**
	 * Fixed reference to the service root, with both type and value "ServiceInstance"; every
	 * instance passes it to the superclass as its own reference.
	 */
	private static final ManagedObjectReference SERVICE_INSTANCE_MOR = new ManagedObjectReference();
	
	static {
		SERVICE_INSTANCE_MOR.setValue("ServiceInstance");
		SERVICE_INSTANCE_MOR.setType("ServiceInstance");
	}
	
	/**
	 * Holds the endpoint without a trailing slash; set by connect and cleared by logout.
	 */
	private URL url;
	
	/**
	 * Returned by login; null before connect finishes and after logout.
	 */
	private UserSession userSession;
	
	/**
	 * JAX-WS port used for the remote calls made here; also handed out through getAdapter.
	 */
	private VimPortType vimPort;
	
	/**
	 * Cached from connect; getServiceContent refetches it only while it is null, and logout leaves
	 * it set.
	 */
	private ServiceContent serviceContent;

	/**
	 * Certificates are ignored here: connect receives ignoreCert true and a null trust manager, so
	 * the SSL context factory is given null.
	 */
	public ServiceInstance(URL url, 
			String username, String password
			) 
					throws InvalidLocaleFaultMsg, InvalidLoginFaultMsg, 
					RuntimeFaultFaultMsg, MalformedURLException, RemoteException {
		super(null, SERVICE_INSTANCE_MOR);
		
		connect(url, username, password, true, null);
	}
	
	/**
	 * The given trust manager checks the server certificate; a null one makes connect throw
	 * NullPointerException.
	 */
	public ServiceInstance(URL url, String username, String password, TrustManager trustManager) 
			throws InvalidLocaleFaultMsg, InvalidLoginFaultMsg, RuntimeFaultFaultMsg,
				MalformedURLException, RemoteException {
		super(null, SERVICE_INSTANCE_MOR);
		
		connect(url, username, password, false, trustManager);
	}
	
	/**
	 * Throws NullPointerException for a null url or a null, empty or whitespace-only username. A
	 * fault from retrieving the content or from login propagates, leaving fields set by earlier
	 * steps in place.
	 */
	private void connect(URL url, String username, String password, boolean ignoreCert,
			TrustManager trustManager) 
					throws InvalidLocaleFaultMsg, InvalidLoginFaultMsg, 
					RuntimeFaultFaultMsg, MalformedURLException, RemoteException {
		if (url == null || StringUtils.isBlank(username)) {
			throw new NullPointerException("None of url, username can be null.");
		}

		final String method = "connect";
		
		getLogger().start(method, username + " @ " + url);
		
		// Installed first, so managed objects created later reach this instance's port and session
		// through it.
		setConnectionProvider(new LoopbackAdaptable());
		
		TrustManager tm = trustManager;
		// Four cases: ignore with null keeps null; ignore with a manager logs a warning and drops
		// it; verify with a manager uses it; verify with null throws.
		if (!ignoreCert && tm == null) {
			throw new NullPointerException("Trust manager cannot be null.");
		} else if (ignoreCert && tm != null) {
			getLogger().warn(method, 
					"The option to ignore SSL certificates has been set along with a provided " +
					"trust manager. This is not a valid scenario and the trust manager will be ignored.");
			
			tm = null;
		}
		
		// first, create an SSL context for the trust manager (null when certificates are ignored)
		final SSLContext context = SSLContextFactory.getInstance().getContext(tm);
		assert context != null;
		
		// second, the context's socket factory serves this port's connections only (set on its request
		// context below), not every HTTPS connection of the JVM as the default SSLSocketFactory
        
		// third, create the port provider, a.k.a. VimService in JAX-WS-speak
		final VimService vimService = new VimService();
		assert vimService != null;
		
        vimPort = vimService.getVimPort();
        assert vimPort != null;
        // A chain of two handlers becomes three, with this handler last; an empty or null chain is
        // replaced by a one-element list. setHandlerChain is needed because in JAX-WS the chain
        // takes effect only when it is set on the binding.
        if (vimPort instanceof BindingProvider) {
        	final BindingProvider provider = (BindingProvider) vimPort;
        	final Binding binding = provider.getBinding();
        	assert binding != null;
        	List<Handler> handlerChain = binding.getHandlerChain();
        	if (CollectionUtils.isNotEmpty(handlerChain)) {
        		handlerChain.add(new SOAPHandlerImpl());
        	} else {
        		handlerChain = Collections.singletonList((Handler) new SOAPHandlerImpl());
        	}
    		binding.setHandlerChain(handlerChain);
        }
  
        // fourth, set the endpoint URL against which we will be making calls to the Web
        // service
        String serverUrl = url.toString();
        if (StringUtils.endsWith(serverUrl, "/")) {
        	// strip off the last slash
        	serverUrl = StringUtils.substring(serverUrl, 0, StringUtils.length(serverUrl) - 1);
        }

        getLogger().trace(method, "Creating VMware web services client to server URL: {0}", serverUrl);
        getLogger().trace(method, "Ignore SSL certificates: {0}", ignoreCert);
        
        // Stores the stripped form, while the success log below still prints the url parameter as
        // given.
        this.url = new URL(serverUrl);
        assert this.url != null;
        
        if (vimPort instanceof BindingProvider) {
        	Map<String, Object> ctxt = ((BindingProvider) vimPort).getRequestContext();
        	// The endpoint key points calls at the stripped URL. Session maintenance makes the
        	// session cookie from login go out on later calls. The last key gives this port, and
        	// only this port, the context's socket factory.
        	ctxt.put("jakarta.xml.ws.service.endpoint.address", serverUrl);
        	ctxt.put("jakarta.xml.ws.session.maintain", true);
        	ctxt.put("com.sun.xml.ws.transport.https.client.SSLSocketFactory", context.getSocketFactory());
        }
        
        // fifth, retrieve service content
        serviceContent = vimPort.retrieveServiceContent(getMor());
        assert serviceContent != null;
        
        // finally, login
        getLogger().trace(method, "Attempt to log in to remote server {0} with user {1}...", serverUrl, 
        		username);
        // The null argument is the locale.
        userSession = vimPort.login(serviceContent.getSessionManager(), username, password, null);
        assert userSession != null;
        getLogger().trace(method,
        			"Successfully logged in to remote server {0}.", serverUrl);
        
        getLogger().success(method, username + " @ " + url);
	}

	@Override
	public <T> T getAdapter(Class<T> clazz) {
		Object o = null;
		
		// Matches only ServiceInstance or its subclasses, then UserSession, then VimPortType; any
		// other class yields null. After logout the session and port branches also yield null.
		if (ServiceInstance.class.isAssignableFrom(clazz)) {
			o = this;
		} else if (UserSession.class.isAssignableFrom(clazz)) {
			o = userSession;
		} else if (VimPortType.class.isAssignableFrom(clazz)) {
			o = vimPort;
		}
		
		return (T) o;
	}
	
	public final ServiceContent getServiceContent() {
		final String method = "getServiceContent";
		
		// A failed retrieval is logged at debug level and swallowed, so null can be returned.
		if (serviceContent == null) {
			try {
				serviceContent = retrieveServiceContent();
			} catch (Exception e) {
				getLogger().debug(method, "Exception caught trying to retrieve the service content.", e);
			}
		}
		
		return serviceContent;
	}
	
	public String getSessionStr() {
		// The session key, or null before login completes or after logout.
		return userSession != null ? userSession.getKey() : null;
	}
	
	public void logout() throws RuntimeFaultFaultMsg {
		final String method = "logout";
		
		assert url != null;
		assert userSession != null;
		
		getLogger().trace(method, 
				"Attempt to log out from remote server {0} for user {1}...",
				url.toString(), userSession.getUserName());
		
		// The finally block clears the URL, port and session even when the remote logout throws.
		try {
			if (getSessionManager() != null) {
				getSessionManager().logout();
			}
			
			getLogger().trace(method, "Successfully logged out from remote server {0}.",
					url.toString());
		} finally {
			url = null;
			vimPort = null;
			userSession = null;
		}
	}

	@Override
	protected boolean isRetrieveObjectPropertyValid(ManagedObjectReference mor, String property) {
		// Allows only these two property names, whatever the reference; getCapability and
		// getServerClock depend on this.
		return StringUtils.equalsAny(property, "capability", "serverClock");
	}

	public Capability getCapability() {
		return (Capability) getCurrentProperty("capability");
	}
	
	public Calendar getServerClock() {
		// The clock arrives as an XMLGregorianCalendar; any other value, null included, returns
		// null.
		final Object o = getCurrentProperty("serverClock");
		return (o instanceof XMLGregorianCalendar) 
				? ((XMLGregorianCalendar) o).toGregorianCalendar() 
				: null;
	}
	
	public List<ProductComponentInfo> retrieveProductComponents() throws RuntimeFaultFaultMsg {
		assert getVimService() != null;
		assert getMor() != null;
		
		// Remote call on the superclass's service against the fixed root reference.
		return getVimService().retrieveProductComponents(getMor());
	}
	
	public ServiceContent retrieveServiceContent() throws RuntimeFaultFaultMsg {
		assert getVimService() != null;
		assert getMor() != null;
		
		// Fresh remote fetch that bypasses the cached field; getServiceContent uses it when the
		// cache is null.
		return getVimService().retrieveServiceContent(getMor());
	}
	
	public AboutInfo getAboutInfo() {
		return getServiceContent().getAbout();
	}
	
	public GuestOperationsManager getGuestOperationsManager() {
		// Each manager getter wraps the matching reference from the service content, using the
		// loopback connection provider.
		return (GuestOperationsManager) MorUtil.createExactManagedObject(
				getConnectionProvider(), getServiceContent().getGuestOperationsManager());
	}
	
	public PropertyCollector getPropertyCollector() {
		return (PropertyCollector) MorUtil.createExactManagedObject(
				getConnectionProvider(), getServiceContent().getPropertyCollector());
	}
	
	public Folder getRootFolder() {
		return (Folder) MorUtil.createExactManagedObject(
				getConnectionProvider(), getServiceContent().getRootFolder());
	}
	
	public SessionManager getSessionManager() {
		return (SessionManager) MorUtil.createExactManagedObject(
				getConnectionProvider(), getServiceContent().getSessionManager());
	}
	
	public CustomFieldsManager getCustomFieldsManager() {
		return (CustomFieldsManager) MorUtil.createExactManagedObject(
				getConnectionProvider(), getServiceContent().getCustomFieldsManager());
	}
	
	public ViewManager getViewManager() {
		return (ViewManager) MorUtil.createExactManagedObject(
				getConnectionProvider(), getServiceContent().getViewManager());
	}
	
	public OvfManager getOvfManager() {
		return (OvfManager) MorUtil.createExactManagedObject(
				getConnectionProvider(), getServiceContent().getOvfManager());
	}

	public URL getUrl() {
		return url;
	}

	/**
	 * <p>
	 * Implementation of IAdaptable which returns the parent ServiceInstance implementation.
	 * </p>
	 * @see IAdaptable
	 *
	 */
	private class LoopbackAdaptable implements IAdaptable {

		@Override
		public <T> T getAdapter(Class<T> clazz) {
			// Delegates to the enclosing instance, so its fields at call time decide the answer.
			return ServiceInstance.this.getAdapter(clazz);
		}
		
	}
	
	/**
	 * Passes every message and fault through unchanged. Returning true lets processing continue,
	 * and null headers declares none as understood.
	 */
	private static class SOAPHandlerImpl implements SOAPHandler<SOAPMessageContext> {

		@Override
		public boolean handleMessage(SOAPMessageContext context) {
			return true;
		}

		@Override
		public Set<QName> getHeaders() {
			return null;
		}

		@Override
		public boolean handleFault(SOAPMessageContext context) {
			context.getMessage();
			
			return true;
		}

		@Override
		public void close(MessageContext context) {
			
		}
		
	}
	
}
