package de.dorrora.sesam.gui.server.vm;

import com.vmware.vim25.InvalidProperty;
import com.vmware.vim25.RuntimeFault;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceBackingInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.VirtualDiskSparseVer2BackingInfo;
import com.vmware.vim25.VirtualE1000;
import com.vmware.vim25.VirtualEthernetCard;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachinePowerState;
import com.vmware.vim25.VirtualMachineRuntimeInfo;
import com.vmware.vim25.VirtualPCNet32;
import com.vmware.vim25.VirtualVmxnet2;
import com.vmware.vim25.VirtualVmxnet3;
import com.vmware.vim25.mo.ClusterComputeResource;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.extensions.vmware.vsphere.data.ESXData;
import de.dorrora.sesam.extensions.vmware.vsphere.data.VMDKData;
import de.dorrora.sesam.extensions.vmware.vsphere.data.VMData;
import de.dorrora.sesam.extensions.vmware.vsphere.data.VMDirObj;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.server.VMBuffer;
import de.dorrora.sesam.model.type.VMStateType;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This class retrieves ESX server and VM data from a vSphere server.
 */
public class VsDataAccess extends VMControllerGui {

	private static final String COMMA = ",", VMWARE = "\"/VMware vSphere:/",
			ESXSERVER = "\"/ESX Server:/", VCENTER = "vcenter=",
			SERVER = "server=";

	// Use buffered data
	private boolean use_buffered_data = true;

	// Path for vSphere obj
	private String path;

	// datacenters
	ManagedEntity[] _dcs = null;

	StringBuffer sbVMData = new StringBuffer();

	private final String ESX_HOST = "ESX_HOST:";

	/**
	 * List view of path
	 */
	private String _listMode;

	/** Indicate whether uses the class in shell programming */
	private boolean _executeFromShell = false;

	/**
	 * Creates an instance with a default connection to vSphere
	 * server.
	 * 
	 * @param args
	 * @throws Exception
	 */
	public VsDataAccess(String[] args) throws Exception {
		super(args);

		// All datacenters are loaded once per instance, right after the connection is made by the
		// superclass.
		_dcs = in.searchManagedEntities(new String[][] { { "Datacenter",
				"name" } }, true);

		path = VMWARE;
	}

	/**
	 * Creates an instance with a default connection to vSphere
	 * server.
	 * 
	 * @param args
	 * @param useBufferedData
	 * @throws Exception
	 */
	public VsDataAccess(Map<String, String> args, boolean useBufferedData)
			throws Exception {
		super(args);

		this.use_buffered_data = useBufferedData;

		// Retrieve datacenter "buffered" object
		_dcs = in.searchManagedEntities(new String[][] { { "Datacenter",
				"name" } }, true);

		// Set default path
		path = VMWARE;
	}

	protected VMDirObj printVMData(String listMode) throws Exception,
	InvalidProperty, RuntimeFault, RemoteException {

		// Strip data center info from tree entry
		int index = listMode.lastIndexOf("/");
		String dataCenter = listMode.substring(index + 1, listMode.length());

		// Write ESX data
		Vector<ESXData> vEsxData = printEsxServer(dataCenter);

		// Print VM data
		Vector<VMData> vVMData = printVMsNew(dataCenter);

		VMDirObj retVal = new VMDirObj(vEsxData, vVMData);
		return retVal;
	}

