/*
 * Collects a vSphere virtual machine's location and disk layout for backup. Each init variant, and
 * initVmdkList, builds a comma-separated descriptor in _log (cluster, server, datacenter,
 * datastores, vmx path, VM and snapshot morefs, btype=vmware). The full VM paths then log the
 * inventory chain and refill vmdkPathes with one "snapshot file==::==base file" entry per kept
 * disk. getLog and getVMDKPathes only return data after one of those calls; removeClonedVMX only
 * acts on the copy that cloneVMX recorded in vmxClone.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import com.vmware.vim25.deprecated.ManagedObjectReference;
import com.vmware.vim25.deprecated.VirtualDevice;
import com.vmware.vim25.deprecated.VirtualDeviceBackingInfo;
import com.vmware.vim25.deprecated.VirtualDisk;
import com.vmware.vim25.deprecated.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.deprecated.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.deprecated.VirtualDiskSparseVer2BackingInfo;
import com.vmware.vim25.deprecated.VirtualMachineConfigInfo;
import com.vmware.vim25.deprecated.VirtualMachineSnapshotTree;
import com.vmware.vim25.deprecated.mo.ClusterComputeResource;
import com.vmware.vim25.deprecated.mo.Datacenter;
import com.vmware.vim25.deprecated.mo.Datastore;
import com.vmware.vim25.deprecated.mo.FileManager;
import com.vmware.vim25.deprecated.mo.HostSystem;
import com.vmware.vim25.deprecated.mo.ManagedEntity;
import com.vmware.vim25.deprecated.mo.Task;
import com.vmware.vim25.deprecated.mo.VirtualMachine;
import com.vmware.vim25.deprecated.mo.VirtualMachineSnapshot;

import de.dorrora.sesam.extensions.vmware.vsphere.SBCLogger;
import de.dorrora.sesam.extensions.vmware.vsphere.SBCStrings;
import de.dorrora.sesam.restapi.service.exceptions.VMException;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.rest.exceptions.ConnectionException;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class VMOldConfig extends VMController {
	private SBCLogger sbcLogger = SBCLogger.getInstance();
	private String _log = "";
	/**
	 * Stays null until an init or initVmdkList call builds a VM descriptor; afterwards it holds
	 * one entry per disk that was neither excluded nor skipped.
	 */
	List<String> vmdkPathes = null;
	String datacentername = null;
	String datastorename = null;
	/**
	 * Keep the arguments of init(String,String); the descriptor itself takes the datacenter name
	 * from the host's parent chain whenever the VM exists.
	 */
	private String _datacenter;
	private String _datastore;
	/**
	 * Datastore path of the ".sesam" copy made by cloneVMX; removeClonedVMX deletes it and resets
	 * this field to null only after the delete succeeds.
	 */
	private String vmxClone;
	/**
	 * Only initVmdkList refills this list, so the init variants use whatever exclusions are left
	 * over, which is none on a fresh object.
	 */
	private Vector<String> _excludeVMDKs = new Vector<>();
	
	public VMOldConfig(String args[]) throws Exception {
		super(args);
	}

	public VMOldConfig(Map<String,String> map) throws Exception {
		super(map);
	}

	public VMOldConfig(String url, String user, String password, String vm ) throws Exception {
		 super(new String[] { url,user,password,vm });
	}

	
	/**
	 * Appends to the caller's params and adds a datacenter entry only when params does not already
	 * carry one. Unlike the other builders, it uses the key "datastore[n]" and puts the vmx path
	 * under "vm=". The VM must have a current snapshot, because its moref is read without a check.
	 */
	public void init(String params) throws Exception{
		StringBuilder sb = new StringBuilder();
		sb.append(params);
		
		VirtualMachine vm = null;
		try{
			vm = getVM();
		}catch(Exception e){
			// A lookup failure is rethrown as VMException, so callers never reach the descriptor
			// code without a VM.
			throw new VMException("vm=" + _vmname + " does not exist");
		}

		{
			HostSystem hostSystem = getHostOfVM(vm);
			ClusterComputeResource entity = (ClusterComputeResource)retrieveVMParentComponent(hostSystem,"ClusterComputeResource");
			if (entity != null){ 
				String cluster = entity.getName();
				sb.append(",cluster=");
				sb.append(cluster);
			}
			
			Datacenter dc = (Datacenter)retrieveVMParentComponent(hostSystem,"Datacenter");
			
			if (!params.contains("datacenter=")){
				sb.append(",datacenter=");
				sb.append(dc.getName());
			}
			
			Datastore[]stores = vm.getDatastores();
			// Example: stores ds1 and ds2 give ",datastore[2]=ds1;ds2", with the separator written
			// only between names.
			sb.append(",datastore[" +stores.length +"]=");
			for(int i = 0; i < stores.length; ++i){
				sb.append(stores[i].getName());
				if(i < stores.length - 1){
					sb.append(";");
				}
			}
			String vmx = vm.getConfig().getFiles().getVmPathName();
			sb.append(",vm=");
			sb.append(vmx);

			String vmmoref = vm.getMOR().getVal();
			String snapshotmoref = vm.getCurrentSnapShot().getMOR().getVal();
			sb.append(",ssmoref=");
			sb.append(snapshotmoref);
			sb.append(",moref=");
			sb.append(vmmoref);
			sb.append(",btype=");
			sb.append("vmware");

			_log = sb.toString();
			printVSphereChain(hostSystem);
			
			vmdkPathes = new ArrayList<>();
			fillWithVmdkAndSourceVmdk();
		}
	}

	/**
	 * When the VM cannot be found, the exception is only printed and a short descriptor is built
	 * from the arguments; because the builder starts empty, it begins with a comma
	 * (",vm=name,datacenter=...,datastore=...").
	 */
	public void init(String datacenter,String datastore) throws Exception{
		_datacenter=datacenter;
		_datastore=datastore;
		StringBuilder sb = new StringBuilder();
		VirtualMachine vm = null;
		try{
			vm = getVM();
		}catch(Exception e){
			System.out.println("vm="+_vmname+" does not exist");
		}
		
		if(vm == null){
			sb.append(",vm=");
			sb.append(_vmname);
			sb.append(",datacenter=");
			sb.append(datacenter);
			sb.append(",datastore=");
			sb.append(datastore);

			_log = sb.toString();
		}else{
			HostSystem hostSystem = getHostOfVM(vm);
			ClusterComputeResource entity = (ClusterComputeResource)retrieveVMParentComponent(hostSystem,"ClusterComputeResource");
			if (entity != null){ 
				String cluster = entity.getName();
				sb.append(",cluster=");
				sb.append(cluster);
			}
			sb.append(",server=");
			sb.append(hostSystem.getName());
			Datacenter dc = (Datacenter)retrieveVMParentComponent(hostSystem,"Datacenter");
			sb.append(",datacenter=");
			sb.append(dc.getName());
			
			Datastore[]stores = vm.getDatastores();
			sb.append(",datastores[" +stores.length +"]=");
			for(int i = 0; i < stores.length; ++i){
				sb.append(stores[i].getName());
				if(i < stores.length - 1){
					sb.append(";");
				}
			}
			String vmx = vm.getConfig().getFiles().getVmPathName();
			sb.append(",vm=");
			sb.append(vmx);

			String vmmoref = vm.getMOR().getVal();
			String snapshotmoref = vm.getCurrentSnapShot().getMOR().getVal();
			sb.append(",ssmoref=");
			sb.append(snapshotmoref);
			sb.append(",moref=");
			sb.append(vmmoref);
			sb.append(",btype=");
			sb.append("vmware");

			_log = sb.toString();
			printVSphereChain(hostSystem);
			
			vmdkPathes = new ArrayList<>();
			fillWithVmdkAndSourceVmdk();
		}
	}
	
	public String getLog() {
		return _log;
	}
	
	public void createDummyVM(String name) {
	}

	public List<String> getVMDKPathes() {
		return vmdkPathes;
	}

	/**
	 * A unitNumber of 0 marks the entry as the base drive.
	 */
	private class VmdkData {
		int _unitNumber;
		String _filename;
		boolean baseDrive;

		public VmdkData(String filename, int unitNumber) {
			_filename = filename;
			_unitNumber = unitNumber;
			if (unitNumber == 0) {
				baseDrive = true;
			}
		}
	}

	@Override
	public HostSystem getHostOfVM(VirtualMachine vm) {
		// Wraps the host reference from the VM's runtime info in a HostSystem bound to the current
		// service-instance connection.
		return new HostSystem(si.getServerConnection(), vm.getRuntime().getHost());
	}

	private void printVSphereChain(ManagedEntity entity) throws Exception{
		StringBuilder sb = new StringBuilder();
		sb.append("");
		Vector<String> v = new Vector<>();
		v.add("VirtualMachine=" + getVM().getName());
		ManagedEntity buf = entity;
		// Each entity is inserted at the front, so the list reads from the top of the tree down to
		// the host; the top entity, which has no parent, is never added.
		while(buf.getParent() != null)
		{
			v.add(0, buf.getClass().getSimpleName() + "=" + buf.getName());
			buf = buf.getParent();
		}
		// Example: for a chain root, D, C, H the result is
		// "server=S/<D>/<C>/<H>/VirtualMachine=vm"; the trailing slash is removed below.
		v.add(0,"server="+_server);

		for(Iterator it = v.iterator();it.hasNext();)
		{
			sb.append(it.next());
			sb.append("/");
		}
		String ret = sb.toString();
		ret = ret.substring(0, ret.length() - 1);
		sbcLogger.infoL(ret, "3980");
	}

	/**
	 * Returns null both when no host has that name and when the host is not part of a cluster.
	 */
	public String getCluster(String server) throws RemoteException {
		String cluster = null;
		HostSystem hostSystem = (HostSystem) in.searchManagedEntity("HostSystem", server);
		if (hostSystem == null) {
			return null;
		}
		ClusterComputeResource entity = (ClusterComputeResource) retrieveVMParentComponent(hostSystem,
				"ClusterComputeResource");
		if (entity != null) {
			cluster = entity.getName();
		}
		return cluster;
	}

	/**
	 * Scans only the VMs registered on the named host and stores the first name match in the
	 * inherited _virtualMachine field; a missing host is an error, not false.
	 */
	public boolean vmAvaiableAtHost(String vmname, String server) throws Exception {
		HostSystem hostSystem = (HostSystem) in.searchManagedEntity("HostSystem", server);
		if (hostSystem == null) {
			throw new VMException("Hostsystem '" + server + "' does not exist", "3980");

		}
		VirtualMachine[] vms = hostSystem.getVms();
		for (VirtualMachine vm : vms) {
			if (vm.getName().equals(vmname)) {
				_virtualMachine = vm;
				return true;
			}
		}
		return false;
	}

	public boolean cloneVMX() throws Exception {

		String vmx = getVM().getConfig().getFiles().getVmPathName();
		FileManager fileMgr = getSI().getFileManager();

		Datacenter dc = (Datacenter) retrieveVMParentComponent(getVM(), "datacenter");
		String srcPath = vmx;
		// The copy goes to the same datacenter, and the final true argument of
		// copyDatastoreFile_Task allows an existing ".sesam" file to be overwritten.
		String dstPath = srcPath + ".sesam";
		// Recorded before the copy runs, so a failed copy still leaves a path that removeClonedVMX
		// will try to delete.
		vmxClone = dstPath;

		sbcLogger.infoL("create sbc clone with name '" + dstPath + "' from '" + srcPath + "'",
				"3980");

		Task cTask = fileMgr.copyDatastoreFile_Task(srcPath, dc, dstPath, dc, true);
		if (cTask.waitForMe() == Task.SUCCESS) {
			System.out.println("File copied successfully!");
			return true;
		} else {
			System.out.println("File copy failed!");
		}

		return false;
	}

	public boolean removeClonedVMX() throws Exception {
		String path = null;
		if (vmxClone != null && vmxClone.length() > 0 ) {
			path = vmxClone;
		}
		
		if (path != null) {
			FileManager fileMgr = getSI().getFileManager();
			Datacenter dc = (Datacenter) retrieveVMParentComponent(getVM(), "datacenter");
			Task dTask = fileMgr.deleteDatastoreFile_Task(path, dc);
			if (dTask.waitForMe() == Task.SUCCESS) {
				System.out.println("File '" + path + "' deleted successfully!");
				// Clearing the path makes a second call return false without touching the
				// datastore.
				vmxClone = null;
				return true;
			} else {
				System.out.println("File copy failed!");
			}
			

		}
		return false;
	}

	public void logoutOfServiceInstance() throws VMException, ConnectionException, IOException {

		if (getSI() != null) {
			sbcLogger.infoL("Logout of " + getSI().toString(), "3980");
			getSI().getServerConnection().logout();
		}
		// The service instance is reset even when it was already null.
		setSI(null);
	}

	@Override
	public boolean isVCenter() {
		String serverType = getServerType();
		return serverType!=null ? serverType.equals("VirtualCenter") : false;
	}
	
	public String getBlockChanges() throws Exception {

		if (this.getVM().getCurrentSnapShot() == null) {
			return null;
		}

		getVM().getConfig();
		VirtualMachineSnapshotTree[] snapshots = getVM().getSnapshot().getRootSnapshotList();
		// Takes the last entry of the root snapshot list, not the deepest child of the tree.
		ManagedObjectReference ref = snapshots[snapshots.length - 1].getSnapshot();
		VirtualMachineSnapshot snapshot = new VirtualMachineSnapshot(getVM().getServerConnection(), ref);

		VirtualDevice[] devices = snapshot.getConfig().getHardware().getDevice();
		StringBuilder sb = new StringBuilder();

		// Loop through disks and get changes
		for (VirtualDevice device : devices) {
			VirtualDeviceBackingInfo vdbi = device.getBacking();
			if (device instanceof VirtualDisk) {
				VirtualDisk diskDev = null;
				if (vdbi instanceof VirtualDiskFlatVer2BackingInfo) {
					diskDev = (VirtualDisk) device;
				} else if (vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
					diskDev = (VirtualDisk) device;
				} else if (vdbi instanceof VirtualDiskSparseVer2BackingInfo) {
					diskDev = (VirtualDisk) device;
				}
				if (diskDev != null) {
					String s = getDiskChanges(snapshot, diskDev, null);
					if (s != null && s.length() > 0) {
						sb.append(s);
						sb.append("\n");
					}
				}
			}
		}
		return sb.toString();
	}

	public String getDataStore() throws Exception {
		if (getVM() == null) {
			return null;
		}
		String vmx = getVM().getConfig().getFiles().getVmPathName();
		// The vmx path has the form "[ds1] vm/vm.vmx", so the text between the first character and
		// the first ']' is "ds1".
		String datastore = vmx.substring(1, vmx.indexOf("]"));
		return datastore;
	}

	public void initVmdkList(String excludeVMDKs, String snapshotname) throws Exception {

		_excludeVMDKs.clear();
		if (excludeVMDKs != null) {
			// StringTokenizer drops empty tokens and does not trim, so "vmdk1,,x" yields "vmdk1"
			// and "x", while " vmdk1" keeps its leading space.
			StringTokenizer st = new StringTokenizer(excludeVMDKs, ",");
			while (st.hasMoreTokens()) {
				_excludeVMDKs.addElement(st.nextToken());
			}
		}

		StringBuilder sb = new StringBuilder();

		VirtualMachine vm = getVM();

		{
			HostSystem hostSystem = getHostOfVM(vm);
			ClusterComputeResource entity = (ClusterComputeResource)retrieveVMParentComponent(hostSystem,"ClusterComputeResource");
			if (entity != null){ 
				String cluster = entity.getName();
				cluster = encodeUTF8(cluster);
				sb.append(",cluster=");
				sb.append(cluster);
			}
			
			sb.append(",server=");
			sb.append(hostSystem.getName());
			
			Datacenter dc = (Datacenter)retrieveVMParentComponent(hostSystem,"Datacenter");
			sb.append(",datacenter=");
			String datacenter = dc.getName();
			// A non-null folder prefix is joined directly in front of the datacenter name before
			// encoding; the datastore names are appended without encoding.
			String dsfolder = getDataCenterFolder();
			if(dsfolder == null)
				datacenter = encodeUTF8(datacenter);
			else
				datacenter = encodeUTF8(dsfolder + datacenter);
			
			sb.append(datacenter);

			Datastore[]stores = vm.getDatastores();
			sb.append(",datastores[" +stores.length +"]=");
			for(int i = 0; i < stores.length; ++i){
				sb.append(stores[i].getName());
				if(i < stores.length - 1){
					sb.append(";");
				}
			}
			String vmx = vm.getConfig().getFiles().getVmPathName();
			sb.append(",vm=");
			sb.append(vm.getName());
			
			sb.append(",vmx=");
			sb.append(vmx);

			String vmmoref = vm.getMOR().getVal();
			// Read only when the VM is running, so a stopped VM needs no current snapshot.
			String snapshotmoref = null;
			if (isVMRunning()) {
				snapshotmoref = vm.getCurrentSnapShot().getMOR().getVal();
				sb.append(",ssmoref=");
				sb.append(snapshotmoref);
			}
			sb.append(",moref=");
			sb.append(vmmoref);
			sb.append(",btype=");
			sb.append("vmware");
			
			_log = sb.toString();
			printVSphereChain(hostSystem);
			vmdkPathes = new ArrayList<>();
			String msg = String.format(SBCStrings.getString("3985"),vm.getName(),snapshotname);
			sbcLogger.infoL(msg, "3985");

			msg = String.format(SBCStrings.getString("3983"),vmmoref);
			sbcLogger.infoL(msg, "3983");

			// For a stopped VM snapshotmoref is still null, and String.format writes it as the
			// text "null".
			msg = String.format(SBCStrings.getString("3984"),snapshotmoref);
			sbcLogger.infoL(msg, "3984");
			
			fillWithVmdkAndSourceVmdk();
		}
	}

	/**
	 * Fill VMDK List
	 * @throws Exception
	 */
	private void fillWithVmdkAndSourceVmdk() throws Exception {
		List<String> diskFiles = new ArrayList<>();
		
		
		VirtualMachineConfigInfo config = getVM().getConfig();
		VirtualDevice[] devices = config.getHardware().getDevice();
		VirtualDisk[] discs = getVirtualDisc(devices);
		// The index i counts every disk returned by getVirtualDisc, including those without flat
		// v2 backing, and it is the number that "vmdkN" exclusions match.
		for (int i = 0; i < discs.length; i++) {
			VirtualDisk disc = discs[i];
			VirtualDeviceBackingInfo vdbi = disc.getBacking();
			if (vdbi instanceof VirtualDiskFlatVer2BackingInfo) {
				List<String> output = new ArrayList<>();
				VirtualDiskFlatVer2BackingInfo backingInfo = (VirtualDiskFlatVer2BackingInfo) vdbi;
				output.add(0, backingInfo.getFileName());
				String snapFile = null;
				boolean independentDrive = false;
				// A disk without a parent has no delta file, so its own file serves as both the
				// snapshot file and the base.
				if (backingInfo.getParent() == null) {
					independentDrive = true;
					snapFile = backingInfo.getFileName();
				} else {
					snapFile = backingInfo.getParent().getFileName();
				}
				// Walks to the root of the delta chain, inserting at the front so that output[0]
				// is the base disk and the last element is the current file.
				while (backingInfo.getParent() != null) {
					backingInfo = backingInfo.getParent();
					output.add(0, backingInfo.getFileName());
				}
				
				String baseDiscFileName = output.get(0);
				boolean discExcluded = isDiscExcluded(i, output.get(0));

				if (discExcluded) {
					String message = String.format(SBCStrings.getString("3014"),
							backingInfo.getFileName());
					sbcLogger.infoL(message, "3014");
				}
				
				boolean vmRunning = isVMRunning();
				// A disk without a parent on a running VM is skipped with a warning unless it is
				// excluded; when the VM is stopped it is still listed.
				if (independentDrive) {
					if (!vmRunning) {
						sbcLogger.info("Independent drive '"+ baseDiscFileName + "' found, VM is offline, no snapshot will be created");
					} else {
						if (!discExcluded) {
							sbcLogger.warn("Independent drive '"+ baseDiscFileName + "' found, no snapshot of drive can be created");
							String msg = String.format(SBCStrings.getString("2971"),baseDiscFileName);
							sbcLogger.warnL(msg, "2971");
							continue;
						} else {
							sbcLogger.info("Independent drive '"+ baseDiscFileName + "' found, no snapshot of drive can be created");
						}
					}
				}

				if (!discExcluded) {
					Iterator<String> it = output.iterator();
					String source = it.next();
					// Example: current vm-000002.vmdk, parent vm-000001.vmdk, base vm.vmdk give
					// snapFile vm-000001.vmdk and the entry "vm-000001.vmdk==::==vm.vmdk".
					vmdkPathes.add(snapFile + "==::==" + source);
					System.out.println(source + "  (base drive)");
					while (it.hasNext()) {
						System.out.println(it.next());
					}
				}
			}
		}
	}

	private boolean isDiscExcluded(int pos, String vmdk) {
		// Removes every "-" followed by six digits, so "[ds1] vm/vm-000001.vmdk" is compared as
		// "[ds1] vm/vm.vmdk".
		String elem = vmdk.replaceAll("-[0-9]{6}", "");
		if(_excludeVMDKs.contains(elem)) {
			return true;
		}
		Iterator it = _excludeVMDKs.iterator();
		while(it.hasNext()) {
			String vmdkp = (String)it.next();
			// Entries that start with "vmdk" select disks by position once all "vmdk" text is
			// removed: "vmdk1" excludes index 1, the second disk, and a bare "vmdk" becomes "" and
			// matches no index.
			if(vmdkp.matches("^vmdk[0-9]*.*")) {
				String discNumber = vmdkp.replaceAll("vmdk", "");
				if(discNumber.equals(String.valueOf(pos))) {
					return true;
				}
			}
		}
		return false;
	}

}
