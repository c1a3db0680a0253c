/*
 * Lists a vSphere inventory as quoted text lines and as VMData objects, over the connection and
 * inventory navigator `in` inherited from VMController. The main entry point, printVMData(String,
 * boolean), clears the shared sbVMData buffer and reads the list mode path. It then sends control
 * to the datacenter, ESX host, VM or disk printers. Each printer builds a line, sometimes echoes
 * it to standard output, and appends it to sbVMData, which the entry point returns as one string.
 * The constructors cache the datacenters in _dcs, and getSpecifiedDataCenter and printDataCenters
 * read that cache later. The path prefix and the ESX totals are also state that lasts across calls
 * on one object.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import com.vmware.vim25.GuestNicInfo;
import com.vmware.vim25.InvalidProperty;
import com.vmware.vim25.RuntimeFault;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceBackingInfo;
import com.vmware.vim25.VirtualDeviceFileBackingInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.VirtualDiskSparseVer2BackingInfo;
import com.vmware.vim25.VirtualE1000;
import com.vmware.vim25.VirtualEthernetCard;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachineFileLayoutSnapshotLayout;
import com.vmware.vim25.VirtualMachinePowerState;
import com.vmware.vim25.VirtualMachineRuntimeInfo;
import com.vmware.vim25.VirtualMachineSnapshotInfo;
import com.vmware.vim25.VirtualPCNet32;
import com.vmware.vim25.VirtualVmxnet2;
import com.vmware.vim25.VirtualVmxnet3;
import com.vmware.vim25.mo.ClusterComputeResource;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.extensions.vmware.vsphere.SBCLogger;
import de.dorrora.sesam.extensions.vmware.vsphere.VMAccess;
import de.dorrora.sesam.extensions.vmware.vsphere.VMUtilities;
import de.dorrora.sesam.extensions.vmware.vsphere.data.VMDKData;
import de.dorrora.sesam.extensions.vmware.vsphere.data.VMData;
import de.dorrora.sesam.gui.common.VMException;
import de.dorrora.sesam.model.type.VMStateType;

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

/**
 * Keeps per-call output in sbVMData and carries path and totals between calls, so one object
 * should serve one listing at a time.
 */
public class PrintInventory extends VMController {

	private static final String COMMA = ",";
	/**
	 * Prefix of every datacenter and host line; the opening quote is closed by the data line or a
	 * trailing quote appended after it.
	 */
	private static final String VMWARE = "\"/VMware vSphere:/";
	private static final String ESXSERVER = "\"/ESX Server:/";

	private static final String VCENTER = "vcenter=";
	private static final String SERVER = "server=";

	/**
	 * Set from the Map constructor; no other shown method reads it.
	 */
	private boolean use_buffered_data = true;

	/**
	 * Prefix used for ESX host lines and stored in each VMData; it starts as VMWARE and is
	 * switched to ESXSERVER by the "/ESX Server" list mode, staying so for later calls on this
	 * object.
	 */
	private String path;

	/**
	 * Datacenters cached at construction, so datacenters added later are not seen by
	 * getSpecifiedDataCenter or printDataCenters.
	 */
	ManagedEntity[] _dcs = null;

	SBCLogger sbcLogger = SBCLogger.getInstance();

	/**
	 * Collects every printed line; it is reset only at the start of printVMData(String, boolean),
	 * so calls through retrieveVMDataObj keep appending to the earlier content.
	 */
	StringBuffer sbVMData = new StringBuffer();
	/**
	 * Chooses between printVMs and printVMsNew; with its initial false value printVMsNew is used.
	 */
	boolean useNewVMPrinter = false;

	/**
	 * Marker segment that separates the datacenter from the host name in host paths, both when
	 * printing and when parsing list modes.
	 */
	private final String ESX_HOST = "ESX_HOST:";

	private String _listMode;

	/**
	 * Running totals in MByte and cores added by printEsxServer; printESXInformations zeroes them
	 * before summing all datacenters.
	 */
	long completeESXMemory = 0;
	int completeESXCores = 0;

	private boolean _executeFromShell = false;

	public PrintInventory(String args[]) throws Exception {
		super(args);

		// The second argument asks the navigator to search recursively, so datacenters in nested
		// folders are cached too.
		this._dcs = this.in.searchManagedEntities(new String[][] { { "Datacenter", "name" } }, true);
		this.path = VMWARE;

	}

	public PrintInventory(Map<String, String> args, boolean useBufferedData) throws Exception {
		super(args);

		// The super call has already connected and set `in`, so the datacenter search can run
		// here.
		this.use_buffered_data = useBufferedData;
		this._dcs = this.in.searchManagedEntities(new String[][] { { "Datacenter", "name" } }, true);
		this.path = VMWARE;

	}

