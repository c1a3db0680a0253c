/*
 * Wraps a virtual disk manager reference. It adds no operations, only the property reads inherited
 * from ManagedObject.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.ManagedObjectReference;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

/**
 * Manages virtual disks.
 */
public class VirtualDiskManager extends ManagedObject {

	public VirtualDiskManager(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

}
