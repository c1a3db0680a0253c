/*
 * Command-line tool that connects to a vSphere service endpoint, asks the guest of each powered-on
 * virtual machine on one host to shut down, then shuts that host down and exits. main reads the
 * URL, user name and password, opens a ServiceInstance, takes the first HostSystem found from the
 * root folder, and uses isVMRunning to decide which machines get a guest shutdown.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava.extern;

import com.vmware.vim25.VirtualMachinePowerState;
import com.vmware.vim25.VirtualMachineRuntimeInfo;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.Task;
import com.vmware.vim25.mo.VirtualMachine;

import java.net.URL;

public class VMPoweroff {
	public static void main(String[] args) throws Exception{
		if(args.length != 3) {
			System.out.println("3 parameters are required, parameter order is important");
			System.out.println("Example: >shutdown <url> <username> <password>");
			System.exit(1);
		}
		String url       = args[0];
		String username  = args[1];
		String password  = args[2];
		ServiceInstance si = new ServiceInstance(new URL(url),username, password, false);

		new InventoryNavigator(si.getRootFolder());
		// Only the first HostSystem in the search result is handled, so on an inventory with
		// several hosts the others are neither touched nor shut down.
		HostSystem host = (HostSystem) new InventoryNavigator(si.getRootFolder())
															            .searchManagedEntities("HostSystem")[0];
		
       VirtualMachine[] vms = host.getVms();
       for(int i = 0; i<vms.length; i++) {
           VirtualMachine vm = vms[i];
           VirtualMachineRuntimeInfo vmrtinfo = vm.getRuntime();
           // Suspended and powered-off machines are skipped; shutdownGuest returns no task, so
           // nothing here waits for the guests to finish stopping before the host shutdown starts.
           VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
           // isVMRunning returns null for suspended VMs
           if (vmps != null && Boolean.TRUE.equals(isVMRunning(vmps))) {
               System.out.println("vm:" + vm.getName() + " powered off.");
               vm.shutdownGuest();
           }
       }
	
       // Now shutdown the host.
       System.out.println("Shutdown Host '" + host.getName() + "'");
       // The true argument forces the host shutdown even when the host is not in maintenance mode;
       // waitForMe then blocks until the task ends.
       Task task = host.shutdownHost_Task(true);
       task.waitForMe();
       
       System.out.println("Shutdown successful fnished");
       
		System.exit(0);	
	}

	/**
	 * Maps a power state to true for poweredOn, false for poweredOff and null for suspended; any
	 * other state keeps the initial false.
	 */
	private static Boolean isVMRunning(VirtualMachinePowerState vmps) {
		Boolean state = false;
		if (vmps.equals(VirtualMachinePowerState.poweredOff))
			state = false;
		else if (vmps.equals(VirtualMachinePowerState.poweredOn)) {
			state = true;
		} else if (vmps.equals(VirtualMachinePowerState.suspended)) {
			state = null;
		}
		
		return state;
 }	
}
