/*
 * Builds text listings of a vSphere inventory (datacenters, ESX hosts, virtual machines and a VM's
 * disk chain) as quoted, path-like rows. Each row is printed to standard output and collected in
 * the shared buffer sbVMData. printVMData(String, boolean) reads a path-like list mode and
 * dispatches to one print method, then returns whatever was appended to sbVMData. retrieveVMData
 * and retrieveVMDataObj first look up VMBuffer under a server-prefixed path and store freshly
 * built text there. Several instance fields (_listMode, path, the ESX totals) carry state from one
 * call to the next, so the order of calls affects the output.
 */
package de.dorrora.sesam.gui.server.vm;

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

import de.dorrora.sesam.extensions.vmware.vsphere.VMUtilities;
import de.dorrora.sesam.extensions.vmware.vsphere.data.ESXData;
import de.dorrora.sesam.extensions.vmware.vsphere.data.VMDKData;
import de.dorrora.sesam.extensions.vmware.vsphere.data.VMData;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.VMException;
import de.dorrora.sesam.gui.server.VMBuffer;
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
 * Extends VMControllerGui. From it this class uses the fields in, si, _args, _server and _url, and
 * helpers such as retrieveVMParentComponent, getCurrentState, buildVMDKdata and getVM.
 */
public class PrintInventoryGui extends VMControllerGui {

	private static final String COMMA = ",";

	/**
	 * Row prefix for datacenter rows; printDataCenter appends the datacenter name right after it.
	 */
	private static final String VMWARE = "\"/VMware vSphere:/";

	/**
	 * Replaces path when the list mode names a standalone ESX server, so that VM rows carry this
	 * prefix instead.
	 */
	private static final String ESXSERVER = "\"/ESX Server:/";

	/**
	 * Precedes the braced list of host names at the end of each datacenter row.
	 */
	private static final String VCENTER = "vcenter=";

	private static final String SERVER = "server=";

	/**
	 * When true, retrieveVMData and retrieveVMDataObj consult VMBuffer before querying the server.
	 * Only the Map constructor can set it to false.
	 */
	private boolean use_buffered_data = true;

	/**
	 * Stamped on every VMData and ESXData. The argument constructors set it to the vSphere prefix.
	 * With the ServiceInstance constructor it stays null, and printVM then leaves the VMData path
	 * unset.
	 */
	private String path;

	/**
	 * Datacenters fetched once by the argument constructors. printDataCenters and
	 * getSpecifiedDataCenter iterate over it, so both need one of those constructors.
	 */
	ManagedEntity[] _dcs = null;

	SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * Collects every row produced. printVMData(String, boolean), retrieveVMData and refreshVMData
	 * clear it; the print methods only append to it.
	 */
	StringBuffer sbVMData = new StringBuffer();

	/**
	 * Left false, so the listing paths call printVMsNew. The printVMs variants run only when this
	 * is set to true.
	 */
	boolean useNewVMPrinter = false;

	/**
	 * A list mode that contains this marker selects the per-host VM listing.
	 */
	private final String ESX_HOST = "ESX_HOST:";

	/**
	 * The list mode exactly as passed in, before any trimming. printVMDK uses it as the prefix of
	 * every disk row.
	 */
	private String _listMode;

	/**
	 * Running memory total in MB. printEsxServer adds to it on every call; only
	 * printESXInformations resets it.
	 */
	long completeESXMemory = 0;

	int completeESXCores = 0;

	/**
	 * printVM echoes VM rows to stdout only when this is true. Other row types are always printed.
	 */
	private boolean _executeFromShell = false;

	/**
	 * Print datastructure of vSphere server of esx-server
	 *
	 * @param si
	 */
	public PrintInventoryGui(ServiceInstance si) {
		// Leaves _dcs and path unset, so datacenter listings are not usable with this constructor.
		super(si);
	}

	public PrintInventoryGui(String[] args) throws Exception {
		super(args);
		// Fetches every datacenter with its name property once. Later listings reuse this array
		// and do not search again.
		_dcs = in.searchManagedEntities(new String[][] { { "Datacenter",
				"name" } }, true);
		path = "\"/VMware vSphere:/";
	}

	public PrintInventoryGui(Map<String, String> args, boolean useBufferedData)
			throws Exception {
		super(args);
		this.use_buffered_data = useBufferedData;
		_dcs = in.searchManagedEntities(new String[][] { { "Datacenter",
				"name" } }, true);
		path = "\"/VMware vSphere:/";
	}

