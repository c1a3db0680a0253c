/*
 * Builds text listings of a vSphere inventory (datacenters, ESX hosts, virtual machines and their
 * virtual disks) for a requested list path. `printVMData(String, boolean)` is the entry point: it
 * clears the shared `sbVMData` builder, parses the path, and hands off to a printer, and every
 * printer appends its rows to that builder before it is returned. Datacenter listings can go
 * through `VMBuffer`: `refreshVMData` first pushes data for VMs that the buffer reports, then the
 * buffered text replaces a fresh query. The fields `path`, `_listMode` and `_executeFromShell` are
 * set by the entry point or constructor and read later by the printers, and `printVMDK` builds its
 * disk paths from `_listMode`. `main` is a separate console dump that opens its own connection.
 */
package de.dorrora.sesam.gui.server.vm;

import com.vmware.vim25.deprecated.InvalidProperty;
import com.vmware.vim25.deprecated.RuntimeFault;
import com.vmware.vim25.deprecated.VirtualDevice;
import com.vmware.vim25.deprecated.VirtualDeviceBackingInfo;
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
import com.vmware.vim25.deprecated.mo.util.PropertyCollectorUtil;

import de.dorrora.sesam.extensions.vmware.vsphere.VMUtilities;
import de.dorrora.sesam.gui.common.VMException;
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
import de.dorrora.sesam.rest.exceptions.ConnectionException;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class PrintInventoryGui extends VMControllerGui {
	private static final String COMMA = ",";
	/**
	 * Row prefix for vSphere paths: an opening double quote, then "/<vSphere type name>:/". The
	 * data-line suffixes from `createDataLine` and its siblings start with the closing quote.
	 */
	private static final String VMWARE = "\"/" + BackupType.VM_WARE_VSPHERE.toString() + ":/";
	private static final String ESXSERVER = "\"/ESX Server:/";
	/**
	 * When true, `retrieveVMData` serves datacenter listings through `VMBuffer`; only the map
	 * constructor assigns it.
	 */
	private boolean use_buffered_data = true;
	/**
	 * Path prefix stamped into every `VMDto` and `ESXDto`. It is `VMWARE` after the map
	 * constructor, and it switches to `ESXSERVER` for "/ESX Server" listings; nothing here
	 * switches it back.
	 */
	private String path;
	/**
	 * Datacenters fetched once by the map constructor; `printDataCenters` and
	 * `getSpecifiedDataCenter` iterate this array rather than querying again.
	 */
	ManagedEntity[] _dcs = null;
	/**
	 * Output shared by all printers. Each row is appended here, and `printVMData(String, boolean)`
	 * clears it at the start and returns its content at the end.
	 */
	StringBuilder sbVMData = new StringBuilder();
	/**
	 * True selects the `printVMs` variants that walk folders or hosts; the value false, the only
	 * one assigned here, selects `printVMsNew`.
	 */
	boolean useNewVMPrinter = false;
	private String _listMode;
	/**
	 * Running totals filled by `printEsxServer` (memory in MiB, cores) and reset only by
	 * `printESXInformations`.
	 */
	long completeESXMemory = 0;
	int completeESXCores = 0;
	/**
	 * `printVM` echoes its VM rows to standard output only when this is true; other printers
	 * always print.
	 */
	private boolean _executeFromShell = false;
	private ContextLogger log = new ContextLogger(getClass(), SesamComponent.CLIENT);

	public PrintInventoryGui(ServiceInstance si) {
		super(si);
	}

	/**
	 * Fetches all datacenters up front into `_dcs` and starts `path` at the vSphere prefix, so
	 * datacenter and VM rows are prefixed with `VMWARE`.
	 */
	public PrintInventoryGui(Map<String, String> args , boolean useBufferedData) throws RemoteException,
			MalformedURLException, VMException, ConnectionException {
		super(args);
		use_buffered_data=useBufferedData;
		_dcs = in.searchManagedEntities(new String[][] { { "Datacenter", "name" } }, true);
		path = VMWARE;
	}

	public String printVMData(String listMode,boolean executeFromShell) throws InvalidProperty, RuntimeFault,
			RemoteException, VMException {
		_executeFromShell = executeFromShell;
		// Clearing here makes the returned text contain only the rows of this call.
		sbVMData.setLength(0);
		// With fewer than three inherited arguments, the method prints a usage text and returns an
		// empty result.
		if (_args!=null && _args.length < 3) {
            System.out.println("java ImportLocalOvfVApp <targetURL> <username> <password> ");
            System.out.println("java ImportLocalOvfVApp https://10.20.140.47/sdk Administrator password");
            return "";
         }
		// The untrimmed path is kept because `printVMDK` later rebuilds disk paths from it.
		_listMode = listMode;
		// A path with something before "/<vSphere>" is cut back to start at that slash; indexOf
		// minus one keeps the slash. For example, "/srv/<vSphere>:/dc1" becomes "/<vSphere>:/dc1".
		if(listMode != null && listMode.matches(".*/"+BackupType.VM_WARE_VSPHERE.toString()+".*")) {
			listMode = listMode.substring(listMode.indexOf(BackupType.VM_WARE_VSPHERE.toString())-1);
		}
		// No path lists everything: all datacenters, then the VMs of all datacenters, then all ESX
		// hosts.
		if (listMode == null || listMode.length() == 0) {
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
		} else if (listMode.equals("/"+BackupType.VM_WARE_VSPHERE.toString())) {
			printDataCenters();
		} else if (listMode.equals("/"+BackupType.VM_WARE_VSPHERE.toString()+":") ||
				   listMode.equals("/"+BackupType.VM_WARE_VSPHERE.toString()+":/") ) {
			printDataCenters();
		} else if(listMode.startsWith("/" + BackupType.VM_WARE_VSPHERE.toString() + ":")
				&& listMode.contains("ESX_HOST:")) {
			StringTokenizer st = new StringTokenizer(listMode, "/");
			st.nextToken();
			String datacenter = st.nextToken();
			st.nextToken();
			String hostSystem = st.nextToken();
			HostSystem hs = getHostSystemByDatacenterAndHostName(datacenter, hostSystem);
			printVMsByHostSystem(hs, datacenter);
		} else if(listMode.matches("/ESX Server:/[^/]*") || listMode.matches("/ESX Server[:]{0,1}")){
			HostSystem hostSystem = (HostSystem) in.searchManagedEntities("HostSystem")[0];
        	Datacenter dc = (Datacenter)retrieveVMParentComponent(hostSystem,"DataCenter");
        	path = ESXSERVER;
			printVMsByHostSystem(hostSystem, dc.getName());
		} else if (listMode.matches(
				"/" + BackupType.VM_WARE_VSPHERE.toString() + ":/.*/.+")
				|| listMode.matches(
						"/" + BackupType.ESX_SERVER.toString() + ":/.*/.+")) {
			// The VM name is the last segment, with a trailing slash tolerated. For
			// "/<vSphere>:/dc1/vm1/", searching back from length minus 2 finds the slash before
			// "vm1", and the trailing slash is cut off. An unknown name throws `VMException`.
			int index = listMode.lastIndexOf("/", listMode.length() - 2);
			String vm = listMode.substring(index + 1, listMode.length() - (listMode.endsWith("/") ? 1 : 0));
			ManagedEntity me = in.searchManagedEntity("VirtualMachine", vm);
			if (me == null) {
				throw new VMException("VM '" + vm + "' does not exist");
			}
			printVMDK((VirtualMachine) me);
		} else if (listMode.matches(
				"/" + BackupType.VM_WARE_VSPHERE.toString() + ":/[^/]*")) {
			// A single segment after the root names a datacenter; its hosts and VMs come through
			// the buffer-aware path.
			retrieveVMData(listMode);
		} else if (listMode.matches(
				"/" + BackupType.VM_WARE_VSPHERE.toString() + ":/.*/")) {
			// A path ending in a slash with no deeper segment: the last segment is looked up as a
			// VM. For example, "/<vSphere>:/vm1/" yields "vm1".
			int index = listMode.lastIndexOf("/", listMode.length() - 2);
			String vm = listMode.substring(index + 1, listMode.length() - 1);
			ManagedEntity me = in.searchManagedEntity("VirtualMachine", vm);
			if (me == null) {
				throw new VMException("virtualmachine '" + vm + "' does not exist");
			} else {
				printVMDK((VirtualMachine) me);
			}
		}
		// Paths matching no branch return an empty string.
		return sbVMData.toString();
	}

	private void printRoot() {
		// The root row is appended without a trailing newline, unlike the other rows.
		String rootRow = "\"/"+BackupType.VM_WARE_VSPHERE.toString()+"\": d_ - - - - 0 - ,";
		sbVMData.append(rootRow);
		System.out.println(rootRow);
	}

	protected void retrieveVMData(String listMode) throws InvalidProperty, RuntimeFault, RemoteException {
			final String method = "retrieveVMData";
			sbVMData.setLength(0);
			// The buffer key prefixes the server, e.g. "/srv1/<vSphere>:/dc1". `refreshVMData`
			// runs first so that the VMs it reports are added before the lookup; it also clears
			// `sbVMData`.
			if(use_buffered_data) {
				listMode = "/"+_server+listMode;
				refreshVMData(listMode);
				String data = VMBuffer.getInstance().retrieveByPath(listMode);
				if(data == null) {
					log.info(method, "vSphere path '"+listMode+"' not buffered, connect to vSphere server to get data");
					// The prefixed key still ends in the datacenter name, which is all
					// `printVMData(String)` reads from it.
					printVMData(listMode);
					// sbVMData is filled by printVMData()
					VMBuffer.getInstance().addVMPath(listMode, sbVMData.toString());
				} else {
					// An empty buffered string is treated as "no data", so `sbVMData` stays empty;
					// a non-empty one replaces any output.
					if(data.isEmpty()) {
						log.info(method, "vSphere path '"+listMode+"' does not contains data");
					} else {
						sbVMData.setLength(0);
						sbVMData.append(data);
					}
				}
			} else {
				printVMData(listMode);
			}
		}

	private void refreshVMData(String listMode) throws InvalidProperty,
			RuntimeFault, RemoteException {
		// The datacenter name is everything after "vSphere:/", whose length is 9. For example,
		// "/srv1/VMware vSphere:/dc1" gives "dc1".
		String datacenter = listMode.substring(listMode.indexOf("vSphere:/")+9);
			Datacenter datacenterObj = (Datacenter)in.searchManagedEntity("Datacenter", datacenter);
			InventoryNavigator inByDatacenter = new InventoryNavigator(datacenterObj);
			ManagedEntity[] managedEntities = inByDatacenter.searchManagedEntities("VirtualMachine");
			// Fetches only the names of all VMs in the datacenter in one property-collector call,
			// rather than loading each VM.
			Hashtable pTables[]=PropertyCollectorUtil.retrieveProperties(managedEntities,
					 "VirtualMachine",new String[]{"name"});
			Vector<String> vVmName = new Vector<String>();
			for(int k=0;k<pTables.length;k++){
				Hashtable vmProps = pTables[k];
				String vmName =(String) vmProps.get ("name");
				vVmName.addElement(vmName);
			}
			
			// `VMBuffer` compares the current names with its entry for this path; each name it
			// returns is looked up and rendered to a `VMDto`, and the DTOs are added to the
			// buffer.
			Vector<String> newVM = VMBuffer.getInstance().refreshVMByPath(listMode, vVmName);
			if(newVM.size() > 0) {
				Iterator<String> it = newVM.iterator();
				InventoryNavigator in = new InventoryNavigator(datacenterObj);
				Vector<VMDto> vmNewData = new Vector<VMDto>();
				while(it.hasNext()) {
					String elem = it.next();
					VirtualMachine vm = (VirtualMachine)in.searchManagedEntity("VirtualMachine", elem);
					VMDto data = printVM(vm,datacenter);
					vmNewData.addElement(data);
				}
				VMBuffer.getInstance().addVMDataToBuffer(listMode, vmNewData.toArray(new VMDto[vmNewData.size()]));
			}
			// `printVM` appended rows while the new VMs were rendered; clearing here keeps those
			// rows out of the listing, which comes from the buffer instead.
			sbVMData.setLength(0);
	}

	/**
	 * fills sbVMData for {@link #retrieveVMData(String)}
	 * @param listMode path of the datacenter directory, the datacenter name is its last element
	 * @throws RemoteException
	 */
	@SuppressWarnings("unused")
	protected List<VMDto> printVMData(String listMode) throws InvalidProperty, RuntimeFault, RemoteException {
		List<VMDto> retVal = null;
		// The text after the last slash is the datacenter name; a path ending in "/" gives an
		// empty name, which matches no datacenter.
		int index = listMode.lastIndexOf("/");
		String dataCenter = listMode.substring(index + 1, listMode.length());
		// Host rows are printed before VM rows. The list is returned only from `printVMsNew`, so
		// the method returns null when `useNewVMPrinter` is set.
		printEsxServer(dataCenter);
		if (useNewVMPrinter) {
			printVMs(dataCenter);
		} else {
			retVal = printVMsNew(dataCenter);
		}
		return retVal;
	}

	private void printESXInformations() throws InvalidProperty, RuntimeFault, RemoteException {
		// Totals are reset so that only this run's hosts are summed; `printEsxServer` adds to them
		// once for each host it prints.
		completeESXCores = 0;
		completeESXMemory = 0;
		System.out.println("List of all ESX Servern");
		ManagedEntity[] dcs = in.searchManagedEntities("Datacenter");

		for (ManagedEntity entity : dcs) {
			Datacenter dc = (Datacenter) entity;
			System.out.println("Datacenter '" + dc.getName() + "'");
			printEsxServer(dc.getName());
		}
		System.out.println("*****************************************************************");
		System.out.println("Complete CPUs of all ESX Server: " + completeESXCores + " cores");
		// Memory is in MiB because `printEsxServer` divides bytes by 1024 twice.
		System.out.println("Complete memory of all ESX Server: " + completeESXMemory + "MByte");

	}

	private HostSystem getHostSystemByDatacenterAndHostName(String datacenter, String hostSystem) throws RemoteException {
		// Linear scan of all hosts: a host must match both its own name and the name of the
		// datacenter that `retrieveVMParentComponent` returns for it. The method returns null when
		// none matches.
		ManagedEntity[] managedEntities = in.searchManagedEntities("HostSystem");
		for (ManagedEntity entity : managedEntities) {
	    	HostSystem hs = (HostSystem)entity;
	    	Datacenter dc = (Datacenter)retrieveVMParentComponent(hs,"datacenter");
	    	if (hs.getName().equals(hostSystem) && dc.getName().equals(datacenter)) {
				return hs;
			}
	    }
		return null;
	}

	/**
	 * Fills string-builder sbVMData with the virtual disks of this VM
	 * @param vm the virtual machine
	 */
	private void printVMDK(VirtualMachine vm) {
		VirtualMachineConfigInfo config = vm.getConfig();
	    VirtualDevice[] devices = config.getHardware().getDevice();
	    final String method = "printVMDK";
	    // Only `VirtualDisk` devices with flat-ver2 or raw-mapping backing produce a row; other
	    // devices and backings are skipped.
	    for (VirtualDevice device : devices) {
		    VirtualDeviceBackingInfo vdbi = device.getBacking();
		    if(device instanceof VirtualDisk)
		    {
			    if(vdbi instanceof VirtualDiskFlatVer2BackingInfo)
			    {
					List<String> output = new ArrayList<>();
					VirtualDiskFlatVer2BackingInfo internalInfo = (VirtualDiskFlatVer2BackingInfo)vdbi;
					// The walk starts at the parent and then prepends each further ancestor, so
					// the chain's root lands at index 0. For example, with disk→p1→base the list
					// becomes [p1], then [base, p1], and `basedisc` is "base". `internalInfo` also
					// ends at the root, so the filename and flags below describe the base disk.
					if (internalInfo.getParent()!=null) {
						internalInfo = internalInfo.getParent();
					} else {
						log.warn(method, LogGroup.ERROR, "Independent disk '"+internalInfo.getFileName()+"' found, no snapshot of drive can be created");
					}
					output.add(0, internalInfo.getFileName());
					while(internalInfo.getParent()!=null) {
						internalInfo = internalInfo.getParent();
						output.add(0, internalInfo.getFileName());
					}
					Iterator<String> it = output.iterator();
					String basedisc = it.next();
					// The size comes from the device summary text: all non-digits are stripped and
					// the result is scaled from KB to bytes. For example, "16,777,216 KB" becomes
					// 16777216 × 1024 = 17179869184. Without digits, parsing fails and the empty
					// string is written as the size.
					String size = device.getDeviceInfo().getSummary();
					size = size.replaceAll("[^0-9]", "");
					try {
						size = String.valueOf(Long.parseLong(size) * 1024l);
					} catch(NumberFormatException e) {
						// no action.
					}
					StringBuilder sb = new StringBuilder();
					String listMode = _listMode;
					// add missing / to /VMware vSphere:/
					listMode = listMode.replaceFirst(":/", "://");
					if(!listMode.startsWith("\"")) listMode = "\"" + listMode;
					sb.append(listMode);
					if(!listMode.endsWith("/")) sb.append("/");
					sb.append(basedisc);
					sb.append(createVirtualDiskDataLine(size));
					sb.append("filename=");
					sb.append(internalInfo.getFileName());
					sb.append(",independent_disk=");
					String diskMode = internalInfo.getDiskMode();
					// Independent modes are recognised by their "independent" prefix; for the
					// three flags below, a null value is written as false.
					sb.append(diskMode.startsWith("independent") ? Boolean.TRUE :Boolean.FALSE);
					sb.append(",eagerly_scrub=");
					sb.append(internalInfo.getEagerlyScrub()!=null && internalInfo.getEagerlyScrub() ? Boolean.TRUE :Boolean.FALSE);
					sb.append(",thin_provisioned=");
					sb.append(internalInfo.getThinProvisioned()!=null && internalInfo.getThinProvisioned() ? Boolean.TRUE :Boolean.FALSE);
					sb.append(",write_through=");
					sb.append(internalInfo.getWriteThrough()!= null && internalInfo.getWriteThrough() ? Boolean.TRUE :Boolean.FALSE);
					String val = sb.toString();
					System.out.println(val);
					sbVMData.append(val+"\n");
			    }
			    else if(vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo)
			    {
					List<String> output = new ArrayList<>();
					VirtualDiskRawDiskMappingVer1BackingInfo internalInfo = (VirtualDiskRawDiskMappingVer1BackingInfo)vdbi;
					if (internalInfo.getParent()!=null) {
						internalInfo = internalInfo.getParent();
					} else {
						log.warn(method, LogGroup.ERROR, "Independent disk '"+internalInfo.getFileName()+"' found, no snapshot of drive can be created");
					}
					output.add(0, internalInfo.getFileName());
					while(internalInfo.getParent()!=null) {
						internalInfo = internalInfo.getParent();
						output.add(0, internalInfo.getFileName());
					}
					Iterator<String> it = output.iterator();
					String basedisc = it.next();
					String size = device.getDeviceInfo().getSummary();
					size = size.replaceAll("[^0-9]", "");
					try {
						size = String.valueOf(Long.parseLong(size) * 1024l);
					} catch(NumberFormatException e) {
						// no action.
					}
					StringBuilder sb = new StringBuilder();
					String listMode = _listMode;
					// add missing / to /VMware vSphere:/
					listMode = listMode.replaceFirst(":/", "://");
					if(!listMode.startsWith("\"")) listMode = "\"" + listMode;
					sb.append(listMode);
					if(!listMode.endsWith("/")) sb.append("/");
					sb.append(basedisc);
					sb.append(createVirtualDiskDataLine(size));
					sb.append("filename=");
					sb.append(internalInfo.getFileName());
					sb.append(",independent_disk=");
					String diskMode = internalInfo.getDiskMode();
					sb.append(diskMode.startsWith("independent") ? Boolean.TRUE :Boolean.FALSE);
					// Raw-mapping rows end with a fixed type marker in place of the provisioning
					// flags that flat disks report.
					sb.append(",type=rawdisk");
					String val = sb.toString();
					System.out.println(val);
					sbVMData.append(val+"\n");
			    }
		    }
	    }
	}

	private void printVMs(String dataCenterName) throws InvalidProperty, RuntimeFault, RemoteException {
		// Only VMs directly in the datacenter's VM folder are printed; child folders are not
		// entered, and an unknown datacenter prints nothing.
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
		// Walks each host and prints its VMs in the order `VMUtilities.sortVM` returns, with no
		// datacenter name.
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

	private VMDto printVM(VirtualMachine vm, String dataCenter) throws RemoteException {
		final String method = "printVM";
		VMDto vmData = new VMDto();
		String vCenter = null;
		if (_url != null) {
			vCenter = _url.substring(_url.indexOf("//") + 2, _url.indexOf("/sdk"));
		}
		// the built VMDto names its vCenter by the server name
		vmData.setServerName(vCenter);
		VirtualMachineRuntimeInfo vmrtinfo = vm.getRuntime();
		VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
		String vmState = getCurrentState(vmps);
		if (path != null) {
			vmData.setPath(path);
		}
		vmData.setIsVCenter(isVCenter());
		vmData.setDataCenter(dataCenter);
		String vmName = vm.getName();
		vmData.setName(vmName);
		// One property-collector call for this VM feeds `buildVMDKdata`, which turns the retrieved
		// properties into the per-disk DTOs.
		Hashtable[] pTables = PropertyCollectorUtil.retrieveProperties(new ManagedEntity[] { vm }, "VirtualMachine",
				new String[] { "name", "runtime.powerState", "config.hardware.device", "guest.ipAddress" });
		List<VMDKDto> vmdkData = buildVMDKdata(pTables[0]);
		vmData.setVmdkData(vmdkData);
		VirtualMachineConfigInfo info = vm.getConfig();
		if (info != null) {
			long size = getSize(info.getHardware().getDevice());
			vmData.setSize(size);
		}
		String moRef = vm.getMOR().getVal();
		vmData.setMoRef(moRef);
		vmData.setPowerState(VMStateType.fromString(vmState));
		// A non-empty guest IP is also reverse-resolved, with the 50 ms cap from `getAddressByIP`.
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
				// The cluster is set only when the host's parent component is a cluster. A
				// `NullPointerException` while resolving the host or cluster is logged, and the
				// row is still produced without those fields.
				ClusterComputeResource clusterRes = (ClusterComputeResource) retrieveVMParentComponent(host,
						"ClusterComputeResource");
				if (clusterRes != null) {
					String cluster = clusterRes.getName();
					vmData.setCluster(cluster);
				}
			} catch (NullPointerException e) {
				log.error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION, "Get name of hostsystem '" + vm.getName()
						+ "' to VM '" + vm.getName() + "' dataline failed. [NullPointerException]");
			}
		}
		if (info != null) {
			vmData.setChangeBlockTracking(info.changeTrackingEnabled);
			String version = info.getVersion();
			vmData.setVersion(version);
			vmData.setGuestFullName(info.getGuestFullName());
			vmData.setUuid(info.getUuid());
		}
		// The row text is the DTO's `toString`, appended with a newline, so callers that clear
		// `sbVMData` afterwards discard it.
		String str = vmData.toString();
		sbVMData.append(str + "\n");
		if (_executeFromShell) {
			System.out.println(str);
		}
		return vmData;
	}

	/**
	 * Last value resolved by `getAddressByIP`; only that method writes it.
	 */
	private String ipAddress = null;

	/**
	 * Resolves the host name of the given address in a separate thread and waits at most 50 ms for it.
	 * Returns the address itself if the name could not be resolved in time.
	 */
	private String getAddressByIP(String address) {
		ipAddress = address;
		String retVal = null;
		// A one-element array lets the anonymous thread hand back its result. `join` does not stop
		// the thread, so if it is still running after 50 ms, the slot still holds the address and
		// the address is returned. A lookup failure sets null, which also falls back to the
		// address.
		final String[] lookup = { address };
		Thread resolver = new Thread() {
			@Override
			public void run() {
				try {
					lookup[0] = InetAddress.getByName(address).getHostName();
				} catch (UnknownHostException e) {
					lookup[0] = null;
				}
			}
		};
		resolver.start();
		try {
			resolver.join(50L);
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
	 * Returns null when the VM has no config or hardware, an empty string when none of the four
	 * adapter classes is present, and otherwise their MAC addresses in device order joined by ";"
	 * (e.g. "mac1;mac2").
	 */
	private String getMacAddressOfVM(VirtualMachine vm) {
		if (vm.getConfig() != null && vm.getConfig().getHardware() != null) {
			VirtualEthernetCard nic = null;
			VirtualDevice[] devices = vm.getConfig().getHardware().getDevice();
			StringBuilder sb = new StringBuilder();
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
				// drop the trailing separator
				retVal = sb.toString().substring(0, sb.length() - 1);
			}
			return retVal;
		}
		return null;
	}

	public List<VMDto> printVMsNew(String datacenter) throws InvalidProperty, RuntimeFault, RemoteException {
		// Covers every VM in the inventory. The datacenter comes from the VM's parent, or, failing
		// that, from a per-datacenter search by VM name.
		ManagedEntity[] vms = in.searchManagedEntities(new String[][] { { "VirtualMachine", "name" } }, true);
		List<VMDto> lVMDto = new ArrayList<>();
		for (ManagedEntity entity : vms) {
			VirtualMachine vm = (VirtualMachine) entity;
			Datacenter dc = (Datacenter) retrieveVMParentComponent(vm, "datacenter");
			String dataCenterName = null;
			if (dc == null) {
				dataCenterName = getDataCenterFromVM(vm);
			} else {
				dataCenterName = dc.getName();
			}
			// Also covers a parent datacenter whose name came back null.
			if (dataCenterName == null) {
				dataCenterName = getDataCenterFromVM(vm);
			}
			// With a filter, only VMs whose resolved datacenter equals it are kept, so VMs with an
			// unresolved datacenter appear only in unfiltered listings.
			if (datacenter == null || (dataCenterName != null && datacenter.equals(dataCenterName))) {
				lVMDto.add(printVM(vm, dataCenterName));
			}
		}
		// Only the returned list is sorted case-insensitively by name; the rows in `sbVMData` keep
		// inventory order because `printVM` appended them earlier.
		Collections.sort(lVMDto, new Comparator<VMDto>() {
			@Override
			public int compare(VMDto o1, VMDto o2) {
				return o1.getName().compareToIgnoreCase(o2.getName());
			}
		});
		return lVMDto;
	}

	private String getDataCenterFromVM(VirtualMachine vm) throws RemoteException {
		// Returns the first datacenter containing a VM of the same name, so equal VM names in
		// several datacenters all resolve to the first. The method returns null if no datacenter
		// contains one.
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

	private void printVMsByHostSystem(HostSystem hostSystem, String datacenter) throws InvalidProperty, RuntimeFault,
			RemoteException {
		// A host that could not be resolved yields no rows.
		if (hostSystem == null) {
			return;
		}
		VirtualMachine[] vms = hostSystem.getVms();
		vms = VMUtilities.sortVM(vms);
		for (VirtualMachine vm : vms) {
			printVM(vm, datacenter);
		}
	}

	private Datacenter getSpecifiedDataCenter(String dataCenterName) {
		// Exact, case-sensitive match against the datacenters cached at construction; returns null
		// when none matches.
		for (ManagedEntity entity : _dcs) {
			Datacenter dataCenter = (Datacenter) entity;
			if (dataCenterName.equals(dataCenter.getName())) {
				return dataCenter;
			}
		}
		return null;
	}

	private void printDataCenter(Datacenter dataCenter) throws InvalidProperty, RuntimeFault, RemoteException {
		StringBuilder sb = new StringBuilder();
		sb.append(VMWARE);
		sb.append(dataCenter.getName());
		// The row is the quoted datacenter path, a data line carrying the summed datastore
		// capacity, and then the host list.
		String size = getDataCenterSize(dataCenter.getDatastores());
		sb.append(createDataLine(size));
		sb.append("hostsystem=");
		ManagedEntity[] hosts = new InventoryNavigator(dataCenter).searchManagedEntities(new String[][] { { "HostSystem", "name" } }, true);
		// Hosts are written as "{esx1,esx2}". With no hosts, nothing follows "hostsystem=", and a
		// host with a null name leaves an empty slot between commas.
		if (hosts != null && hosts.length > 0) {
			sb.append("{");
			for (int j = 0; j < hosts.length; j++) {
				HostSystem managedEntity = (HostSystem) hosts[j];
				if (managedEntity != null && managedEntity.getName() != null) {
					sb.append(managedEntity.getName());
				}
				if (j < hosts.length - 1) {
					sb.append(",");
				} else {
					sb.append("}");
				}
			}
		}
		String val = utf8converter(sb.toString());
		System.out.println(val);
		sbVMData.append(val + "\n");
	}

	private void printDataCenters() throws InvalidProperty, RuntimeFault, RemoteException {
		for (ManagedEntity entity : _dcs) {
			Datacenter dataCenter = (Datacenter) entity;
			printDataCenter(dataCenter);
		}
	}

	/**
	 * Sums the capacity of the datastores as a decimal string; an empty array gives "0".
	 */
	private String getDataCenterSize(Datastore[] datastores) {
		long size = 0L;
		for (Datastore dataStore : datastores) {
			size += dataStore.getSummary().getCapacity();
		}
		return String.valueOf(size);
	}

	/**
	 * Sums up the capacity of all virtual disks in bytes.
	 */
	private long getSize(VirtualDevice[] devices) {
		long size = 0L;
		for (VirtualDevice device : devices) {
			VirtualDeviceBackingInfo vdbi = device.getBacking();
			if (device instanceof VirtualDisk && (vdbi instanceof VirtualDiskFlatVer2BackingInfo
					|| vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo
					|| vdbi instanceof VirtualDiskSparseVer2BackingInfo)) {
				long summary = ((VirtualDisk) device).getCapacityInKB();
				size += summary;
			}
		}
		// The sum is in KB and is turned into bytes here. For example, 1048576 KB + 2097152 KB =
		// 3145728 KB, or 3221225472 bytes. Sparse-backed disks count here although `printVMDK`
		// lists no row for them.
		size *= 1024L;
		return size;
	}

	private static String getUrlServerIP(String url) throws Exception {
		StringTokenizer st = new StringTokenizer(url,"/");
		st.nextToken();
		String host = st.nextToken();
		return InetAddress.getByName(host).getHostAddress();
	}

	/**
	 * Standalone dump: connects with the given URL and credentials, then for each datacenter lists
	 * the datastores of the host whose IP matches the URL's host. It then lists all VMs with their
	 * power state and all hosts, and logs out.
	 */
	public static void main(String[] args)
	   throws Exception
	   {
			if (args.length < 3) {
	            System.out.println("java ImportLocalOvfVApp <targetURL> <username> <password> ");
	            System.out.println("java ImportLocalOvfVApp https://10.20.140.47/sdk Administrator password");
	            return;
	         }
			
	      String url = args[0];
	      String user = args[1];
	      String password = args[2];
	      ServiceInstance si = new ServiceInstance(new URL(url), user, password, true);
	      Folder rootFolder = si.getRootFolder();

	      System.out.println("============ Data Centers ============");
	      ManagedEntity[] dcs = new InventoryNavigator(rootFolder).searchManagedEntities(new String[][]{ { "Datacenter", "name" } }, true);
	      for(int i=0;i<dcs.length ;i++)
	      {
	         System.out.println("Datacenter["+i+"]="+dcs[i].getName());
	         Datacenter datacenter = (Datacenter) dcs[i];
	         String ip = getUrlServerIP(url);
	         HostSystem host = null;
	          // false asks the search index for a host rather than a VM with that IP; a datacenter
	          // without such a host is skipped.
	          host = (HostSystem) si.getSearchIndex().findByIp(datacenter, ip, false);

	         if(host!=null)
	         {

	        	Datastore[] dss = host.getDatastores();

	        	 if(dss!=null && dss.length > 0)
		         {
	        		 System.out.println("  DataStores of Datacenter '"+dcs[i].getName()+"'");
			         for(int j=0;j<dss.length ;j++)
			         {
				        System.out.println("  datastore["+j+"]="+dss[j].getName());
			    	 }
		    	 }
	        }
	      }

	      System.out.println("\n============ Virtual Machines ============");

	      ManagedEntity[] vms = new InventoryNavigator(rootFolder).searchManagedEntities(new String[][]{ { "VirtualMachine", "name" }},true);
	      for(int i=0;i<vms.length;i++)
	      {
	    	 VirtualMachine vm = (VirtualMachine)vms[i];

	    	 VirtualMachineRuntimeInfo vmrtinfo = vm.getRuntime();
	    	 VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
	    	 String vmState = getCurrentState(vmps);
	    	 System.out.println("vm[" + i + "]=" + vms[i].getName() + "  (state="+vmState+")");
	      }

	      System.out.println("\n============ Hosts ============");

	      ManagedEntity[] hosts = new InventoryNavigator(rootFolder).searchManagedEntities(new String[][]{ { "HostSystem", "name"}}, true);
	      for(int i=0;i< hosts.length; i++)
	      {
		    	System.out.println("host[" + i + "]=" + hosts[i].getName());
		  }

		  si.getServerConnection().logout();
	   }

	/**
	 * Closes the quoted path and adds the "dd" type marker and the size field; a null size is
	 * written as "0". `createVMDataLine` and `createVirtualDiskDataLine` differ only in the
	 * marker.
	 */
	public static String createDataLine(String size)
	{
		String sSize = "0";
		if(size != null)
		{
			sSize = size;
		}
		return "\" dd - - - - "+sSize+" - ,";
	}
	public static String createVMDataLine(String size) {
		String sSize = "0";
		if(size != null)
		{
			sSize = size;
		}
		return "\" dv - - - - "+sSize+" - ,";
	}
	private Object createVirtualDiskDataLine(String size) {
		String sSize = "0";
		if(size != null)
		{
			sSize = size;
		}
		return "\" f_ - - - - "+sSize+" - ,";
	}
	/**
	 * For a VM with a snapshot, writes the host name as "vcenter=", the vmx path, and the files of
	 * the last snapshot layout, each followed by a quote. Without a snapshot it prints a message
	 * and returns an empty string.
	 */
	public String getVMDataOld() throws Exception {
		StringBuilder sb = new StringBuilder();
		VirtualMachine vm = getVM();
		HostSystem hostSystem = getHostOfVM(vm);
		VirtualMachineSnapshotInfo info = vm.getSnapshot();
		if(info == null) {
			System.out.println("No snapshot files exists");
		} else {
			VirtualMachineFileLayoutSnapshotLayout[] layouts =
					vm.getLayout().getSnapshot();
			VirtualMachineFileLayoutSnapshotLayout elem = layouts[layouts.length - 1];
			sb.append(" vcenter=");
			sb.append(hostSystem.getName());
			sb.append(" vmx=");
			String vmPathName = vm.getConfig().getFiles().getVmPathName();
			sb.append(vmPathName);
				for(int i=0; i<elem.getSnapshotFile().length; i++) {
						sb.append(elem.getSnapshotFile()[i]);
						sb.append("\"");
				}
		}
		return sb.toString();
	}
	
	@Override
	public HostSystem getHostOfVM(VirtualMachine vm) {
		// Wraps the runtime host reference in a new `HostSystem` on the same connection, without
		// searching the inventory.
		return new HostSystem(si.getServerConnection(), vm.getRuntime().getHost());
	}

	public void printEsxServer(String datacenter) throws InvalidProperty, RuntimeFault, RemoteException {
		ManagedEntity[] entities = in.searchManagedEntities(new String[][] { { "HostSystem", "name" } }, true);
		for (ManagedEntity entity : entities) {
			ESXDto esxData = new ESXDto();
			HostSystem host = (HostSystem) entity;
			// With a datacenter filter, hosts whose parent datacenter has a different name are
			// skipped; null lists every host.
			if (datacenter != null) {
				Datacenter dc = (Datacenter) retrieveVMParentComponent(host, "datacenter");
				if (!dc.getName().equals(datacenter)) {
					continue;
				}
			}
			String name = host.getName();
			Datacenter dc = (Datacenter) retrieveVMParentComponent(host, "datacenter");
			esxData.setDataCenter(dc.getName());

			// The totals get the memory in MiB, while the row carries raw bytes. For example,
			// 68719476736 bytes adds 65536 MiB to `completeESXMemory`.
			long lSize = host.getHardware().getMemorySize() / (1024 * 1024);
			completeESXMemory += lSize;

			String size = String.valueOf(host.getHardware().getMemorySize());
			esxData.setPath(path);
			esxData.setEsxName(name);
			esxData.setDataLine(createDataLine(size));
			short cpuCount = host.getHardware().getCpuInfo().getNumCpuCores();
			esxData.setCores(String.valueOf(cpuCount));
			completeESXCores += cpuCount;
			String val = esxData.toString();
			try{
				System.out.println(val);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			// Every host that passes the filter is appended, even if printing it to standard
			// output failed.
			sbVMData.append(val+"\n");
		}
	}

}
