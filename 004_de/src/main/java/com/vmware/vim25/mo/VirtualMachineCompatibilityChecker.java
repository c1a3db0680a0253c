package com.vmware.vim25.mo;

import com.vmware.vim25.DatacenterMismatchFaultMsg;
import com.vmware.vim25.InvalidArgumentFaultMsg;
import com.vmware.vim25.InvalidStateFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.List;

/**
 * VirtualMachineCompatibilityChecker is used to check a virtual machine against the supplied target host and
 * resource pool.
 */

public class VirtualMachineCompatibilityChecker extends ManagedObject {

	public VirtualMachineCompatibilityChecker(final IAdaptable connectionProvider, final ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	/**
	 * Starts a compatibility check task; null arguments are passed on as unset.
	 *
	 * @return Task
	 */
	public Task checkCompatibility_Task(final VirtualMachine vm
			                          , final HostSystem host
			                          , final ResourcePool pool
			                          , final List<String> testType
			                          ) throws DatacenterMismatchFaultMsg
			                          		 , InvalidArgumentFaultMsg
			                          		 , InvalidStateFaultMsg
			                          		 , RuntimeFaultFaultMsg {

		// Each managed object argument is reduced to its reference, and a null one stays null so
		// the server treats it as unset. testType is passed through unchanged.
		ManagedObjectReference tmor = this.getVimService().checkCompatibilityTask(this.getMor()
																			 , vm == null ? null : vm.getMor()
																			 , host == null ? null : host.getMor()
																			 , pool == null ? null : pool.getMor()
																			 , testType
																			 );
		// The server only starts the check here. The returned Task wraps the new task reference
		// and shares this object's connection provider.
		return new Task(getConnectionProvider(), tmor);
	}

}//end class VirtualMachineCompatibilityChecker
