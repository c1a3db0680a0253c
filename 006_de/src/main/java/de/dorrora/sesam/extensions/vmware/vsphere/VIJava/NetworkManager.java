/*
 * Moves a VM's ethernet card onto a host network named by the caller. The name is first resolved
 * on the given host. Distributed portgroups then get a distributed port backing, and other
 * networks get a standard network backing; either way the edit is submitted with reconfigVM_Task
 * and the method waits for it. A failed task is only logged, not thrown. Separate helpers map
 * distributed portgroup keys to names through the host's compute resource environment browser and
 * config target, and listNetwork prints the host's networks to standard output.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import com.vmware.vim25.deprecated.ConcurrentAccess;
import com.vmware.vim25.deprecated.ConfigTarget;
import com.vmware.vim25.deprecated.Description;
import com.vmware.vim25.deprecated.DistributedVirtualPortgroupInfo;
import com.vmware.vim25.deprecated.DistributedVirtualSwitchPortConnection;
import com.vmware.vim25.deprecated.DuplicateName;
import com.vmware.vim25.deprecated.FileFault;
import com.vmware.vim25.deprecated.InsufficientResourcesFault;
import com.vmware.vim25.deprecated.InvalidDatastore;
import com.vmware.vim25.deprecated.InvalidName;
import com.vmware.vim25.deprecated.InvalidProperty;
import com.vmware.vim25.deprecated.InvalidState;
import com.vmware.vim25.deprecated.LocalizedMethodFault;
import com.vmware.vim25.deprecated.RuntimeFault;
import com.vmware.vim25.deprecated.TaskInProgress;
import com.vmware.vim25.deprecated.VirtualDevice;
import com.vmware.vim25.deprecated.VirtualDeviceConfigSpec;
import com.vmware.vim25.deprecated.VirtualDeviceConfigSpecOperation;
import com.vmware.vim25.deprecated.VirtualEthernetCard;
import com.vmware.vim25.deprecated.VirtualEthernetCardDistributedVirtualPortBackingInfo;
import com.vmware.vim25.deprecated.VirtualEthernetCardNetworkBackingInfo;
import com.vmware.vim25.deprecated.VirtualMachineConfigSpec;
import com.vmware.vim25.deprecated.VmConfigFault;
import com.vmware.vim25.deprecated.mo.ComputeResource;
import com.vmware.vim25.deprecated.mo.DistributedVirtualPortgroup;
import com.vmware.vim25.deprecated.mo.EnvironmentBrowser;
import com.vmware.vim25.deprecated.mo.HostSystem;
import com.vmware.vim25.deprecated.mo.Network;
import com.vmware.vim25.deprecated.mo.Task;
import com.vmware.vim25.deprecated.mo.VirtualMachine;

import de.dorrora.sesam.extensions.vmware.vsphere.SBCLogger;

import java.rmi.RemoteException;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class NetworkManager {

	private static final SBCLogger sbcLogger = SBCLogger.getInstance();

	public static void listNetwork(final HostSystem host) throws InvalidProperty, RuntimeFault, RemoteException {
		final Network[] networks = host.getNetworks();
		System.out.println("Networks: ");
		for (final Network network : networks) {
			System.out.println(" > " + network.getName() + ",type=" + network.getClass().getSimpleName());
		}
	}

	public static void setNetworkWithLabel(final VirtualMachine vm, final String name, final Integer key, final HostSystem host)
			throws InvalidName, VmConfigFault, DuplicateName, TaskInProgress, FileFault, InvalidState, ConcurrentAccess, InvalidDatastore,
			InsufficientResourcesFault,
			RuntimeFault, RemoteException, InterruptedException {

		final Network network = getNetworkByName(name, host);
		final VirtualEthernetCard nic = getEthernetCard(vm, key);
		// Nothing happens, and nothing is logged here, unless the VM, a matching card, a matching
		// network and a non-blank name are all present.
		if (nic != null && vm != null && network != null && !StringUtils.isBlank(name)) {
			// Distributed portgroups are tested first because they are also Networks. The second
			// branch therefore takes every other resolved network.
			if (network instanceof DistributedVirtualPortgroup) {
				configDistributedVirtualPortgroup(nic, vm, network, name);

			} else if (network instanceof Network) {
				configNetwork(nic, vm, network, name);
			}

		}

	}

	public static String getPortGroupName(final String portgroupKey, final HostSystem host) throws RuntimeFault, RemoteException {
		// get port group name from port group key
		final ComputeResource computeResource = (ComputeResource) host.getParent();
		final EnvironmentBrowser envBrowser = computeResource != null ? computeResource.getEnvironmentBrowser() : null;
		final ConfigTarget configTarget = envBrowser != null ? envBrowser.queryConfigTarget(host) : null;
		// Returns null whenever the host has no ComputeResource parent, no environment browser, no
		// config target or no distributed portgroups.
		if (configTarget == null || configTarget.getDistributedVirtualPortgroup() == null) {
			return null;
		} else {
			final DistributedVirtualPortgroupInfo[] hostDistributedVirtualPortgroupInfo = configTarget.getDistributedVirtualPortgroup();
			if (hostDistributedVirtualPortgroupInfo != null) {
				for (final DistributedVirtualPortgroupInfo portgroupInfo : hostDistributedVirtualPortgroupInfo) {
					// The first portgroup whose key matches, ignoring case, supplies the name.
					if (portgroupInfo.getPortgroupKey().equalsIgnoreCase(portgroupKey)) {
						return portgroupInfo.getPortgroupName();
					}
				}
			}
		}

		return null;
	}

	private static VirtualEthernetCard getEthernetCard(final VirtualMachine vm, final Integer key) throws InvalidProperty, RuntimeFault, RemoteException {
		if (vm != null && vm.getConfig() != null && vm.getConfig().getHardware() != null) {
			final VirtualDevice[] devices = vm.getConfig().getHardware().getDevice();
			if (ArrayUtils.isNotEmpty(devices)) {
				for (final VirtualDevice device : devices) {
					if (device instanceof VirtualEthernetCard) {
						// With no key given, the first ethernet card in the device array is
						// chosen.
						if (key == null) {
							return ((VirtualEthernetCard) device);
						} else if (device.key == key) {
							return ((VirtualEthernetCard) device);
						}
					}
				}
			}
		}
		return null;
	}

	private static Network getNetworkByName(final String name, final HostSystem host) throws InvalidProperty, RuntimeFault, RemoteException {
		if (StringUtils.isBlank(name) || host == null) {
			return null;
		}

		final Network[] networks = host.getNetworks();
		if (ArrayUtils.isNotEmpty(networks)) {
			for (final Network network : networks) {
				// The match is exact and case-sensitive, and the first network with that name
				// wins.
				if (StringUtils.equals(name, network.getName())) {
					return network;
				}
			}
		}
		// Reached only when no network matched, including when the host reports no networks.
		sbcLogger.info("Set network name '" + name + "' failed. Network name does not exist on hostsystem '" + host.getName() + "'");
		return null;
	}

	private static void configNetwork(final VirtualEthernetCard nic, final VirtualMachine vm, final Network network, final String networkName) throws InvalidName,
			VmConfigFault, DuplicateName, TaskInProgress, FileFault, InvalidState, ConcurrentAccess, InvalidDatastore, InsufficientResourcesFault,
			RuntimeFault, RemoteException, InterruptedException {

		// Keeps the card's existing standard network backing, or creates one for any other
		// backing, and sets its device name and network reference.
		final VirtualEthernetCardNetworkBackingInfo backing = nic.getBacking() instanceof VirtualEthernetCardNetworkBackingInfo
				? (VirtualEthernetCardNetworkBackingInfo) nic.getBacking() : new VirtualEthernetCardNetworkBackingInfo();
		// The backing's device name and network reference both come from the resolved network, so
		// the card follows that network's managed object.
		backing.setDeviceName(network.getName());
		backing.setNetwork(network.getMOR());

		nic.setBacking(backing);

		nic.getDeviceInfo().setSummary(network.getName());

		final VirtualDeviceConfigSpec nicSpec = new VirtualDeviceConfigSpec();
		nicSpec.setOperation(VirtualDeviceConfigSpecOperation.edit);
		nicSpec.setDevice(nic);

		// The card gets a fresh Description that keeps the old label and carries the new network
		// name as summary. nicSpec already holds the same card object, so the submitted spec sees
		// this change.
		final Description info = new Description();
		info.setLabel(nic.getDeviceInfo().getLabel());
		info.setSummary(network.getName());

		nic.setDeviceInfo(info);

		final VirtualMachineConfigSpec machineConfigSpec = new VirtualMachineConfigSpec();
		machineConfigSpec.setDeviceChange(new VirtualDeviceConfigSpec[] { nicSpec });
		final Task task = vm.reconfigVM_Task(machineConfigSpec);
		// Blocks until vCenter finishes the task.
		final String status = task.waitForTask();
		// Failure does not throw. With no error on the task info, the warning assumes the network
		// had no free port; otherwise the task's localized message is logged.
		if (!status.equals(Task.SUCCESS)) {
			final LocalizedMethodFault localizedMethodFault = task.getTaskInfo().getError();
			if (localizedMethodFault == null) {
				sbcLogger.warn("No free port is available in network: " + networkName);
			} else {
				sbcLogger.warn(task.getTaskInfo().getError().getLocalizedMessage());
			}
		}
	}

	private static void configDistributedVirtualPortgroup(final VirtualEthernetCard nic, final VirtualMachine vm, final Network network, final String networkName)
			throws InvalidName, VmConfigFault, DuplicateName, TaskInProgress, FileFault, InvalidState, ConcurrentAccess, InvalidDatastore, InsufficientResourcesFault,
			RuntimeFault, RemoteException, InterruptedException {

		final VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();

		final VirtualDeviceConfigSpec nicspec = new VirtualDeviceConfigSpec();

		DistributedVirtualPortgroupInfo dvPortgroupInfo = null;
		// The name is looked up again on the VM's own runtime host, not on the host passed to
		// setNetworkWithLabel. That host must offer a portgroup with this name, because the lookup
		// returns null otherwise.
		dvPortgroupInfo = getDVPortgroupInfo(vm, networkName);

		nicspec.setOperation(VirtualDeviceConfigSpecOperation.edit);

		// Any previous backing is replaced. The new port connection carries only the portgroup key
		// and the switch UUID.
		final VirtualEthernetCardDistributedVirtualPortBackingInfo nicBacking = new VirtualEthernetCardDistributedVirtualPortBackingInfo();
		nicBacking.setPort(new DistributedVirtualSwitchPortConnection());
		nicBacking.getPort().setPortgroupKey(dvPortgroupInfo.getPortgroupKey());
		nicBacking.getPort().setSwitchUuid(dvPortgroupInfo.getSwitchUuid());

		nic.setBacking(nicBacking);
		nic.getDeviceInfo().setSummary(network.getName());
		nicspec.setDevice(nic);

		vmConfigSpec.setDeviceChange(new VirtualDeviceConfigSpec[] { nicspec });

		final Task task = vm.reconfigVM_Task(vmConfigSpec);
		final String status = task.waitForTask();
		// Failures are logged the same way as in configNetwork.
		if (!status.equals(Task.SUCCESS)) {
			final LocalizedMethodFault localizedMethodFault = task.getTaskInfo().getError();
			if (localizedMethodFault == null) {
				sbcLogger.warn("No free port is available in DVportgroup: " + networkName);
			} else {
				sbcLogger.warn(task.getTaskInfo().getError().getLocalizedMessage());
			}
		}
	}

	private static DistributedVirtualPortgroupInfo getDVPortgroupInfo(final VirtualMachine machine, final String networkName) {
		// Builds the host from the VM's current runtime host reference on the VM's server
		// connection.
		final HostSystem host = new HostSystem(machine.getServerConnection(), machine.getRuntime().getHost());
		final ComputeResource computeResource = (ComputeResource) host.getParent();
		final EnvironmentBrowser envBrowser = computeResource.getEnvironmentBrowser();

		DistributedVirtualPortgroupInfo dvPortgroupInfo = null;
		try {
			final ConfigTarget configTarget = envBrowser.queryConfigTarget(host);
			if (configTarget.getDistributedVirtualPortgroup() != null) {
				dvPortgroupInfo = findDVPortgroupInfo(configTarget.getDistributedVirtualPortgroup(), networkName);
			}
			return dvPortgroupInfo;
		} catch (final RemoteException e) {
			// Wraps the remote failure because this method declares no checked exceptions.
			throw new RuntimeException(e);
		}
	}

	private static DistributedVirtualPortgroupInfo findDVPortgroupInfo(final DistributedVirtualPortgroupInfo[] hostDistributedVirtualPortgroupInfo, final String portgroupName) {
		DistributedVirtualPortgroupInfo result = null;

		if (hostDistributedVirtualPortgroupInfo != null) {
			for (final DistributedVirtualPortgroupInfo portgroupInfo : hostDistributedVirtualPortgroupInfo) {
				// Portgroup names match ignoring case, and the first match ends the search.
				if (portgroupInfo.getPortgroupName().equalsIgnoreCase(portgroupName)) {
					result = portgroupInfo;
					break;
				}
			}
		}
		return result;

	}

	/**
	 * Only cards with a distributed port backing yield a name. Other backings give null, and so
	 * does an unknown key.
	 */
	public static String getPortGroupName(final VirtualEthernetCard device, final HostSystem host) throws RemoteException {
		if (device.getBacking() instanceof VirtualEthernetCardDistributedVirtualPortBackingInfo) {
			final VirtualEthernetCardDistributedVirtualPortBackingInfo info = (VirtualEthernetCardDistributedVirtualPortBackingInfo) device.getBacking();
			return getPortGroupName(info.getPort().getPortgroupKey(), host);
		}
		return null;
	}

}
