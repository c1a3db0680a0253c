/*
 * Wraps a datastore browser: starts file searches on the server as tasks, wrapping each returned
 * reference in a Task, and reads the datastores it can browse.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.FileFaultFaultMsg;
import com.vmware.vim25.HostDatastoreBrowserSearchSpec;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.List;

/**
 * Searches the files of a datastore.
 */
public class HostDatastoreBrowser extends ManagedObject {

	public HostDatastoreBrowser(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	/**
	 * The path and search spec are passed unchanged; the returned task reference is wrapped in a
	 * new Task bound to the same connection provider.
	 */
	public Task searchDatastore_Task(String datastorePath, HostDatastoreBrowserSearchSpec searchSpec)
			throws FileFaultFaultMsg, RuntimeFaultFaultMsg {
		return new Task(getConnectionProvider(), getVimService().searchDatastoreTask(getMor(), datastorePath, searchSpec));
	}

	/**
	 * Same as searchDatastore_Task but calls the sub-folder search of the service, so the search
	 * also takes in the folders below the path.
	 */
	public Task searchDatastoreSubFolders_Task(String datastorePath, HostDatastoreBrowserSearchSpec searchSpec)
			throws FileFaultFaultMsg, RuntimeFaultFaultMsg {
		return new Task(getConnectionProvider(), getVimService().searchDatastoreSubFoldersTask(getMor(), datastorePath, searchSpec));
	}

	/**
	 * Delegates to the inherited lookup with the property name datastore.
	 */
	public List<Datastore> getDatastores() {
		return getDatastores("datastore");
	}
}
