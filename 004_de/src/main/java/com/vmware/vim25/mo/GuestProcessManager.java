/*
 * Wraps the guest process manager and passes process listing and program start to the shared VIM
 * service with this manager's reference and the virtual machine's reference.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.FileFaultFaultMsg;
import com.vmware.vim25.GuestAuthentication;
import com.vmware.vim25.GuestProcessInfo;
import com.vmware.vim25.GuestProgramSpec;
import com.vmware.vim25.InvalidStateFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.TaskInProgressFaultMsg;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.List;

/**
 * Runs and lists processes in the guest of a virtual machine.
 */
public class GuestProcessManager extends ManagedObject {

	public GuestProcessManager(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	/**
	 * The pid list goes to the server unchanged; the vm is dereferenced without a check, so null
	 * throws NullPointerException before any call.
	 */
	public List<GuestProcessInfo> listProcessesInGuest(VirtualMachine vm, GuestAuthentication auth, List<Long> pids)
			throws InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
		return getVimService().listProcessesInGuest(getMor(), vm.getMor(), auth, pids);
	}

	/**
	 * Returns the long value the server gives for the started program; the program spec and
	 * credentials are passed on unchanged.
	 */
	public long startProgramInGuest(VirtualMachine vm, GuestAuthentication auth, GuestProgramSpec spec)
			throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
		return getVimService().startProgramInGuest(getMor(), vm.getMor(), auth, spec);
	}
}
