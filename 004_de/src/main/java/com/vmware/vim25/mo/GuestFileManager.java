package com.vmware.vim25.mo;

import com.vmware.vim25.ManagedObjectReference;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

/**
 * Manages files in the guest of a virtual machine.
 */
public class GuestFileManager extends ManagedObject {

	public GuestFileManager(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

}
