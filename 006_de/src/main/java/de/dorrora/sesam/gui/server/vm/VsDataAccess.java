/*
 * Reads the host and virtual machine inventory of one datacenter over the vSphere connection held
 * by the base class and turns it into ESXDto and VMDto objects bundled in a VMDirObj.
 * retrieveVMDataObj is the entry point: it either serves cached text from VMBuffer or calls
 * printVMData, which runs printEsxServer and then printVMsNew. The toString text of each DTO built
 * is appended to the shared sbVMData buffer. On a cache miss, the text added during that call is
 * stored in VMBuffer under the server-prefixed path. Each VM entry gets its Sesam client from a
 * VM-name map built in the constructor.
 */
package de.dorrora.sesam.gui.server.vm;

import com.vmware.vim25.deprecated.InvalidProperty;
import com.vmware.vim25.deprecated.ManagedObjectReference;
import com.vmware.vim25.deprecated.RuntimeFault;
import com.vmware.vim25.deprecated.VirtualDevice;
import com.vmware.vim25.deprecated.VirtualDeviceBackingInfo;
import com.vmware.vim25.deprecated.VirtualDisk;
import com.vmware.vim25.deprecated.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.deprecated.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.deprecated.VirtualDiskSparseVer2BackingInfo;
import com.vmware.vim25.deprecated.VirtualE1000;
import com.vmware.vim25.deprecated.VirtualEthernetCard;
import com.vmware.vim25.deprecated.VirtualMachinePowerState;
import com.vmware.vim25.deprecated.VirtualPCNet32;
import com.vmware.vim25.deprecated.VirtualVmxnet2;
import com.vmware.vim25.deprecated.VirtualVmxnet3;
import com.vmware.vim25.deprecated.mo.ClusterComputeResource;
import com.vmware.vim25.deprecated.mo.Datacenter;
import com.vmware.vim25.deprecated.mo.HostSystem;
import com.vmware.vim25.deprecated.mo.InventoryNavigator;
import com.vmware.vim25.deprecated.mo.ManagedEntity;
import com.vmware.vim25.deprecated.mo.util.PropertyCollectorUtil;

import de.dorrora.sesam.extensions.vmware.vsphere.data.VMDirObj;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.gui.server.VMBuffer;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.dto.ESXDto;
import de.dorrora.sesam.model.dto.VMDKDto;
import de.dorrora.sesam.model.dto.VMDto;
import de.dorrora.sesam.model.type.BackupType;
import de.dorrora.sesam.model.type.VMStateType;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.RestDao;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@RestDao(alias = "vmaccess", description = "Get general information about VMs")
public class VsDataAccess extends VMControllerGui {

	/**
	 * Path prefix given to every ESXDto and VMDto built here; it starts with a literal double
	 * quote and ends with ":/".
	 */
	private static final String VMWARE = "\"/" + BackupType.VM_WARE_VSPHERE.toString() + ":/";

	private boolean use_buffered_data = true;

	private String path;

	/**
	 * Text log of the DTOs built by this instance, one toString line per entry; the code here only
	 * appends to it, and retrieveVMDataObj uses its length before a call to cut out what that call
	 * added.
	 */
	StringBuffer sbVMData = new StringBuffer();

	private ContextLogger log = new ContextLogger(getClass(), SesamComponent.DATA_ACCESS);

	private boolean _executeFromShell = false;

	@Autowired
	private ClientsDao clientsDao;

	private List<Clients> clients;
	/**
	 * Maps VM name to Sesam client name; when two clients share a VM name, the later one in the
	 * list wins.
	 */
	private Map<String, String> mClients = new HashMap<String, String>();

	/**
	 * Iterates clients to fill mClients, so clients must not be null here.
	 */
	public VsDataAccess(Map<String, String> args, boolean useBufferedData, List<Clients> clients) throws Exception {
		super(args);
		this.use_buffered_data = useBufferedData;
		this.clients = clients;
		for (Clients client : clients) {
			mClients.put(client.getVmName(), client.getName());
		}
		this.path = VMWARE;
	}

	protected VMDirObj printVMData(String listMode) throws Exception, InvalidProperty, RuntimeFault, RemoteException {
		// The datacenter name is the text after the last slash, e.g. "/vc01/dc1" gives "dc1"; with
		// no slash, lastIndexOf is -1 and the whole string is used.
		int index = listMode.lastIndexOf("/");
		String dataCenter = listMode.substring(index + 1, listMode.length());

		// Hosts are built before VMs, so in sbVMData the ESX lines precede the VM lines of the
		// same call.
		Vector<ESXDto> vEsxData = printEsxServer(dataCenter);
		Vector<VMDto> vVMData = printVMsNew(dataCenter);
		VMDirObj retVal = new VMDirObj(vEsxData, vVMData);
		return retVal;
	}