	public String printVMData(String listMode, boolean executeFromShell)
			throws Exception {
		this._executeFromShell = executeFromShell;
		sbVMData.setLength(0);
		// Applies only when _args is set: with fewer than three arguments it prints usage and
		// returns "" without listing anything.
		if ((_args != null) && (_args.length < 3)) {
			System.out
					.println("java ImportLocalOvfVApp <targetURL> <username> <password> ");
			System.out
					.println("java ImportLocalOvfVApp https://203.0.113.10/sdk Administrator password");
			return "";
		}
		this._listMode = listMode;
		// Cuts off anything before the vSphere segment but keeps its slash, using COMMA's length
		// of 1 as the offset. Example: "\"/VMware vSphere:/DC1" has "VMware vSphere" at index 2; 2
		// - 1 = 1 gives "/VMware vSphere:/DC1". _listMode keeps the untrimmed text.
		if ((listMode != null) && listMode.matches(".*/VMware vSphere.*")) {
			listMode = listMode.substring(listMode.indexOf("VMware vSphere")
					- COMMA.length());
		}
		// An empty mode means a full listing: datacenter rows, then every VM, then every ESX host.
		if ((listMode == null) || (listMode.length() == 0)) {
			printDataCenters();
			if (useNewVMPrinter) {
				printVMs();
			} else {
				printVMsNew(null);
			}
			printEsxServer(null);
		} else if (listMode.toLowerCase().equals("/") || listMode.isEmpty()) {
			printRoot();
		} else if (listMode.toLowerCase().equals("/esx:")) {
			printESXInformations();

		} else if (listMode.equals("/VMware vSphere")) {
			printDataCenters();
		} else if (listMode.equals("/VMware vSphere:")
				|| listMode.equals("/VMware vSphere:/")) {
			printDataCenters();
		} else if (listMode.startsWith("/VMware vSphere:")
				&& (listMode.contains(ESX_HOST))) {
			// Expects the layout "/VMware vSphere:/<dc>/ESX_HOST:/<host>". Tokens split on "/" are
			// "VMware vSphere:", "DC1", "ESX_HOST:", "h1", so datacenter is DC1 and hostSystem is
			// h1. An unknown host yields null, and no rows are added.
			StringTokenizer st = new StringTokenizer(listMode, "/");
			st.nextToken();
			String datacenter = st.nextToken();
			st.nextToken();
			String hostSystem = st.nextToken();
			HostSystem hs = getHostSystemByDatacenterAndHostName(datacenter,
					hostSystem);
			printVMsByHostSystem(hs, datacenter);
		} else if (listMode.matches("/ESX Server:/[^/]*")
				|| (listMode.matches("/ESX Server[:]{0,1}"))) {
			// Takes the first HostSystem the search returns. Switching path to ESXSERVER persists
			// for every later call on this instance.
			HostSystem hostSystem = (HostSystem) in
					.searchManagedEntities("HostSystem")[0];
			Datacenter dc = (Datacenter) retrieveVMParentComponent(hostSystem,
					"DataCenter");
			path = ESXSERVER;
			printVMsByHostSystem(hostSystem, dc.getName());
		} else if (listMode.matches("/VMware vSphere:/.*/.+")
				|| listMode.matches("/ESX Server:/.*/.+")) {
			// Searching back from length - 2 skips one trailing slash. Example: both "/VMware
			// vSphere:/DC1/vm1/" and "/VMware vSphere:/DC1/vm1" give "vm1". The VM is then looked
			// up by name across the whole inventory, not just within the named datacenter.
			int index = listMode.lastIndexOf("/", listMode.length() - 2);
			String vm = listMode.substring(index + 1, listMode.length() - (listMode.endsWith("/") ? 1 : 0));
			ManagedEntity me = in.searchManagedEntity("VirtualMachine", vm);
			if (me == null) {
				throw new VMException("VM '" + vm + "' does not exist");
			}
			printVMDK((VirtualMachine) me);
		} else if (listMode.matches("/VMware vSphere:/.*/")) {

			// Paths ending in a slash land here only when they have no further segment. The
			// segment before the trailing slash is taken as the VM name.
			int index = listMode.lastIndexOf("/", listMode.length() - 2);
			String vm = listMode.substring(index + 1, listMode.length() - 1);
			ManagedEntity me = in.searchManagedEntity("VirtualMachine", vm);
			if (me == null) {
				throw new VMException("virtualmachine '" + vm
						+ "' does not exist");
			}
			printVMDK((VirtualMachine) me);
		} else if (listMode.matches("/VMware vSphere:/[^/]*")) {
			retrieveVMData(listMode);
		}

		return sbVMData.toString();

	}

	/**
	 * Always a single fixed row with size 0, both appended and printed.
	 */
	private void printRoot() {
		final String rootRow = "\"/VMware vSphere\": d_ - - - - 0 - ,";
		sbVMData.append(rootRow);
		System.out.println(rootRow);
	}

