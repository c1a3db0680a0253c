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
import de.dorrora.sesam.extensions.vmware.vsphere.data.VMData;
import de.dorrora.sesam.extensions.vmware.vsphere.data.VMDirObj;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.server.VMBuffer;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

/**
 * <b>Class: VM Data Access</b> <p><br>
 * <h2>Description:</h2>
 * <p> Description: is used by VsBrowse gui component
 * to create a dataline and provides VM/Host/Cluster informations.
 */

public class VsDataAccess extends VMControllerGui {

	private static final String COMMA = ",";

	private static final String VMWARE = "\"/VMware vSphere:/";

	private static final String ESXSERVER = "\"/ESX Server:/";

	private static final String VCENTER = "vcenter=";

	private static final String SERVER = "server=";

	private boolean use_buffered_data = true;

	private String path;

	ManagedEntity[] _dcs = null;

	StringBuffer sbVMData = new StringBuffer();

	private final String ESX_HOST = "ESX_HOST:";

	private String _listMode;

	private boolean _executeFromShell = false;

	public VsDataAccess(String[] args) throws Exception {
		super(args);
		_dcs = in.searchManagedEntities(new String[][] { { "Datacenter", "name" } }, true);
		path = VMWARE;
	}

	public VsDataAccess(Map<String,String> args, boolean useBufferedData) throws Exception {
		super(args);		
		use_buffered_data = useBufferedData;
		_dcs = in.searchManagedEntities(new String[][] { { "Datacenter", "name" } }, true);
		path = VMWARE;
	}


	/**
	 * Collects the ESX server and VM datalines of the datacenter named
	 * by the last path element of listMode.
	 * @param listMode
	 * @throws Exception
	 */


	protected VMDirObj printVMData(String listMode) throws Exception, InvalidProperty, RuntimeFault, RemoteException {
		// Without a "/" the index is -1 and the whole listMode is taken as the datacenter name; a
		// trailing "/" yields an empty name that matches no datacenter.
		int index = listMode.lastIndexOf("/");
		String dataCenter = listMode.substring(index + 1, listMode.length());
		Vector<ESXData> vEsxData = printEsxServer(dataCenter);

		Vector<VMData> vVMData = printVMsNew(dataCenter);
		VMDirObj retVal = new VMDirObj(vEsxData, vVMData);
		return retVal;
	}

	/**
	 * Creates all ESX Orphan ESX server dataline
	 * @param datacenter
	 * @throws Exception
	 */