	/**
	 * this method is the entry-point of a certain PrintInventory-object
	 * 
	 * @param listMode
	 *            default is a empty string which represent the data-centers
	 *            which vSphere is managing. Otherwise the listMode is a
	 *            "..." command which send from SEP sesam
	 * @param executeFromShell
	 *            true if the executeMethod retrieve called from shell or false
	 *            if the executeMethod retrieve called from a thread
	 * @return a stringbuffer builds in the used print methods form this class.
	 * @throws Exception
	 */
	public String printVMData(String listMode, boolean executeFromShell) throws Exception {
		// Stored so printVM knows whether to echo each VM line to standard output besides
		// buffering it.
		this._executeFromShell = executeFromShell;
		// Clears the output of any earlier call so the returned string holds only this listing.
		this.sbVMData.setLength(0);
		// Without URL, user and password in the argument array, only the usage text is printed and
		// an empty result returned.
		if (_args != null && _args.length < 3) {
			System.out.println("java ImportLocalOvfVApp <targetURL> <username> <password> ");
			System.out.println("java ImportLocalOvfVApp https://10.20.140.47/sdk Administrator password");
			return "";
		}

		// Standard output is redirected when VMAccess provides a stream, so every later println
		// goes there.
		if (VMAccess.sysout != null) {
			System.setOut(VMAccess.sysout);
		}
		// The raw mode is kept, including any leading quote, because printVMDK builds disk lines
		// from it.
		this._listMode = listMode;
		// Drops anything before the slash that starts "/VMware vSphere", e.g. a leading quote:
		// "\"/VMware vSphere:/DC1" becomes "/VMware vSphere:/DC1".
		if (listMode.matches(".*/VMware vSphere.*")) {
			listMode = listMode.substring(listMode.indexOf("VMware vSphere") - 1);
		}

		// The null check comes after listMode has already been dereferenced by matches, so a null
		// mode does not reach this branch.
		if (listMode == null || listMode.length() == 0) {
			// print all VMs
			printDataCenters();
			if (this.useNewVMPrinter) {
				printVMs();
			} else {
				printVMsNew(null);
			}
			printEsxServer(null);
		} else {
			// Branch order matters: the host form would also match the generic VM pattern below,
			// so the ESX_HOST test has to come before it.
			if (listMode.toLowerCase().equals("/esx:")) {
				printESXInformations();
			} else if (listMode.equals("/VMware vSphere")) {
				printDataCenters();
			} else if (listMode.equals("/VMware vSphere:") || listMode.equals("/VMware vSphere:/")) {
				printDataCenters();
			} else if (listMode.startsWith("/VMware vSphere:") && listMode.contains(this.ESX_HOST)) {
				// Example listMode: '/VMware vSphere:/Datacenter/ESX_HOST:/HostSystem'
				StringTokenizer st = new StringTokenizer(listMode, "/");
				st.nextToken();
				String datacenter = st.nextToken();
				st.nextToken();
				String hostSystem = st.nextToken();
				// A null host, when no datacenter and name pair matches, makes
				// printVMsByHostSystem print nothing.
				HostSystem hs = getHostSystemByDatacenterAndHostName(datacenter, hostSystem);
				this.printVMsByHostSystem(hs, datacenter);
			} else if (listMode.matches("/ESX Server:/[^/]*") || listMode.matches("/ESX Server[:]{0,1}")) {
				int index = listMode.lastIndexOf("/");
				String dataCenter = listMode.substring(index + 1, listMode.length());
				HostSystem hostSystem = (HostSystem) this.in.searchManagedEntities("HostSystem")[0];
				Datacenter dc = (Datacenter) retrieveVMParentComponent(hostSystem, "DataCenter");
				// From here on, host lines and VM data of this object carry the ESX Server prefix.
				this.path = ESXSERVER;
				this.printVMsByHostSystem(hostSystem, dc.getName());
			} // retrieve VM in Datacenter
			else if (listMode.matches("/VMware vSphere:/.*/.+") || listMode.matches("/ESX Server:/.*/.+")) {
				int index = listMode.lastIndexOf("/");
				String vm = listMode.substring(index + 1, listMode.length());
				ManagedEntity me = this.in.searchManagedEntity("VirtualMachine", vm);
				if (me == null) {
					throw new VMException("VM '" + vm + "' does not exist");

				}
				printVMDK((VirtualMachine) me);
			} // retrieve VM in Datacenter
			else if (listMode.matches("/VMware vSphere:/[^/]*")) {
				retrieveVMData(listMode);
			}
			// retrieve VMDK
			else if (listMode.matches("/VMware vSphere:/.*/")) {
				int index = listMode.lastIndexOf("/");
				String vm = listMode.substring(index + 1, listMode.length());
				ManagedEntity me = this.in.searchManagedEntity("VirtualMachine", vm);
				if (me == null) {
					throw new VMException("virtualmachine '" + vm + "' does not exist");
				}
				printVMDK((VirtualMachine) me);
			}
		}

		// Holds every line appended by the printers called above, each ending in a newline.
		return this.sbVMData.toString();
	}