	/**
	 * With buffering, the key gets the server prefixed. Example: _server "vc1" turns "/VMware
	 * vSphere:/DC1" into "/vc1/VMware vSphere:/DC1". refreshVMData runs first, so VMs new to the
	 * datacenter are added before the lookup. A null result builds the listing and stores it. An
	 * empty string only logs, leaving sbVMData empty. Any other text replaces sbVMData.
	 */
	protected void retrieveVMData(String listMode) throws Exception,
			InvalidProperty, RuntimeFault, RemoteException {
		sbVMData.setLength(0);
		if (use_buffered_data) {
			listMode = "/" + _server + listMode;
			refreshVMData(listMode);

			String data = VMBuffer.getInstance().retrieveByPath(listMode);
			if (data == null) {
				sesamLogger.info("vSphere path '" + listMode
						+ "' not buffered, connect to vSphere server to get data");
				// printVMData(String) takes the last path segment (DC1) as the datacenter, so the
				// server prefix does not disturb it.
				printVMData(listMode);
				VMBuffer.getInstance().addVMPath(listMode, sbVMData.toString());
			} else if (data.isEmpty()) {
				sesamLogger.info("vSphere path '" + listMode
						+ "' does not contains data");
			} else {
				sbVMData.setLength(0);
				sbVMData.append(data);
			}
		} else {
			printVMData(listMode);
		}
	}

	/**
	 * The datacenter name is the text after "vSphere:/". Example: "/vc1/VMware vSphere:/DC1" gives
	 * "DC1". All VM names found under that datacenter go to VMBuffer.refreshVMByPath. For each
	 * name it returns, a VMData is built and added to the buffer under the same path.
	 */
	private void refreshVMData(String listMode) throws Exception {
		String datacenter = listMode.substring(listMode.indexOf("vSphere:/")
				+ "vSphere:/".length());
		Datacenter datacenterObj = (Datacenter) this.in.searchManagedEntity(
				"Datacenter", datacenter);

		InventoryNavigator inByDatacenter = new InventoryNavigator(
				datacenterObj);
		ManagedEntity managedEntities[] = inByDatacenter
				.searchManagedEntities("VirtualMachine");

		Vector<String> vVmName = new Vector<String>();
		for (ManagedEntity managedEntity : managedEntities) {
			String vmName = managedEntity.getName();
			vVmName.addElement(vmName);
		}
		Vector<String> newVM = VMBuffer.getInstance().refreshVMByPath(listMode,
				vVmName);
		if (newVM.size() > 0) {
			Iterator<String> it = newVM.iterator();
			// This local navigator shadows the field and is rooted at the datacenter, so each name
			// is resolved only within that datacenter.
			InventoryNavigator in = new InventoryNavigator(datacenterObj);
			Vector<VMData> vmNewData = new Vector<VMData>();
			while (it.hasNext()) {
				String elem = it.next();
				VirtualMachine vm = (VirtualMachine) in.searchManagedEntity(
						"VirtualMachine", elem);
				VMData data = printVM(vm, datacenter);
				vmNewData.addElement(data);
			}
			VMBuffer.getInstance().addVMDataToBuffer(listMode,
					vmNewData.toArray(new VMData[vmNewData.size()]));
		}
		// printVM appended rows while building the new entries; clearing here keeps them out of
		// the text the caller returns.
		sbVMData.setLength(0);
	}

	/**
	 * Returns the VMData array only when the listing was built fresh. On a buffer hit it returns
	 * null and appends the buffered text to sbVMData without clearing it first.
	 */
	public VMData[] retrieveVMDataObj(String listMode) throws Exception,
			InvalidProperty, RuntimeFault, RemoteException {
		VMData[] retVal = null;
		if (use_buffered_data) {
			listMode = "/" + _server + listMode;
			String data = VMBuffer.getInstance().retrieveByPath(listMode);

			if (data == null) {
				retVal = printVMData(listMode);
				VMBuffer.getInstance().addVMPath(listMode, sbVMData.toString());
			} else {
				sbVMData.append(data);
			}
		} else {
			retVal = printVMData(listMode);

		}
		return retVal;
	}

