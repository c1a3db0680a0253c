/*
 * Presents a vSphere datacenter as a buffer datacenter object, reading its name and the reference
 * values of its datastore, host, network and VM folders from the wrapped managed object. Host
 * system names come from a shared prefetched map rather than from the datacenter. getAdapter
 * converts this view into the summary view and passes along the same id, datacenter and map, so
 * both views read the same prefetched data.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.vmware.vim25.mo.Datacenter;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterSummaryObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;

import java.util.Map;

public class VSphere5DataCenterObject extends DefaultBufferObject implements IBufferDataCenterObject {

	private static final long serialVersionUID = 2829559225309849127L;

	/**
	 * Held by reference, not copied, and handed on unchanged to any summary object built in
	 * getAdapter.
	 */
	private final Map<String, Object> prefetchedObjects;

	/**
	 * @param dataCenter
	 * @param prefetchedObjects
	 */
	public VSphere5DataCenterObject(final String id, final Datacenter dataCenter, final Map<String, Object> prefetchedObjects) {
		super(id, dataCenter);
		assert prefetchedObjects != null;
		this.prefetchedObjects = prefetchedObjects;
	}

	@Override
	public String getName() {
		Datacenter dataCenter = this.getAdapter(Datacenter.class);
		return dataCenter != null ? dataCenter.getName() : null;
	}

	@Override
	public String getDatastoreFolder() {
		Datacenter dataCenter = this.getAdapter(Datacenter.class);
		// Each link of the chain is checked, so a missing datacenter, folder or reference yields
		// null instead of an exception. The other folder getters follow the same pattern.
		return dataCenter != null &&
				dataCenter.getDatastoreFolder() != null &&
				dataCenter.getDatastoreFolder().getMor() != null ? dataCenter.getDatastoreFolder().getMor().getValue() : null;
	}

	@Override
	public String getHostFolder() {
		String folder = null;
		Datacenter dataCenter = this.getAdapter(Datacenter.class);
		folder =  dataCenter != null &&
				dataCenter.getHostFolder() != null &&
				dataCenter.getHostFolder().getMor() != null ? dataCenter.getHostFolder().getMor().getValue() : null;
		return folder;
	}

	@Override
	public String getNetworkFolder() {
		Datacenter dataCenter = this.getAdapter(Datacenter.class);
		return dataCenter != null &&
				dataCenter.getNetworkFolder() != null &&
				dataCenter.getNetworkFolder().getMor() != null ? dataCenter.getNetworkFolder().getMor().getValue() : null;
	}

	@Override
	public String getVirtualMachineFolder() {
		String folder = null;
		Datacenter dataCenter = this.getAdapter(Datacenter.class);
		folder = dataCenter != null &&
				dataCenter.getVmFolder() != null &&
				dataCenter.getVmFolder().getMor() != null ? dataCenter.getVmFolder().getMor().getValue() : null;
		return folder;
	}

	@Override
	public String getHostSystemNames() {
		// Returns whatever is stored under this key, cast to String, or null when the key is
		// absent.
		return (String) this.prefetchedObjects.get("name.hostSystems");
	}

	@Override
	public <T> T getAdapter(final Class<T> clazz) {
		assert clazz != null;
		Object o = null;
		try {
			if(Datacenter.class.equals(clazz)) {
				o = this.getObject();
			} else if(IBufferDataCenterSummaryObject.class.equals(clazz)) {
				Datacenter datacenter = this.getAdapter(Datacenter.class);
				// A new summary object is built on every call, and its id is the same as this
				// object's id.
				o = datacenter != null ? new VSphere5DataCenterSummaryObject(this.getId(), datacenter, this.prefetchedObjects) : null;
			}
		} catch (final RuntimeException e) {
			/* unused */
		}
		// Lookups that match nothing, produce null or throw a RuntimeException fall through to the
		// base class.
		return o != null ? (T) o : super.getAdapter(clazz);
	}
}