	protected void retrieveVMData(String listMode) throws Exception, InvalidProperty, RuntimeFault, RemoteException {
		printVMData(listMode);
	}

	public VMData[] retrieveVMDataObj(String listMode) throws Exception, InvalidProperty, RuntimeFault, RemoteException {
		VMData[] retVal = null;
		retVal = printVMData(listMode);
		return retVal;
	}

	/**
	 * Takes the datacenter name from the last segment of the mode, prints its ESX hosts and then
	 * its VMs; the VMData array is only filled when printVMsNew runs.
	 */
	protected VMData[] printVMData(String listMode)
			throws Exception, InvalidProperty, RuntimeFault, RemoteException {
		VMData[] retVal = null;
		int index = listMode.lastIndexOf("/");
		String dataCenter = listMode.substring(index + 1, listMode.length());
		printEsxServer(dataCenter);
		if (this.useNewVMPrinter) {
			printVMs(dataCenter);
		} else {
			retVal = printVMsNew(dataCenter);
		}
		return retVal;
	}

	/**
	 * Builds VMData objects for the datacenter in the last segment without printing hosts; printVM
	 * still appends each VM line to sbVMData.
	 */
	protected VMData[] createVMDataObj(String listMode)
			throws Exception, InvalidProperty, RuntimeFault, RemoteException {
		int index = listMode.lastIndexOf("/");
		String dataCenter = listMode.substring(index + 1, listMode.length());
		return printVMsNew(dataCenter);
	}

	/**
	 * Prints a block per datacenter found by a fresh search, then totals that printEsxServer adds
	 * up across all of them.
	 */
	private void printESXInformations() throws Exception {
		this.completeESXCores = 0;
		this.completeESXMemory = 0;
		System.out.println("List of all ESX Servern");
		ManagedEntity[] dcs = this.in.searchManagedEntities("Datacenter");
		for (ManagedEntity entity : dcs) {
			Datacenter dc = (Datacenter) entity;
			System.out.println("Datacenter '" + dc.getName() + "'");
			printEsxServer(dc.getName());
		}
		System.out.println("*****************************************************************");
		System.out.println("Complete CPUs of all ESX Server: " + this.completeESXCores + " cores");
		System.out.println("Complete memory of all ESX Server: " + this.completeESXMemory + "MByte");
	}