	public Vector<ESXDto> printEsxServer(String datacenter) throws Exception {
		Vector<ESXDto> retVal = new Vector<ESXDto>();
		// Description of esx server object
		ManagedEntity[] entities = in.searchManagedEntities(new String[][] { { "HostSystem", "name" }, }, true);

		// Filters each HostSystem by datacenter inside the loop, whereas printVMsNew starts its
		// search at the datacenter itself.
		for (ManagedEntity entity : entities) {
			ESXDto esxData = new ESXDto();
			String vCenter = _url.substring(_url.indexOf("//") + 2, _url.indexOf("/sdk"));
			esxData.setvSphereServer(vCenter);
			HostSystem host = (HostSystem) entity;
			Datacenter dc = null;
			// A null datacenter keeps every host and skips the parent lookup; otherwise only hosts
			// whose parent datacenter has exactly that name, compared case-sensitively, pass.
			if (datacenter == null || (dc = (Datacenter) retrieveVMParentComponent(host, "datacenter")).getName().equals(datacenter)) {
				String name = host.getName();
				StringBuffer sb = new StringBuffer();
				// Looked up again because dc stays null when datacenter is null.
				Datacenter dc1 = (Datacenter) retrieveVMParentComponent(host, "datacenter");
				esxData.setDataCenter(dc1.getName());
				sb.append("/");
				sb.append(dc1.getName() + "/");
				long lSize = host.getHardware().getMemorySize() / 1024 / 1024;
				String sizeInMB = String.valueOf(lSize);
				String size = String.valueOf(host.getHardware().getMemorySize());
				esxData.setPath(path);
				esxData.setEsxName(name);
				// The data line carries the full memory size in bytes, not the MB figure.
				esxData.setDataLine(createDataLine(size));
				sb.append(path);
				sb.append(datacenter);
				sb.append("/ESX_HOST:/");
				sb.append(name);
				sb.append(createDataLine(size));
				sb.append("cores=");
				short cpuCount = host.getHardware().getCpuInfo().getNumCpuCores();
				esxData.setCores(String.valueOf(cpuCount));
				sb.append(cpuCount);
				sb.append(",frequency=");
				sb.append(host.getHardware().getCpuInfo().getHz() / 1024 / 1024 + " Mhz");
				sb.append(",memory=");
				sb.append(sizeInMB + " MByte");
				sb.append(" (not_saveable)");
				sb.append("\"");
				String esxString = esxData.toString();
				retVal.addElement(esxData);
				try {
					System.out.println(esxString);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				// Stores the DTO's toString, one line per host.
				this.sbVMData.append(esxString + "\n");
			}
		}

		return retVal;
	}

	/**
	 * Create datalinedto.
	 *
	 * @param size
	 *            the size
	 * @return the string
	 */
	public static String createDataLine(String size) {
		// A null size is written as 0, so createDataLine(null) equals createDataLine("0"); "2048"
		// gives the text quote, " dd - - - - 2048 - ,".
		String sSize = "0";
		if (size != null) {
			sSize = size;
		}
		return "\" dd - - - - " + sSize + " - ,";
	}

	private Vector<VMDto> printVMsNew(String datacenter) throws InvalidProperty, RuntimeFault, RemoteException, ServiceException {
		// Unlike printEsxServer, this search starts at the named datacenter, so only its VMs are
		// returned.
		Datacenter dataCenterObj = (Datacenter) in.searchManagedEntity("Datacenter", datacenter);
		InventoryNavigator inDC = new InventoryNavigator((ManagedEntity) dataCenterObj);
		ManagedEntity[] vms = inDC.searchManagedEntities(new String[][] { { "VirtualMachine", "name" }, }, true);

		Vector<VMDto> retVal = new Vector<VMDto>();
		// Fetches the listed properties for all VMs in one bulk request; each Hashtable is keyed
		// by property path, and printVM and getMacAddressOfVM read only these keys, so a new key
		// read there needs an entry here.
		Hashtable[] pTables = PropertyCollectorUtil.retrieveProperties(vms, "VirtualMachine", new String[] { "name", "runtime.powerState",
				"config.hardware.device", "config.changeTrackingEnabled", "config.version", "config.guestFullName", "config.uuid",
				"guest.ipAddress", "runtime.host", "summary.vm" });
		for (Hashtable vmHash : pTables) {
			VMDto data = printVM(vmHash, datacenter);
			String client = getClientsByVMName((String) vmHash.get("name"));
			// A VM without a mapped client gets a null Sesam client.
			data.setSesamClient(client != null ? new Clients(client) : null);
			retVal.addElement(data);
		}
		// Sorting happens after all entries exist, so sbVMData keeps the order in which the
		// properties were returned.
		retVal = sortVM(retVal);
		return retVal;
	}

	/**
	 * Returns the client name mapped to vmName, or null when there is none.
	 */
	private String getClientsByVMName(String vmName) {
		if (this.clients != null) {
			String client = null;
			if ((client = this.mClients.get(vmName)) != null)
				return client;
		}
		return null;
	}

	private VMDto printVM(Hashtable vmHash, String dataCenter) throws RemoteException {
		String method = "printVM";
		VMDto vmData = new VMDto();
		String vCenter = _url.substring(_url.indexOf("//") + 2, _url.indexOf("/sdk"));
		// the built VMDto names its vCenter by the server name
		vmData.setServerName(vCenter);
		VirtualMachinePowerState vmps = (VirtualMachinePowerState) vmHash.get("runtime.powerState");
		String vmState = getCurrentState(vmps);

		vmData.setPath(path);
		vmData.setVSphereServerFlag(isVCenter());

		vmData.setDataCenter(dataCenter);

		String name = (String) vmHash.get("name");
		vmData.setName(name);

		// set build VMDK data
		List<VMDKDto> vmdkData = buildVMDKdata(vmHash);
		vmData.setVmdkData(vmdkData);

		// getMacAddressOfVM reads the same device array again; the size is left unset when the VM
		// reports no devices.
		VirtualDevice[] devices = (VirtualDevice[]) vmHash.get("config.hardware.device");
		if (devices != null) {
			long size = getSize(devices);
			vmData.setSize(size);
		}

		String moRef = ((ManagedObjectReference) vmHash.get("summary.vm")).getVal();
		vmData.setMoRef(moRef);

		vmData.setPowerState(VMStateType.fromString(vmState));

		String address = (String) vmHash.get("guest.ipAddress");
		// The host name lookup runs only for a non-empty guest IP, and each lookup waits up to 50
		// ms.
		if (address != null && address.length() > 0) {
			vmData.setIpAddress(address);
			String hostName = getAddressByIP(address);
			vmData.setHostName(hostName);
		}

		// An empty string means that no supported network card was found, and the MAC address is
		// then left unset.
		String mac = getMacAddressOfVM(vmHash);
		if (mac != null && mac.length() > 0) {
			vmData.setMacAddress(mac);
		}

		// dataCenter may be null
		if (dataCenter != null) {
			vmData.setDataCenter(dataCenter);
		}

		// GET ESX host
		HostSystem host = new HostSystem(si.getServerConnection(), (ManagedObjectReference) vmHash.get("runtime.host"));
		// A NullPointerException in the name or cluster lookup is only logged; the VM is still
		// returned with whatever was set before it.
		if (host != null) {
			String hostString = null;
			try {
				hostString = host.getName();
				vmData.setHostSystem(hostString);

				ClusterComputeResource clusterRes = (ClusterComputeResource) retrieveVMParentComponent(host, "ClusterComputeResource");
				// The cluster is set only when the host has a ClusterComputeResource parent.
				if (clusterRes != null) {
					String cluster = clusterRes.getName();
					vmData.setCluster(cluster);
				}
			} catch (NullPointerException e) {
				this.log.error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION, "Get name of hostsystem '" + vmHash.get("name")
						+ "' to VM '" + vmHash.get("name") + "' dataline failed. [NullPointerException]");
			}
		}

		vmData.setCbt((Boolean) vmHash.get("config.changeTrackingEnabled"));
		// Hardware-Version
		vmData.setVersion((String) vmHash.get("config.version"));
		// Guest-Name
		vmData.setGuestFullName((String) vmHash.get("config.guestFullName"));
		// Instance-ID
		vmData.setUuid((String) vmHash.get("config.uuid"));

		String str = vmData.toString();
		// The text is appended whether or not _executeFromShell is set; printing to stdout happens
		// only when it is true.
		sbVMData.append(str + "\n");
		if (this._executeFromShell) {
			System.out.println(str);
		}

		return vmData;
	}