	/**
	 * The datacenter is the last path segment. Example: "/vc1/VMware vSphere:/DC1" gives "DC1".
	 * ESX rows are appended before VM rows. The return value is null when useNewVMPrinter selects
	 * printVMs.
	 */
	protected VMData[] printVMData(String listMode) throws Exception,
			InvalidProperty, RuntimeFault, RemoteException {
		VMData[] retVal = null;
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

	/**
	 * Same segment extraction as printVMData(String), but it lists VMs only, with no ESX rows.
	 * Rows still go to sbVMData through printVM.
	 */
	protected VMData[] createVMDataObj(String listMode) throws Exception,
			InvalidProperty, RuntimeFault, RemoteException {
		int index = listMode.lastIndexOf("/");
		String dataCenter = listMode.substring(index + 1, listMode.length());
		return printVMsNew(dataCenter);

	}

	/**
	 * Prints the ESX servers of all datacenters with their total cores and
	 * memory.
	 * 
	 * @throws Exception
	 */
	private void printESXInformations() throws Exception {
		// Resetting here makes the printed totals cover only this listing, not earlier calls.
		completeESXCores = 0;
		completeESXMemory = 0;
		System.out.println("List of all ESX Servern");
		// Each printEsxServer call scans all hosts and keeps those of one datacenter, so summing
		// across the loop counts each host once.
		ManagedEntity[] dcs = in.searchManagedEntities("Datacenter");
		for (ManagedEntity entity : dcs) {
			Datacenter dc = (Datacenter) entity;
			System.out.println("Datacenter '" + dc.getName() + "'");
			printEsxServer(dc.getName());
		}
		System.out
				.println("*****************************************************************");
		System.out.println("Complete CPUs of all ESX Server: "
				+ completeESXCores + " cores");
		System.out.println("Complete memory of all ESX Server: "
				+ completeESXMemory + "MByte");

	}

	/**
	 * Looks up a host system by its name within the given datacenter.
	 * 
	 * @param datacenter
	 * @param hostSystem
	 * @throws RemoteException
	 */
	private HostSystem getHostSystemByDatacenterAndHostName(String datacenter,
			String hostSystem) throws RemoteException {
		// Linear scan over every host. A host matches only when both its own name and its parent
		// datacenter's name are equal to the arguments; otherwise the method returns null.
		ManagedEntity managedEntities[] = in
				.searchManagedEntities("HostSystem");
		for (ManagedEntity entity : managedEntities) {
			HostSystem hs = (HostSystem) entity;
			Datacenter dc = (Datacenter) retrieveVMParentComponent(hs,
					"datacenter");
			if (hs.getName().equals(hostSystem)
					&& dc.getName().equals(datacenter)) {
				return hs;
			}
		}
		return null;
	}

	/**
	 * displays vmdks for a VM on stdout
	 * 
	 * @param vm
	 * @throws Exception
	 */
	private void printVMDK(VirtualMachine vm) throws Exception {

		List<VmdkData> vmdks = new ArrayList<VmdkData>();

		VirtualMachineConfigInfo config = vm.getConfig();

		VirtualDevice[] devices = config.getHardware().getDevice();
		for (VirtualDevice device : devices) {
			VirtualDeviceBackingInfo vdbi = device.getBacking();

			if ((device instanceof VirtualDisk)
					&& (vdbi instanceof VirtualDeviceFileBackingInfo)) {
				VirtualDisk diskDev = (VirtualDisk) device;
				String filename = ((VirtualDeviceFileBackingInfo) vdbi)
						.getFileName();
				int unitNumber = diskDev.getUnitNumber();
				vmdks.add(new VmdkData(filename, unitNumber));
			}

			// list vmdk
			if ((device instanceof VirtualDisk)
					&& (vdbi instanceof VirtualDiskFlatVer2BackingInfo)) {
				// Walks the backing's parent chain and prepends each file, so the first entry is
				// the root base disk. When a parent exists, the walk starts at the parent, so the
				// current delta file is not listed. Example: delta-2, then delta-1, then base
				// gives [base, delta-1]. internalInfo ends at the root, so filename and the flags
				// describe the base disk.
				List<String> output = new ArrayList<String>();
				VirtualDiskFlatVer2BackingInfo internalInfo = (VirtualDiskFlatVer2BackingInfo) vdbi;
				if (internalInfo.getParent() != null) {
					internalInfo = internalInfo.getParent();
				} else {
					sesamLogger.warn("Independent disk '"
							+ internalInfo.getFileName()
							+ "' found, no snapshot of drive can be created");
				}

				output.add(0, internalInfo.getFileName());
				while (internalInfo.getParent() != null) {
					internalInfo = internalInfo.getParent();
					output.add(0, internalInfo.getFileName());
				}

				Iterator<String> it = output.iterator();
				String basedisc = it.next();
				VirtualDisk disk = (VirtualDisk) device;

				// Keeps only the digits of the device summary and multiplies by 1024. Example:
				// "16,777,216 KB" becomes 17179869184. If parsing fails, the digits-only string is
				// kept unchanged.
				String size = device.getDeviceInfo().getSummary();
				size = size.replaceAll("[^0-9]", "");
				try {
					size = String.valueOf(Long.parseLong(size) * 1024);
				} catch (NumberFormatException e) {

				}
				StringBuffer sb = new StringBuffer();
				// _listMode must be non-null, as set by printVMData(String, boolean). The row
				// starts with a quote, then the mode with exactly one slash before the base disk
				// name.
				String listMode = _listMode;
				if (!(listMode.startsWith("\""))) {
					listMode = "\"" + listMode;
				}
				sb.append(listMode);
				if (!listMode.endsWith("/")) {
					sb.append("/");
				}
				sb.append(basedisc);
				sb.append(createVirtualDiskDataLine(size));

				sb.append("filename=" + internalInfo.getFileName() + COMMA);
				sb.append("independent_disk=");
				String diskMode = internalInfo.getDiskMode();
				// Independent means the disk mode text starts with "independent". For the three
				// optional flags, a null value counts as false.
				sb.append(diskMode.startsWith("independent") ? Boolean.TRUE
						: Boolean.FALSE);
				sb.append(",eagerly_scrub=");
				sb.append((((internalInfo.getEagerlyScrub() != null) && internalInfo
						.getEagerlyScrub().booleanValue()) ? Boolean.TRUE
						: Boolean.FALSE));

				sb.append(",thin_provisioned=");
				sb.append((((internalInfo.getThinProvisioned() != null) && internalInfo
						.getThinProvisioned().booleanValue()) ? Boolean.TRUE
						: Boolean.FALSE));

				sb.append(",write_through=");
				sb.append((((internalInfo.getWriteThrough() != null) && internalInfo
						.getWriteThrough().booleanValue()) ? Boolean.TRUE
						: Boolean.FALSE));

				String val = sb.toString();
				System.out.println(val);
				sbVMData.append(val + "\n");
			}
		}

	}

	/**
	 * Prints the VMs of the VM folder of the given datacenter.
	 * 
	 * @throws InvalidProperty
	 * @throws RuntimeFault
	 * @throws RemoteException
	 */
	private void printVMs(String dataCenterName) throws InvalidProperty,
			RuntimeFault, RemoteException {
		// search the specified data center
		Datacenter center = getSpecifiedDataCenter(dataCenterName);
		// An unknown datacenter name gives no rows. Only direct children of the VM folder are
		// listed, so VMs inside subfolders are not included.
		if (center == null)
			return;
		Folder f = center.getVmFolder();
		ManagedEntity[] vmes = f.getChildEntity();
		for (ManagedEntity me : vmes) {
			if (me instanceof VirtualMachine) {
				VirtualMachine vm = (VirtualMachine) me;
				printVM(vm, dataCenterName);
			}
		}
	}

	/**
	 * Lists VMs host by host, each host's VMs sorted by VMUtilities.sortVM, with no datacenter set
	 * on the rows.
	 */
	@Deprecated
	private void printVMs() throws InvalidProperty, RuntimeFault,
			RemoteException {
		ManagedEntity hosts[] = this.in.searchManagedEntities(new String[][] {
				{ "HostSystem", "name" } }, true);
		for (ManagedEntity me : hosts) {
			HostSystem hostSystem = (HostSystem) me;
			VirtualMachine[] virtualMachines = hostSystem.getVms();
			virtualMachines = VMUtilities.sortVM(virtualMachines);
			for (VirtualMachine vm : virtualMachines) {
				printVM(vm, null);
			}
		}
	}

	private VMData printVM(VirtualMachine vm, String dataCenter)
			throws RemoteException {
		VMData vmData = new VMData();
		String vCenter = null;
		if (this._url != null) {
			vCenter = this._url.substring((this._url.indexOf("//") + 2),
					this._url.indexOf("/sdk"));
		}
		vmData.setClient(vCenter);

		VirtualMachineRuntimeInfo vmrtinfo = vm.getRuntime();
		VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
		String vmState = getCurrentState(vmps);
		if (path != null) {
			vmData.setPath(path);
		}

		vmData.setVSphereServerFlag(isVCenter());
		vmData.setDataCenter(dataCenter);
		String vmName = vm.getName();
		vmData.setVmName(vmName);
		List<VMDKData> vmdkData = buildVMDKdata(vm);
		vmData.setVmdkData(vmdkData);

		VirtualMachineConfigInfo info = vm.getConfig();
		if (info != null) {
			// Size in bytes of all file-backed disks, computed by getSize and written into the VM
			// row.
			long size = getSize(info.getHardware().getDevice());
			String dataLine = createVMDataLine(String.valueOf(size));
			vmData.setDataLine(dataLine);
		}

		String moRef = vm.getMOR().getVal();
		vmData.setMoRef(moRef);

		// The power state goes through getCurrentState's string before VMStateType.fromString maps
		// it.
		vmData.setPowerState(VMStateType.fromString(vmState));
		String address = vm.getGuest().getIpAddress();
		// The guest IP is set only when the guest reports one. The host name then comes from
		// getAddressByIP, which may return the IP itself.
		if ((address != null) && (address.length() > 0)) {
			vmData.setIpAddress(address);
			String hostName = getAddressByIP(address);
			vmData.setHostName(hostName);
		}
		String mac = getMacAddressOfVM(vm);

		if ((mac != null) && (mac.length() > 0)) {
			vmData.setMacAddress(mac);
		}

		if (dataCenter != null) {
			vmData.setDataCenter(dataCenter);
		}
		// The host is built from the runtime host reference. A NullPointerException while reading
		// its name or cluster is logged and leaves those fields unset. The cluster is set only
		// when a ClusterComputeResource parent is found.
		HostSystem host = getHostOfVM(vm);
		if (host != null) {
			String hostString = null;
			try {
				hostString = host.getName();
				vmData.setHostSystem(hostString);

				ClusterComputeResource clusterRes = (ClusterComputeResource) retrieveVMParentComponent(
						host, "ClusterComputeResource");
				if (clusterRes != null) {
					String cluster = clusterRes.getName();
					vmData.setCluster(cluster);
				}

			} catch (NullPointerException e) {
				sesamLogger.info("Get name of hostsystem '" + vm.getName()
						+ "' to VM '" + vm.getName()
						+ "' dataline failed. [NullPointerException]");
			}

		}
		if (info != null) {
			vmData.setCbt(info.changeTrackingEnabled);
			String version = info.getVersion();
			vmData.setVersion(version);
			vmData.setGuestFullName(info.getGuestFullName());
			vmData.setUuid(info.getUuid());
		}
		// Appended on every call; printed only when run from the shell.
		String str = vmData.toString();
		sbVMData.append(str + "\n");

		if (this._executeFromShell) {
			System.out.println(str);
		}
		return vmData;

	}

	/**
	 * Result of the last getAddressByIP call.
	 */
	private String ipAddress = null;

	/**
	 * Resolves the host name of the given address, waiting at most 50 ms for
	 * the lookup; falls back to the address itself.
	 */
	private String getAddressByIP(String address) {
		// The reverse lookup runs on its own thread, and the caller waits at most 50 ms. If it
		// hasn't finished, the lookup result still holds the input, so the address itself is
		// returned. A failed lookup sets null, which is also replaced by the address.
		this.ipAddress = address;
		String retVal = null;
		final String host = address;
		// A one-element array lets the anonymous thread hand its result back to the caller.
		final String[] lookup = { address };
		Thread d = new Thread() {
			public void run() {
				try {
					lookup[0] = InetAddress.getByName(host).getHostName();
				} catch (UnknownHostException e) {
					lookup[0] = null;
				}
			}
		};
		d.start();

		try {
			// The lookup thread is not stopped after 50 ms. A result that arrives later is written
			// to lookup but never read.
			d.join(50);
			ipAddress = lookup[0];
			if (ipAddress == null) {
				ipAddress = address;
			}
			retVal = ipAddress;
		} catch (InterruptedException e) {
			retVal = address;
		}
		return retVal;
	}

	/**
	 * Expects dotted parts that each fit in a byte (-128..127), since Byte.parseByte throws
	 * NumberFormatException otherwise. Writes at most four parts; unused slots stay 0.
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
	 * Collects the MAC addresses of all network cards of the VM, separated by
	 * ';'.
	 * 
	 * @param vm
	 * @return
	 */
	private String getMacAddressOfVM(VirtualMachine vm) {
		// Returns null when config or hardware is missing, and "" when there is no PCNet32, E1000,
		// Vmxnet2 or Vmxnet3 card. Other ethernet card types are skipped.
		if ((vm.getConfig() == null) || (vm.getConfig().getHardware() == null)) {
			return null;
		}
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
			// Drops the final ";". Example: two cards give "mac1;mac2".
			retVal = sb.toString().substring(0, sb.length() - ";".length());
		}

		return retVal;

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
	 * Prints the VMs of the given datacenter, sorted by name.
	 * 
	 * @throws InvalidProperty
	 * @throws RuntimeFault
	 * @throws RemoteException
	 */
	public VMData[] printVMsNew(String datacenter) throws InvalidProperty,
			RuntimeFault, RemoteException {
		// Searches all VMs in the inventory, resolves each VM's datacenter, and keeps only those
		// matching the argument. The fallback getDataCenterFromVM runs when the parent lookup
		// yields no datacenter or no name.
		ManagedEntity vms[] = this.in.searchManagedEntities(new String[][] { {
				"VirtualMachine", "name" } }, true);
		Vector<VMData> v = new Vector<VMData>();
		for (ManagedEntity vm2 : vms) {
			VirtualMachine vm = (VirtualMachine) vm2;
			Datacenter dc = (Datacenter) retrieveVMParentComponent(vm,
					"datacenter");
			String dataCenterName = null;

			if (dc == null) {
				dataCenterName = getDataCenterFromVM(vm);
			} else {
				dataCenterName = dc.getName();
			}
			if (dataCenterName == null) {
				dataCenterName = getDataCenterFromVM(vm);
			}
			// A null datacenter selects every VM.
			if ((datacenter == null)
					|| ((dataCenterName != null) && datacenter.equals(dataCenterName))) {
				v.addElement(printVM(vm, dataCenterName));
			}
		}
		// Only the returned array is sorted, case-insensitively by name. The rows appended to
		// sbVMData stay in inventory search order.
		Collections.sort(v, new Comparator<VMData>() {
			@Override
			public int compare(VMData o1, VMData o2) {
				return o1.getVmName().compareToIgnoreCase(o2.getVmName());
			}
		});

		return v.toArray(new VMData[v.size()]);

	}

	/**
	 * Returns the first datacenter that contains a VM with the same name, so duplicate names in
	 * several datacenters resolve to whichever is searched first. Returns null when no datacenter
	 * contains it.
	 */
	private String getDataCenterFromVM(VirtualMachine vm)
			throws RemoteException {
		ManagedEntity entities[] = this.in.searchManagedEntities(
				new String[][] { { "Datacenter", "name" } }, true);
		for (ManagedEntity entity : entities) {
			Datacenter dc = (Datacenter) entity;
			InventoryNavigator in = new InventoryNavigator(dc);
			ManagedEntity elem = in.searchManagedEntity("VirtualMachine",
					vm.getName());
			if (elem != null) {
				return dc.getName();
			}
		}
		return null;
	}

	private void printVMsByHostSystem(HostSystem hostSystem, String datacenter)
			throws InvalidProperty, RuntimeFault, RemoteException {
		// A null host, such as an unmatched lookup, produces no rows.
		if (hostSystem == null)
			return;
		VirtualMachine vms[] = hostSystem.getVms();
		vms = VMUtilities.sortVM(vms);
		for (VirtualMachine vm : vms) {
			printVM(vm, datacenter);
		}
	}

	private Datacenter getSpecifiedDataCenter(String dataCenterName) {
		for (ManagedEntity _dc : _dcs) {
			Datacenter dataCenter = (Datacenter) _dc;
			// The name must be non-null; returns null when no cached datacenter matches.
			if (dataCenterName.equals(dataCenter.getName())) {
				return dataCenter;
			}
		}
		return null;
	}

	/**
	 * Row layout: prefix, name, data line with the total datastore capacity, then
	 * "vcenter={h1,h2}". The host list covers every host in the inventory, not just this
	 * datacenter. A host without a name leaves an empty slot between commas.
	 */
	private void printDataCenter(Datacenter dataCenter) throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append(VMWARE);
		sb.append(dataCenter.getName());
		String size = getDataCenterSize(dataCenter.getDatastores());
		sb.append(createDataLine(size));
		sb.append(VCENTER);
		ManagedEntity hosts[] = this.in.searchManagedEntities(new String[][] { {
				"HostSystem", "name" } }, true);
		if ((hosts != null) && (hosts.length > 0)) {
			sb.append("{");
			for (int j = 0; j < hosts.length; j++) {
				HostSystem managedEntity = (HostSystem) hosts[j];
				if ((managedEntity != null)
						&& (managedEntity.getName() != null)) {
					sb.append(managedEntity.getName());
				}
				if (j < (hosts.length - 1)) {
					sb.append(COMMA);
				} else {
					sb.append("}");
				}
			}
		}
		String val = utf8converter(sb.toString());
		System.out.println(val);
		sbVMData.append(val + "\n");
	}

