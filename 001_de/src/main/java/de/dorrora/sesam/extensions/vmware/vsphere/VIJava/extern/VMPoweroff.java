/*
 * Connects to a vSphere endpoint given on the command line and asks each powered-on virtual
 * machine on the first host found to shut down its guest. It then shuts that host down and waits
 * for the task to finish. The process exits with code 1 on a wrong argument count or a failed host
 * task, and with 0 on success.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava.extern;

import com.vmware.vim25.deprecated.VirtualMachinePowerState;
import com.vmware.vim25.deprecated.VirtualMachineRuntimeInfo;
import com.vmware.vim25.deprecated.mo.HostSystem;
import com.vmware.vim25.deprecated.mo.InventoryNavigator;
import com.vmware.vim25.deprecated.mo.ServiceInstance;
import com.vmware.vim25.deprecated.mo.Task;
import com.vmware.vim25.deprecated.mo.VirtualMachine;

import java.net.URL;

public class VMPoweroff {
	public static void main(String[] args) throws Exception
	{
		String url = null;
		String username = null;
		String password = null;

		// Exactly three arguments are required, in fixed order: URL, user name, password. Any
		// other count exits with code 1 before any connection is made.
		if (args.length != 3) {
			System.out.println("3 parameters are required, parameter order is important");
			System.out.println("Example: >shutdown <url> <username> <password>");
			System.exit(1);
		}
		else {		// else give the arguments to the variables.
			url      = args[0];
			username = args[1];
			password = args[2];
		}
		ServiceInstance si = new ServiceInstance(new URL(url), username, password, false);
		InventoryNavigator in = new InventoryNavigator(si.getRootFolder());

		InventoryNavigator nav = new InventoryNavigator(si.getRootFolder());

		HostSystem host = (HostSystem) nav.searchManagedEntities("HostSystem")[0];

		VirtualMachine[] vms = host.getVms();
		for (int i = 0; i < vms.length; i++) {
			VirtualMachine vm = vms[i];
			VirtualMachineRuntimeInfo vmrtinfo = vm.getRuntime();
			VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
			// Only poweredOn yields TRUE. Suspended yields null and poweredOff yields false, and
			// Boolean.TRUE.equals treats both as a skip, so guest shutdown is requested only for
			// running machines.
			if (vmps != null && Boolean.TRUE.equals(isVMRunning(vmps))) {
				System.out.println("vm:" + vm.getName() + " powered off.");
				vm.shutdownGuest();
			}
		}

		System.out.println("Shutdown Host '" + host.getName() + "'");
		Task task = host.shutdownHost_Task(false);
		// Blocks until the host task ends; any status other than success exits with code 1.
		String status = task.waitForMe();
		if (!Task.SUCCESS.equals(status)) {
			System.out.println("Shutdown of host '" + host.getName() + "' failed");
			System.exit(1);
		}
		System.out.println("Shutdown successful fnished");
		System.exit(0);
	}

	private static Boolean isVMRunning(final VirtualMachinePowerState vmps) {
		Boolean state = false;
		if (vmps.equals(VirtualMachinePowerState.poweredOff)) {
			state = false;
		} else if (vmps.equals(VirtualMachinePowerState.poweredOn)) {
			state = true;
		} else if (vmps.equals(VirtualMachinePowerState.suspended)) {
			state = null;
		}
		return state;
	}
}
