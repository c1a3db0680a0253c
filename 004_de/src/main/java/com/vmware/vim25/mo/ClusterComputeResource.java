/*
 * Wraps a cluster reference as a compute resource; it adds no members of its own, so its hosts,
 * resource pool and environment browser come through ComputeResource.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.ManagedObjectReference;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

/**
 * A cluster of hosts.
 */
public class ClusterComputeResource extends ComputeResource {

	public ClusterComputeResource(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

}
