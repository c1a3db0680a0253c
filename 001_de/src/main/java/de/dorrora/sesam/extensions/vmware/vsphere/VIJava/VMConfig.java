/*
 * Reads a vSphere VM through the vim25 managed-object API and turns its setup into backup data: a
 * comma-separated descriptor kept in _vmConfig, and lists of disk entries shaped
 * "target==::==source". initVmdkList builds both from the current snapshot if there is one,
 * otherwise from the live hardware, and it honours the inherited _excludeVMDKs list; the getters
 * call it lazily. Other methods write an XML spec of disks, network cards and SCSI controllers,
 * export OVF descriptors while briefly removing devices the OVF manager rejects, report change ids
 * per disk, and create or remove NFS datastores on ESX hosts. cloneVMX records in vmxClone the
 * path that removeClonedVMX later deletes.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import com.vmware.vim25.DatastoreInfo;
import com.vmware.vim25.DuplicateName;
import com.vmware.vim25.FileNotFound;
import com.vmware.vim25.HostConfigInfo;
import com.vmware.vim25.HostConfigManager;
import com.vmware.vim25.HostFileSystemMountInfo;
import com.vmware.vim25.HostFileSystemVolume;
import com.vmware.vim25.HostFileSystemVolumeInfo;
import com.vmware.vim25.HostNasVolumeSpec;
import com.vmware.vim25.InvalidRequest;
import com.vmware.vim25.LocalizedMethodFault;
import com.vmware.vim25.ManagedObjectNotFound;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.NotAuthenticated;
import com.vmware.vim25.OvfCreateDescriptorParams;
import com.vmware.vim25.OvfCreateDescriptorResult;
import com.vmware.vim25.OvfFile;
import com.vmware.vim25.OvfUnknownDevice;
import com.vmware.vim25.ParaVirtualSCSIController;
import com.vmware.vim25.ResourceInUse;
import com.vmware.vim25.TaskInfoState;
import com.vmware.vim25.VirtualBusLogicController;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceBackingInfo;
import com.vmware.vim25.VirtualDeviceConfigSpec;
import com.vmware.vim25.VirtualDeviceConfigSpecOperation;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.VirtualE1000;
import com.vmware.vim25.VirtualEthernetCardNetworkBackingInfo;
import com.vmware.vim25.VirtualLsiLogicController;
import com.vmware.vim25.VirtualLsiLogicSASController;
import com.vmware.vim25.VirtualMachineCloneSpec;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachineConfigSpec;
import com.vmware.vim25.VirtualMachineRelocateDiskMoveOptions;
import com.vmware.vim25.VirtualMachineRelocateSpec;
import com.vmware.vim25.VirtualMachineRelocateTransformation;
import com.vmware.vim25.VirtualMachineSnapshotInfo;
import com.vmware.vim25.VirtualMachineSnapshotTree;
import com.vmware.vim25.VirtualPCNet32;
import com.vmware.vim25.VirtualVmxnet2;
import com.vmware.vim25.VirtualVmxnet3;
import com.vmware.vim25.mo.ClusterComputeResource;
import com.vmware.vim25.mo.ComputeResource;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.FileManager;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostDatastoreBrowser;
import com.vmware.vim25.mo.HostDatastoreSystem;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ResourcePool;
import com.vmware.vim25.mo.Task;
import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.VirtualMachineSnapshot;

import de.dorrora.sesam.extensions.vmware.vsphere.LocalStrings;
import de.dorrora.sesam.extensions.vmware.vsphere.SBCLogger;
import de.dorrora.sesam.extensions.vmware.vsphere.VMUtilities;
import de.dorrora.sesam.gui.common.VMException;

import java.io.File;
import java.io.FileWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.configuration.XMLConfiguration;
import org.w3c.dom.Document;

/**
 * Reads and changes the configuration of a VM: VMDK lists, change ids,
 * virtual disk config files, OVF export and NAS datastores.
 */
@SuppressWarnings("deprecation")
public class VMConfig extends VMController {

	/**
	 * Passing this value as the filterOVF argument of exportOvf makes it strip disks, file
	 * references, disk devices and emptied controllers from the descriptor.
	 */
	public static final boolean FILTER_OVF = true;
	private SBCLogger sbcLogger = SBCLogger.getInstance();
	/**
	 * Filled by initVmdkList and empty until then. Its shape is
	 * ",cluster=c,server=s,datacenter=d,datastores[2]=ds1;ds2,vm=p,vmx=x,ssmoref=m1,moref=m2,btype=vmware",
	 * with a leading comma; cluster and ssmoref appear only when they apply.
	 */
	private String _vmConfig = "";
	/**
	 * Null until initVmdkList runs. Each entry joins the newest backing file and the base file
	 * with "==::==", and independent disks are included.
	 */
	List<String> vmdkPathes = null;
	/**
	 * Same entries as vmdkPathes, minus every disk detected as independent; both lists are
	 * replaced together by initVmdkList.
	 */
	List<String> vmdkPathesWithoutIndependentVMDK = null;
	String datacentername = null;
	String datastorename = null;
	private String _datacenter;
	private String _datastore;
	/**
	 * Datastore path of the VMX copy made by cloneVMX; removeClonedVMX sets it back to null only
	 * after a successful delete.
	 */
	private String vmxClone;
	/**
	 * Comma-separated exclusion spec; initVmdkList splits it into _excludeVMDKs.
	 */
	private String exludeVMDK;
	/**
	 * Used only to log the snapshot name inside initVmdkList.
	 */
	private String snapshotName;

	public VMConfig(String[] args) throws Exception {
		super(args);
	}

	/**
	 * The CBT mode of the VM is logged only when the parameter map has no "action" key.
	 */
	public VMConfig(Map<String, String> map) throws Exception {
		super(map);
		if (map.get("action") == null) {
			logCBTModeOfVM();
		}
	}

	/**
	 * Packs the four values in the order the String[] constructor of the superclass receives them.
	 */
	public VMConfig(String url, String user, String password, String vm)
			throws Exception {
		super(new String[] { url, user, password, vm });
	}

	/**
	 * A Hashtable is a Map, so this delegates to the Map constructor, including its CBT logging
	 * rule. The two values stored afterwards are read only when the lazy getters first call
	 * initVmdkList.
	 */
	public VMConfig(Hashtable<String, String> hParameter, String _excludeVMDKs,
			String createSnapshotName) throws Exception {
		this(hParameter);
		exludeVMDK = _excludeVMDKs;
		snapshotName = createSnapshotName;
	}

	/**
	 * Returns "" until initVmdkList has run.
	 */
	public String getVMConfig() {
		return _vmConfig;
	}

	/**
	 * Builds the lists on first use. If no VM is set, initVmdkList returns early and the result
	 * stays null.
	 */
	public List<String> getVMDKPathes() throws Exception {
		if (vmdkPathes == null) {
			initVmdkList(exludeVMDK, snapshotName);
		}
		// Independent disks reach vmdkPathes only when the VM was not running during initVmdkList,
		// so for a VM whose state string is "off" the list without them is returned.
		if (getCurrentState().equals("off")) {
			// ignore independent vmdks
			return vmdkPathesWithoutIndependentVMDK;
		}
		return vmdkPathes;
	}

	/**
	 * 
	 * @return All VMDK, except independent disks
	 * @throws Exception
	 */
	public List<String> getVMDKPathesWithoutIndependentVMDK() throws Exception {
		// Lazy like getVMDKPathes, but without the power-state check, so independent disks are
		// never in the result.
		if (vmdkPathesWithoutIndependentVMDK == null) {
			initVmdkList(exludeVMDK, snapshotName);
		}
		return vmdkPathesWithoutIndependentVMDK;
	}

	/**
	 * Pairs a VMDK file name with its unit number; only unit number 0 sets baseDrive to true.
	 */
	private class VmdkData {
		boolean baseDrive;
		int _unitNumber;
		String _filename;

		public VmdkData(String filename, int unitNumber) {
			_filename = filename;
			_unitNumber = unitNumber;
			if (unitNumber == 0) {
				baseDrive = true;
			}
		}
	}

	/**
	 * Builds the HostSystem from the host reference in the VM's runtime info, on the same server
	 * connection, without looking the host up by name.
	 */
	@Override
	public HostSystem getHostOfVM(VirtualMachine vm) {
		return new HostSystem(si.getServerConnection(), vm.getRuntime()
				.getHost());
	}

