/*
 * Wraps a datacenter's managed object reference and exposes its four root folders, each looked up
 * by property name through the inherited getManagedObject and cast to Folder.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

/**
 * A datacenter: the root of the folders of its hosts, datastores, networks and virtual machines.
 */
public class Datacenter extends ManagedEntity {

	/**
	 * The connection provider and reference go unchanged to ManagedEntity.
	 */
	public Datacenter(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	public Folder getDatastoreFolder() {
		// The cast fails with ClassCastException if the lookup returns a non-Folder object.
		return (Folder) getManagedObject("datastoreFolder");
	}

	public Folder getHostFolder() {
		return (Folder) getManagedObject("hostFolder");
	}

	public Folder getNetworkFolder() {
		return (Folder) getManagedObject("networkFolder");
	}

	public Folder getVmFolder() {
		return (Folder) getManagedObject("vmFolder");
	}
}
