/*
 * Lists a vSphere inventory (datacenters, ESX hosts, virtual machines and their virtual disks) as
 * quoted text lines collected in sbVMData, printing most of them to standard output and returning
 * VMs as VMDto objects. printVMData(String, boolean) clears the buffer, reads a list-mode path and
 * picks a listing: an empty path lists everything, a datacenter path lists its hosts and VMs, a
 * host path lists that host's VMs, and a VM path lists its disks. The navigator `in`, the
 * connection `si` and `_url` come from VMController. The datacenter array `_dcs` is filled only by
 * the array and map constructors, and printDataCenters and getSpecifiedDataCenter read it. Host
 * memory and core totals grow with each printEsxServer call and are reset only by
 * printESXInformations.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import com.vmware.vim25.deprecated.GuestNicInfo;
import com.vmware.vim25.deprecated.InvalidProperty;
import com.vmware.vim25.deprecated.RuntimeFault;
import com.vmware.vim25.deprecated.VirtualDevice;
import com.vmware.vim25.deprecated.VirtualDeviceBackingInfo;
import com.vmware.vim25.deprecated.VirtualDeviceFileBackingInfo;
import com.vmware.vim25.deprecated.VirtualDisk;
import com.vmware.vim25.deprecated.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.deprecated.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.deprecated.VirtualDiskSparseVer2BackingInfo;
import com.vmware.vim25.deprecated.VirtualE1000;
import com.vmware.vim25.deprecated.VirtualEthernetCard;
import com.vmware.vim25.deprecated.VirtualMachineConfigInfo;
import com.vmware.vim25.deprecated.VirtualMachineFileLayoutSnapshotLayout;
import com.vmware.vim25.deprecated.VirtualMachinePowerState;
import com.vmware.vim25.deprecated.VirtualMachineRuntimeInfo;
import com.vmware.vim25.deprecated.VirtualMachineSnapshotInfo;
import com.vmware.vim25.deprecated.VirtualPCNet32;
import com.vmware.vim25.deprecated.VirtualVmxnet2;
import com.vmware.vim25.deprecated.VirtualVmxnet3;
import com.vmware.vim25.deprecated.mo.ClusterComputeResource;
import com.vmware.vim25.deprecated.mo.Datacenter;
import com.vmware.vim25.deprecated.mo.Datastore;
import com.vmware.vim25.deprecated.mo.Folder;
import com.vmware.vim25.deprecated.mo.HostSystem;
import com.vmware.vim25.deprecated.mo.InventoryNavigator;
import com.vmware.vim25.deprecated.mo.ManagedEntity;
import com.vmware.vim25.deprecated.mo.ServiceInstance;
import com.vmware.vim25.deprecated.mo.VirtualMachine;

import de.dorrora.sesam.extensions.vmware.vsphere.SBCLogger;
import de.dorrora.sesam.extensions.vmware.vsphere.SBCStrings;
import de.dorrora.sesam.extensions.vmware.vsphere.VMAccessImpl;
import de.dorrora.sesam.extensions.vmware.vsphere.VMUtilities;
import de.dorrora.sesam.restapi.service.exceptions.VMException;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.dto.VMDKDto;
import de.dorrora.sesam.model.dto.VMDataStoreDto;
import de.dorrora.sesam.model.dto.VMDto;
import de.dorrora.sesam.model.dto.VMServer;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.model.type.BackupType;
import de.dorrora.sesam.model.type.VMStateType;
import de.dorrora.sesam.security.PasswordController;

import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

@SuppressWarnings("deprecation")
public class PrintInventory extends VMController {

	private static final String COMMA = ",";
	/**
	 * Path prefix for datacenter lines: an opening quote, a slash, the backup type name and ":/",
	 * so a type string X gives "\"/X:/".
	 */
	private static final String VMWARE = "\"/" + BackupType.VM_WARE_VSPHERE.toString() + ":/";
	private static final String ESXSERVER = "\"/ESX Server:/";
	private static final String VCENTER = "vcenter=";
	private static final String SERVER = "server=";
	private boolean use_buffered_data = true;
	/**
	 * Prefix for host lines and for VMDto paths; starts as VMWARE and becomes ESXSERVER in the ESX
	 * Server list mode, staying so for later calls on the same instance.
	 */
	private String path;
	/**
	 * Every datacenter, found once at construction; stays null with the ServiceInstance
	 * constructor.
	 */
	ManagedEntity[] _dcs = null;
	SBCLogger sbcLogger = SBCLogger.getInstance();
	/**
	 * Collects every output line with a trailing newline; cleared and returned by
	 * printVMData(String, boolean).
	 */
	StringBuilder sbVMData = new StringBuilder();

	/**
	 * When true, listings use the printVMs variants instead of printVMsNew, and the
	 * VMDto-returning methods yield null.
	 */
	boolean useNewVMPrinter = false;

	/**
	 * Marker segment that printEsxServer writes into host lines and that printVMData looks for to
	 * recognise a host path.
	 */
	private final String ESX_HOST = "ESX_HOST:";
	private String _listMode;
	/**
	 * Running totals in MByte and cores, added to by printEsxServer.
	 */
	long completeESXMemory = 0;
	int completeESXCores = 0;
	/**
	 * Set per printVMData call; when true, printVM also prints each VM line.
	 */
	private boolean _executeFromShell = false;

	public PrintInventory(String[] args) throws Exception {
		super(args);
		// Recursive search for all Datacenter entities, fetching only their name property.
		_dcs = in.searchManagedEntities(new String[][] { { "Datacenter", "name" } }, true);
		path = VMWARE;

	}

	// Older forms (callers: server.impl.VMBuffer and VMGuiAccess): the server's URL and credentials
	// (VMServer.toArray), or an existing connection as gui.server.vm.PrintInventoryGui(ServiceInstance).
	public PrintInventory(VMServer vmServer) throws Exception {
		this(vmServer.toArray());
	}

	public PrintInventory(ServiceInstance si) {
		super(si);
	}

	public PrintInventory(Map<String, String> args, boolean useBufferedData) throws Exception {
		super(args);
		use_buffered_data = useBufferedData;
		_dcs = in.searchManagedEntities(new String[][] { { "Datacenter", "name" } }, true);
		path = VMWARE;
	}

	/**
	 * Clears the buffer, then reads listMode to choose the listing and returns every line it
	 * wrote.
	 */
	public String printVMData(String listMode, boolean executeFromShell) throws Exception {
		_executeFromShell = executeFromShell;
		sbVMData.setLength(0);

		// With fewer than three constructor arguments only a usage text is printed and an empty
		// string returned.
		if (_args != null && _args.length < 3) {
			System.out.println("java ImportLocalOvfVApp <targetURL> <username> <password> ");
			System.out.println("java ImportLocalOvfVApp https://10.20.140.47/sdk Administrator password");
			return "";
		}
		// Restores standard output to the stream kept in VMAccessImpl.sysout when one is set.
		if (VMAccessImpl.sysout != null) {
			System.setOut(VMAccessImpl.sysout);
		}

		_listMode = listMode;
		// Drops any text before the slash that precedes the backup type name, so "\"/B:/DC1"
		// becomes "/B:/DC1"; _listMode keeps the original for printVMDK.
		if (listMode != null && listMode.matches(".*/" + BackupType.VM_WARE_VSPHERE.toString() + ".*")) {
			listMode = listMode.substring(listMode.indexOf(BackupType.VM_WARE_VSPHERE.toString()) - 1);
		}

		// No path lists datacenters, then every VM, then every host.
		if (listMode == null || listMode.length() == 0) {
			printDataCenters();
			if (useNewVMPrinter) {
				printVMs();
			} else {
				printVMsNew(null);
			}
			printEsxServer(null);

			return sbVMData.toString();
		}

		// Case-insensitive; the header and totals go only to standard output, while the host lines
		// also reach the buffer.
		if (listMode.toLowerCase().equals("/esx:")) {
			printESXInformations();
		} else if (listMode.equals("/" + BackupType.VM_WARE_VSPHERE.toString())) {
			printDataCenters();
		}

		else if (listMode.equals("/" + BackupType.VM_WARE_VSPHERE.toString() + ":")
				|| listMode.equals("/" + BackupType.VM_WARE_VSPHERE.toString() + ":/")) {
			printDataCenters();
		} else if (listMode.startsWith("/" + BackupType.VM_WARE_VSPHERE.toString() + ":")
				&& listMode.contains(ESX_HOST)) {
			// Must stay ahead of the VM-path branch, whose pattern also matches host paths.
			// "/B:/DC1/ESX_HOST:/h1" splits into "B:", "DC1", "ESX_HOST:", "h1"; the first and
			// third are skipped.
			StringTokenizer st = new StringTokenizer(listMode, "/");
			st.nextToken();
			String datacenter = st.nextToken();
			st.nextToken();
			String hostSystem = st.nextToken();
			HostSystem hs = getHostSystemByDatacenterAndHostName(datacenter, hostSystem);
			printVMsByHostSystem(hs, datacenter);
		} else if (listMode.matches("/ESX Server:/[^/]*") || listMode.matches("/ESX Server[:]{0,1}")) {
			listMode.substring(listMode.lastIndexOf("/") + 1, listMode.length());

			// Lists the VMs of the first HostSystem the navigator returns, under its datacenter,
			// with the ESX Server prefix.
			HostSystem hostSystem = (HostSystem) in.searchManagedEntities("HostSystem")[0]; // get first found HostSystem
			Datacenter dc = (Datacenter) retrieveVMParentComponent(hostSystem, "DataCenter");
			path = ESXSERVER;
			printVMsByHostSystem(hostSystem, dc.getName());
		} else if (listMode.matches("/" + BackupType.VM_WARE_VSPHERE.toString() + ":/.*/.+")
				|| listMode.matches("/" + BackupType.ESX_SERVER.toString() + ":/.*/.+")) {
			// The last path segment is the VM name, so "/B:/DC1/vm1" looks up "vm1" anywhere in
			// the inventory; an unknown name throws VMException.
			int index = listMode.lastIndexOf("/");
			String vm = listMode.substring(index + 1, listMode.length());
			ManagedEntity me = in.searchManagedEntity("VirtualMachine", vm);
			if (me == null) {
				throw new VMException("VM '" + vm + "' does not exist");
			}
			printVMDK((VirtualMachine) me);
		} else if (listMode.matches("/" + BackupType.VM_WARE_VSPHERE.toString() + ":/[^/]*")) {
			// A single segment after the prefix is a datacenter name, as in "/B:/DC1".
			retrieveVMData(listMode);
		} else if (listMode.matches("/" + BackupType.VM_WARE_VSPHERE.toString() + ":/.*/")) {
			// Searches for the slash before the trailing one, so "/B:/DC1/vm1/" yields "vm1".
			int index = listMode.lastIndexOf("/", listMode.length() - 2);
			String vm = listMode.substring(index + 1, listMode.length() - 1);
			ManagedEntity me = in.searchManagedEntity("VirtualMachine", vm);
			if (me == null) {
				throw new VMException("virtualmachine '" + vm + "' does not exist");
			}
			VirtualMachine virtualMachine = (VirtualMachine) me;
			printVMDK(virtualMachine);
		}
		return sbVMData.toString();
	}

	protected void retrieveVMData(String listMode)
			throws Exception, InvalidProperty, RuntimeFault, RemoteException {
		// Same output as printVMData(String); the returned array is discarded.
		printVMData(listMode);

	}

	/**
	 * Returns the VMs of the path's datacenter, or null when useNewVMPrinter is set; it does not
	 * clear the buffer.
	 */
	public VMDto[] retrieveVMDataObj(String listMode)
			throws Exception, InvalidProperty, RuntimeFault, RemoteException {
		VMDto[] retVal = null;
		retVal = printVMData(listMode);

		return retVal;
	}

	protected VMDto[] printVMData(String listMode)
			throws Exception, InvalidProperty, RuntimeFault, RemoteException {
		VMDto[] retVal = null;
		// The last path segment is the datacenter name: "/B:/DC1" gives "DC1". Host lines are
		// written before the VM lines.
		int index = listMode.lastIndexOf("/");
		String dataCenter = listMode.substring(index + 1, listMode.length());
		printEsxServer(dataCenter);
		if (useNewVMPrinter) {
			printVMs(dataCenter);
		} else {
			retVal = printVMsNew(dataCenter);
		}
		return retVal;
	}

	protected VMDto[] createVMDataObj(String listMode)
			throws Exception, InvalidProperty, RuntimeFault, RemoteException {
		// Like printVMData(String) but without host lines.
		int index = listMode.lastIndexOf("/");
		String dataCenter = listMode.substring(index + 1, listMode.length());
		return printVMsNew(dataCenter);
	}

	private void printESXInformations() throws Exception {
		// Reset so the printed totals cover only this run.
		completeESXCores = 0;
		completeESXMemory = 0;
		System.out.println("List of all ESX Servern");
		// Each datacenter's hosts are printed in turn, so the totals cover all hosts that have a
		// datacenter.
		ManagedEntity[] dcs = in.searchManagedEntities("Datacenter");
		for (ManagedEntity entity : dcs) {
			Datacenter dc = (Datacenter) entity;
			System.out.println("Datacenter '" + dc.getName() + "'");
			printEsxServer(dc.getName());
		}
		System.out.println("*****************************************************************");
		System.out.println("Complete CPUs of all ESX Server: " + completeESXCores + " cores");
		System.out.println("Complete memory of all ESX Server: " + completeESXMemory + "MByte");
	}

	/**
	 * Both the host name and its datacenter's name must match exactly; returns null when none
	 * does, and printVMsByHostSystem then prints nothing.
	 */
	private HostSystem getHostSystemByDatacenterAndHostName(String datacenter, String hostSystem)
			throws RemoteException {
		ManagedEntity[] managedEntities = in.searchManagedEntities("HostSystem");
		for (ManagedEntity entity : managedEntities) {
			HostSystem hs = (HostSystem) entity;
			Datacenter dc = (Datacenter) retrieveVMParentComponent(hs, "datacenter");
			if (hs.getName().equals(hostSystem) && dc.getName().equals(datacenter)) {
				return hs;
			}
		}
		return null;
	}

	/**
	 * Writes one line per VirtualDisk whose backing is a flat ver2 file, describing the base disk
	 * at the root of its parent chain.
	 */
	private void printVMDK(VirtualMachine vm) throws Exception {
		List<VmdkData> vmdks = new ArrayList<VmdkData>();
		VirtualMachineConfigInfo config = vm.getConfig();
		VirtualDevice[] devices = config.getHardware().getDevice();
		for (VirtualDevice device : devices) {
			VirtualDeviceBackingInfo vdbi = device.getBacking();
			if (device instanceof VirtualDisk && vdbi instanceof VirtualDeviceFileBackingInfo) {
				VirtualDisk diskDev = (VirtualDisk) device;
				String filename = ((VirtualDeviceFileBackingInfo) vdbi).getFileName();
				int unitNumber = diskDev.getUnitNumber();

				vmdks.add(new VmdkData(filename, unitNumber));
			}
			if (device instanceof VirtualDisk && vdbi instanceof VirtualDiskFlatVer2BackingInfo) {
				List<String> output = new ArrayList<String>();
				VirtualDiskFlatVer2BackingInfo internalInfo = (VirtualDiskFlatVer2BackingInfo) vdbi;
				// Steps to the parent if there is one; otherwise logs warning 2971 with the file
				// name.
				if (internalInfo.getParent() != null) {
					internalInfo = internalInfo.getParent();
				} else {
					String msg = String.format(SBCStrings.getString("2971"), internalInfo.getFileName());
					sbcLogger.warnL(String.format(SBCStrings.getString("2971"), msg), "2971");
				}
				// Each file is put in front, so after the loop the list starts with the root file
				// and internalInfo is the root backing.
				output.add(0, internalInfo.getFileName());
				String replica = internalInfo.getFileName();
				while (internalInfo.getParent() != null) {
					internalInfo = internalInfo.getParent();

					output.add(0, internalInfo.getFileName());
				}
				replica = internalInfo.getFileName();

				String basedisc = null;
				// Takes the first list element, which is the root disk's file name.
				for (Iterator<String> it = output.iterator(); it.hasNext();) {
					basedisc = it.next();
					break;
				}
				VirtualDisk disk = (VirtualDisk) device;
				// Keeps only the digits of the device summary and multiplies by 1024, so "2,048
				// KB" gives 2097152; if parsing fails the digit string is used unchanged.
				String size = device.getDeviceInfo().getSummary();
				size = size.replaceAll("[^0-9]", "");
				try {
					size = String.valueOf(Long.parseLong(size) * 1024L);
				} catch (NumberFormatException e) {
				}
				StringBuilder sb = new StringBuilder();
				// Built from the caller's original path, given a leading quote and a trailing
				// slash before the base disk name is appended.
				String listMode = _listMode;
				if (!listMode.startsWith("\"")) {
					listMode = new StringBuilder("\"").append(listMode).toString();
				}
				sb.append(listMode);
				if (!listMode.endsWith("/")) {
					sb.append("/");
				}
				sb.append(basedisc);
				sb.append(createVirtualDiskDataLine(size));
				sb.append("filename=");
				sb.append(internalInfo.getFileName());
				sb.append(COMMA + "independent_disk=");
				String diskMode = internalInfo.getDiskMode();
				// Independent when the disk mode starts with "independent".
				sb.append(diskMode.startsWith("independent") ? Boolean.TRUE : Boolean.FALSE);
				sb.append(COMMA + "eagerly_scrub=");
				// A null flag counts as false, and so do the two flags that follow.
				sb.append((internalInfo.getEagerlyScrub() == null || !internalInfo.getEagerlyScrub()) ? Boolean.FALSE
						: Boolean.TRUE);
				sb.append(COMMA + "thin_provisioned=");
				sb.append(
						(internalInfo.getThinProvisioned() == null || !internalInfo.getThinProvisioned()) ? Boolean.FALSE
								: Boolean.TRUE);
				sb.append(COMMA + "write_through=");
				sb.append((internalInfo.getWriteThrough() == null || !internalInfo.getWriteThrough()) ? Boolean.FALSE
						: Boolean.TRUE);

				String val = sb.toString();
				System.out.println(val);
				sbVMData.append(new StringBuilder().append(val).append("\n").toString());
			}
		}

	}

	/**
	 * Lists only VMs that sit directly in the datacenter's VM folder; VMs in subfolders are not
	 * reached. An unknown datacenter name prints nothing.
	 */
	private void printVMs(String dataCenterName) throws InvalidProperty, RuntimeFault, RemoteException, VMException {

		// List of vm
		Datacenter center = getSpecifiedDataCenter(dataCenterName);
		if (center == null) {
			return;
		}
		Folder f = center.getVmFolder();
		ManagedEntity[] managedEntities = f.getChildEntity();

		for (ManagedEntity me : managedEntities) {
			if (me instanceof VirtualMachine) {
				VirtualMachine vm = (VirtualMachine) me;
				printVM(vm, dataCenterName);
			}
		}
	}

	/**
	 * Walks every host and prints its VMs sorted by name, with no datacenter set.
	 */
	@Deprecated
	private void printVMs() throws InvalidProperty, RuntimeFault, RemoteException, VMException {

		// List of vm
		ManagedEntity[] hosts = in.searchManagedEntities(new String[][] { { "HostSystem", "name" } }, true);
		for (ManagedEntity me : hosts) {
			HostSystem hostSystem = (HostSystem) me;
			VirtualMachine[] virtualMachines = hostSystem.getVms();
			virtualMachines = VMUtilities.sortVM(virtualMachines);
			for (VirtualMachine vm : virtualMachines) {
				printVM(vm, null);
			}
		}
	}

	/**
	 * Sorts case-insensitively by name through the Arrays.asList view, which reorders the passed
	 * array itself; every element must be a VirtualMachine for the final array copy.
	 */
	private ManagedEntity[] sortVM(ManagedEntity[] virtualMachines) {

		List<ManagedEntity> list = Arrays.asList(virtualMachines);
		Collections.sort(list, new Comparator<ManagedEntity>() {

			@Override
			public int compare(ManagedEntity o1, ManagedEntity o2) {
				return o1.getName().compareToIgnoreCase(o2.getName());
			}
		});

		return (VirtualMachine[]) list.toArray(new VirtualMachine[list.size()]);
	}

	/**
	 * Fills a VMDto with server, path, power state, disks, size, network, host and config data,
	 * appends its text form to the buffer and returns it.
	 */
	private VMDto printVM(VirtualMachine vm, String dataCenter) throws RemoteException, VMException {

		VMDto vmData = new VMDto();

		// The server name is the URL text between the first "//" and "/sdk"; both must be present
		// or substring throws.
		String vCenter = _url.substring(_url.indexOf("//") + 2, _url.indexOf("/sdk"));
		vmData.setServerName(vCenter);

		VirtualMachineRuntimeInfo vmrtinfo = vm.getRuntime();
		VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
		String vmState = getCurrentState(vmps);
		vmData.setPath(path);
		vmData.setIsVCenter(isVCenter());
		vmData.setDataCenter(dataCenter);
		String vmName = vm.getName();

		vmData.setName(vmName);
		List<VMDKDto> vmdkData = buildVMDKdata(vm);
		vmData.setVmdkData(vmdkData);

		VirtualMachineConfigInfo info = vm.getConfig();
		if (info != null) {
			// Sum of disk capacities in bytes, from getSize.
			long size = getSize(info.getHardware().getDevice());
			vmData.setSize(size);
		}
		String moRef = vm.getMOR().getVal();
		vmData.setMoRef(moRef);

		vmData.setPowerState(VMStateType.fromString(vmState));

		// The reported guest IP is resolved to a host name only when non-empty.
		String address = vm.getGuest().getIpAddress();
		if (address != null && address.length() > 0) {
			vmData.setIpAddress(address);
			String hostName = getAddressByIP(address);
			vmData.setHostName(hostName);
		}

		String mac = getMacAddressOfVM(vm);
		if (mac != null && mac.length() > 0) {
			vmData.setMacAddress(mac);
		}

		if (dataCenter != null) {
			vmData.setDataCenter(dataCenter);
		}

		// A NullPointerException while reading host details is logged, and the VM is still listed
		// without the remaining host fields.
		HostSystem host = getHostOfVM(vm);
		if (host != null) {
			String hostString = null;
			String hostVersion = null;
			try {
				hostString = host.getName();
				// The host version is set only when config and product info exist.
				if (host.getConfig() != null && host.getConfig().getProduct() != null) {
					hostVersion = host.getConfig().getProduct().getFullName();
				}
				vmData.setHostSystem(hostString);
				vmData.setHostVersion(hostVersion);
				// The cluster is set only when the host has a ClusterComputeResource parent.
				ClusterComputeResource clusterRes = (ClusterComputeResource) retrieveVMParentComponent(host,
						"ClusterComputeResource");
				if (clusterRes != null) {
					String cluster = clusterRes.getName();
					vmData.setCluster(cluster);
				}
			} catch (NullPointerException e) {
				sbcLogger.info("Get name of hostsystem '" + vm.getName() + "' to VM '" + vm.getName() + "' dataline failed. [NullPointerException]");
			}
		}

		if (info != null) {
			// Tracking flag, version, guest name and UUID are set only when the config is present.
			vmData.setChangeBlockTracking(info.changeTrackingEnabled);
			String version = info.getVersion();
			vmData.setVersion(version);
			vmData.setGuestFullName(info.getGuestFullName());
			vmData.setUuid(info.getUuid());
		}
		// Always added to the buffer; printed only for shell runs.
		String str = vmData.toString();
		sbVMData.append(new StringBuilder().append(str).append("\n").toString());
		if (_executeFromShell) {
			System.out.println(str);
		}

		return vmData;
	}

	private String ipAddress = null;

	/**
	 * Reverse lookup on a separate thread, waiting at most 50 ms. If the thread hasn't finished,
	 * lookup[0] still holds the input, so the IP comes back; an unknown host sets null, which also
	 * falls back to the IP. A late result from the thread no longer changes the return value.
	 */
	private String getAddressByIP(String address) {

		final String[] lookup = new String[] { address };
		String retVal = null;
		Thread lookupThread = new Thread() {

			@Override
			public void run() {
				try {
					lookup[0] = InetAddress.getByName(lookup[0]).getHostName();
				} catch (UnknownHostException e) {
					lookup[0] = null;
				}

			}

		};

		lookupThread.start();

		try {
			lookupThread.join(50);
			String resolved = lookup[0];
			if (resolved == null) {
				resolved = address;
			}
			retVal = resolved;
		} catch (InterruptedException e) {
			retVal = address;

		}

		return retVal;
	}

	private byte[] convertIPtoBytes(String address) {

		byte[] retVal = new byte[4];
		StringTokenizer st = new StringTokenizer(address, ".");
		int pos = 0;
		while (st.hasMoreTokens()) {
			String e = st.nextToken();
			byte b = Byte.parseByte(e);
			retVal[pos] = b;
			pos++;
		}

		return retVal;
	}

	/**
	 * Joins the MACs of PCNet32, E1000, Vmxnet2 and Vmxnet3 cards with ";" and drops the last one,
	 * so two cards give "a;b". Gives "" with no such card and null when config or hardware is
	 * missing.
	 */
	private String getMacAddressOfVM(VirtualMachine vm) throws InvalidProperty, RuntimeFault, RemoteException, VMException {
		if (vm.getConfig() != null && vm.getConfig().getHardware() != null) {
			VirtualEthernetCard nic = null;
			VirtualDevice[] devices = vm.getConfig().getHardware().getDevice();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < devices.length; i++) {
				VirtualDevice device = devices[i];
				if (device instanceof VirtualPCNet32) {
					nic = (VirtualPCNet32) device;
					sb.append(((VirtualPCNet32) nic).getMacAddress() + ";");
				} else if (device instanceof VirtualE1000) {
					nic = (VirtualE1000) device;
					sb.append(((VirtualE1000) nic).getMacAddress() + ";");
				} else if (device instanceof VirtualVmxnet2) {
					nic = (VirtualVmxnet2) device;
					sb.append(((VirtualVmxnet2) nic).getMacAddress() + ";");
				} else if (device instanceof VirtualVmxnet3) {
					nic = (VirtualVmxnet3) device;
					sb.append(((VirtualVmxnet3) nic).getMacAddress() + ";");
				}
			}
			String retVal = "";
			if (sb != null && sb.length() > 0){
				retVal = sb.toString().substring(0, sb.length() - 1);
			}
			return retVal;
		} else {
			return null;
		}

	}

	private String getIPAdresses(VirtualMachine vm) {
		GuestNicInfo[] nicInfos = vm.getGuest().getNet();
		StringBuilder sb = new StringBuilder();
		for (GuestNicInfo elem : nicInfos) {
			sb.append(Arrays.toString(elem.getIpAddress()));
		}
		return null;
	}

	/**
	 * Searches every VM in the inventory, sorts by name, works out each VM's datacenter and prints
	 * those matching the filter; a null filter prints all.
	 */
	public VMDto[] printVMsNew(String datacenter)
			throws InvalidProperty, RuntimeFault, RemoteException, VMException {
		ManagedEntity[] vms = in.searchManagedEntities(new String[][] { { "VirtualMachine", "name" } }, true);
		vms = sortVM(vms);
		Vector<VMDto> v = new Vector<VMDto>();
		for (ManagedEntity managedVm : vms) {
			VirtualMachine vm = (VirtualMachine) managedVm;
			// When the parent lookup finds no datacenter, the first datacenter holding a VM of the
			// same name is used.
			Datacenter dc = (Datacenter) retrieveVMParentComponent(vm, "datacenter");
			String dataCenterName = null;
			if (dc == null) {
				dataCenterName = getDataCenterFromVM(vm);
			} else {
				dataCenterName = dc.getName();
			}

			if (dataCenterName == null) {
				dataCenterName = getDataCenterFromVM(vm);
			}
			// A VM whose datacenter stays unknown is listed only without a filter.
			if (datacenter == null || (dataCenterName != null && datacenter.equals(dataCenterName))) {
				v.addElement(printVM(vm, dataCenterName));
			}

		}
		return (VMDto[]) v.toArray(new VMDto[v.size()]);
	}

	// Moved from the 001 copy of gui.server.VMGuiAccess (caller: server.impl.VMBuffer, which catches a lost
	// connection as ConnectionException): the names of all datacenters.
	public Vector<String> getDataCenter() throws RemoteException, ConnectionException {
		ManagedEntity[] p_dcs = null;
		// A fresh search rather than _dcs, so this also works after the ServiceInstance
		// constructor.
		p_dcs = in.searchManagedEntities(new String[][] { { "Datacenter", "name" } }, true);

		Vector<String> vRet = new Vector<String>();
		for (ManagedEntity p_dc : p_dcs) {
			Datacenter dc = (Datacenter) p_dc;
			vRet.addElement(dc.getName());
		}

		return vRet;
	}

	// Written from the caller server.impl.VMBuffer: the full product name of the server, its lost connection
	// (as getSI tests it) and the server name.
	public String getFullName() {
		return getAboutInfo().getFullName();
	}

	public boolean checkSINotConnected() {
		// True when there is no server connection, or the connection has no service instance.
		return si.getServerConnection() == null || si.getServerConnection().getServiceInstance() == null;
	}

	public String getServer() {
		return _server;
	}

	// Moved from gui.server.VMGuiAccess (caller: restapi.service.impl.VMServiceImpl): the server's version, the host
	// systems of a datacenter and the datastores of a host system (all of them where no host system has that name),
	// as VMDataStoreDto; the VM data with an unset shell flag
	public String getApiVersion() {
		return getAboutInfo().getVersion();
	}

	/**
	 * Keeps hosts whose datacenter parent has exactly the given name.
	 */
	public List<String> getHostSystems(String datacenter) throws RemoteException {
		List<String> vRet = new ArrayList<>();
		for (ManagedEntity host : in.searchManagedEntities(new String[][] { { "HostSystem", "name" }, }, true)) {
			if (retrieveVMParentComponent(host, "DataCenter").getName().equals(datacenter)) {
				vRet.add(host.getName());
			}
		}
		return vRet;
	}

	public List<VMDataStoreDto> getDataStores(String hostsystem, boolean hideReadOnlyDS) throws RemoteException {
		List<VMDataStoreDto> lRet = new ArrayList<>();
		HostSystem host = (HostSystem) in.searchManagedEntity("HostSystem", hostsystem);
		// Falls back to every datastore in the inventory when no host has that name; null stores
		// give an empty list.
		ManagedEntity[] stores = host != null ? host.getDatastores() : in.searchManagedEntities("Datastore");
		for (ManagedEntity entity : stores != null ? stores : new ManagedEntity[0]) {
			Datastore store = (Datastore) entity;
			// With hideReadOnlyDS, any datastore mounted readOnly on at least one host is left
			// out; only the name is copied into the DTO.
			if (!hideReadOnlyDS || Arrays.stream(store.getHost())
					.noneMatch(mount -> "readOnly".equals(mount.getMountInfo().getAccessMode()))) {
				VMDataStoreDto dto = new VMDataStoreDto();
				dto.setName(store.getName());
				lRet.add(dto);
			}
		}
		return lRet;
	}

	public String printVMData(String listMode, Boolean executeFromShell) throws Exception {
		// A null flag counts as false.
		return printVMData(listMode, Boolean.TRUE.equals(executeFromShell));
	}

	/**
	 * Checks each datacenter in search order for a VM with the same name and returns the first
	 * match, or null.
	 */
	private String getDataCenterFromVM(VirtualMachine vm) throws RemoteException {
		ManagedEntity[] entities = in.searchManagedEntities(new String[][] { { "Datacenter", "name" } }, true);
		for (ManagedEntity entity : entities) {
			Datacenter dc = (Datacenter) entity;
			// This local navigator, rooted at the datacenter, hides the field `in`.
			InventoryNavigator in = new InventoryNavigator(dc);
			ManagedEntity elem = in.searchManagedEntity("VirtualMachine", vm.getName());
			if (elem != null) {
				return dc.getName();
			}
		}
		return null;
	}

	/**
	 * The second argument is the datacenter name given to each VMDto; a null host prints nothing.
	 */
	private void printVMsByHostSystem(HostSystem hostSystem, String path)
			throws InvalidProperty, RuntimeFault, RemoteException, VMException {
		if (hostSystem == null) {
			return;
		}
		VirtualMachine[] vms = hostSystem.getVms();
		vms = VMUtilities.sortVM(vms);
		for (VirtualMachine vm : vms) {
			printVM(vm, path);
		}
	}

	/**
	 * Exact name match within _dcs; returns null when none matches.
	 */
	private Datacenter getSpecifiedDataCenter(String dataCenterName) {

		for (ManagedEntity _dc : _dcs) {
			Datacenter dataCenter = (Datacenter) _dc;
			if (dataCenterName.equals(dataCenter.getName())) {
				return dataCenter;
			}
		}
		return null;
	}

	/**
	 * Writes the VMWARE prefix, the datacenter name, a "dd" data line holding the summed datastore
	 * capacity, and "vcenter={h1,h2}".
	 */
	private void printDataCenter(Datacenter dataCenter) throws Exception {

		StringBuilder sb = new StringBuilder();
		sb.append(VMWARE);
		sb.append(dataCenter.getName());

		String size = getDataCenterSize(dataCenter.getDatastores());
		sb.append(PrintInventory.createDataLine(size));
		sb.append(VCENTER);
		// Every host the navigator finds is listed, whatever its datacenter; a null-named host
		// leaves an empty slot between commas.
		ManagedEntity[] hosts = in
				.searchManagedEntities(new String[][] { { "HostSystem", "name" } }, true);
		if (hosts != null && hosts.length > 0) {
			sb.append("{");
			for (int j = 0; j < hosts.length; j++) {
				HostSystem managedEntity = (HostSystem) hosts[j];
				if (managedEntity != null) {
					if (managedEntity.getName() != null) {
						sb.append(managedEntity.getName());
					}
				}
				if (j < hosts.length - 1) {
					sb.append(COMMA);
				} else {
					sb.append("}");
				}
			}
		}

		String val = PasswordController.utf8converter(sb.toString());
		System.out.println(val);
		sbVMData.append(new StringBuilder().append(val).append("\n").toString());
	}

	private void printDataCenters() throws Exception {

		for (ManagedEntity _dc : _dcs) {
			Datacenter dataCenter = (Datacenter) _dc;
			printDataCenter(dataCenter);
		}
	}

	/**
	 * Adds the datastore capacities, giving "0" for an empty array.
	 */
	private String getDataCenterSize(Datastore[] datastores) {

		long size = 0;
		for (Datastore dataStore : datastores) {
			size += dataStore.getSummary().getCapacity();
		}
		return String.valueOf(size);
	}

	/**
	 * Sums capacityInKB of disks with flat ver2, raw-mapping ver1 or sparse ver2 backings and
	 * converts to bytes: two disks of 1048576 KB give 2147483648. Other backings are not counted.
	 */
	private long getSize(VirtualDevice[] devices) {

		long size = 0;
		for (VirtualDevice device : devices) {
			device.getDeviceInfo().getLabel();
			VirtualDeviceBackingInfo vdbi = device.getBacking();
			if (device instanceof VirtualDisk && (vdbi instanceof VirtualDiskFlatVer2BackingInfo
					|| vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo
					|| vdbi instanceof VirtualDiskSparseVer2BackingInfo)) {
				long capacityInKB = ((VirtualDisk) device).getCapacityInKB();
				size += capacityInKB;
			}
		}
		size *= 1024L;
		return size;
	}

	/**
	 * Command-line listing: needs URL, user and password, prints datacenters, VMs with state, and
	 * hosts, then logs out.
	 */
	public static void main(String[] args) throws Exception {

		if (args.length < 3) {
			System.out.println("java ImportLocalOvfVApp <targetURL> <username> <password> ");
			System.out.println("java ImportLocalOvfVApp https://10.20.140.47/sdk Administrator password");
			return;
		}
		if (VMAccessImpl.sysout != null) {
			System.setOut(VMAccessImpl.sysout);
		}
		String url = args[0];
		String user = args[1];
		String password = args[2];

		ServiceInstance si = new ServiceInstance(new URL(url), user, password, true);
		Folder rootFolder = si.getRootFolder();
		System.out.println("============ Data Centers ============");
		ManagedEntity[] dcs = new InventoryNavigator(rootFolder)
				.searchManagedEntities(new String[][] { { "Datacenter", "name" } }, true);
		for (int i = 0; i < dcs.length; i++) {
			System.out.println("Datacenter[" + i + "]=" + dcs[i].getName());
			Datacenter datacenter = (Datacenter) dcs[i];
			// The URL's host is resolved to an IP and looked up as a host in each datacenter;
			// datastores print only when the connected address is itself one of its hosts.
			String ip = getUrlServerIP(url);
			HostSystem host = (HostSystem) si.getSearchIndex().findByIp(datacenter, ip, false);
			if (host != null) {
				Datastore[] dss = host.getDatastores();
				if (dss != null && dss.length > 0) {
					System.out.println("  DataStores of Datacenter '" + dcs[i].getName() + "'");
					for (int j = 0; j < dss.length; j++) {
						System.out.println("  datastore[" + j + "]=" + dss[j].getName());
					}
				}
			}
		}
		System.out.println("\n============ Virtual Machines ============");
		ManagedEntity[] vms = new InventoryNavigator(rootFolder)
				.searchManagedEntities(new String[][] { { "VirtualMachine", "name" } }, true);
		for (int i = 0; i < vms.length; i++) {
			VirtualMachine vm = (VirtualMachine) vms[i];
			VirtualMachineRuntimeInfo vmrtinfo = vm.getRuntime();
			VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
			String vmState = getCurrentState(vmps);
			System.out.println("vm[" + i + "]=" + vms[i].getName() + "  (state=" + vmState + ")");
		}
		System.out.println("\n============ Hosts ============");
		ManagedEntity[] hosts = new InventoryNavigator(rootFolder)
				.searchManagedEntities(new String[][] { { "HostSystem", "name" } }, true);
		for (int i = 0; i < hosts.length; i++) {
			System.out.println("host[" + i + "]=" + hosts[i].getName());
		}
		si.getServerConnection().logout();
	}

	private static String getUrlServerIP(String url) throws Exception {

		StringTokenizer st = new StringTokenizer(url, "/");
		st.nextToken();
		String host = st.nextToken();
		return InetAddress.getByName(host).getHostAddress();
	}

	public static void printVMServerInfos(ServiceInstance si) {
	}

	/**
	 * Closes the quoted path and adds the "dd" fields with the size, "0" when null: "1024" gives
	 * "\" dd - - - - 1024 - ,".
	 */
	public static String createDataLine(String size) {
		String sSize = "0";
		if (size != null) {
			sSize = size;
		}
		return "\" dd - - - - " + sSize + " - " + COMMA;
	}

	/**
	 * Same layout with type "f_".
	 */
	public static String createFileDataLine(String size) {
		String sSize = "0";
		if (size != null) {
			sSize = size;
		}
		return "\" f_ - - - - " + sSize + " - " + COMMA;
	}

	/**
	 * Same layout with type "dv".
	 */
	public static String createVMDataLine(String size) {
		String sSize = "0";
		if (size != null) {
			sSize = size;
		}
		return "\" dv - - - - " + sSize + " - " + COMMA;
	}

	/**
	 * The "f_" line used for disk rows in printVMDK.
	 */
	private Object createVirtualDiskDataLine(String size) {

		String sSize = "0";
		if (size != null) {
			sSize = size;
		}
		return "\" f_ - - - - " + sSize + " - " + COMMA;
	}

	/**
	 * For getVM(), adds " vcenter=" with the host name, " vmx=" with the VMX path, and each file
	 * of the last snapshot layout followed by a quote; without snapshots it prints a notice and
	 * returns "".
	 */
	public String getVMDataOld() throws Exception {

		StringBuilder sb = new StringBuilder();
		VirtualMachine vm = getVM();
		HostSystem hostSystem = getHostOfVM(vm);
		vm.getRuntime().getHost();
		VirtualMachineSnapshotInfo info = vm.getSnapshot();
		if (info == null) {
			System.out.println("No snapshot files exists");
		} else {
			info.getCurrentSnapshot();
			VirtualMachineFileLayoutSnapshotLayout[] snapshotLayouts = vm.getLayout().getSnapshot();
			VirtualMachineFileLayoutSnapshotLayout elem = snapshotLayouts[snapshotLayouts.length - 1];
			sb.append(" vcenter=");
			sb.append(hostSystem.getName());
			sb.append(" vmx=");
			String vmPathName = vm.getConfig().getFiles().getVmPathName();
			sb.append(vmPathName);
			for (int i = 0; i < elem.getSnapshotFile().length; i++) {
				sb.append(elem.getSnapshotFile()[i]);
				sb.append("\"");
			}
		}

		return sb.toString();
	}

	@Override
	public HostSystem getHostOfVM(VirtualMachine vm) {
		// Wraps the VM's runtime host reference in a HostSystem on the current connection.
		return new HostSystem(si.getServerConnection(), vm.getRuntime().getHost());

	}

	/**
	 * Writes one line per host, all hosts for a null datacenter or only that datacenter's hosts
	 * otherwise, in the form path + "DC1/ESX_HOST:/h1" + data line + "cores=…,frequency=…,memory=…
	 * (not_saveable)".
	 */
	public void printEsxServer(String datacenter) throws Exception {

		ManagedEntity[] entities = in
				.searchManagedEntities(new String[][] { { "HostSystem", "name" } }, true);

		for (ManagedEntity entity : entities) {
			HostSystem host = (HostSystem) entity;
			Datacenter dc = null;
			// The datacenter lookup runs only when a filter is given.
			if (datacenter == null || (dc = (Datacenter) retrieveVMParentComponent(host, "datacenter")).getName().equals(datacenter)) {
				String name = host.getName();
				StringBuilder sb = new StringBuilder();
				// Integer division truncates: 68719476736 bytes gives 65536 MByte, which is added
				// to the running total.
				long lSize = (host.getHardware().getMemorySize() / (1024 * 1024));
				completeESXMemory += lSize;
				String sizeInMB = String.valueOf(lSize);
				String size = String.valueOf(host.getHardware().getMemorySize());
				sb.append(path);
				sb.append((datacenter != null ? datacenter : retrieveVMParentComponent(host, "datacenter").getName()) + "/" + ESX_HOST + "/");
				sb.append(name);
				sb.append(PrintInventory.createDataLine(size));
				sb.append("cores=");
				short cpuCount = host.getHardware().getCpuInfo().getNumCpuCores();
				completeESXCores += cpuCount;
				sb.append(cpuCount);
				sb.append(COMMA + "frequency=");
				// Hz divided by 1048576, so 2400000000 Hz is shown as 2288 Mhz.
				sb.append((host.getHardware().getCpuInfo().getHz() / (1024 * 1024)) + " Mhz");
				sb.append(COMMA + "memory=");
				sb.append(sizeInMB + " MByte");
				sb.append(" (not_saveable)");
				sb.append("\"");

				String val = sb.toString();
				try {
					System.out.println(val);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				sbVMData.append(
						new StringBuilder().append(val).append("\n")
								.toString());
			}
		}

	}
}
