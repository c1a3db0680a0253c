/*
 * Wraps a snapshot of a virtual machine. It reads the snapshot's stored configuration. Removing or
 * reverting the snapshot starts a server task, which is returned as a Task on the same connection
 * provider.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.FileFaultFaultMsg;
import com.vmware.vim25.InsufficientResourcesFaultFaultMsg;
import com.vmware.vim25.InvalidStateFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.TaskInProgressFaultMsg;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VmConfigFaultFaultMsg;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

/**
 * A snapshot of a virtual machine.
 */
public class VirtualMachineSnapshot extends ManagedObject {

	public VirtualMachineSnapshot(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	/**
	 * Reads through getCurrentProperty, so a read fault gives null instead of throwing.
	 */
	public VirtualMachineConfigInfo getConfig() {
		return (VirtualMachineConfigInfo) getCurrentProperty("config");
	}

	public Task removeSnapshot_Task(boolean removeChildren) throws TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
		// Passes null for consolidate, so the server's default applies.
		return removeSnapshot_Task(removeChildren, null);
	}

	public Task removeSnapshot_Task(boolean removeChildren, Boolean consolidate) throws TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
		// With removeChildren true, the snapshots below this one are removed as well.
		return new Task(getConnectionProvider(), getVimService().removeSnapshotTask(getMor(), removeChildren, consolidate));
	}

	public Task revertToSnapshot_Task(HostSystem host, Boolean suppressPowerOn)
			throws VmConfigFaultFaultMsg, TaskInProgressFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg,
			InsufficientResourcesFaultFaultMsg, RuntimeFaultFaultMsg {
		// A null host sends no host reference. suppressPowerOn may be null and is passed to the
		// server unchanged.
		return new Task(getConnectionProvider(),
				getVimService().revertToSnapshotTask(getMor(), host != null ? host.getMor() : null, suppressPowerOn));
	}
}