	public Vector<ESXData> printEsxServer(String datacenter) throws Exception {
		Vector<ESXData> retVal = new Vector<ESXData>();

		ManagedEntity[] entities = in
				.searchManagedEntities(new String[][] { { "HostSystem",
						"name" } }, true);

		for (ManagedEntity entitie : entities) {
			ESXData esxData = new ESXData();

			// Retrieve server name
			String vCenter = _url.substring(_url.indexOf("//") + 2,
					_url.indexOf("/sdk"));
			esxData.setvSphereServer(vCenter);

			HostSystem host = (HostSystem) entitie;
			Datacenter dc = null;
			// With a null datacenter every host is listed; otherwise dc is assigned inside the
			// condition and the host's parent datacenter name must match.
			if (datacenter == null
					|| (dc = (Datacenter) retrieveVMParentComponent(host,
							"datacenter")).getName().equals(datacenter)) {

				// name of host
				String name = host.getName();

				StringBuffer sb = new StringBuffer();

				// Add datacenter info to esxData object
				Datacenter hostDc = (Datacenter) retrieveVMParentComponent(
						host, "datacenter");
				esxData.setDataCenter(hostDc.getName());

				sb.append("/");
				sb.append(hostDc.getName() + "/");
				// Convert Bytes to MByte
				long lSize = (host.getHardware().getMemorySize()) / (1024 * 1024);
				String sizeInMB = String.valueOf(lSize);

				// Size in Byte
				String size = String.valueOf(host.getHardware().getMemorySize());

				esxData.setPath(path);
				esxData.setPath(datacenter);
				esxData.setEsxName(name);
				esxData.setDataLine(createDataLine(size));
				sb.append(path);
				sb.append(datacenter);
				sb.append("/ESX_HOST:/");
				sb.append(name);
				sb.append(createDataLine(size));
				sb.append("cores=");

				// Number of (CPU) cores
				short cpuCount = host.getHardware().getCpuInfo()
						.getNumCpuCores();
				esxData.setCores(String.valueOf(cpuCount));
				sb.append(cpuCount);
				sb.append(",frequency=");
				// Frequency in Mhz
				sb.append(((host.getHardware().getCpuInfo().getHz()) / (1024 * 1024))
						+ " Mhz");
				sb.append(",memory=");
				// Memory in Mbyte
				sb.append(sizeInMB + " MByte");

				sb.append(" (not_saveable)");

				sb.append("\"");

				// Only esxData.toString() is printed and collected in sbVMData; this text is what
				// retrieveVMDataObj puts into the buffer.
				String val = esxData.toString();

				retVal.addElement(esxData);
				try {
					System.out.println(val);

				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				sbVMData.append(val + "\n");
			}
		}
		return retVal;

	}

	/**
	 * Creates the data line of an ESX server.
	 * 
	 * @param size
	 * @return
	 */
	public static String createDataLine(String size) {
		String sSize = "0";
		if (size != null)
			sSize = size;
		// A null size becomes "0", e.g. size "1024" gives: " dd - - - - 1024 - ,
		return "\" dd - - - - " + sSize + " - ,";
	}

	/**
	 * Prints out the guest vm data. Returns the vms of the given datacenter.
	 * 
	 * @throws RemoteException
	 * @throws RuntimeFault
	 * @throws InvalidProperty
	 */
	private Vector<VMData> printVMsNew(String datacenter)
			throws InvalidProperty, RuntimeFault, RemoteException {
		ManagedEntity[] vms = in
				.searchManagedEntities(new String[][] { { "VirtualMachine",
						"name" } }, true);

		Vector<VMData> retVal = new Vector<VMData>();
		
		for (ManagedEntity managedVm : vms) {
			VirtualMachine vm = (VirtualMachine) managedVm;
			Datacenter dc = (Datacenter) retrieveVMParentComponent(vm, "datacenter");
			
			// Retrieve datacenter name, search the datacenters if no parent is found
			String dataCenterName = null;
			if (dc == null) {
				dataCenterName = getDataCenterFromVM(vm);
			} else {
				dataCenterName = dc.getName();
			}
			// Also covers a parent datacenter that has no name.
			if (dataCenterName == null) {
				dataCenterName = getDataCenterFromVM(vm);
			}
			if (dataCenterName != null) {

				// Unlike printEsxServer, a null datacenter returns no VMs at all.
				if (datacenter != null
						&& datacenter.equals(dataCenterName)) {
					VMData data = printVM(vm, dataCenterName);
					retVal.addElement(data);
				}

			}
		}

		// Sorted by name, ignoring case. A VM without a name would throw in the comparator.
		retVal = sortVM(retVal);

		return retVal;
	}

	/**
	 * This method tries to find the datacenter information by searching each
	 * datacenter for a vm with the name of the given vm.
	 * 
	 * @param vm
	 * @return
	 * @throws RemoteException
	 */
	private String getDataCenterFromVM(VirtualMachine vm)
			throws RemoteException {

		String dataCenterName = null;

		ManagedEntity[] entities = this.in
				.searchManagedEntities(new String[][] { { "Datacenter", "name" } },
						true);

		for (ManagedEntity entitie : entities) {
			Datacenter dc = (Datacenter) entitie;
			InventoryNavigator in = new InventoryNavigator(dc);

			// Matching is by VM name only, so when equally named VMs exist in several datacenters,
			// the first datacenter that contains one wins.
			ManagedEntity elem = in.searchManagedEntity("VirtualMachine", vm.getName());

			if (elem != null) {
				dataCenterName = dc.getName();
				return dataCenterName;
			}
		}
		return dataCenterName;
	}

	/**
	 * 
	 * @param vm
	 * @throws RemoteException
	 */
	private VMData printVM(VirtualMachine vm, String dataCenter)
			throws RemoteException {

		VMData vmData = new VMData();

		// Retrieve server name
		String vCenter = _url.substring(_url.indexOf("//") + 2,
				_url.indexOf("/sdk"));
		vmData.setClient(vCenter);

		si.getAboutInfo().getName();

		VirtualMachineRuntimeInfo vmrtinfo = vm.getRuntime();
		VirtualMachinePowerState vmps = vmrtinfo.getPowerState();

		String vmState = getCurrentState(vmps);

		vmData.setPath(path);
		vmData.setVSphereServerFlag(isVCenter());

		// Retrieve data center info
		vmData.setDataCenter(dataCenter);

		String vmName = vm.getName();
		vmData.setVmName(vmName);

		// Create VMDKData object and add it to VM object
		List<VMDKData> vmdkData = buildVMDKdata(vm);
		vmData.setVmdkData(vmdkData);

		VirtualMachineConfigInfo info = vm.getConfig();
		if (info != null) {
			// Assumes a config always carries hardware. Without a config the VM gets no data line.
			long size = getSize(info.getHardware().getDevice());
			// VM size
			String dataLine = createVMDataLine(String.valueOf(size));
			vmData.setDataLine(dataLine);
		}

		// MoRef (Managed Object Reference) required to access the object
		// via API
		String moRef = vm.getMOR().getVal();

		vmData.setMoRef(moRef);

		vmData.setPowerState(VMStateType.fromString(vmState));

		String address = vm.getGuest().getIpAddress();

		if ((address != null) && (address.length() > 0)) {
			// set ip address
			vmData.setIpAddress(address);

			address = getAddressByIP(address);

			// set hostname
			vmData.setHostName(address);
		}
		// MAC address
		String mac = getMacAddressOfVM(vm);
		if ((mac != null) && (mac.length() > 0)) {
			// set mac address
			vmData.setMacAddress(mac);
		}

		// Set datacenter only if available
		if (dataCenter != null) {
			// set datacenter
			vmData.setDataCenter(dataCenter);
		}

		// Host system and cluster
		HostSystem tmp = getHostOfVM(vm);

		// A host name or cluster lookup failing with a NullPointerException is logged, and the VM
		// is still returned without host and cluster.
		if (tmp != null) {
			String hostString = null;
			try {
				hostString = tmp.getName();

				// set host system (ESXi)
				vmData.setHostSystem(hostString);

				// Retrieve cluster info
				ClusterComputeResource clusterRes = (ClusterComputeResource) retrieveVMParentComponent(
						tmp, "ClusterComputeResource");

				// Optional cluster
				if (clusterRes != null) {
					String cluster = clusterRes.getName();

					// set cluster name
					vmData.setCluster(cluster);
				}
			} catch (NullPointerException e) {
				sesamLogger.info("Get name of hostsystem '" + vm.getName()
						+ "' to VM '" + vm.getName()
						+ "' dataline failed. [NullPointerException]");
			}
		}
		// Version
		if (info != null) {
			vmData.setCbt(info.changeTrackingEnabled);

			String version = info.getVersion();
			vmData.setVersion(version);
			vmData.setGuestFullName(info.getGuestFullName());
			vmData.setUuid(info.getUuid());
		}

		String vmDataText = vmData.toString();
		sbVMData.append(vmDataText + "\n");

		// VM lines go to stdout only in shell mode, while ESX lines are always printed.
		if (_executeFromShell) {
			System.out.println(vmDataText);
		}

		return vmData;

	}

	private ManagedEntity[] sortVM(ManagedEntity[] virtualMachines) {

		// Convert VMs to a list to sort them
		List<ManagedEntity> list = Arrays.asList(virtualMachines);

		Collections.sort(list, new Comparator<ManagedEntity>() {
			@Override
			public int compare(ManagedEntity o1, ManagedEntity o2) {
				SesamLogger.getInstance().nolog(
						"o1=" + o1.getName() + ",o2=" + o2.getName() + " ("
								+ System.currentTimeMillis() + " ms )");
				return (o1.getName().compareToIgnoreCase(o2.getName()));
			}
		});

		return list.toArray(new VirtualMachine[list.size()]);
	}

	private Vector<VMData> sortVM(Vector<VMData> value) {

		Collections.sort(value, new Comparator<VMData>() {
			@Override
			public int compare(VMData o1, VMData o2) {
				SesamLogger.getInstance().nolog(
						"o1=" + o1.getVmName() + ",o2=" + o2.getVmName() + " ("
								+ System.currentTimeMillis() + " ms )");
				return (o1.getVmName().compareToIgnoreCase(o2.getVmName()));
			}
		});

		return value;
	}

	/**
	 * Sums up the capacity of the virtual disks in byte.
	 * 
	 * @param devices
	 * @return
	 */
	private long getSize(VirtualDevice[] devices) {

		long size = 0;

		// Only disks with flat, raw mapping or sparse backing count. For example, 10485760 KB +
		// 1048576 KB = 11534336 KB, which becomes 11811160064 bytes.
		for (VirtualDevice device : devices) {
			device.getDeviceInfo().getLabel();
			VirtualDeviceBackingInfo backing = device.getBacking();
			if (device instanceof VirtualDisk) {
				if ((backing instanceof VirtualDiskFlatVer2BackingInfo)
						|| (backing instanceof VirtualDiskRawDiskMappingVer1BackingInfo)
						|| (backing instanceof VirtualDiskSparseVer2BackingInfo)) {
					long capacityKB = ((VirtualDisk) device).getCapacityInKB();
					size += capacityKB;
				}
			}
		}

		// Convert to Byte
		size *= 1024;

		return size;

	}

	/**
	 * Creates the data line of a VM.
	 * 
	 * @param size
	 * @return
	 */
	public static String createVMDataLine(String size) {
		String sSize = "0";
		if (size != null)
			sSize = size;
		// Same layout as createDataLine but tagged "dv" for a VM.
		return "\" dv - - - - " + sSize + " - ,";
	}

	private String ipAddress = null;

	/**
	 * Resolves the host name of the address, waiting at most 50 ms. Falls
	 * back to the address itself.
	 */
	private String getAddressByIP(String address) {
		// The holder is set before the thread starts, so if the lookup has not finished after 50
		// ms, the holder still holds the input address and that is returned.
		final String[] lookup = new String[] { address };
		String retVal = null;

		// The lookup runs in its own thread so that a slow reverse DNS query delays each VM by at
		// most 50 ms; the result is passed back through the per-call lookup holder.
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

			// An unknown host makes the thread store null, so fall back to the plain address.
			String resolved = lookup[0];
			if (resolved == null) {
				resolved = address;
			}
			retVal = resolved;
		} catch (InterruptedException e) {
			// If interrupted while waiting, the unresolved address is used as the host name.
			retVal = address;
		}

		return retVal;
	}

