/*
 * Wraps the datastore namespace manager and passes path conversions to the shared VIM service with
 * its own reference.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

/**
 * Converts datastore namespace paths.
 */
public class DatastoreNamespaceManager extends ManagedObject {

	public DatastoreNamespaceManager(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	/**
	 * A null datacenter is sent as a null reference instead of being dereferenced; the converted
	 * path is returned as the server gives it.
	 */
	public String convertNamespacePathToUuidPath(Datacenter datacenter, String namespaceUrl)
			throws RuntimeFaultFaultMsg {
		return getVimService().convertNamespacePathToUuidPath(getMor(), datacenter != null ? datacenter.getMor() : null, namespaceUrl);
	}
}
