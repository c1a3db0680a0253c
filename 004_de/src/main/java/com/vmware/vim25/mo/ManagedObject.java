package com.vmware.vim25.mo;

import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.RetrieveOptions;
import com.vmware.vim25.RetrieveResult;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Base of the managed object wrappers: a managed object reference and the connection it is reached
 * through. The connection provider hands out the web service port ({@link VimPortType}) and the
 * {@link ServiceInstance}; properties are read through the property collector of that service
 * instance.
 */
public class ManagedObject {

	private final transient ContextLogger logger = new ContextLogger(getClass());

	private IAdaptable connectionProvider;

	private ManagedObjectReference mor;

	/** property values read before, by name; they are answered without asking the server */
	private final Map<String, Object> prefetchedProperties = new HashMap<>();

	public ManagedObject(IAdaptable connectionProvider, ManagedObjectReference mor) {
		this.connectionProvider = connectionProvider;
		this.mor = mor;
	}

	public ManagedObjectReference getMor() {
		return mor;
	}

	protected void setMor(ManagedObjectReference mor) {
		this.mor = mor;
	}

	public IAdaptable getConnectionProvider() {
		return connectionProvider;
	}

	protected void setConnectionProvider(IAdaptable connectionProvider) {
		this.connectionProvider = connectionProvider;
	}

	protected ContextLogger getLogger() {
		return logger;
	}

	/**
	 * @return the web service port of the connection (a provider that hands out no port gives the one
	 *         of its service instance), or null without connection
	 */
	public VimPortType getVimService() {
		final VimPortType port = connectionProvider != null ? connectionProvider.getAdapter(VimPortType.class) : null;
		final ServiceInstance si = port == null ? getServerConnection() : null;
		return port != null ? port : si != null ? si.getAdapter(VimPortType.class) : null;
	}

	/**
	 * @return the service instance of the connection, or null without connection
	 */
	public ServiceInstance getServerConnection() {
		return connectionProvider != null ? connectionProvider.getAdapter(ServiceInstance.class) : null;
	}

	/**
	 * Whether the property may be read from the object. Subclasses that know only some properties
	 * narrow this.
	 */
	protected boolean isRetrieveObjectPropertyValid(ManagedObjectReference mor, String property) {
		return true;
	}

	/**
	 * Reads the current value of one property. Faults and properties that are not valid for the
	 * object give null.
	 */
	protected Object getCurrentProperty(String propertyName) {
		final String method = "getCurrentProperty";
		synchronized (prefetchedProperties) {
			if (prefetchedProperties.containsKey(propertyName)) {
				return prefetchedProperties.get(propertyName);
			}
		}
		Object value = null;
		if (getMor() != null && isRetrieveObjectPropertyValid(getMor(), propertyName)) {
			try {
				value = retrieveProperties(new String[] { propertyName }).get(propertyName);
			} catch (InvalidPropertyFaultMsg | RuntimeFaultFaultMsg | RuntimeException e) {
				getLogger().debug(method, "Failed to read property ''{0}'' of {1}:{2}: {3}", propertyName,
						getMor().getType(), getMor().getValue(), e.getMessage());
			}
		}
		return value;
	}

	/**
	 * Keeps the given property values; later reads of these properties answer them without asking
	 * the server.
	 */
	public void setPrefetchedProperties(List<DynamicProperty> properties) {
		if (properties != null) {
			synchronized (prefetchedProperties) {
				for (DynamicProperty p : properties) {
					if (p != null && p.getName() != null) {
						prefetchedProperties.put(p.getName(), p.getVal());
					}
				}
			}
		}
	}

	/**
	 * @return the prefetched value of the property, or null when it was not prefetched
	 */
	public Object getPrefetchedProperty(String propertyName) {
		synchronized (prefetchedProperties) {
			return prefetchedProperties.get(propertyName);
		}
	}

	/**
	 * Forgets the prefetched value of the property; the next read asks the server.
	 */
	public void clearPrefetchedProperty(String propertyName) {
		synchronized (prefetchedProperties) {
			prefetchedProperties.remove(propertyName);
		}
	}