	private void printDataCenters() throws Exception {
		for (ManagedEntity _dc : _dcs) {
			Datacenter dataCenter = (Datacenter) _dc;
			printDataCenter(dataCenter);
		}

	}

	/**
	 * Sums the capacities as reported; an empty array gives "0".
	 */
	private String getDataCenterSize(Datastore[] datastores) {
		long size = 0;
		for (Datastore dataStore : datastores) {
			size += dataStore.getSummary().getCapacity();
		}
		return String.valueOf(size);
	}

	/**
	 * Adds capacityInKB only for disks with flat, raw-mapping or sparse backings, then converts to
	 * bytes. Example: two disks of 1048576 KB give 2097152 KB, which is 2147483648 bytes.
	 */
	private long getSize(VirtualDevice[] devices) {
		long size = 0;
		for (VirtualDevice device : devices) {
			String deviceName = device.getDeviceInfo().getLabel();
			VirtualDeviceBackingInfo vdbi = device.getBacking();
			if ((device instanceof VirtualDisk)
					&& ((vdbi instanceof VirtualDiskFlatVer2BackingInfo)
							|| (vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo) || (vdbi instanceof VirtualDiskSparseVer2BackingInfo))) {
				long summary = ((VirtualDisk) device).getCapacityInKB();
				size += summary;
			}
		}
		size = size * 1024;
		return size;

	}

