/*
 * Wraps an inventory folder: reads the references of its child entities, and starts server tasks
 * to register a virtual machine or move entities into the folder, wrapping each returned task
 * reference in a Task.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.FileFaultFaultMsg;
import com.vmware.vim25.InsufficientResourcesFaultFaultMsg;
import com.vmware.vim25.InvalidNameFaultMsg;
import com.vmware.vim25.InvalidStateFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.NotFoundFaultMsg;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.VmConfigFaultFaultMsg;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the inventory: holds child entities and registers virtual machines.
 */
public class Folder extends ManagedEntity {

	public Folder(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	/**
	 * Accepts three shapes of the childEntity value: an ArrayOfManagedObjectReference is unwrapped
	 * to its list, a List is returned as it is, and anything else, null included, gives a new
	 * empty list, so callers never get null from here.
	 */
	@SuppressWarnings("unchecked")
	public List<ManagedObjectReference> getChildEntityMorefs() {
		final Object o = getCurrentProperty("childEntity");
		if (o instanceof ArrayOfManagedObjectReference) {
			return ((ArrayOfManagedObjectReference) o).getManagedObjectReference();
		}
		return o instanceof List ? (List<ManagedObjectReference>) o : new ArrayList<>();
	}

	/**
	 * A null pool or host is sent as a null reference; the returned task reference is wrapped in a
	 * Task bound to this folder's connection provider.
	 */
	public Task registerVM_Task(String path, String name, boolean asTemplate, ResourcePool pool, HostSystem host)
			throws VmConfigFaultFaultMsg, InvalidNameFaultMsg, FileFaultFaultMsg, NotFoundFaultMsg, InvalidStateFaultMsg,
			InsufficientResourcesFaultFaultMsg, RuntimeFaultFaultMsg {
		return new Task(getConnectionProvider(), getVimService().registerVMTask(getMor(), path, name, asTemplate,
				pool != null ? pool.getMor() : null, host != null ? host.getMor() : null));
	}

	/**
	 * MorUtil turns the entities into the list of their references before the call, so the server
	 * gets references, not wrapper objects.
	 */
	public Task moveIntoFolder_Task(List<? extends ManagedEntity> entities) throws InvalidStateFaultMsg, InvalidNameFaultMsg, RuntimeFaultFaultMsg {
		return new Task(getConnectionProvider(), getVimService().moveIntoFolderTask(getMor(), MorUtil.createMORs(entities)));
	}
}
