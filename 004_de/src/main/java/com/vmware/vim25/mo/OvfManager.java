/*
 * Wraps the OVF manager and passes its calls to the connection's web service port. The arguments
 * are turned into managed object references first. The result objects come back as the server
 * returns them.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.FileFaultFaultMsg;
import com.vmware.vim25.InvalidStateFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.OvfCreateDescriptorParams;
import com.vmware.vim25.OvfCreateDescriptorResult;
import com.vmware.vim25.OvfCreateImportSpecParams;
import com.vmware.vim25.OvfCreateImportSpecResult;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.TaskInProgressFaultMsg;
import com.vmware.vim25.VmConfigFaultFaultMsg;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

/**
 * Creates import specifications from OVF descriptors.
 */
public class OvfManager extends ManagedObject {

	public OvfManager(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	public OvfCreateImportSpecResult createImportSpec(String ovfDescriptor, ResourcePool resourcePool, Datastore datastore,
			OvfCreateImportSpecParams cisp) throws TaskInProgressFaultMsg, VmConfigFaultFaultMsg, 
			FileFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
		// resourcePool and datastore are dereferenced without a check, so both must be non-null. A
		// missing connection leaves getVimService at null, and this call then fails.
		return getVimService().createImportSpec(getMor(), ovfDescriptor, resourcePool.getMor(), datastore.getMor(), cisp);
	}

	public OvfCreateDescriptorResult createDescriptor(ManagedEntity obj, OvfCreateDescriptorParams cdp) throws TaskInProgressFaultMsg,
			VmConfigFaultFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
		// obj must be non-null, because its reference is read directly. The descriptor is built
		// for that entity with the parameters in cdp.
		return getVimService().createDescriptor(getMor(), obj.getMor(), cdp);
	}
}