	public Vector<ESXData> printEsxServer(String datacenter) throws Exception {
		Vector<ESXData> retVal = new Vector<ESXData>();
		ManagedEntity[] entities = in.searchManagedEntities(new String[][] { { "HostSystem", "name" } }, true);
		for (ManagedEntity entity : entities) {
			ESXData esxData = new ESXData();
			String vCenter = _url.substring(_url.indexOf("//") + 2, _url.indexOf("/sdk"));
			esxData.setvSphereServer(vCenter);
			HostSystem host = (HostSystem) entity;
			Datacenter dc;
			// A null datacenter lists the hosts of every datacenter, and the short-circuit then
			// skips the parent lookup.
			if (datacenter == null || (dc = (Datacenter) retrieveVMParentComponent(host, "datacenter")).getName().equals(datacenter)) {
				String name = host.getName();
				StringBuffer sb = new StringBuffer();
				Datacenter hostDc = (Datacenter) retrieveVMParentComponent(host, "datacenter");
				esxData.setDataCenter(hostDc.getName());
				sb.append("/");
				sb.append(hostDc.getName() + "/");
				// Bytes to MByte, e.g. 17179869184 becomes 16384.
				long lSize = host.getHardware().getMemorySize() / 1024 / 1024;
				String sizeInMB = String.valueOf(lSize);
				String size = String.valueOf(host.getHardware().getMemorySize());

				esxData.setPath(path);
				esxData.setEsxName(name);
				esxData.setDataLine(createDataLine(size));

				sb.append(path);
				sb.append(datacenter);
				sb.append("/");
				sb.append(ESX_HOST);
				sb.append("/");
				sb.append(name);
				sb.append(createDataLine(size));
				sb.append("cores=");
				short cpuCount = host.getHardware().getCpuInfo().getNumCpuCores();
				esxData.setCores(String.valueOf(cpuCount));
				sb.append(cpuCount);
				sb.append(",frequency=");
				// Uses 1024-based divisors, e.g. 2400000000 Hz is printed as 2288 Mhz.
				sb.append(host.getHardware().getCpuInfo().getHz() / 1024 / 1024 + " Mhz");
				sb.append(COMMA);
				sb.append("memory=");
				sb.append(sizeInMB + " MByte");
				sb.append(" (not_saveable)");
				sb.append("\"");
				String val = esxData.toString();
				retVal.addElement(esxData);

				try {
					System.out.println(val);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				// Every listed host also goes into sbVMData, which retrieveVMDataObj stores in the
				// buffer.
				sbVMData.append(val + "\n");
			}
		}
		return retVal;
	}

	
	public static String createDataLine(String size) {
		String sSize = "0";
		if (size != null) {
			sSize = size;
		}
		// A null size is written as 0, giving "\" dd - - - - 0 - ,".
		return "\" dd - - - - " + sSize + " - ,";
	}

	/**
	 * This method obtains all VM from specified datacenter
	 * @param datacenter
	 * @throws InvalidProperty
	 * @throws RuntimeFault
	 * @throws RemoteException
	 */

	private Vector<VMData> printVMsNew(String datacenter) throws InvalidProperty, RuntimeFault, RemoteException {
		ManagedEntity[] vms = in.searchManagedEntities(new String[][] { { "VirtualMachine", "name" } }, true);
		Vector<VMData> retVal = new Vector<VMData>();
		for (ManagedEntity entity : vms) {
			VirtualMachine vm = (VirtualMachine) entity;
			Datacenter dc = (Datacenter) retrieveVMParentComponent(vm, "datacenter");
			String dataCenterName = null;
			// When the parent lookup gives no datacenter or no name, the datacenter is searched by
			// VM name instead.
			if (dc == null) {
				dataCenterName = getDataCenterFromVM(vm);
			} else {
				dataCenterName = dc.getName();
			}
			if (dataCenterName == null) {
				dataCenterName = getDataCenterFromVM(vm);
			}
			// Unlike printEsxServer, a null datacenter here matches no VM, so nothing is listed.
			if (dataCenterName != null && datacenter != null && datacenter.equals(dataCenterName)) {
				VMData data = printVM(vm, dataCenterName);
				retVal.addElement(data);
			}
		}
		// sort VM according its name
		retVal = sortVM(retVal);
		return retVal;
	}

	/**
	 * Returns the name of the vsphere datacenter, where the VM is maintained
	 * @param vm {@link VirtualMachine}
	 * @return name of the {@link Datacenter} or null
	 * @throws RemoteException
	 */
	private String getDataCenterFromVM(VirtualMachine vm) throws RemoteException {
		ManagedEntity[] entities = this.in.searchManagedEntities(new String[][] { { "Datacenter", "name" } }, true);
		for (ManagedEntity entity : entities) {
			Datacenter dc = (Datacenter) entity;
			InventoryNavigator in = new InventoryNavigator(dc);
			// Matches by VM name only, so the first datacenter holding a VM of that name is
			// returned even if it is another VM.
			ManagedEntity elem = in.searchManagedEntity("VirtualMachine", vm.getName());
			if (elem != null) {
				return dc.getName();
			}
		}
		return null;
	}

	/**
	 * Creates one VM dataline
	 * @param vm {@link VirtualMachine}
	 * @param dataCenter name of the datacenter
	 * @throws RemoteException
	 */

	private VMData printVM(VirtualMachine vm, String dataCenter) throws RemoteException {
		VMData vmData = new VMData();
		String vCenter = _url.substring(_url.indexOf("//") + 2, _url.indexOf("/sdk"));
		vmData.setvSphereServer(vCenter);

		VirtualMachineRuntimeInfo vmrtinfo = vm.getRuntime();
		VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
		String vmState = getCurrentState(vmps);

		vmData.setPath(path);
		vmData.setDataCenter(dataCenter);

		String s = vm.getName();
		vmData.setVmName(s);
		VirtualMachineConfigInfo info = vm.getConfig();
		if (info != null) {
			// The size is only set when the VM has a config; otherwise the VM has no dataline.
			String size = getSize(info.getHardware().getDevice());
			String dataLine = createVMDataLine(size);
			vmData.setDataLine(dataLine);
		}

		String moRef = vm.getMOR().getVal();
		vmData.setMoRef(moRef);
		vmData.setPowerState(vmState);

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

		HostSystem host = getHostOfVM(vm);
		if (host != null) {
			String hostString = null;
			try {
				hostString = host.getName();
				vmData.setHostSystem(hostString);
				ClusterComputeResource clusterRes = (ClusterComputeResource) retrieveVMParentComponent(host, "ClusterComputeResource");
				if (clusterRes != null) {
					String cluster = clusterRes.getName();
					vmData.setCluster(cluster);
				}
			} catch (NullPointerException e) {
				sesamLogger.info("Get name of hostsystem '" + vm.getName() + "' to VM '" + vm.getName() + "' dataline failed. [NullPointerException]");
			}
		}
		if (info != null) {
			// A null CBT flag counts as "off".
			String cbt = info.changeTrackingEnabled != null && info.changeTrackingEnabled.booleanValue() ? "on" : "off";
			vmData.setCbt(cbt);
			String version = info.getVersion();
			vmData.setVersion(version);
			vmData.setGuestFullName(info.getGuestFullName());
			vmData.setUuid(info.getUuid());
		}

		String str = vmData.toString();
		sbVMData.append(str + "\n");
		if (_executeFromShell) {
			System.out.println(str);
		}
		return vmData;
	}

	/**
	 * Sort VM array
	 * @param virtualMachines
	 * @return VMs {@link VirtualMachine}[]
	 */
	@SuppressWarnings("unused")
	private ManagedEntity[] sortVM(ManagedEntity[] virtualMachines) {
		// Arrays.asList is backed by the given array, so the caller's array is sorted in place as
		// well.
		List<ManagedEntity> list = Arrays.asList(virtualMachines);
		Collections.sort(list, new Comparator<ManagedEntity>() {

			@Override
			public int compare(ManagedEntity o1, ManagedEntity o2) {
				SesamLogger.getInstance().nolog("o1=" + o1.getName() + ",o2=" + o2.getName() + " (" + System.currentTimeMillis() + " ms )");
				return o1.getName().compareToIgnoreCase(o2.getName());
			}

		});
		// Every element must be a VirtualMachine or storing it into the result array throws.
		return list.toArray(new VirtualMachine[list.size()]);
	}

	/**
	 * Sort VM vector by VM name
	 * @param value
	 * @return VMs {@link Vector}<VMData>
	 */
	private Vector<VMData> sortVM(Vector<VMData> value) {
		Collections.sort(value, new Comparator<VMData>() {

			@Override
			public int compare(VMData o1, VMData o2) {
				SesamLogger.getInstance().nolog("o1=" + o1.getVmName() + ",o2=" + o2.getVmName() + " (" + System.currentTimeMillis() + " ms )");
				// Case-insensitive, so "alpha", "Beta", "gamma" stay in that order;
				// Collections.sort is stable, so names differing only in case keep their found
				// order.
				return o1.getVmName().compareToIgnoreCase(o2.getVmName());
			}

		});
		return value;
	}

	/**
	 * Sums up the capacity of the VM's virtual disks
	 * @param devices {@link VirtualDevice}
	 * @return total disk size in bytes
	 */

	private String getSize(VirtualDevice[] devices) {
		long size = 0L;
		for (VirtualDevice device : devices) {
			device.getDeviceInfo().getLabel();
			VirtualDeviceBackingInfo vdbi = device.getBacking();
			// Only disks with flat, raw mapping or sparse backing are counted.
			if (device instanceof VirtualDisk && (vdbi instanceof VirtualDiskFlatVer2BackingInfo || vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo || vdbi instanceof VirtualDiskSparseVer2BackingInfo)) {
				long summary = ((VirtualDisk) device).getCapacityInKB();
				size += summary;
			}
		}
		// KB to bytes, e.g. disks of 10485760 and 2097152 KB give 12884901888; a VM without such
		// disks gives "0".
		size *= 1024;
		return String.valueOf(size);
	}

	/**
	 * Create VM connector parameter
	 * @param size
	 * @return dataline
	 */
	public static String createVMDataLine(String size) {
		String sSize = "0";
		if (size != null) {
			sSize = size;
		}
		return "\" dv - - - - " + sSize + " - ,";
	}

	// Result of the latest lookup
	private String ipAddress = null;

	/**
	 * Resolves the host name for an IP address, waiting at most 50 ms.
	 * Falls back to the address itself if no name is found in time.
	 * @param address
	 * @return host name or address
	 */
	private String getAddressByIP(final String address) {
		// The holder is shared with this call's resolver thread only; it holds the plain address
		// until the thread replaces it.
		final AtomicReference<String> result = new AtomicReference<String>(address);
		String retVal = null;
		Thread resolver = new Thread() {

			@Override
			public void run() {
				try {
					result.set(InetAddress.getByName(address).getHostName());
				} catch (UnknownHostException e) {
					// Null tells the waiting side that the lookup failed, which then falls back to
					// the address.
					result.set(null);
				}
			}

		};
		resolver.start();
		try {
			// After 50 ms without an answer the holder still holds the address, so the address
			// itself is returned.
			resolver.join(50);
			String resolved = result.get();
			if (resolved == null) {
				resolved = address;
			}
			ipAddress = resolved;
			retVal = resolved;
		} catch (InterruptedException e) {
			retVal = address;
		}
		return retVal;
	}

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
			String retVal = "";
			if (sb != null && sb.length() > 0) {
				// Drops the trailing ";", e.g. "a;b;" becomes "a;b". Returns "" when there is no
				// NIC of the four handled types and null when there is no hardware config.
				retVal = sb.toString().substring(0, sb.length() - 1);
			}
			return retVal;
		}
		return null;
	}

	/**
	 * Return the host system (ESX) for a given VM.
	 */

	@Override
	public HostSystem getHostOfVM(VirtualMachine vm) {
		// Always returns a new object, so the null check in printVM always passes; a failing name
		// lookup shows up there as an exception instead.
		return new HostSystem(si.getServerConnection(), vm.getRuntime().getHost());
	}

	/**
	 * Returns the ESX server and VM data of the datacenter named by listMode.
	 * With buffered data, null is returned if the data is already buffered.
	 * @param listMode
	 * @throws Exception
	 * @throws InvalidProperty
	 * @throws RuntimeFault
	 * @throws RemoteException
	 */
	public VMDirObj retrieveVMDataObj(String listMode) throws Exception, InvalidProperty, RuntimeFault, RemoteException {
		VMDirObj retVal = null;
		if (use_buffered_data) {
			// Prefixing the server name keeps buffer entries of different servers apart;
			// printVMData still sees the datacenter as the last path element, so the prefix does
			// not change which datacenter is listed.
			listMode = "/" + _server + listMode;
			String data = VMBuffer.getInstance().retrieveByPath(listMode);
			// On a buffer miss the whole text this instance has collected in sbVMData is stored
			// under the path, not just the lines of this call.
			if (data == null) {
				retVal = printVMData(listMode);
				VMBuffer.getInstance().addVMPath(listMode, sbVMData.toString());
			} else {
				// On a buffer hit null is returned and the cached lines are only appended to
				// sbVMData, so callers must read the lines from sbVMData in that case.
				sbVMData.append(data);
			}
			return retVal;
		} else {
			retVal = printVMData(listMode);
			return retVal;
		}

	}

}