	/**
	 * Logs the inventory path from the server down to the VM. For a host inside cluster c, under
	 * folder f, under datacenter d, the loop prepends HostSystem, ClusterComputeResource, Folder
	 * and Datacenter entries, stopping at the root whose parent is null. The result is
	 * "server=s/Datacenter=d/Folder=f/ClusterComputeResource=c/HostSystem=h/VirtualMachine=vm".
	 */
	private void printVSphereChain(ManagedEntity entity) throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("");
		Vector<String> v = new Vector<String>();
		v.add("VirtualMachine=" + getVM().getName());
		ManagedEntity buf = entity;
		while (buf.getParent() != null) {
			v.add(0, buf.getClass().getSimpleName() + "=" + buf.getName());
			buf = buf.getParent();
		}
		v.add(0, "server=" + _server);
		for (Iterator it = v.iterator(); it.hasNext();) {
			sb.append(it.next());
			sb.append("/");
		}
		String ret = sb.toString();
		// Drops the "/" appended after the last element. The vector always holds at least the
		// server and VM entries, so the string is never empty here.
		ret = ret.substring(0, ret.length() - 1);
		sbcLogger.infoL(ret, "3980");
	}

	/**
	 * Returns null both when no host with that name is found and when the host has no
	 * ClusterComputeResource above it.
	 */
	public String getCluster(String server) throws RemoteException {
		String cluster = null;
		HostSystem hostSystem = (HostSystem) in.searchManagedEntity(
				"HostSystem", server);
		if (hostSystem == null) {
			return null;
		}
		ClusterComputeResource entity = (ClusterComputeResource) retrieveVMParentComponent(
				hostSystem, "ClusterComputeResource");
		if (entity != null) {
			cluster = entity.getName();
		}
		return cluster;
	}

	/**
	 * Matches VM names exactly and case-sensitively on that host only. The first match becomes the
	 * current VM through setVirtualMachine, so this call changes state as well as answering the
	 * question.
	 */
	public boolean vmAvaiableAtHost(String vmname, String server)
			throws Exception {
		HostSystem hostSystem = (HostSystem) in.searchManagedEntity(
				"HostSystem", server);
		if (hostSystem == null) {
			// An unknown host is an error here, whereas getCluster answers null for the same case.
			throw new VMException("Hostsystem '" + server
					+ "' does not exist", "3980");
		}

		VirtualMachine[] vms = hostSystem.getVms();

		for (VirtualMachine vm : vms) {
			if (vm.getName().equals(vmname)) {
				setVirtualMachine(vm);
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies the VMX file to the same path with ".sesam" appended, in the same datacenter, with
	 * force set so an older copy is overwritten. For example, "[ds1] vm1/vm1.vmx" becomes "[ds1]
	 * vm1/vm1.vmx.sesam".
	 */
	public boolean cloneVMX() throws Exception {
		String vmx = getVM().getConfig().getFiles().getVmPathName();
		FileManager fileMgr = getSI().getFileManager();
		Datacenter dc = (Datacenter) retrieveVMParentComponent(getVM(),
				"datacenter");
		String srcPath = vmx;
		String dstPath = srcPath + ".sesam";
		// Set before the copy runs, so removeClonedVMX will attempt the delete even when the copy
		// fails.
		vmxClone = dstPath;
		sbcLogger.infoL("create sbc clone with name '" + dstPath + "' from '"
				+ srcPath + "'", "3980");
		Task cTask = fileMgr.copyDatastoreFile_Task(srcPath, dc, dstPath, dc,
				true);
		// waitForMe blocks until the copy task ends; the outcome goes only to standard output and
		// the boolean result.
		if (cTask.waitForMe() == Task.SUCCESS) {
			System.out.println("File copied successfully!");
			return true;
		} else {
			System.out.println("File copy failed!");
			return false;
		}
	}

	/**
	 * Returns false without contacting the server when cloneVMX has not recorded a path or the
	 * clone was already removed.
	 */
	public boolean removeClonedVMX() throws Exception {
		if (vmxClone != null && vmxClone.length() > 0) {
			Datacenter dc = (Datacenter) retrieveVMParentComponent(getVM(),
					"datacenter");

			Task dTask = null;
			try {
				// If starting the delete throws, the session is renewed with relogToServer and the
				// delete is started once more; a second failure is only logged.
				dTask = getSI().getFileManager().deleteDatastoreFile_Task(
						vmxClone, dc);
			} catch (Exception e) {
				String message = e.getMessage();
				if (message == null || message.length() == 0) {
					message = e.getClass().getSimpleName();
				}
				sbcLogger.info("Remove cloned VMX failed [" + message
						+ "], relog to vm server");
				relogToServer();
				try {
					dTask = getSI().getFileManager().deleteDatastoreFile_Task(
							vmxClone, dc);
				} catch (Exception e2) {
					sbcLogger.info("Remove cloned VMX failed - "
							+ e2.getMessage());
				}

				// The retry is waited on here for logging, and the same task is waited on again
				// below for the return value.
				String status = dTask.waitForMe();
				if (status.equals(Task.SUCCESS)) {
					sbcLogger
							.info("Remove cloned VMX successfully completed");
				} else {
					sbcLogger.info("Remove cloned VMX failed");
				}
			}

			// Only this result decides the return value; on success vmxClone is cleared so a
			// repeated call returns false.
			if (dTask.waitForMe() == Task.SUCCESS) {
				System.out.println("File '" + vmxClone
						+ "' deleted successfully!");
				vmxClone = null;
				return true;
			} else {
				System.out.println("File copy failed!");
				return false;
			}
		}
		return false;
	}

	/**
	 * Reports the blocks changed since changeid for the disk at path, using the current snapshot,
	 * and logs all change ids of the snapshot tree beforehand.
	 */
	public String getBlockChanges(String path, String changeid, int diskNum)
			throws Exception {
		// Without a current snapshot the result is null, not an empty string.
		if (getCurrentSnapShot() == null) {
			return null;
		}
		getVM().getConfig();
		// The parsed target VMDK name is used only in the headline log.
		String sourceVMDK = VMUtilities.parseVMDK(path).getTargetVMDK();
		VMUtilities.logAsHeadLine("list change id of VMDK '" + sourceVMDK
				+ "'");
		logAllChangeIds(null);

		VMUtilities.logAsHeadLine("list change id of VMDK finished");

		VirtualMachineSnapshotTree[] snapshots = getVM().getSnapshot()
				.getRootSnapshotList();
		ManagedObjectReference ref = snapshots[snapshots.length - 1]
				.getSnapshot();
		VirtualMachineSnapshot snapshot = new VirtualMachineSnapshot(getVM()
				.getServerConnection(), ref);

		StringBuffer sb = new StringBuffer();
		// The disk is looked up by the given path; a path matching no disk aborts with a
		// VMException.
		VirtualDisk disk = getSourceVMDKByPath(path);
		if (disk == null) {
			throw new VMException("VirtualDisk with path '" + path
					+ "' not found");
		}
		Vector<String> v = new Vector<String>();
		// A null or empty answer from getDiskChanges leaves the buffer empty, so the method then
		// returns "".
		String s = getDiskChanges(getCurrentSnapShot(), disk, changeid);

		if (s != null && s.length() > 0) {
			sb.append(s);
		}

		return sb.toString();
	}

	private int count = 0;
	/**
	 * Replaced by a new buffer at the start of every outer logAllChangeIds call, including the
	 * recursive call made for each child snapshot.
	 */
	private StringBuffer sbChangeIds = null;
	Document doc_;

	/**
	 * A null tree means "start at the first root snapshot"; when the VM has no root snapshots
	 * nothing is done. A ManagedObjectNotFound restarts the pass for this tree with a fresh buffer
	 * and keeps retrying until a pass completes, while any other exception propagates.
	 */
	private void logAllChangeIds(VirtualMachineSnapshotTree tree)
			throws Exception {
		if (tree == null) {
			if (getVM().getSnapshot().getRootSnapshotList().length < 1) {
				return;
			}
			tree = getVM().getSnapshot().getRootSnapshotList()[0];
		}
		VMUtilities.logAsHeadLine("Log of CBT information depends on snapshot '"
				+ tree.getName() + "'");
		while (true) {
			try {
				sbChangeIds = new StringBuffer();
				logAllChangeIds(tree, sbChangeIds);
				return;
			} catch (ManagedObjectNotFound e) {
				sbcLogger.info("Log change ids failed due to '"
						+ e.getClass().getSimpleName()
						+ "', try retrieve changeId for log again");
			}
		}
	}

	/**
	 * Collects one formatted line per virtual disk of this snapshot. The disk path and its change
	 * id are filled into the message template with key "3989". It then recurses depth-first into
	 * each child through the outer overload, so every child gets its own retry loop.
	 */
	private void logAllChangeIds(VirtualMachineSnapshotTree tree,
			StringBuffer sbChangeIds) throws Exception {
		ManagedObjectReference ref = tree.getSnapshot();
		VirtualMachineSnapshot snapshot = new VirtualMachineSnapshot(getVM()
				.getServerConnection(), ref);

		VirtualDisk[] disks = getVirtualDisc(snapshot.getConfig()
				.getHardware().getDevice());
		for (VirtualDisk disk : disks) {
			String vmdk = getVMDKPathOfVirtualDisk(disk);
			String changeID = retrieveChangeId(disk.getBacking());
			if (tree != null) {
				String msg = String.format(LocalStrings.getString("3989"),
						vmdk, changeID);
				sbChangeIds.append(msg + "\n");
			}
		}
		VirtualMachineSnapshotTree[] childs = tree.getChildSnapshotList();
		if (childs == null || childs.length == 0) {
			return;
		}

		for (VirtualMachineSnapshotTree child : childs) {
			logAllChangeIds(child);
		}
	}

	/**
	 * The VMX path has the form "[name] dir/file.vmx"; the text between index 1 and the first "]"
	 * is the datastore, so "[ds01] vm1/vm1.vmx" gives "ds01". Returns null when no VM is set.
	 */
	public String getDataStore() throws Exception {
		if (getVM() == null) {
			return null;
		}
		String vmx = getVM().getConfig().getFiles().getVmPathName();
		String datastore = vmx.substring(1, vmx.indexOf("]"));
		return datastore;
	}

	/**
	 * Builds _vmConfig and both VMDK lists, then rejects duplicate VMDK names. When no VM is set
	 * it returns before touching any of them.
	 */
	public void initVmdkList(String excludeVMDKs, String snapshotname)
			throws Exception {
		VMUtilities.logAsHeadLine("List VMDK information of VM");
		if (getVM() == null) {
			return;
		}
		// The exclusion list is cleared and refilled before fillWithVmdkAndSourceVmdk, which reads
		// it through isDiscExcluded. Tokens are kept as StringTokenizer returns them, without
		// trimming, so "a.vmdk, 2" gives "a.vmdk" and " 2".
		_excludeVMDKs.clear();
		if (excludeVMDKs != null) {
			StringTokenizer st = new StringTokenizer(excludeVMDKs, ",");
			while (st.hasMoreTokens()) {
				_excludeVMDKs.addElement(st.nextToken());
			}
		}

		StringBuffer sb = new StringBuffer();
		VirtualMachine vm = getVM();
		HostSystem hostSystem = getHostOfVM(vm);

		ClusterComputeResource entity = (ClusterComputeResource) retrieveVMParentComponent(
				hostSystem, "ClusterComputeResource");
		// The cluster part is written only when the host sits below a ClusterComputeResource.
		if (entity != null) {
			String cluster = entity.getName();
			cluster = encodeUTF8(cluster);
			sb.append(",cluster=");
			sb.append(cluster);
		}

		sb.append(",server=");
		// The server is written as given in the parameter map; a missing key appends the text
		// "null".
		sb.append(_map.get("server"));
		Datacenter dc = (Datacenter) retrieveVMParentComponent(hostSystem,
				"Datacenter");
		sb.append(",datacenter=");
		String datacenter = dc.getName();
		// The datacenter folder string is prepended with no separator added, so any separator has
		// to be part of that string already.
		String dsfolder = getDataCenterFolder();
		if (dsfolder == null) {
			datacenter = encodeUTF8(datacenter);
		} else {
			datacenter = encodeUTF8(dsfolder + datacenter);
		}
		sb.append(datacenter);
		Datastore[] stores = vm.getDatastores();
		// Writes the datastore count followed by the names joined with ";". Two stores ds1 and ds2
		// give ",datastores[2]=ds1;ds2".
		sb.append(",datastores[" + stores.length + "]=");
		for (int i = 0; i < stores.length; i++) {
			Datastore ds = stores[i];
			sb.append(ds.getName());
			if (i < stores.length - 1) {
				sb.append(";");
			}
		}

		String vmx = vm.getConfig().getFiles().getVmPathName();
		sb.append(",vm=");
		sb.append(getVMPathFromVMX());
		sb.append(",vmx=");
		sb.append(vmx);
		String vmmoref = vm.getMOR().getVal();
		String snapshotmoref = null;
		// ssmoref is written only when a current snapshot exists, and its moref is also logged
		// further down.
		if (getCurrentSnapShot() != null) {
			snapshotmoref = getCurrentSnapShot().getMOR().getVal();
			sb.append(",ssmoref=");
			sb.append(snapshotmoref);
		}
		sb.append(",moref=");
		sb.append(vmmoref);
		sb.append(",btype=");
		sb.append("vmware");

		// The descriptor is stored before the lists are rebuilt. New list objects replace the old
		// ones, so entries from an earlier call do not carry over.
		_vmConfig = sb.toString();
		printVSphereChain(hostSystem);
		vmdkPathes = new ArrayList<String>();
		vmdkPathesWithoutIndependentVMDK = new ArrayList<String>();
		String msg = null;
		// The snapshot name only feeds the log message with key "3985".
		if (snapshotname != null) {
			msg = String.format(LocalStrings.getString("3985"), vm.getName(),
					snapshotname);
			sbcLogger.infoL(msg, "3985");
		}
		msg = String.format(LocalStrings.getString("3983"), vmmoref);
		sbcLogger.infoL(msg, "3983");

		if (snapshotmoref != null) {
			msg = String.format(LocalStrings.getString("3984"), snapshotmoref);
			sbcLogger.infoL(msg, "3984");
		}

		// The lists are filled first and then checked, because checkVMDKPathes reads vmdkPathes.
		fillWithVmdkAndSourceVmdk();
		checkVMDKPathes();
		VMUtilities.logAsHeadLine("List VMDK information of VM finished");
	}

	/**
	 * Splits each entry with VMUtilities.parseVMDK and builds a key from the source datastore and
	 * source VMDK joined by a space. The second entry with the same key aborts with a VMException.
	 * A null list, left by an early return of initVmdkList, passes unchecked.
	 */
	private void checkVMDKPathes() throws VMException {
		if ( vmdkPathes == null ) {
			return;
		}
		Iterator<String> it = vmdkPathes.iterator();
		Vector<String> vCheckedVMDK = new Vector<String>();
		String full;
		VMUtilities.VMDKContainer container;
		String dataStore;
		String vmdk;
		String compare;
		while (it.hasNext()) {
			full = it.next();
			container = VMUtilities.parseVMDK(full);
			full = container.getSourceFullName();
			dataStore = container.getSourceDatastore();
			vmdk = container.getSourceVMDK();
			compare = dataStore + " " + vmdk;
			if (vCheckedVMDK.contains(compare)) {
				// The error lists every entry whose source VMDK name matches, whatever its
				// datastore, so entries from other datastores may appear in the message too.
				Vector<String> pathOfAlreadyExistingVMDK = getVMDKbyPath(vmdk);
				throw new VMException(
						"Several VMDKs with same name found. ("
								+ pathOfAlreadyExistingVMDK.toString()
								+ "), cancel operation");
			}
			vCheckedVMDK.addElement(compare);
		}
	}

	/**
	 * Linear scan of vmdkPathes that compares only the parsed source VMDK part and collects the
	 * full source names of the matches.
	 */
	private Vector<String> getVMDKbyPath(String vmdk) {
		Iterator<String> it = vmdkPathes.iterator();
		String full;
		VMUtilities.VMDKContainer container;
		String elem;
		Vector<String> v = new Vector<String>();
		while (it.hasNext()) {
			String item = it.next();
			container = VMUtilities.parseVMDK(item);
			full = container.getSourceFullName();
			elem = container.getSourceVMDK();
			if (elem.equals(vmdk)) {
				v.addElement(full);
			}
		}
		return v;
	}

	/**
	 * Takes the text between the first "/" and the last "." of the VMX path, so "[ds1]
	 * vm1/vm1.vmx" gives "vm1" and "[ds1] a/b/c.vmx" gives "b/c". Without a "/" or a "." the VM
	 * name is returned.
	 */
	public String getVMNameFromVMX() throws Exception {
		String vm = getVmName();
		String vmpath = getVmPathName();

		if (vmpath.contains("/") && vmpath.contains(".")) {
			vm = vmpath.substring(vmpath.indexOf("/") + 1, vmpath
					.lastIndexOf("."));
		}
		return vm;
	}

	/**
	 * Takes the trimmed text between "]" and the last "/", so "[ds1] vm1/vm1.vmx" gives "vm1" and
	 * "[ds1] a/b/c.vmx" gives "a/b". Without a "/" or a "]" the VM name is returned.
	 */
	public String getVMPathFromVMX() throws Exception {
		String vm = getVmName();
		String vmpath = getVmPathName();
		if (vmpath.contains("/") && vmpath.contains("]")) {
			vm = vmpath.substring(vmpath.indexOf("]") + 1,
					vmpath.lastIndexOf("/")).trim();
		}
		return vm;
	}

	/**
	 * Writes an XML file with VM identity properties plus one node per disk, network card and SCSI
	 * controller, using separate counters for "devices.virtualdisk_N", "devices.network_N" and
	 * "devices.controller_N". Devices come from the current snapshot when one applies, and device
	 * types not handled below are left out.
	 */
	public void createVirtualDiskSpecFile(File file) throws Exception {
		try {
			XMLConfiguration xmlConfig;
			// An existing file is deleted first, so the saved file holds only the properties added
			// in this call.
			if (file.exists()) {
				file.delete();
			}
			
			VirtualMachineConfigInfo config = getVM().getConfig();
			VirtualDevice[] devices = getVirtualDevicesDependsOnCurrentSnapshot();
			xmlConfig = new XMLConfiguration(file);
			
			xmlConfig.addProperty("datacenter", getDatacenterName());
			xmlConfig.addProperty("vm.name", getVM().getName());
			xmlConfig.addProperty("vm.template", getVM().getConfig().isTemplate());
			String vmx = getVM().getConfig().getFiles().getVmPathName();
			xmlConfig.addProperty("vm.vmx", vmx);
			xmlConfig.addProperty("vm.uuid", config.getUuid());
						
			sbcLogger.info("Create virtual disk config file '"
					+ file.getAbsolutePath() + "'");
			
			int controllerpos = 0;
			int controlleridepos = 0;
			int networkpos = 0;
			int drivepos = 0;
			for (VirtualDevice device : devices) {
			
				if (device instanceof VirtualDisk) {
					VirtualDisk disk = (VirtualDisk) device;
					// The path comes from getVMDKRootPathOfVirtualDisk; the part after "]",
					// trimmed, is stored as the relative path, so "[ds1] vm1/vm1.vmdk" gives
					// "vm1/vm1.vmdk".
					String fileName = getVMDKRootPathOfVirtualDisk(disk);
					String vmdk = fileName.substring(fileName.indexOf("]") + 1)
							.trim();
					
					// The counter advances for excluded disks too, so node numbers keep each
					// disk's position among the disks. With three disks and the second excluded,
					// the nodes are virtualdisk_0 and virtualdisk_2.
					if (isDiscExcluded(drivepos,fileName)) {
						drivepos++;
						continue;
					}			
					String drivePos = "devices.virtualdisk_"+(drivepos++);
					xmlConfig.addProperty(drivePos+".unit_number", disk
							.getUnitNumber());

					xmlConfig.addProperty(drivePos+".capacity_in_kb", disk
							.getCapacityInKB());
					VirtualDeviceBackingInfo vdbi = disk.getBacking();
					
					drivePos = drivePos+".backing";
					if (vdbi instanceof VirtualDiskFlatVer2BackingInfo) {
						VirtualDiskFlatVer2BackingInfo backingInfo = (VirtualDiskFlatVer2BackingInfo) vdbi;
						// Walks to the root backing, so class, disk mode and the ".vmdk" value
						// describe the base disk, not a snapshot delta. eagerlyScrub and
						// thinProvisioned below are still read from the top backing.
						while (backingInfo.getParent() != null) {
							backingInfo = backingInfo.getParent();
						}
						String datastore=fileName.substring(fileName.lastIndexOf("/")+1);						
						// Only this second assignment takes effect: the text inside the brackets,
						// "ds1" for "[ds1] vm1/vm1.vmdk".
						datastore=fileName.substring(fileName.indexOf("[")+1,fileName.indexOf("]"));
						xmlConfig.addProperty(drivePos+".class", backingInfo.getClass().getSimpleName());
						xmlConfig.addProperty(drivePos+".path", vmdk);
						sbcLogger.info("Add VMDK '" + vmdk + "' to config file");
						xmlConfig.addProperty(drivePos+".datastore", datastore);				
						xmlConfig.addProperty(drivePos+".diskmode", backingInfo.getDiskMode());
						xmlConfig.addProperty(drivePos+".label", disk.getDeviceInfo().getLabel());
						// Commas become dots; with the default list delimiter of
						// commons-configuration, a comma would split the value into several
						// properties.
						xmlConfig.addProperty(drivePos+".summary", disk.getDeviceInfo().getSummary().replaceAll(",","."));
						xmlConfig.addProperty(drivePos+".key", disk.getKey());
						xmlConfig.addProperty(drivePos+".controllerkey", disk.getControllerKey());
						xmlConfig.addProperty(drivePos + ".capacity", disk.getCapacityInKB());
						xmlConfig.addProperty(drivePos + ".vmdk", backingInfo.getFileName());
						Boolean bEagerlyScrub = ((VirtualDiskFlatVer2BackingInfo) vdbi)
								.getEagerlyScrub();
						// Both flags are optional in the backing, so each is written only when the
						// server reports it.
						if (bEagerlyScrub != null) {
							xmlConfig.addProperty(drivePos+".eagerlyScrub",Boolean.toString(bEagerlyScrub));
						}
						Boolean bThinProvisioned = ((VirtualDiskFlatVer2BackingInfo) vdbi)
								.getThinProvisioned();
						if (bThinProvisioned != null) {
							xmlConfig.addProperty(drivePos+".thinProvisioned",Boolean.toString(bThinProvisioned));
						}
					} else if (vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
						VirtualDiskRawDiskMappingVer1BackingInfo backingInfo = (VirtualDiskRawDiskMappingVer1BackingInfo) vdbi;
						while (backingInfo.getParent() != null) {
							backingInfo = backingInfo.getParent();
						}
						String datastore=fileName.substring(fileName.lastIndexOf("/")+1);						
						datastore=fileName.substring(fileName.indexOf("[")+1,fileName.indexOf("]"));
						xmlConfig.addProperty(drivePos+".class", backingInfo.getClass().getSimpleName());
						xmlConfig.addProperty(drivePos+".path", vmdk);
						sbcLogger.info("Add VMDK '" + vmdk + "' to config file");
						xmlConfig.addProperty(drivePos+".datastore", datastore);				
						xmlConfig.addProperty(drivePos+".diskmode", backingInfo.getDiskMode());
						xmlConfig.addProperty(drivePos+".label", disk.getDeviceInfo().getLabel());
						xmlConfig.addProperty(drivePos+".summary", disk.getDeviceInfo().getSummary());
						xmlConfig.addProperty(drivePos+".key", disk.getKey());
						xmlConfig.addProperty(drivePos+".controllerkey", disk.getControllerKey());
						xmlConfig.addProperty(drivePos + ".capacity", disk.getCapacityInKB());
						xmlConfig.addProperty(drivePos + ".compatibility_mode", backingInfo.getCompatibilityMode());
						xmlConfig.addProperty(drivePos + ".lunuuid", backingInfo.getLunUuid());
						xmlConfig.addProperty(drivePos + ".devicename", backingInfo.getDeviceName());
					}
				}
				else if ( device instanceof VirtualPCNet32 ) {
					String networknode = "network_"+(networkpos++);
					VirtualPCNet32 netcard = (VirtualPCNet32) device;
					String network = netcard.getDeviceInfo().getSummary();
					
					xmlConfig.addProperty("devices."+networknode+".class", device.getClass().getSimpleName());
					xmlConfig.addProperty("devices."+networknode+".summary", network);
					xmlConfig.addProperty("devices."+networknode+".key", netcard.getKey());
					xmlConfig.addProperty("devices."+networknode+".controllerkey", netcard.getControllerKey());
					xmlConfig.addProperty("devices."+networknode+".unit_number", netcard.getUnitNumber());
					xmlConfig.addProperty("devices."+networknode+".wake_on_lan_enabled", netcard.getWakeOnLanEnabled());
					xmlConfig.addProperty("devices."+networknode+".mac_address", netcard.getMacAddress()) ;
					xmlConfig.addProperty("devices."+networknode+".address_type", netcard.getAddressType());
					VirtualDeviceBackingInfo backing = netcard.getBacking();
					if ( backing instanceof VirtualEthernetCardNetworkBackingInfo ) {
						VirtualEthernetCardNetworkBackingInfo info = (VirtualEthernetCardNetworkBackingInfo) backing;
						xmlConfig.addProperty("devices."+networknode+".devicename", info.getDeviceName());
						if ( info.getNetwork() != null ) {
							xmlConfig.addProperty("devices."+networknode+".type", info.getNetwork().getType());						
							xmlConfig.addProperty("devices."+networknode+".val", info.getNetwork().getVal());						
						}
					}
				}
				else if ( device instanceof VirtualE1000 ) {
					String networknode = "network_"+(networkpos++);
					VirtualE1000 netcard = (VirtualE1000) device;
					String network = netcard.getDeviceInfo().getSummary();
					
					xmlConfig.addProperty("devices."+networknode+".class", device.getClass().getSimpleName());
					xmlConfig.addProperty("devices."+networknode+".summary", network);
					xmlConfig.addProperty("devices."+networknode+".key", netcard.getKey());
					xmlConfig.addProperty("devices."+networknode+".controllerkey", netcard.getControllerKey());
					xmlConfig.addProperty("devices."+networknode+".unit_number", netcard.getUnitNumber());
					xmlConfig.addProperty("devices."+networknode+".wake_on_lan_enabled", netcard.getWakeOnLanEnabled());
					xmlConfig.addProperty("devices."+networknode+".mac_address", netcard.getMacAddress()) ;
					xmlConfig.addProperty("devices."+networknode+".address_type", netcard.getAddressType());
					VirtualDeviceBackingInfo backing = netcard.getBacking();
					if ( backing instanceof VirtualEthernetCardNetworkBackingInfo ) {
						VirtualEthernetCardNetworkBackingInfo info = (VirtualEthernetCardNetworkBackingInfo) backing;
						sbcLogger.info("addNetworkToVM");												
						if ( info.getNetwork() != null ) {
							// In the E1000 branch the device name is written only when a network
							// is set, while the other card branches write it for any network
							// backing.
							xmlConfig.addProperty("devices."+networknode+".devicename", info.getDeviceName());
							xmlConfig.addProperty("devices."+networknode+".type", info.getNetwork().getType());						
							xmlConfig.addProperty("devices."+networknode+".val", info.getNetwork().getVal());						
						}
					}
				}
				else if ( device instanceof VirtualVmxnet2 ) {
					String networknode = "network_"+(networkpos++);
					VirtualVmxnet2 netcard = (VirtualVmxnet2) device;
					String network = netcard.getDeviceInfo().getSummary();
					
					xmlConfig.addProperty("devices."+networknode+".class", device.getClass().getSimpleName());
					xmlConfig.addProperty("devices."+networknode+".summary", network);
					xmlConfig.addProperty("devices."+networknode+".key", netcard.getKey());
					xmlConfig.addProperty("devices."+networknode+".controllerkey", netcard.getControllerKey());
					xmlConfig.addProperty("devices."+networknode+".unit_number", netcard.getUnitNumber());
					xmlConfig.addProperty("devices."+networknode+".wake_on_lan_enabled", netcard.getWakeOnLanEnabled());
					xmlConfig.addProperty("devices."+networknode+".mac_address", netcard.getMacAddress()) ;
					xmlConfig.addProperty("devices."+networknode+".address_type", netcard.getAddressType());
					VirtualDeviceBackingInfo backing = netcard.getBacking();
					if ( backing instanceof VirtualEthernetCardNetworkBackingInfo ) {
						VirtualEthernetCardNetworkBackingInfo info = (VirtualEthernetCardNetworkBackingInfo) backing;
						xmlConfig.addProperty("devices."+networknode+".devicename", info.getDeviceName());
						if ( info.getNetwork() != null ) {
							xmlConfig.addProperty("devices."+networknode+".type", info.getNetwork().getType());						
							xmlConfig.addProperty("devices."+networknode+".val", info.getNetwork().getVal());						
						}
					}
				}
				else if ( device instanceof VirtualVmxnet3 ) {
					String networknode = "network_"+(networkpos++);
					VirtualVmxnet3 netcard = (VirtualVmxnet3) device;
					String network = netcard.getDeviceInfo().getSummary();
					
					xmlConfig.addProperty("devices."+networknode+".class", device.getClass().getSimpleName());
					xmlConfig.addProperty("devices."+networknode+".summary", network);
					xmlConfig.addProperty("devices."+networknode+".key", netcard.getKey());
					xmlConfig.addProperty("devices."+networknode+".controllerkey", netcard.getControllerKey());
					xmlConfig.addProperty("devices."+networknode+".unit_number", netcard.getUnitNumber());
					xmlConfig.addProperty("devices."+networknode+".wake_on_lan_enabled", netcard.getWakeOnLanEnabled());
					xmlConfig.addProperty("devices."+networknode+".mac_address", netcard.getMacAddress()) ;
					xmlConfig.addProperty("devices."+networknode+".address_type", netcard.getAddressType());
					VirtualDeviceBackingInfo backing = netcard.getBacking();
					if ( backing instanceof VirtualEthernetCardNetworkBackingInfo ) {
						VirtualEthernetCardNetworkBackingInfo info = (VirtualEthernetCardNetworkBackingInfo) backing;
						xmlConfig.addProperty("devices."+networknode+".devicename", info.getDeviceName());
						if ( info.getNetwork() != null ) {
							xmlConfig.addProperty("devices."+networknode+".type", info.getNetwork().getType());						
							xmlConfig.addProperty("devices."+networknode+".val", info.getNetwork().getVal());						
						}
					}
				}
				else if ( device instanceof VirtualLsiLogicSASController) {					
					VirtualLsiLogicSASController controller = (VirtualLsiLogicSASController) device;
					String controllernode = "controller_" + (controllerpos++);
					xmlConfig.addProperty("devices."+controllernode+".class", controller.getClass().getSimpleName());
					xmlConfig.addProperty("devices."+controllernode+".controller_key", controller.getControllerKey());
					xmlConfig.addProperty("devices."+controllernode+".key", controller.getKey());
					xmlConfig.addProperty("devices."+controllernode+".scsi_ctlr_unit_number", controller.getScsiCtlrUnitNumber());
					xmlConfig.addProperty("devices."+controllernode+".unit_number", controller.getUnitNumber());
					xmlConfig.addProperty("devices."+controllernode+".label", controller.getDeviceInfo().getLabel());
					xmlConfig.addProperty("devices."+controllernode+".summary", controller.getDeviceInfo().getSummary());
					xmlConfig.addProperty("devices."+controllernode+".busnumber", controller.getBusNumber());
					xmlConfig.addProperty("devices."+controllernode+".sharedbus", controller.getSharedBus().toString());
				}
				else if ( device instanceof VirtualLsiLogicController ) {
					VirtualLsiLogicController controller = (VirtualLsiLogicController) device;
					String controllernode = "controller_" + (controllerpos++);
					xmlConfig.addProperty("devices."+controllernode+".class", controller.getClass().getSimpleName());
					xmlConfig.addProperty("devices."+controllernode+".controller_key", controller.getControllerKey());
					xmlConfig.addProperty("devices."+controllernode+".key", controller.getKey());
					xmlConfig.addProperty("devices."+controllernode+".scsi_ctlr_unit_number", controller.getScsiCtlrUnitNumber());
					xmlConfig.addProperty("devices."+controllernode+".unit_number", controller.getUnitNumber());
					xmlConfig.addProperty("devices."+controllernode+".label", controller.getDeviceInfo().getLabel());
					xmlConfig.addProperty("devices."+controllernode+".summary", controller.getDeviceInfo().getSummary());
					xmlConfig.addProperty("devices."+controllernode+".busnumber", controller.getBusNumber());
					xmlConfig.addProperty("devices."+controllernode+".sharedbus", controller.getSharedBus().toString());
				}
				else if ( device instanceof VirtualBusLogicController ) {
					VirtualBusLogicController controller = (VirtualBusLogicController) device;
					String controllernode = "controller_" + (controllerpos++);
				
					xmlConfig.addProperty("devices."+controllernode+".class", controller.getClass().getSimpleName());
					xmlConfig.addProperty("devices."+controllernode+".controller_key", controller.getControllerKey());
					xmlConfig.addProperty("devices."+controllernode+".key", controller.getKey());
					xmlConfig.addProperty("devices."+controllernode+".scsi_ctlr_unit_number", controller.getScsiCtlrUnitNumber());
					xmlConfig.addProperty("devices."+controllernode+".unit_number", controller.getUnitNumber());
					xmlConfig.addProperty("devices."+controllernode+".label", controller.getDeviceInfo().getLabel());
					xmlConfig.addProperty("devices."+controllernode+".summary", controller.getDeviceInfo().getSummary());
					xmlConfig.addProperty("devices."+controllernode+".busnumber", controller.getBusNumber());
					xmlConfig.addProperty("devices."+controllernode+".sharedbus", controller.getSharedBus().toString());
				}
				else if ( device instanceof ParaVirtualSCSIController) {
					ParaVirtualSCSIController controller = (ParaVirtualSCSIController) device;
					String controllernode = "controller_" + (controllerpos++);
					xmlConfig.addProperty("devices."+controllernode+".class", controller.getClass().getSimpleName());
					xmlConfig.addProperty("devices."+controllernode+".controller_key", controller.getControllerKey());
					xmlConfig.addProperty("devices."+controllernode+".key", controller.getKey());
					xmlConfig.addProperty("devices."+controllernode+".scsi_ctlr_unit_number", controller.getScsiCtlrUnitNumber());
					xmlConfig.addProperty("devices."+controllernode+".unit_number", controller.getUnitNumber());
					xmlConfig.addProperty("devices."+controllernode+".label", controller.getDeviceInfo().getLabel());
					xmlConfig.addProperty("devices."+controllernode+".summary", controller.getDeviceInfo().getSummary());
					xmlConfig.addProperty("devices."+controllernode+".busnumber", controller.getBusNumber());
					xmlConfig.addProperty("devices."+controllernode+".sharedbus", controller.getSharedBus().toString());
				}
			}
			// The marker comment is appended after save, in append mode, so it follows the closing
			// root element.
			xmlConfig.save();
			FileWriter writer = new FileWriter(file,true);
			writer.write("\n<!--end of file-->\n");
			writer.close();
			sbcLogger.info("Create config file completed successfully");
			
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Device data comes from the current snapshot when there is one, otherwise from the live
	 * config. For each flat or virtual-mode RDM disk it walks the backing chain and adds one
	 * "target==::==source" entry unless the disk is excluded or is an independent disk of a
	 * running VM.
	 */
	private void fillWithVmdkAndSourceVmdk() throws Exception {
		VMUtilities.logAsHeadLine("List VMDK of VM:");
		VirtualDevice[] devices = null;
		if (getCurrentSnapShot() == null) {
			devices = getVM().getConfig().getHardware().getDevice();
		} else {
			devices = getCurrentSnapShot().getConfig().getHardware().getDevice();
		}
		VirtualDisk[] discs = getVirtualDisc(devices);
		for (int i = 0; i < discs.length; i++) {
			VirtualDisk disk = discs[i];
			VirtualDeviceBackingInfo vdbi = disk.getBacking();
			if (vdbi instanceof VirtualDiskFlatVer2BackingInfo) {
				List<String> vmdkSnapshotList = new ArrayList<String>();
				VirtualDiskFlatVer2BackingInfo backingInfo = (VirtualDiskFlatVer2BackingInfo) vdbi;
				String snapFile = null;
				boolean independentDrive = false;
				// A flat disk with no parent counts as independent only when its disk mode starts
				// with "independent"; a disk that has a parent is never treated as independent
				// here.
				if (backingInfo.getParent() == null
						&& !backingInfo.getDiskMode()
								.startsWith("independent")) {
					// VM has no snapshots
					snapFile = backingInfo.getFileName();
				} else if (backingInfo.getParent() == null
						&& backingInfo.getDiskMode()
								.startsWith("independent")) {
					independentDrive = true;
					snapFile = backingInfo.getFileName();
				} else {
					snapFile = backingInfo.getParent().getFileName();
				}
				// Prepending while walking up puts the base file first. For top "vm-000002.vmdk",
				// parent "vm-000001.vmdk" and base "vm.vmdk", the list is [vm.vmdk,
				// vm-000001.vmdk, vm-000002.vmdk].
				while (backingInfo != null) {
					vmdkSnapshotList.add(0, backingInfo.getFileName());
					backingInfo = backingInfo.getParent();
				}
				VirtualMachineSnapshotInfo snapshotInfo = null;
				String baseDiscFileName = vmdkSnapshotList.get(0);
				// Exclusion is matched on the disk's index among the virtual disks and on the base
				// file name.
				boolean discExcluded = isDiscExcluded(i, baseDiscFileName);
				if (discExcluded) {
					String message = String.format(LocalStrings
							.getString("3014"), baseDiscFileName);
					sbcLogger.infoL(message, "3014");
				}

				boolean vmRunning = isVMRunning();
				// An independent disk of a stopped VM stays in play and reaches vmdkPathes only.
				// When the VM is running, an excluded one is only logged and then skipped below,
				// while any other is skipped at once with a warning.
				if (independentDrive) {
					if ( ! vmRunning ) {
						sbcLogger.info("Independent disk '" + baseDiscFileName + "' found, VM is offline, no snapshot will be created");
					} else 	if ( discExcluded) {
						sbcLogger.info("Independent disk '" + baseDiscFileName + "' found, no snapshot of drive can be created");
					} else {
						sbcLogger.warn("Independent disk '" + baseDiscFileName + "' found, no snapshot of drive can be created");
						continue;
					}
				}
				
				if (discExcluded) {
					continue;
				}
				Iterator<String> it = vmdkSnapshotList.iterator();
				String source = vmdkSnapshotList.get(0);
				String target = vmdkSnapshotList.get(vmdkSnapshotList.size() - 1);
				// With the example chain, the entry is "vm-000002.vmdk==::==vm.vmdk": the newest
				// file first, then the base.
				String vmdkPathItem = target + "==::==" + source;
				vmdkPathes.add(vmdkPathItem);
				if ( independentDrive == false ) {
					vmdkPathesWithoutIndependentVMDK.add(vmdkPathItem);
				}
				sbcLogger.info("VM source VMDK: " + source);
				while (it.hasNext()) {
					String elem = it.next();
					if (elem.equals(source)) {
						continue;
					}
					sbcLogger.info("VM snapshot VMDK: " + elem);
				}
				
			} else if (vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
				List<String> output = new ArrayList<String>();
				VirtualDiskRawDiskMappingVer1BackingInfo backingInfo = (VirtualDiskRawDiskMappingVer1BackingInfo) vdbi;
				// Only RDMs in "virtualMode" are handled; any other compatibility mode is skipped
				// without a log entry.
				if ( backingInfo.getCompatibilityMode().equals("virtualMode") == false ) {
					continue;
				}
				
				output.add(0, backingInfo.getFileName());
				String snapFile = null;
				boolean independentDrive = false;
				// Here an RDM without a parent counts as independent, whatever its disk mode.
				if ( backingInfo.getParent() == null ) {
					independentDrive = true;
					snapFile = backingInfo.getFileName();
				} else {
					snapFile = backingInfo.getParent().getFileName();
				}
				
				while (backingInfo.getParent() != null) {
					backingInfo = backingInfo.getParent();
					output.add(0, backingInfo.getFileName());
				}
					
				String baseDiscFileName = output.get(0);
				boolean discExcluded = isDiscExcluded(i, output.get(0));
				if (discExcluded) {
					String message = String.format(LocalStrings
							.getString("3014"), backingInfo.getFileName());
					sbcLogger.infoL(message, "3014");
				}
				
				boolean vmRunning = isVMRunning();
				if (independentDrive) {
					if ( ! vmRunning ) {
						sbcLogger.info("Independent disk '" + baseDiscFileName + "' found, VM is offline, no snapshot will be created");
					} else 	if ( discExcluded) {
						sbcLogger.info("Independent disk '" + baseDiscFileName + "' found, no snapshot of drive can be created");
					} else {
						sbcLogger.warn("Independent disk '" + baseDiscFileName + "' found, no snapshot of drive can be created");
						continue;
					}
				}
								
				if (discExcluded) {
					continue;
				}
				Iterator<String> it = output.iterator();
				String source = it.next();
				// The first part is snapFile, meaning the direct parent when one exists, otherwise
				// the disk's own file. A chain top "r2", parent "r1", base "r0" gives
				// "r1==::==r0", and a single file "r0" gives "r0==::==r0".
				String vmdkPathItem = snapFile + "==::==" + source;
				vmdkPathes.add(vmdkPathItem);
				if ( independentDrive == false ) {
					vmdkPathesWithoutIndependentVMDK.add(vmdkPathItem);
				}
				
				sbcLogger.info("VM source VMDK: " + source);
				
				while (it.hasNext()) {
					String elem = it.next();
					if (elem.equals(source)) {
						continue;
					}
					sbcLogger.info("VM snapshot VMDK: " + elem);
				}
				
			}
		}
		
		VMUtilities.logAsHeadLine("List VMDK of VM finished");
	}

	/**
	 * Delegates to VMUtilities with the inherited _excludeVMDKs list; pos is the disk's index
	 * among the virtual disks.
	 */
	public boolean isDiscExcluded(int pos, String vmdk) {
		return VMUtilities.isDiscExcluded(pos, vmdk, _excludeVMDKs);
	}

	public void createDummyVM(String name) {

	}

	/**
	 * Prints the names of the root folder's direct children, and only when browsePath is null or
	 * empty.
	 */
	public void printData(String browsePath) throws Exception {
		if (browsePath == null || browsePath.length() == 0) {
			Folder f = getSI().getRootFolder();
			ManagedEntity[] entities = f.getChildEntity();
			for (ManagedEntity entitie : entities) {
				System.out.println(entitie.getName());
			}
		}
	}

	/**
	 * Looks the VM up by its current name, starts the rename task and waits; the outcome is only
	 * logged, so a failed rename does not throw.
	 */
	public void renameVM(String oldVMName, String newVMName) throws Exception {
		VirtualMachine vm = (VirtualMachine) in.searchManagedEntity(
				"VirtualMachine", oldVMName);
		Task task = vm.rename_Task(newVMName);
		String result = task.waitForMe();
		if (result == Task.SUCCESS) {
			sbcLogger.info("The name has been successfully changed.");
		} else {
			sbcLogger.info("The name cannot be changed.");
		}
	}

	/**
	 * Clones into the source VM's parent folder, which is cast to Folder, with an empty relocate
	 * spec, powered off and not as a template. Success or failure is only logged.
	 */
	public void cloneVM(String oldVMName, String newVMName) throws Exception {
		VirtualMachine vm = (VirtualMachine) in.searchManagedEntity(
				"VirtualMachine", oldVMName);
		VirtualMachineCloneSpec cloneSpec = new VirtualMachineCloneSpec();
		cloneSpec.setLocation(new VirtualMachineRelocateSpec());
		cloneSpec.setPowerOn(false);
		cloneSpec.setTemplate(false);

		Task task = vm.cloneVM_Task((Folder) vm.getParent(), newVMName,
				cloneSpec);
		sbcLogger.info("Launching the VM clone task. Please wait ...");

		String status = task.waitForMe();
		if (status == Task.SUCCESS) {
			sbcLogger.info("VM got cloned successfully.");
		} else {
			sbcLogger.info("Failure -: VM cannot be cloned");
		}
	}

	/**
	 * An empty OvfFile array asks the OVF manager for a descriptor without file entries. A
	 * NotAuthenticated on the first call triggers one relogin and one retry.
	 */
	public String exportOvf(boolean filterOVF) throws Exception {
		OvfFile[] ovfFiles = new OvfFile[0];
		OvfCreateDescriptorParams ovfDescParams = new OvfCreateDescriptorParams();
		ovfDescParams.setOvfFiles(ovfFiles);
		OvfCreateDescriptorResult ovfCreateDescriptorResult=null;
		try {
			ovfCreateDescriptorResult = getSI().getOvfManager()
				.createDescriptor(getVM(), ovfDescParams);		
		} catch (NotAuthenticated e){
			sbcLogger.info("Connection to vSphere serviceinstant lost due to timeout, reconnect to server");
			relogToServer();
			ovfCreateDescriptorResult = getSI().getOvfManager()
			.createDescriptor(getVM(), ovfDescParams);
		}
		sbcLogger.info("Export OVF file from VM '" + getVM().getName() + "'");
		String descriptor = ovfCreateDescriptorResult.getOvfDescriptor();
		// An empty descriptor leads to checkFaultMessage, which throws on other errors or removes
		// devices reported as unknown. The export is then retried once, and the finally block puts
		// the removed devices back even when the retry throws.
		if ( descriptor == null || descriptor.length()==0 ) {
			sbcLogger.warn("Export OVF file from VM '" + getVM().getName() + "' failed");
			List<VirtualDevice> removedVirtualDevices = checkFaultMessage(ovfCreateDescriptorResult);
			try {
				sbcLogger.info("Try Export OVF file from VM '" + getVM().getName() + "' again");
				ovfCreateDescriptorResult = getSI().getOvfManager()
					.createDescriptor( getVM(), ovfDescParams );
				descriptor = ovfCreateDescriptorResult.getOvfDescriptor();
				if ( descriptor == null || descriptor.isEmpty() ) {
					throw new VMException("Export OVF file from VM failed");
				}
			} finally {
				// add the removed devices to the VM again
				changeVirtualDeviceFromVM(removedVirtualDevices,true);
			}
		}
		if ( descriptor != null && descriptor.length()>0 ) {
			sbcLogger.info("Export OVF file from VM '" + getVM().getName() + "' successfully completed");
			OVFObj ovfObj = new OVFObj( descriptor, sbcLogger );
			// The filter steps run in this order because the controller ids returned by
			// deleteDiskDevicesInHardwareSection decide which controllers are left without
			// children and removed.
			if ( filterOVF ) {
				ovfObj.deleteDisksInDiskSection();
				ovfObj.deleteFilesInReferences();
				Set<String> ctrlIdSet = ovfObj.deleteDiskDevicesInHardwareSection();
				ovfObj.removeControllerDevicesWithoutChildInHardwareSection( ctrlIdSet );		
			}
			return ovfObj.getOVF();
		} else {
			throw new VMException("Export OVF file from VM '" + getVM().getName() + "' failed");
		}
	}
	
	/**
	 * Errors of type OvfUnknownDevice are collected; any other error messages are joined with
	 * commas and thrown as one VMException before any device is removed, so the VM stays unchanged
	 * in that case. Warnings are only logged.
	 */
	private List<VirtualDevice> checkFaultMessage( OvfCreateDescriptorResult ovfCreateDescriptorResult ) throws Exception {
		LocalizedMethodFault[] errors = ovfCreateDescriptorResult.getError();
		LocalizedMethodFault[] warning = ovfCreateDescriptorResult.getWarning();
		StringBuffer sb;
		ArrayList<VirtualDevice> lRemoveVDevices = new ArrayList<VirtualDevice>();
		if ( errors != null && errors.length > 0 ) {
			sb = new StringBuffer();
			for ( LocalizedMethodFault fault : errors ) {
				if ( fault.getFault() instanceof OvfUnknownDevice ) {
					VirtualDevice device = ((OvfUnknownDevice)fault.getFault()).getDevice();
					sbcLogger.warn( fault.getLocalizedMessage() );
					sbcLogger.warn("Virtual device '" + device.getDeviceInfo().getLabel() + "' prevent exporting ovf file, remove virtual device from VM");
					lRemoveVDevices.add(device);
					continue;					
				}
				String faultMessage = fault.getLocalizedMessage();
				// Each message after the first gets a leading comma, so two faults e1 and e2 read
				// "e1,e2".
				if ( sb.length()>0 ) {
					faultMessage = ","+faultMessage;
				}
				sb.append(faultMessage);
			}
			if ( sb != null && sb.length() > 0 ) {
				throw new VMException("Export OVF file from VM '" + getVM().getName() + "' failed. (" + sb.toString() + ")");
			}
		}
		if ( warning != null && warning.length > 0 ) {
			for ( LocalizedMethodFault fault : warning ) {
				sbcLogger.warn( fault.getLocalizedMessage() );
			}
		}
		
		// The collected devices are removed with one reconfigure task, and the same list is
		// returned so exportOvf can add them back.
		if ( lRemoveVDevices.size() > 0 ) {
			changeVirtualDeviceFromVM( lRemoveVDevices, false );
		}
		
		return lRemoveVDevices; 
	}
	
	/**
	 * Builds one reconfigure spec that adds or removes every device in the list, depending on
	 * addDevices, and waits for the task. An empty list does nothing. A FileNotFound leaves result
	 * null, which is logged as a failure instead of thrown.
	 */
	private void changeVirtualDeviceFromVM( List<VirtualDevice> lIncompatibleVDevice, boolean addDevices ) throws Exception {
		if ( lIncompatibleVDevice.size() == 0 ) {
			return;
		}
		VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();
		Vector<VirtualDeviceConfigSpec> vSpecs = new Vector<VirtualDeviceConfigSpec>();
		VirtualDevice vDevice;
		Iterator<VirtualDevice> it = lIncompatibleVDevice.iterator();
		VirtualDeviceConfigSpec spec = null;
		while ( it.hasNext() ) {
			vDevice = it.next();
			spec = null;
			if ( addDevices ) {
				spec = createAddVDeviceConfigSpec(vDevice);
			} else {
				spec = createRemoveVDeviceConfigSpec(vDevice);
			}
			vSpecs.addElement(spec);
		}
		vmConfigSpec.setDeviceChange(vSpecs.toArray(new VirtualDeviceConfigSpec[vSpecs.size()]));
		String result=null;
		String msg = null;
		try {
			if ( addDevices ) {
				sbcLogger.info("Add virtual devices, that was prevent export ovf file");
			} else {
				sbcLogger.info("Remove incompatible virtual devices, that prevent export ovf file");
			}
			Task taskmor = getVM().reconfigVM_Task(vmConfigSpec);
			result = taskmor.waitForMe();
		} catch (FileNotFound e) {
		}
		if ( result != null && ( result.equals(TaskInfoState.success) || result.equals(Task.SUCCESS) ) ) {
			if ( addDevices ) {
				sbcLogger.info("Add devices to VM successfully completed");
			} else {
				sbcLogger.info("Remove incompatible virtual devices successfully completed");
			}
		} else {
			sbcLogger.info("Remove incompatible virtual devices failed");
		}	
	}
	
	private VirtualDeviceConfigSpec createRemoveVDeviceConfigSpec(VirtualDevice vDevice) {
		VirtualDeviceConfigSpec spec = new VirtualDeviceConfigSpec();
		spec.setDevice(vDevice);
		spec.setOperation(VirtualDeviceConfigSpecOperation.remove);
		return spec;		
	}
	
	/**
	 * The device object passed in is used as it stands, so the removed device's own settings are
	 * sent back in the add.
	 */
	private VirtualDeviceConfigSpec createAddVDeviceConfigSpec(VirtualDevice vDevice) {
		VirtualDeviceConfigSpec spec = new VirtualDeviceConfigSpec();
		spec.setDevice(vDevice);
		spec.setOperation(VirtualDeviceConfigSpecOperation.add);
		return spec;		
	}
	
	/**
	 * Makes the same descriptor call as exportOvf but without relogin, fault handling or
	 * filtering, and returns the raw descriptor, which may be null or empty.
	 */
	public String importOvf() throws Exception {
		OvfFile[] ovfFiles = new OvfFile[0];
		OvfCreateDescriptorParams ovfDescParams = new OvfCreateDescriptorParams();
		ovfDescParams.setOvfFiles(ovfFiles);
		OvfCreateDescriptorResult ovfCreateDescriptorResult = getSI()
				.getOvfManager().createDescriptor(getVM(), ovfDescParams);

		return ovfCreateDescriptorResult.getOvfDescriptor();
	}
	

	public String getUUIDOfVM() throws Exception {
		VirtualMachineConfigInfo vminfo = getVM().getConfig();
		String uuid = vminfo.getUuid();
		return uuid;
	}
	
	public boolean unregisterVMFromVSphere() throws Exception {
		if ( getVM()==null ) {
			return false;
		}
		return true;
	}
	
	/**
	 * Relogs when the VM or its snapshot info is missing. Disks of the current snapshot are then
	 * paired with root disks by array index, so both arrays are expected in the same order. Each
	 * kept disk yields a line such as "label=Hard disk
	 * 1,VMDK=<base>==::==<current>,changeID=<id>".
	 */
	public String getChangeIDs() throws Exception {
		if ( getVM() == null || getVM().getSnapshot() == null ) {
			relogToServer();
		}
		VirtualDisk[] disks = getVirtualDiscOfCurrentSnapshot();
		VirtualDisk[] baseDisks = getRootVirtualDisc();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < disks.length; i++) {
			VirtualDisk disk = disks[i];
			VirtualDisk basedisk = baseDisks[i];
			String label = disk.getDeviceInfo().getLabel();
			String bvmdk = getVMDKPathOfVirtualDisk(basedisk);
			String vmdk = getVMDKPathOfVirtualDisk(disk);
			// Independent disks and excluded disks get no line; exclusion is checked with the
			// index and the current, not the base, path.
			boolean vmdkIndepentent = isVMDKIndependent(vmdk);
			if ( vmdkIndepentent ) {
				continue;
			}
			boolean diskExcluded = isDiscExcluded(i, vmdk);
			if (diskExcluded) {
				continue;
			}
			String changeID = retrieveChangeId(disk.getBacking());
			// Unlike the vmdkPathes entries, the base path comes first here and the current path
			// second.
			String elem = "label=" + label + ",VMDK=" + bvmdk + "==::==" + vmdk + ",changeID=" + changeID;
			sb.append(elem + "\n");
		}
		return sb.toString();
	}
	
	public void revertSnapshot() throws Exception {
		sbcLogger.info("Revert snapshot.");
		// Reverts to the current snapshot, passing the inherited host value; the result is only
		// logged.
		Task task = getVM().revertToCurrentSnapshot_Task(host);
		String result = task.waitForMe();
		if (result == Task.SUCCESS) {
			sbcLogger.info("Revert snapshot completed successfully.");
		} else {
			sbcLogger.info("Revert snapshot failed.");
		}
	}
	
	/**
	 * Host choice goes in this order: the "server" parameter unless it is empty or "@", then the
	 * VM's host, then every host of the first child of the datacenter host folder, cast to a
	 * compute resource. A datastore whose name already equals the local path is left as it is.
	 * DuplicateName is rethrown and InvalidRequest is wrapped.
	 */
	public void createNasDatastore(boolean readOnly) throws Exception {
		HostSystem[] hostSystems = null;
		String server = _map.get("server");
		sbcLogger.info("Create NAS datastore with accessmode '" + (readOnly ? "readOnly" : "readWrite") + "' at server '" + server + "'");
		// A "server" value that is neither empty nor "@" is looked up by name as a single host.
		if (server != null && !server.isEmpty() && !server.equals("@")) {
			hostSystems = new HostSystem[] { (HostSystem) in.searchManagedEntity("HostSystem", server) };
		} else if (getVM() != null) {
			hostSystems = new HostSystem[] { getHostOfVM(getVM()) };
			server = hostSystems[0].getName();
			sbcLogger.info("No ESX server is set, use ESX server '"+ server+ "' from VM '" + getVM().getName()+ "'");
		} else {
			if (getDataCenterEntity() == null) {
				throw new VMException("Retreiving all ESX servers in datacenter failed, because datacenter not set");
			}
			Folder f = (Folder) getDataCenterEntity().getHostFolder();
			// Only the first child entity of the host folder is used, and it must be a
			// ComputeResource.
			ComputeResource entities = (ComputeResource) (f.getChildEntity()[0]);
			hostSystems = entities.getHosts();
			String hostnames = buildHostNameList(hostSystems);
			sbcLogger.info("No ESX server and no VM is set, select all ESX servers ("
					+ hostnames
					+ ") belonging to datacenter '"
					+ getDatacenterName() + "'");
		}

		// Every chosen host gets the same spec built from the map keys remote_path, remote_host
		// and nas_local_path. The local path is checked inside the loop, so a missing value throws
		// before the first host is changed.
		for (HostSystem hostSystem : hostSystems) {
			HostConfigManager hcm = new HostConfigManager();
			HostDatastoreSystem hds = hostSystem.getHostDatastoreSystem();
			HostNasVolumeSpec spec = new HostNasVolumeSpec();
			String remotePath = _map.get("remote_path");
			String remoteHost = _map.get("remote_host");
			String localPath = _map.get("nas_local_path");
			if (localPath == null || localPath.isEmpty()) {
				throw new VMException("NAS local path is not set (parameter 'n')");
			}
			spec.setRemotePath(remotePath);
			spec.setRemoteHost(remoteHost);
			spec.setLocalPath(localPath);
			if (readOnly) {
				spec.setAccessMode("readOnly");
			} else {
				spec.setAccessMode("readWrite");
			}
			sbcLogger.info("Check, if datastore '" + localPath
					+ "' already exist");
			boolean datastoreAlreadyExist = false;
			// Existence is checked per host by comparing datastore names with the local path, so
			// hosts that already have it are skipped while the remaining hosts still get the
			// datastore.
			Datastore[] datastores = hds.getDatastores();
			for (Datastore store : datastores) {
				if (store.getName().equals(localPath)) {
					sbcLogger.info("Datastore '" + localPath
							+ "' already exist");
					datastoreAlreadyExist = true;
				}
			}
			if (!datastoreAlreadyExist) {
				sbcLogger.info("Create datastore: remotepath=" + remotePath
						+ ",remotehost=" + remoteHost + ",nfs_localpath="
						+ localPath + " (" + hostSystem.getName() + ")");
				try {
					hds.createNasDatastore(spec);
					sbcLogger.info("Create datastore completed successfully");
				} catch (DuplicateName e) {
					throw e;
				} catch (InvalidRequest e) {
					throw new VMException(
							"Create NAS datastore failed [InvalidRequest]");
				}
			}
		}
	}
	
	/**
	 * Joins host names with ", ", so two hosts give "esx1, esx2" and an empty array gives "".
	 */
	private String buildHostNameList( HostSystem[] hostSystems ) {
		StringBuffer sb = new StringBuffer();
		String name;
		for ( int i=0; i<hostSystems.length; i++ ) {
			name = hostSystems[i].getName();
			sb.append(name);
			if ( i<(hostSystems.length-1) ) {
				sb.append(", ");
			}
		}
		return sb.toString();
	}

	/**
	 * A "server" value other than null, empty or "@" is used as the host name. A
	 * named volume that is not NFS aborts with an exception. The first matching datastore is
	 * removed and the method returns. If none is found, only a failure is logged.
	 */
	public void removeNasDatastore() throws Exception {
		String dsName = _map.get("datastore");
		if (dsName != null && !dsName.isEmpty()) {
			HostSystem[] hostSystems = null;
			String server = _map.get("server");
			if (server != null && !server.isEmpty() && !server.equals("@")) {
				hostSystems = new HostSystem[] { (HostSystem) in
						.searchManagedEntity("HostSystem", server) };
			} else if (getVM() != null) {
				hostSystems = new HostSystem[] { getHostOfVM(getVM()) };
				server = hostSystems[0].getName();
				sbcLogger.info("No ESX server is set, use ESX server '"
						+ server + "' from VM '" + getVM().getName() + "'");
			} else {
				if (getDataCenterEntity() == null) {
					throw new VMException(
							"Retreiving all ESX servers in datacenter failed, because datacenter not set");
				}
				Folder f = (Folder) getDataCenterEntity().getHostFolder();
				ComputeResource entities = (ComputeResource) (f
						.getChildEntity()[0]);
				hostSystems = entities.getHosts();
				String hostnames = buildHostNameList(hostSystems);
				sbcLogger
						.info("No ESX server and no VM is set, select all ESX servers ("
								+ hostnames
								+ ") belonging to datacenter '"
								+ getDatacenterName() + "'");
			}

			for (HostSystem hostSystem : hostSystems) {
				HostDatastoreSystem hds = hostSystem.getHostDatastoreSystem();
				HostDatastoreBrowser hdb = hostSystem.getDatastoreBrowser();
				Datastore[] allDS = hdb.getDatastores();
				HostConfigInfo hostConfigInfo = hostSystem.getConfig();
				HostFileSystemVolumeInfo hostFSVolumeInfo = hostConfigInfo
						.getFileSystemVolume();
				HostFileSystemMountInfo[] hostFSMountInfo = hostFSVolumeInfo
						.getMountInfo();
				// Each host's mounted volumes are scanned; a volume with the requested name but a
				// type other than NFS aborts before anything is removed on that host.
				for (HostFileSystemMountInfo hfsmi : hostFSMountInfo) {
					HostFileSystemVolume hfsv = hfsmi.getVolume();
					if (hfsv.getName().equals(dsName)
							&& !hfsv.getType().equalsIgnoreCase("nfs")) {
						throw new VMException("Invalid Datastore '" + dsName
								+ "', only data stores with type 'nfs' are supported");
					}
					if (hfsv.getType().equalsIgnoreCase("nfs")
							&& hfsv.getName().equals(dsName)) {
						String dsUrl = hfsv.getName();
						// The datastore to remove is found by name among the browser's datastores
						// and removed through the same host's datastore system; ResourceInUse
						// becomes a VMException.
						for (Datastore ds : allDS) {
							DatastoreInfo di = ds.getInfo();
							if (di.getName().equals(dsName)) {
								sbcLogger.info("Remove datastore '" + dsName
										+ "'");
								try {
									hds.removeDatastore(ds);
								} catch (ResourceInUse e) {
									throw new VMException(
											"Remove datastore '"
													+ ds.getName()
													+ "' failed, still in use");
								}
								sbcLogger
										.info("Remove datastore completed successfully");
								// Returns after the first removal, so on a multi-host selection
								// the other hosts keep their datastore.
								return;
							}
						}
					}
				}
			}
			sbcLogger.info("Remove datastore failed");
			return;
		}
		throw new VMException("Failed remove datastore, datastore not set");
	}

	/**
	 * Stops and then starts the VM through the inherited methods, in that order.
	 */
	public void restartVM() throws Exception {
		stopVM();
		startVM();
	}
	
	/**
	 * A path that matches no disk counts as not independent; otherwise the VirtualDisk overload
	 * decides.
	 */
	public boolean isVMDKIndependent(String vmdk) throws Exception {
		VirtualDisk disk = getVMDKByPath(vmdk);
		if ( disk == null ) {
			return false;
		}
		return isVMDKIndependent(disk);
	}
	
	/**
	 * Moves the VM's disks to the named datastore, or leaves the datastore unset when dataStore is
	 * null. The VM stays on its current host and in the resource pool of that host's compute
	 * resource. All disk backings are moved without sharing and converted to flat. A FileNotFound
	 * leaves result null and is logged as a failure.
	 */
	public void relocateVM( String dataStore ) throws Exception {
		String result = null;
		VirtualMachineRelocateSpec vmRelocateSpec = new VirtualMachineRelocateSpec();
		if ( dataStore != null ) {
			Datastore ds = (Datastore) in.searchManagedEntity("Datastore", dataStore);
			vmRelocateSpec.setDatastore(ds.getMOR());
		}
		HostSystem host = getHostOfVM(getVM());
		vmRelocateSpec.setDiskMoveType(VirtualMachineRelocateDiskMoveOptions.moveAllDiskBackingsAndDisallowSharing.toString());
		vmRelocateSpec.setHost(host.getMOR());
		ResourcePool rp = ((ComputeResource) host.getParent()).getResourcePool();
		vmRelocateSpec.setPool(rp.getMOR());
		vmRelocateSpec.setTransform(VirtualMachineRelocateTransformation.flat);
		
		try {
			sbcLogger.info("Start relocate VM to datastore '" + dataStore + "'");
			Task taskmor = getVM().relocateVM_Task(vmRelocateSpec);
			result = taskmor.waitForMe();
		} catch (FileNotFound e) {
		}
		if ( result != null && ( result.equals(TaskInfoState.success) || result.equals(Task.SUCCESS) ) ) {
			sbcLogger.info("Relocate VM completed successfully");
		} else {
			sbcLogger.info("Relocate VM completed failed");
		}
	}

}
