/*
 * Wraps a compute resource reference and reads its hosts, root resource pool and environment
 * browser through the property lookups it inherits from ManagedEntity and ManagedObject.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.ManagedObjectReference;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.ArrayList;
import java.util.List;

/**
 * A compute resource: its hosts and its root resource pool.
 */
public class ComputeResource extends ManagedEntity {

	public ComputeResource(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	/**
	 * Builds a new list on each call and keeps only those objects of the host property that are
	 * HostSystem instances, in the order they come; other objects are skipped, so the list can be
	 * empty.
	 */
	public List<HostSystem> getHosts() {
		final List<HostSystem> hosts = new ArrayList<>();
		for (ManagedObject o : getManagedObjects("host")) {
			if (o instanceof HostSystem) {
				hosts.add((HostSystem) o);
			}
		}
		return hosts;
	}

	public ResourcePool getResourcePool() {
		return (ResourcePool) getManagedObject("resourcePool");
	}

	public EnvironmentBrowser getEnvironmentBrowser() {
		return (EnvironmentBrowser) getManagedObject("environmentBrowser");
	}
}
