/*
 * Wraps a datastore reference and reads its browser, host mounts, info, summary and virtual
 * machines through the inherited property lookups, casting each value to its type.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.DatastoreHostMount;
import com.vmware.vim25.DatastoreInfo;
import com.vmware.vim25.DatastoreSummary;
import com.vmware.vim25.ManagedObjectReference;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.List;

/**
 * A datastore.
 */
public class Datastore extends ManagedEntity {

	public Datastore(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	public HostDatastoreBrowser getBrowser() {
		return (HostDatastoreBrowser) getManagedObject("browser");
	}

	/**
	 * Only the List type is checked by the cast; the elements are taken to be DatastoreHostMount
	 * without a check.
	 */
	@SuppressWarnings("unchecked")
	public List<DatastoreHostMount> getHost() {
		return (List<DatastoreHostMount>) getCurrentProperty("host");
	}

	public DatastoreInfo getInfo() {
		return (DatastoreInfo) getCurrentProperty("info");
	}

	public DatastoreSummary getSummary() {
		return (DatastoreSummary) getCurrentProperty("summary");
	}

	/**
	 * Delegates to the inherited lookup with the property name vm, so only that property's objects
	 * are returned as virtual machines.
	 */
	public List<VirtualMachine> getVms() {
		return getVms("vm");
	}
}
