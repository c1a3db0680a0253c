package com.vmware.vim25.mo;

import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;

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

	public ComputeResource getOwner() throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		return (ComputeResource) getReferencedObject("owner");
	}

	public List<ResourcePool> getResourcePools() throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		final List<ResourcePool> pools = new ArrayList<>();
		for (ManagedObject o : getManagedObjects("resourcePool")) {
			if (o instanceof ResourcePool) {
				pools.add((ResourcePool) o);
			}
		}
		return pools;
	}
}