	/**
	 * Reads the current values of the given properties with one call of the property collector.
	 *
	 * @return the values by property name; properties without value are missing
	 */
	public Map<String, Object> retrieveProperties(String[] propertyNames) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		final Map<String, Object> values = new HashMap<>();
		final VimPortType vimService = getVimService();
		final ServiceInstance si = getServerConnection();
		final ServiceContent content = si != null ? si.getServiceContent() : null;
		if (vimService == null || content == null || getMor() == null || propertyNames == null || propertyNames.length == 0) {
			return values;
		}

		final PropertySpec propertySpec = new PropertySpec();
		propertySpec.setType(getMor().getType());
		propertySpec.setAll(Boolean.FALSE);
		for (String name : propertyNames) {
			propertySpec.getPathSet().add(name);
		}

		final ObjectSpec objectSpec = new ObjectSpec();
		objectSpec.setObj(getMor());
		objectSpec.setSkip(Boolean.FALSE);

		final PropertyFilterSpec filterSpec = new PropertyFilterSpec();
		filterSpec.getPropSet().add(propertySpec);
		filterSpec.getObjectSet().add(objectSpec);

		final List<PropertyFilterSpec> specs = new ArrayList<>();
		specs.add(filterSpec);

		RetrieveResult result = vimService.retrievePropertiesEx(content.getPropertyCollector(), specs, new RetrieveOptions());
		while (result != null) {
			for (ObjectContent oc : result.getObjects()) {
				for (DynamicProperty dp : oc.getPropSet()) {
					values.put(dp.getName(), dp.getVal());
				}
			}
			result = result.getToken() != null
					? vimService.continueRetrievePropertiesEx(content.getPropertyCollector(), result.getToken())
					: null;
		}
		return values;
	}

	/**
	 * Reads the value of one property; a prefetched value is answered without asking the server.
	 */
	protected Object getPropertyValue(String propertyName) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		synchronized (prefetchedProperties) {
			if (prefetchedProperties.containsKey(propertyName)) {
				return prefetchedProperties.get(propertyName);
			}
		}
		return retrieveProperties(new String[] { propertyName }).get(propertyName);
	}

	/**
	 * Reads a property that holds a managed object reference, as managed object. Faults give null.
	 */
	protected ManagedObject getManagedObject(String propertyName) {
		final Object value = getCurrentProperty(propertyName);
		return value instanceof ManagedObjectReference
				? MorUtil.createExactManagedObject(getConnectionProvider(), (ManagedObjectReference) value)
				: null;
	}

	/**
	 * Reads a property that holds a managed object reference, as managed object.
	 */
	protected ManagedObject getReferencedObject(String propertyName) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		final Object value = getPropertyValue(propertyName);
		return value instanceof ManagedObjectReference
				? MorUtil.createExactManagedObject(getConnectionProvider(), (ManagedObjectReference) value)
				: null;
	}

	/**
	 * Reads a property that holds a list of managed object references, as managed objects. Faults
	 * give an empty list.
	 */
	protected List<ManagedObject> getManagedObjects(String propertyName) {
		return MorUtil.createManagedObjects(getConnectionProvider(), getCurrentProperty(propertyName));
	}

	protected List<Datastore> getDatastores(String propertyName) {
		return filter(getManagedObjects(propertyName), Datastore.class);
	}

	protected List<Network> getNetworks(String propertyName) {
		return filter(getManagedObjects(propertyName), Network.class);
	}

	protected List<VirtualMachine> getVms(String propertyName) {
		return filter(getManagedObjects(propertyName), VirtualMachine.class);
	}

	private static <T> List<T> filter(List<ManagedObject> objects, Class<T> clazz) {
		final List<T> result = new ArrayList<>();
		for (ManagedObject o : objects) {
			if (clazz.isInstance(o)) {
				result.add(clazz.cast(o));
			}
		}
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ManagedObject && MorUtil.equals(mor, ((ManagedObject) obj).getMor());
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(MorUtil.toString(mor));
	}

	@Override
	public String toString() {
		return mor != null ? mor.getType() + ":" + mor.getValue() : super.toString();
	}
}
