/*
 * Wraps a virtual machine. Most property getters read through getCurrentProperty, which answers
 * prefetched values first and turns read faults into null; getResourcePool instead lets faults
 * propagate. Operations that start server tasks wrap the returned task reference in a Task on the
 * same connection provider, so callers can wait with waitForTask. shutdownGuest, unregisterVM and
 * markAsTemplate return as soon as the port call returns.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.DiskChangeInfo;
import com.vmware.vim25.Event;
import com.vmware.vim25.FileFaultFaultMsg;
import com.vmware.vim25.GuestInfo;
import com.vmware.vim25.InsufficientResourcesFaultFaultMsg;
import com.vmware.vim25.InvalidNameFaultMsg;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.InvalidStateFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.NotFoundFaultMsg;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.SnapshotFaultFaultMsg;
import com.vmware.vim25.TaskInProgressFaultMsg;
import com.vmware.vim25.TimedoutFaultMsg;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachineConfigSpec;
import com.vmware.vim25.VirtualMachineGuestQuiesceSpec;
import com.vmware.vim25.VirtualMachineMovePriority;
import com.vmware.vim25.VirtualMachineRelocateSpec;
import com.vmware.vim25.VirtualMachineRuntimeInfo;
import com.vmware.vim25.VirtualMachineSnapshotInfo;
import com.vmware.vim25.VmConfigFaultFaultMsg;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.List;

/**
 * A virtual machine.
 */
public class VirtualMachine extends ManagedEntity {

	public VirtualMachine(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	/**
	 * Gives null on a read fault, for a missing value, or when the property is not valid for the
	 * object. A prefetched value of another type makes the cast throw.
	 */
	public VirtualMachineConfigInfo getConfig() {
		return (VirtualMachineConfigInfo) getCurrentProperty("config");
	}

	/**
	 * The list elements are not checked by this cast, so an element of another type only fails
	 * where it is used.
	 */
	@SuppressWarnings("unchecked")
	public List<Event> getConfigIssue() {
		return (List<Event>) getCurrentProperty("configIssue");
	}

	public GuestInfo getGuest() {
		return (GuestInfo) getCurrentProperty("guest");
	}

	public VirtualMachineRuntimeInfo getRuntime() {
		return (VirtualMachineRuntimeInfo) getCurrentProperty("runtime");
	}

	public VirtualMachineSnapshotInfo getSnapshot() {
		return (VirtualMachineSnapshotInfo) getCurrentProperty("snapshot");
	}

	/**
	 * Unlike the other getters, this one throws read faults. It gives null when the property holds
	 * no reference.
	 */
	public ResourcePool getResourcePool() throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		return (ResourcePool) getReferencedObject("resourcePool");
	}

	/**
	 * Gives null when the property holds no reference or its read fails.
	 */
	public ManagedEntity getParentVApp() {
		return (ManagedEntity) getManagedObject("parentVApp");
	}

	/**
	 * The task only reports the outcome; call waitForTask on it to learn whether the snapshot was
	 * taken.
	 */
	public Task createSnapshot_Task(String name, String description, boolean memory, boolean quiesce)
			throws InvalidNameFaultMsg, VmConfigFaultFaultMsg, SnapshotFaultFaultMsg, TaskInProgressFaultMsg, FileFaultFaultMsg,
			InvalidStateFaultMsg, RuntimeFaultFaultMsg {
		return new Task(getConnectionProvider(), getVimService().createSnapshotTask(getMor(), name, description, memory, quiesce));
	}

	/**
	 * Differs from createSnapshot_Task only in taking a quiesce spec in place of the quiesce flag.
	 */
	public Task createSnapshotEx_Task(String name, String description, boolean memory, VirtualMachineGuestQuiesceSpec quiesceSpec)
			throws InvalidNameFaultMsg, VmConfigFaultFaultMsg, SnapshotFaultFaultMsg, TaskInProgressFaultMsg, FileFaultFaultMsg,
			InvalidStateFaultMsg, RuntimeFaultFaultMsg {
		return new Task(getConnectionProvider(), getVimService().createSnapshotExTask(getMor(), name, description, memory, quiesceSpec));
	}

	public Task powerOffVM_Task() throws TaskInProgressFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
		return new Task(getConnectionProvider(), getVimService().powerOffVMTask(getMor()));
	}

	public Task powerOnVM_Task(HostSystem host)
			throws VmConfigFaultFaultMsg, TaskInProgressFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg,
			InsufficientResourcesFaultFaultMsg, RuntimeFaultFaultMsg {
		// A null host sends no host reference to the server.
		return new Task(getConnectionProvider(), getVimService().powerOnVMTask(getMor(), host != null ? host.getMor() : null));
	}

	public void shutdownGuest() throws TaskInProgressFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
		// Starts no task, so the end of the shutdown has to be observed separately, for example
		// through the power state in getRuntime.
		getVimService().shutdownGuest(getMor());
	}

	public void unregisterVM() throws InvalidStateFaultMsg, RuntimeFaultFaultMsg {
		getVimService().unregisterVM(getMor());
	}

	public Task reconfigVM_Task(VirtualMachineConfigSpec spec)
			throws InvalidNameFaultMsg, VmConfigFaultFaultMsg, TaskInProgressFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg,
			InsufficientResourcesFaultFaultMsg, RuntimeFaultFaultMsg {
		return new Task(getConnectionProvider(), getVimService().reconfigVMTask(getMor(), spec));
	}

	public DiskChangeInfo queryChangedDiskAreas(VirtualMachineSnapshot snapshot, int deviceKey, long startOffset, String changeId)
			throws FileFaultFaultMsg, NotFoundFaultMsg, RuntimeFaultFaultMsg {
		// A null snapshot sends no snapshot reference. deviceKey, startOffset and changeId are
		// passed to the server unchanged.
		return getVimService().queryChangedDiskAreas(getMor(), snapshot != null ? snapshot.getMor() : null, deviceKey, startOffset, changeId);
	}

	public Task revertToCurrentSnapshot_Task(HostSystem host)
			throws VmConfigFaultFaultMsg, SnapshotFaultFaultMsg, TaskInProgressFaultMsg, InvalidStateFaultMsg,
			InsufficientResourcesFaultFaultMsg, NotFoundFaultMsg, RuntimeFaultFaultMsg {
		// Passes null for suppressPowerOn, so the server's own default applies.
		return revertToCurrentSnapshot_Task(host, null);
	}

	public Task revertToCurrentSnapshot_Task(HostSystem host, Boolean suppressPowerOn)
			throws VmConfigFaultFaultMsg, SnapshotFaultFaultMsg, TaskInProgressFaultMsg, InvalidStateFaultMsg,
			InsufficientResourcesFaultFaultMsg, NotFoundFaultMsg, RuntimeFaultFaultMsg {
		return new Task(getConnectionProvider(),
				getVimService().revertToCurrentSnapshotTask(getMor(), host != null ? host.getMor() : null, suppressPowerOn));
	}

	public void markAsTemplate() throws VmConfigFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
		getVimService().markAsTemplate(getMor());
	}

	public Task relocateVM_Task(VirtualMachineRelocateSpec spec)
			throws VmConfigFaultFaultMsg, FileFaultFaultMsg, InvalidStateFaultMsg, InsufficientResourcesFaultFaultMsg,
			TimedoutFaultMsg, RuntimeFaultFaultMsg {
		// The move priority is always DEFAULT_PRIORITY; callers cannot choose it.
		return new Task(getConnectionProvider(), getVimService().relocateVMTask(getMor(), spec, VirtualMachineMovePriority.DEFAULT_PRIORITY));
	}
}
