/*
 * Holds the state of one vSphere connection: the legacy service instance, its about info, and the
 * vAPI protocol, stub and session objects, all injected through setters. Setting the about info
 * recomputes the capability set from the API type and major version. Liveness combines the base
 * check, a property-collector probe over folder properties and a vAPI session lookup, and every
 * failed probe calls onConnectionLost. That cleanup deletes the session, logs out and drops the
 * cached probe filter, but only while the state is CONNECTED.
 */
package de.dorrora.sesam.buffer.vsphere.connection;

import com.vmware.cis.Session;
import com.vmware.vapi.bindings.StubConfiguration;
import com.vmware.vapi.bindings.StubFactory;
import com.vmware.vapi.cis.authn.ProtocolFactory;
import com.vmware.vapi.protocol.ProtocolConnection;
import com.vmware.vapi.std.errors.Unauthenticated;
import com.vmware.vim25.AboutInfo;
import com.vmware.vim25.ArrayOfString;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.RetrieveResult;
import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.mo.PropertyCollector;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.builder.ObjectSpecBuilder;
import com.vmware.vim25.mo.builder.PropertyFilterSpecBuilder;
import com.vmware.vim25.mo.util.PropertyCollectorUtil;

import de.dorrora.sesam.buffer.core.connection.DefaultBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.IBufferCapabilities;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionState;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnector;
import de.dorrora.sesam.buffer.vsphere.host.VSphereHostAgentBufferCapabilities;
import de.dorrora.sesam.buffer.vsphere.vsphere5.VSphere5BufferCapabilities;
import de.dorrora.sesam.buffer.vsphere.vsphere6.VSphere6BufferCapabilities;
import de.dorrora.sesam.buffer.vsphere.vsphere7.VSphere7BufferCapabilities;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class VSphereBufferConnection extends DefaultBufferConnection {

	private transient ServiceInstance serviceInstance;
	private transient AboutInfo aboutInfo;
	/**
	 * Written only by updateCapabilities; when the version is blank or its major part does not
	 * parse, it keeps whatever value it had before, which is false on a fresh object.
	 */
	private boolean vapiSupported;
	private static final IBufferCapabilities vsphere5Capabilities = new VSphere5BufferCapabilities();
	private static final IBufferCapabilities vsphere6Capabilities = new VSphere6BufferCapabilities();
	private static final IBufferCapabilities vsphere7Capabilities = new VSphere7BufferCapabilities();
	private static final IBufferCapabilities vsphereHostAgentCapabilities = new VSphereHostAgentBufferCapabilities();
	private transient ProtocolFactory protocolFactory;
	private transient ProtocolConnection protocolConnection;
	private transient StubFactory stubFactory;
	private transient StubConfiguration stubConfig;
	private transient Session session;
	private static final List<SelectionSpec> keepAliveSelectionSpec = PropertyCollectorUtil.buildVisitFoldersTraversal();
	/**
	 * A single row: type Folder with the properties name and childType, the same two names that
	 * containsValidData checks.
	 */
	private static final String[][] keepAliveTypeinfo = new String[][] { { "Folder", "name", "childType" } };
	/**
	 * Built lazily from the current service instance's root folder and reset to null whenever that
	 * instance changes or the connection is lost, so it is rebuilt against the right root.
	 */
	private transient PropertyFilterSpec keepAlivePropertyFilterSpec;

	public VSphereBufferConnection(IBufferConnectable connectable, IBufferConnector connector) {
		super(connectable, connector);
		// The about info is still null here, so the connection starts with the vSphere 6
		// capability set.
		updateCapabilities();
	}

	public void setServiceInstance(ServiceInstance serviceInstance) {
		assert serviceInstance != null;
		this.serviceInstance = serviceInstance;
		// The cached spec points at the previous instance's root folder, so it must be rebuilt.
		keepAlivePropertyFilterSpec = null;
	}

	public void setAboutInfo(AboutInfo aboutInfo) {
		assert aboutInfo != null;
		this.aboutInfo = aboutInfo;
		updateCapabilities();
	}

	public void setProtocolFactory(ProtocolFactory protocolFactory) {
		assert protocolFactory != null;
		this.protocolFactory = protocolFactory;
	}

	public void setProtocolConnection(ProtocolConnection protocolConnection) {
		assert protocolConnection != null;
		this.protocolConnection = protocolConnection;
	}

	public void setStubFactory(StubFactory stubFactory) {
		assert stubFactory != null;
		this.stubFactory = stubFactory;
	}

	public void setStubConfig(StubConfiguration stubConfig) {
		assert stubConfig != null;
		this.stubConfig = stubConfig;
	}

	public void setSession(Session session) {
		assert session != null;
		this.session = session;
	}

	/**
	 * Trace: version "7.0.3" splits with limit 2 into "7" and "0.3", major 7 gives vAPI support
	 * and vSphere 7 capabilities; "5.5" gives major 5, no vAPI, so vSphere 5. A major of 6 keeps
	 * the vSphere 6 default.
	 */
	private void updateCapabilities() {
		IBufferCapabilities capabilities = vsphere6Capabilities;
		if (getAboutInfo() != null) {
			if (StringUtils.equals(getAboutInfo().getApiType(), "HostAgent")) {
				vapiSupported = false;
			} else if (StringUtils.isNotBlank(getAboutInfo().getVersion())) {
				String[] parts = StringUtils.split(getAboutInfo().getVersion(), ".", 2);
				assert parts != null;
				assert parts.length > 0;
				try {
					int major = Integer.decode(parts[0]);
					vapiSupported = major >= 6;
					if (major >= 7) {
						capabilities = vsphere7Capabilities;
					}
				} catch(NumberFormatException e) {
					//NOSONAR can be omitted
				}
			}
			// Also catches an unparsable version while vapiSupported is still false, which falls
			// back to vSphere 5.
			if (!isVapiSupported()) {
				capabilities = vsphere5Capabilities;
			}
			// HostAgent wins over any version-based choice.
			if (StringUtils.equals(getAboutInfo().getApiType(), "HostAgent")) {
				capabilities = vsphereHostAgentCapabilities;
			}
		}
		setCapabilities(capabilities);
	}

	/**
	 * Matches exact classes only, not subtypes. A runtime exception from a getter is swallowed,
	 * and a null result falls through to the parent's lookup.
	 */
	@Override
	public <T> T getAdapter(Class<T> clazz) {
		assert clazz != null;
		Object o = null;
		try {
			if (ServiceInstance.class.equals(clazz)) {
				o = getServiceInstance();
			} else if (AboutInfo.class.equals(clazz)) {
				o = getAboutInfo();
			} else if (ProtocolFactory.class.equals(clazz)) {
				o = getProtocolFactory();
			} else if (ProtocolConnection.class.equals(clazz)) {
				o = getProtocolConnection();
			} else if (StubFactory.class.equals(clazz)) {
				o = getStubFactory();
			} else if (StubConfiguration.class.equals(clazz)) {
				o = getStubConfig();
			} else if (Session.class.equals(clazz)) {
				o = getSession();
			}
		} catch(RuntimeException e) {
			//NOSONAR can be omitted
		}
		return o != null ? (T) o : super.getAdapter(clazz);
	}

	@Override
	public void onConnectionLost() {
		assert getState() != null;
		// Repeated calls from the probes below stop here unless the state is CONNECTED.
		if (!IBufferConnectionState.State.CONNECTED.equals(getState().getState())) {
			return;
		}
		super.onConnectionLost();
		Session session = getAdapter(Session.class);
		if (session != null) {
			// Throwables are ignored so that a failed session delete still lets the logout and the
			// filter reset run.
			try {
				session.delete();
			} catch(Throwable e) {
				//NOSONAR can be omitted
			}
		} 
		ServiceInstance si = getAdapter(ServiceInstance.class);
		if (si != null) {
			try {
				si.logout();
			} catch(Throwable e) {
				//NOSONAR can be omitted
			}
		}
		keepAlivePropertyFilterSpec = null;
	}

	@Override
	public boolean isAlive() {
		// Checks run in order and stop at the first failure: base state, then the
		// property-collector probe, then the vAPI session. Since the legacy probe returns false
		// without a service instance, a session alone never makes the connection alive.
		boolean alive = super.isAlive();
		if (alive) {
			alive = isLegacyConnectionAlive();
		}
		if (alive) {
			Session session = getAdapter(Session.class);
			if (session != null) {
				try {
					alive = session.get() != null;
					if (!alive) {
						onConnectionLost();
					}
				} catch (Unauthenticated e) {
					alive = false;
					onConnectionLost();
				}
			}
		}
		return alive;
	}

	/**
	 * Returns false without calling onConnectionLost when there is no service instance, no
	 * property collector or no filter spec; only a failed or invalid retrieval triggers it.
	 */
	public boolean isLegacyConnectionAlive() {
		boolean alive = false;
		ServiceInstance si = getAdapter(ServiceInstance.class);
		if (si != null) {
			try {
				PropertyCollector pc = si.getPropertyCollector();
				if (pc != null) {
					PropertyFilterSpec filterSpec = getKeepAlivePropertyFilterSpec(si);
					if (filterSpec != null) {
						// Requests a single item, which is enough to prove the server answers with
						// real data.
						RetrieveResult result = pc.retrievePropertiesEx(List.of(filterSpec),
								PropertyCollectorUtil.OPTIONS_ONE_ITEM);
						alive = result != null && containsValidData(result.getObjects());
						if (result != null && StringUtils.isNotBlank(result.getToken())) {
							// A token means more results are pending on the server, so the
							// retrieval is cancelled to release them.
							pc.cancelRetrievePropertiesEx(result.getToken());
						}
						if (!alive) {
							onConnectionLost();
						}
					}
				}
			} catch(Exception e) {
				onConnectionLost();
			}
		}
		return alive;
	}

	private PropertyFilterSpec getKeepAlivePropertyFilterSpec(ServiceInstance si) {
		if (keepAlivePropertyFilterSpec == null && si != null) {
			List<PropertySpec> propertySpecs = PropertyCollectorUtil.buildPropertySpecArray(keepAliveTypeinfo);
			// If no property specs are built, nothing is cached and null is returned, so the probe
			// is skipped.
			if (CollectionUtils.isNotEmpty(propertySpecs)) {
				List<ObjectSpec> objectSpecs = new ArrayList<>();
				// Skip is false so the root folder's own properties are returned, and the select
				// set walks down through child folders.
				ObjectSpec objectSpec = new ObjectSpecBuilder()
						.withObj(si.getRootFolder().getMor())
						.withSkip(Boolean.FALSE) 
						.withSelectSet(keepAliveSelectionSpec);
				objectSpecs.add(objectSpec);
				keepAlivePropertyFilterSpec = new PropertyFilterSpecBuilder()
						.withObjectSet(objectSpecs)
						.withPropSet(propertySpecs);
			}
		}
		return keepAlivePropertyFilterSpec; 
	}

	/**
	 * The flag is overwritten for each object that has properties, so only the last such object
	 * decides. For objects A valid and B lacking childType, the result is false. The name value is
	 * cast to String; childType must be an ArrayOfString whose entries are all non-blank, and an
	 * empty list leaves it invalid.
	 */
	private boolean containsValidData(List<ObjectContent> objects) {
		boolean valid = false;
		if (CollectionUtils.isNotEmpty(objects)) {
			for (ObjectContent obj : objects) {
				if (CollectionUtils.isNotEmpty(obj.getPropSet())) {
					boolean nameValid = false;
					boolean childTypeValid = false;
					for (DynamicProperty prop : obj.getPropSet()) {
						if (StringUtils.equals(prop.getName(), "name")) {
							nameValid = StringUtils.isNotBlank((String) prop.getVal());
						}
						if (StringUtils.equals(prop.getName(), "childType")) {
							Object val = prop.getVal();
							if (val instanceof ArrayOfString) {
								List<String> values = ((ArrayOfString) val).getString();
								if (CollectionUtils.isNotEmpty(values)) {
									childTypeValid = values.stream().allMatch(StringUtils::isNotBlank);
								}
							}
						}
					}
					valid = nameValid && childTypeValid;
				}
			}
		}
		return valid;
	}

	public ServiceInstance getServiceInstance() {
		return serviceInstance;
	}

	public AboutInfo getAboutInfo() {
		return aboutInfo;
	}

	public boolean isVapiSupported() {
		return vapiSupported;
	}

	public ProtocolFactory getProtocolFactory() {
		return protocolFactory;
	}

	public ProtocolConnection getProtocolConnection() {
		return protocolConnection;
	}

	public StubFactory getStubFactory() {
		return stubFactory;
	}

	public StubConfiguration getStubConfig() {
		return stubConfig;
	}

	public Session getSession() {
		return session;
	}

}
