/*
 * Describes one virtual machine on a vSphere server through VI Java managed objects and prepares
 * what a backup run needs from it. One of the init methods or initVmdkList first resolves the VM,
 * its host, cluster, datacenter and datastores into a comma-separated key=value string kept in
 * _log. It then logs the inventory path and walks each disk's backing chain to fill vmdkPathes
 * with snapshot/base file pairs, checking the exclusion list that initVmdkList sets. Other methods
 * work on the same VM separately: copying and deleting a ".sesam" copy of its vmx file, reading
 * changed blocks of the last root snapshot, and logging out, which clears si.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceBackingInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.VirtualDiskSparseVer2BackingInfo;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachineSnapshotTree;
import com.vmware.vim25.mo.ClusterComputeResource;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.FileManager;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.Task;
import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.VirtualMachineSnapshot;

import de.dorrora.sesam.extensions.vmware.vsphere.LocalStrings;
import de.dorrora.sesam.extensions.vmware.vsphere.SBCLogger;
import de.dorrora.sesam.gui.common.VMException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class VMOldConfig extends VMController {

	private SBCLogger sbcLogger = SBCLogger.getInstance();

	/**
	 * Built by each init variant and by initVmdkList; it starts with a comma unless
	 * init(logPrefix) supplied a prefix, and stays empty until one of them runs.
	 */
	private String _log = "";
	/**
	 * Null until an init method or initVmdkList reaches the disk walk; each entry has the form
	 * snapFile==::==baseFile.
	 */
	List<String> vmdkPathes = null;

	// name of datacenter
	String datacentername = null;
	// name of datastore
	String datastorename = null;

	/**
	 * Set only by init(datacenter, datastore), together with _datastore.
	 */
	private String _datacenter;

	private String _datastore;

	/**
	 * Datastore path of the vmx copy made by cloneVMX; removeClonedVMX deletes that file and
	 * resets this field to null.
	 */
	private String vmxClone;

	/**
	 * Filled by initVmdkList from a comma-separated list and read by isDiscExcluded; the init
	 * methods never touch it, so a list from an earlier initVmdkList call still applies to them.
	 */
	private Vector<String> _excludeVMDKs = new Vector<>();

	public VMOldConfig(String[] args) throws Exception {
		super(args);
	}

	public VMOldConfig(Map<String, String> map) throws Exception {
		super(map);
	}

	public VMOldConfig( String url, String user, String password, String vm ) throws Exception {
		super(new String[] { url, user, password, vm });
	}

	/**
	 * Requires the VM to have a current snapshot, since its moref is read unconditionally. A
	 * failing VM lookup becomes a VMException. The datacenter key is skipped when the prefix
	 * already carries one, and cluster appears only when the host's parent chain contains a
	 * ClusterComputeResource.
	 */
	public void init(String logPrefix) throws Exception {
		StringBuffer sb = new StringBuffer();
		// default infos
		sb.append(logPrefix);

		VirtualMachine vm = null;
		try {
			vm = getVM();
		} catch (Exception e){
			throw(new VMException("vm="+_vmname+" does not exist"));
		}
		HostSystem hostSystem = getHostOfVM( vm );
		// cluster infos
		ClusterComputeResource entity = (ClusterComputeResource) retrieveVMParentComponent(hostSystem, "ClusterComputeResource");
		if (entity!=null)
		{
			String cluster = entity.getName();
			
			sb.append(",cluster=");
			sb.append(cluster);
		}
		
		// datacenter, datastore infos
		Datacenter dc = (Datacenter) retrieveVMParentComponent(hostSystem, "Datacenter");
		if (!logPrefix.contains("datacenter="))
		{
			sb.append(",datacenter=");
			sb.append(dc.getName());
		}
		Datastore[] stores = vm.getDatastores();
		// Count in brackets, then names joined by semicolons, e.g. two stores A and B give
		// datastore[2]=A;B.
		sb.append(",datastore[" + stores.length + "]=");
		for (int i=0; i<stores.length; i++){
			sb.append(stores[i].getName());
			if (i<stores.length-1) sb.append(";");
		}

		// vmx infos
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

		// check which vmdks are to be included in snapshot
		vmdkPathes = new ArrayList<>();
		// Runs after vmdkPathes is replaced by a fresh list, so repeated init calls don't
		// accumulate entries.
		fillWithVmdkAndSourceVmdk();
	}

	/**
	 * Unlike init(logPrefix), a failed VM lookup is only printed: the log then records the given
	 * VM, datacenter and datastore names, and vmdkPathes keeps its previous value. When the VM is
	 * found, the host name is added as server= as well.
	 */
	public void init(String datacenter, String datastore) throws Exception {
		_datacenter = datacenter;
		_datastore = datastore;
		StringBuffer sb = new StringBuffer();

		VirtualMachine vm = null;
		try {
			vm = getVM();
		} catch (Exception e){
			System.out.println("vm="+_vmname+" does not exist");
		}

		if (vm == null) {
			sb.append(",vm=");
			sb.append(_vmname);
			
			sb.append(",datacenter=");
			sb.append(datacenter);
			sb.append(",datastore=");
			sb.append(datastore);
			_log = sb.toString();
		} else {
			HostSystem hostSystem = getHostOfVM(vm);

			// cluster infos
			ClusterComputeResource entity = (ClusterComputeResource) retrieveVMParentComponent(
					hostSystem, "ClusterComputeResource");
			if (entity != null) {
				String cluster = entity.getName();

				sb.append(",cluster=");
				sb.append(cluster);
			}
			
			// hostsystem infos
			sb.append(",server=");
			sb.append(hostSystem.getName());
			
			// datacenter, datastore infos
			Datacenter dc = (Datacenter) retrieveVMParentComponent(hostSystem, "Datacenter");
			sb.append(",datacenter=");
			sb.append(dc.getName());
			
			Datastore[] stores = vm.getDatastores();
			sb.append(",datastores["+stores.length+"]=");
			for (int i=0; i<stores.length; i++){
				sb.append(stores[i].getName());
				if (i<stores.length-1) {
					sb.append(";");
				}
			}

			// vmx infos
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

			// check which vmdks are to be included in snapshot
			vmdkPathes = new ArrayList<>();
			fillWithVmdkAndSourceVmdk();
		}
	}

	/**
	 * returns log info string
	 * @return
	 */
	public String getLog(){
		return _log;
	}
	
	public List<String> getVMDKPathes() {
		return vmdkPathes;
	}

	/**
	 * baseDrive is set to true only for unit number 0.
	 */
	private class VmdkData {
		boolean baseDrive; // determines if a disk is a base (no snapshot present) or a snapshot-disk
		int _unitNumber; 
		String _filename;
		
		public VmdkData(String filename, int unitNumber){
			this._filename = filename;
			this._unitNumber = unitNumber;
			if (unitNumber==0) baseDrive=true;
		}
	}

	@Override
	public HostSystem getHostOfVM( VirtualMachine vm ) {
		// Wraps the host reference from the VM's runtime info in a HostSystem bound to the service
		// instance's connection.
		return new HostSystem(si.getServerConnection(), vm.getRuntime().getHost());
	}

	/**
	 * Logs the inventory path top-down: each ancestor of entity is inserted at the front while it
	 * still has a parent, so the topmost entity, which has none, is left out. server= goes first
	 * and the VM name last, giving server=S/Type=name/.../VirtualMachine=V.
	 */
	private void printVSphereChain(ManagedEntity entity) throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("");
		Vector<String> v = new Vector<>(); 
		v.add("VirtualMachine="+getVM().getName());
		ManagedEntity buf = entity;
		while( buf.getParent()!=null ){
			v.add(0, buf.getClass().getSimpleName()+"="+buf.getName());
			buf = buf.getParent();
		}
		v.add(0, "server=" + _server);
		Iterator it = v.iterator();
		while (it.hasNext()) {
			sb.append(it.next());
			sb.append("/");
		}
		
		String ret = sb.toString();
		// Drops the slash appended after the last element; the list always holds at least the
		// server and VM entries.
		ret = ret.substring(0, ret.length()-1);
		sbcLogger.infoL(ret, "3980");
	}

	/**
	 * Returns null both when no host of that name is found and when the host has no cluster
	 * ancestor.
	 */
	public String getCluster(String server) throws RemoteException {
		String cluster = null;
		HostSystem hostSystem = (HostSystem) in.searchManagedEntity("HostSystem", server);
		if (hostSystem == null) return null;
		// cluster infos
		ClusterComputeResource entity = (ClusterComputeResource) retrieveVMParentComponent(hostSystem, "ClusterComputeResource");
		if (entity != null){
			cluster = entity.getName();
		}
		return cluster;
	}
	
	/**
	 * Throws when the host is unknown; on a name match the VM is stored in _virtualMachine before
	 * returning true.
	 */
	public boolean vmAvaiableAtHost(String vmname, String server) throws Exception {
		HostSystem hostSystem = (HostSystem) in.searchManagedEntity("HostSystem", server);
		if (hostSystem == null) throw new VMException("Hostsystem '"+server+"' does not exist","3980"); 
		VirtualMachine[] vms = hostSystem.getVms();
		for (VirtualMachine vm : vms) {
			if (vm.getName().equals(vmname)){
				_virtualMachine = vm;
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies the vmx file to the same path with .sesam appended, within the VM's datacenter and
	 * with overwrite enabled, and returns false when the copy task does not end in success.
	 */
	public boolean cloneVMX() throws Exception {
		// copy, rename file_or_folder vmx
		String vmx = getVM().getConfig().getFiles().getVmPathName();
		
		// Create FileManager
		FileManager fileMgr = si.getFileManager();
		Datacenter dc = (Datacenter) retrieveVMParentComponent(getVM(), "datacenter");
		String srcPath = vmx;
		String dstPath = srcPath+".sesam";
		// Recorded before the task runs, so removeClonedVMX targets this path even after a failed
		// copy.
		vmxClone = dstPath;
		sbcLogger.infoL("create sbc clone with name '"+dstPath+"' from '"+srcPath+"'", "3980");
		// Copy From source datastore to destination datastore
		Task cTask = fileMgr.copyDatastoreFile_Task(srcPath, dc, dstPath, dc,
				true);
		
		if (cTask.waitForMe()==Task.SUCCESS)
			System.out.println("File copied successfully!");
		else
		{
			System.out.println("File copy failed!");
			return false;
		}
		return true;
	}

	/**
	 * Returns false without any server call when no clone path is recorded.
	 */
	public boolean removeClonedVMX() throws Exception {
		if (vmxClone != null && vmxClone.length()>0){
			FileManager fileMgr = si.getFileManager();
			Datacenter dc = (Datacenter) retrieveVMParentComponent(getVM(), "datacenter");
			
			Task dTask = fileMgr.deleteDatastoreFile_Task(vmxClone, dc);
			
			if (dTask.waitForMe()==Task.SUCCESS)
				System.out.println("File '"+vmxClone+"' deleted successfully!");
			else
			{
				System.out.println("File copy failed!");
				return false;
			}
			// Cleared only after a successful delete, so a failed one can be retried.
			vmxClone = null;
			return true;
		} else return false;
	}

	public void logoutOfServiceInstance() {
		if ( si != null ) {
			sbcLogger.infoL("Logout of " + si.toString(), "3980");
			si.getServerConnection().logout();
		}
		// Cleared even when si was already null, so later calls need a new service instance.
		si = null;
	}

	@Override
	@SuppressWarnings("deprecation")
	public boolean isVCenter() {
		String serverType = getServerType();
		// A null server type counts as not being a vCenter.
		return serverType!=null ? serverType.equals("VirtualCenter") : false;
	}

	/**
	 * returns the changed block information of all virtual disks of the last
	 * root snapshot, one line per disk
	 * 
	 * @return
	 */
	public String getBlockChanges() throws Exception {
		// Returns null when the VM has no current snapshot, and an empty string when no disk
		// yields changes.
		if (getVM().getCurrentSnapShot() == null) return null;

		getVM().getConfig();
		VirtualMachineSnapshotTree[] snapshots = getVM().getSnapshot().getRootSnapshotList();

		// Takes the last entry of the root snapshot list, not the current snapshot; the disk list
		// below comes from that snapshot's config.
		ManagedObjectReference ref = snapshots[snapshots.length - 1].getSnapshot();
		VirtualMachineSnapshot snapshot = new VirtualMachineSnapshot(getVM().getServerConnection(), ref);
		VirtualDevice[] devices = snapshot.getConfig().getHardware().getDevice();

		StringBuffer sb = new StringBuffer();
		for (VirtualDevice device : devices) {
			VirtualDeviceBackingInfo vdbi = device.getBacking();
			// Only disks with flat, raw-mapping or sparse version-2 backings are queried, each
			// with null as the third argument to getDiskChanges.
			if (device instanceof VirtualDisk && 
					(vdbi instanceof VirtualDiskFlatVer2BackingInfo || 
					 vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo ||
					 vdbi instanceof VirtualDiskSparseVer2BackingInfo) ) {
				VirtualDisk diskDev = (VirtualDisk) device;

				String s = getDiskChanges(snapshot, diskDev, null);
				if (s != null && s.length() > 0) {
					sb.append(s);
					sb.append("\n");
				}
			}
		}

		return sb.toString();
	}

	public String getDataStore() throws Exception {
		if (getVM() != null) {
			String vmx = getVM().getConfig().getFiles().getVmPathName();
			// Reads the bracketed datastore name from the vmx path, e.g. "[ds1] vm/vm.vmx" yields
			// ds1; a path without ] makes substring throw.
			String datastore = vmx.substring(1, vmx.indexOf("]"));
			return datastore;
		} else
			return null;
	}

	/**
	 * Resets the exclusion list from comma-separated tokens (null leaves it empty). It then builds
	 * the same kind of log as init, but UTF-8-encodes cluster and datacenter, lists the VM name
	 * and vmx path separately, and adds ssmoref only while the VM runs. The snapshot moref is
	 * still read regardless, so a current snapshot is required.
	 */
	public void initVmdkList( String excludeVMDKs, String snapshotname ) throws Exception {
		_excludeVMDKs.clear();
		if ( excludeVMDKs != null ) {
			StringTokenizer st = new StringTokenizer(excludeVMDKs,",");
			while ( st.hasMoreTokens() ) _excludeVMDKs.addElement(st.nextToken());
		}
		StringBuffer sb = new StringBuffer(); 
		VirtualMachine vm = getVM(); 
		HostSystem hostSystem = getHostOfVM( vm );
		// cluster infos
		ClusterComputeResource entity = (ClusterComputeResource) retrieveVMParentComponent(hostSystem, "ClusterComputeResource");
		if (entity!=null){
			String cluster = entity.getName();
			cluster = encodeUTF8(cluster);
			sb.append(",cluster=");
			sb.append(cluster);
		}
		
		sb.append(",server=");
		sb.append(hostSystem.getName());
		
		// datacenter, datastore infos
		Datacenter dc = (Datacenter) retrieveVMParentComponent(hostSystem, "Datacenter");
		sb.append(",datacenter=");
		String datacenter = dc.getName();
		// When a datacenter folder is known, it is prefixed to the datacenter name before
		// encoding.
		String dsfolder = getDataCenterFolder();
		if (dsfolder == null){
			datacenter = encodeUTF8(datacenter);
		} else {
			datacenter =encodeUTF8(dsfolder + datacenter);
		}
		sb.append(datacenter);
		Datastore[] stores = vm.getDatastores();
		sb.append(",datastores["+stores.length+"]=");
		for (int i=0; i<stores.length; i++){
			sb.append(stores[i].getName());
			if (i<stores.length-1) sb.append(";");
		}

		// vmx infos
		String vmx = vm.getConfig().getFiles().getVmPathName();
		sb.append(",vm=");
		sb.append(vm.getName());
		sb.append(",vmx=");
		sb.append(vmx);
		String vmmoref = vm.getMOR().getVal();
		String snapshotmoref = vm.getCurrentSnapShot().getMOR().getVal();

		if( isVMRunning() ) {
			sb.append(",ssmoref=");
			sb.append(snapshotmoref);
		}
		
		sb.append(",moref=");
		sb.append(vmmoref);
		
		sb.append(",btype=");
		sb.append("vmware");
		
		_log = sb.toString();

		printVSphereChain(hostSystem);
		// check which vmdks are to be included in snapshot
		vmdkPathes = new ArrayList<>();
		// Logs the VM and snapshot name, then both morefs, before the disk walk starts.
		String msg = String.format(LocalStrings.getString("3985"), vm.getName(), snapshotname);
		sbcLogger.infoL(msg, "3985");
		msg = String.format(LocalStrings.getString("3983"), vmmoref);
		sbcLogger.infoL(msg, "3983");
		msg = String.format(LocalStrings.getString("3984"), snapshotmoref);
		sbcLogger.infoL(msg, "3984");
		
		fillWithVmdkAndSourceVmdk();
	}

	/**
	 * For each disk with a flat version-2 backing, collects its backing chain base-first and adds
	 * snapFile==::==baseFile unless the disk is excluded; other backing types are ignored. Index i
	 * is the disk's position in the array from getVirtualDisc, which isDiscExcluded matches
	 * against vmdkN entries.
	 */
	private void fillWithVmdkAndSourceVmdk() throws Exception {
		new ArrayList<>();

		VirtualMachineConfigInfo config = (VirtualMachineConfigInfo) getVM().getConfig();
		VirtualDevice[] devices = config.getHardware().getDevice();
		VirtualDisk[] discs = getVirtualDisc( devices );
		for ( int i=0; i < discs.length; i++ ) {
			VirtualDisk disc = discs[i];
			VirtualDeviceBackingInfo vdbi = disc.getBacking();
			if ( vdbi instanceof VirtualDiskFlatVer2BackingInfo ) {
				List<String> output = new ArrayList<>();
				VirtualDiskFlatVer2BackingInfo backingInfo = (VirtualDiskFlatVer2BackingInfo) vdbi;
				// start the chain with the current vmdk of the disk
				output.add(0, backingInfo.getFileName() );
				
				// prepend the chained (older) vmdks, so the base vmdk comes first
				String snapFile = null;
				// snapFile is the direct parent's file; a disk with no parent counts as
				// independent and uses its own file.
				boolean independentDrive = false;
				if (backingInfo.getParent() == null){
					independentDrive = true;
					snapFile = backingInfo.getFileName();
				} else {
					snapFile = backingInfo.getParent().getFileName(); 
				}
				// Example: current vm-000002.vmdk with parent vm-000001.vmdk and base vm.vmdk
				// gives output [vm.vmdk, vm-000001.vmdk, vm-000002.vmdk] and the entry
				// vm-000001.vmdk==::==vm.vmdk.
				while ( backingInfo.getParent() != null ) {
					backingInfo = backingInfo.getParent();
					output.add(0,backingInfo.getFileName());
				}
				String baseDiscFileName = output.get(0);
				boolean discExcluded = isDiscExcluded( i, output.get(0) );
				if ( discExcluded ) {
					// After the loop backingInfo is the base, so the message names the base file.
					String message = String.format(LocalStrings.getString("3014"),backingInfo.getFileName());
					sbcLogger.infoL(message, "3014");
				}
				boolean vmRunning = isVMRunning();
				// A parentless disk on a running VM that is not excluded is skipped with a
				// warning; on a stopped VM it is still added, with the base equal to snapFile.
				if ( independentDrive ) {
					if ( !vmRunning ) {
						sbcLogger.info("Independent drive '"+baseDiscFileName+"' found, VM is offline, no snapshot will be created");
					} else {
						if ( !discExcluded ) {
							sbcLogger.warn("Independent drive '"+baseDiscFileName+"' found, no snapshot of drive can be created");
							continue;
						} else
							sbcLogger.info("Independent drive '"+baseDiscFileName+"' found, no snapshot of drive can be created");
					}
				}
				if ( !discExcluded ) {
					Iterator<String> it = output.iterator();
					String source = it.next();
					vmdkPathes.add(snapFile+"==::=="+source);
					System.out.println(source + "  (base drive)");
					// The rest of the chain is only printed, oldest first.
					for(;it.hasNext();) System.out.println(it.next());
				}
			}
		}		
	}
	/**
	 * check whether base disk is to be excluded from snapshot creation 
	 * @param pos
	 * @param vmdk
	 * @return
	 */
	private boolean isDiscExcluded( int pos, String vmdk ) {
		// Strips every dash followed by six digits, so vm-000001.vmdk compares as vm.vmdk, then
		// tries an exact match against the list.
		String elem = vmdk.replaceAll("-[0-9]{6}", "");
		if ( _excludeVMDKs.contains(elem) )
			return true;
		Iterator<String> it = _excludeVMDKs.iterator();
		while ( it.hasNext() ) {
			String vmdkp = it.next();
			// Any entry starting with vmdk is treated as a disk index: removing vmdk from vmdk2
			// leaves 2, which matches the disk at position 2.
			if ( vmdkp.matches("^vmdk[0-9]*.*") ) {
				// disc id, eg. vmdk0.vmdk --> 0
				String discNumber = vmdkp.replaceAll("vmdk","");
				if ( discNumber.equals(String.valueOf(pos)) )
					return true;
			}
		}
		return false;
	}
	/**
	 * Has no effect.
	 */
	public void createDummyVM(String name) {}
	
}