	/**
	 * Sort vector of vmdata.
	 *
	 * @param value
	 *            Vector<VMDto> for sorting
	 * @return Vector<VMDto> sorted
	 */
	private Vector<VMDto> sortVM(Vector<VMDto> value) {

		// Names are compared ignoring case, so "db01" sorts before "Web01"; the vector is sorted
		// in place and returned as the same object.
		Collections.sort(value, new Comparator<VMDto>() {
			@Override
			public int compare(VMDto o1, VMDto o2) {
				return o1.getName().compareToIgnoreCase(o2.getName());
			}
		});

		return value;
	}

	/**
	 * Return the summed capacity of the disks of a vm.
	 *
	 * @param devices
	 *            hardware devices of the vm
	 * @return disk capacity in byte
	 */
	private long getSize(VirtualDevice[] devices) {
		long size = 0;
		// get harddisk for vm
		for (VirtualDevice device : devices) {
			VirtualDeviceBackingInfo vdbi = device.getBacking();

			// Counts only VirtualDisk devices with flat v2, raw mapping v1 or sparse v2 backing;
			// other disks and devices add nothing.
			if (device instanceof VirtualDisk
					&& (vdbi instanceof VirtualDiskFlatVer2BackingInfo || vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo || vdbi instanceof VirtualDiskSparseVer2BackingInfo)) {
				long capacityInKB = ((VirtualDisk) device).getCapacityInKB();
				size += capacityInKB;
			}
		}
		// Converts KB to bytes, e.g. disks of 1048576 KB and 2097152 KB sum to 3145728 KB,
		// returned as 3221225472.
		size = size * 1024;
		return size;
	}