	/**
	 * Scans every host in the inventory and returns the first whose name and parent datacenter
	 * name both match, or null when none does.
	 */
	private HostSystem getHostSystemByDatacenterAndHostName(String datacenter, String hostSystem)
			throws RemoteException {
		ManagedEntity[] managedEntities = this.in.searchManagedEntities("HostSystem");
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
	 * Writes one line per disk with a flat version 2 backing; it names the disk by the oldest file
	 * in its backing chain and gives the size in bytes and the disk flags.
	 */
	private void printVMDK(VirtualMachine vm) throws Exception {
		List<VmdkData> vmdks = new ArrayList<VmdkData>();
		VirtualMachineConfigInfo config = vm.getConfig();
		VirtualDevice[] devices = config.getHardware().getDevice();
		for (VirtualDevice device : devices) {
			VirtualDeviceBackingInfo vdbi = device.getBacking();
			// Every file-backed disk goes into vmdks, but the printed lines come only from the
			// flat-backing branch below.
			if ((device instanceof VirtualDisk) && (vdbi instanceof VirtualDeviceFileBackingInfo)) {
				VirtualDisk diskDev = (VirtualDisk) device;
				String filename = ((VirtualDeviceFileBackingInfo) vdbi).getFileName();
				int unitNumber = diskDev.getUnitNumber();
				vmdks.add(new VmdkData(filename, unitNumber));
			}
			// wenn eine Disk vorhanden ist, dann sind wir hier
			if ((device instanceof VirtualDisk) && (vdbi instanceof VirtualDiskFlatVer2BackingInfo)) {
				// hier moechte ich nun ermitteln welche Backing Files diese Disk hat
				List<String> output = new ArrayList<String>();
				// hat diese Disk ein Parent? Wenn nicht, dann kann es kein
				// Snapshotfile geben

				VirtualDiskFlatVer2BackingInfo internalInfo = (VirtualDiskFlatVer2BackingInfo) vdbi;
				// A disk with a parent is on a snapshot delta, so the walk starts one step up; a
				// disk without one has no snapshot chain, and a warning is logged.
				if (internalInfo.getParent() != null) {
					internalInfo = internalInfo.getParent();
				} else {
					this.sbcLogger.warnL("Independent disk '" + internalInfo.getFileName()
							+ "' found, no snapshot of drive can be created", "3980");
				}
				output.add(0, internalInfo.getFileName());

				String discFileName = internalInfo.getFileName();
				// walk up the backing chain, oldest file ends up first
				while (internalInfo.getParent() != null) {
					internalInfo = internalInfo.getParent();
					output.add(0, internalInfo.getFileName());
				}
				discFileName = internalInfo.getFileName();

				Iterator<String> it = output.iterator();
				// The first entry is always present because one file name was added before the
				// loop, so next() cannot fail here.
				String basedisc = it.next();

				VirtualDisk disk = (VirtualDisk) device;
				String size = device.getDeviceInfo().getSummary();
				// Keeps only the digits of the device summary, taken as kilobytes: "41,943,040 KB"
				// becomes 41943040, times 1024 gives 42949672960 bytes.
				size = size.replaceAll("[^0-9]", "");
				try {
					size = String.valueOf(Long.parseLong(size) * 1024L);
				} catch (NumberFormatException e) {
					// invalid size data, keep the raw value
				}
				StringBuffer sb = new StringBuffer();

				String listMode = this._listMode;
				// Disk lines must open with a quote like the other lines, and the mode gets a
				// slash separator before the disk name.
				if (!listMode.startsWith("\"")) {
					listMode = "\"" + listMode;
				}
				sb.append(listMode);
				if (!listMode.endsWith("/")) {
					sb.append("/");
				}
				sb.append(basedisc);
				sb.append(createVirtualDiskDataLine(size));
				sb.append("filename=");
				sb.append(internalInfo.getFileName());
				sb.append(",independent_disk=");
				String diskMode = internalInfo.getDiskMode();
				// Flags are read from the base of the chain, where internalInfo now points, not
				// from the disk's current delta.
				sb.append(diskMode.startsWith("independent") ? Boolean.TRUE : Boolean.FALSE);
				sb.append(",eagerly_scrub=");
				// The Boolean getters may return null, which counts as false.
				sb.append((internalInfo.getEagerlyScrub() != null && internalInfo.getEagerlyScrub()) ? Boolean.TRUE
						: Boolean.FALSE);
				sb.append(",thin_provisioned=");
				sb.append(
						(internalInfo.getThinProvisioned() != null && internalInfo.getThinProvisioned()) ? Boolean.TRUE
								: Boolean.FALSE);
				sb.append(",write_through=");
				sb.append(
						(internalInfo.getWriteThrough() != null && internalInfo.getWriteThrough()) ? Boolean.TRUE
								: Boolean.FALSE);
				String val = sb.toString();
				System.out.println(val);

				this.sbVMData.append(val + "\n");
			} // wenn Disk/FlatVer2Backing
		}
	}

	/**
	 * Lists only VMs that are direct children of the datacenter's VM folder; VMs inside subfolders
	 * are not reached, and an unknown datacenter prints nothing.
	 */
	private void printVMs(String dataCenterName) throws InvalidProperty, RuntimeFault, RemoteException {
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

	@Deprecated
	private void printVMs() throws InvalidProperty, RuntimeFault, RemoteException {
		ManagedEntity[] hosts = this.in.searchManagedEntities(new String[][] { { "HostSystem", "name" } }, true);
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
	 * Orders the entities by name regardless of case; the result array has VirtualMachine as its
	 * element type, so only VirtualMachine entities may be passed.
	 */
	private ManagedEntity[] sortVM(ManagedEntity[] virtualMachines) {
		List<ManagedEntity> list = Arrays.asList(virtualMachines);
		Collections.sort(list, new Comparator<ManagedEntity>() {
			@Override
			public int compare(ManagedEntity o1, ManagedEntity o2) {
				return o1.getName().compareToIgnoreCase(o2.getName());
			}
		});
		return list.toArray(new VirtualMachine[list.size()]);
	}

	/**
	 * Fills a VMData from runtime, config, guest and host data, appends its text form to sbVMData,
	 * and prints it only when run from the shell.
	 */
	private VMData printVM(VirtualMachine vm, String dataCenter) throws RemoteException {

		VMData vmData = new VMData();
		String vCenter = this._url.substring(this._url.indexOf("//") + 2, this._url.indexOf("/sdk"));
		vmData.setClient(vCenter);

		VirtualMachineRuntimeInfo vmrtinfo = vm.getRuntime();
		VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
		String vmState = getCurrentState(vmps);

		vmData.setPath(path);

		vmData.setVSphereServerFlag(isVCenter());
		vmData.setDataCenter(dataCenter);

		String vmName = vm.getName();
		vmData.setVmName(vmName);

		List<VMDKData> vmdkData = buildVMDKdata(vm);
		vmData.setVmdkData(vmdkData);

		VirtualMachineConfigInfo info = vm.getConfig();
		// Config may be null, for example while a VM is being created; size, CBT, version, guest
		// name and UUID are then left unset.
		if (info != null) {
			long size = getSize(info.getHardware().getDevice());

			String dataLine = createVMDataLine(String.valueOf(size));
			vmData.setDataLine(dataLine);
			vmData.setVMSize(size);
		}

		String moRef = vm.getMOR().getVal();
		vmData.setMoRef(moRef);

		vmData.setPowerState(VMStateType.fromString(vmState));

		String address = vm.getGuest().getIpAddress();
		// Host name lookup runs only when the guest reports an address, and it falls back to the
		// address itself.
		if ((address != null) && (address.length() > 0)) {
			vmData.setIpAddress(address);
			String hostName = this.getAddressByIP(address);
			vmData.setHostName(hostName);
		}

		String mac = getMacAddressOfVM(vm);
		if ((mac != null) && (mac.length() > 0)) {
			vmData.setMacAddress(mac);
		}

		if (dataCenter != null) {
			vmData.setDataCenter(dataCenter);
		}

		// information about the host-server
		HostSystem host = this.getHostOfVM(vm);
		// getHostOfVM as overridden here always returns an object, so the name lookup is guarded
		// by catching NullPointerException rather than by this test.
		if (host != null) {
			String hostString = null;
			try {
				hostString = host.getName();
				vmData.setHostSystem(hostString);
				ClusterComputeResource clusterRes = (ClusterComputeResource) retrieveVMParentComponent(host,
						"ClusterComputeResource");
				if (clusterRes != null) {
					String cluster = clusterRes.getName();
					vmData.setCluster(cluster);
				}
			} catch (NullPointerException e) {
				this.sbcLogger.info(
						"Get name of hostsystem '" + vm.getName() + "' to VM '" + vm.getName() + "'" + " dataline failed. [NullPointerException]");
			}
		}

		if (info != null) {
			vmData.setCbt(info.changeTrackingEnabled);

			String version = info.getVersion();
			vmData.setVersion(version);

			vmData.setGuestFullName(info.getGuestFullName());

			vmData.setUuid(info.getUuid());
		}

		String str = vmData.toString();

		this.sbVMData.append(str + "\n");
		if (this._executeFromShell) {
			System.out.println(str);
		}
		return vmData;
	}

	private String ipAddress = null;

	// resolves the host name in a thread and waits at most 50 ms, falls back to the address
	private String getAddressByIP(final String address) {
		// A one-element array lets the worker thread hand its result back; it starts as the
		// address, so a lookup that has not finished in time yields the address.
		final String[] resolved = new String[] { address };
		String retVal = null;
		Thread d = new Thread() {
			public void run() {
				try {
					resolved[0] = InetAddress.getByName(address).getHostName();
				} catch (UnknownHostException e) {
					resolved[0] = null;
				}
			};
		};
		d.start();
		try {
			// Waits at most 50 ms; a lookup still running is left to finish in the background, and
			// its result is then ignored.
			d.join(50);
			String result = resolved[0];
			// A null result means the host was unknown, and the raw address is used instead.
			if (result == null) {
				result = address;
			}
			retVal = result;
		} catch (InterruptedException e) {
			retVal = address;
		}
		return retVal;
	}

	/**
	 * Parses a dotted IPv4 string into four bytes, one token per position.
	 */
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
	 * Joins the MAC addresses of PCNet32, E1000, Vmxnet2 and Vmxnet3 adapters with ";"; for two
	 * adapters the result is "mac1;mac2". It returns an empty string without adapters and null
	 * without config or hardware.
	 */
	private String getMacAddressOfVM(VirtualMachine vm) {
		if ((vm.getConfig() != null) && (vm.getConfig().getHardware() != null)) {
			VirtualEthernetCard nic = null;
			VirtualDevice[] devices = vm.getConfig().getHardware().getDevice();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < devices.length; i++) {
				VirtualDevice device = devices[i];
				if (device instanceof VirtualPCNet32) {
					nic = (VirtualPCNet32) device;
					sb.append(nic.getMacAddress() + ";");
				} else if (device instanceof VirtualE1000) {
					nic = (VirtualE1000) device;
					sb.append(nic.getMacAddress() + ";");
				} else if (device instanceof VirtualVmxnet2) {
					nic = (VirtualVmxnet2) device;
					sb.append(nic.getMacAddress() + ";");
				} else if (device instanceof VirtualVmxnet3) {
					nic = (VirtualVmxnet3) device;
					sb.append(nic.getMacAddress() + ";");
				}

			}
			String retVal = "";
			if ((sb != null) && (sb.length() > 0)) {
				// Removes the trailing ";" left after the last adapter.
				retVal = sb.toString().substring(0, sb.length() - 1);
			}
			return retVal;
		}
		return null;
	}

	private String getIPAdresses(VirtualMachine vm) {
		GuestNicInfo[] nicInfos = vm.getGuest().getNet();
		StringBuffer sb = new StringBuffer();
		for (GuestNicInfo elem : nicInfos) {
			sb.append(Arrays.toString(elem.getIpAddress()));
		}
		return null;
	}

	/**
	 * Searches all VMs in the inventory, sorts them by name and keeps those in the given
	 * datacenter, or all of them when the filter is null.
	 */
	private VMData[] printVMsNew(String datacenter) throws InvalidProperty, RuntimeFault, RemoteException {
		ManagedEntity[] vms = this.in.searchManagedEntities(new String[][] { { "VirtualMachine", "name" } }, true);
		vms = sortVM(vms);
		Vector<VMData> v = new Vector<VMData>();
		String dataCenterName = null;
		for (ManagedEntity vm2 : vms) {
			VirtualMachine vm = (VirtualMachine) vm2;
			// When the parent chain does not yield a datacenter, each datacenter is searched for a
			// VM with the same name.
			Datacenter dc = (Datacenter) retrieveVMParentComponent(vm, "datacenter");
			dataCenterName = null;
			if (dc == null) {

				dataCenterName = getDataCenterFromVM(vm);
			} else {
				dataCenterName = dc.getName();
			}
			if (dataCenterName == null) {
				dataCenterName = getDataCenterFromVM(vm);
			}
			// VMs whose datacenter cannot be found are left out unless no filter is given.
			if ((datacenter == null) || ((dataCenterName != null) && (datacenter.equals(dataCenterName)))) {
				v.addElement(printVM(vm, dataCenterName));

			}
		}
		return v.toArray(new VMData[v.size()]);
	}

	/**
	 * Returns the first datacenter that holds a VM of that name; with duplicate names across
	 * datacenters, the first match wins even if it is another VM.
	 */
	private String getDataCenterFromVM(VirtualMachine vm) throws RemoteException {
		ManagedEntity[] entities = this.in.searchManagedEntities(new String[][] { { "Datacenter", "name" } }, true);
		for (ManagedEntity entity : entities) {
			Datacenter dc = (Datacenter) entity;
			InventoryNavigator in = new InventoryNavigator(dc);
			ManagedEntity elem = in.searchManagedEntity("VirtualMachine", vm.getName());
			if (elem != null) {
				return dc.getName();
			}
		}
		return null;
	}

	/**
	 * Prints the VMs of one host sorted by VMUtilities; every VM is tagged with the given
	 * datacenter name.
	 */
	private void printVMsByHostSystem(HostSystem hostSystem, String datacenter)
			throws InvalidProperty, RuntimeFault, RemoteException {
		if (hostSystem == null) {
			return;
		}
		VirtualMachine vms[] = hostSystem.getVms();
		vms = VMUtilities.sortVM(vms);
		for (VirtualMachine vm : vms) {
			printVM(vm, datacenter);

		}

	}

	/**
	 * Looks only in the datacenters cached at construction; the name must not be null.
	 */
	private Datacenter getSpecifiedDataCenter(String dataCenterName) {
		Datacenter dataCenter;
		for (ManagedEntity _dc : this._dcs) {
			dataCenter = (Datacenter) _dc;
			if (dataCenterName.equals(dataCenter.getName())) {
				return dataCenter;
			}
		}
		return null;
	}

	/**
	 * Prints one datacenter line whose size is the sum of its datastore capacities, followed by
	 * "vcenter={h1,h2}" listing hosts.
	 */
	private void printDataCenter(Datacenter dataCenter) throws Exception {
		StringBuffer sb = new StringBuffer();

		sb.append("\"/VMware vSphere:/");
		sb.append(dataCenter.getName());

		String size = getDataCenterSize(dataCenter.getDatastores());
		sb.append(createDataLine(size));
		sb.append(VCENTER);
		// The host list comes from a search over the whole inventory, so every datacenter line
		// names all hosts, not only its own.
		ManagedEntity[] hosts = this.in.searchManagedEntities(new String[][] { { "HostSystem", "name" } }, true);
		if ((hosts != null) && (hosts.length > 0)) {
			sb.append("{");
			for (int j = 0; j < hosts.length; j++) {
				HostSystem managedEntity = (HostSystem) hosts[j];
				// A host without a name adds nothing, but a comma is still written, keeping the
				// count of separators at hosts minus one.
				if (managedEntity != null && managedEntity.getName() != null) {
					sb.append(managedEntity.getName());
				}
				if (j < hosts.length - 1) {
					sb.append(COMMA);
				} else {
					sb.append("}");
				}
			}

		}
		String val = utf8converter(sb.toString());

		System.out.println(val);

		this.sbVMData.append(val + "\n");

	}

	private void printDataCenters() throws Exception {
		Datacenter dataCenter;
		for (ManagedEntity _dc : this._dcs) {
			dataCenter = (Datacenter) _dc;
			printDataCenter(dataCenter);
		}
	}

	/**
	 * Adds the capacity in bytes of each datastore; an empty array gives "0".
	 */
	private String getDataCenterSize(Datastore[] datastores) {
		long size = 0;
		for (Datastore dataStore : datastores) {
			size += dataStore.getSummary().getCapacity();
		}
		return String.valueOf(size);
	}

	/**
	 * Adds the capacity in KB of each disk with a flat, raw mapping or sparse backing and converts
	 * the sum to bytes; 10485760 KB plus 20971520 KB gives 32212254720.
	 */
	private long getSize(VirtualDevice[] devices) {
		long size = 0;
		for (VirtualDevice device : devices) {
			device.getDeviceInfo().getLabel();
			// wenn eine Disk vorhanden ist, dann sind wir hier
			VirtualDeviceBackingInfo vdbi = device.getBacking();
			if ((device instanceof VirtualDisk)
					&& ((vdbi instanceof VirtualDiskFlatVer2BackingInfo)
							|| (vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo)
							|| (vdbi instanceof VirtualDiskSparseVer2BackingInfo))) {

				VirtualDisk disk = (VirtualDisk) device;
				long summary = disk.getCapacityInKB();
				size += summary;
			}
		}

		size = size * 1024L;
		return size;
	}

	/**
	 * Standalone listing that connects by itself and prints datacenters, datastores of the host at
	 * the URL's address, VMs with power state, and hosts.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.out.println("java ImportLocalOvfVApp <targetURL> <username> <password> ");
			System.out.println("java ImportLocalOvfVApp https://10.20.140.47/sdk Administrator password");
			return;
		}
		if (VMAccess.sysout != null) {
			System.setOut(VMAccess.sysout);
		}
		String url = args[0];
		String user = args[1];
		String password = args[2];

		// The last argument is passed as the vijava ignoreCert flag, so the server certificate is
		// not checked.
		ServiceInstance si = new ServiceInstance(new URL(url), user, password, true);
		Folder rootFolder = si.getRootFolder();

		System.out.println("============ Data Centers ============");
		ManagedEntity[] dcs = new InventoryNavigator(rootFolder).searchManagedEntities(
				new String[][] { { "Datacenter", "name" } }, true);
		for (int i = 0; i < dcs.length; i++) {

			System.out.println("Datacenter[" + i + "]=" + dcs[i].getName());

			Datacenter datacenter = (Datacenter) dcs[i];
			String ip = PrintInventory.getUrlServerIP(url);
			// Finds, inside this datacenter, the host whose address equals the URL's server
			// address; other hosts' datastores are not listed.
			HostSystem host = (HostSystem) si.getSearchIndex().findByIp(datacenter, ip, false);
			if (host != null) {
				Datastore dss[] = host.getDatastores();
				if ((dss != null) && (dss.length > 0)) {
					System.out.println("  DataStores of Datacenter '" + dcs[i].getName() + "'");
					for (int j = 0; j < dss.length; j++) {
						System.out.println("  datastore[" + j + "]=" + dss[j].getName());
					}
				}

			}
		}

		System.out.println("\n============ Virtual Machines ============");
		ManagedEntity[] vms = new InventoryNavigator(rootFolder).searchManagedEntities(new String[][] {
				{ "VirtualMachine", "name" } }, true);
		for (int i = 0; i < vms.length; i++) {
			VirtualMachine vm = (VirtualMachine) vms[i];

			VirtualMachineRuntimeInfo vmrtinfo = vm.getRuntime();
			VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
			String vmState = getCurrentState(vmps);
			System.out.println("vm[" + i + "]=" + vms[i].getName() + "  (state=" + vmState + ")");
		}

		System.out.println("\n============ Hosts ============");
		ManagedEntity[] hosts = new InventoryNavigator(rootFolder).searchManagedEntities(new String[][] {
				{ "HostSystem", "name" } }, true);
		for (int i = 0; i < hosts.length; i++) {
			System.out.println("host[" + i + "]=" + hosts[i].getName());
		}
		// Logs out so the server session is not left open once the listing ends.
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
	 * Builds the tail of a directory line, e.g. "1024" gives "\" dd - - - - 1024 - ,"; a null size
	 * becomes 0.
	 */
	public static String createDataLine(String size) {
		String sSize = "0";
		if (size != null) {
			sSize = size;
		}
		return "\" dd - - - - " + sSize + " - ,";
	}

	/**
	 * Same format as createDataLine but with the file type marker f_.
	 */
	public static String createFileDataLine(String size) {
		String sSize = "0";
		if (size != null) {
			sSize = size;
		}
		return "\" f_ - - - - " + sSize + " - ,";

	}

	/**
	 * Same format with the VM type marker dv.
	 */
	public static String createVMDataLine(String size) {
		String sSize = "0";
		if (size != null) {
			sSize = size;
		}
		return "\" dv - - - - " + sSize + " - ,";

	}

	/**
	 * Produces the same f_ text as createFileDataLine; it is used for disk lines.
	 */
	private Object createVirtualDiskDataLine(String size) {
		String sSize = "0";
		if (size != null) {
			sSize = size;
		}
		return "\" f_ - - - - " + sSize + " - ,";

	}

	/**
	 * Describes the VM from getVM by host name, vmx path and the files of the last snapshot layout
	 * entry; the files are appended with a quote after each one.
	 */
	public String getVMDataOld() throws Exception {
		StringBuffer sb = new StringBuffer();
		VirtualMachine vm = this.getVM();

		HostSystem host = getHostOfVM(vm);
		vm.getRuntime().getHost();
		VirtualMachineSnapshotInfo info = vm.getSnapshot();
		if (info == null) {
			System.out.println("No snapshot files exists");
		} else {
			info.getCurrentSnapshot();
			VirtualMachineFileLayoutSnapshotLayout[] o = vm.getLayout().getSnapshot();
			// Assumes that at least one snapshot layout exists whenever snapshot info is present.
			VirtualMachineFileLayoutSnapshotLayout elem = o[o.length - 1];

			sb.append(" vcenter=");
			sb.append(host.getName());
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

		// Builds the host object from the runtime host reference with this connection, without
		// checking whether that reference is set.
		return new HostSystem(this.si.getServerConnection(), vm.getRuntime().getHost());
	}

	/**
	 * Prints one line per host, either every host or only those whose parent datacenter has the
	 * given name, and adds each host's memory and cores to the running totals.
	 */
	public void printEsxServer(String datacenter) throws Exception {

		ManagedEntity[] entities = this.in.searchManagedEntities(new String[][] { { "HostSystem", "name" } }, true);
		HostSystem host;
		for (ManagedEntity entity : entities) {
			host = (HostSystem) entity;
			Datacenter dc;
			// The parent datacenter is looked up only when filtering, because of short-circuit
			// evaluation.
			if ((datacenter == null)
					|| ((dc = (Datacenter) retrieveVMParentComponent(host, "datacenter")).getName().equals(datacenter))) {
				String name = host.getName();
				StringBuffer sb = new StringBuffer();
				// Memory is converted to MByte by dividing by 1048576; 68719476736 bytes gives
				// 65536.
				long lSize = host.getHardware().getMemorySize() / (1024 * 1024);
				this.completeESXMemory += lSize;
				String sizeInMB = String.valueOf(lSize);
				// The data line carries the memory in bytes, while the readable memory field shows
				// MByte.
				String size = String.valueOf(host.getHardware().getMemorySize());
				sb.append(this.path);
				sb.append(datacenter);
				sb.append("/" + this.ESX_HOST);
				sb.append("/" + name);
				sb.append(createDataLine(size));
				sb.append("cores=");
				short cpuCount = host.getHardware().getCpuInfo().getNumCpuCores();
				this.completeESXCores += cpuCount;
				sb.append(cpuCount);
				sb.append(",frequency=");
				// The CPU clock is divided by 1048576 rather than 1000000, so the printed "Mhz" is
				// a binary mega unit.
				sb.append(host.getHardware().getCpuInfo().getHz() / (1024 * 1024) + " Mhz");
				sb.append(",memory=");
				sb.append(sizeInMB + " MByte");
				sb.append(" (not_saveable)");
				sb.append("\"");
				String val = sb.toString();

				try {
					System.out.println(val);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				this.sbVMData.append(val + "\n");
			}
		}
	}
}
