/*
 * Wraps a host's datastore system: creates and removes datastores through the shared VIM service
 * and reads the datastores of the host.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.HostConfigFaultFaultMsg;
import com.vmware.vim25.HostNasVolumeSpec;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.NotFoundFaultMsg;
import com.vmware.vim25.ResourceInUseFaultMsg;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.List;

/**
 * The datastores of a host.
 */
public class HostDatastoreSystem extends ManagedObject {

	public HostDatastoreSystem(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	/**
	 * The service returns only a reference; MorUtil builds the matching wrapper from it, which is
	 * then cast to Datastore.
	 */
	public Datastore createNasDatastore(HostNasVolumeSpec spec)
			throws HostConfigFaultFaultMsg, RuntimeFaultFaultMsg {
		return (Datastore) MorUtil.createExactManagedObject(getConnectionProvider(), getVimService().createNasDatastore(getMor(), spec));
	}

	/**
	 * The datastore is dereferenced without a check, so a null argument throws
	 * NullPointerException before any call.
	 */
	public void removeDatastore(Datastore datastore)
			throws NotFoundFaultMsg, HostConfigFaultFaultMsg, ResourceInUseFaultMsg, RuntimeFaultFaultMsg {
		getVimService().removeDatastore(getMor(), datastore.getMor());
	}

	/**
	 * Delegates to the inherited lookup with the property name datastore.
	 */
	public List<Datastore> getDatastores() {
		return getDatastores("datastore");
	}
}