	/**
	 * Create VMDataLine with standard values
	 *
	 * @param size
	 *            the size
	 */
	public static String createVMDataLine(String size) {
		// Same layout as createDataLine, but with the dv marker in place of dd.
		String sSize = "0";
		if (size != null) {
			sSize = size;
		}
		return "\" dv - - - - " + sSize + " - ,";
	}

	private String ipAddress = null;

	/**
	 * Resolve the host name of an ip address, waiting at most 50 ms. Falls back to the address itself.
	 */
	private String getAddressByIP(final String address) {
		// The resolver thread and this method share a per-call holder. It starts as the plain
		// address so that a lookup still running when the wait ends leaves the address in place.
		final String[] lookup = new String[] { address };
		String retVal = null;
		// Starts one new thread per call.
		Thread resolver = new Thread() {
			@Override
			public void run() {
				try {
					lookup[0] = InetAddress.getByName(lookup[0]).getHostName();
				} catch (UnknownHostException e) {
					lookup[0] = null;
				}
			}
		};
		resolver.start();
		try {
			// Waits at most 50 ms. The thread is not stopped; a late result only reaches its own
			// holder.
			resolver.join(50);
			String resolved = lookup[0];
			// A null holder means the lookup failed, and a lookup still running leaves the
			// original address; either way the address is returned. getHostName can itself return
			// the address text when no name is found.
			if (resolved == null) {
				resolved = address;
			}
			retVal = resolved;
		} catch (InterruptedException e) {
			// When interrupted while waiting, falls back to the address.
			retVal = address;
		}
		return retVal;
	}

	/**
	 * Collect the mac addresses of the vm's network cards, separated by ';'.
	 */
	private String getMacAddressOfVM(Hashtable vmHash) {
		VirtualEthernetCard nic = null;
		VirtualDevice[] devices = (VirtualDevice[]) vmHash.get("config.hardware.device");
		StringBuffer sb = new StringBuffer();
		// ArrayUtils.isNotEmpty treats null and empty arrays alike, so a VM without devices yields
		// "".
		if (ArrayUtils.isNotEmpty(devices)) {
			for (int i = 0; i < devices.length; i++) {
				VirtualDevice device = devices[i];
				// Collects only these four card types, in device order; any other
				// VirtualEthernetCard subtype is skipped.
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
		}
		String retVal = "";
		if (sb != null && sb.length() > 0) {
			// Drops the trailing ';', e.g. two cards give "00:50:56:00:00:01;00:50:56:00:00:02".
			retVal = sb.toString().substring(0, sb.length() - 1);
		}
		return retVal;
	}

	/**
	 * Retrieve the esx and vm data of a datacenter, using the buffer if enabled.
	 */
	public VMDirObj retrieveVMDataObj(String listMode) throws Exception, InvalidProperty, RuntimeFault, RemoteException {
		VMDirObj retVal = null;
		if (this.use_buffered_data) {
			// The cache key is prefixed with the server, e.g. _server "vc01" and listMode "/dc1"
			// give "/vc01/dc1"; printVMData still reads "dc1" as the datacenter because it takes
			// the last segment.
			listMode = "/" + this._server + listMode;
			String data = VMBuffer.getInstance().retrieveByPath(listMode);
			if (data == null) {
				// Marks where this call's output starts in the shared buffer.
				int start = this.sbVMData.length();
				retVal = printVMData(listMode);
				// Caches only the text appended to sbVMData by this call.
				VMBuffer.getInstance().addVMPath(listMode, this.sbVMData.substring(start));
			} else {
				// On a cache hit only the cached text is appended and retVal stays null, so
				// callers receive null.
				this.sbVMData.append(data);
			}
		} else {
			// Without buffering, the path is used as given and nothing is cached.
			retVal = printVMData(listMode);
		}
		return retVal;
	}

}
