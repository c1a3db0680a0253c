/*
 * Wraps the guest operations manager and hands out its process and file managers, read as managed
 * object properties and cast to their wrapper types.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

/**
 * The guest operations manager: hands out the managers of guest processes and files.
 */
public class GuestOperationsManager extends ManagedObject {

	public GuestOperationsManager(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	/**
	 * The processManager property is read as a managed object and cast to GuestProcessManager, so
	 * a value of another type throws ClassCastException.
	 */
	public GuestProcessManager getProcessManager() {
		return (GuestProcessManager) getManagedObject("processManager");
	}

	public GuestFileManager getFileManager() {
		return (GuestFileManager) getManagedObject("fileManager");
	}
}