	/**
	 * Retrieve MAC address of VM
	 * The MAC address is displayed as ; separated string.
	 * @param vm
	 * @return
	 */
	private String getMacAddressOfVM(VirtualMachine vm) {
		if (vm.getConfig() != null && vm.getConfig().getHardware() != null) {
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

			// remove last semicolon
			String retVal = "";
			if (sb != null && sb.length() > 0) {
				// Drops the trailing ';', e.g. "aa;bb;" becomes "aa;bb". Only PCNet32, E1000,
				// Vmxnet2 and Vmxnet3 cards are listed.
				retVal = sb.toString().substring(0, sb.length() - 1);
			}
			return retVal;
		}
		// Null when the VM has no config or hardware. An empty string means no listed card type
		// was found; the caller treats both as no MAC.
		return null;
	}

	/**
	 * Retrieve the hostsystem by VM
	 * 
	 * @param vm
	 *            Virtualmachine
	 * @return system belongs to a VM
	 */
	@Override
	public HostSystem getHostOfVM(VirtualMachine vm) {
		// Wraps the host reference from the runtime info in a HostSystem without querying the
		// server first.
		return new HostSystem(si.getServerConnection(), vm.getRuntime()
				.getHost());
	}

	/**
	 * Retrieves vm data AND ESX data
	 */
	public VMDirObj retrieveVMDataObj(String listMode) throws Exception,
	InvalidProperty, RuntimeFault, RemoteException {
		VMDirObj retVal = null;

		// Check buffering
		if (use_buffered_data) {
			// Extend path (buffered data required it to identify object)
			listMode = "/" + _server + listMode;

			// Try to get node from buffered data
			String data = VMBuffer.getInstance().retrieveByPath(listMode);

			// On a buffer miss the text collected in sbVMData is stored under the extended path.
			// On a hit retVal stays null and only sbVMData receives the buffered text, so callers
			// must read sbVMData rather than the return value.
			if (data == null) {
				// Retrieve vm data (not buffered)
				retVal = printVMData(listMode);

				// Put vm data (raw data) to buffer map
				VMBuffer.getInstance().addVMPath(listMode, sbVMData.toString());
			} else {
				sbVMData.append(data);
			}
		} else {
			// Retrieve vm data (not buffered)
			retVal = printVMData(listMode);
		}
		return retVal;
	}

}