	/**
	 * 
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		// Standalone run: connects with URL, user and password. It lists datacenters (with
		// datastores of the host whose IP matches the URL), then all VMs with their state, then
		// all hosts, and finally logs out.
		if (args.length < 3) {
			System.out
					.println("java ImportLocalOvfVApp <targetURL> <username> <password> ");
			System.out
					.println("java ImportLocalOvfVApp https://203.0.113.10/sdk Administrator password");
			return;
		}
		String url = args[0];
		String user = args[1];
		String password = args[2];
		ServiceInstance si = new ServiceInstance(new URL(url), user, password,
				false);
		Folder rootFolder = si.getRootFolder();

		// print out all of the data centers
		System.out.println("============ Data Centers ============");
		ManagedEntity[] dcs = new InventoryNavigator(rootFolder)
				.searchManagedEntities(new String[][] { { "Datacenter", "name" } },
						true);
		for (int i = 0; i < dcs.length; i++) {
			System.out.println("Datacenter[" + i + "]=" + dcs[i].getName());
			Datacenter datacenter = (Datacenter) dcs[i];
			String ip = getUrlServerIP(url);
			// Datastores are printed only when a host with the URL's IP is found in that
			// datacenter, which is the case when connected to the host directly.
			HostSystem host = (HostSystem) si.getSearchIndex().findByIp(
					datacenter, ip, false);
			if (host != null) {
				Datastore[] dss = host.getDatastores();
				if ((dss != null) && (dss.length > 0)) {
					System.out.println("  DataStores of Datacenter '"
							+ dcs[i].getName() + "'");
					for (int j = 0; j < dss.length; j++) {
						System.out.println("  datastore[" + j + "]="
								+ dss[j].getName());
					}
				}
			}
		}

		// print out all of the Virtual Machines
		System.out.println("\n============ Virtual Machines ============");
		ManagedEntity[] vms = new InventoryNavigator(rootFolder)
				.searchManagedEntities(new String[][] { { "VirtualMachine",
						"name" } }, true);
		for (int i = 0; i < vms.length; i++) {
			VirtualMachine vm = (VirtualMachine) vms[i];
			VirtualMachineRuntimeInfo vmrtinfo = vm.getRuntime();
			VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
			String vmState = getCurrentState(vmps);
			System.out.println("vm[" + i + "]=" + vms[i].getName() + "  (state="
					+ vmState + ")");
		}

		// print out all of the hosts
		System.out.println("\n============ Hosts ============");
		ManagedEntity[] hosts = new InventoryNavigator(rootFolder)
				.searchManagedEntities(new String[][] { { "HostSystem", "name" } },
						true);
		for (int i = 0; i < hosts.length; i++) {
			System.out.println("host[" + i + "]=" + hosts[i].getName());
		}

		si.getServerConnection().logout();

	}

	/**
	 * 
	 * @param url
	 * @return
	 * @throws Exception
	 */
	private static String getUrlServerIP(String url) throws Exception {
		StringTokenizer st = new StringTokenizer(url, "/");
		st.nextToken();
		String host = st.nextToken();
		return InetAddress.getByName(host).getHostAddress();
	}

