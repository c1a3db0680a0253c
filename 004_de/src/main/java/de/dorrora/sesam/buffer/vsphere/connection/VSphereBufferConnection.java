/*
 * Holds the vim25 ServiceInstance and AboutInfo plus the vAPI protocol, stub and session objects
 * for one connection, and exposes them through getAdapter. Setting AboutInfo re-derives the
 * capability set and the vapiSupported flag from the reported API type and version. isAlive layers
 * the base check, a one-item property-collector probe of the root folder, and a session lookup.
 * Any failure calls onConnectionLost, which deletes the session, logs out, and drops the cached
 * keep-alive filter spec so it is rebuilt against the next service instance.
 */
package de.dorrora.sesam.buffer.vsphere.connection;

import com.vmware.cis.Session;
import com.vmware.vapi.bindings.StubConfiguration;
import com.vmware.vapi.bindings.StubFactory;
import com.vmware.vapi.cis.authn.ProtocolFactory;
import com.vmware.vapi.protocol.ProtocolConnection;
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

import lombok.Getter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public final class VSphereBufferConnection extends DefaultBufferConnection {

	@Getter
	private transient ServiceInstance serviceInstance;
	@Getter
	private transient AboutInfo aboutInfo;
	@Getter
	private boolean vapiSupported;
	private static final IBufferCapabilities vsphere5Capabilities = new VSphere5BufferCapabilities();
	private static final IBufferCapabilities vsphere6Capabilities = new VSphere6BufferCapabilities();
	private static final IBufferCapabilities vsphere7Capabilities = new VSphere7BufferCapabilities();
	private static final IBufferCapabilities vsphereHostAgentCapabilities = new VSphereHostAgentBufferCapabilities();
	@Getter
	private transient ProtocolFactory protocolFactory;
	@Getter
	private transient ProtocolConnection protocolConnection;
	@Getter
	private transient StubFactory stubFactory;
	@Getter
	private transient StubConfiguration stubConfig;
	@Getter
	private transient Session session;

	/**
	 * Shared traversal and property request for the keep-alive probe: walk folders from the root
	 * and fetch each Folder's name and childType.
	 */
	private static final List<SelectionSpec> keepAliveSelectionSpec = PropertyCollectorUtil.buildVisitFoldersTraversal();
	private static final String[][] keepAliveTypeinfo = {{"Folder", "name", "childType"}};
	/**
	 * Built lazily from the current ServiceInstance's root folder. It is cleared whenever the
	 * instance changes or the connection is lost.
	 */
	private transient PropertyFilterSpec keepAlivePropertyFilterSpec;

	public VSphereBufferConnection(final IBufferConnectable connectable, final IBufferConnector connector) {
		super(connectable, connector);
		// Without AboutInfo yet, this selects the default capability set.
		updateCapabilities();
	}

	public void setServiceInstance(final ServiceInstance serviceInstance) {
		assert serviceInstance != null;
		this.serviceInstance = serviceInstance;
		// The cached filter spec references the previous instance's root folder, so it must be
		// rebuilt.
		this.keepAlivePropertyFilterSpec = null;
	}

	public void setAboutInfo(final AboutInfo aboutInfo) {
		assert aboutInfo != null;
		this.aboutInfo = aboutInfo;
		updateCapabilities();
	}

	public void setProtocolFactory(final ProtocolFactory protocolFactory) {
		assert protocolFactory != null;
		this.protocolFactory = protocolFactory;
	}

	public void setProtocolConnection(final ProtocolConnection protocolConnection) {
		assert protocolConnection != null;
		this.protocolConnection = protocolConnection;
	}

	public void setStubFactory(final StubFactory stubFactory) {
		assert stubFactory != null;
		this.stubFactory = stubFactory;
	}

	public void setStubConfig(final StubConfiguration stubConfig) {
		assert stubConfig != null;
		this.stubConfig = stubConfig;
	}

	public void setSession(final Session session) {
		assert session != null;
		this.session = session;
	}

	private void updateCapabilities() {
		// Without AboutInfo the vsphere6 set is used. With AboutInfo, version "7.0.3" splits into
		// "7" and "0.3", giving major 7: vAPI is on and the vsphere7 set is chosen. "6.7" keeps
		// the vsphere6 set with vAPI on, and "5.5" turns vAPI off, which selects vsphere5. A
		// HostAgent API type always ends with the host-agent set. A blank or non-numeric version
		// leaves vapiSupported at its previous value.
		IBufferCapabilities capabilities = vsphere6Capabilities;
		if (getAboutInfo() != null) {
			// host agents and the govmomi simulator get no vAPI support
			if (Strings.CS.equals(getAboutInfo().getApiType(), "HostAgent") || Strings.CS
					.contains(getAboutInfo().getFullName(), "govmomi simulator")) {
				this.vapiSupported = false;
			} else if (StringUtils.isNotBlank(getAboutInfo().getVersion())) {
				String[] parts = StringUtils.split(getAboutInfo().getVersion(), ".", 2);
				assert parts != null;
				assert parts.length > 0;
				try {
					int major = Integer.decode(parts[0]);
					this.vapiSupported = major >= 6;
					if (major >= 7) {
						capabilities = vsphere7Capabilities;
					}
				} catch (NumberFormatException e) {
				}
			}
			if (!isVapiSupported()) {
				capabilities = vsphere5Capabilities;
			}
			if (Strings.CS.equals(getAboutInfo().getApiType(), "HostAgent")) {
				capabilities = vsphereHostAgentCapabilities;
			}
		}
		setCapabilities(capabilities);
	}

	@Override
	public <T> T getAdapter(final Class<T> clazz) {
		assert clazz != null;
		Object o = null;

		// Any RuntimeException leaves o null, so the lookup falls through to the superclass
		// adapter.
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
		} catch (RuntimeException e) {}

		return o != null ? (T) o : super.getAdapter(clazz);
	}

	@Override
	public void onConnectionLost() {
		assert getState() != null;
		// Teardown runs only from the CONNECTED state. Calls in any other state return without
		// touching the session or instance.
		if (!IBufferConnectionState.State.CONNECTED.equals(getState().getState())) {
			return;
		}
		super.onConnectionLost();

		Session session = getAdapter(Session.class);
		if (session != null) {
			// Each cleanup step swallows its own failure, so logout still runs when the session
			// delete fails.
			try {
				session.delete();
			} catch (Throwable e) {}
		}

		ServiceInstance si = getAdapter(ServiceInstance.class);
		if (si != null) {
			try {
				si.logout();
			} catch (Throwable e) {}
		}

		this.keepAlivePropertyFilterSpec = null;
	}

	@Override
	public boolean isAlive() {

		// Checks short-circuit: the session is only queried after the base and property-collector
		// checks pass, and only if a session exists.
		boolean alive = super.isAlive();
		if (alive) {
			alive = isLegacyConnectionAlive();

			if (alive) {
				Session session = getAdapter(Session.class);
				if (session != null) {
					try {
						alive = session.get() != null;
						if (!alive) {
							onConnectionLost();
						}
					} catch (Exception e) {
						alive = false;
						onConnectionLost();
					}
				}
			}
		}

		return alive;
	}

	/**
	 * Returns false without calling onConnectionLost when no ServiceInstance is set or no filter
	 * spec can be built. Any exception during the probe, including a non-string name value in
	 * containsValidData, counts as a lost connection.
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
						RetrieveResult result = pc.retrievePropertiesEx(List.of(filterSpec),
								PropertyCollectorUtil.OPTIONS_ONE_ITEM);
						alive = result != null && containsValidData(result.getObjects());
						// A non-blank token means the server holds further results, so the
						// retrieval is cancelled to release them.
						if (result != null && StringUtils.isNotBlank(result.getToken())) {
							pc.cancelRetrievePropertiesEx(result.getToken());
						}
						if (!alive) {
							onConnectionLost();
						}
					}
				}
			} catch (Exception e) {
				onConnectionLost();
			}
		}

		return alive;
	}

	private PropertyFilterSpec getKeepAlivePropertyFilterSpec(ServiceInstance si) {
		// If the property spec array comes back empty, nothing is cached and null is returned,
		// which skips the probe.
		if (this.keepAlivePropertyFilterSpec == null && si != null) {
			List<PropertySpec> propertySpecs = PropertyCollectorUtil.buildPropertySpecArray(keepAliveTypeinfo);
			if (CollectionUtils.isNotEmpty(propertySpecs)) {

				List<ObjectSpec> objectSpecs = new ArrayList<>();
				ObjectSpec objectSpec = new ObjectSpecBuilder().withObj(si.getRootFolder().getMor())
						.withSkip(Boolean.FALSE).withSelectSet(keepAliveSelectionSpec);
				objectSpecs.add(objectSpec);

				this.keepAlivePropertyFilterSpec = new PropertyFilterSpecBuilder().withObjectSet(objectSpecs)
						.withPropSet(propertySpecs);
			}
		}
		return this.keepAlivePropertyFilterSpec;
	}

	/**
	 * Requires a non-blank name and a non-empty childType ArrayOfString whose entries are all
	 * non-blank. The result reflects the last object with a non-empty property set, since valid is
	 * reassigned for each such object.
	 */
	private boolean containsValidData(List<ObjectContent> objects) {
		boolean valid = false;

		if (CollectionUtils.isNotEmpty(objects)) {
			for (ObjectContent obj : objects) {
				if (CollectionUtils.isNotEmpty(obj.getPropSet())) {
					boolean nameValid = false;
					boolean childTypeValid = false;
					for (DynamicProperty prop : obj.getPropSet()) {
						if (Strings.CS.equals(prop.getName(), "name")) {
							nameValid = StringUtils.isNotBlank((String) prop.getVal());
						}
						if (Strings.CS.equals(prop.getName(), "childType")) {
							Object val = prop.getVal();
							if (val instanceof ArrayOfString) {
								List<String> vals = ((ArrayOfString) val).getString();
								if (CollectionUtils.isNotEmpty(vals)) {
									childTypeValid = vals.stream().allMatch(s -> StringUtils.isNotBlank(s));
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
}
