/*
 * Wraps the file manager and passes datastore file operations to the shared VIM service, turning
 * an optional datacenter into a reference or null.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.FileFaultFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

/**
 * Manages files on datastores.
 */
public class FileManager extends ManagedObject {

	public FileManager(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	/**
	 * The service returns a task reference, which is wrapped in a new Task bound to the same
	 * connection provider; a null datacenter is sent as null.
	 */
	public Task deleteDatastoreFile_Task(String name, Datacenter datacenter)
			throws FileFaultFaultMsg, RuntimeFaultFaultMsg {
		return new Task(getConnectionProvider(), getVimService().deleteDatastoreFileTask(getMor(), name, datacenter != null ? datacenter.getMor() : null));
	}

	/**
	 * Unlike the delete, this call returns nothing; a failure shows only as one of the declared
	 * fault exceptions.
	 */
	public void makeDirectory(String name, Datacenter datacenter, boolean createParentDirectories)
			throws FileFaultFaultMsg, RuntimeFaultFaultMsg {
		getVimService().makeDirectory(getMor(), name, datacenter != null ? datacenter.getMor() : null, createParentDirectories);
	}
}
