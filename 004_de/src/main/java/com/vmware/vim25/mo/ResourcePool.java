/*
 * Wraps a resource pool. Its owner and child pools are read with getPropertyValue, which answers
 * prefetched values first and lets read faults propagate. Import and move calls go straight to the
 * port, using this pool's reference.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.FileFaultFaultMsg;
import com.vmware.vim25.ImportSpec;
import com.vmware.vim25.InsufficientResourcesFaultFaultMsg;
import com.vmware.vim25.InvalidNameFaultMsg;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.InvalidStateFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.VmConfigFaultFaultMsg;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.ArrayList;
import java.util.List;

/**
 * A resource pool: its owner and its child pools.
 */
public class ResourcePool extends ManagedEntity {

	public ResourcePool(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	/**
	 * getReferencedObject gives null when the property holds no reference. The cast throws if the
	 * owner is built as a wrapper that is not a ComputeResource.
	 */
	public ComputeResource getOwner() throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		return (ComputeResource) getReferencedObject("owner");
	}

	public List<ResourcePool> getResourcePools() throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		final List<ResourcePool> pools = new ArrayList<>();
		// VirtualApp extends ResourcePool, so child vApps pass this check as well. Entries wrapped
		// as any other type are skipped.
		for (ManagedObject o : MorUtil.createManagedObjects(getConnectionProvider(), getPropertyValue("resourcePool"))) {
			if (o instanceof ResourcePool) {
				pools.add((ResourcePool) o);
			}
		}
		return pools;
	}

	public HttpNfcLease importVApp(ImportSpec spec, Folder folder, HostSystem host)
			throws InvalidNameFaultMsg, VmConfigFaultFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg,
			InsufficientResourcesFaultFaultMsg, RuntimeFaultFaultMsg {
		// folder and host are optional; null sends no reference for them. The returned lease
		// shares this pool's connection provider.
		return new HttpNfcLease(getConnectionProvider(), getVimService().importVApp(getMor(), spec,
				folder != null ? folder.getMor() : null, host != null ? host.getMor() : null));
	}

	public void moveIntoResourcePool(List<? extends ManagedEntity> entities) throws InsufficientResourcesFaultFaultMsg, RuntimeFaultFaultMsg {
		// The entities are turned into their references by MorUtil before the call.
		getVimService().moveIntoResourcePool(getMor(), MorUtil.createMORs(entities));
	}
}
