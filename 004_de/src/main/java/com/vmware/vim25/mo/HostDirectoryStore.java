/*
 * Wraps a host directory store reference; it adds no members beyond what ManagedObject gives.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.ManagedObjectReference;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

/**
 * A directory store of host authentication.
 */
public class HostDirectoryStore extends ManagedObject {

	public HostDirectoryStore(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

}