	/**
	 * 
	 * @param si
	 */
	public static void printVMServerInfos(ServiceInstance si) {
	}

	public static String createDataLine(String size) {
		String sSize = "0";
		if (size != null) {
			sSize = size;
		}
		// Closes the quoted name and adds type field dd and the size. A null size becomes "0".
		// Example: "1024" gives "\" dd - - - - 1024 - ,".
		return "\" dd - - - - " + sSize + " - ,";
	}

	public static String createFileDataLine(String size) {
		String sSize = "0";
		if (size != null) {
			sSize = size;
		}
		return "\" f_ - - - - " + sSize + " - ,";
	}

	public static String createVMDataLine(String size) {
		String sSize = "0";
		if (size != null) {
			sSize = size;
		}
		return "\" dv - - - - " + sSize + " - ,";
	}

	/**
	 * Same text as createFileDataLine. It is returned as Object and appended through its toString.
	 */
	private Object createVirtualDiskDataLine(String size) {
		String sSize = "0";
		if (size != null) {
			sSize = size;
		}
		return "\" f_ - - - - " + sSize + " - ,";
	}

	public String getVMDataOld() throws Exception {
		StringBuffer sb = new StringBuffer();

		VirtualMachine vm = getVM();
		HostSystem hostSystem = getHostOfVM(vm);
		vm.getRuntime().getHost();

		VirtualMachineSnapshotInfo info = vm.getSnapshot();
		// Without snapshots, prints a notice and returns "". Otherwise only the last snapshot
		// layout's files are appended.
		if (info == null) {
			System.out.println("No snapshot files exists");
		} else {
			info.getCurrentSnapshot();
			VirtualMachineFileLayoutSnapshotLayout[] o = vm.getLayout()
					.getSnapshot();
			VirtualMachineFileLayoutSnapshotLayout elem = o[o.length - 1];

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
		// Wraps the VM's runtime host reference in a new HostSystem on the same connection,
		// without any inventory search.
		return new HostSystem(si.getServerConnection(), vm.getRuntime()
				.getHost());
	}

	/**
	 * Scans every host; a null datacenter keeps all of them. Memory is converted from bytes to MB
	 * for completeESXMemory. Example: 68719476736 bytes adds 65536. The row itself shows the raw
	 * byte count, because size is reassigned to it. Cores are added to the totals on every call,
	 * not only from printESXInformations.
	 */
	public void printEsxServer(String datacenter) throws Exception {
		ManagedEntity entities[] = this.in.searchManagedEntities(
				new String[][] { { "HostSystem", "name" } }, true);
		for (ManagedEntity entity : entities) {
			ESXData esxData = new ESXData();
			HostSystem host = (HostSystem) entity;
			Datacenter dc;
			if ((datacenter == null)
					|| (((dc = (Datacenter) retrieveVMParentComponent(host,
							"datacenter")).getName().equals(datacenter)))) {
				String name = host.getName();
				Datacenter dc1 = (Datacenter) retrieveVMParentComponent(host,
						"datacenter");
				esxData.setDataCenter(dc1.getName());

				long lSize = (host.getHardware().getMemorySize()) / (1024 * 1024);
				completeESXMemory += lSize;
				String size = String.valueOf(lSize);
				size = String.valueOf(host.getHardware().getMemorySize());

				esxData.setPath(path);
				esxData.setPath(datacenter);
				esxData.setEsxName(name);
				esxData.setDataLine(createDataLine(size));

				short cpuCount = host.getHardware().getCpuInfo()
						.getNumCpuCores();
				esxData.setCores(String.valueOf(cpuCount));
				completeESXCores += cpuCount;
				String val = esxData.toString();

				try {
					System.out.println(val);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				sbVMData.append(val + "\n");
			}
		}
	}

}
